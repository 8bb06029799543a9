/*
 * Draws a progress ring with a grey track and a blue arc starting at the top, the percentage in
 * the centre and a state line below it. The setters store values and call postInvalidate, so they
 * can run off the UI thread. setMax, setProgress, getProgress and onDraw share the object's lock,
 * so a frame sees max and progress together. A max of zero or less draws an empty arc and 0%.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring with the percentage in the middle and a state text under it
 * (e.g. updating / done / failed). setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {
    private static final int TRACK_COLOR = 0xFFE5E5E5;
    private static final int PROGRESS_COLOR = 0xFF1E9BE8;
    private static final int TEXT_COLOR = 0xFF333333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private String currentState = "";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Progress is not re-clamped here, so it is clamped against the max in force when setProgress
     * runs.
     */
    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max at the time of the call: 120 with max 100 becomes 100.
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Stroke is one fifteenth of the shorter side, and the radius is pulled in by it so the
        // ring stays inside the view.
        float stroke = size / 15f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(TRACK_COLOR);
        canvas.drawOval(oval, paint);
        paint.setColor(PROGRESS_COLOR);
        // Starts at -90 degrees, the top, and runs clockwise: 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, max <= 0 ? 0 : 360f * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(size / 6f);
        // Multiplying in long avoids int overflow with large progress values; 30 of 120 gives 25%.
        int percent = max <= 0 ? 0 : (int) (100L * progress / max);
        canvas.drawText(percent + "%", cx, cy, paint);
        paint.setTextSize(size / 12f);
        // The state line sits size/6 below the percentage, in half its text size; null draws as
        // empty.
        canvas.drawText(currentState == null ? "" : currentState, cx, cy + size / 6f, paint);
    }
}
