/*
 * Draws a circular day dial: a colour-temperature bitmap over the view, a gradient sky over the
 * top half, a black band below, and a star layer fading in as the handle goes below the centre.
 * getPoint snaps touches onto a ring of radius mRingToCircleCenter, and each snap also recomputes
 * the sky gradient, star alpha, handle angle and clock text. A fixed marker is placed on the ring
 * once, from mCurrentTime. So mCurrentTime and the four boundary Date fields must be assigned
 * before the first measure pass. The handle's height goes to OnMoveListener as an index.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.belrifen.home.R;
import com.belrifen.home.tool.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SunView extends View {

    private float mCenterX;

    // 色环半径
    private float mColorRing;

    private float mCenterY;

    private Paint mPaint;

    private Paint mGradientPaint;

    private Paint mCurrentPaint;

    private Point mPoint;

    private int mWidth;

    private int mHeight;

    private float mDensity;

    /**
     * Ratio of the 1080-unit design width to the measured width; design sizes are divided by it,
     * so at 540 px a 35-unit ring band becomes 17.5 px.
     */
    private float mZoomScale = 1f;

    // 全部内容缩放的大小
    private int circleWidth = 1080;

    private int mRadius;

    private Bitmap mBitmap;

    private Bitmap mStarBitmap;

    private Paint mStarPaint;

    private float mRingToCircleCenter;

    private float mOutEdgeWidth = 0;

    private Rect mBounds;

    private Rect mCurrentRect;

    private Rect mBarRect;

    private Rect mGradientRect;

    private Rect mTimeRect;

    private Paint mTimePaint;

    int mColor = Color.BLUE;

    private Point mCurrentPoint;

    /**
     * View width minus the ring diameter; half of it is the y of the ring's top, the zero point
     * used by setTempColor and sharderColor.
     */
    private float mTempVal;

    private float mDistance;

    /**
     * Counts ACTION_MOVE events between listener reports; starting at 8 lets the view's very first
     * move report at once.
     */
    private int moveTimes = 8;

    private Bitmap mCurrentIcon;

    private boolean isInitialize = false;

    private Shader mShader;

    private int mLightWidth;

    private int mLightHeight;

    private int mAutoColorWidth;

    private int mAutoColorHeight;

    private Bitmap mAutoColorTemp;

    /**
     * calculateAngle places mCurrentTime against the boundary times below: twelve at the top, PM
     * at the right, AM at the left and twentyfour at the bottom.
     */
    public Date mCurrentTime;

    public Date mTwelveTime;

    public Date mPMDateTime;

    public Date mAMDateTime;

    public Date mTwentyFourTime;

    private OnMoveListener mOnMoveListener;

    /**
     * Angle from the positive x axis, in degrees from 0 to 180, set by getPoint; acos carries no
     * sign, so points above and below the centre share values.
     */
    double degress = 0;

    private String mTime = "";

    private SimpleDateFormat formatter;

    int count = 0;

    int alpha = 0;

    public SunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        mRadius = mWidth / 2;
        mZoomScale = circleWidth / (float) mWidth;
        mColorRing = 35 / mZoomScale;
        mOutEdgeWidth = 32 / mZoomScale;
        mCenterX = mCenterY = mWidth / 2;
        // With a 1080 px width: zoom 1, band 35, edge 32, so the ring radius is 540 - 17.5 - 32 -
        // 8 = 482.5, mTempVal 115 and mDistance 965.
        mRingToCircleCenter = ( mWidth / 2 - mColorRing / 2 - mOutEdgeWidth - 8);
        mTempVal = mWidth - (mRingToCircleCenter * 2);
        mDistance = (mRingToCircleCenter * 2);
        mCurrentRect.left = mCurrentPoint.x - mLightWidth;
        mCurrentRect.right = mCurrentPoint.x+ mLightWidth;
        mCurrentRect.top = mCurrentPoint.y - mLightHeight;
        mCurrentRect.bottom = mCurrentPoint.y + mLightHeight;
        // Runs on the first measure only: the sky rectangle takes the top half, the black band the
        // bottom half, and the marker is placed. Later size changes do not move the marker.
        if(count==0){
            count=1;
            mGradientRect.left=0;
            mGradientRect.right=mWidth;
            mGradientRect.top=0;
            mGradientRect.bottom=mRadius;
            mTimeRect.left=0;
            mTimeRect.right=mWidth;
            mTimeRect.top=mRadius;
            mTimeRect.bottom=mHeight;
            mTimePaint.setColor(Color.BLACK);
            calculateAngle();
        }

    }

    private void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mAutoColorTemp = BitmapFactory.decodeResource(getResources(), R.drawable.autocolortemp);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.currenttempcolor);
        mCurrentIcon = BitmapFactory.decodeResource(getResources(), R.drawable.currenttempcolor2);
        mStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star);
        formatter = new SimpleDateFormat("HH:mm");

        // Marker and handle rectangles extend the full bitmap width and height on each side of
        // their point, so they are twice the bitmap size.
        mLightWidth = mBitmap.getWidth();
        mLightHeight = mBitmap.getHeight();
        mAutoColorWidth = mAutoColorTemp.getWidth();
        mAutoColorHeight = mAutoColorTemp.getHeight();


        mPoint = new Point(0, 0);
        mCurrentPoint = new Point();
        mBounds = new Rect();
        mBarRect = new Rect();
        mCurrentRect = new Rect();
        mGradientRect=new Rect();
        mTimeRect=new Rect();
        mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // mStarPaint is the same object as mPaint, so settings made through either name apply to
        // both.
        mStarPaint=mPaint;
        mStarPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset every frame because getTextBounds below overwrites mBounds with the text's bounds.
        mBounds.left = 0;
        mBounds.right = mWidth;
        mBounds.top = 0;
        mBounds.bottom = mHeight;
        canvas.drawRect(mGradientRect,mGradientPaint);
        canvas.drawRect(mTimeRect,mTimePaint);
        canvas.drawBitmap(mAutoColorTemp,null,mBounds,mPaint);
        // This alpha stays on the shared paint until setColor(Color.WHITE) below replaces the
        // whole colour, alpha included.
        mStarPaint.setAlpha(alpha);
        canvas.drawBitmap(mStarBitmap,null,mBounds,mStarPaint);
        if (!isInitialize) {
            isInitialize = true;
            // At this point mPoint is the handle snapped onto the marker by calculateAngle, so the
            // marker keeps the colour found under its first position.
            mColor = getColor(mPoint);
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(56 * mDensity);
        mPaint.setTypeface(Typeface.create("System", Typeface.NORMAL));
        mPaint.getTextBounds(mTime, 0, mTime.length(), mBounds);
        float width = mBounds.width();
        float hight = mBounds.height();
        // Centred horizontally; the baseline sits the text height plus 32 px below the centre.
        canvas.drawText(mTime, (mCenterX-width/2), (mCenterY + hight +32), mPaint);
        mCurrentPaint.setColor(mColor);
        canvas.drawCircle(mCurrentPoint.x, mCurrentPoint.y, mLightHeight, mCurrentPaint);
        canvas.drawBitmap(mCurrentIcon, null, mCurrentRect, mCurrentPaint);
        mPaint.setColor(getColor(mPoint));
        canvas.drawCircle(mPoint.x, mPoint.y, mLightHeight, mPaint);
        canvas.drawBitmap(mBitmap, null, mBarRect, mPaint);
        //画布保存
        canvas.save();
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                updateMove((int) event.getX(), (int) event.getY());
                setTempColor(mPoint.y);
            }
            break;

            case MotionEvent.ACTION_UP: {
                // Resets the counter so the next gesture's moves wait a full cycle before
                // reporting; a press reports at once anyway.
                moveTimes = 0;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                updateMove((int) event.getX(), (int) event.getY());
                // After a report the counter restarts at 0 and is then incremented, so seven moves
                // only redraw and the eighth reports.
                if (moveTimes >= 8) {
                    setTempColor(mPoint.y);
                    moveTimes = 0;
                }
                moveTimes++;
            }
            break;
        }

        // 拦截全部触摸事件

        return true;
    }

    /**
     * Reports only while y lies within the ring's vertical span, and a listener must be set by
     * then. The index falls linearly from 200 at the ring's top to 0 at its bottom. At 1080 px, y
     * = 57.5 gives |0 * 200 - 200| = 200 and y = 540 gives |0.5 * 200 - 200| = 100.
     */
    public void setTempColor(float y) {
        if ((y >= mRadius - mRingToCircleCenter)
                && (y <= mRadius + mRingToCircleCenter)) {
            // 显示颜色
            int index = (int) (Math.abs(((y - mTempVal / 2) / mDistance)
                    * 200 - 200));
            Log.e("ccc", "setTempColor: "+index );
            mOnMoveListener.onMove(index);

        }
    }

    public void setOnMoveLIstener(OnMoveListener onMoveLIstener) {
        this.mOnMoveListener = onMoveLIstener;
    }

    /**
     * 自动计算当前点的角
     */
    public void calculateAngle() {
        // Screen y grows downward, so 270 degrees is the top, 0 the right, 90 the bottom and 180
        // the left. Each branch spreads the minutes elapsed in its segment, over the segment's
        // length, across 90 degrees.
        float angle = 180;
        double x=0;
        //说明点在右上角
        if (mCurrentTime.getTime() > mTwelveTime.getTime() && mCurrentTime.getTime() < mPMDateTime.getTime()) {
            long time = DateUtil.getBetWeenMinute(mPMDateTime, mTwelveTime);
            long currentTime = DateUtil.getBetWeenMinute(mTwelveTime, mCurrentTime);
            // Example: a 360-minute segment with 120 minutes gone gives 90 / 360 * 120 + 270 = 300
            // degrees. With radius 482.5 about 540, the marker lands near (781, 122).
            x = ((double) 90 / (double) time * currentTime) + 270;
        }
        //说明点在左上角
        else if (mCurrentTime.getTime() < mTwelveTime.getTime() && mCurrentTime.getTime() > mAMDateTime.getTime()) {
            long time = DateUtil.getBetWeenMinute(mTwelveTime, mAMDateTime);
            long currentTime = DateUtil.getBetWeenMinute(mAMDateTime, mCurrentTime);
            x = ((double) 90 / (double) time * currentTime) + 180;
        }
        //说明点在左下角
        else if (mCurrentTime.before(mAMDateTime) && mCurrentTime.after(mTwentyFourTime)) {
            long time = DateUtil.getBetWeenMinute(mAMDateTime, mTwentyFourTime);
            long currentTime = DateUtil.getBetWeenMinute(mCurrentTime, mTwentyFourTime);
            x = ((double) 90 / (double) time * currentTime) + 90;
        }
        //说明点在右下角
        else {
            // Runs from PM to today's 23:59, plus one minute. Times equal to a boundary fail the
            // strict comparisons above and also end up here.
            Calendar calendar=Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            long time = DateUtil.getBetWeenMinute(calendar.getTime(), mPMDateTime)+1;
            long currentTime = DateUtil.getBetWeenMinute(mCurrentTime, mPMDateTime);
            x = ((double) 90 / (double) time * currentTime);
        }
        angle = (float) (x * Math.PI / 180);
        mCurrentPoint.x = (int) (mRadius + (mRingToCircleCenter * Math.cos(angle)));
        mCurrentPoint.y = (int) (mRadius + (mRingToCircleCenter * Math.sin(angle)));
        mCurrentRect.set(mCurrentPoint.x - mLightWidth, mCurrentPoint.y - mLightHeight, mCurrentPoint.x + mLightWidth, mCurrentPoint.y + mLightHeight);
        // Snapping the handle onto the marker also sets the sky, star alpha and clock text for the
        // current time.
        updateMove2(mCurrentPoint.x,mCurrentPoint.y);
    }

    /**
     *
     * @param position 点的位置
     * @param degree 点位置根据圆心的角度
     * @return 返回对应的时间
     */
    public String calculateTime(Point position, double degree) {
        // Picks the snapped point's quadrant and passes the segment start time, its minutes, the
        // axis angle that degress is measured against, and a flag. A point exactly on either axis
        // matches no branch and yields an empty string.
        String time="";
        int x=position.x;
        int y = position.y;
        if (x > mCenterX && y < mCenterY) {
            long min = DateUtil.getBetWeenMinute(mPMDateTime, mTwelveTime);
            time = timeCalculateAngle(mTwelveTime, min, 90, 1);
        } else if (x < mCenterX && y < mCenterY) {
            long min = DateUtil.getBetWeenMinute(mTwelveTime, mAMDateTime);
            time = timeCalculateAngle(mAMDateTime, min, 180, 2);
        } else if (x < mCenterX && y > mCenterY) {
            long min = DateUtil.getBetWeenMinute(mAMDateTime, mTwentyFourTime);
            time = timeCalculateAngle(mAMDateTime, min, 180, 3);

        } else if (x > mCenterX && y > mCenterY) {
            Calendar calendar=Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            long min = DateUtil.getBetWeenMinute(calendar.getTime(), mPMDateTime)+1;
            time = timeCalculateAngle(mPMDateTime, min, 0, 4);
        }
        return time;

    }

    /**
     * 返回计算的时间
     *
     * @param date  特殊时间点的时间
     *              这个四个时间点是对应的中点时间
     * @param min   两个点之间的分钟数
     * @param angle 角度两个点之间的角度 +degress = 两个点之间点的角度
     * @param flog  标志 为了记忆这个时间点是那个时间点的特殊点
     *              特殊点 1:代表在右上角 2:代表在左上角 3:代表在左下角 4:代表在右下角
     * @return 格式化后的时间
     */
    public String timeCalculateAngle(Date date, long min, double angle, int flog) {
        // Gives min / 90 minutes per degree times |angle - degress| degrees, in milliseconds. For
        // a 360-minute segment with degress 30 against angle 90, that is 4 * 60 = 240 minutes from
        // date. Flag 3 subtracts instead, counting back from AM.
        Date TempDate = new Date();
        double x = min / (double) 90;
        double temp = Math.abs(angle - degress);
        double c = (x * temp) * 60 * 1000;
        // Rounds to two decimals through a US-locale string so the decimal point parses, then
        // truncates to whole milliseconds.
        long time = Double.valueOf(String.format(Locale.US, "%.2f", c)).longValue();
        if (flog == 3) {
            TempDate.setTime(date.getTime() - time);
        } else
            TempDate.setTime(date.getTime() + time);

        return formatter.format(TempDate.getTime());

    }

    public void updateMove2(int x, int y) {
        mPoint = getPoint(new Point(x, y));
        mBarRect.left = (mPoint.x - mLightWidth);
        mBarRect.right = (mPoint.x + mLightWidth);
        mBarRect.top = (mPoint.y - mLightHeight);
        mBarRect.bottom = (mPoint.y + mLightHeight);
        postInvalidate();
    }

    /**
     * Snaps the touch onto the ring, centres the handle rectangle on it and schedules a redraw;
     * updateMove2 does the same for calculateAngle.
     */
    public void updateMove(int x, int y) {
        mPoint = getPoint(new Point(x, y));

        mBarRect.left = (mPoint.x - mLightWidth);
        mBarRect.right = (mPoint.x + mLightWidth);
        mBarRect.top = (mPoint.y - mLightHeight);
        mBarRect.bottom = (mPoint.y + mLightHeight);
        postInvalidate();
    }


    /**
     * The bitmap is drawn stretched over the view, so view coordinates are scaled to pixels: a 540
     * px wide bitmap in a 1080 px view samples x 781 at 390.
     */
    private int getColor(Point point) {
        float widthScale = mAutoColorWidth / (float) mWidth;
        float heightScale = mAutoColorHeight / (float) mHeight;
        return mAutoColorTemp.getPixel((int) (point.x * widthScale), (int) (point.y * heightScale));
    }

    /**
     * Projects a touch onto the ring along its direction from the centre. The x leg is the ring
     * radius times the angle's cosine, the y leg follows from Pythagoras, and the quadrant sets
     * the signs. Example with centre 540 and radius 482.5: a touch at (840, 140) has h 500 and
     * cosine 0.6, so it becomes (829, 154).
     */
    public Point getPoint(Point point) {

        int x = point.x;
        int y = point.y;

        float h = (float) Math.sqrt((x - mCenterX) * (x - mCenterX)
                + (y - mCenterX) * (y - mCenterX));
        float cosVal = Math.abs(x - mCenterX) / h;

        float bcX = mRingToCircleCenter * cosVal;
        float bcY = (float) Math.sqrt(mRingToCircleCenter * mRingToCircleCenter - bcX
                * bcX);

        float t = 0f;
        float t1 = 0f;
        if (x < mCenterX) {
            t = Math.abs(mCenterX - bcX);
        } else {
            t = Math.abs(mCenterX + bcX);
        }
        if (y < mCenterY) {
            t1 = Math.abs(mCenterY - bcY);
        } else {
            t1 = Math.abs(mCenterY + bcY);
        }
        Point p1 = new Point((int) t, (int) t1);
        float h1 = (float) Math.sqrt(
                (t - mCenterY) * (t - mCenterY)
                        + (t1 - mCenterY) * (t1 - mCenterY));
        // Also sets the sky gradient and star alpha from the snapped y, then degress and mTime.
        sharderColor(t1);
        degress = Math.acos((t - mCenterY) / h1) * 180 / Math.PI;
        mTime = calculateTime(p1, degress);
        return p1;
    }

    /**
     * Star alpha rises linearly from 0 at the centre line to 255 at the ring's bottom: at 1080 px,
     * y = 781 gives 241 / 482.5 * 255 ≈ 127.
     */
    private void sharderColor(float y) {
        if (y > mRadius) {
            alpha=(int)(((y - mRadius)/(mRadius - mTempVal / 2))*255);
        }else {
            alpha=0;
        }

        //这里是对渐变色的渲染
        if (y <= mRadius / 2) {
            float t = y / (mRadius / 2);
            int red1 = Math.abs((int) (9 * t) - 255);
            int green1 = Math.abs((int) (44 * t) - 255);
            int green2 = Math.abs((int) (99 * (y / mRadius)) - 137);

            int red2 = Math.abs((int) (59 * (y / mRadius)) - 255);
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius,
                    Color.rgb(0, green2, red2),
                    Color.rgb(255, red1, green1), Shader.TileMode.CLAMP);

        } else if (y > mRadius / 2 && y < mRadius) {
            float t1 = y - mRadius / 2;
            int red1 = Math.abs((int) ((t1 / (mRadius - mRadius / 2)) * 105) - 207);
            int green2 = Math.abs((int) (99 * (y / mRadius)) - 137);
            int red2 = Math.abs((int) (59 * (y / mRadius)) - 255);
            int green1 = Math.abs((int) ((t1 / (mRadius - mRadius / 2)) * 150) - 150);
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius,
                    Color.rgb(1, green2, red2),
                    Color.rgb(255, red1, green1), Shader.TileMode.CLAMP);

        } else if (y >= mRadius && y < (mRadius + mRadius / 2)) {
            int red1 = Math.abs((int) ((y - mRadius) / (mRadius - mRadius / 2) * 80) - 255);
            int green2 = Math.abs((int) ((y - mRadius) / (mRadius - mRadius / 2) * 38) - 38);
            int red2 = Math.abs((int) ((y - mRadius) / (mRadius - mRadius / 2) * 130) - 196);
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius,
                    Color.rgb(0, green2, red2),
                    Color.rgb(red1, 102, 0), Shader.TileMode.CLAMP);

        } else if (y >= mRadius + mRadius / 2) {
            mShader = new LinearGradient(0, mRadius / 2, 0, mRadius,
                    Color.rgb(0, 0, 60),
                    Color.rgb(0, 0, 60), Shader.TileMode.CLAMP);

        }
        mGradientPaint.setShader(mShader);
    }

    /**
     * 调色轮交互监听
     */
    public interface OnMoveListener {
        /**
         * Receives the index from setTempColor, 200 at the ring's top and 0 at its bottom.
         */
        public void onMove(int color);
    }

}
