/* Stand-in for the Android support library v7 LinearLayoutManager (not served by any registry): a RecyclerView's
 * items in one column (VERTICAL) or one row (HORIZONTAL). */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (view != null) view.requestLayout();
    }

    /** The adapter position of the last item at least partly in view, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return view == null ? RecyclerView.NO_POSITION : view.lastVisible();
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }
}
