/*
 * Applies an app language by editing the Resources configuration and remembers it under the
 * "languages_new" preference, falling back on first run to the system's top language. It also maps
 * a language code to a currency label and to an index.
 */
package com.belrifen.home.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 设置应用语言类型
     */
    public static void switchLanguage(Locale locale, Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Edits the Configuration held by these Resources and pushes it back, so strings loaded
        // afterwards through them use the new locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 初始化local
     */
    public static void initLanguage(Context context) {
        String languages = (String) Preferences.getParam(context, "languages_new", "unknown");
        //如果是初次安装 第一次启动
        if (languages.equals("unknown")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0有多语言设置获取顶部的语言
                // From API 24 the first entry of the locale list is the user's top preferred
                // language.
                languages = LocaleList.getDefault().get(0).getLanguage();
            } else {
                languages = Locale.getDefault().getLanguage();
            }
        }
        // The locale carries a language only, such as "es"; storing the code lets later launches
        // skip the system lookup.
        switchLanguage(new Locale(languages,""), context);
        Preferences.setParam(context, "languages_new", languages);
    }

    //获取货币符号
    public static String getSymbol(String lan) {
        String before = "$/£";
        // lan must be non-null, since a switch on a null String throws NullPointerException.
        switch (lan) {
            case "es":
            case "pt":
                before = "EUR";
                break;
        }
        return before;
    }

    //获取服务器位置
    public static int getServerPosition(String lan) {
        int index = 0;
        switch (lan) {
            case "pt":
                index = 6;
                break;
            case "es":
                index = 5;
                break;
        }
        return index;
    }
}
