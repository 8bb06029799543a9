/*
 * Circular colour-temperature picker. A touch in the ring between a scaled inner radius and half
 * the view width becomes an angle, which is snapped to one of ten 27-degree sectors and mapped to
 * a kelvin value from mColorTempVal. The snapped angle plus 45 is kept in degrees, and onDraw
 * rotates the picker bitmap by that amount about the centre. Touches report each pick to the
 * listener, while setDegrees places the marker from code without reporting.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrifen.home.R;

public class ColorTemperatureView extends View{

    private final String TAG = this.getClass().getName();
    private Bitmap mColorTempChooseIv;
    private Paint mPaint;
    private Rect mSwitchRect;
    private float mCenterX = 0;
    private float mCenterY = 0;

    /**
     * Reference width circleWidth divided by the measured width. Dividing mInCircleradius by it
     * scales the inner radius to this view, so a width of 621 gives 331 / 2 = 165.5 px.
     */
    private float mCircleWidthScale;
    private int mHeight;
    private int mWidth;
    private RectF mRectF;
    private float degrees = 0;
    private int circleWidth = 1242;
    private int mInCircleradius = 331; //内圆的半径

    private final int DEGREES_0 = 0;
    private final int DEGREES_9 = 9;
    private final int DEGREES_36 = 36;
    private final int DEGREES_45 = 45;
    private final int DEGREES_63 = 63;
    private final int DEGREES_90 = 90;
    private final int DEGREES_117 = 117;
    private final int DEGREES_144 = 144;
    private final int DEGREES_171 = 171;
    private final int DEGREES_198 = 198;
    private final int DEGREES_225 = 225;
    private final int DEGREES_270 = 270;
    private final int DEGREES_315 = 315;
    private final int DEGREES_342 = 342;
    private final int DEGREES_360 = 360;

    int type = 0;//mColorTempVal 下标

    /**
     * Snap angle for each type: entry i is the angle getDerees assigns to type i, so setDegrees
     * rotates the bitmap exactly as a touch would.
     */
    public int[] mDegreesArray = new int[]{DEGREES_315, DEGREES_342, DEGREES_9, DEGREES_36, DEGREES_63, DEGREES_90,
            DEGREES_117, DEGREES_144, DEGREES_171, DEGREES_198};
    /**
     * Kelvin value reported for each type, in ascending order.
     */
    public int[] mColorTempVal = new int[]{2700, 3000, 3300, 3600, 4000, 4500, 5000, 5500, 6000, 6500};


    public ColorTemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ColorTemperatureView(Context context) {
        this(context, null);
        init();
    }

    public ColorTemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Makes a mutable ARGB_8888 copy of the picker image; filtering smooths it when it is
     * stretched into mSwitchRect and rotated.
     */
    private void init() {
        mColorTempChooseIv = BitmapFactory.decodeResource(getResources(), R.drawable.color_temp_choose).copy(Bitmap.Config.ARGB_8888, true);
        mSwitchRect = new Rect();
        mRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
    }

    /**
     * Measures a square whose side is the smaller given size, while mHeight keeps the full given
     * height. For width 1080 and height 1500, the side is 1080, mSwitchRect spans 210 to 1290 and
     * the centre is (540, 750).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width > height) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            width = height;
        } else {
            super.onMeasure(widthMeasureSpec,widthMeasureSpec);
        }
        mWidth = width;
        mHeight = height;
        mCenterX = mWidth / 2f;
        mCenterY = mHeight / 2f;

        mSwitchRect.left = 0;
        mSwitchRect.right = width;

        mSwitchRect.top = (height - width) / 2;
        mSwitchRect.bottom = mSwitchRect.top + width;

        mCircleWidthScale = (float) circleWidth / mWidth;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // destroyDrawingCache recycles and nulls the bitmap, so it is decoded again here.
        if (mColorTempChooseIv == null || mColorTempChooseIv.isRecycled()) {
            mColorTempChooseIv = BitmapFactory.decodeResource(getResources(), R.drawable.color_temp_choose).copy(Bitmap.Config.ARGB_8888, true);
        }
        // Rotating the canvas first turns the whole image about the centre, which moves the marker
        // to the chosen sector.
        canvas.rotate(degrees, mCenterX, mCenterY);
        canvas.drawBitmap(mColorTempChooseIv, null, mSwitchRect, mPaint);
        canvas.save();
        canvas.restore();
        System.gc();
    }

    /**
     * Always consumes the event so move events keep arriving; down and move both select.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float rawX = event.getX();
        float rawY = event.getY();

        //计算触摸点到中心点距离
        float s = (float) Math.sqrt((mCenterX - rawX) * (mCenterX - rawX) + (mCenterY - rawY) * (mCenterY - rawY));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                updateData(s, rawX, rawY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                updateData(s, rawX, rawY);
                break;
        }
        return true;
    }

    public void updateData(float s, float rawX, float rawY) {
        // Accepts only ring touches; both bounds exclude s = 0, so computeCurrentAngle never
        // divides by zero. mChangeListener is used directly, so it must be set before the first
        // accepted touch.
        if (s > mInCircleradius / mCircleWidthScale && s < mCenterX) {
            getDerees(rawX, rawY, s);
            mChangeListener.setType(type,mColorTempVal[type]);
        }
    }

    public interface OnColorTemperatureChangeListener{
       void setType(int type, int val);
    }
    public OnColorTemperatureChangeListener mChangeListener;


    public void setColorTemperatureChangeListener(OnColorTemperatureChangeListener listener){
        this.mChangeListener = listener;
    }

    /**
     * 获取角度
     * @param rawX
     * @param rawY
     * @param s
     *             根据用户的触摸选择设置选中项的位置
     */
    public void getDerees(float rawX, float rawY, float s) {
        // Sectors start at 315 and step by 27 up to 225, and 342 to 9 wraps through 0. For
        // example, an angle of 50 lies in 36 to 63, giving type 3 (3600 K) and a rotation of 36 +
        // 45 = 81.
        degrees = computeCurrentAngle(rawX, rawY, s);
        // No sector covers 225 to 315; touches above 270 snap to type 0 and those below to type 9.
        if (degrees < DEGREES_315 && degrees > DEGREES_270) {//1 2700K
            type = 0;
            degrees = DEGREES_315;
        }else if (degrees >= DEGREES_225 && degrees < DEGREES_270) {//10 6500K
            type = 9;
            degrees = DEGREES_198;
        }else if ((degrees >= DEGREES_315 && degrees < DEGREES_342)) {
            type = 0;
            degrees = DEGREES_315;
        } else if ((degrees >= DEGREES_342 || (degrees >= 0 && degrees < DEGREES_9))) {
            type = 1;
            degrees = DEGREES_342;
        } else if ((degrees >= DEGREES_9 && degrees < DEGREES_36)) {
            type = 2;
            degrees = DEGREES_9;
        } else if ((degrees >= DEGREES_36 && degrees < DEGREES_63)) {
            type = 3;
            degrees = DEGREES_36;
        } else if ((degrees >= DEGREES_63 && degrees < DEGREES_90)) {
            type = 4;
            degrees = DEGREES_63;
        } else if ((degrees >= DEGREES_90 && degrees < DEGREES_117)) {
            type = 5;
            degrees = DEGREES_90;
        } else if ((degrees >= DEGREES_117 && degrees < DEGREES_144)) {
            type = 6;
            degrees = DEGREES_117;
        } else if ((degrees >= DEGREES_144 && degrees < DEGREES_171)) {
            type = 7;
            degrees = DEGREES_144;
        } else if ((degrees >= DEGREES_171 && degrees < DEGREES_198)) {
            type = 8;
            degrees = DEGREES_171;
        } else if ((degrees >= DEGREES_198 && degrees < DEGREES_225)) {
            type = 9;
            degrees = DEGREES_198;
        }
        degrees = degrees+DEGREES_45;

        postInvalidate();
    }


    /**
     * 计算当前触点的角度。
     *
     * @param mCurrentTouchX
     * @param mCurrentTouchY
     */
    private int computeCurrentAngle(final float mCurrentTouchX, final float mCurrentTouchY, final float len) {
        // acos of the horizontal offset over the distance gives 0 directly left of the centre, 90
        // straight above or below and 180 directly right, truncated to an int.
        int angle = (int) (Math.acos((mCenterX - mCurrentTouchX) / len) * 180 / Math.PI);
        // Screen y grows downward, so points below are mirrored into 180..360; the angle then runs
        // clockwise from the left, with straight below at 270.
        if (mCurrentTouchY > mCenterY) {
            angle = 360 - angle;
        }
        return angle;
    }

    /**
     * 根据已设置的位置设置选中的标识
     * @param type

     */
    public void setDegrees(int type) {

        // type must be 0 to 9 to index mDegreesArray; the listener is not called.
        this.type = type;
        degrees = mDegreesArray[type]+DEGREES_45;

        postInvalidate();
    }

    @Override
    public void destroyDrawingCache() {
        if (null!=mColorTempChooseIv&&!mColorTempChooseIv.isRecycled()) {
            mColorTempChooseIv.recycle();
            mColorTempChooseIv = null;
        }
        System.gc();
        super.destroyDrawingCache();
    }
}
