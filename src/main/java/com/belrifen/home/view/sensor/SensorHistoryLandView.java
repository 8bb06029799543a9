/*
 * Draws a horizontally scrollable history line chart: a white plot area, seven horizontal grid
 * lines with value labels, a vertical marker at a quarter of the width, and a dot, tick and x
 * label for each data point, joined by segments. setData stores the list and derives a rounded y
 * range. A one-finger drag changes leftMoving, which shifts every point, and a two-finger pinch
 * changes count, the number of point slots across the width. While drawing, the point at the
 * marker is reported to the MoveListener, and onLeft fires when scrolling reaches the end of the
 * data.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.belrifen.home.R;
import com.belrifen.home.bean.sensor.HistoryDataInfo;

import java.util.ArrayList;
import java.util.List;

public class SensorHistoryLandView extends View {

    private float mWidth;
    private float mHeight;
    private Paint linePaint;
    private Paint xyLinePaint;
    private float bottomMargin;
    private float leftMargin;
    private float topMargin;
    private float xStartIndex;
    private float yStartIndex;
    private Paint chartPaint;
    private int min;
    private int max;
    private Rect textBounds;

    private Paint bgPaint;
    /**
     * minCount is both the smallest slot count and the step a pinch adds or removes.
     */
    private final int minCount = 6;
    private final int maxCount = 4 * minCount;
    private final int yCount = 6;

    /**
     * Number of point slots across the view width, kept between 6 and 24 by pinching; 12 gives a
     * slot width of mWidth/12.
     */
    private int count = 12;
    private float childWidth;

    private List<HistoryDataInfo> mData = new ArrayList<>();
    /**
     * The marker sits at a quarter of the width. divideLineRight, three quarters, is subtracted in
     * drawChart so that point 0 lands on the marker when leftMoving is 0.
     */
    private float divideLineRight;
    private float divideLineLeft;

    public SensorHistoryLandView(Context context) {
        this(context, null);
    }

    public SensorHistoryLandView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SensorHistoryLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        dotPaint = new Paint();
        dotPaint.setColor(getResources().getColor(R.color.colorMain));
        dotPaint.setAntiAlias(true);

        circularRingPaint = new Paint();
        circularRingPaint.setColor(getResources().getColor(R.color.colorWhite));
        circularRingPaint.setAntiAlias(true);
        circularRingPaint.setStrokeWidth(getResources().getDimension(R.dimen.y1));
        circularRingPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.y1));
        linePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_9sp));
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorMain));

        xyLinePaint = new Paint();
        xyLinePaint.setAntiAlias(true);
        xyLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.y1));
        xyLinePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_9sp));
        xyLinePaint.setColor(ContextCompat.getColor(context, R.color.colorGray));

        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        bgPaint = new Paint();
        bgPaint.setColor(ContextCompat.getColor(context, R.color.colorWhite));

        bottomMargin = getResources().getDimension(R.dimen.x15);
        leftMargin = getResources().getDimension(R.dimen.x20);
        topMargin = getResources().getDimension(R.dimen.x5);

        textBounds = new Rect();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The plot origin is leftMargin from the left and bottomMargin above the bottom; the
        // labels go in those margins.
        xStartIndex = leftMargin;
        yStartIndex = mHeight - bottomMargin;

        divideLineLeft = mWidth/4;
        divideLineRight = divideLineLeft*3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every draw because a pinch changes count.
        childWidth =  mWidth / count;
        // maxRight - minRight is the largest scroll offset, size*childWidth + 2*leftMargin -
        // mWidth/4. For example, width 800, count 12, 30 points and a 20-pixel margin give 2000 +
        // 40 - 200 = 1840.
        maxRight = mData.size() * childWidth + leftMargin + divideLineRight;
        minRight = mWidth - xStartIndex;

        checkTheLeftMoving();

        canvas.drawRect(xStartIndex, 0 ,mWidth, yStartIndex, bgPaint);

        //画y轴
        drawYAxis(canvas);

        //画分界线
        canvas.drawLine(divideLineLeft, yStartIndex, divideLineLeft, topMargin, xyLinePaint);

        //画折线
        drawChart(canvas);

    }

    private float maxRight;
    private float minRight;
    private Paint circularRingPaint;
    private MoveListener mListener;

    private void drawChart(Canvas canvas) {

        float start;
        float y0, y1;
        float x0, x1;
        float xy0, xx0;
        String x;
        for (int i = 0; i < mData.size(); i++) {
            // Point 0 sits at divideLineLeft + leftMoving, and each later index is one slot
            // further left, because mWidth - divideLineRight equals divideLineLeft.
            start = mWidth -i * childWidth +  leftMoving - divideLineRight;

            // A point within half a slot of the marker is reported. This runs on every draw, so
            // the listener can be called repeatedly for the same point while it stays there.
            if(start >= divideLineLeft - childWidth/2 && start < divideLineLeft + childWidth/2){
                //数据点位于分界线处时回调给onMove方法
                if (mListener != null) {
                    mListener.onMove(mData.get(i).getxValue()+"",  mData.get(i).getyValue());
                }
            }

            // Linear mapping that puts min on the x axis and max at topMargin. setData keeps max -
            // min at least 10, so the divisor is not zero once data is present.
            y0 = yStartIndex - (yStartIndex - topMargin) * (mData.get(i).getyValue() - min) / (max - min);
            if (i + 1 < mData.size()) {
                x0 = start - childWidth;
                x1 = start;

                y1 = yStartIndex - (yStartIndex - topMargin) * (mData.get(i + 1).getyValue() - min) / (max - min);

                // Joins point i to point i+1, which lies one slot to the left.
                canvas.drawLine(x1, y0, x0, y1, linePaint);
            }
            xy0 = start;
            xx0 = yStartIndex - topMargin;
            // A tick of height topMargin rises from the axis at each point.
            canvas.drawLine(xy0, yStartIndex, xy0, xx0, xyLinePaint);

            canvas.drawCircle(xy0, y0, getResources().getDimension(R.dimen.x5) ,dotPaint);

            x = mData.get(i).getxValue()+ "";

            // The bounds come from linePaint while the text is drawn with xyLinePaint; both use
            // the 9sp size, so the centering matches.
            linePaint.getTextBounds(x, 0, x.length(), textBounds);

            canvas.drawText(x, xy0 - textBounds.width() / 2, yStartIndex + textBounds.height()  * 1.5f, xyLinePaint);
        }

    }


    private void drawYAxis(Canvas canvas) {
        float lineStart = xStartIndex;
        float lineStop = mWidth;

        float yIntervalOfPixels = (yStartIndex - topMargin)/5;

        float y;
        float yIntervalOfValues;
        // The range from setData is a multiple of 10, so both branches give a whole step. For
        // example, 20..50 gives a step of 6 and labels 20.0, 26.0 up to 56.0, printed with a
        // decimal because the value is a float.
        if(min > 0){
            yIntervalOfValues = (max - min) / 5;
        }else {
            yIntervalOfValues = (max - min) / 5f;
        }

        String yText;
        float textWidth;
        float textHeight;
        for (int i = 0; i <= 6; i++) {
            y = yStartIndex - yIntervalOfPixels * i;
            canvas.drawLine(lineStart, y, lineStop, y, xyLinePaint);

            yText = String.valueOf(yIntervalOfValues * i + min);
            xyLinePaint.getTextBounds(yText, 0, yText.length(), textBounds);
            textHeight = textBounds.height() /2;
            textWidth = textBounds.width();
            // Labels are right-aligned 5 pixels left of the plot edge and centered on their line.
            canvas.drawText(yText, xStartIndex - textWidth - 5, y + textHeight, xyLinePaint);
        }
    }
    /**
     * leftMoving is the scroll offset in pixels, clamped by checkTheLeftMoving; x is the last raw
     * touch X used to compute drag deltas.
     */
    private float leftMoving;
    private float movingThisTime;
    private float x;
    private Paint dotPaint;

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                x = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = event.getRawX();
                // Dragging right makes this negative and raises leftMoving, which moves the points
                // right and brings higher indices to the marker.
                movingThisTime = x - curX;

                leftMoving -= movingThisTime;
                x = curX;
                invalidate();
                break;
        }
        //双指缩放；
        int pointerCnt=event.getPointerCount();//活动的点的数量；
        // When the second finger lands, the distance between the two fingers is stored in
        // nLenStart; the comparison happens when one of them lifts.
        if ((event.getAction() & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_POINTER_DOWN&&2==event.getPointerCount()){
            Log.e("111111111111111111","111111");
            for (int i=0;i<pointerCnt;i++) {
                float x;
                float y;
                x= event.getX(i);
                y= event.getY(i);
                Point point=new Point((int)x,(int)y);
            }
            int lenX=Math.abs((int)event.getX(0)-(int)event.getX(1));//计算xy轴事件的绝对值；
            int lenY=Math.abs((int)event.getY(0)-(int)event.getY(1));
            //勾股定理算开方
            nLenStart=Math.sqrt(lenX*lenX+lenY*lenY);//得出长度；
             } else if ((event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_POINTER_UP&&2==pointerCnt){
            for (int i=0;i<pointerCnt;i++){
                float x;
                float y;
                x= event.getX(i);
                y= event.getY(i);
                Point point=new Point((int)x,(int)y);
            }
            //计算两个指头XY轴的绝对值；
            int lenX=Math.abs((int)event.getX(0)-(int)event.getX(1));
            int lenY=Math.abs((int)event.getY(0)-(int)event.getY(1));
            //勾股算开方；
            double lenEnd=Math.sqrt(lenX*lenX+lenY*lenY);
            //判断
            if (lenEnd>nLenStart){
                Log.e("111111111111111111","大");
                if(count > minCount){
                    count = count - minCount;
                }else{
                    Log.e("111111111111111111","最大了");
                }
            }else{
                Log.e("111111111111111111","缩小");
                if(count < maxCount){
                    count = count + minCount;
                }else{
                    Log.e("111111111111111111","最小了");
                }

            }
        }
        // Every event redraws, including a bare ACTION_DOWN.
        invalidate();
        return true;
    }
    double nLenStart=0;
    /**
     * Clamps the offset to 0..maxRight-minRight. onLeft fires on each draw where the offset had to
     * be pulled back from past the far end.
     */
    private void checkTheLeftMoving() {
        if(leftMoving > maxRight - minRight){
            leftMoving = maxRight - minRight;
            if(mListener != null){
                mListener.onLeft();
            }
        }
        if(leftMoving < 0){
            leftMoving = 0;
        }
    }

    /**
     * Null or empty input keeps the old data. The list reference is stored, so later changes by
     * the caller appear on the next draw. max is raised to the next multiple of 10 strictly above
     * the largest value, and min is truncated toward zero to a multiple of 10; for example, values
     * 23..47 give 20..50, and a top value of 40 gives 50.
     */
    public void setData(List<HistoryDataInfo> data){
        if(data == null || data.size() == 0){
            return;
        }
        mData = data;
        // The extremes are tracked as ints, so fractional values are truncated before rounding.
        max = min = (int) mData.get(0).getyValue();
        for (HistoryDataInfo info :
                data) {
            if(info.getyValue() > max){
                max = (int) info.getyValue();
            }
            if(info.getyValue() < min){
                min = (int) info.getyValue();
            }
        }
        max = (max/10 + 1) * 10;
        min = min / 10 * 10;
        invalidate();
    }

    public void setMoveListener(MoveListener moveListener) {
        mListener = moveListener;
    }

    /**
     * onMove gets the x value as a string and the y value of the point at the marker; onLeft
     * signals that scrolling reached the far end.
     */
    public interface MoveListener{
        void onMove(String value, float y);
        void onLeft();
    }
}
