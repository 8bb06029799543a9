/*
 * Builds the request bodies the app sends for accounts, device control, schedules, scenes and
 * automations. Each public static method turns its arguments or bean fields into a JSONObject or
 * JSONArray and returns the compact JSON text. Most device requests carry "protocol": 3 and the
 * device serial under "sn", followed by command-specific keys, while the account requests carry a
 * username instead. The class holds no fields, so the methods share no state and need no call
 * order. The array helpers near the end turn Java lists and arrays into JSON arrays for the
 * builders, and setScenes and setAutomation choose each action's fields by the device type looked
 * up from the action's target serial.
 */
package com.belrifen.home.net;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.bean.device.SceneBean;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from playSongJson and the array helpers, each builder fills a fresh JSONObject inside a
 * try. On a JSONException it prints the stack trace and returns whatever had been added before the
 * failure, so the caller gets a possibly partial body instead of an exception. Other exceptions
 * are not caught and reach the caller, such as a NullPointerException from a null bean or an
 * IndexOutOfBoundsException from a short list.
 */
public class JoinJson {


    /**
     * 单设备下拿主从控
     *
     * @param sn
     */
    public static String slaveServerJson(String sn) {
        // The serial is sent under the key "username", not "sn", and no protocol field is added,
        // so "X1" gives {"username":"X1"}.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", sn);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String deviceListJson(int protocol, String dev) {
        // Unlike the device commands, the protocol number here is the caller's choice and dev is a
        // plain string, e.g. (3, "x") gives {"protocol":3,"dev":"x"}.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", protocol);
            jsonObject.put("dev", dev);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String loginServerJson(String username, String password, String regid, String sToken[], int language, int nocheck) {
        // sToken must hold at least three entries, which are read in order as userId, channelId
        // and registrationId. A shorter array throws ArrayIndexOutOfBoundsException, which the
        // JSONException catch does not stop.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            // mobile is a fixed 1 on every login, not a parameter.
            jsonObject.put("mobile", 1);
            jsonObject.put("key", regid);
            // nocheck is written only when the caller passes exactly 1. Any other value, 0
            // included, leaves the key out rather than sending it.
            if (nocheck == 1) {
                jsonObject.put("nocheck", 1);
            }
            // iostoken is always sent as an empty string, and the push details travel in the
            // androidtoken object built next.
            jsonObject.put("iostoken", "");
            JSONObject js = new JSONObject();
            js.put("userId", sToken[0]);
            js.put("channelId", sToken[1]);
            js.put("registrationId", sToken[2]);
            // The SDK level is sent as a string, because String.valueOf converts the int, e.g. API
            // level 33 becomes "33".
            js.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("androidtoken", js);
            jsonObject.put("language", language);

            // region reflects the device defaults at call time. getCountry gives a two-letter code
            // such as "US", or an empty string when the locale has none, and getID gives a zone
            // name such as "Europe/Berlin".
            JSONObject jsonObjecte = new JSONObject();
            jsonObjecte.put("country", Locale.getDefault().getCountry());
            jsonObjecte.put("timezone", TimeZone.getDefault().getID());
            jsonObject.put("region", jsonObjecte);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    /**
     * 忘记密码修改密码json
     *
     * @param username
     * @param auth
     * @param password
     * @return
     */
    public static String changeUserPwdJson(String username, String auth, String password) {
        // auth is passed through unchanged beside the new password, and nothing here checks that
        // either value is non-empty.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", username);
            jsonObject.put("auth", auth);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * @param username 忘记密码
     * @return
     */
    public static String backPasswordJson(String username, int language) {
        // type is fixed at 1 for this request, so only the account and the language vary between
        // calls.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", username);
            jsonObject.put("type", 1);
            jsonObject.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * @param FContent     反馈内容
     * @param FContentInfo 反馈内容
     * @param model        机型
     * @param sysver       Android系统版本
     * @param appver       应用版本version
     * @param local        当前语言
     * @return 反馈意见
     */
    public static String feedBackJson(String FContent, String FContentInfo, String model, String sysver, String appver, String local) {
        // FContent becomes title and FContentInfo becomes content, and sysver is sent under the
        // key osver.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("title", FContent);
            jsonObject.put("content", FContentInfo);
            jsonObject.put("model", model);
            jsonObject.put("osver", sysver);
            jsonObject.put("appver", appver);
            jsonObject.put("local ", local);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    /**
     * @param userInfo
     * @return 填充用户对应json 信息
     */
    public static String joinUserInfoJson(UserInfo userInfo) {
        // The whole stored profile is serialized, password included. A null userInfo throws
        // NullPointerException, which the catch does not handle.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("account", userInfo.getUserAccount());
            jsonObject.put("showName", userInfo.getShowName());
            jsonObject.put("password", userInfo.getPassWord());
            jsonObject.put("regid", userInfo.getRegid());
            // putOpt writes userIcon only when the value is non-null, so a user without an icon
            // yields no userIcon key at all rather than a null entry.
            jsonObject.putOpt("userIcon", userInfo.getUserIcon());
            jsonObject.put("isAutomaticLogin", userInfo.isAutomaticLogin());
            jsonObject.put("isThirdLogin", userInfo.isThirdLogin());

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    /**
     * @return 绑定设备
     */
    public static String bingDeviceJson(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("regid", sn);
            // The zone value is StaticUtils.getZoneOff() shifted up by 12, so a result of -5 is
            // sent as 7 and a result of 0 as 12. For any result of -12 or more, the sent number is
            // not negative.
            jsonObject.put("zone", (StaticUtils.getZoneOff() + 12));
            // url and port are constants written into every bind request, so a different target
            // means changing these two lines rather than any caller.
            jsonObject.put("url", "server.example");
            jsonObject.put("port", 5000);
            // The time is in whole seconds since the epoch, because integer division drops the
            // milliseconds, e.g. 1700000000999 ms becomes 1700000000.
            jsonObject.put("time", System.currentTimeMillis() / 1000);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String registerServerJson(String email, String pswd, String name, int type) {
        // The email goes under username and the type under oem, while name keeps its own key.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", email);
            jsonObject.put("password", pswd);
            jsonObject.put("name", name);
            jsonObject.put("oem", type);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * 获取插座实时功率
     *
     * @param dev
     * @return
     */
    public static String getNowWattJson(String[] dev) {
        // The serials are copied into a JSON array in the same order, so {"a","b"} gives
        // "sn":["a","b"]. An empty array sends "sn":[], and a null array throws
        // NullPointerException outside the catch.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            JSONArray jsonElements = new JSONArray();
            for (int i = 0; i < dev.length; i++) {
                // Putting at the loop index fills the positions in order, so the array never needs
                // padding between entries.
                jsonElements.put(i, dev[i]);
            }
            jsonObject.put("sn", jsonElements);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * 获取智能灯实时状态
     *
     * @param sn
     * @return
     */
    public static String getWifiLightStateJson(String sn) {
        // Only protocol and serial are sent. Several query methods below send this same two-field
        // shape and differ only in the endpoint that receives it.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    /**
     * 控制端口开关
     *
     * @param dev
     * @return
     */
    public static String getControlSwitchJson(String sn, int dev, int swi) {
        // dev is the port index, sent as port, and swi is its wanted state, sent as state, e.g.
        // (sn, 2, 1) gives "port":2,"state":1.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("port", dev);
            jsonObject.put("state", swi);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * 设置智能灯开关
     *
     * @param wifiLightInfo
     * @param swi
     * @return
     */
    public static String setWifiLightControlSwitchJson(WifiLightInfo wifiLightInfo, int swi) {
        // Only the switch value comes from the caller. Effect, colour and brightness are copied
        // from the light's current data, so they are resent unchanged, and after and delay are
        // forced to 0.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", wifiLightInfo.getSn());
            jsonObject.put("effect", wifiLightInfo.getData().getEffect());
            jsonObject.put("switch", swi);
            jsonObject.put("color", wifiLightInfo.getData().getColor());
            jsonObject.put("br", wifiLightInfo.getData().getBr());
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            // Here the coordinates block is optional: when the nested data is null, the request
            // simply has no data key. The other builders that take a WifiLightInfo read the nested
            // data unconditionally and throw NullPointerException when it is null.
            if (wifiLightInfo.getData().getData() != null) {
                JSONObject js = new JSONObject();
                js.put("long", wifiLightInfo.getData().getData().getLongX());
                js.put("lat", wifiLightInfo.getData().getData().getLat());
                jsonObject.put("data", js);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    /**
     * 设置智能灯情景模式
     *
     * @param wifiLightInfo
     * @param effect
     * @return
     */
    public static String getwifilightControleffectJson(WifiLightInfo wifiLightInfo, int effect) {
        JSONObject jsonObject = new JSONObject();
        // This log call runs before the try and calls getData(), so a light whose data is null
        // throws NullPointerException before any JSON is built.
        Log.e("data", String.valueOf(wifiLightInfo.getData().getData()));
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", wifiLightInfo.getSn());
            // Only the effect comes from the caller. Switch, colour and brightness keep the
            // light's current values.
            jsonObject.put("effect", effect);
            jsonObject.put("switch", wifiLightInfo.getData().getSwitchx());
            jsonObject.put("color", wifiLightInfo.getData().getColor());
            jsonObject.put("br", wifiLightInfo.getData().getBr());
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            // The data object is always added here, so getData().getData() must be non-null.
            JSONObject js = new JSONObject();
            js.put("long", wifiLightInfo.getData().getData().getLongX());
            js.put("lat", wifiLightInfo.getData().getData().getLat());
            jsonObject.put("data", js);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String getPlugRuleJson(String sn, int page) {
        // page selects which page of stored rules to fetch. queryLightScheduleJson sends the same
        // shape with the page fixed at 0.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String editPowerPlugRuleJson(String sn, int mode, int id
            , int en, List<Integer> para, int time, int dura, List<Integer> week) {
        // Parameter names and keys differ: para goes to port, time goes to day and dura goes to
        // time, while mode, id and en keep their names. Both lists are copied in order, e.g. para
        // [1,3] becomes "port":[1,3]. A null list throws NullPointerException, which the catch
        // does not stop.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("mode", mode);
            jsonObject.put("id", id);
            jsonObject.put("en", en);
            jsonObject.put("port", listToJsonArray(para));
            jsonObject.put("day", time);
            jsonObject.put("time", dura);
            jsonObject.put("week", listToJsonArray(week));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryTimerJson(String sn, int port) {
        // The query is for one port only, so the body carries protocol, serial and port number.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("port", port);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setTimerJson(String sn, int port, int sw, int start, int delay) {
        // sw is sent as switch, and start and delay go through as given, with no range check here.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("port", port);
            jsonObject.put("switch", sw);
            jsonObject.put("start", start);
            jsonObject.put("delay", delay);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * @param sn
     * @param type 0：小时，1：年，2：月，3：日
     * @param date  Timestamp格式的date就是该天的0点0分0秒
     * @return
     */

    public static String queryEnergyJson(String sn, int type, int date) {
        // type keeps its key and date is sent under time. The value is an int passed through as
        // is, so the caller's timestamp must fit in 32 bits.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("type", type);
            jsonObject.put("time", date);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryMasterSlaveJson(String sn) {
        // Unlike most device queries, this one carries no protocol field, only the serial.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryRebootJson(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    public static String editNameJson(String sn, int port, String name) {
        // port selects which outlet the new name applies to, and the name is sent exactly as
        // given.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("port", port);
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setMasterSlaveJson(String sn, List<Integer> mpara, int en) {
        // en is sent under limit, and mpara becomes the master array in list order.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("limit", en);
            jsonObject.put("master", listToJsonArray(mpara));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setRebootJson(String sn, List<Integer> epara, int en) {
        // epara becomes the port array in list order, and en keeps its key.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("en", en);
            jsonObject.put("port", listToJsonArray(epara));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String restDeviceJson(String sn, int op) {
        // This overload takes a numeric op and adds protocol. The String overload further down
        // sends a sak key instead, with no protocol. Java picks between them by the static type of
        // the second argument.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("op", op);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setWifiWorkModeJson(String ssid, String pwd, int security) {
        // mode is fixed at 1, and the body has neither serial nor protocol. security is passed
        // through as the caller's code.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mode", 1);
            jsonObject.put("ssid", ssid);
            jsonObject.put("password", pwd);
            jsonObject.put("security", security);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String editNickName(String sn, String name) {
        // As in slaveServerJson, the serial goes under username, here together with the new name.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", sn);
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setLightingColorJson(String sn, int color, int bright, int condition) {
        // The packed ARGB colour is split by Color.red, green and blue into channels from 0 to 255
        // and the alpha byte is dropped, e.g. 0xFF3366CC gives r 51, g 102, b 204. bright is sent
        // as br and condition as switch.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("r", Color.red(color));
            jsonObject.put("g", Color.green(color));
            jsonObject.put("b", Color.blue(color));
            jsonObject.put("br", bright);
            jsonObject.put("switch", condition);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryLightStateJson(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryLightScheduleJson(String sn) {
        // The page is fixed at 0, so only the first page of the schedule is ever requested through
        // this method.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("page", 0);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setLightVolumeJson(String sn, int level) {
        // level is sent under volume, whereas setPreDepositSoundJson sends its level under spk.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("volume", level);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setLightSystemInfoJson(String sn, int music, int storage) {
        // music is sent under disco and storage under save.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("disco", music);
            jsonObject.put("save", storage);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setPreDepositSoundJson(String sn, int level) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("spk", level);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String editMelodyRuleJson(String sn, int mode, int id
            , int en, int r, int g, int b, int br, int point, int alarm_set
            , int data, int spk, int stateMode, int time, List<Integer> weekList) {
        // Parameters map to keys as follows: alarm_set goes to switch, data to delay and stateMode
        // to day, while time keeps its name. The colour arrives already split into r, g and b.
        // Only weekList becomes an array; every other value is a single number.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sn", sn);
            jsonObject.put("protocol", 3);
            jsonObject.put("mode", mode);
            jsonObject.put("id", id);
            jsonObject.put("en", en);
            jsonObject.put("r", r);
            jsonObject.put("g", g);
            jsonObject.put("b", b);
            jsonObject.put("br", br);
            jsonObject.put("point", point);
            jsonObject.put("switch", alarm_set);
            jsonObject.put("delay", data);
            jsonObject.put("spk", spk);
            jsonObject.put("day", stateMode);
            jsonObject.put("time", time);
            jsonObject.put("week", listToJsonArray(weekList));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String querySensorInfo(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryTemHistory(String sn, String seid, int type, String date, int num) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            // seid is sent under id here, whereas editProbeManage and editProbeName send it under
            // seid.
            jsonObject.put("id", seid);
            jsonObject.put("type", type);
            // The sent time is not date itself. StaticUtils.timeToZero receives type, date and
            // num, its result goes to StaticUtils.timesTamp, and that value is what the request
            // carries.
            jsonObject.put("time", StaticUtils.timesTamp(StaticUtils.timeToZero(type, date, num)));
            jsonObject.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String editProbeManage(String sn, int oper, String seid) {
        // oper is sent under op, next to the probe's seid.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            jsonObject.put("op", oper);
            jsonObject.put("seid", seid);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * battery is sent under the key state.
     */
    public static String editProbeName(String sn, String seid, String name, int battery) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            jsonObject.put("seid", seid);
            jsonObject.put("name", name);
            jsonObject.put("state", battery);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    public static String playSongJson(String sn, int mode, String title, int state, int volume) {
        // The text is assembled by hand rather than with JSONObject, so the keys always come in
        // the fixed order sn, protocol, mode, url, location, level. sn and title are placed
        // between quotes exactly as given, and mode, state and volume appear as bare numbers. For
        // example ("A1", 2, "t", 0, 5) yields
        // {"sn":"A1","protocol":3,"mode":2,"url":"t","location":0,"level":5}.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"sn\":\"");
        builder.append(sn);
        builder.append("\",");
        builder.append("\"protocol\":3,");
        builder.append("\"mode\":");
        builder.append(mode).append(",");
        builder.append("\"url\":\"");
        builder.append(title);
        builder.append("\",");
        builder.append("\"location\":");
        builder.append(state);
        builder.append(",");
        builder.append("\"level\":");
        builder.append(volume);
        builder.append("}");
        return builder.toString();
    }

    public static String queryNightLightMode(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryGuardMode(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setNightLightMode(String sn, List<String> lists, int state, int time, int color) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sn", sn);
            jsonObject.put("protocol", 3);
            JSONArray jsonElements = new JSONArray();
            for (int i = 0; i < lists.size(); i++) {
                jsonElements.put(i, lists.get(i));
            }
            // The lists entries become the seid string array, in order.
            jsonObject.put("seid", listToJsonArrayString(lists));
            jsonObject.put("en", state);
            jsonObject.put("delay", time);
            // The colour is split into r, g and b as in setLightingColorJson, while state is sent
            // as en and time as delay.
            jsonObject.put("r", Color.red(color));
            jsonObject.put("g", Color.green(color));
            jsonObject.put("b", Color.blue(color));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String queryDoorBellSound(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * ch is sent under mode and alarm_set under tone.
     */
    public static String setDoorBellSound(String sn, int ch, int alarm_set) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            jsonObject.put("mode", ch);
            jsonObject.put("tone", alarm_set);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setAlertMode(String sn, int en, List<String> seids, List<String> id, List<Integer> ch, List<Integer> br, List<Integer> vol, List<Integer> period, int time, int volume, int color, List<Integer> week, int type, int city) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sn", sn);
            jsonObject.put("protocol", 3);
            jsonObject.put("en", en);
            jsonObject.put("seid", listToJsonArrayString(seids));

            // id, ch, br and vol are parallel lists: entry i of each forms alarm object i, with ch
            // sent as mode. The loop runs over id.size(), so the other three lists need at least
            // that many entries or get throws IndexOutOfBoundsException. For example, id
            // ["s1","s2"], ch [1,2], br [100,50] and vol [3,4] give two alarm objects.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < id.size(); i++) {
                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("id", id.get(i));
                jsonObjects.put("mode", ch.get(i));
                jsonObjects.put("br", br.get(i));
                jsonObjects.put("vol", vol.get(i));
                jsonArray.put(jsonObjects);
            }
            jsonObject.put("alarm", jsonArray);
            // period becomes time and time becomes valid. volume goes to spk, type to delay and
            // city to msg, and the colour is split into r, g and b.
            jsonObject.put("time", listToJsonArray(period));
            jsonObject.put("valid", time);
            jsonObject.put("spk", volume);
            jsonObject.put("r", Color.red(color));
            jsonObject.put("g", Color.green(color));
            jsonObject.put("b", Color.blue(color));
            jsonObject.put("week", listToJsonArray(week));
            jsonObject.put("delay", type);
            jsonObject.put("msg", city);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String getClockMode(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setClockMode(String sn, List<Integer> states, List<Integer> colors, List<Integer> vols, List<List<Integer>> week, List<Integer> time) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sn", sn);
            jsonObject.put("protocol", 3);

            JSONArray jsonArray = new JSONArray();
            // states decides how many alarm objects are built, and colors, vols, week and time are
            // read at the same index. Each of those lists therefore needs at least states.size()
            // entries. An empty states list sends "alarm":[].
            for (int i = 0; i < states.size(); i++) {
                JSONObject jsonObjects = new JSONObject();
                jsonObjects.put("en", states.get(i));
                // Unboxing into an int means that a null colour entry throws NullPointerException,
                // which the catch does not stop.
                int color = colors.get(i);
                jsonObjects.put("r", Color.red(color));
                jsonObjects.put("g", Color.green(color));
                jsonObjects.put("b", Color.blue(color));
                // Brightness is fixed at 255, the top of a byte channel, for every alarm, whatever
                // the inputs are.
                jsonObjects.put("br", 255);
                jsonObjects.put("spk", vols.get(i));
                jsonObjects.put("week", listToJsonArray(week.get(i)));
                jsonObjects.put("time", time.get(i));
                jsonArray.put(jsonObjects);
            }
            jsonObject.put("alarm", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * index and num select a slice of the history, and num is sent under the key number.
     */
    public static String getTriggerHistory(String sn, String id, int index, int num) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            jsonObject.put("id", id);   //id
            jsonObject.put("index", index);
            jsonObject.put("number", num);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String clickStartRule(String sn, int id) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            jsonObject.put("id", id);   //id
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setDeployment(String sn, int mode, int ch, int colorData) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            jsonObject.put("mode", mode);
            jsonObject.put("operation", ch);
            jsonObject.put("color", colorData);
            // after is sent only in mode 1. It is 60 when ch is 1 and 0 otherwise. So (sn,1,1,c)
            // sends after 60, (sn,1,0,c) sends after 0, and (sn,0,1,c) has no after key at all. ch
            // is also sent as operation.
            if (mode == 1) {
                jsonObject.put("after", ch == 1 ? 60 : 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * name is sent under package, and the body has no protocol and no serial.
     */
    public static String checkNewVersion(String name) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("package", name);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }



    /**
     * The push token block repeats the one in loginServerJson, so sToken needs the same three
     * entries here.
     */
    public static String exitAccount(String userAccount, String[] sToken) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("username", userAccount);
            jsonObject.put("iostoken", "");
            JSONObject js = new JSONObject();
            js.put("userId", sToken[0]);
            js.put("channelId", sToken[1]);
            js.put("registrationId", sToken[2]);
            js.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("androidtoken", js);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setGeneratorInfo(String sn, int val, int timeS, int timeE, List<Integer> week, Integer[] port) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn
            // val is sent under enable.
            jsonObject.put("enable", val);
            // time is the two-element array [timeS, timeE], in that order. week is copied from the
            // list, and port from the Integer array through array2IntJsonArray.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, timeS);
            jsonArray.put(1, timeE);
            jsonObject.put("time", jsonArray);
            jsonObject.put("week", listToJsonArray(week));
            jsonObject.put("port", array2IntJsonArray(port));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setSensorBelowDeviceInfo(String sn, String id, int val, int data) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sn", sn);   //sn
            // dev is an array holding exactly one object, {id, switch, data}. Each JSONObject.put
            // returns the object, which lets the three puts chain. There is no protocol key.
            JSONArray jsonEl = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("id", id).put("switch", val).put("data", data);
            jsonEl.put(obj);
            jsonObject.put("dev", jsonEl);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    public static JSONArray array2IntJsonArray(Integer[] weekArray) {
        // Unlike the listToJsonArray helpers, this one catches JSONException itself and returns
        // the entries added so far. A null array throws NullPointerException.
        JSONArray jsonArray = new JSONArray();
        try {

            for (int i = 0; i < weekArray.length; i++) {
                jsonArray.put(i, weekArray[i]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }


    public static String restDeviceJson(String sn, String sak) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sn", sn);   //sn
            jsonObject.put("sak", sak);   //sak

        } catch (JSONException e) {
            e.printStackTrace();

        }
        // The full body, sak included, is written to the log through ILogger.e before it is
        // returned.
        ILogger.e(jsonObject.toString());
        return jsonObject.toString();
    }

    public static String setCameraPush(String sn) {
        // This one-argument overload sends only protocol and serial. The four-argument overload
        // below adds en and the time window.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);   //sn

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setCameraPush(String sn, int s, int start, int end) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("en", s);
            // time is [start, end] in that order, e.g. (sn, 1, 480, 1320) gives
            // "en":1,"time":[480,1320].
            JSONArray jsonElements = new JSONArray();
            jsonElements.put(0, start);
            jsonElements.put(1, end);
            jsonObject.put("time", jsonElements);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    public static JSONArray listToJsonArray(List<Integer> list, int size) throws JSONException {
        // Only the first size entries are copied. A size larger than list.size() throws
        // IndexOutOfBoundsException, and a size of 0 or less gives an empty array. setScenes and
        // setAutomation pass the port count read from the serial, so a longer port list is cut to
        // that count.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; i++) {
            jsonArray.put(i, list.get(i));
        }
        return jsonArray;
    }

    public static JSONArray listToJsonArray(List<Integer> list) throws JSONException {
        // Every entry is copied in order, and a JSONException is passed on to the caller, where
        // each builder's catch deals with it.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(i, list.get(i));
        }
        return jsonArray;
    }

    public static JSONArray listToJsonArrayString(List<String> list) throws JSONException {
        // This is the String counterpart of listToJsonArray, used for seid and id lists. A null
        // list throws NullPointerException.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(i, list.get(i));
        }
        return jsonArray;
    }

    public static Integer[] listToStringArray(List<Integer> list) {
        // The list is copied into a fresh ArrayList and then into an array of the same length, so
        // later changes to the input list do not reach the result. An empty list gives a
        // zero-length array, and a null list throws NullPointerException.
        List<Integer> mList = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                mList.add(list.get(i));
            }
            Integer[] integer = new Integer[mList.size()];
            return mList.toArray(integer);
        }
        return new Integer[0];
    }

    public static String getMessageSetting(String sn) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setMessageSetting(String sn, int en, List<String> list, int stareDis, int endDis) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("en", en);
            jsonObject.put("id", listToJsonArrayString(list));
            // disturb is [stareDis, endDis] in that order, and list becomes the id string array.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, stareDis);
            jsonArray.put(1, endDis);
            jsonObject.put("disturb", jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String getScenes() {
        // The body is only {"protocol":3}, with no serial.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setScenes(List<SceneBean> list) {
        JSONObject jsonObject = new JSONObject();
        // All scenes go in one request. Each becomes {sid, name, after, tag}, and the whole list
        // is sent under scene, so an empty list sends "scene":[].
        JSONArray jsonElements = new JSONArray();

        try {
            jsonObject.put("protocol", 3);
            for (int i = 0; i < list.size(); i++) {
                SceneBean mSceneBean = list.get(i);
                JSONObject json = new JSONObject();
                json.put("sid", mSceneBean.getSid());
                json.put("name", mSceneBean.getName());
                json.put("after", mSceneBean.getAfter());
                JSONArray jsonElementst = new JSONArray();
                for (SceneActionBean sceneActionBean : mSceneBean.getTag()) {
                    JSONObject sc = new JSONObject();
                    sc.put("tagsn", sceneActionBean.getTagsn());
                    // The device type is looked up from the target serial and decides which fields
                    // describe the action. A type that matches none of the branches gets only
                    // tagsn and delay.
                    int devType = DeviceUtil.Companion.getDeviceType(sceneActionBean.getTagsn());
                    // Sensor actions carry id, switch and data. For the power branch below, the
                    // port count comes from Integer.parseInt of a single character, so a serial
                    // like "ABC4..." copies the first 4 port entries. A non-digit there throws
                    // NumberFormatException, and a port list shorter than the count throws
                    // IndexOutOfBoundsException; the catch stops neither.
                    if (devType == DeviceType.SENSOR) {
                        sc.put("id", sceneActionBean.getId());
                        sc.put("switch", sceneActionBean.getSwitchX());
                        sc.put("data", sceneActionBean.getData());
                    } else if (DeviceUtil.Companion.isAllPower(devType)) {
                        // the fourth character of the serial number holds the port count
                        sc.put("port", listToJsonArray(sceneActionBean.getPort(), Integer.parseInt(TextUtils.substring(sceneActionBean.getTagsn(), 3, 4))));
                    } else if (devType == DeviceType.MELODY_LIGHT) {
                        // Melody light actions in a scene include flash, whereas setAutomation
                        // writes the same fields without it.
                        sc.put("switch", sceneActionBean.getSwitchX());
                        sc.put("flash", sceneActionBean.getFlash());
                        sc.put("r", sceneActionBean.getR());
                        sc.put("g", sceneActionBean.getG());
                        sc.put("b", sceneActionBean.getB());
                        sc.put("br", sceneActionBean.getBr());
                        sc.put("spk", sceneActionBean.getSpk());
                        sc.put("point", sceneActionBean.getPoint());
                    } else if (DeviceUtil.Companion.isSmartBulb(devType)) {
                        // Smart bulbs take switch, color, br and effect, the same fields the
                        // single-light commands above send.
                        sc.put("switch", sceneActionBean.getSwitchX());
                        sc.put("color", sceneActionBean.getColor());
                        sc.put("br", sceneActionBean.getBr());
                        sc.put("effect", sceneActionBean.getEffect());
                    }
                    // delay is fixed at 0 for every action, whatever the bean holds.
                    sc.put("delay", 0);
                    jsonElementst.put(sc);
                }
                json.put("tag", jsonElementst);
                jsonElements.put(json);
            }

            jsonObject.put("scene", jsonElements);


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String startScenes(int trigg) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            // trigg is sent under the key seid.
            jsonObject.put("seid", trigg);


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String getAutomation() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            // sn is the literal "all" rather than a device serial.
            jsonObject.put("sn", "all");


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setAutomation(AutomationBean automationBean) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", automationBean.getSn());
            jsonObject.put("mode", automationBean.getMode());
            jsonObject.put("id", automationBean.getId());
            jsonObject.put("en", automationBean.getEn());
            jsonObject.put("msg", automationBean.getMsg());
            jsonObject.put("after", automationBean.getAfter());
            JSONArray jsonArrayIf = new JSONArray();

            // Each condition becomes {seid, cond, data}, kept in list order under if. A null
            // condition list throws NullPointerException, which the catch does not stop.
            for (AutomationBean.IfBean ifBean : automationBean.getIfX()) {
                JSONObject jsonObjectCond = new JSONObject();
                jsonObjectCond.put("seid", ifBean.getSeid());
                jsonObjectCond.put("cond", ifBean.getCond());
                jsonObjectCond.put("data", ifBean.getData());
                jsonArrayIf.put(jsonObjectCond);
            }
            jsonObject.put("if", jsonArrayIf);

            JSONArray jsonElements = new JSONArray();
            // Actions are built with the same device-type dispatch as in setScenes, including the
            // port-count rule for power devices, and they go under do.
            for (SceneActionBean sceneActionBean : automationBean.getDoX()) {
                JSONObject sc = new JSONObject();
                sc.put("tagsn", sceneActionBean.getTagsn());
                int devType = DeviceUtil.Companion.getDeviceType(sceneActionBean.getTagsn());
                if (devType == DeviceType.SENSOR) {
                    sc.put("id", sceneActionBean.getId());
                    sc.put("data", sceneActionBean.getData());
                    sc.put("switch", sceneActionBean.getSwitchX());
                } else if (DeviceUtil.Companion.isAllPower(devType)) {
                    // the fourth character of the serial number holds the port count
                    sc.put("port", listToJsonArray(sceneActionBean.getPort(), Integer.parseInt(TextUtils.substring(sceneActionBean.getTagsn(), 3, 4))));
                } else if (devType == DeviceType.MELODY_LIGHT) {
                    sc.put("switch", sceneActionBean.getSwitchX());
                    sc.put("r", sceneActionBean.getR());
                    sc.put("g", sceneActionBean.getG());
                    sc.put("b", sceneActionBean.getB());
                    sc.put("br", sceneActionBean.getBr());
                    sc.put("spk", sceneActionBean.getSpk());
                    sc.put("point", sceneActionBean.getPoint());
                } else if (DeviceUtil.Companion.isSmartBulb(devType)) {
                    sc.put("switch", sceneActionBean.getSwitchX());
                    sc.put("color", sceneActionBean.getColor());
                    sc.put("br", sceneActionBean.getBr());
                    sc.put("effect", sceneActionBean.getEffect());
                }
                sc.put("delay", 0);
                jsonElements.put(sc);
            }
            jsonObject.put("do", jsonElements);
            // time and week are copied from the bean as integer arrays, and either being null
            // throws NullPointerException.
            jsonObject.put("time", listToJsonArray(automationBean.getTime()));
            jsonObject.put("week", listToJsonArray(automationBean.getWeek()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public static String editWifiRuleJson(int en, wifilightScheduleInfo.DataBeanM.RuleBean ruleBean, String sn, int type) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            // type is sent as mode, and en comes from the caller, so a rule can be switched on or
            // off without changing the bean. Every other value, fade and the coordinates included,
            // is read from ruleBean.
            jsonObject.put("mode", type);
            jsonObject.put("id", ruleBean.getId());
            jsonObject.put("en", en);
            jsonObject.put("switch", ruleBean.getSwitchX());
            jsonObject.put("effect", ruleBean.getEffect());
            jsonObject.put("color", ruleBean.getColor());
            jsonObject.put("br", ruleBean.getBr());
            jsonObject.put("day", ruleBean.getDay());
            jsonObject.put("time", ruleBean.getTime());
            jsonObject.put("fade", ruleBean.getFade());
            JSONObject data = new JSONObject();
            // ruleBean.getData() must be non-null, because the coordinates are always written.
            data.put("long", ruleBean.getData().getLongX());
            data.put("lat", ruleBean.getData().getLat());
            jsonObject.put("data", data);
            jsonObject.put("week", listToJsonArray(ruleBean.getWeek()));


        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    public static String getwifilightTemperatureswitch(WifiLightInfo dev, int i) {
        // Turns the light on with effect 0 and the colour value i, keeping its current brightness
        // and coordinates.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", dev.getSn());
            jsonObject.put("effect", 0);
            jsonObject.put("switch", 1);
            jsonObject.put("color", i);
            jsonObject.put("br", dev.getData().getBr());
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("long", dev.getData().getData().getLongX());
            jsonElement.put("lat", dev.getData().getData().getLat());
            jsonObject.put("data", jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }
    public static String getwifilightBrswitch(WifiLightInfo dev, int data) {
        // Works like the colour variant above, but replaces the brightness with data and keeps the
        // current colour.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", dev.getSn());
            jsonObject.put("effect", 0);
            jsonObject.put("switch", 1);
            jsonObject.put("color", dev.getData().getColor());
            jsonObject.put("br", data);
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("long", dev.getData().getData().getLongX());
            jsonElement.put("lat", dev.getData().getData().getLat());
            jsonObject.put("data", jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String getwifiColorAndbr(int data, int lightness, WifiLightInfo dev) {
        // Replaces both colour and brightness and forces switch 1 and effect 0.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", dev.getSn());
            jsonObject.put("effect", 0);
            jsonObject.put("switch", 1);
            jsonObject.put("color", data);
            jsonObject.put("br", lightness);
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("long", dev.getData().getData().getLongX());
            jsonElement.put("lat", dev.getData().getData().getLat());
            jsonObject.put("data", jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    public static String setwifilightColorAndswitch(WifiLightInfo dev) {
        // Unlike its neighbours, this keeps the light's current switch state instead of forcing 1,
        // and resets only the effect to 0.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", dev.getSn());
            jsonObject.put("effect", 0);
            jsonObject.put("switch", dev.getData().getSwitchx());
            jsonObject.put("color", dev.getData().getColor());
            jsonObject.put("br", dev.getData().getBr());
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("long", dev.getData().getData().getLongX());
            jsonElement.put("lat", dev.getData().getData().getLat());
            jsonObject.put("data", jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    /**
     * 打开总开关
     *
     * @param dev
     * @return
     */
    public static String setAlwaysOnAndColor(WifiLightInfo dev) {
        // Forces switch 1 and effect 0 while resending the current colour and brightness.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", dev.getSn());
            jsonObject.put("effect", 0);
            jsonObject.put("switch", 1);
            jsonObject.put("color", dev.getData().getColor());
            jsonObject.put("br", dev.getData().getBr());
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("long", dev.getData().getData().getLongX());
            jsonElement.put("lat", dev.getData().getData().getLat());
            jsonObject.put("data", jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }


    public static String setwifilightColorAndeffect(wifilightScheduleInfo.DataBeanM.RuleBean rul, Config.Scenelight scenelight, String sn, int data) {
        // The effect comes from scenelight.scenemode and the colour from data. Brightness and
        // coordinates come from the schedule rule, and the light is always switched on.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("effect", scenelight.scenemode);
            jsonObject.put("switch", 1);
            jsonObject.put("color", data);
            jsonObject.put("br", rul.getBr());
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("long", rul.getData().getLongX());
            jsonElement.put("lat", rul.getData().getLat());
            jsonObject.put("data", jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setwifilightColortemp(wifilightScheduleInfo.DataBeanM.RuleBean rul, int data, String sn) {
        // Brightness is fixed at 200 rather than taken from rul, and only the coordinates are read
        // from the rule.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            jsonObject.put("effect", 0);
            jsonObject.put("switch", 1);
            jsonObject.put("color", data);
            jsonObject.put("br", 200);
            jsonObject.put("after", 0);
            jsonObject.put("delay", 0);
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("long", rul.getData().getLongX());
            jsonElement.put("lat", rul.getData().getLat());
            jsonObject.put("data", jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String getIPCTrigger(String sn, int start, int end) {
        // time is [start, end] in that order, after protocol and serial.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("protocol", 3);
            jsonObject.put("sn", sn);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, start);
            jsonArray.put(1, end);
            jsonObject.put("time", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

    public static String setWifiInfo(int cnm, String sn, int effect, int swi, int color, int brightness, int afterTime, int delayTime, int longitude, int atitude) {
        // The command number cnm goes under cmd, and there is no protocol key. Every other value
        // is passed through unchanged.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("cmd", cnm);
            jsonObject.put("sn", sn);
            jsonObject.put("effect", effect);
            jsonObject.put("switch", swi);
            jsonObject.put("color", color);
            jsonObject.put("br", brightness);
            jsonObject.put("after", afterTime);
            jsonObject.put("delay", delayTime);
            // The data block appears only when longitude is non-zero, so (longitude 0, latitude
            // 45) sends no coordinates, while latitude alone never decides it.
            if (longitude != 0) {
                JSONObject js = new JSONObject();
                js.put("long", longitude);
                js.put("lat", atitude);
                jsonObject.put("data", js);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }
}
