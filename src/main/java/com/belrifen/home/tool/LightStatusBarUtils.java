/*
 * Switches the status bar icons between dark and light using one of three mechanisms chosen by the
 * value from RomUtils: two vendor window flags reached by reflection, or the platform
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. A true argument sets the flag in each route and false clears
 * it; any other type value leaves the window unchanged.
 */
package com.belrifen.home.tool;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LightStatusBarUtils {

    /****
     * 设置状态栏亮色/暗色显示
     */
    public static void setLightStatusBar(Activity activity, boolean visible) {
        int romType = RomUtils.getLightStatausBarAvailableRomType();
        switch (romType) {
            case 1:
                setMIUILightStatusBar(activity, visible);
                break;
            case 2:
                setFlymeLightStatusBar(activity, visible);
                break;
            case 3:
                setAndroidNativeLightStatusBar(activity, visible);
                break;
            default:

        }
    }

    /**
     * 设置miui的状态栏字体颜色
     */
    private static boolean setMIUILightStatusBar(Activity activity, boolean tag) {

        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class
                    .forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags",
                    int.class, int.class);
            // The mask argument is the flag itself, so true sets that bit and false clears it
            // without touching other extra flags.
            extraFlagField.invoke(activity.getWindow(),
                    tag ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean setFlymeLightStatusBar(Activity activity, boolean tag) {
        boolean result = false;

        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence null; the flags field is read from and
                // written back to the window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (tag) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes pushes the edited params to the window; without it the change
                // would not be applied.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // setSystemUiVisibility replaces the whole flag set, so in both branches any other
            // system UI flags on the decor view are cleared.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

}
