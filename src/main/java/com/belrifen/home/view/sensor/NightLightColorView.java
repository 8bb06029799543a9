/*
 * Draws a circular color picker: a fixed background bitmap with a second bitmap on top that is
 * rotated to one of seven sector positions, 40 degrees apart. A touch-down outside the inner
 * radius is turned into an angle around the center by computeCurrentAngle. getDerees then snaps
 * that angle to a sector, setting both the rotation and the palette index type, and the listener
 * receives the matching entries of mColorVal and mShowColor. setPositon sets the same state from
 * code through mDegree. The top bitmap fixes the view size and is decoded again if
 * destroyDrawingCache released it.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrifen.home.R;

public class NightLightColorView extends View {

    private Paint mPaint;
    /**
     * Top bitmap that also sets the measured size; destroyDrawingCache can null it, which is why
     * onMeasure and onDraw decode it again.
     */
    private Bitmap mColorTempChooseIv;
    private RectF mRectF;
    private RectF mBgRectF;

    private float mCenterX = 0;
    private float mCenterY = 0;
    /**
     * Rotation applied to the top bitmap in onDraw, a multiple of 40 once set by getDerees or
     * setPositon.
     */
    private float degrees = 0;
    /**
     * Touches farther than this from the center pick a color, touches closer than 100 send the
     * center signal, and distances from 100 to 150 are ignored by updateData.
     */
    private int mInCircleradius = 150;
    private Bitmap mbgIv;
    public OnColorChangeListener mChangeListener;
    private final int DEGREES_0 = 0;
    private final int DEGREES_40 = DEGREES_0 + 40;
    private final int DEGREES_80 = DEGREES_40 + 40;
    private final int DEGREES_120 = DEGREES_80 + 40;
    private final int DEGREES_160 = DEGREES_120 + 40;
    private final int DEGREES_200 = DEGREES_160 + 40;
    private final int DEGREES_240 = DEGREES_200 + 40;
    private final int DEGREES_280 = DEGREES_240 + 40;
    private final int DEGREES_320 = DEGREES_280 + 40;
    private final int DEGREES_360 = DEGREES_320 + 40;

    /**
     * Palette index 0..6 shared by mColorVal, mShowColor and mDegree.
     */
    int type = 0;

    public int[] mColorVal = new int[]{
            Color.rgb(255,0,255),//紫
            Color.rgb(255,0,0),//红
            Color.rgb(255,255,0),//黄
            Color.rgb(0,255,0),//绿
            Color.rgb(0,255,255),//蓝
            Color.rgb(0,0,255),//靛
            Color.rgb(255,255,255) //白
    };
    public int[] mShowColor = new int[]{
            Color.rgb(246,119,254),//紫
            Color.rgb(255,45,60),//红
            Color.rgb(255,210,0),//黄
            Color.rgb(76,217,0),//绿
            Color.rgb(109,224,255),//蓝
            Color.rgb(0,122,255),//靛
            Color.rgb(255,255,255) //白
    };

    /**
     * Rotation per index, matching getDerees: index k in 1..6 gives 40*k and index 0 gives 360, so
     * setPositon(k) shows the position a touch in that sector would.
     */
    public int[] mDegree = new int[]{
            360,//紫
            40,//红
            80,//黄
            120,//绿
            160,//蓝
            200,//靛
            240 //白
    };

    public NightLightColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NightLightColorView(Context context) {
        this(context, null);
        init();
    }

    public NightLightColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        mColorTempChooseIv = BitmapFactory.decodeResource(getResources(),
                R.drawable.lighting_bg2).copy(Bitmap.Config.ARGB_8888, true);
        mbgIv = BitmapFactory.decodeResource(getResources(),
                R.drawable.lighting_bg1).copy(Bitmap.Config.ARGB_8888, true);
        mRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
    }

    /**
     * The view takes the exact pixel size of the top bitmap whatever the parent asks. mBgRectF is
     * a width-by-width square centered vertically; for example, a 300x400 bitmap gives a square
     * from y=50 to y=350, and both bitmaps are scaled into it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mColorTempChooseIv == null) {
            mColorTempChooseIv = BitmapFactory.decodeResource(getResources(),
                    R.drawable.lighting_bg2).copy(Bitmap.Config.ARGB_8888, true);
        }
        int width = mColorTempChooseIv.getWidth();
        int height = mColorTempChooseIv.getHeight();


        setMeasuredDimension(width, height);

        mCenterX = width / 2f;
        mCenterY = height / 2f;

        float x = 0;
        // Integer division happens before widening to float, so an odd difference drops the half
        // pixel.
        float y = (height - width) / 2;

        mBgRectF = new RectF(x, y, x + width, y + width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is drawn before the rotate call, so only the top bitmap turns.
        canvas.drawBitmap(mbgIv, null, mBgRectF, null);

        // 最顶层，会旋转
        if (mColorTempChooseIv == null) {
            mColorTempChooseIv = BitmapFactory.decodeResource(getResources(),
                    R.drawable.lighting_bg2).copy(Bitmap.Config.ARGB_8888, true);
        }
        canvas.rotate(degrees, mCenterX, mCenterY);

        canvas.drawBitmap(mColorTempChooseIv, null, mBgRectF, null);

    }

    /**
     * Only ACTION_DOWN selects a color; other actions are consumed by returning true but change
     * nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();

        // 获取当前点到圆心的距离
        float distance = (float) Math.sqrt((mCenterX - eventX) * (mCenterX - eventX) + (mCenterY - eventY) * (mCenterY - eventY));

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                updateData(distance, eventX, eventY);
                break;
        }
        return true;
    }

    /**
     * Outside the inner radius the listener gets mColorVal[type], type and mShowColor[type];
     * inside 100 pixels it gets (0, 99, 0). The listener is called without a check, so
     * setColorChangeListener must run before the first touch.
     */
    public void updateData(float distance, float x, float y) {
        if (distance > mInCircleradius) {
            getDerees(x, y, distance);
            mChangeListener.setColor(mColorVal[type],type,mShowColor[type]);
        } else if (distance <100){
            mChangeListener.setColor(0,99,0);
        }
    }


    /**
     * Snaps to the upper edge of the sector the angle falls in. For example, a touch straight
     * above the center gives 90, which falls in 80..120, so degrees becomes 120 and type 3. Angles
     * from 240 to 320 match no branch and leave both unchanged, but a redraw is still posted.
     */
    public void getDerees(float x, float y, float distance) {
        float angle = computeCurrentAngle(x, y, distance);
        if (angle >= DEGREES_0 && angle < DEGREES_40) {
            degrees = DEGREES_40;
            type = 1;
        } else if (angle >= DEGREES_40 && angle < DEGREES_80) {
            degrees = DEGREES_80;
            type = 2;

        } else if (angle >= DEGREES_80 && angle < DEGREES_120) {
            degrees = DEGREES_120;
            type = 3;

        } else if (angle >= DEGREES_120 && angle < DEGREES_160) {
            degrees = DEGREES_160;
            type = 4;

        } else if (angle >= DEGREES_160 && angle < DEGREES_200) {
            degrees = DEGREES_200;
            type = 5;

        } else if (angle >= DEGREES_200 && angle < DEGREES_240) {
            degrees = DEGREES_240;
            type = 6;

        } else if (angle >= DEGREES_320 && angle < DEGREES_360) {
            degrees = DEGREES_360;
            type = 0;

        }
        postInvalidate();
    }

    public void setColorChangeListener(OnColorChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    /**
     * 计算触摸点相对圆心的角度
     *
     * @param x        触摸的点的X坐标
     * @param y        触摸的点的Y坐标
     * @param distance 触摸的点到圆心的距离(半径)
     * @return 0～360的角度位置
     */
    private int computeCurrentAngle(float x, float y, float distance) {
        // y轴相反
        int angle = (int) (Math.acos((mCenterX - x) / distance) * 180 / Math.PI);
        // 区分第一为和第四象限
        if (y > mCenterY) {
            // The acos of (centerX - x)/distance gives 0 left of the center, 90 above and 180 to
            // the right. Below the center the value is mirrored, so straight down gives 270, and
            // the angle sweeps clockwise on screen starting from the left.
            angle = 360 - angle;
        }

        return angle;
    }

    /**
     * Receives a pick: the color, its index (99 for a center touch) and the display color.
     */
    public interface OnColorChangeListener {
        public void setColor(int color, int type,int mShowColor);
    }

    /**
     * pos must be 0..6 because it indexes mDegree directly; the listener is not called.
     */
    public void setPositon(int pos) {
        this.type = pos;
        this.degrees = mDegree[pos];
        postInvalidate();
    }

    public int getColor(int pos) {
        return mColorVal[pos];
    }
    public int getShowColor(int pos) {
        return mShowColor[pos];
    }

    /**
     * Frees the top bitmap's pixels and clears the reference so that the next measure or draw
     * decodes it again; the background bitmap is kept.
     */
    @Override
    public void destroyDrawingCache() {

        if (mColorTempChooseIv != null && !mColorTempChooseIv.isRecycled()) {
            mColorTempChooseIv.recycle();
            mColorTempChooseIv = null;
        }
        System.gc();
        super.destroyDrawingCache();
    }
}
