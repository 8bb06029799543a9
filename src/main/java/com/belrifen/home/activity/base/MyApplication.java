/*
 * Sets up process-wide services when the app starts and holds state that activities reach through
 * the shared instance. onCreate runs in a fixed order: crash reporting and the logger, then the
 * push IDs (stored Baidu IDs, then JPush registration), then the xUtils database, and last the
 * device metadata parsed from "deviceInfo.xml". The push IDs share one array: slots 0 and 1 hold
 * the Baidu user and channel IDs, and slot 2 holds the JPush ID. Slot 2 is also persisted to
 * Preferences so a later launch can fall back to it. exit finishes each non-null activity in mList
 * and then ends the process.
 */
package com.belrifen.home.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.LanguageUtil;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.tool.logger.LogLevel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;
    /**
     * Slots 0 and 1 are filled by bdPush and slot 2 by jPush or setUserIdAndChannelId;
     * getUserIdAndChannelId hands out this same array.
     */
    private String[] userIdAndChannelId = new String[4];//分别包括：百度推送的userId，BaiduChannelId和JPushChannnelId
    /**
     * exit walks this list to finish each activity before the process is killed.
     */
    private List<Activity> mList = new LinkedList<>();

    /**
     * Static so any code can reach the database without the instance; it stays null until
     * createDbUtils runs in onCreate.
     */
    public static DbUtils dbUtils;

    private List<DeviceSnInfo> mDeviceSnInfos;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the rest of the setup so getInstance returns the framework-created
        // object during and after onCreate.
        instance = this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Logger keeps one stack frame per entry, hides thread info and runs at level NONE.
        ILogger.init(StaticUtils.getAppName(this))
                .methodCount(1)
                .hideThreadInfo()
                .logLevel(LogLevel.NONE);
        //读取已存储的百度推送userId和channelId
        bdPush();
        //初始化极光推送服务
        jPush();

        //初始化数据库服务
        createDbUtils();

        // Parsed last; setDeviceSnInfos can replace this list later.
        mDeviceSnInfos = StaticUtils.parse(this, "deviceInfo.xml");
    }

    private void createDbUtils() {
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
        // Version 1 and the name "userInfo.db" together identify the on-disk database that every
        // DbUtils opened from this config uses.
        daoConfig.setDbVersion(1);
        daoConfig.setDbName("userInfo.db");
        dbUtils = DbUtils.create(daoConfig);
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate loads classes that may
        // sit in secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app's chosen language after a configuration change such as a system locale
        // switch.
        LanguageUtil.initLanguage(this);
    }

    /**
     * 读取已存储的百度推送userId和channelId
     */
    private void bdPush() {
        //获取已经存储的userId和BaiduChannelId
        userIdAndChannelId[0] = (String) Preferences.getParam(this, Config.BD_PUSH_USER_ID, "");
        // The "" default leaves the slots empty rather than null when nothing has been stored yet.
        userIdAndChannelId[1] = (String) Preferences.getParam(this, Config.BD_PUSH_CHANNEL_ID, "");
    }

    /**
     * 初始化极光推送服务
     */
    private void jPush() {
        //关闭调试日志
        JPushInterface.setDebugMode(false);
        //初始化JPush
        JPushInterface.init(getApplicationContext());
        userIdAndChannelId[2] = JPushInterface.getRegistrationID(getApplicationContext());
        // The fresh registration ID is kept and persisted only if it is non-null and not
        // "developer-default"; otherwise the last stored ID is used, or "" if none exists.
        if (userIdAndChannelId[2] != null && !userIdAndChannelId[2].equals("developer-default")) {
            Preferences.setParam(this, Config.JPUSH_CHANNEL_ID, userIdAndChannelId[2]);
        } else {
            userIdAndChannelId[2] = (String) Preferences.getParam(this, Config.JPUSH_CHANNEL_ID, "");
        }
    }

    /**
     * 获取当前Application实例
     */
    public static synchronized MyApplication getInstance() {
        // Normally returns the instance set in onCreate; the null branch builds an object
        // directly.
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public void exit() {
        try {
            if (mList != null) {
                for (Activity activity : mList) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the process ends even if finishing an activity throws.
            System.exit(0);
        }
    }

    /**
     * 得到已经存储的数据
     * index:0 百度userId
     * index:1 百度channelId
     * index:2 极光channelId
     *
     * @return 返回userIdAndChannelId
     */
    public String[] getUserIdAndChannelId() {
        // Returns the field itself, so a caller's writes change the application's copy.
        return userIdAndChannelId;
    }

    public void setUserIdAndChannelId(String jpushChannelId) {
        userIdAndChannelId[2] = jpushChannelId;
        // Persists under the same key that jPush reads as its fallback on the next launch.
        Preferences.setParam(this, Config.JPUSH_CHANNEL_ID, userIdAndChannelId[2]);
    }

    public void setDeviceSnInfos(List<DeviceSnInfo> deviceSnInfos) {
        mDeviceSnInfos = deviceSnInfos;
    }

    public List<DeviceSnInfo> getDeviceSnInfos() {
        return mDeviceSnInfos;
    }
}
