/* Stand-in for the Android support library v4 SwipeRefreshLayout (not served by any registry): a layout around its
 * content; pulling down while the content is at its top calls the OnRefreshListener; while refreshing it draws the
 * progress disc in the colours set. */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Watches touches itself and, once a pull from the content's top ends far enough down, sets
 * refreshing and calls the listener; unlike the support library, nothing moves or is drawn during
 * the pull, and the size set is stored but never used in drawing.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public static final int DEFAULT = 1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing, pulling;
    private float downY;
    private int size = DEFAULT;
    private int background = Color.WHITE;
    private int[] colors = {Color.BLACK};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final float density;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    /** Kotlin's {@code size = …} needs a getter besides the setter. */
    public int getSize() {
        return size;
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colors.length; i++) colors[i] = getContext().getColor(colorResIds[i]);
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
        setProgressBackgroundColorSchemeColor(getContext().getColor(colorRes));
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        background = color;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pull(event);
        return true;
    }

    /** A downward drag past the touch slop from the content's top; let go 64dp down, it refreshes. */
    private boolean pull(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getChildAt(0);
                if (!pulling && isEnabled() && !refreshing && dy > touchSlop
                        && (content == null || !content.canScrollVertically(-1))) pulling = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && dy > 64 * density) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing) return;
        float r = 20 * density, x = getWidth() / 2f, y = 16 * density + r;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawCircle(x, y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        // Only the first colour of the scheme is used, as a fixed three-quarter arc, whereas the
        // support library's spinner turns and steps through all the scheme colours.
        paint.setColor(colors[0]);
        canvas.drawArc(x - r / 2, y - r / 2, x + r / 2, y + r / 2, -90, 270, false, paint);
    }
}
