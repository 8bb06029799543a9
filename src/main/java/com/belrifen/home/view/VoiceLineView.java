/*
 * Draws three sine waves across the view, one above another, with their height set by the last
 * volume given. setVolume clamps the value into a volatile field and posts a redraw. Each onDraw
 * shifts the phase by 0.5 radians, so the waves move only while redraws keep coming.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 声音波形线: 振幅随 setVolume(分贝) 变化, 每次刷新相位前移
 */
public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private volatile int mVolume;
    private float mPhase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(0xFFFFFFFF);
    }

    /** 可在任意线程调用 */
    public void setVolume(int volume) {
        // The value is clamped to 0..100, so the amplitude never exceeds half the view height: 150
        // becomes 100 and -5 becomes 0.
        mVolume = Math.max(0, Math.min(volume, MAX_VOLUME));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // For example, volume 50 on a 200-pixel-high view gives centerY 100 and a first-line
        // amplitude of 50.
        float amplitude = centerY * mVolume / MAX_VOLUME;
        mPhase += 0.5f;
        for (int line = 0; line < 3; line++) {
            // The three lines get scales 1, 0.7 and 0.4 and alphas 255, 185 and 115.
            float scale = 1f - line * 0.3f;
            mPaint.setAlpha(255 - line * 70);
            mPath.reset();
            for (int x = 0; x <= width; x += 4) {
                // The argument 2π·2x/width fits two full periods across the width, and each line
                // is offset by its index in radians.
                float y = centerY + (float) (amplitude * scale * Math.sin(2 * Math.PI * x / width * 2 + mPhase + line));
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
