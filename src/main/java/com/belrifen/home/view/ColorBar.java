/*
 * Draws a hue gradient bar with a round knob and turns touches into a progress of 0 to 100 and a
 * colour. A touch maps its x position to progress, derives a fully saturated hue from it, stores
 * both through setProgress and then reports them to the listener. setProgress can also be called
 * from code to place the knob with any colour. The bar is inset by half the view height on each
 * side so the knob fits at both ends.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of hues (red → yellow → … → red) with a knob; dragging the knob picks the
 * colour at that point (progress 0..100) and tells the listener.
 */
public class ColorBar extends View {
    private static final int MAX = 100;
    /**
     * Seven stops spread evenly along the bar, since no positions are passed. Red at both ends
     * makes progress 0 and 100 look the same.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    public interface OnColorChangerListener {
        void onColorChanged(int color, int progress);
    }

    private int progress;
    private int color = HUES[0];
    private OnColorChangerListener listener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangerListener(OnColorChangerListener listener) {
        this.listener = listener;
    }

    /** shows the knob at progress (0..100) filled with color */
    public void setProgress(int progress, int color) {
        // Progress is clamped, so 150 becomes 100 and -3 becomes 0. The colour is stored as given.
        this.progress = Math.max(0, Math.min(MAX, progress));
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is 30 dp; resolveSize keeps it unless the parent sets an exact or
        // smaller size.
        int h = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        // The bar runs from r to width − r and is 0.8r thick, centred vertically, so a knob of
        // radius 0.9r stays inside the view at either end.
        bar.set(r, r * 0.6f, getWidth() - r, r * 1.4f);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bar, r * 0.4f, r * 0.4f, barPaint);
        // At progress 50 the knob sits at the bar's midpoint.
        float x = bar.left + bar.width() * progress / MAX;
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(color);
        canvas.drawCircle(x, r, r * 0.9f, knobPaint);
        knobPaint.setStyle(Paint.Style.STROKE);
        knobPaint.setStrokeWidth(r * 0.15f);
        knobPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, r, r * 0.9f, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here, so ACTION_DOWN also goes on to set the progress. The
                // parent is asked not to intercept so a scrolling container does not take over the
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float r = getHeight() / 2f;
                float width = getWidth() - 2 * r;
                // With a 300×40 view, r is 20 and the bar is 260 wide; a touch at x = 150 gives
                // round(130 × 100 / 260) = 50. A zero or negative width gives 0.
                int p = width <= 0 ? 0 : Math.round((event.getX() - r) * MAX / width);
                p = Math.max(0, Math.min(MAX, p));
                // Progress maps to hue degrees: 50 gives 180, cyan. The % 360 makes 100 give hue
                // 0, the same red as 0.
                setProgress(p, Color.HSVToColor(new float[]{360f * p / MAX % 360f, 1f, 1f}));
                if (listener != null) {
                    // The listener gets the stored colour and clamped progress, the same values
                    // used to draw the knob.
                    listener.onColorChanged(color, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
