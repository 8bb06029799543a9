/*
 * Colour wheel with a central on/off button. setScal or SetScal scales the wheel, an overlay and a
 * button image to the given size and fixes the centre and radii, and onDraw paints them with the
 * current colour in the button. A touch in the ring samples the pixel under it from the scaled
 * wheel and reports it to the callback, throttled while dragging. A tap on the button toggles
 * through setSwitch, with gray meaning off. Nothing is drawn until a setup method has produced bg.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrifen.home.R;
import com.belrifen.home.lib.Config;

import java.io.File;
import java.util.Calendar;

public class ColorView extends View {

    private Bitmap sw_btn = null;
    private Bitmap bg = null;
    private Bitmap layout = null;
    private int rotX = 0;
    private int rotY = 0;

    private int btn_radio = 0;
    private int lay_radio = 0;
    private Paint paint = new Paint();
    /**
     * Button colour; 0 counts as unset and is drawn gray, and gray marks the switch as off.
     */
    int mColor = 0;
    private long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 250;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    public void destroyDrawingCache() {
        if (null != bg && !bg.isRecycled()) {
            bg.recycle();
            bg = null;
        }
        if (null != layout && !layout.isRecycled()) {
            layout.recycle();
            layout = null;
        }
        System.gc();//回收
        super.destroyDrawingCache();
    }


    //自定义的颜色图片
    //开关按钮图片
    public void setScal(int w, int h, int color) {

        mColor = color;
        //开关按钮宽度
        int sw_btn_bg = w / 5;
        //开关按钮高度
        int sw_btn_bg1 = h / 5;
        // The button is a fifth of the size, so w = h = 500 gives a 100 × 100 button with radius
        // 50, wheel radius 250 and centre (250, 250). The centre uses w for both axes.
        btn_radio = sw_btn_bg / 2;
        //背景半径
        lay_radio = w / 2;
        rotY = rotX = w / 2;

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.color_disc);
        //图片层
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.colorlayout, options);
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.swbtn, options);
        Matrix matrix = new Matrix();
        matrix.setScale((float) w / (float) bm.getWidth(), (float) h / (float) bm.getHeight());
        bg = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        matrix.setScale((float) w / (float) bm1.getWidth(), (float) h / (float) bm1.getHeight());
        layout = Bitmap.createBitmap(bm1, 0, 0, bm1.getWidth(), bm1.getHeight(), matrix, true);
        matrix.setScale((float) sw_btn_bg / (float) temp.getWidth(), (float) sw_btn_bg1 / (float) temp.getHeight());
        sw_btn = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
        // createBitmap can return its source unchanged, so a source is recycled only when a new
        // bitmap was made.
        if (bm != bg) {
            bm.recycle();
        }
        if (bm1 != layout) {
            bm1.recycle();
        }
        if (temp != sw_btn) {
            temp.recycle();
        }
        System.gc();
    }

    public void SetScal(int w, int h, String pics) {
        //开关按钮宽度
        int sw_btn_bg = w / 5;
        //开关按钮高度
        int sw_btn_bg1 = h / 5;
        btn_radio = sw_btn_bg / 2;
        //背景半径
        lay_radio = w / 2;
        rotY = rotX = w / 2;
        final Bitmap bm;
        // The path goes to Config before loading, even if loading then fails.
        Config.savepath(pics);
        Config.picpath=pics;
        // "null" selects the built-in wheel. A missing or undecodable file returns early, keeping
        // the old bitmaps but with the radii and centre already changed; mColor is left as it was.
        if (pics.equals("null")) {
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.color_disc);
        } else {
            File file = new File(pics);
            if (file.exists()) {
                bm = BitmapFactory.decodeFile(pics);
                if (bm == null) {
                    return;
                }
            } else {
                return;
            }
        }
        //图片层
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.colorlayout, options);
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.swbtn, options);
        Matrix matrix = new Matrix();
        matrix.setScale((float) w / (float) bm.getWidth(), (float) h / (float) bm.getHeight());
        bg = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        matrix.setScale((float) w / (float) bm1.getWidth(), (float) h / (float) bm1.getHeight());
        layout = Bitmap.createBitmap(bm1, 0, 0, bm1.getWidth(), bm1.getHeight(), matrix, true);
        matrix.setScale((float) sw_btn_bg / (float) temp.getWidth(), (float) sw_btn_bg1 / (float) temp.getHeight());
        sw_btn = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
        System.gc();
    }

    /**
     * 创建UI画面
     */
    protected void onDraw(Canvas canvas) {
        // bg, layout and sw_btn are assigned together with no return between them, so one check
        // covers all three.
        if (bg != null) {
            canvas.drawBitmap(bg, 0, 0, null);
            canvas.drawBitmap(layout, 0, 0, null);
            paint.setColor(Color.WHITE);
            // A white disc 5 px wider than the button outlines it.
            canvas.drawCircle(rotX, rotY, btn_radio + 5, paint);
            if (mColor == 0) {
                mColor = Color.GRAY;
            }
            paint.setColor(mColor);
            canvas.drawCircle(rotX, rotY, btn_radio, paint);
            // Offsetting by lay_radio - btn_radio centres the button image on the wheel centre.
            canvas.drawBitmap(sw_btn, lay_radio - btn_radio, lay_radio - btn_radio, null);
        }
    }

    private int GetRange(int x, int y) {

        // Returns 0 inside the button, 1 in the ring out to lay_radio and 2 beyond. With centre
        // (250, 250), a touch at (250, 100) is 150 away and gives 1.
        int hip = (int) Math.sqrt(Math.pow(Math.abs(x - rotX), 2) + Math.pow(Math.abs(y - rotY), 2));

        if (hip <= btn_radio) {
            return 0;
        } else if (hip > btn_radio && hip < lay_radio) {
            return 1;
        }
        return 2;
    }

    //自定义颜色改变
    public boolean onTouchEvent(MotionEvent event) {

        int Action = event.getAction();
        int X = (int) event.getX();
        int Y = (int) event.getY();

        // 判断位置
        int range = GetRange(X, Y);

        if (range == 1 && bg != null) {
            if (Action == MotionEvent.ACTION_DOWN) {
                if (mCallBack != null) {
                    // bg is scaled to the view size, so touch coordinates index its pixels
                    // directly.
                    mColor = bg.getPixel(X, Y);
                    mCallBack.setColor(mColor);
                }
            } else {
                if (Action == MotionEvent.ACTION_MOVE) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();

                    // Drag samples are reported at most every 250 ms; a down touch does not reset
                    // the timer.
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        if (mCallBack != null) {
                            lastClickTime = currentTime;
                            mColor = bg.getPixel(X, Y);
                            mCallBack.setColor(mColor);
                        }
                    }
                }
            }
            //开关触摸变化
        } else if (range == 0) {
            if (Action == MotionEvent.ACTION_DOWN) {
                if (mCallBack != null) {
                    this.invalidate();
                    int state;
                    // A tap while gray reports on (1) and leaves the colour for setColor or a ring
                    // touch to supply. Otherwise it reports off (0) and turns the button gray.
                    if (mColor == Color.GRAY) {
                        state = 1;
                    } else {
                        state = 0;
                        mColor = Color.GRAY;
                    }
                    mCallBack.setSwitch(state);
                }
            }
        }
        return true;
    }

    public void setColor(int color) {
        mColor = color;
        this.invalidate();
    }

    private ColorView.LightColorCallBack mCallBack;

    public interface LightColorCallBack {
        void setColor(int color);

        void setSwitch(int sw);
    }

    public void setCallBackListener(LightColorCallBack callBack) {
        this.mCallBack = callBack;
    }
}
