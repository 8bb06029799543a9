/* Stand-in for the Android support library v4 ActivityCompat (not served by any registry): hands on to the
 * Activity methods of the running platform. */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23 here, while the real call also serves older platforms.
        activity.requestPermissions(permissions, requestCode);
    }
}
