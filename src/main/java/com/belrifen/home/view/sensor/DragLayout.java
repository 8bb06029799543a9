/*
 * Stacks its children vertically, each the full size of the layout, and turns between the first
 * two pages by scrolling the layout itself. Interception claims a vertical drag only at an edge of
 * the page. While the finger moves, the scroll follows it. On release, showPage settles on a page
 * with a 300 ms Scroller animation driven by computeScroll. mPage, the page shown, is shared by
 * layout, interception, dragging and settling.
 */
package com.belrifen.home.view.sensor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的布局 (两个子 View, 各占满一屏): 第一页内容到底后继续上拉翻到第二页 (回调 onDragNext),
 * 第二页内容在顶部时下拉回到第一页
 */
public class DragLayout extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private int mPage;
    private ShowNextPageNotifier mNextPageListener;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        mNextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The layout takes the spec sizes as they are and forces each child to exactly that size,
        // so every page fills the layout.
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is placed i heights down. With height 1000, page 1 spans 1000..2000 and is
            // shown at scrollY 1000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Only a change of bounds re-scrolls, which keeps the shown page aligned after a resize.
        if (changed) {
            scrollTo(0, mPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both start points are recorded here because, when a child takes the gesture,
                // onTouchEvent never sees this down event.
                mDownY = mLastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // dy is measured from the down point, so a slow drag counts once its total travel
                // passes the touch slop.
                if (Math.abs(dy) > mTouchSlop && getChildCount() > mPage) {
                    View page = getChildAt(mPage);
                    boolean up = dy < 0;
                    // The gesture is taken only at an edge: a finger moving up on page 0 when
                    // nothing visible in it can scroll further down, or moving down on page 1 when
                    // nothing can scroll further up.
                    if ((mPage == 0 && up && getChildCount() > 1 && !canScroll(page, 1))
                            || (mPage == 1 && !up && !canScroll(page, -1))) {
                        // Resetting mLastY makes the first drag step scroll only by movement after
                        // interception, not by the slop already travelled.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (smaller y) raises scrollY, and the result is clamped between
                // 0 and the top of the last page.
                int target = getScrollY() + (int) (mLastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(target, (getChildCount() - 1) * getHeight())));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = getScrollY() - mPage * getHeight();
                int page = mPage;
                // A release past a sixth of the height changes the page. With height 1200, a
                // 250-pixel pull from page 0 goes to page 1, while a 150-pixel pull springs back.
                if (Math.abs(moved) > getHeight() / 6) {
                    page = moved > 0 ? Math.min(mPage + 1, getChildCount() - 1) : Math.max(mPage - 1, 0);
                }
                showPage(page);
                return true;
            default:
                return true;
        }
    }

    private void showPage(int page) {
        boolean next = page > mPage;
        mPage = page;
        // The animation covers only what remains between the current scroll and the page top, so a
        // partial drag finishes from where the finger left off.
        int dy = page * getHeight() - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, dy, 300);
        postInvalidateOnAnimation();
        // The callback fires only when the page number rises, at the start of the animation rather
        // than its end.
        if (next && mNextPageListener != null) {
            mNextPageListener.onDragNext();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's position and requests another frame until the
        // Scroller reports that it is finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** 该页中是否有可见的 View 还能朝 direction (1 向下, -1 向上) 滚动 */
    private static boolean canScroll(View view, int direction) {
        // Only VISIBLE views count, so a hidden or gone list cannot block a page turn.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // The search goes depth first, so a scrollable view nested anywhere in the page counts.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
