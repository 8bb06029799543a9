package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The countdown dial of a timer: a ring of tick marks, lit clockwise from the top for the part
 * of the time that is left (setdata(left, total)).
 */
public class TickView extends View {
    private static final int TICKS = 60;
    private static final int ON_COLOR = 0xFF1E9BE8;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private int left;
    private int total;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** size to draw at (layout width/height; a non-positive value means the view's own size) */
    public void setScale(int w, int h) {
        width = w;
        height = h;
        invalidate();
    }

    public void setdata(int left, int total) {
        this.left = left;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = width > 0 ? width : getWidth();
        float h = height > 0 ? height : getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        float outer = Math.min(w, h) / 2f * 0.95f;
        float inner = outer * 0.85f;
        paint.setStrokeWidth(outer / 40f);
        int lit = total <= 0 ? 0 : (int) Math.ceil((double) TICKS * Math.max(0, left) / total);
        for (int i = 0; i < TICKS; i++) {
            paint.setColor(i < lit ? ON_COLOR : OFF_COLOR);
            double a = Math.toRadians(i * 360.0 / TICKS - 90);
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, paint);
        }
    }
}
