/*
 * Converts server and device JSON responses into the app's bean objects and checks response status
 * codes. Small wrappers around org.json lookups return "", -1, an empty object or null instead of
 * throwing, and Gson helpers turn single objects and arrays into typed objects and lists. Status
 * checking reads "code": 200 passes, 401 and 201 start the session token service (201 may also
 * replace the server address kept in Config and Preferences), and 400 or 500 show toasts. Domain
 * parsers mostly read the "data" member and either return new lists or update DeviceInfo objects
 * the caller passes in, such as plug readings, sensor details and schedule display values. Most
 * parsers catch JSONException themselves and return whatever they filled in before the failure.
 */
package com.belrifen.home.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.stetho.common.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrifen.home.R;
import com.belrifen.home.activity.sensor.SensorDetailsInfoAlarmState;
import com.belrifen.home.bean.ApSignal;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.LightStateInfo;
import com.belrifen.home.bean.PowerPlugInfo;
import com.belrifen.home.bean.RandomGeneratorInfo;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.ScheduleInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.TimerInfo;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.bean.camera.MotionDetectionInfo;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.bean.device.SceneBean;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.lib.Config;
import com.belrifen.home.service.SessionTokenService;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParseUtils {

    /**
     * Parses the text again on every call. optString gives "" for an absent key, and text that is
     * not a JSON object also ends in "", so callers cannot tell a missing key from bad input.
     */
    public static String getString(String json, String tag) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null object makes optString throw NullPointerException, which the catch turns into "".
     */
    public static String getString(JSONObject json, String tag) {
        try {
            return json.optString(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * optInt gives 0 when the key is absent or not numeric. Only text that fails to parse as an
     * object reaches the -1 fallback, so 0 and -1 mean different failures.
     */
    public static int getInt(String json, String tag) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optInt(tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses the throwing getJSONObject, so a missing or non-object member is replaced by a new
     * empty JSONObject. Callers can then chain opt lookups on the result without null checks.
     */
    public static JSONObject getJSONObject(JSONObject json, String data) {
        try {
            return json.getJSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Same contract as the String overload, except that a null object gives -1 through the caught
     * NullPointerException.
     */
    public static int getInt(JSONObject json, String tag) {
        try {
            return json.optInt(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getResponseMsg(JSONObject json) {
        return getString(json, "msg");
    }

    /**
     * Shows toasts for 400 and 500 codes by default.
     */
    public static boolean isSuccessRequest(Context context, JSONObject json) {
        return isSuccessRequest(context, true, json);
    }

    /**
     * Returns true only for code 200. A missing "code" reads as 0 and gives a silent false. Any
     * exception thrown inside, for example a 201 reply without a "data" object, is swallowed and
     * also gives false. The null-response toast is shown even when isShowToast is false.
     */
    public static boolean isSuccessRequest(Context context, boolean isShowToast, JSONObject json) {
        try {
            if (json == null) {
                Toast.makeText(context, R.string.net_is_normal, Toast.LENGTH_LONG).show();
                return false;
            } else {
                int code = json.optInt("code");
                // 401 and 201 both mean the session must be renewed. They return false before the
                // toast branch, so no error toast appears for them.
                if (code == 401 || code == 201) {
                    if (code == 201) {
                        JSONObject dataObj = json.optJSONObject("data");
                        String url = dataObj.optString("url");
                        // An empty url, or one equal to the fixed default address, leaves the
                        // current server address unchanged. Any other value becomes the global
                        // server URL and is saved under the current account's preference key.
                        if (!url.equals("") && !url.equals("https://server.home-hub.example/services/ajax.html")) {
                            Config.SERVER_URL = url;
                            Preferences.setParam(context, BelrifenData.getInstance().getAccount(context), Config.SERVER_URL);
                        }
                    }
                    // Runs after the address update, so Config already holds any new URL when the
                    // token service is started.
                    context.startService(new Intent(context, SessionTokenService.class));
                    return false;
                }

                if (code == 200) {
                    return true;
                } else {
                    // Codes other than 200, 201, 400, 401 and 500 return false without any toast.
                    if (isShowToast) {
                        if (400 == code) {
                            Tip.showToast(context, R.string.request_failed);
                        } else if (500 == code) {
                            Tip.showToast(context, R.string.device_off_line);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Whitespace-only text counts as blank, so fromJson returns null for "   " as well as for null
     * and "".
     */
    private static boolean isBlank(String str) {
        return (str == null || "".equals(str.trim()));
    }

    /**
     * Null or "" gives null, but whitespace-only text goes on to the JSONArray parser. Each
     * element must be a JSON object. A non-object element throws and stops the loop, so the list
     * holds only the items converted before it, and it is empty if the array itself fails to
     * parse.
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T> cls) {
        if (json == null || "".equals(json)) {
            return null;
        }
        ArrayList<T> object = new ArrayList<T>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements that Gson cannot map come back from fromJson as null and are still
                // added, so the list may contain null entries.
                T t = fromJson(jsonArray.getJSONObject(i).toString(), cls);
                object.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Builds a new Gson for each call. Any Gson failure is logged, with the offending JSON as the
     * log tag, and turned into null, so callers must null-check the result.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (isBlank(json)) {
            return null;
        }

        Gson gson = new GsonBuilder().create();
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.e(json + " 无法转换为 " + cls.getName() + " 对象!", e.getMessage());
            return null;
        }
    }


    /**
     * Reads the user fields from the response's "data" object. When "data" is absent,
     * getJSONObject supplies an empty object and the first getString throws. Fields are set in
     * order, so a missing key keeps every field set before it and leaves later ones unset.
     */
    public static UserInfo parseUserInfo(JSONObject mJsonObject) {

        UserInfo userInfo = new UserInfo();
        JSONObject data = JSONParseUtils.getJSONObject(mJsonObject, "data");
        try {
            userInfo.setShowName(data.optString("id"));
            userInfo.setShowName(data.getString("name"));
            userInfo.setRegid(data.getString("regid"));
            userInfo.setUserIcon(data.getString("avatar"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Passes no previous list, so no locally held values are carried over.
     */
    public static List<DeviceInfo> parseDeviceLists(JSONObject jsonObject) {
        return parseDeviceLists(jsonObject, null);
    }

    /**
     * Rebuilds the device list from data.dev, drops old-firmware devices of three types, carries
     * over locally held state from a previous list, and sets type and update information. A
     * JSONException stops the loop and returns the devices added so far.
     */
    public static List<DeviceInfo> parseDeviceLists(JSONObject jsonObject, List<DeviceInfo> oldDeviceLists) {
        List<DeviceInfo> newDeviceInfos = new ArrayList<DeviceInfo>();
        try {

            JSONObject dataObj = jsonObject.optJSONObject("data");
            JSONArray deviceArr = dataObj.optJSONArray("dev");
            Gson gson = new GsonBuilder().create();
            for (int i = 0; i < deviceArr.length(); i++) {
                DeviceInfo newDeviceInfo = gson.fromJson(deviceArr.get(i).toString(), DeviceInfo.class);
                String sn = newDeviceInfo.getSn();
                // Because && binds tighter than ||, a device is dropped only when its version is
                // below 2.2 and its type is power plug, power strip or melody light. For example,
                // a plug at "2.1" is dropped, a plug at "2.2" is kept, and another type at "1.0"
                // is kept. A version string that is not a number makes Float.valueOf throw
                // NumberFormatException, which the JSONException handler does not catch.
                if (!(Float.valueOf(newDeviceInfo.getVer()) < 2.2)
                        || DeviceUtil.Companion.getDeviceType(sn) != DeviceType.POWER_PLUG
                        && DeviceUtil.Companion.getDeviceType(sn) != DeviceType.POWER_STRIP
                        && DeviceUtil.Companion.getDeviceType(sn) != DeviceType.MELODY_LIGHT) {
                    // Copies the round flag, local IP, plug info and wifi light info from the
                    // earlier entry with the same sn, so they survive the rebuild. The loop does
                    // not stop at a match, so if sn repeats, the last match wins.
                    if (oldDeviceLists != null) {
                        for (int j = 0; j < oldDeviceLists.size(); j++) {
                            DeviceInfo oldDeviceInfo = oldDeviceLists.get(j);
                            if (sn.equals(oldDeviceInfo.getSn())) {
                                newDeviceInfo.setRound(oldDeviceInfo.isRound());
                                newDeviceInfo.setLocalIp(oldDeviceInfo.getLocalIp());
                                newDeviceInfo.setPowerPlugInfo(oldDeviceInfo.getPowerPlugInfo());
                                newDeviceInfo.setWifiLightInfo(oldDeviceInfo.getWifiLightInfo());
                            }
                        }
                    }
                    float ver = Float.valueOf(newDeviceInfo.getVer());
                    /*保存设备类型*/
                    int deviceType = DeviceUtil.Companion.getDeviceType(sn);
                    newDeviceInfo.setDeviceType(deviceType);
                    // First stores the latest known version for this sn. The comparison then calls
                    // the boolean overload with whether the device's own version is lower. For
                    // example, 2.1 against 2.3 gives true, and 2.3 against 2.3 gives false.
                    newDeviceInfo.setNewVer(Config.getNewVer(sn));
                    if (ver < newDeviceInfo.getNewVer()) {
                        newDeviceInfo.setNewVer(true);
                    } else {
                        newDeviceInfo.setNewVer(false);
                    }
                    LogUtil.e("Rowan JSONParseUtils:parseDeviceLists\t297" + "\n" + ver + "\t" + newDeviceInfo.getNewVer());
                    newDeviceInfos.add(newDeviceInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newDeviceInfos;
    }

    /**
     * Rebuilds a UserInfo from a flat JSON object. Every key except regid is required, and regid
     * defaults to "". A missing key or any parse error returns null rather than a partially filled
     * object.
     */
    public static UserInfo parseUserInfo(String json) {
        UserInfo userInfo = new UserInfo();
        try {
            JSONObject mJsonObject = new JSONObject(json);
            userInfo.setUserAccount(mJsonObject.getString("account"));
            userInfo.setShowName(mJsonObject.getString("showName"));
            userInfo.setPassWord(mJsonObject.getString("password"));
            userInfo.setRegid(mJsonObject.optString("regid", ""));
            userInfo.setUserIcon(mJsonObject.getString("userIcon"));
            userInfo.setAutomaticLogin(mJsonObject.getBoolean("isAutomaticLogin"));
            userInfo.setThirdLogin(mJsonObject.getBoolean("isThirdLogin"));
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Updates, in place, the plug info of every device in mData whose sn matches an entry of the
     * data array. Entries without "online" are skipped. The watt, switch and amp arrays are parsed
     * before the sn match, so an entry lacking any of them throws and stops processing of all
     * later entries, even ones that match no device.
     */
    public static void parsePowerPlugListData(JSONObject mJSONObject, List<DeviceInfo> mData) {
        try {
            JSONArray dataObj = new JSONArray(mJSONObject.getString("data"));
            for (int i = 0; i < dataObj.length(); i++) {
                // "data" and each element are read as strings and parsed again, which works
                // whether the response holds them as nested JSON or as JSON text.
                JSONObject portObj = new JSONObject(dataObj.getString(i));
                if (portObj.has("online")) {
                    JSONArray watarray = new JSONArray(portObj.getString("watt"));
                    JSONArray swiarray = new JSONArray(portObj.getString("switch"));
                    JSONArray ampArray = new JSONArray(portObj.getString("amp"));
                    for (int m = 0; m < mData.size(); m++) {
                        DeviceInfo oldDeviceInfo = mData.get(m);
                        if (oldDeviceInfo.getSn().equals(portObj.getString("sn"))) {
                            PowerPlugInfo powerPlugInfo = oldDeviceInfo.getPowerPlugInfo();
                            powerPlugInfo.setOnline(portObj.getInt("online"));
                            powerPlugInfo.setSoftVer(portObj.getString("softver"));
                            // Each list is cleared and refilled, so after the call it holds
                            // exactly the values of the latest response. add(j, ...) on an emptied
                            // list appends in response order.
                            powerPlugInfo.getWatt().clear();
                            for (int j = 0; j < watarray.length(); j++) {
                                powerPlugInfo.getWatt().add(j, watarray.getInt(j));
                            }
                            powerPlugInfo.getSwitchX().clear();
                            for (int j = 0; j < swiarray.length(); j++) {
                                powerPlugInfo.getSwitchX().add(j, swiarray.getInt(j));
                            }
                            powerPlugInfo.getAmp().clear();
                            for (int j = 0; j < ampArray.length(); j++) {
                                powerPlugInfo.getAmp().add(j, ampArray.getInt(j));
                            }
                            oldDeviceInfo.setPowerPlugInfo(powerPlugInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds display values for each schedule rule. Week-form rules (day 0) show today's date and
     * take the time from minutes. Date-form rules (time 0) take the date and time from the string
     * that StaticUtils.getRealTime returns for day. Rules with neither field 0 keep empty display
     * lists.
     */
    public static List<ScheduleInfo> parseScheduleListInfo(JSONObject mJSONObject) {
        List<ScheduleInfo> scheduleLists = new ArrayList<>();
        try {
            JSONObject dataObject = new JSONObject(mJSONObject.getString("data"));
            JSONArray rulearray = new JSONArray(dataObject.getString("rule"));
            for (int i = 0; i < rulearray.length(); i++) {
                JSONObject rulrobj = new JSONObject(rulearray.getString(i));
                ScheduleInfo scheduleListInfo = new Gson().fromJson(rulrobj.toString(), ScheduleInfo.class);
                List<Integer> date = new ArrayList<>();
                List<Integer> time = new ArrayList<>();
                String realTimeStr = "";

                /*生成时间和日期，放入列表*/
                if (scheduleListInfo.getDay() == 0) {// 星期形式
                    Calendar c = Calendar.getInstance();
                    date.add(0, c.get(Calendar.YEAR));
                    // Calendar months start at 0, so 1 is added to give 1 to 12.
                    date.add(1, c.get(Calendar.MONTH) + 1);
                    date.add(2, c.get(Calendar.DATE));
                    // time holds minutes since midnight. For example, 450 becomes hour 7 and
                    // minute 30.
                    time.add(0, scheduleListInfo.getTime() / 60);
                    time.add(1, scheduleListInfo.getTime() % 60);
                }
                // The fixed substring positions expect a "yyyy?MM?dd?HH?mm" layout. If both day
                // and time are 0, both blocks run, and add(0..2) puts the date-form values ahead
                // of today's. date then has six entries, whose first three come from the date
                // form, and time has four.
                if (scheduleListInfo.getTime() == 0) {// 日期形式
                    realTimeStr = StaticUtils.getRealTime(scheduleListInfo.getDay());
                    date.add(0, Integer.valueOf(realTimeStr.substring(0, 4)));
                    date.add(1, Integer.valueOf(realTimeStr.substring(5, 7)));
                    date.add(2, Integer.valueOf(realTimeStr.substring(8, 10)));
                    time.add(0, Integer.valueOf(realTimeStr.substring(11, 13)));
                    time.add(1, Integer.valueOf(realTimeStr.substring(14, 16)));
                }

                /*保存至列表*/
                scheduleListInfo.setDisplayDate(date);
                scheduleListInfo.setDisplayTime(time);
                scheduleLists.add(scheduleListInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scheduleLists;
    }


    /**
     * Applies the same display rules as parseScheduleListInfo to a Gson-mapped wifi light
     * response. The rule beans themselves are updated and returned in a new list. There is no
     * exception handler, so Gson errors or a missing data or rule object reach the caller.
     */
    public static List<wifilightScheduleInfo.DataBeanM.RuleBean> parseWifiScheduleListInfo(JSONObject mJSONObject) {

        List<wifilightScheduleInfo.DataBeanM.RuleBean> list = new ArrayList<>();
        wifilightScheduleInfo info = new Gson().fromJson(mJSONObject.toString(), wifilightScheduleInfo.class);

        List<wifilightScheduleInfo.DataBeanM.RuleBean> rule = info.getData().getRule();


        for (int i = 0; i < info.getData().getRule().size(); i++) {
            List<Integer> date = new ArrayList<>();
            List<Integer> time = new ArrayList<>();
            String realTimeStr = "";

            /*生成时间和日期，放入列表*/
            if (rule.get(i).getDay() == 0) {// 星期形式
                Calendar c = Calendar.getInstance();
                date.add(0, c.get(Calendar.YEAR));
                date.add(1, c.get(Calendar.MONTH) + 1);
                date.add(2, c.get(Calendar.DATE));
                time.add(0, rule.get(i).getTime() / 60);
                time.add(1, rule.get(i).getTime() % 60);
            }
            if (rule.get(i).getTime() == 0) {// 日期形式
                realTimeStr = StaticUtils.getRealTime(rule.get(i).getDay());
                date.add(0, Integer.valueOf(realTimeStr.substring(0, 4)));
                date.add(1, Integer.valueOf(realTimeStr.substring(5, 7)));
                date.add(2, Integer.valueOf(realTimeStr.substring(8, 10)));
                time.add(0, Integer.valueOf(realTimeStr.substring(11, 13)));
                time.add(1, Integer.valueOf(realTimeStr.substring(14, 16)));
            }

            /*保存至列表*/
            rule.get(i).setDisplayDate(date);
            rule.get(i).setDisplayTime(time);

            list.add(rule.get(i));
        }

        return list;
    }


    /**
     * Single-device form of parsePowerPlugListData. Here the online value is stored on the
     * DeviceInfo through setLine rather than on the plug info. The arrays are still parsed before
     * the sn check, so a non-matching entry without them ends the loop. The same instance is
     * returned.
     */
    public static DeviceInfo parsePowerPlugData(JSONObject mJSONObject, DeviceInfo deviceInfo) {
        try {
            JSONArray dataObj = new JSONArray(mJSONObject.getString("data"));
            for (int i = 0; i < dataObj.length(); i++) {
                JSONObject portObj = new JSONObject(dataObj.getString(i));
                if (portObj.has("online")) {
                    PowerPlugInfo powerPlugInfo = deviceInfo.getPowerPlugInfo();
                    JSONArray watarray = new JSONArray(portObj.getString("watt"));
                    JSONArray swiarray = new JSONArray(portObj.getString("switch"));
                    JSONArray ampArray = new JSONArray(portObj.getString("amp"));
                    if (deviceInfo.getSn().equals(portObj.getString("sn"))) {
                        deviceInfo.setLine(portObj.getInt("online"));
                        powerPlugInfo.setSoftVer(portObj.getString("softver"));
                        powerPlugInfo.getWatt().clear();
                        for (int j = 0; j < watarray.length(); j++) {
                            powerPlugInfo.getWatt().add(j, watarray.getInt(j));
                        }
                        powerPlugInfo.getSwitchX().clear();
                        for (int j = 0; j < swiarray.length(); j++) {
                            powerPlugInfo.getSwitchX().add(j, swiarray.getInt(j));
                        }
                        powerPlugInfo.getAmp().clear();
                        for (int j = 0; j < ampArray.length(); j++) {
                            powerPlugInfo.getAmp().add(j, ampArray.getInt(j));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Handles a plug status message received over UDP. It does not check sn or "online", so the
     * caller must pass the device the message belongs to.
     */
    public static DeviceInfo parsePowerPlugDataUdp(JSONObject portObj, DeviceInfo deviceInfo) {
        PowerPlugInfo powerPlugInfo = deviceInfo.getPowerPlugInfo();
        try {
            /*watt/switch/amp 可能在 data 内，也可能在顶层*/
            boolean isHasData = portObj.has("data");
            JSONObject obj = portObj.optJSONObject("data");

            // When "data" is present, all three arrays must be inside it. Otherwise all three are
            // read from the top level. Mixing the two layouts throws and leaves the lists
            // unchanged if the failure comes before the first clear.
            JSONArray watarray = new JSONArray(isHasData ? obj.getString("watt") : portObj.getString("watt"));
            JSONArray swiarray = new JSONArray(isHasData ? obj.getString("switch") : portObj.getString("switch"));
            JSONArray ampArray = new JSONArray(isHasData ? obj.getString("amp") : portObj.getString("amp"));
            powerPlugInfo.getWatt().clear();
            for (int i = 0; i < watarray.length(); i++) {
                powerPlugInfo.getWatt().add(i, watarray.getInt(i));
            }
            powerPlugInfo.getSwitchX().clear();
            for (int i = 0; i < swiarray.length(); i++) {
                powerPlugInfo.getSwitchX().add(i, swiarray.getInt(i));
            }
            powerPlugInfo.getAmp().clear();
            for (int i = 0; i < ampArray.length(); i++) {
                powerPlugInfo.getAmp().add(i, ampArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Converts each entry of data.port into a countdown. An empty object stands for an unused port
     * and gets switch 0 with all other fields at their defaults.
     */
    public static List<TimerInfo> parsePlugTimerData(JSONObject mJSONObject) {
        List<TimerInfo> timerLists = new ArrayList<>();
        try {
            JSONObject dataObject = new JSONObject(mJSONObject.getString("data"));
            JSONArray jsonArray = new JSONArray(dataObject.getString("port"));

            for (int i = 0; i < jsonArray.length(); i++) {
                TimerInfo timeInfo = new TimerInfo();
                JSONObject mObject = new JSONObject(jsonArray.getString(i));
                if (mObject.length() > 0) {
                    timeInfo.setDelayTime(mObject.getInt("delay"));
                    timeInfo.setStartTimer(mObject.getInt("start"));
                    // Formats the local wall-clock time and converts it with
                    // StaticUtils.timesTamp. The time-zone offset (raw offset in ms / 1000) and
                    // the daylight hours from StaticUtils.getDaylightZeon are then subtracted to
                    // align it with the device's start value.
                    String nows = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault())
                            .format(new Date());
                    int current = Integer.valueOf(StaticUtils.timesTamp(nows));
                    // remaining = start + delay - current - offsets. For example, with a raw
                    // offset of 8 hours, 28800 seconds are subtracted. A timer that has already
                    // expired is clamped to 0 and keeps its default switch value.
                    int time = timeInfo.getDelayTime() + mObject.getInt("start") - current - TimeZone
                            .getDefault().getRawOffset() / 1000 - StaticUtils.getDaylightZeon() * 60 * 60;
                    if (time <= 0) {
                        timeInfo.setSurplusTime(0);
                        time = 0;
                    } else {
                        timeInfo.setSurplusTime(time);
                        timeInfo.setSwitchX(mObject.getInt("switch"));
                    }
                    // Splits the remaining seconds into units. For example, 3725 gives hour 1,
                    // minutes (125)/60 = 2 and seconds 5.
                    timeInfo.setHour(time / 3600);
                    timeInfo.setMinutes((time % 3600) / 60);
                    timeInfo.setSeconds((time % 3600) % 60);
                } else {
                    timeInfo.setSwitchX(0);
                }
                timerLists.add(timeInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timerLists;
    }

    /**
     * "watt" is an array of integer arrays, and each value is divided by 1000, so 1500 becomes
     * 1.5. add(0, ...) inserts at the front, so each list ends up in reverse response order, ahead
     * of any values from earlier calls. When dataLists is non-empty, it must already hold at least
     * as many lists as "watt" has rows. Otherwise get(i) throws IndexOutOfBoundsException, which
     * is not caught.
     */
    public static void parseHistoryEnergy(JSONObject jsonObject, List<List<Float>> dataLists) {
        try {
            JSONArray wattArray = new JSONArray(jsonObject.getString("watt"));
            if (dataLists.size() > 0) {
                for (int i = 0; i < wattArray.length(); i++) {
                    List<Float> wattList = dataLists.get(i);
                    JSONArray wattDetailsArray = (JSONArray) wattArray.get(i);
                    for (int j = 0; j < wattDetailsArray.length(); j++) {
                        wattList.add(0, (float) wattDetailsArray.getInt(j) / 1000);
                    }
                }
            } else {
                for (int i = 0; i < wattArray.length(); i++) {
                    List<Float> wattList = new ArrayList<>();
                    JSONArray wattDetailsArray = (JSONArray) wattArray.get(i);
                    for (int j = 0; j < wattDetailsArray.length(); j++) {
                        wattList.add(0, (float) wattDetailsArray.getInt(j) / 1000);
                    }
                    dataLists.add(wattList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first device whose sn equals data.sn and marks it online. It maps data into a
     * SensorDetailsInfoAlarmState whose detail list holds the "sensor" entries followed by any
     * "dev" entries. A code of 500 then marks the device offline again. When no sn matches,
     * nothing changes.
     */
    public static void parseSensorDetailsData(JSONObject json, List<DeviceInfo> mDeviceLists) {
        try {
            JSONObject dataObj = json.getJSONObject("data");
            int code = json.optInt("code");
            for (int i = 0; i < mDeviceLists.size(); i++) {
                DeviceInfo deviceInfo = mDeviceLists.get(i);
                if (dataObj.optString("sn").equals(deviceInfo.getSn())) {
                    deviceInfo.setLine(1);

                    Gson gson = new Gson();
                    SensorDetailsInfoAlarmState sensorDetailsInfo = new Gson()
                            .fromJson(dataObj.toString(), SensorDetailsInfoAlarmState.class);
                    List<SensorDetailsInfo> sensorDetailsInfos = new ArrayList<SensorDetailsInfo>();
                    JSONArray sensorArr = dataObj.getJSONArray("sensor");
                    for (int j = 0; j < sensorArr.length(); j++) {
                        sensorDetailsInfos.add(gson.fromJson(sensorArr.get(j).toString(),
                                SensorDetailsInfo.class));
                    }
                    sensorDetailsInfo.setSensorDetailsInfos(sensorDetailsInfos);

                    /*更新传感器状态 */
                    if (dataObj.has("dev")) {
                        JSONArray devArr = dataObj.getJSONArray("dev");
                        for (int j = 0; j < devArr.length(); j++) {
                            sensorDetailsInfos.add(gson.fromJson(devArr.get(j).toString(),
                                    SensorDetailsInfo.class));
                        }
                    }
                    if (code == 500) {
                        deviceInfo.setLine(0);
                    }
                    deviceInfo.setSensorDetailsInfo(sensorDetailsInfo);
                    break;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the list overload, this leaves the online state untouched and drops sensor entries
     * whose getFirstTowID() is 5. Entries from "dev" are added without that filter.
     */
    public static void parseSensorDetailsData(JSONObject json, DeviceInfo deviceInfo) {
        try {
            JSONObject dataObj = json.getJSONObject("data");
            Gson gson = new Gson();
            SensorDetailsInfoAlarmState sensorDetailsInfo = new Gson().fromJson(dataObj.toString(),
                    SensorDetailsInfoAlarmState.class);
            List<SensorDetailsInfo> sensorDetailsInfos = new ArrayList<SensorDetailsInfo>();
            JSONArray sensorArr = dataObj.getJSONArray("sensor");
            for (int j = 0; j < sensorArr.length(); j++) {
                SensorDetailsInfo info = gson.fromJson(sensorArr.get(j).toString(), SensorDetailsInfo.class);
                if (info.getFirstTowID() == 5) {
                    continue;
                }
                sensorDetailsInfos.add(info);
            }
            /*更新传感器状态 */
            if (dataObj.has("dev")) {
                JSONArray devArr = dataObj.getJSONArray("dev");
                for (int j = 0; j < devArr.length(); j++) {
                    sensorDetailsInfos.add(gson.fromJson(devArr.get(j).toString(),
                            SensorDetailsInfo.class));
                }
            }
            sensorDetailsInfo.setSensorDetailsInfos(sensorDetailsInfos);
            deviceInfo.setSensorDetailsInfo(sensorDetailsInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one ApSignal per data.signal entry to signalLists, which it does not clear, and
     * returns the index of the last entry whose SSID equals connectedApName. If none match it
     * returns 0, which cannot be told apart from a match at index 0. Parse and decoding errors are
     * thrown to the caller.
     */
    public static int parseApSignalData(String connectedApName, JSONObject json, List<ApSignal> signalLists)
            throws JSONException, UnsupportedEncodingException {
        JSONObject dataObject = json.getJSONObject("data");
        JSONArray signalArray = dataObject.getJSONArray("signal");
        int chooseApPosition = 0;
        for (int i = 0; i < signalArray.length(); i++) {
            ApSignal apSignal = new ApSignal();
            JSONObject aps = signalArray.getJSONObject(i);
            apSignal.setRange(aps.getInt("range"));

            String ssid_result = aps.getString("ssid");
            if (aps.has("security")) {
                apSignal.setSecurity(aps.getInt("security"));
                apSignal.setSsid(ssid_result);
            } else {
                // Entries without "security" carry a Base64-encoded SSID, decoded as UTF-8.
                // java.util.Base64 exists only from API 26 on, so older devices use
                // android.util.Base64.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.Decoder decoder = Base64.getDecoder();
                    apSignal.setSsid(new String(decoder.decode(ssid_result), "UTF-8"));
                } else {
                    apSignal.setSsid(new String(android.util.Base64.decode(ssid_result, android.util.Base64.DEFAULT), "UTF-8"));
                }
            }
            if (connectedApName.equals(apSignal.getSsid())) {
                chooseApPosition = i;
            }
            signalLists.add(apSignal);
        }
        return chooseApPosition;
    }

    /**
     * Maps data into a LightStateInfo and combines its r, g and b values through setColor. On a
     * JSONException the caller gets the empty instance created first, never null.
     */
    public static LightStateInfo parseLightStateInfo(JSONObject json) {
        LightStateInfo mLightStateInfo = new LightStateInfo();
        try {
            JSONObject dataObject = new JSONObject(json.getString("data"));
            mLightStateInfo = new Gson().fromJson(dataObject.toString(), LightStateInfo.class);
            mLightStateInfo.setColor(mLightStateInfo.getR(), mLightStateInfo.getG(), mLightStateInfo.getB());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mLightStateInfo;
    }

    /**
     * Returns null when week or port is missing, when time is missing, or when time does not have
     * exactly two entries. The two times are minutes since midnight, each split into [hour,
     * minute]. For example, 480 becomes [8, 0] and 1290 becomes [21, 30].
     */
    public static RandomGeneratorInfo parseGeneratorData(JSONObject json) {
        try {
            JSONObject dataObject = new JSONObject(json.getString("data"));
            RandomGeneratorInfo randomGeneratorInfo = new Gson()
                    .fromJson(dataObject.toString(), RandomGeneratorInfo.class);
            if (randomGeneratorInfo.getWeek() == null || randomGeneratorInfo.getPort() == null) {
                return null;
            }
            JSONArray timeArray = dataObject.getJSONArray("time");
            if (timeArray == null || TextUtils.isEmpty(timeArray.toString()) || timeArray.length() != 2) {
                return null;
            }
            int startime = timeArray.getInt(0);// time_start
            randomGeneratorInfo.getStartTime().add(0, startime / 60);// hour
            randomGeneratorInfo.getStartTime().add(1, startime % 60);// min
            int endtime = timeArray.getInt(1);
            randomGeneratorInfo.getEndTime().add(0, endtime / 60);// hour
            randomGeneratorInfo.getEndTime().add(1, endtime % 60);// min
            ILogger.i(randomGeneratorInfo.toString());
            return randomGeneratorInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on any parse failure, unlike getJSONObject(JSONObject, String), which returns
     * an empty object.
     */
    public static JSONObject getJSONObject(String response) {
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each inner array is serialized again and converted through fromJsonArray, so inner lists
     * follow its rules: null items for unmappable objects and truncation at a non-object element.
     * An outer element that is not an array stops the loop and returns the lists built so far.
     */
    public static <T> ArrayList<ArrayList<T>> fromJsonArrayArray(String json, Class<T> cls) {
        if (json == null || "".equals(json)) {
            return null;
        }
        ArrayList<ArrayList<T>> arraylist = new ArrayList<ArrayList<T>>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<T> object = new ArrayList<T>();
                JSONArray jsonArray2 = jsonArray.getJSONArray(i);
                for (int j = 0; j < jsonArray2.length(); j++) {
                    T t = fromJson(jsonArray2.getJSONObject(j).toString(), cls);
                    object.add(t);
                }
                arraylist.add(fromJsonArray(jsonArray2.toString(), cls));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arraylist;
    }

    /**
     * A "data" without "scene" gives an empty list. A missing "data" or malformed JSON throws
     * JSONException to the caller.
     */
    public static List<SceneBean> parseScenes(JSONObject json) throws JSONException {
        List<SceneBean> sceneBeans = new ArrayList<>();
        JSONObject data = new JSONObject(json.getString("data"));
        if (data.has("scene")) {
            JSONArray jsonArray = new JSONArray(data.getString("scene"));

            for (int i = 0; i < jsonArray.length(); i++) {
                SceneBean sceneBean = new Gson().fromJson(jsonArray.get(i).toString(), SceneBean.class);
                sceneBeans.add(sceneBean);
            }
        }
        return sceneBeans;
    }

    /**
     * Same shape as parseScenes, reading the "rule" array. An absent "rule" gives an empty list.
     */
    public static List<AutomationBean> parseAutomation(JSONObject json) throws JSONException {
        List<AutomationBean> automationBeans = new ArrayList<>();
        JSONObject data = new JSONObject(json.getString("data"));
        if (data.has("rule")) {
            JSONArray jsonArray = new JSONArray(data.getString("rule"));
            for (int i = 0; i < jsonArray.length(); i++) {
                AutomationBean automationBean = new Gson().fromJson(jsonArray.get(i).toString(), AutomationBean.class);
                automationBeans.add(automationBean);
            }
        }
        return automationBeans;
    }

    /**
     * Wraps each integer of data.time in its own MotionDetectionInfo, with no other field set. On
     * a parse error it returns the entries read so far.
     */
    public static List<MotionDetectionInfo> parseMontionDetection(JSONObject json) {
        List<MotionDetectionInfo> lists = new ArrayList<>();
        try {

            JSONObject dataObj = new JSONObject(json.getString("data"));
            JSONArray jsonArray = new JSONArray(dataObj.getString("time"));
            for (int i = 0; i < jsonArray.length(); i++) {
                MotionDetectionInfo info = new MotionDetectionInfo();
                info.setTime(jsonArray.getInt(i));
                lists.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }
}
