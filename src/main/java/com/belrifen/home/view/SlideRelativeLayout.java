package com.belrifen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * List row for edit mode: its first child (the check box, at the left edge) is uncovered by
 * sliding the other children right by the check box's width; close() slides them back.
 */
public class SlideRelativeLayout extends RelativeLayout {
    private static final long DURATION = 300;


    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        slide(slideWidth(), false);
    }

    public void close() {
        slide(0, false);
    }

    public void openAnimation() {
        slide(slideWidth(), true);
    }

    public void closeAnimation() {
        slide(0, true);
    }

    private float slideWidth() {
        View first = getChildAt(0);
        first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams params = (LayoutParams) first.getLayoutParams();
        return first.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    }

    private void slide(float x, boolean animate) {
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            if (animate) {
                child.animate().translationX(x).setDuration(DURATION).start();
            } else {
                child.setTranslationX(x);
            }
        }
    }
}
