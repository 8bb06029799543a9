package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A power gauge: a 270° dial from 0 to MAX_WATT with the arc of the current power (W) filled.
 */
public class PowerPanelView extends View {
    /** full scale of the dial: the most a plug may draw, in watts */
    static final float MAX_WATT = 3500f;
    private static final int TRACK_COLOR = 0xFFE5E5E5;
    private static final int VALUE_COLOR = 0xFF1E9BE8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float data;

    public PowerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** current power in watts */
    public void setData(float data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDial(canvas, this, paint, oval, data);
    }

    /** draws the dial of value (W) into the view's bounds */
    static void drawDial(Canvas canvas, View view, Paint paint, RectF oval, float value) {
        float size = Math.min(view.getWidth(), view.getHeight());
        float stroke = size / 12f;
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(stroke);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(VALUE_COLOR);
        canvas.drawArc(oval, 135, 270 * Math.max(0f, Math.min(1f, value / MAX_WATT)), false, paint);
    }
}
