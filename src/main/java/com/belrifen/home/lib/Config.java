/*
 * Holds app-wide constants and mutable static state: server endpoints, device name prefixes,
 * firmware version numbers, UDP ports, and shared color, scene and preference data. getNewVer and
 * getUpdateFirmware take a device identifier and use DeviceUtil's decoders for device type and
 * network-setup type. From these, getNewVer picks a target version number and getUpdateFirmware
 * picks a raw firmware resource id. Both branch first on device type, then on setup type, and
 * return 0 for unmatched types. Every static field is shared across the whole process, so a write
 * from one screen is seen by all others.
 */
package com.belrifen.home.lib;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.ViewGroup;

import com.belrifen.home.R;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;

import java.util.ArrayList;

public class Config {

    /**
     * 服务器地址
     */
    public static final String MAIN_SERVER_URL = "https://server.vendor.example/services/ajax.html";
    /**
     * 服务器地址
     */
    public static String SERVER_URL = "https://server.vendor.example/services/ajax.html";
    /**
     * 服务器UDP地址
     */
    public static final String MAIN_SERVER_URL_UDP = "server.vendor.example";

    public static final String CROP_CACHE_FOLDER = "ENERGEEKS";
    /**
     * 设备信息存储XML文件
     */
    public static final String DEVICE_INFO_XML = "deviceInfo.xml";
    /**
     * WIFI-电源类型标识
     */
    public static final String POWER_PLUG = "Belrifen-Plug";
    /**
     * WIFI-LED灯类型标识
     */
    public static final String AP_BULB = "SmartBulb-";
    /**
     * WIFI-排插类型标识
     */
    public static final String POWER_STRIP = "Belrifen-Strip";
    /**
     * WIFI-LED灯带类型标识
     */
    public static final String AP_STRIP = "SmartStrip-";
    /**
     * EasyLink-电源类型标识
     */
    public static final String AP_PLUG = "SmartPlug";
    /**
     * EasyLink-WifiSense类型标识
     */
    public static final String AP_SENSE = "SmartSense-";
    /**
     * EasyLink-灯带类型标识
     */
    public static final String AP_LIGHT_STRIP = "LightStrip-";
    /**
     * 注册者标识
     */
    public static final int REGISTER_OEM = 25;
    public static final int CMD_SET_EFF = 1014;
    /**
     * BAIDU推送信道ID
     */
    public static String BD_PUSH_CHANNEL_ID = "BdPushChannelId";
    /**
     * BAIDU推送账号
     */
    public static String BD_PUSH_USER_ID = "BdPushUserId";
    /**
     * JPUSH信道ID
     */
    public static String JPUSH_CHANNEL_ID = "JPushChannelId";
    /**
     * WIFI-电源-Version1.xx
     */
    public static final float AP_PLUG_VERSION_ONE = 3.29F;
    /**
     * WIFI-电源-Version6.xx
     */
    public static final float AP_PLUG_VERSION_SIX = 3.49F;
    /**
     * WIFI-音乐灯版本
     */
    public static final float AP_MELODY_LIGHT_VERSION = 3.5F;
    /**
     * EasyLink-电源-Version1.xx
     */
    private static final float EASY_LINK_PLUG_VERSION_ONE = 0.0F;
    private static final float EASY_LINK_PLUG_VERSION_TWO = 0.0F;
    private static final float EASY_LINK_POWER_SWITCH_VERSION_ONE = 0.0F;
    /**
     * EasyLink-电源-Version4.xx
     */
    private static final float EASY_LINK_PLUG_VERSION_FOUR = 5.07F;
    /**
     * EasyLink-电源-Version1.xx 8_4版本
     */
    private static final float EASY_LINK_PLUG_VERSION_ONE_VERSION_8_LOCATION_4 = 5.07F;
    /**
     * EasyLink-电源-Version6.xx
     */
    private static final float EASY_LINK_PLUG_VERSION_SIX = 5.12F;
    /**
     * EasyLink-灯泡
     */
    private static final float EASY_LINK_BULB_VERSION = 5.05F;
    /**
     * EasyLink-灯泡
     */
    private static final float EASY_LINK_BULB_VERSION_RGB = 0.0F;
    /**
     * EasyLink-电源-Version4.xx 7_1版本
     */
    private static final float EASY_LINK_PLUG_VERSION_FOUR_7_LOCATION_1 = 0.0F;
    /**
     * EasyLink-智能条版本
     */
    private static final float EASY_LINK_BULB_VERSION_STRIP = 5.05F;
    /**
     * EasyLink-WifiSense版本
     */
    private static final float EASY_LINK_SENSOR_VERSION = 5.02F;
    /**
     * SmartLink-电源版本
     */
    private static final float SMART_LINK_PLUG_VERSION_ONE = 5.05F;
    /**
     * SmartLink-电源版本
     */
    private static final float SMART_LINK_PLUG_VERSION_SIX = 5.00f;
    /**
     * SmartLink-智能传感器版本
     */
    private static final float SMART_LINK_SENSOR_VERSION_9_LOCATION_1 = 6.04f;
    /**
     * SmartLink-智能传感器版本
     */
    private static final float SMART_LINK_SENSOR_VERSION_9_LOCATION_2 = 6.04f;
    /**
     * 睡眠灯-音乐灯种类标识
     */
    public static final String MELODY_LIGHT = "MelodyLight";
    /**
     * 局域网UDP控制版本
     */
    public static final float UDP_CONTROL_VERSION = 5.00f;
    public static final int UDP_PORT = 8888;
    public static final int UDP_PORT1 = 5000;
    public static final int UDP_PORT3 = 8890;

    /**
     * 睡眠灯-音乐灯种模式标识
     */
    public static final int MODE_COLOR = 0;
    /**
     * The mode codes run as consecutive ints 0 to 4 after MODE_COLOR; a new mode needs a value
     * that is not already used.
     */
    public static final int MODE_SUNLIGHT = 1;
    public static final int MODE_RANDOM_LIGHT = 2;
    public static final int MODE_CANDLE_LIGHT = 3;
    public static final int MODE_BURST_LIGHT = 4;
    /*本地模式*/
    public static boolean isLocalMode = false;
    /* 判断是否查询LoginKey失败 */
    public static boolean isQueryLoginKey = false;

    /**
     * 集合类
     */
    public static ArrayList<colorlist> colorlist = new ArrayList<Config.colorlist>();
    /**
     * 存在SP中的数据
     */
    public static SharedPreferences sharedPreferences = null;
    /**
     * 图片背景路径
     */
    public static String picpath = "null";
    /**
     * Static handlers start as null until something assigns them; any use must allow for null.
     */
    public static Handler colorHandler = null;
    public static Handler colorChooseHandler = null;
    /**
     * A single Scenelight instance, created at class load, so every reader sees the same mutable
     * fields.
     */
    public static Scenelight sScenelight = new Config.Scenelight();
    public static int WIFI_LIGHT_MODE = 0;
    /* 缓存 */
    public static ViewGroup.LayoutParams clrlay;

    /**
     * Each new entry starts with color -1 and br 200 until its fields are written.
     */
    public static class colorlist {
        public int color = -1;
        public int br = 200;
    }

    /**
     * Writes the path under "picpath" only if sharedPreferences has been assigned; otherwise
     * nothing happens. The static picpath field is not changed here, and commit writes
     * synchronously.
     */
    public static void savepath(String path) {

        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("picpath", path);
            edit.commit();
        }

    }

    /**
     * True only when the identifier is longer than four characters and either starts with one of
     * five three-letter prefixes, ends with "_admin" or contains "CMW". "SWP1234" gives true,
     * while "SWP1" gives false despite the prefix because its length is 4. A null mac throws.
     */
    public static boolean isBelrifenDevice(String mac) {
        int len = mac.length();
        boolean isBelrifen = false;
        if (len > 4) {
            String str = mac.substring(0, 3);
            isBelrifen = "SWP".equals(str) || "SWW".equals(str) || "SRP".equals(str) || "SRW".equals(str) || "SPW".equals(str) || mac.endsWith("_admin") || mac.contains("CMW");
        }
        return isBelrifen;
    }

    /**
     * Picks a version by device type, then by setup route from netType, where the inline notes
     * give 0 as AP, 1 as Smartlink and 2 as scan-code. For example, a POWER_PLUG with netType 2
     * and netTypeCode 4 gets 5.07F, and with any other code it gets EASY_LINK_PLUG_VERSION_ONE.
     */
    public static float getNewVer(String mac) {
        // 获取版本号
        float ver = 0;
        int type = DeviceUtil.Companion.getDeviceType(mac);
        int netType = DeviceUtil.Companion.getDeviceAddNetType(mac);
        DeviceUtil.Companion.getDeviceHardwareVersion(mac);
        int netTypeCode = DeviceUtil.Companion.getDeviceAddNetTypeCode(mac);
        // netTypeCode and isNoWattChip only decide the result for scan-code plugs and for plug and
        // strip types whose netType is outside 0 to 2.
        boolean isNoWattChip = DeviceUtil.Companion.isNoWattChip(mac);

        // 1.Smartwifi设备
        if (type == DeviceType.SENSOR) {
            // For sensors, any netType other than 1 or 2 falls to the AP branch and gets
            // AP_MELODY_LIGHT_VERSION.
            if (netType == 1) {// Smartlink配网
                ver = SMART_LINK_SENSOR_VERSION_9_LOCATION_1;
            } else if (netType == 2) {// 扫码配网
                ver = EASY_LINK_SENSOR_VERSION;
            } else {// AP配网
                ver = AP_MELODY_LIGHT_VERSION;
            }
        }

        // 2.三孔智能插座
        else if (type == DeviceType.POWER_PLUG) {
            if (netType == 0) {// AP配网
                ver = AP_PLUG_VERSION_ONE;
            } else if (netType == 1) {// Smartlink配网
                ver = SMART_LINK_PLUG_VERSION_ONE;
            } else if (netType == 2) {// 扫码配网
                ver = netTypeCode == 4 ? EASY_LINK_PLUG_VERSION_ONE_VERSION_8_LOCATION_4 : EASY_LINK_PLUG_VERSION_ONE;
            } else if (netTypeCode == 4 && !isNoWattChip) {
                ver = EASY_LINK_PLUG_VERSION_FOUR;
            }
        }

        // 3.十孔智能排插
        else if (type == DeviceType.POWER_STRIP) {
            if (netType == 0) {// AP配网
                ver = AP_PLUG_VERSION_SIX;
            } else if (netType == 1) {// Smartlink配网
                ver = SMART_LINK_PLUG_VERSION_SIX;
            } else if (netType == 2) {// 扫码配网
                ver = EASY_LINK_PLUG_VERSION_SIX;
            } else if (netTypeCode == 4 && !isNoWattChip) {
                ver = EASY_LINK_PLUG_VERSION_FOUR;
            }
        }

        // 其他插座
        else if (type == DeviceType.POWER_STRIP_FOUR) {
            // This type gets a version only with setup code 4 and without the no-watt-chip flag;
            // otherwise the result is 0.
            if (netTypeCode == 4 && !isNoWattChip) {
                ver = EASY_LINK_PLUG_VERSION_FOUR;
            }
        }

        // 4.智能灯泡
        else if (type == DeviceType.SMART_BULB) {
            ver = EASY_LINK_BULB_VERSION;
        }

        // 5.智能灯带
        else if (type == DeviceType.SMART_STRIP) {
            ver = EASY_LINK_BULB_VERSION_STRIP;
        }

        // 6.智能睡眠灯
        else if (type == DeviceType.MELODY_LIGHT) {
            ver = AP_MELODY_LIGHT_VERSION;
        } else {
            ver = 0;
        }

        // A result of 0 means no version matched this identifier.
        return ver;
    }

    /**
     * Picks a raw firmware resource with the same type-then-setup branching as getNewVer. Here
     * sensors also branch on hardware version. Plug and strip types with netType outside 0 to 2
     * always get easylink_switch4, whatever their setup code or chip flag.
     */
    public static int getUpdateFirmware(String mac) {
        // 获取固件资源ID
        int version = 0;
        int type = DeviceUtil.Companion.getDeviceType(mac);
        int netType = DeviceUtil.Companion.getDeviceAddNetType(mac);
        int hardWareVersion = DeviceUtil.Companion.getDeviceHardwareVersion(mac);
        DeviceUtil.Companion.getDeviceAddNetTypeCode(mac);
        DeviceUtil.Companion.isNoWattChip(mac);

        // 1.Smartwifi设备
        if (type == DeviceType.SENSOR) {
            if (netType == 1) {// Smartlink配网
                // Hardware version 2 selects the location_2 image; any other value selects
                // location_1.
                if (hardWareVersion == 2) {
                    version = R.raw.smartlink_sensor_9_location_2;
                } else {
                    version = R.raw.smartlink_sensor_9_location_1;
                }
            } else if (netType == 2) {// 扫码配网
                version = R.raw.smartlink_sensor_ez;
            } else {// AP配网
                version = R.raw.ap_musiclight;
            }
        }

        // 2.三孔智能插座
        else if (type == DeviceType.POWER_PLUG) {
            if (netType == 0) {// AP配网
                version = R.raw.ap_switch1;
            } else if (netType == 1) {// Smartlink配网
                version = R.raw.smartlink_switch1;
            } else if (netType == 2) {// 扫码配网
                // Every scan-code plug gets this image, whatever its netTypeCode.
                version = R.raw.easylink_switch1_8_location_4;
            } else {
                version = R.raw.easylink_switch4;
            }
        }

        // 3.十孔智能排插
        else if (type == DeviceType.POWER_STRIP) {
            if (netType == 0) {// AP配网
                version = R.raw.ap_switch6;
            } else if (netType == 1) {// Smartlink配网
                version = R.raw.smartlink_switch6;
            } else if (netType == 2) {// 扫码配网
                version = R.raw.easylink_switch6;
            } else {
                version = R.raw.easylink_switch4;
            }
        }

        // 其他插座
        else if (type == DeviceType.POWER_STRIP_FOUR) {
            version = R.raw.easylink_switch4;
        }

        // 4.智能灯泡
        else if (type == DeviceType.SMART_BULB) {
            version = R.raw.easylink_smart_bulb;
        }

        // 5.智能灯带
        else if (type == DeviceType.SMART_STRIP) {
            version = R.raw.easylink_smart_strip;
        }

        // 6.智能睡眠灯
        else if (type == DeviceType.MELODY_LIGHT) {
            version = R.raw.ap_musiclight;
        } else {
            version = 0;
        }

        // Unmatched types return 0, which Android never uses as a real resource id.
        return version;
    }

    /**
     * Plain holder of the current scene-light settings; fields start as empty or 0 and are written
     * directly through the shared instance.
     */
    public static class Scenelight {
        public String addr = "";
        public int scenemode = 0;
        public int color = 0;
        public int br = 0;
        public int style = 0;
        public int x = 0;
        public int y = 0;
        public int tempColor = 0;
    }
}
