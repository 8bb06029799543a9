/* Stand-in for the Android support library v4 FragmentManager (not served by any registry): hands on to the
 * framework's android.app.FragmentManager. The support library has a manager of its own, so its tags are kept apart
 * from the framework's (TAGS prefix): Glide keeps one fragment of each kind under the same tag. */
package android.support.v4.app;

public class FragmentManager {
    static final String TAGS = "support:";
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        // Looks up TAGS + tag, while the real manager looks up the tag as given.
        android.app.Fragment f = manager.findFragmentByTag(TAGS + tag);
        return f instanceof Fragment ? (Fragment) f : null;
    }
}
