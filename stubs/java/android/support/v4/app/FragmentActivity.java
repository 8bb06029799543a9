/* Stand-in for the Android support library v4 FragmentActivity (not served by any registry): a framework Activity
 * whose support fragment manager hands on to the framework's getFragmentManager(). */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, while the real one returns its own manager.
        return new FragmentManager(getFragmentManager());
    }
}
