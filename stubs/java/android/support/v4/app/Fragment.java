/* Stand-in for the Android support library v4 Fragment (com.android.support:support-fragment, not served by any
 * registry): the framework's android.app.Fragment, which does the lifecycle, views, arguments, results and permissions. */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
