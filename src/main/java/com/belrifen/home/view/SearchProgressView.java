package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The countdown ring of the device search: a grey circle with an arc of the time left
 * (setAngle: 0..100 percent).
 */
public class SearchProgressView extends View {
    private static final int TRACK_COLOR = 0xFFE5E5E5;
    private static final int ARC_COLOR = 0xFF1E9BE8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int width;
    private int height;
    private float angle;

    public SearchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** size to draw at (layout width/height; a non-positive value means the view's own size) */
    public void setScale(int w, int h) {
        width = w;
        height = h;
        invalidate();
    }

    /** percent of the time left, 0..100 */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = width > 0 ? width : getWidth();
        float h = height > 0 ? height : getHeight();
        float stroke = Math.min(w, h) / 20f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, Math.min(w, h) - stroke, Math.min(w, h) - stroke);
        oval.offset((w - Math.min(w, h)) / 2, (h - Math.min(w, h)) / 2);
        paint.setColor(TRACK_COLOR);
        canvas.drawOval(oval, paint);
        paint.setColor(ARC_COLOR);
        canvas.drawArc(oval, -90, 360 * angle / 100f, false, paint);
    }
}
