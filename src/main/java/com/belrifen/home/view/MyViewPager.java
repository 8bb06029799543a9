/*
 * A ViewPager whose swiping can be switched off. While mNoScroll is true it neither intercepts nor
 * handles touches, so children still get their events and the pages cannot be swiped.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager (相册编辑时禁止)
 */
public class MyViewPager extends ViewPager {

    /**
     * True means swipe paging is disabled; setScroll(true) sets it.
     */
    private boolean mNoScroll;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param noScroll true 禁止滑动 */
    public void setScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the superclass entirely while disabled, so its drag tracking
        // never starts.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
