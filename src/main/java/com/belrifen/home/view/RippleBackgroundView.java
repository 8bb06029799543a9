/*
 * A RelativeLayout that, while animating, draws three filled circles behind its children. They
 * grow from the centre to the shorter half-side and fade as they grow. One repeating 0→1 animator
 * drives a shared phase, and each ripple is offset by a third of a cycle. Start and stop can be
 * called in any order; detaching from the window stops the animator.
 */
package com.belrifen.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that draws ripples behind its children while searching: circles growing from the
 * centre and fading out, one after another.
 */
public class RippleBackgroundView extends RelativeLayout {
    private static final int RIPPLES = 3;
    private static final int COLOR = 0xFF1E9BE8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; without this no ripples would be drawn.
        setWillNotDraw(false);
        paint.setColor(COLOR);
    }

    public void startRippleAnimation() {
        // A second start while running does nothing, so only one animator ever drives the phase.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Every frame stores the new phase and redraws, giving one full ripple cycle every 3
        // seconds.
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Redraws after stopping so onDraw, now with no animator, clears the ripples.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        for (int i = 0; i < RIPPLES; i++) {
            // Offsets of 0, 1/3 and 2/3: at phase 0.5 the ripples sit at 0.5, 0.833 and 0.167 of
            // the radius. At 0.5 the alpha is 60 of 120, so larger circles are fainter.
            float f = (phase + (float) i / RIPPLES) % 1f;
            paint.setAlpha((int) (120 * (1 - f)));
            canvas.drawCircle(cx, cy, max * f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep redrawing a detached view.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
