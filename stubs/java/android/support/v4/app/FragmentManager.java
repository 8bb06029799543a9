/* Stand-in for the Android support library v4 FragmentManager (not served by any registry): hands on to the
 * framework's android.app.FragmentManager. */
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment f = manager.findFragmentByTag(tag);
        return f instanceof Fragment ? (Fragment) f : null;
    }
}
