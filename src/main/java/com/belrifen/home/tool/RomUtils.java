/*
 * Picks the status-bar mode from three sources, checked in this order: the MIUI version code read
 * through the hidden SystemProperties class, the Flyme build display string, and the SDK level.
 */
package com.belrifen.home.tool;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which way the status bar can be given dark icons: 1 MIUI, 2 Flyme, 3 Android 6+, 4 none.
 */
public class RomUtils {
    private static final int MIUI = 1;
    private static final int FLYME = 2;
    private static final int ANDROID_NATIVE = 3;
    private static final int NA = 4;

    public static int getLightStatausBarAvailableRomType() {
        // -1 stays when the property is empty or not a number, so devices without MIUI skip both
        // MIUI checks.
        int miuiCode = -1;
        try {
            miuiCode = Integer.parseInt(getSystemProperty("ro.miui.ui.version.code"));
        } catch (NumberFormatException e) {
            // not MIUI
        }
        // E.g. code 5 on SDK 23 gives 3, code 4 on any SDK gives 1, and code 5 below SDK 23 also
        // gives 1.
        if (miuiCode >= 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ANDROID_NATIVE; // MIUI 7+ on Android 6+ follows the native flag
        }
        if (miuiCode >= 4) {
            return MIUI; // MIUI 6+
        }
        if (isFlymeV4OrAbove()) {
            return FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ANDROID_NATIVE;
        }
        return NA;
    }

    private static boolean isFlymeV4OrAbove() {
        String display = Build.DISPLAY;
        if (!TextUtils.isEmpty(display) && display.contains("Flyme")) {
            for (String part : display.split(" ")) {
                // A word made of a digit from 4 to 9 followed by a dot, such as 4.1 or 6.3,
                // counts.
                if (part.matches("^[4-9]\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getSystemProperty(String name) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return "";
        }
    }
}
