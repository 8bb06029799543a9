package com.belrifen.home.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.volley.VolleyError;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.bean.device.SceneBean;
import com.belrifen.home.lib.Config;
import com.belrifen.home.net.HttpUtils;
import com.belrifen.home.net.JoinJson;
import com.belrifen.home.net.RequestParams;
import com.belrifen.home.tool.LanguageUtil;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers invoke methods on the class directly, and all requests share
 * the Config.isQueryLoginKey flag and the "Cookie" preference.
 */
public class RequestClient {


    private static Map<String, Long> urlMap = new HashMap<>();

    /**
     * Core path for JSON requests: it wraps the caller's listener in a forwarding callback so
     * cookie storage and the success flag are handled in one place. The listener gets onStart
     * before the request is handed to HttpUtils, then onErrorResponse or onResponse, each followed
     * by onFinish.
     */
    private static void postRequest(final Context context, RequestParams params,
                                    final RequestCallback<JSONObject> listener) {

        params.printParams();


        // While Config.isQueryLoginKey is set, the stored "Cookie" preference is removed before
        // the request is queued; the flag itself is cleared only when a reply or an error arrives.
        if (Config.isQueryLoginKey) {

            Preferences.removeParam(context, "Cookie");

        }

        // onStart is called before HttpUtils.addRequest, so it always comes before either result
        // callback.
        listener.onStart(context);
        HttpUtils.addRequest(context, params, new RequestCallback<JSONObject>() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The flag is reset on failure as well as on success, so the cookie removal above
                // applies to one request only and later requests keep whatever cookie is stored by
                // then.
                Config.isQueryLoginKey = false;
                // isSuccessResult is set before convertError and the listener callbacks run, so
                // they can read which outcome occurred.
                listener.isSuccessResult = false;
                listener.convertError(context, error);
                listener.onErrorResponse(error);
                listener.onFinish();
            }

            @Override
            public void onResponse(JSONObject response) throws JSONException {

                Config.isQueryLoginKey = false;
                listener.isSuccessResult = true;
                // getString throws JSONException when the reply has no "Cookie" key, so the catch
                // leaves the stored cookie as it was; a reply that carries one overwrites the
                // stored value.
                try {
                    String cookie = response.getString("Cookie");
                    Preferences.setParam(context, "Cookie", cookie);
                } catch (JSONException e) {
                    // response carries no cookie
                }

                // The log line includes params.getMethod() so the printed JSON can be matched to
                // the request that produced it.
                ILogger.json("响应成功,打印结果------>" + params.getMethod() + "\n", response.toString());
                // onFinish runs only after onResponse returns; if onResponse throws JSONException,
                // onFinish is not reached here and the exception passes out of this callback to
                // HttpUtils.
                listener.onResponse(response);
                listener.onFinish();
            }
        });

    }

    /**
     * Stream variant: it posts to a bare URL with no RequestParams and, unlike the JSON path,
     * neither touches the stored cookie nor sets isSuccessResult or the login-key flag.
     */
    public static void postRequest(final Context context, String url, final RequestCallback<InputStream> listener) {
        listener.onStart(context);
        HttpUtils.addRequest(context, url, new RequestCallback<InputStream>() {

            @Override
            public void onResponse(InputStream response) throws JSONException {
                listener.onResponse(response);
                listener.onFinish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                ILogger.d("失败、。。。。。。。。。。");
                listener.convertError(context, error);
                listener.onErrorResponse(error);

                listener.onFinish();

            }

        });

    }

    /**
     * Upload variant: the parameters are flattened with RequestParams.toString and sent with the
     * file through HttpUtils. The caller's onStart is not called here; only onResponse or
     * onErrorResponse, then onFinish, reach the listener, and no cookie or flag handling takes
     * place.
     */
    public static void postRequest(final Context context, RequestParams params, File file, final RequestCallback<String> listener) {

        String request = params.toString();
        ILogger.d("请RequestClient =>" + request);
        HttpUtils.addRequest(context, request, file, new RequestCallback<String>() {
            @Override
            public void onResponse(String response) throws JSONException {
                ILogger.d("成功..............");
                listener.onResponse(response);
                listener.onFinish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ILogger.d("失败、。。。。。。。。。。");
                listener.convertError(context, error);
                listener.onErrorResponse(error);
                listener.onFinish();
            }

        });
    }

    /**
     * Default route for most commands: the slave URL is looked up on every call, and cmd is joined
     * by string conversion, so the Integer 200 yields "?cmd=200" and a String keeps its exact
     * text. The raw listener type lets callers pass any RequestCallback into the JSONObject path.
     */
    public static void postRequest(Context context, Object cmd, String json, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = BelrifenData.getInstance().getSlaveUrl(context) + "?cmd=" + cmd;
        params.addParam("json", json);
        postRequest(context, params, listener);
    }


    /**
     * Same URL and "json" parameter as the overload above, but sent with a file through the upload
     * variant, so the listener receives the reply as a String.
     */
    public static void postRequest(Context context, File file, Object cmd, String json, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = BelrifenData.getInstance().getSlaveUrl(context) + "?cmd=" + cmd;
        params.addParam("json", json);
        postRequest(context, params, file, listener);
    }

    /**
     * Builds the same slave-server request as the Object-cmd postRequest without sending it;
     * callers hand the result to the private postRequest themselves.
     */
    public static RequestParams getRequestParams(Activity context, Object cmd, String json) {

        RequestParams params = new RequestParams();
        params.url = BelrifenData.getInstance().getSlaveUrl(context) + "?cmd=" + cmd;
        params.addParam("json", json);
        return params;
    }

    /**
     * 查询从服务器地址
     *
     * @param context
     * @param cmd
     * @param macAddress 是
     * @param listener
     */
    public static void querySlaveServerAddress(Context context, int cmd, String macAddress, final RequestCallback listener) {

        // Targets the fixed cloud host instead of the slave URL, so it does not need BelrifenData;
        // the payload comes from the same builder queryLoginKey uses.
        RequestParams params = new RequestParams();
        params.url = "https://server.cloudhome.example/services/ajax.html?cmd=" + cmd;
        params.addParam("json", JoinJson.slaveServerJson(macAddress));
        postRequest(context, params, listener);
    }

    /**
     * 注册用户到服务器
     *
     * @param context
     * @param account    是
     * @param password   是
     * @param email      否
     * @param showuiFlag 是
     * @param listener
     */
    public static void registerServer(Activity context, String account, String password, String email, int showuiFlag,
                                      final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = "https://server.cloudhome.example/services/ajax.html?cmd=109";
        // Registration goes to the fixed cloud host with command 109; only the password is hashed
        // with getMD5Str, while account, email and showuiFlag go into the JSON unchanged.
        String md5Password = StaticUtils.getMD5Str(password);
        params.addParam("json", JoinJson.registerServerJson(account, md5Password, email, showuiFlag));
        postRequest(context, params, listener);
    }

    /**
     * 绑定设备
     *
     * @param context
     * @param registID   是
     * @param url        是
     * @param listener
     */
    public static void bindPlugDeviceServer(Activity context, String registID, String url, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = "http://" + url + "?cmd=005";
        params.addParam("json", JoinJson.bingDeviceJson(registID));
        postRequest(context, params, listener);
    }

    /**
     * 配置设备工作模式
     * 001
     *
     * @param context
     * @param host
     * @param SSID
     * @param password
     * @param mode
     * @param listener
     */
    public static void setWifiWorkMode(Activity context, String host, String SSID, String password, int mode,
                                       final RequestCallback listener) {

        RequestParams params = new RequestParams();
        // Same direct-host form as bindPlugDeviceServer with command text "001"; the password
        // reaches JoinJson as given, whereas the account passwords elsewhere in this class are
        // hashed here first.
        params.url = "http://" + host + "?cmd=001";
        params.addParam("json", JoinJson.setWifiWorkModeJson(SSID, password, mode));
        postRequest(context, params, listener);
    }

    /**
     * 发送开关报文
     *
     * @param context
     * @param registID    是
     * @param switchID    是
     * @param powerStatus 是
     * @param listener
     */
    public static void controlSwitch(Activity context, String registID, int switchID, int powerStatus, final RequestCallback listener) {

        // Slave-server command 200; switchID and powerStatus go to the JSON builder unchanged.
        postRequest(context, 200, JoinJson.getControlSwitchJson(registID, switchID, powerStatus), listener);
    }

    /**
     * 修改用户密码
     *
     * @param context
     * @param account     是
     * @param oldPassword 是
     * @param newPassword 是
     * @param listener
     */
    public static void setEditUserPwd(Activity context, String account, String oldPassword, String newPassword, final RequestCallback listener) {

        // Both passwords are hashed before the builder sees them; Java passes references by value,
        // so reassigning the parameters does not change the caller's variables.
        oldPassword = StaticUtils.getMD5Str(oldPassword);
        newPassword = StaticUtils.getMD5Str(newPassword);

        postRequest(context, 118, JoinJson.changeUserPwdJson(account, oldPassword, newPassword), listener);
    }

    /**
     * 忘记密码后修改用户密码
     *
     * @param context
     * @param account     是
     * @param forgetPwd   是
     * @param newPassword 是
     * @param listener
     */
    public static void setEditUserForgetPwd(Activity context, String account, String forgetPwd, String newPassword, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = "https://server.cloudhome.example/services/ajax.html";
        params.url += "?cmd=118";
        // Shares command 118 and the JSON builder with setEditUserPwd but targets the fixed cloud
        // host, and only newPassword is hashed; forgetPwd is sent exactly as passed.
        newPassword = StaticUtils.getMD5Str(newPassword);
        params.addParam("json", JoinJson.changeUserPwdJson(account, forgetPwd, newPassword));
        postRequest(context, params, listener);
    }

    /**
     * 通过邮箱找回用户密码到服务器
     *
     * @param context
     * @param email
     * @param listener
     */
    public static void setBackUserPwd(Activity context, String email, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = "https://server.cloudhome.example/services/ajax.html";
        params.url += "?cmd=113";
        // The saved "languages_new" preference falls back to "es" when unset and is converted by
        // LanguageUtil.getServerPosition before it goes into the payload.
        String language = (String) Preferences.getParam(context, "languages_new", "es");
        params.addParam("json", JoinJson.backPasswordJson(email, LanguageUtil.getServerPosition(language)));
        postRequest(context, params, listener);
    }

    /**
     * 发送请求用于获取权限内的设备列表
     *
     * @param context
     * @param account  是
     * @param listener
     */
    public static void queryDeviceList(Activity context, String account, final RequestCallback listener) {

        // Command 500; the constant 3 is always passed as the first argument of deviceListJson.
        postRequest(context, 500, JoinJson.deviceListJson(3, account), listener);
    }

    /**
     * 查询从服务器登录码
     *
     * @param context
     * @param macAddress 是
     * @param listener
     */
    public static void queryLoginKey(Context context, String macAddress, final RequestCallback listener) {

        // Goes through the slave URL with command 102 and the payload builder of
        // querySlaveServerAddress; this method does not set Config.isQueryLoginKey itself.
        postRequest(context, 102, JoinJson.slaveServerJson(macAddress), listener);
    }


    /**
     * 发送意见反馈信息到服务器
     *
     * @param context
     * @param account 是
     * @param title   是
     * @param desc    是
     * @param name    是
     * @param type    是
     * @param version 是
     * @param listener
     */
    public static void sendHelpBackInfoServer(Activity context, String account, String title, String desc, String name, String type,
                                              String version, final RequestCallback listener) {

        // Command 115; all six feedback fields are passed to the builder unchanged.
        postRequest(context, 115, JoinJson.feedBackJson(account, title, desc, name, type, version), listener);
    }

    /**
     * 用户登录到服务器
     *
     * @param context
     * @param account    是
     * @param password   是
     * @param nonce      是
     * @param regids     是 设备的数组
     * @param showuiFlag 是
     * @param listener
     */
    public static void loginServer(Context context, String account, String password, String nonce, String[] regids, int showuiFlag,
                                   final RequestCallback listener) {
        // Reads the same language preference as setBackUserPwd, with the same "es" fallback, and
        // converts it to the value the payload carries.
        String forTimes = (String) Preferences.getParam(context, "languages_new", "es");
        int Language = LanguageUtil.getServerPosition(forTimes);
        // After this reassignment password holds its hash, so the next line appends the nonce to
        // the hash rather than to the plain text; the nonce itself is also sent in the payload.
        password = StaticUtils.getMD5Str(password);
        String md5Password = StaticUtils.getMD5Str(password + nonce);//MD5(MD5(密码)+nonce)
        postRequest(context, 103, JoinJson.loginServerJson(account, md5Password, nonce, regids, Language, showuiFlag), listener);
    }

    /**
     * 查询功率
     *
     * @param context
     * @param registIDList
     * @param listener
     */
    public static void getNowWatt(Activity context, String[] registIDList, final RequestCallback listener) {

        // Command 511 sends the whole ID array in a single request.
        postRequest(context, 511, JoinJson.getNowWattJson(registIDList), listener);
    }


    /**
     * 请求WiFiLight当前状态
     *
     * @param context
     * @param registID
     * @param listener
     */
    public static void getWifiLightState(Activity context, String registID, final RequestCallback<JSONObject> listener) {
        // Slave URL with command 30401, whereas the schedule query below uses Config.SERVER_URL.
        postRequest(context, 30401, JoinJson.getWifiLightStateJson(registID), listener);
    }

    /**
     * 请求WiFiLight定时状态
     *
     * @param context
     * @param registID
     * @param listener
     */
    public static void queryWifiLightSchedule(Activity context, String registID, final RequestCallback<JSONObject> listener) {

        RequestParams params = new RequestParams();
        // Fixed Config.SERVER_URL rather than the slave URL, with command 30402; the payload comes
        // from queryLightStateJson, the same builder queryLightState uses.
        params.url = Config.SERVER_URL;
        params.url += "?cmd=30402";
        params.addParam("json", JoinJson.queryLightStateJson(registID));
        postRequest(context, params, listener);
    }


    /**
     * 一键二级多功能插线板
     * 请求单个插口用电规则
     */
    public static void getPlugRule(Activity context, String Regid, int Port_ID, RequestCallback listener) {

        // Built with getRequestParams and sent through the private overload; the result is the
        // same request postRequest(context, 514, json, listener) would send.
        RequestParams params = getRequestParams(context, 514, JoinJson.getPlugRuleJson(Regid, Port_ID));

        postRequest(context, params, listener);
    }


    /**
     * 设置循环模式
     *
     * @param context
     * @param mac
     * @param Port_ID
     * @param mode
     * @param loopMode
     * @param time
     * @param time2
     * @param time3
     * @param time4
     * @param listener
     */
    public static void setPowerPlugSchedule(Activity context, String mac, int Port_ID, int mode, int loopMode, List<Integer> time, int time2, int time3, List<Integer> time4,
                                            final RequestCallback listener) {


        // Command 203; the two lists and the two int times are forwarded in the order given.
        postRequest(context, 203, JoinJson.editPowerPlugRuleJson(mac, Port_ID, mode, loopMode, time, time2, time3, time4), listener);
    }

    /**
     * 定时
     *
     * @param context
     * @param registID
     * @param switchID
     * @param listener
     */
    public static void QueryTimer(Activity context, String registID, int switchID, final RequestCallback listener) {

        // Query command 515; setTimer below sends command 204 keyed by the same registID and
        // switchID.
        postRequest(context, 515, JoinJson.queryTimerJson(registID, switchID), listener);
    }

    /**
     * 设置定时的开关和时间
     *
     * @param context
     * @param registID
     * @param switchID
     * @param mode
     * @param hour
     * @param minute
     * @param listener
     */
    public static void setTimer(Activity context, String registID, int switchID, int mode, int hour, int minute, final RequestCallback listener) {

        postRequest(context, 204, JoinJson.setTimerJson(registID, switchID, mode, hour, minute), listener);
    }

    /**
     * 请求用电历史数据
     *
     * @param context
     * @param registID
     * @param type
     * @param count
     * @param listener
     */
    public static void QueryHistoryEnergyData(Activity context, String registID, int type, int count, final RequestCallback listener) {

        // Command 510; type and count go to the builder unchanged.
        postRequest(context, 510, JoinJson.queryEnergyJson(registID, type, count), listener);
    }

    /**
     * 查询主从关系
     *
     * @param context
     * @param registID
     * @param listener
     */
    public static void queryMasterSlaveData(Activity context, String registID, final RequestCallback listener) {

        // Command 512; setMasterSlave sends the matching set command, 202.
        postRequest(context, 512, JoinJson.queryMasterSlaveJson(registID), listener);
    }

    /**
     * 请求自动重启数据
     *
     * @param context
     * @param registID
     * @param listener
     */
    public static void queryRebootData(Activity context, String registID, final RequestCallback listener) {

        // Command 516; queryGeneratorInfo reuses this same payload builder with command 513.
        postRequest(context, 516, JoinJson.queryRebootJson(registID), listener);
    }


    /**
     * 修改名称
     *
     * @param context
     * @param registID
     * @param switchID
     * @param name     是
     * @param listener
     */
    public static void editDeviceName(Activity context, String registID, int switchID, String name, final RequestCallback listener) {

        // Command 201; switchID selects which switch the new name applies to in the payload.
        postRequest(context, 201, JoinJson.editNameJson(registID, switchID, name), listener);
    }

    /**
     * 设置主从关系
     *
     * @param context
     * @param registID
     * @param slaveSteck 是
     * @param type       是
     * @param listener
     */
    public static void setMasterSlave(Activity context, String registID, List<Integer> slaveSteck, int type, final RequestCallback listener) {

        // Command 202; the slaveSteck list and type are forwarded as given.
        postRequest(context, 202, JoinJson.setMasterSlaveJson(registID, slaveSteck, type), listener);
    }

    /**
     * 设置自动重启数据
     *
     * @param context
     * @param registID
     * @param switchID
     * @param steck
     * @param listener
     */
    public static void setReboot(Activity context, String registID, int switchID, List<Integer> steck, final RequestCallback listener) {

        // Command 206; the builder takes steck before switchID, the reverse of this method's
        // parameter order.
        postRequest(context, 206, JoinJson.setRebootJson(registID, steck, switchID), listener);
    }


    /**
     * 服务器恢复出厂设置(用户密码)
     *
     * @param context
     * @param registID
     * @param switchID
     * @param listener
     */
    public static void restDevice(Activity context, String registID, int switchID, final RequestCallback listener) {

        // Passing an empty code selects the switch-based branch, command 120, in the overload
        // below.
        restDevice(context, registID, switchID, "", listener);
    }

    /**
     * 服务器恢复出厂设置(用户密码)
     *
     * @param context
     * @param registID
     * @param switchID
     * @param code
     * @param listener
     */
    public static void restDevice(Activity context, String registID, int switchID, String code, final RequestCallback listener) {
        // TextUtils.isEmpty treats null and "" alike, and either one gives command 120 with
        // registID and switchID. Any other code gives command 112 with registID and code, and in
        // that branch switchID is not sent.
        if (TextUtils.isEmpty(code)) {
            postRequest(context, 120, JoinJson.restDeviceJson(registID, switchID), listener);
        } else {
            postRequest(context, 112, JoinJson.restDeviceJson(registID, code), listener);
        }

    }

    /**
     * 恢复出厂设置(用户密码)
     *
     * @param context
     * @param url
     * @param registID
     * @param switchID
     * @param listener
     */
    public static void restDeviceLocal(Activity context, String url, String registID, int switchID, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = "http://" + url;
        params.url += "?cmd=120";
        params.addParam("json", JoinJson.restDeviceJson(registID, switchID));
        postRequest(context, params, listener);
    }

    /**
     * 修改设备的昵称
     *
     * @param context
     * @param registId 是
     * @param nickname 是
     * @param listener
     */
    public static void editNickName(Activity context, String registId, String nickname, RequestCallback listener) {

        // Command 117; the nickname is passed to the builder unchanged.
        postRequest(context, 117, JoinJson.editNickName(registId, nickname), listener);
    }

    /**
     * 查询总功率、碰撞报警、运行时间报警
     *
     * @param context
     * @param registID
     * @param listener
     */
    public static void querySensorInfo(Activity context, String registID, RequestCallback listener) {
        // Command 517, keyed only by registID.
        postRequest(context, 517, JoinJson.querySensorInfo(registID), listener);
    }

    /**
     * @param context
     * @param listener
     */
    public static void queryTemHistory(Activity context, String regid, String startTime,
                                       int type, String len, int count,
                                       RequestCallback listener) {
        // Command 521; startTime and len are strings while type and count are ints, all forwarded
        // in the order given.
        postRequest(context, 521, JoinJson.queryTemHistory(regid, startTime, type, len, count), listener);

    }

    /**
     * 2510 探针的管理（增加、删除等）
     *
     * @param action    1：增加，2：删除
     * @param probe_prt 探针类型，1：牛排，2:鸡肉 ，3：烧烤，101：内部，102：外部
     */
    public static void editProbeManage(Activity context, String regid, int action, String probe_prt,
                                       RequestCallback listener) {
        // Command 229; probe_prt is a String, so the numeric probe codes listed above travel as
        // text.
        postRequest(context, 229, JoinJson.editProbeManage(regid, action, probe_prt), listener);
    }

    /**
     * 设置探针的名称
     */
    public static void editProbeName(Activity context, String regid, String probe_id, String probe_name,
                                     int probe_color_index,
                                     RequestCallback listener) {
        // Command 222; probe_color_index goes into the payload together with the name.
        postRequest(context, 222, JoinJson.editProbeName(regid, probe_id, probe_name, probe_color_index), listener);
    }

    /**
     * 查询夜灯模式
     */
    public static void queryNightLightMode(Activity context, String regid,
                                           RequestCallback listener) {
        // Command 523, keyed only by regid.
        postRequest(context, 523, JoinJson.queryNightLightMode(regid), listener);
    }

    /**
     * Query command 524, keyed only by regid.
     */
    public static void queryGuardMode(Activity context, String regid,
                                      RequestCallback listener) {
        postRequest(context, 524, JoinJson.queryGuardMode(regid), listener);
    }

    /**
     * 设置盲人夜晚模式
     *
     * @param regid
     * @param night_id
     * @param color_R
     * @param color_G
     * @param color_B
     * @param listener
     */
    public static void setNightLightMode(Activity context, String regid, List<String> night_id, int color_R, int color_G, int color_B,
                                         RequestCallback listener) {
        // Command 223; the three colour components are passed as separate ints next to the
        // night_id list.
        postRequest(context, 223, JoinJson.setNightLightMode(regid, night_id, color_R, color_G, color_B), listener);
    }

    /**
     * 城门铃  1C的门铃
     */
    public static void queryDoorBellSound(Activity context, String regid,
                                          RequestCallback listener) {
        // Command 526, keyed only by regid.
        postRequest(context, 526, JoinJson.queryDoorBellSound(regid), listener);
    }

    /**
     * Command 233 sets what queryDoorBellSound reads; ringtone and volume are passed unchanged.
     */
    public static void setDoorBellSound(Activity context, String regid, int ringtone, int volume,
                                        RequestCallback listener) {
        postRequest(context, 233, JoinJson.setDoorBellSound(regid, ringtone, volume), listener);
    }

    /**
     * 设置活动模式
     */
    public static void setAlertMode(Activity context, String regid, AlarmModeBean bean,
                                    RequestCallback listener) {
        /*equipment_id:设备ID， mode:设定的模式， value:按照模式对应的 数据
 *  M1, 固定亮度，value为 lampChannel=LL | LL
M2,冲击模式，value为 冲击频率|冲击时间
M3,渐变模式，value为 渐变频率|渐变时间
M4,呼吸灯模式，value为 呼吸频率|呼吸范围
M5,放电模式，value为 放电频率|放电间隔 | 放电能量 | 放电时间
 *  alarm_equipment_id 警告延时 表达式同时间定时表达式
sound_alarm:声音警告 1 打开 0 关闭
light_alarm：灯光警 告 1 打开 0 关闭* color_alarm：彩灯警告 1 打 开 0 关闭
 *  repeat_peroid:重复 周期 1次 周日 2次 周一 .... 7次 周六 0表示仅1次
 * delay_time:延时分 钟
msg_alarm : 信息提 醒 1 打开 0 关闭 */
        List<String> equipment_id = bean.getSeid();
        // Local names follow the payload fields, while the values come from the getters as
        // written, for example sound_alarm from getValid, light_alarm from getSpk and
        // alarm_equipment_id from getTime.
        List<AlarmModeBean.AlarmBean> lampModeMapList = bean.getAlarmBeen();
        List<Integer> alarm_equipment_id = bean.getTime();
        int sound_alarm = bean.getValid();
        int light_alarm = bean.getSpk();
        int color_alarm = bean.getColor();
        List<Integer> repeat_peroid = bean.getWeek();
        int delay_time = bean.getDelay();
        int msg_alarm = bean.getMsg();
        // Each AlarmBean is split into four parallel lists (id, mode, br, vol) filled in one loop,
        // so index j in every list refers to the same bean; two beans give four lists of length 2,
        // with index 0 from the first bean.
        List<String> equipment_id1 = new ArrayList<>();
        List<Integer> mode1 = new ArrayList<>();
        List<Integer> bright1 = new ArrayList<>();
        List<Integer> voc1 = new ArrayList<>();
        // A null or empty bean list skips the loop, and four empty lists are sent rather than the
        // call failing.
        if (lampModeMapList != null && lampModeMapList.size() != 0) {
            for (int j = 0; j < lampModeMapList.size(); j++) {
                AlarmModeBean.AlarmBean alarmBean = lampModeMapList.get(j);
                equipment_id1.add(alarmBean.getId());
                mode1.add(alarmBean.getMode());
                bright1.add(alarmBean.getBr());
                voc1.add(alarmBean.getVol());
            }
        }


        // Command 228; the literal 1 is always passed as the builder's second argument.
        postRequest(context, 228,
                JoinJson.setAlertMode(regid, 1, equipment_id, equipment_id1, mode1, bright1, voc1, alarm_equipment_id, sound_alarm,
                        light_alarm, color_alarm, repeat_peroid, delay_time, msg_alarm), listener);

    }

    /**
     * 闹钟模式
     *
     * @param context
     * @param regid
     * @param listener
     */
    public static void getClockMode(Activity context, String regid,
                                    RequestCallback listener) {
        // Command 525, keyed only by regid.
        postRequest(context, 525, JoinJson.getClockMode(regid), listener);
    }

    /**
     * Command 245; color is a list of lists, and it and the other lists are passed unchanged.
     */
    public static void setClockMode(Activity context, String regid, List<Integer> hour_count, List<Integer> minut_cont, List<Integer> hour_hand_src,
                                    List<List<Integer>> color, List<Integer> day_set,
                                    RequestCallback listener) {
        postRequest(context, 245, JoinJson.setClockMode(regid, hour_count, minut_cont, hour_hand_src, color, day_set), listener);
    }


    /**
     * 触发历史
     *
     * @param context
     * @param equipment_id
     * @param data
     * @param page
     * @param numPage
     * @param listener
     */
    public static void getTriggerHistory(Activity context, String equipment_id, String data, int page, int numPage,
                                         RequestCallback listener) {
        // Command 522; page and numPage are forwarded for paging together with the data string.
        postRequest(context, 522, JoinJson.getTriggerHistory(equipment_id, data, page, numPage), listener);
    }


    /**
     * 设置探针地址到从服务器
     *
     * @param context
     * @param regid
     * @param value
     * @param mode
     * @param board
     * @param listener
     */
    public static void setDeployment(Activity context, String regid, int value, int mode, int board, RequestCallback listener) {
        // Command 232; value, mode and board go to the builder as plain ints.
        postRequest(context, 232, JoinJson.setDeployment(regid, value, mode, board), listener);
    }

    /**
     * 查询WiFiSignal
     *
     * @param context
     * @param url
     * @param listener
     */
    public static void queryWifiSignal(Activity context, String url, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        params.url = "http://" + url;
        params.url += "?cmd=2";
        params.addParam("json", new JSONObject().toString());
        postRequest(context, params, listener);
    }

    /**
     * 设置灯光颜色
     *
     * @param context
     * @param switch_Mode 是否设置开关
     * @param url
     * @param registID
     * @param r
     * @param g
     * @param b
     * @param listener
     */
    public static void setLightingColorSwitch(Activity context, boolean switch_Mode, String url, String registID,
                                              int r, int g, int b, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        if (switch_Mode && !"".equals(url))
            params.url = "http://" + url;
        else
            params.url = Config.SERVER_URL;
        params.url += "?cmd=237";
        params.addParam("json", JoinJson.setLightingColorJson(registID, r, g, b));
        postRequest(context, params, listener);
    }

    /**
     * Fixes switch_Mode to true, so a non-empty url always goes to the device and only an empty
     * url falls back to Config.SERVER_URL.
     */
    public static void queryLightState(Context context, String url, String registID, final RequestCallback listener) {

        queryLightState(context, true, url, registID, listener);
    }


    /**
     * Command 534 with the local-or-server routing described for setLightingColorSwitch.
     */
    public static void queryLightState(Context context, boolean switch_Mode, String url, String registID, final RequestCallback listener) {
        RequestParams params = new RequestParams();
        if (switch_Mode && !"".equals(url)) {
            params.url = "http://" + url;
        } else {
            params.url = Config.SERVER_URL;
        }
        params.url += "?cmd=534";
        params.addParam("json", JoinJson.queryLightStateJson(registID));
        postRequest(context, params, listener);
    }

    /**
     * Command 535 with the same local-or-server routing.
     */
    public static void queryLightSchedule(Activity context, boolean switch_Mode, String url, String registID, final RequestCallback listener) {
        RequestParams params = new RequestParams();
        if (switch_Mode && !"".equals(url)) {
            params.url = "http://" + url;
        } else {
            params.url = Config.SERVER_URL;
        }
        params.url += "?cmd=535";
        params.addParam("json", JoinJson.queryLightScheduleJson(registID));
        postRequest(context, params, listener);
    }

    /**
     * Command 236 with the same routing; volume goes to the builder unchanged.
     */
    public static void setLightVolume(Context context, boolean switch_Mode, String url, String registID, int volume, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        if (switch_Mode && !"".equals(url))
            params.url = "http://" + url;
        else
            params.url = Config.SERVER_URL;
        params.url += "?cmd=236";
        params.addParam("json", JoinJson.setLightVolumeJson(registID, volume));
        postRequest(context, params, listener);
    }


    /**
     * Command 239 with the same routing; type and value go into the payload as given.
     */
    public static void setLightSystemInfo(Context context, boolean switch_Mode, String url, String registID, int type, int value, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        if (switch_Mode && !"".equals(url))
            params.url = "http://" + url;
        else
            params.url = Config.SERVER_URL;
        params.url += "?cmd=239";
        params.addParam("json", JoinJson.setLightSystemInfoJson(registID, type, value));
        postRequest(context, params, listener);
    }

    //设置预存音（1C使用）
    public static void setPreDepositSound(Activity context, String regid, int audio, RequestCallback listener) {
        // Slave-URL form of command 238; the overload below sends the same payload with
        // local-or-server routing.
        postRequest(context, 238, JoinJson.setPreDepositSoundJson(regid, audio), listener);
    }

    /**
     * Same command and payload as the slave-URL form above, but routed by switch_Mode and url.
     */
    public static void setPreDepositSound(Activity context, boolean switch_Mode, String url, String registID, int audio, final RequestCallback listener) {
        RequestParams params = new RequestParams();
        if (switch_Mode && !"".equals(url))
            params.url = "http://" + url;
        else
            params.url = Config.SERVER_URL;
        params.url += "?cmd=238";
        params.addParam("json", JoinJson.setPreDepositSoundJson(registID, audio));
        postRequest(context, params, listener);
    }

    //编辑1c的音乐
    public static void editMelodyRule(Activity context, boolean switch_Mode, String url, String regid, int rule_id, int mode, int weekday, int hour, int minute, int duration, int audio, int vol, int pause, int start_hour, int start_minute, int end_hour, int end_minute, List<Integer> melody, final RequestCallback listener) {

        RequestParams params = new RequestParams();
        if (switch_Mode && !"".equals(url))
            params.url = "http://" + url;
        else
            params.url = Config.SERVER_URL;
        // Command 235 with local-or-server routing; every schedule field and the melody list reach
        // the builder in the order listed.
        params.url += "?cmd=235";
        params.addParam("json", JoinJson.editMelodyRuleJson(regid, rule_id, mode, weekday, hour, minute, duration, audio, vol, pause, start_hour, start_minute, end_hour, end_minute, melody));
        postRequest(context, params, listener);
    }

    public static void playSong(Context context, String url, String regid, int audio, String loop, int vol, int loop_period, RequestCallback listener) {
        RequestParams params = new RequestParams();
        params.url = "http://" + url;
        params.url += "?cmd=240";
        params.addParam("json", JoinJson.playSongJson(regid, audio, loop, vol, loop_period));
        postRequest(context, params, listener);
    }

    /**
     * 获取Generator设备的信息
     *
     * @param context
     * @param registID
     * @param listener
     */
    public static void queryGeneratorInfo(Activity context, String registID, RequestCallback listener) {
        // Command 513 reuses queryRebootJson, so its payload matches queryRebootData's and only
        // the command number differs.
        postRequest(context, getRequestParams(context, 513, JoinJson.queryRebootJson(registID)), listener);
    }

    /**
     * 设置Generator设备信息
     *
     * @param context
     * @param registID
     * @param temp
     * @param tempType
     * @param type
     * @param genStack
     * @param actStack
     * @param listener
     */
    public static void setGeneratorInfo(Activity context, String registID, int temp, int tempType,
                                        int type, List<Integer> genStack, Integer[] actStack, RequestCallback listener) {
        // Command 205; genStack is a List while actStack is an Integer array, both forwarded as
        // given.
        postRequest(context, getRequestParams(context, 205, JoinJson.setGeneratorInfo(registID, temp, tempType, type, genStack, actStack)), listener);
    }

    /**
     * Version check through the slave URL with command 602.
     */
    public static void getNewVersion(Context context, String version, final RequestCallback listener) {
        postRequest(context, 602, JoinJson.checkNewVersion(version), listener);

    }

    /**
     * 设置下位机的传感器
     *
     * @param activity
     * @param registID
     * @param water
     * @param smoke
     * @param fire
     * @param listener
     */
    public static void setSensorBelowDevice(Activity activity, String registID, String water, int smoke, int fire, RequestCallback listener) {

        // Command 234; water is a String while smoke and fire are ints.
        postRequest(activity, getRequestParams(activity, 234, JoinJson.setSensorBelowDeviceInfo(registID, water, smoke, fire)), listener);
    }

    /**
     * 退出账号，清理推送队列
     *
     * @param account
     * @param registID
     * @param listener
     */
    public static void exitAccount(Activity activity, String account, String[] registID, RequestCallback listener) {
        // Command 104 sends the account together with its device ID array in one request.
        postRequest(activity, getRequestParams(activity, 104, JoinJson.exitAccount(account, registID)), listener);
    }


    /**
     * 请求智汇推送
     *
     * @param context
     * @param url
     * @param listener
     */
    public static void setCameraPush(Activity context, String url, RequestCallback listener) {
        // Command 30500 carries only url; the same-named overload below sends command 260 instead.
        postRequest(context, 30500, JoinJson.setCameraPush(url), listener);

    }

    /**
     * 触发动作白名单
     *
     * @param context
     * @param regid
     * @param event
     * @param action
     * @param status
     * @param listener
     */
    public static void setCameraPush(Activity context, String regid, int event, int action, int status, RequestCallback listener) {
        // Command 260; event, action and status go to the builder as ints.
        postRequest(context, 260, JoinJson.setCameraPush(regid, event, action, status), listener);
    }

    /**
     * 信息推送
     *
     * @param context
     * @param regid
     * @param listener
     */
    public static void getMessageSetting(Activity context, String regid, RequestCallback listener) {

        // Command 529, keyed only by regid.
        postRequest(context, 529, JoinJson.getMessageSetting(regid), listener);
    }

    /**
     * Command 250 sets what getMessageSetting reads; type, equipment_id, index and status are
     * forwarded unchanged.
     */
    public static void setMessageSetting(Activity context, String regid, int type, List<String> equipment_id, int index, int status, RequestCallback listener) {

        postRequest(context, 250, JoinJson.setMessageSetting(regid, type, equipment_id, index, status), listener);
    }


    /**
     * 请求场景
     */
    public static void getScenes(Activity context, RequestCallback listener) {
        // Command 536, whose payload builder takes no arguments.
        postRequest(context, 536, JoinJson.getScenes(), listener);

    }

    /**
     * 修改场景
     */
    public static void setScenes(Activity context, List<SceneBean> sceneBeans, RequestCallback listener) {
        // Command 270 sends the whole scene list in one payload.
        postRequest(context, 270, JoinJson.setScenes(sceneBeans), listener);
    }

    /**
     * 启动场景
     */
    public static void startScenes(Activity context, int sceneID, RequestCallback listener) {
        // Command 272 starts a scene identified only by sceneID.
        postRequest(context, 272, JoinJson.startScenes(sceneID), listener);

    }

    /**
     * 获取自动化规则
     */
    public static void getAutomation(Activity context, RequestCallback listener) {
        // Command 533, whose payload builder takes no arguments.
        postRequest(context, 533, JoinJson.getAutomation(), listener);
    }

    /**
     * 编辑自动化规则
     */
    public static void setAutomation(Activity context, AutomationBean automationBean, RequestCallback listener) {

        // Command 271 sends one automation rule as the payload.
        postRequest(context, 271, JoinJson.setAutomation(automationBean), listener);

    }


    /**
     * Command 253 is shared by the light-control methods that follow; they differ only in which
     * JoinJson builder forms the payload, here from lightInfo and switchOn.
     */
    public static void wifiLightControlSwitch(Activity context, WifiLightInfo lightInfo, int switchOn, RequestCallback listener) {
        postRequest(context, 253, JoinJson.setWifiLightControlSwitchJson(lightInfo, switchOn), listener);
    }

    /**
     * Same command 253 with the effect builder; switchOn is passed as its second argument.
     */
    public static void wifiLightControlEffect(Activity context, WifiLightInfo lightInfo, int switchOn, RequestCallback listener) {
        postRequest(context, 253, JoinJson.getwifilightControleffectJson(lightInfo, switchOn), listener);
    }


    /**
     * Command 253 with a payload built from lightInfo and temperatureValue.
     */
    public static void wifiLightTemperatureChange(Activity context, int temperatureValue, WifiLightInfo lightInfo, final RequestCallback<JSONObject> listener) {
        postRequest(context, 253, JoinJson.getwifilightTemperatureswitch(lightInfo, temperatureValue), listener);
    }

    /**
     * Command 253 with a payload built from lightInfo and br.
     */
    public static void wifiLightBrChange(Activity context, WifiLightInfo lightInfo, int br, final RequestCallback<JSONObject> listener) {
        postRequest(context, 253, JoinJson.getwifilightBrswitch(lightInfo, br), listener);
    }

    /**
     * Command 252, the only command in this group other than 253; type, rulebean, regid and
     * version go to editWifiRuleJson.
     */
    public static void editWifiRule(Activity context, int type, wifilightScheduleInfo.DataBeanM.RuleBean rulebean, String regid, int version, RequestCallback<JSONObject> listener) {
        postRequest(context, 252, JoinJson.editWifiRuleJson(type, rulebean, regid, version), listener);
    }

    /**
     * Command 253 with r and br passed ahead of lightInfo.
     */
    public static void changecolorAndbr(Activity context, int r, int br, WifiLightInfo lightInfo, RequestCallback<JSONObject> listener) {
        postRequest(context, 253, JoinJson.getwifiColorAndbr(r, br, lightInfo), listener);
    }

    /**
     * Command 253 with a payload derived from lightInfo alone.
     */
    public static void setlightColorAndSwitch(Activity context, WifiLightInfo lightInfo, RequestCallback<JSONObject> listener) {
        postRequest(context, 253, JoinJson.setwifilightColorAndswitch(lightInfo), listener);
    }
    /**
     * Command 253 with a payload derived from lightInfo alone, through the always-on builder.
     */
    public static void setlightAlwaysOnAndColor(Activity context, WifiLightInfo lightInfo, RequestCallback<JSONObject> listener) {
        postRequest(context, 253, JoinJson.setAlwaysOnAndColor(lightInfo), listener);
    }

    /**
     * Command 253 built from a schedule rule and a Config.Scenelight value rather than a
     * WifiLightInfo.
     */
    public static void changecolorAndeffect(Activity context, wifilightScheduleInfo.DataBeanM.RuleBean rulebean, Config.Scenelight scenelight, String regid, int version, RequestCallback<JSONObject> listener) {
        postRequest(context, 253, JoinJson.setwifilightColorAndeffect(rulebean, scenelight, regid, version), listener);
    }

    /**
     * Command 253 built from a schedule rule with temperatureValue and regid.
     */
    public static void themetowifiLightTemperatureChange(Activity context, int temperatureValue, String regid, wifilightScheduleInfo.DataBeanM.RuleBean rulebean, final RequestCallback<JSONObject> listener) {
        postRequest(context, 253, JoinJson.setwifilightColortemp(rulebean, temperatureValue, regid), listener);
    }

    /**
     * 请求触发推送历史记录
     *
     * @param context
     * @param regid
     * @param page
     * @param pageSize
     * @param listener
     */
    public static void getIPCTrigger(Activity context, String regid, int page, int pageSize, final RequestCallback<JSONObject> listener) {

        // Command 30501; page and pageSize are forwarded for paging.
        postRequest(context, 30501, JoinJson.getIPCTrigger(regid, page, pageSize), listener);
    }


}
