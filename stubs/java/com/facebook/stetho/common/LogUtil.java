/* Stand-in for Stetho's LogUtil (com.facebook.stetho, not served by any registry): writes to the Android log. */
package com.facebook.stetho.common;

import android.util.Log;

public class LogUtil {
    public static void e(String message) {
        Log.e("stetho", message);
    }
}
