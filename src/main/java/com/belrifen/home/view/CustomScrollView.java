/*
 * Detects when a horizontal scroll has come to rest by polling the scroll offset, then reports a
 * stop at the left edge, near the right end, or elsewhere. startScrollerTask records the offset
 * and schedules scrollerTask; the task reschedules itself while the offset keeps changing. Once
 * two reads match, it classifies the stop using the childWidth and flag that startScrollerTask
 * stored.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView {

    public interface OnScrollStopListener {
        void onScrollToLeftEdge();
        void onScrollToRandom();
        void onScrollToRightEdge();
    }

    private int initPosition;
    /**
     * Delay in milliseconds between two offset reads.
     */
    private int newCheck = 100;

    private OnScrollStopListener onScrollstopListener;

    private int childWidth = 0,flag=0;

    public CustomScrollView(Context context, AttributeSet atrs) {
        super(context, atrs);
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        onScrollstopListener = listener;
    }

    private Runnable scrollerTask = new Runnable() {

        public void run() {
            int newPosition = getScrollX();
            int m2 = childWidth+getPaddingLeft()+getPaddingRight();
            // Matching reads mean no movement during the last interval, so the scroll is treated
            // as finished.
            if (initPosition - newPosition == 0) {// has stopped

                if (onScrollstopListener == null) {
                    return;
                }

                Rect scrollBounds = new Rect();
                getDrawingRect(scrollBounds);
                if(getScrollX()==0){
                    onScrollstopListener.onScrollToLeftEdge();
                }else if(flag*m2 -scrollBounds.right<=m2){
                    onScrollstopListener.onScrollToRightEdge();
                }else if(flag*m2 -scrollBounds.right>m2){
                    onScrollstopListener.onScrollToRandom();
                }

            } else {
                // Still moving: the new offset becomes the reference for the next check.
                initPosition = getScrollX();
                CustomScrollView.this.postDelayed(scrollerTask, newCheck);
            }
        }
    };

    public void startScrollerTask(int childWidth,int flag) {

        initPosition = getScrollX();
        CustomScrollView.this.postDelayed(scrollerTask, newCheck);
        this.childWidth=childWidth;
        this.flag=flag;
    }

}
