/* Plain stand-in for Tencent Bugly (com.tencent.bugly, not served by any registry): crash reporting is off, nothing
 * is sent. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    /**
     * Empty here, so nothing is captured or sent; in Bugly this call starts crash capture and
     * reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
