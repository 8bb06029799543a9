/*
 * Hosts the devices, scenes and automation tabs as fragments switched by hide and show, and holds
 * the device list that fragments reach through getDeviceList, getDeviceInfos and a registered
 * DeviceListListener. A device-list request fills mDeviceInfos. On success it starts a UDP
 * listener and a handler loop that every five seconds requests plug power, smart-bulb state and
 * sensor details, and each reply updates the same DeviceInfo objects and pushes the list to the
 * listener again. UDP results are posted to the handler, which marks the devices found locally and
 * then restarts the polling loop. onStop ends the loop, and onResume and onDestroy tear down the
 * UDP listener.
 */
package com.belrifen.home.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.user.HomeActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.EventBusMessage;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.fragment.device.AutomationFragment;
import com.belrifen.home.fragment.device.DevicesFragment;
import com.belrifen.home.fragment.device.ScenesFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.DeviceListListener;
import com.belrifen.home.listener.UdpDataCallBackListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.service.PassRouterUpgradeUdp;
import com.belrifen.home.tool.EventBusUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.tutk.IOTC.MyCamera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentActivity extends BaseActivity {

    /**
     * Set true in inits and false in onDestroy; being static, it can be read without a reference
     * to the activity.
     */
    public static boolean isActive = false;

    /**
     * Message code for the polling loop; the handler and onStop use the literal 100 for the same
     * code, so a change here must be made there too.
     */
    public static final int UPDATE_WATT = 100;
    /**
     * Delay between polling rounds in milliseconds: 5 * 1000 = 5000, so one round every five
     * seconds while the loop runs.
     */
    public static final int UPDATE_WATT_DELAY = 5 * 1000;
    /**
     * Message code whose msg.obj carries the List<UdpDeviceInfo> delivered by the UDP listener's
     * callback.
     */
    public static final int UDP_REFRESH_MAIN=125;

    ImageView mDevicesIv;
    TextView mDevicesTv;
    LinearLayout mDevicesLy;
    ImageView mScenesIv;
    TextView mScenesTv;
    LinearLayout mScenesLy;
    ImageView mAutomationIv;
    TextView mAutomationTv;
    LinearLayout mAutomationLy;

    private FragmentManager manager;

    private DevicesFragment mDevicesFragment;
    private ScenesFragment mScenesFragment;
    private AutomationFragment mAutomationFragment;

    private DeviceListListener mDeviceListListener;

    /**
     * Shared device list; queryDeviceList replaces it with the list returned by
     * JSONParseUtils.parseDeviceLists, while the polling replies change its elements in place.
     */
    private List<DeviceInfo> mDeviceInfos = new ArrayList<>();

    private HashMap<String, MyCamera> camera_map = new HashMap<>();
    /**
     * Created on the first successful device-list reply and destroyed and nulled in onResume, so
     * each return to this screen gets a new one on the next query.
     */
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp1;

    /**
     * Built without an explicit Looper, so messages are handled on the thread that created the
     * activity; the UDP callback posts here instead of changing the list itself.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WATT:
                    // Drops any pending round first, so repeated triggers from the list query or a
                    // UDP refresh leave only one round scheduled.
                    mHandler.removeMessages(100);
                    queryNowWatt(mContext);
                    queryWifiLightNowWat(mContext);
                    querySensorInfo();
                    // Reschedules itself, so the loop keeps going until onStop removes code 100.
                    mHandler.sendEmptyMessageDelayed(100, UPDATE_WATT_DELAY);
                    break;
                case UDP_REFRESH_MAIN:
                    // Unchecked cast of msg.obj; the only sender shown puts a List<UdpDeviceInfo>
                    // there.
                    List<UdpDeviceInfo> udpDeviceInfos = StaticUtils.cast(msg.obj);

                    // Each device is first reset to not found with an empty local IP, then marked
                    // if its sn matches any UDP entry. For example, a device with sn X and an
                    // entry with sn X and url U ends with round true and localIp U, while devices
                    // missing from this result lose earlier marks. If several entries share an sn,
                    // the last one's url wins.
                    for (int i = 0; i < mDeviceInfos.size(); i++) {
                        DeviceInfo info = mDeviceInfos.get(i);
                        info.setRound(false);
                        info.setLocalIp("");
                        for (int j = 0; j < udpDeviceInfos.size(); j++) {
                            UdpDeviceInfo infos = udpDeviceInfos.get(j);
                            if (info.getSn().equals(infos.getSn())) {
                                info.setRound(true);
                                info.setLocalIp(infos.getUrl());
                            }
                        }
                    }

                    if (mDeviceListListener != null) {
                        mDeviceListListener.setDevices(mDeviceInfos);
                    }

                    // Starts a polling round 50 ms later so power and state data follow the
                    // local-IP update; this also restarts the loop if onStop had ended it.
                    mHandler.sendEmptyMessageDelayed(100, 50);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_main_device);
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void inits() {
        manager = getSupportFragmentManager();
        setChoiceItem(0);//default open the first page

        newcolorlightSp();
        isActive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tears down the UDP listener on every resume; the next successful queryDeviceList creates
        // and starts a new one.
        if(null!=mPassRouterUpgradeUdp1)
        mPassRouterUpgradeUdp1.onDestroy();
        mPassRouterUpgradeUdp1=null;
    }

    /**
     * Reads the "colorlist" JSON array from the "LightList" preferences into the static
     * Config.colorlist, replacing its contents, and stores the preference object and "picpath" in
     * Config. The default "[]" gives an empty list, and "picpath" falls back to the text "null",
     * not a null reference. Each element needs int "color" and "br" fields; a JSONException stops
     * the loop, keeping only the entries read before the bad one.
     */
    private void newcolorlightSp() {
        Config.sharedPreferences = getSharedPreferences("LightList", 0);//存color 和 br ，key = colorlist
        String clolorlistStr = Config.sharedPreferences.getString("colorlist", "[]");
        Config.picpath = Config.sharedPreferences.getString("picpath", "null");
        Config.colorlist.clear();
        JSONArray colorlistStr = null;
        try {
            colorlistStr = new JSONArray(clolorlistStr);
            for (int i = 0; i < colorlistStr.length(); i++) {
                JSONObject obj = colorlistStr.getJSONObject(i);
                Config.colorlist colors = new Config.colorlist();
                colors.color = obj.getInt("color");
                colors.br = obj.getInt("br");
                Config.colorlist.add(colors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Click target of the three tab rows; each row id maps to a tab index for setChoiceItem, and
     * other ids are ignored.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.main_devices_ly:
                setChoiceItem(0);
                break;

            case R.id.main_scenes_ly:
                setChoiceItem(1);
                break;

            case R.id.main_automation_ly:
                setChoiceItem(2);
                break;
        }
    }

    /**
     * Public entry for reloading the full device list; the result reaches fragments through the
     * DeviceListListener.
     */
    public void getDeviceList() {
        queryDeviceList(mContext, "all");
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Ends the polling loop while the screen is hidden; it runs again only when a device-list
        // query succeeds or a UDP refresh arrives.
        mHandler.removeMessages(100);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying "exit_account_action" true replaces this screen with HomeActivity;
        // other new intents change nothing.
        if (null != intent) {
            boolean exitAppAction = intent.getBooleanExtra("exit_account_action", false);
            if (exitAppAction) {
                Intent homeIntent = new Intent();
                homeIntent.setClass(mContext, HomeActivity.class);
                startActivity(homeIntent);
                defaultFinish();


            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirmation dialog instead of leaving, and returning true consumes the key
        // so the activity stays open. On OK it sends the "music_service_close" and
        // "exit_account_action" local broadcasts, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(R.string.quit_app);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                localBroadcastManager.sendBroadcast(new Intent("music_service_close"));
                localBroadcastManager.sendBroadcast(new Intent("exit_account_action"));
                onDefaultFinish();
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.create().show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Switches tabs in one transaction: resets all three rows to their normal look, hides every
     * fragment created so far, then highlights the chosen row and adds its fragment on first use
     * or shows it later. For example, the first setChoiceItem(1) adds a new ScenesFragment to
     * main_content, and later calls only show the same instance. An index outside 0 to 2 leaves
     * every fragment hidden.
     */
    private void setChoiceItem(int index) {
        FragmentTransaction transaction = manager.beginTransaction();
        clearChoice();
        hideFragment(transaction);
        switch (index) {
            case 0:
                mDevicesIv.setImageResource(R.drawable.devices_pressed);
                mDevicesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mDevicesFragment == null) {
                    mDevicesFragment = new DevicesFragment();
                    transaction.add(R.id.main_content, mDevicesFragment);
                } else {
                    transaction.show(mDevicesFragment);
                }

                break;

            case 1:
                mScenesIv.setImageResource(R.drawable.scenes_pressed);
                mScenesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mScenesFragment == null) {
                    mScenesFragment = new ScenesFragment();
                    transaction.add(R.id.main_content, mScenesFragment);
                } else {
                    transaction.show(mScenesFragment);
                }

                break;

            case 2:
                mAutomationIv.setImageResource(R.drawable.automation_pressed);
                mAutomationTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain));
                if (mAutomationFragment == null) {
                    mAutomationFragment = new AutomationFragment();
                    transaction.add(R.id.main_content, mAutomationFragment);
                } else {
                    transaction.show(mAutomationFragment);
                }

                break;

        }

        transaction.commit();
    }

    private void clearChoice() {
        mDevicesIv.setImageResource(R.drawable.devices_normal);
        mScenesIv.setImageResource(R.drawable.scenes_normal);
        mAutomationIv.setImageResource(R.drawable.automation_normal);
        mDevicesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mScenesTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
        mAutomationTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
    }

    private void hideFragment(FragmentTransaction transaction) {

        if (null != mDevicesFragment) {
            transaction.hide(mDevicesFragment);
        }

        if (null != mScenesFragment) {
            transaction.hide(mScenesFragment);
        }

        if (null != mAutomationFragment) {
            transaction.hide(mAutomationFragment);
        }

    }


    /**
     * On success the result of parseDeviceLists becomes mDeviceInfos, the UDP listener is created
     * once and started, a polling round runs at once, and an EventBus message with value 100 is
     * posted. Codes 201 and 202 also parse the list and post that message but start neither UDP
     * nor polling; any other reply leaves the list unchanged.
     */
    @SuppressWarnings("unchecked")
    private void queryDeviceList(Activity activity, String action) {
        RequestClient.queryDeviceList(activity, action, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(activity, response)) {
                    mDeviceInfos = JSONParseUtils.parseDeviceLists(response, mDeviceInfos);
                    if (null == mPassRouterUpgradeUdp1) {//设备列表请求后，执行广播
                        // The callback hands the UDP result to the handler as a UDP_REFRESH_MAIN
                        // message, so the list is updated on the handler's thread.
                        mPassRouterUpgradeUdp1 = new PassRouterUpgradeUdp(new UdpDataCallBackListener() {
                            @Override
                            public void callUdpData(List<UdpDeviceInfo> recevieUdp) {
                                ILogger.e("主页的广播");
                                Message message = Message.obtain();
                                message.obj = recevieUdp;
                                message.what = UDP_REFRESH_MAIN;
                                mHandler.sendMessage(message);

                            }

                            @Override
                            public void socketException() {
                            }
                        }, 5 * 60 * 1000, mContext);

                    }
                    // start is called on every successful reply, including when the listener
                    // already exists from an earlier query.
                    mPassRouterUpgradeUdp1.start();
                    mHandler.sendEmptyMessage(UPDATE_WATT);
                    EventBusUtils.post(new EventBusMessage<>(100));
                } else {
                    if (response.optInt("code") == 202 || response.optInt("code") == 201) {
                        mDeviceInfos = JSONParseUtils.parseDeviceLists(response, mDeviceInfos);
                        EventBusUtils.post(new EventBusMessage<>(100));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Pushes mDeviceInfos to the listener whether or not this reply replaced it.
                super.onFinish();
                if (mDeviceListListener != null) {
                    mDeviceListListener.setDevices(mDeviceInfos);
                }
            }
        });

    }

    private void queryWifiLightNowWat(Activity activity) {
        ArrayList<String> wifiList = WifiLightListToStringArray(mDeviceInfos);
        if (wifiList.size() > 0) {
            for (int i = 0; i < wifiList.size(); i++) {
                RequestClient.getWifiLightState(activity, wifiList.get(i), new RequestCallback<JSONObject>(false, false) {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(activity, false, response)) {
                            WifiLightInfo wifiLightInfo = new Gson().fromJson(response.toString(), WifiLightInfo.class);
                            for (int k = 0; k < mDeviceInfos.size(); k++) {
                                if (mDeviceInfos.get(k).getSn().equals(wifiLightInfo.getSn())) {
                                    // != 500 在线
                                    if (wifiLightInfo.getCode() == 500) {
                                        mDeviceInfos.get(k).setLine(0);
                                    } else {
                                        mDeviceInfos.get(k).setLine(1);
                                    }
                                    mDeviceInfos.get(k).setWifiLightInfo(wifiLightInfo);
                                }
                            }
                        }
                    }
                });
            }

            if (mDeviceListListener != null) {
                mDeviceListListener.setDevices(mDeviceInfos);
            }
        }
    }

    /**
     * Collects, in list order, the sn of each device whose type DeviceUtil treats as a smart bulb;
     * an empty input gives an empty list.
     */
    private ArrayList<String> WifiLightListToStringArray(List<DeviceInfo> deviceInfos) {
        ArrayList<String> deviceSnList = new ArrayList<>();
        for (int i = 0, size = deviceInfos.size(); i < size; i++) {
            int deviceType = deviceInfos.get(i).getDeviceType();
            if (DeviceUtil.Companion.isSmartBulb(deviceType)) {
                deviceSnList.add(deviceInfos.get(i).getSn());
            }
        }
        return deviceSnList;
    }


    /**
     * Sends one request for all ids from ListToStringArray. On success or code 400,
     * parsePowerPlugListData updates mDeviceInfos and the listener is notified; an empty array
     * sends nothing.
     */
    public void queryNowWatt(Activity activity) {
        String[] array = ListToStringArray(mDeviceInfos);
        if (array.length > 0) {
            RequestClient.getNowWatt(activity, array, new RequestCallback<JSONObject>(false,false) {
                @Override
                public void onResponse(JSONObject object) {
                    if (JSONParseUtils.isSuccessRequest(activity, false, object) || object.optInt("code") == 400) {
                        JSONParseUtils.parsePowerPlugListData(object, mDeviceInfos);
                        if (mDeviceListListener != null) {
                            mDeviceListListener.setDevices(mDeviceInfos);
                        }
                    }
                }
            });
        }

    }

    /**
     * Sends one request per entry from ListToStringArrayLine(mDeviceInfos, 201). Each reply goes
     * to parseSensorDetailsData whatever its code, then the listener is notified; a null or empty
     * array sends nothing.
     */
    public void querySensorInfo() {
        String[] sensorList = ListToStringArrayLine(mDeviceInfos, 201);
        if (sensorList != null && sensorList.length > 0) {
            for (int i = 0; i < sensorList.length; i++) {
                RequestClient.querySensorInfo(mContext, sensorList[i], new RequestCallback<JSONObject>(false,false) {
                    @Override
                    public void onResponse(JSONObject object) {
                        JSONParseUtils.parseSensorDetailsData(object, mDeviceInfos);
                        if (mDeviceListListener != null) {
                            mDeviceListListener.setDevices(mDeviceInfos);
                        }
                    }
                });
            }

        }
    }


    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setDeviceListListener(DeviceListListener deviceListListener) {
        mDeviceListListener = deviceListListener;
    }


    /**
     * Returns the live list, not a copy, so a caller's changes affect the polling and the next
     * notification.
     */
    public List<DeviceInfo> getDeviceInfos() {
        return mDeviceInfos;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the UDP listener if one exists and clears the static isActive flag.
        if(null!=mPassRouterUpgradeUdp1)
        mPassRouterUpgradeUdp1.onDestroy();
        isActive = false;
    }
}
