/*
 * Holds an on/off flag and draws it as a rounded track in ON_COLOR or OFF_COLOR, with a white knob
 * at the right or left end. toggle picks toggleOn or toggleOff from the current flag. Both set the
 * flag through setToggle, which redraws, and then report the new state.
 */
package com.belrifen.home.view.toggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob, on the right and coloured when on.
 * A click toggles it (unless the caller sets its own click listener). toggleOn()/toggleOff()
 * tell the OnToggleChanged listener; setToggleOn()/setToggleOff()/setToggle() only show it.
 */
public class ToggleButton extends View {
    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFDADBDA;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because toggling goes through View's click handling, performClick toggles too, not only
        // taps.
        setOnClickListener(v -> toggle());
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean getToggleOn() {
        return toggleOn;
    }

    public void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    public void toggleOn() {
        setToggleOn();
        // The listener is called even if the button was already on, since the state is not
        // compared first.
        if (listener != null) {
            listener.onToggle(true);
        }
    }

    public void toggleOff() {
        setToggleOff();
        if (listener != null) {
            listener.onToggle(false);
        }
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    /**
     * This only stores the state and redraws; the listener is never called from here.
     */
    public void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp (150 by 90 pixels at density 3). An at-most spec can
        // shrink it and an exact spec replaces it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The corner radius is half the shorter side, so the ends are semicircles: a 150 by 90
        // track gets radius 45.
        float radius = Math.min(w, h) / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob is 85% of the radius and centred one radius in from its end. On a 150-wide
        // track at left 0, that is x 105 when on and 45 when off.
        float knob = radius * 0.85f;
        float cx = toggleOn ? rect.right - radius : rect.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, rect.centerY(), knob, paint);
    }
}
