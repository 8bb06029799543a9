/*
 * A SeekBar whose touch handling can be turned off, leaving it display-only.
 */
package com.belrifen.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that can be made display-only: with setTouchEvent(false) the user cannot drag it.
 */
public class PlaySongProgressSeekBar extends SeekBar {
    /**
     * Touch is on until setTouchEvent(false).
     */
    private boolean touchEvent = true;

    public PlaySongProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEvent(boolean touchEvent) {
        this.touchEvent = touchEvent;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When off, the event is refused without reaching SeekBar, so dragging never moves the
        // thumb; progress set from code still shows.
        return touchEvent && super.onTouchEvent(event);
    }
}
