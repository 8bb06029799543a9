/* Stand-in for the Android support library v4 ViewPager (not served by any registry): shows the current page of its
 * PagerAdapter and, as the real one's default offscreen limit, keeps the page on each side of it, out of sight;
 * setCurrentItem or a horizontal swipe changes the page and tells the OnPageChangeListeners. */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private final Map<Integer, Object> pages = new HashMap<>();
    private int current;
    private final int touchSlop;
    private float downX, downY;
    private boolean swiping;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (!pages.isEmpty()) {
            for (Map.Entry<Integer, Object> kept : pages.entrySet()) this.adapter.destroyItem(this, kept.getKey(), kept.getValue());
            this.adapter.finishUpdate(this);
            pages.clear();
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) show(0);
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && !pages.isEmpty()) return;
        // The page changes at once in this stub, whereas the support ViewPager's setCurrentItem
        // scrolls smoothly to it after the first layout.
        show(item);
        // onPageScrolled and onPageScrollStateChanged are never called in this stub, unlike the
        // support ViewPager, which reports them while pages scroll.
        if (listener != null) listener.onPageSelected(item);
        for (OnPageChangeListener l : listeners) l.onPageSelected(item);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void show(int item) {
        if (adapter.getCount() == 0) return;
        current = item;
        for (Iterator<Map.Entry<Integer, Object>> i = pages.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<Integer, Object> kept = i.next();
            if (Math.abs(kept.getKey() - item) > 1) {
                adapter.destroyItem(this, kept.getKey(), kept.getValue());
                i.remove();
            }
        }
        for (int at : new int[]{item, item - 1, item + 1}) { // in the real one's order
            if (at >= 0 && at < adapter.getCount() && !pages.containsKey(at)) pages.put(at, adapter.instantiateItem(this, at));
        }
        adapter.setPrimaryItem(this, item, pages.get(item));
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) place(getChildAt(i));
    }

    /** A fragment's view comes when its host starts. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        place(child);
    }

    /** Only the current page is on screen. */
    private void place(View page) {
        page.setVisibility(adapter != null && adapter.isViewFromObject(page, pages.get(current)) ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipe(event);
        return true;
    }

    /** A horizontal drag past the touch slop turns to the next (leftwards) or previous page when the finger lifts. */
    private boolean swipe(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger turns exactly one page here, with no dragging of pages and no
                // velocity check. The support ViewPager moves the pages with the finger and picks
                // the target page from distance and fling velocity.
                if (swiping) setCurrentItem(current + (dx < 0 ? 1 : -1));
                swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return swiping;
    }
}
