/*
 * A press-and-hold text button. While it is enabled it takes every touch, shows the pressed state,
 * calls onDown when the finger goes down and onUp when the finger lifts or the gesture is
 * cancelled. When it is disabled, touches fall back to TextView's own handling.
 */
package com.belrifen.home.view.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 按住说话: 按下回调 onDown(), 松开回调 onUp()
 */
public class SpeakButton extends TextView {

    private OnTouchListener mOnTouchListener;

    public SpeakButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads View.setOnTouchListener with the nested interface, so it never sets the
     * framework touch listener.
     */
    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (mOnTouchListener != null) {
                    mOnTouchListener.onDown();
                }
                // Returning true on the down event is what routes the later move and up events of
                // the gesture here.
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel also calls onUp, so a press ends even when a parent takes the gesture away.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mOnTouchListener != null) {
                    mOnTouchListener.onUp();
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnTouchListener {
        void onDown();

        void onUp();
    }
}
