/*
 * Guides the user onto the Wi-Fi hotspot of a device being added, then searches for the device on
 * the local network and sends it either to network setup or to a firmware update. inits derives
 * the hotspot name fragment mKey from the serial, picks text and artwork, and registers a receiver
 * that switches the bottom button between the next and connect_ok labels by whether the joined
 * SSID contains mKey. onClick reads that label to show the switch prompt or start the search,
 * which mHandler retries and resolves. customDialog and isUpdatePlug are shared by the dialogs,
 * onResume and the receiver so the prompt shown after an update is not dismissed automatically.
 */
package com.belrifen.home.activity.addNetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.service.UdpBroadCast;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

public class SwitchConnectActivity extends BaseActivity {

    MyTitleBar mTitle;
    TextView searchTv;
    ImageView apNotConnectedBg;
    TextView bottomConnectBt;

    //不同设备热点名需要的字段
    String mKey = "";
    //是否更新了插座
    boolean isUpdatePlug = false;

    private CustomDialog customDialog;
    /**
     * Counts search timeouts; reset when a search starts from onClick and when the retry limit is
     * reached.
     */
    private int mTimeOutCount = 0;

    public static String NAME_KEY = "name_key";

    TextView mWifiTv;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_switch_connect);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, false, false, false, true);
        mTitle.setAppTitle(getString(R.string.select_wifi));
        mTitle.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        //拿到设备的SN
        String sn = getIntent().getStringExtra("sn");
        //根据SN拿到设备对应的类型
        int deviceType = DeviceUtil.Companion.getDeviceType(sn);
        // Add-network type 0 selects the first naming scheme and any other value the prefixed one.
        // Example: type 0 with a POWER_STRIP serial gives Belrifen-Strip, type 1 with
        // POWER_STRIP_FOUR gives SmartStrip-. A non-zero type whose device type matches no branch
        // leaves mKey empty.
        int deviceAddNetType = DeviceUtil.Companion.getDeviceAddNetType(sn);
        if (deviceAddNetType == 0) {
            if (deviceType == DeviceType.MELODY_LIGHT) {
                mKey = "MelodyLight";
            } else if (deviceType == DeviceType.POWER_STRIP) {
                mKey = "Belrifen-Strip";
            } else {
                mKey = "Belrifen-Plug";
            }
        } else {
            if (deviceType == DeviceType.POWER_PLUG) {
                mKey = "SmartPlug";
            } else if (deviceType == DeviceType.POWER_STRIP || deviceType == DeviceType.POWER_STRIP_FOUR) {
                mKey = "SmartStrip-";
            } else if (deviceType == DeviceType.SENSOR) {
                mKey = "SmartSense-";
            } else if (deviceType == DeviceType.SMART_STRIP) {
                mKey = "LightStrip-";
            } else if (deviceType == DeviceType.SMART_BULB) {
                mKey = "SmartBulb-";
            }
        }

        searchTv.setText(String.format(getResources().getString(R.string.switch_plug), mKey));

        // Artwork follows mKey, not the device type; Belrifen-Plug and an empty key match no
        // branch and leave the background unchanged.
        if (mKey.equals("Belrifen-Strip")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_strip);
        } else if (mKey.equals("MelodyLight")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_light);
        } else if (mKey.equals("SmartPlug")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_plug1);
        } else if (mKey.equals("SmartStrip-")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_strip1);
        } else if (mKey.equals("SmartSense-")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_sense);
        } else if (mKey.equals("LightStrip-")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_lightstrip);
        } else if (mKey.equals("SmartBulb-")) {
            apNotConnectedBg.setBackgroundResource(R.drawable.ap_not_connected_bulb);
        }

        // Must stay paired with the unregisterReceiver call in onDestroy, which throws
        // IllegalArgumentException for a receiver that was never registered.
        registerReceiver(mWifiChangedReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a leftover prompt when the screen returns to the foreground, except after an
        // update, where the switch_again_plug2 prompt from switchWlan(1) has to stay visible.
        if (customDialog != null && customDialog.isShowing() && !isUpdatePlug) {
            customDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWifiChangedReceiver);
    }

    public void onClick() {
        // The label is the connection state written by mWifiChangedReceiver: next means the phone
        // is not on the device hotspot, so only the switch prompt appears; otherwise a loading
        // dialog opens and message 1048849 runs the first search.
        if (bottomConnectBt.getText().toString().equals(getString(R.string.next))) {
            switchWlan(0);
        } else {
            Tip.showLoadDialog(mContext);
            mTimeOutCount = 0;
            mHandler.sendEmptyMessage(1048849);
        }
    }

    /**
     * @param in 0:提示框显示需要切换 x:提示框显示寻找不到插座
     */
    public void switchWlan(int in) {
        // Each call replaces customDialog, so onResume and the receiver only act on the latest
        // prompt; any non-zero argument selects the switch_again_plug2 text.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(in == 0 ? String.format(getResources().getString(R.string.switch_plug), mKey) : String.format(getResources().getString(R.string.switch_again_plug2), mKey));
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        customDialog = builder.create();
        customDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 888 equals UpdateDeviceActivity.UPDATE_DEVICE_RESULT_CODE, which that screen sets only
        // when the user leaves after a successful update.
        if (resultCode == 888) {
            isUpdatePlug = true;
            switchWlan(1);
        }
    }

    //升级
    public void updatePrompt(String deviceName, String mSn, String filepath) {
        // Passes the three values on unchanged and in order; the update screen is started for a
        // result, which comes back through onActivityResult.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.update_message);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            UpdateDeviceActivity.updateDeviceStartActivity(mContext, deviceName, mSn, filepath);
        }).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Created on the first search and reused for every retry.
     */
    private UdpBroadCast udpBroadcast;
    private BroadcastReceiver mWifiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The Wi-Fi state is read from ConnectivityManager rather than the intent, so any
            // connectivity change re-checks the current Wi-Fi link. Example: with mKey SmartPlug,
            // joining an SSID containing SmartPlug shows connect_ok and closes the switch prompt;
            // any other SSID or no Wi-Fi resets the label to next.
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                //已连接，读取SSID.
                String wlan = StaticUtils.getSSid(context);
                if (wlan.contains(mKey)) {
                    if (customDialog != null && customDialog.isShowing() && !isUpdatePlug) {
                        customDialog.dismiss();
                    }
                    bottomConnectBt.setText(R.string.connect_ok);
                } else {
                    bottomConnectBt.setText(R.string.next);
                }
                mWifiTv.setText(wlan);
            } else {
                bottomConnectBt.setText(R.string.next);
                mWifiTv.setText("");
            }
        }
    };
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //请求超时，最多重试3次
                case 1048848:
                    // The third timeout gives up with a toast, earlier ones retry after one
                    // second, so one tap runs at most three searches.
                    mTimeOutCount++;
                    if (mTimeOutCount >= 3) {
                        mTimeOutCount = 0;
                        Tip.closeLoadDialog();
                        Tip.showToast(mContext, R.string.time_out);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1048849, 1000L);
                    }
                    break;
                case 1048849:
                    if (udpBroadcast == null) {
                        udpBroadcast = new UdpBroadCast();
                    }
                    // Each search uses the phone's current IP from StaticUtils.getIP.
                    udpBroadcast.SearchDev(mHandler, StaticUtils.getIP(mContext));
                    break;
                case 1048850:
                    Tip.closeLoadDialog();
                    UdpDeviceInfo udpDeviceInfo = (UdpDeviceInfo) msg.obj;
                    // A ver that is not a number throws NumberFormatException here, after the
                    // loading dialog is closed. Only the five listed types with ver strictly above
                    // 2.2 continue to ConnectWlanActivity: a POWER_PLUG at 2.3 proceeds, at 2.2 it
                    // gets the update prompt, and SMART_STRIP or SMART_BULB always get the prompt.
                    float ver = Float.parseFloat(udpDeviceInfo.getVer());
                    int type = DeviceUtil.Companion.getDeviceType(udpDeviceInfo.getSn());
                    if ((type == DeviceType.POWER_PLUG || type == DeviceType.POWER_STRIP || type == DeviceType.MELODY_LIGHT || type == DeviceType.POWER_STRIP_FOUR || type == DeviceType.SENSOR) && ver > 2.2f) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceSnInfo", udpDeviceInfo);
                        bundle.putString("sn", udpDeviceInfo.getSn());
                        bundle.putBoolean("ap", true);
                        startActivity(ConnectWlanActivity.class, bundle);
                    } else {
                        updatePrompt(udpDeviceInfo.getName(), udpDeviceInfo.getSn(), udpDeviceInfo.getUrl());
                    }

                    break;
            }
            return false;
        }
    });

    @Override
    public void onBackPressed() {
        // The title bar's back button also lands here, so both ways out return to
        // ChooseSmartDeviceActivity.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(mContext, ChooseSmartDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空堆栈中除主Activity以外Activity,否则再按一次会返回上次操作的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//目标Activity已在栈顶时不重新创建
        startActivity(intent);
        defaultFinish();
    }
}
