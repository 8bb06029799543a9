/* Stand-in for the Android support library v7 DefaultItemAnimator (not served by any registry): this RecyclerView
 * shows item changes at once, so there is nothing to animate. */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
