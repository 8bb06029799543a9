/* Stand-in for xUtils 2 LogUtils (com.lidroid.xutils, not served by any registry): writes to the Android log. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    /**
     * Uses a fixed tag here; xUtils 2 builds the tag from the calling class and method.
     */
    public static void e(String content) {
        Log.e("xUtils", content);
    }
}
