/* Stand-in for the Android support library v7 RecyclerView (com.android.support:recyclerview-v7, not served by any
 * registry): a ViewGroup holding one ViewHolder per item of its Adapter (no recycling), bound at the next layout after
 * setAdapter or a notify call, laid out as its LayoutManager says (list or grid, vertical or horizontal), scrolled by
 * dragging or to bring a row into sight, with ItemDecorations and OnScrollListeners. */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and binds a view for every adapter item at the next measure after a change, measures and
 * places all of them in lines of spans, and scrolls by moving its own scroll offset; the support
 * library instead recycles a few views, lays out only those in sight and animates changes.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean dirty, dragging;
    private float last;
    private int content, crossUsed, pendingScroll = -1;
    /* Visible range, as of the last layout or scroll; with no children laid out it is no position, as the real one
     * takes it before each layout, so a layout reports onScrolled(0, 0) only when it changes the range. */
    private int firstVisible = NO_POSITION, lastVisible = NO_POSITION;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.view = null;
        this.adapter = adapter;
        // Only the RecyclerView last given this adapter hears its notify calls, whereas a real
        // adapter keeps a list of observers and can serve several RecyclerViews at once.
        if (adapter != null) adapter.view = this;
        removeAllViews();
        holders.clear();
        firstVisible = lastVisible = NO_POSITION;
        changed();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        // A null layout manager throws here, while the real one accepts null.
        layout.view = this;
        requestLayout();
    }

    /** Item changes show at once, without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Only a hint for the real one's optimisations. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Brings the item to the start, as far as the content allows, at the next layout. */
    public void scrollToPosition(int position) {
        pendingScroll = position;
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        // Jumps at the next layout with no animation, unlike the real smooth scroll.
        scrollToPosition(position);
    }

    void changed() {
        dirty = true;
        requestLayout();
    }

    private boolean vertical() {
        return layout == null || layout.vertical();
    }

    @SuppressWarnings("unchecked")
    private void bind() {
        dirty = false;
        int n = adapter == null ? 0 : adapter.getItemCount();
        if (holders.size() > n) {
            removeViewsInLayout(n, holders.size() - n);
            for (ViewHolder gone : holders.subList(n, holders.size())) gone.position = NO_POSITION;
            holders.subList(n, holders.size()).clear();
        }
        for (int i = 0; i < n; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.type != type) {
                if (holder != null) {
                    removeViewsInLayout(i, 1);
                    holder.position = NO_POSITION;
                }
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
                if (i < holders.size()) holders.set(i, holder);
                else holders.add(holder);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                addViewInLayout(holder.itemView, i, lp != null ? lp : generateDefaultLayoutParams());
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
    }

    /** Measures (and with place, lays out) the items in lines of spans; returns the content length on the main axis. */
    private int arrange(int cross, boolean place) {
        boolean v = vertical();
        int spans = layout.spans(), cell = cross / spans, used = spans, line = 0;
        int pos = v ? getPaddingTop() : getPaddingLeft(), start = v ? getPaddingLeft() : getPaddingTop();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Rect offsets = new Rect(), sum = new Rect();
        crossUsed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int span = Math.min(spans, layout.spanSize(i));
            if (used + span > spans) {
                pos += line;
                line = 0;
                used = 0;
            }
            sum.setEmpty();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, i, this);
                sum.set(sum.left + offsets.left, sum.top + offsets.top, sum.right + offsets.right, sum.bottom + offsets.bottom);
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int mx = lp.leftMargin + lp.rightMargin + sum.left + sum.right;
            int my = lp.topMargin + lp.bottomMargin + sum.top + sum.bottom;
            int exact = MeasureSpec.makeMeasureSpec(cell * span, MeasureSpec.EXACTLY);
            child.measure(getChildMeasureSpec(v ? exact : free, mx, lp.width), getChildMeasureSpec(v ? free : exact, my, lp.height));
            int x = (v ? start + used * cell : pos) + lp.leftMargin + sum.left;
            int y = (v ? pos : start + used * cell) + lp.topMargin + sum.top;
            if (place) child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            line = Math.max(line, v ? child.getMeasuredHeight() + my : child.getMeasuredWidth() + mx);
            crossUsed = Math.max(crossUsed, used * cell + (v ? child.getMeasuredWidth() + mx : child.getMeasuredHeight() + my));
            used += span;
        }
        return pos + line + (v ? getPaddingBottom() : getPaddingRight());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) bind();
        if (layout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean v = vertical();
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        int main = arrange(v ? w - getPaddingLeft() - getPaddingRight() : h - getPaddingTop() - getPaddingBottom(), false);
        int cross = crossUsed + (v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(v ? cross : main, widthSpec), resolveSize(v ? main : cross, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) return;
        boolean v = vertical();
        content = arrange(v ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom(), true);
        if (pendingScroll >= 0 && pendingScroll < getChildCount()) {
            View child = getChildAt(pendingScroll);
            scrollTo(child.getLeft() - getPaddingLeft(), child.getTop() - getPaddingTop());
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
        pendingScroll = -1;
        if (updateVisible()) scrolled(0, 0);
    }

    /** Scrolls along the main axis only, within the content. */
    @Override
    public void scrollTo(int x, int y) {
        // The real RecyclerView's scrollTo only logs a warning and does nothing; here it sets the
        // view's own scroll offset, so getScrollX or getScrollY grows as the list scrolls instead
        // of staying 0.
        boolean v = vertical();
        int max = Math.max(0, content - (v ? getHeight() : getWidth()));
        super.scrollTo(v ? 0 : Math.max(0, Math.min(x, max)), v ? Math.max(0, Math.min(y, max)) : 0);
    }

    /** Lets canScrollVertically (pull to refresh, DragLayout) see how far the list scrolls. */
    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? content : super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateVisible();
        scrolled(l - oldl, t - oldt);
    }

    private void scrolled(int dx, int dy) {
        for (int i = 0; i < scrollListeners.size(); i++) scrollListeners.get(i).onScrolled(this, dx, dy);
    }

    /** Recomputes the positions of the first and last items in view; tells whether they changed. */
    private boolean updateVisible() {
        boolean v = vertical();
        int first = NO_POSITION, last = NO_POSITION, from = v ? getScrollY() : getScrollX(), to = from + (v ? getHeight() : getWidth());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((v ? child.getBottom() : child.getRight()) > from && (v ? child.getTop() : child.getLeft()) < to) {
                if (first < 0) first = i;
                last = i;
            }
        }
        boolean changed = first != firstVisible || last != lastVisible;
        firstVisible = first;
        lastVisible = last;
        return changed;
    }

    int lastVisible() {
        return lastVisible;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    /** A drag along the main axis past the touch slop scrolls the content, when there is more than fits. */
    private boolean drag(MotionEvent event) {
        boolean v = vertical();
        float at = v ? event.getY() : event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            last = at;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && (dragging || Math.abs(at - last) > touchSlop && content > (v ? getHeight() : getWidth()))) {
            if (dragging) scrollBy(v ? 0 : (int) (last - at), v ? (int) (last - at) : 0);
            dragging = true;
            last = at;
        }
        return dragging;
    }

    /** Scrolls the least that brings a rectangle of a child into sight (a view in a row asked to be shown). */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        boolean v = vertical();
        int from = v ? child.getTop() - child.getScrollY() + rect.top - getScrollY() : child.getLeft() - child.getScrollX() + rect.left - getScrollX();
        int to = from + (v ? rect.height() : rect.width()), size = v ? getHeight() : getWidth();
        int d = to > size ? Math.min(to - size, from) : Math.min(from, 0);
        if (d != 0) scrollBy(v ? 0 : d, v ? d : 0);
        return d != 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decoration : decorations) decoration.onDraw(canvas, this);
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /* Every notify rebinds all items at the next layout. */
        public final void notifyDataSetChanged() {
            if (view != null) view.changed();
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION, type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // Keeps the old position after a notify until the next measure rebinds, whereas the
            // real one gives NO_POSITION while a data set change is pending.
            return position;
        }
    }

    /** Orientation and spans come from the subclasses (LinearLayoutManager, GridLayoutManager). */
    public abstract static class LayoutManager {
        RecyclerView view;

        boolean vertical() {
            return true;
        }

        int spans() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
