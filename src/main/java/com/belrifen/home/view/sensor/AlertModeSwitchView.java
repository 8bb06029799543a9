/*
 * Draws a single arc in the main colour. It starts at twelve o'clock and runs clockwise through
 * the angle in degrees last given to setAngle.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrifen.home.R;

/**
 * 警戒模式开启倒计时的圆环, 从 12 点方向顺时针画 angle 度
 */
public class AlertModeSwitchView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private float mAngle;

    public AlertModeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
        mPaint.setColor(getResources().getColor(R.color.colorMain));
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the 6-pixel stroke, 3 pixels on each side, keeps the whole
        // stroke inside the view.
        float half = mPaint.getStrokeWidth() / 2;
        mRectF.set(half, half, getWidth() - half, getHeight() - half);
        // The angle is a sweep in degrees, so 360 closes the ring, and a negative value would
        // sweep counter-clockwise.
        canvas.drawArc(mRectF, -90, mAngle, false, mPaint);
    }
}
