/*
 * Shows the per-outlet state and live power draw of one multi-outlet power plug, and lets the user
 * switch outlets or open a full-screen detail dialog for one outlet. The device arrives as a
 * serialized DeviceInfo under "esi_Device_Info". It is sent back the same way when leaving or
 * returning from the settings screen. A Handler loop polls power every four seconds while the
 * activity is resumed, over UDP or HTTP depending on the device's flags. Each parsed reply
 * rebuilds the outlet list from mDeviceInfo and refreshes the adapter and any open dialog. All
 * these steps share the mDeviceInfo, plugDetailsInfoList and dialog view fields.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.plug.PowerSixDetailsAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerPlugDetailsInfo;
import com.belrifen.home.bean.PowerPlugInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.fragment.plug.PowerFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.FastBlurUtility;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PowerPanelView;
import com.belrifen.home.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerDetailsActivity extends BaseActivity {

    private MyTitleBar titleBar;
    private PowerSixDetailsAdapter recycleAdapter;

    private DeviceInfo mDeviceInfo;
    private List<PowerPlugDetailsInfo> plugDetailsInfoList;

    RecyclerView recyclerView;

    private TextView dialogPowerName;
    private PowerPanelView dialogPanelView;
    private ImageView dialogPowerIcon;
    private TextView dialogPowerValue;
    private SwitchButton mSwitchButton;
    private TextView dialogDelete;
    private PopupWindow mPopupWindow;
    /**
     * Zero-based list position of the outlet whose dialog was last opened; the device port for it
     * is this value plus one.
     */
    private int dialogPort;

    /**
     * Handler message codes: 100 starts a poll, 101 redraws from mDeviceInfo, 127 carries a UDP
     * power reply and 126 (used literally) carries a UDP switch result.
     */
    private final int UPDATE_WATT = 100;
    private final int UPDATE_PANE_VIEW = 101;
    /**
     * Milliseconds between polls, rescheduled by each call to getNowWatt.
     */
    private int UPDATE_WATT_DELAY = 4000;
    public final int UDP_WATT_MAIN = 127;


    public int getDialogPort() {
        return dialogPort;
    }

    public void setDialogPort(int dialogPort) {
        this.dialogPort = dialogPort;
    }

    /**
     * Reads the display size in pixels from the activity's default display so the detail popup can
     * cover the whole screen.
     */
    public class Screen {

        private int width, height;

        public Screen(Activity activity) {
            super();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "Screen{" + "width=" + width + ", height=" + height + '}';
        }
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Throws if the intent has no extras bundle; a missing device entry only yields null.
        mDeviceInfo = (DeviceInfo) intent.getExtras().getSerializable("esi_Device_Info");

        // An empty DeviceInfo stands in when none was passed, so later calls on mDeviceInfo have
        // an object to work with.
        if (mDeviceInfo == null) {
            mDeviceInfo = new DeviceInfo();
        }

        // 構造數據
        plugDetailsInfoList = this.getData(mDeviceInfo);

        // 設置固定大小 具有多个Item 的适配器
        recyclerView.setHasFixedSize(true);
        // 創建適配器
        recycleAdapter = new PowerSixDetailsAdapter(this, plugDetailsInfoList, mDeviceInfo);
        // recyclerView關聯適配器
        recyclerView.setAdapter(recycleAdapter);
        // 創建布局管理
        GridLayoutManager mLayoutManager = new GridLayoutManager(PowerDetailsActivity.this, 2);
        // 設置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);
        // 通過Adapter設置Item監聽器
        recycleAdapter.setCallBackListener(new PowerSixDetailsAdapter.CallBack() {

            // The adapter supplies the device port directly, unlike the dialog below, which adds
            // one to a list position.
            @Override
            public void onClickSwitch(int port, int on_off) {
                controlSwitch(mDeviceInfo.getSn(), port, on_off);
            }

            @Override
            public void onItemClick(int position) {
                // Stored so the dialog's switch and the periodic refresh in UPDATE_PANE_VIEW know
                // which outlet the popup shows.
                setDialogPort(position);
                LayoutInflater layoutInflater = (LayoutInflater) PowerDetailsActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupWindow = layoutInflater.inflate(R.layout.popup_window_power_details,
                        new RelativeLayout(PowerDetailsActivity.this.mContext), false);

                // 設置PopupWindow的View
                Screen screen = new Screen(PowerDetailsActivity.this.mContext);
                // The popup is sized to the full screen and made focusable, with a blurred
                // snapshot of the screen as its background.
                mPopupWindow = new PopupWindow(popupWindow, screen.getWidth(), screen.getHeight(), true);
                // 設置PopupWindow的背景
                mPopupWindow.setBackgroundDrawable(
                        new BitmapDrawable(PowerDetailsActivity.this.mContext.getResources(),
                                FastBlurUtility.getBlurBackgroundDrawer(PowerDetailsActivity.this.mContext)));

                mPopupWindow.setAnimationStyle(R.style.popupWindowAnimation);
                // 顯示PopupWindow
                mPopupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                PowerPlugInfo powerPlugInfo;

                dialogPowerName = (TextView) popupWindow.findViewById(R.id.dialog_power_name);
                dialogPanelView = (PowerPanelView) popupWindow.findViewById(R.id.dialog_power_panelView);
                dialogPowerIcon = (ImageView) popupWindow.findViewById(R.id.dialog_power_icon);
                dialogPowerValue = (TextView) popupWindow.findViewById(R.id.dialog_power_value);
                mSwitchButton = (SwitchButton) popupWindow.findViewById(R.id.dialog_power_switch_sb);
                dialogDelete = (TextView) popupWindow.findViewById(R.id.dialog_power_delete);

                // 初始化圖標
                powerPlugInfo = mDeviceInfo.getPowerPlugInfo();
                // The icon, name, watt and switch lists are all indexed by the same position, so
                // each must hold an entry for it.
                dialogPowerIcon.setImageResource(StaticUtils.getIdByName(powerPlugInfo.getpIconNameList().get(position)));
                // 初始化名字
                dialogPowerName.setText(mDeviceInfo.getPname().get(position));
                // 牆式插座不顯示
                if (DeviceUtil.Companion.isWallPower(mDeviceInfo.getDeviceType())) {
                    // Wall sockets report no power, so the gauge, the value and the watt label are
                    // hidden but keep their layout space.
                    dialogPanelView.setVisibility(View.INVISIBLE);
                    dialogPowerValue.setVisibility(View.INVISIBLE);
                    popupWindow.findViewById(R.id.dialog_power_watt).setVisibility(View.INVISIBLE);
                }

                // 單個係修改
                dialogPowerValue.setText(
                        StaticUtils.changeFontSize(30, "0.0", 2,
                                PowerDetailsActivity.this.mContext));

                // 初始化值
                updateDialog(position, dialogPanelView, dialogPowerValue, mSwitchButton);

                // The button is updated at once, before any reply arrives. Turning off also zeroes
                // the gauge and the text; turning on leaves them until the next refresh.
                mSwitchButton.setOnClickListener(view -> {
                    if (mSwitchButton.isChecked()) {
                        // 設置狀態
                        mSwitchButton.onStart(false);
                        // 單個係修改
                        dialogPanelView.setData(0);
                        dialogPanelView.invalidate();
                        dialogPowerValue.setText(
                                StaticUtils.changeFontSize(30, StaticUtils.stringFormat("%.1f", 0d), 2,
                                        mContext));
                        // Ports are 1-based, so position 2 is sent as port 3.
                        controlSwitch(mDeviceInfo.getSn(), getDialogPort() + 1, 0);

                    } else {
                        // 設置狀態
                        mSwitchButton.onStart(true);
                        controlSwitch(mDeviceInfo.getSn(), getDialogPort() + 1, 1);
                    }
                });

                // Dismissing does not clear mPopupWindow, so later refreshes keep writing to this
                // dialog's views.
                dialogDelete.setOnClickListener(view -> mPopupWindow.dismiss());

            }
        });

    }

    /**
     * 更新控制的狀態和功率
     *
     * @param i
     * @param panelView
     * @param valueTextView
     * @param switchButton
     */
    private void updateDialog(int i, PowerPanelView panelView, TextView valueTextView,
                              SwitchButton switchButton) {

        PowerPlugInfo powerPlugInfo = mDeviceInfo.getPowerPlugInfo();

        // Watt values are in thousandths of the unit shown. A raw 1234 is shown as "1.2", and the
        // gauge gets the integer 1234 / 1000 = 1.
        int value = powerPlugInfo.getWatt().get(i);

        valueTextView.setText(StaticUtils.changeFontSize(30,
                StaticUtils.stringFormat("%.1f", value / 1000d), 2, mContext));

        panelView.setData(value / 1000);
        System.gc();
        panelView.invalidate();

        // 更新狀態
        int switchX = powerPlugInfo.getSwitchX().get(i);

        // 單個
        if (switchX == 0 || switchX == 2) {
            // Switch codes 0 and 2 count as off; every other code counts as on.
            switchButton.setChecked(false);
        } else {
            switchButton.setChecked(true);
        }
    }

    /**
     * 設置數據
     */
    public List<PowerPlugDetailsInfo> getData(DeviceInfo deviceInfo) {
        // Builds a new list on each call, so the adapter receives a fresh snapshot rather than
        // mutated items.
        List<PowerPlugDetailsInfo> plugDetailsInfoList = new ArrayList<>();
        PowerPlugInfo powerPlugInfo = deviceInfo.getPowerPlugInfo();
        // The icon list sets the outlet count; the name, switch and watt lists must be at least as
        // long or get(i) throws.
        for (int i = 0; i < powerPlugInfo.getpIconNameList().size(); i++) {
            PowerPlugDetailsInfo powerIconAndName;
            powerIconAndName = new PowerPlugDetailsInfo();
            powerIconAndName.setPName(deviceInfo.getPname().get(i));
            powerIconAndName.setStatus(powerPlugInfo.getSwitchX().get(i));

            powerIconAndName.setWatt(powerPlugInfo.getWatt().get(i));

            powerIconAndName.setmIconPname(powerPlugInfo.getpIconNameList().get(i));

            plugDetailsInfoList.add(powerIconAndName);
        }

        return plugDetailsInfoList;
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_power_details);
    }

    @Override
    protected void setTitleBar() {
        titleBar = (MyTitleBar) findViewById(R.id.power_details_titleBar);
        // The two branches differ only in the third visibility flag, chosen by whether the app
        // runs in local mode.
        if (Config.isLocalMode) {
            titleBar.initViewsVisible(true, true, false, true, false, true);
        } else {
            titleBar.initViewsVisible(true, true, true, true, false, true);
        }


        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightIcon(R.drawable.devices_setting_select);

        titleBar.setOnLeftButtonClickListener(v -> backActivity());

        titleBar.setOnRightButtonClickListener(v -> {
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", mDeviceInfo);
            intent.putExtras(bundle);

            intent.setClass(PowerDetailsActivity.this, PowerPlugDeviceSettingActivity.class);

            // Request code 2000 is matched in onActivityResult to take back the edited device.
            PowerDetailsActivity.this.startActivityForResult(intent, 2000);

            StaticUtils.enterAnimation(PowerDetailsActivity.this);

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        titleBar.setAppTitle(mDeviceInfo.getName());

        // Starts the polling loop. Each poll schedules the next one, so a single message here is
        // enough.
        mHandler.sendEmptyMessage(UPDATE_WATT);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping every pending message stops polling while the activity is not visible; onResume
        // starts it again.
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both result codes are handled alike. The adapter still holds the old list until the next
        // UPDATE_PANE_VIEW rebuilds it from the new mDeviceInfo.
        if ((2000 == requestCode)
                && (resultCode == 101)) {
            mDeviceInfo = (DeviceInfo) data.getExtras().getSerializable("esi_Device_Info");
            recycleAdapter.notifyDataSetChanged();

        } else if ((2000 == requestCode)
                && (resultCode == PowerFragment.DEVICE_SETTING_RESULT_CODE)) {
            // 更新数據源
            mDeviceInfo = (DeviceInfo) data.getExtras().getSerializable("esi_Device_Info");
            recycleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Runs on the main thread, so UDP callbacks post here instead of touching views directly.
     * Returning false also lets the Handler's own handleMessage run.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // getNowWatt sends the request and schedules the next UPDATE_WATT itself.
                case UPDATE_WATT: {
                    getNowWatt(mDeviceInfo.getSn());
                    break;
                }
                // Rebuilds the list from the latest mDeviceInfo so that both UDP and HTTP replies
                // end in the same redraw.
                case UPDATE_PANE_VIEW: {
                    plugDetailsInfoList = PowerDetailsActivity.this.getData(mDeviceInfo);
                    recycleAdapter.setData(plugDetailsInfoList);

                    // 若窗口打開，則更新窗口
                    if (mPopupWindow != null) {
                        // Uses the stored position and the dialog views captured when the popup
                        // was last opened.
                        updateDialog(dialogPort, dialogPanelView, dialogPowerValue,
                                mSwitchButton);
                    }

                    break;
                }
                // UDP replies are parsed here on the main thread; HTTP replies call
                // getNowWattSuccess straight from their callback.
                case UDP_WATT_MAIN:

                    getNowWattSuccess((JSONObject) msg.obj);
                    break;
                // The reply itself is read from temResponse, while the message carries the device,
                // the outlet index in arg2 and the new state in arg1.
                case 126:
                    controlSwitchSuccess(temResponse, (DeviceInfo) msg.obj, msg.arg2, msg.arg1);
                    break;

                default:
                    break;
            }

            return false;
        }

        ;
    });
    /**
     * Latest UDP switch reply, written in the UDP callback just before message 126 is sent and
     * read when that message is handled.
     */
    JSONObject temResponse = new JSONObject();

    private void controlSwitchSuccess(JSONObject response, DeviceInfo msgdeviceInfo, int i,
                                      int switch_open) {
        try {
            // Throws JSONException when "code" is absent, which is caught below so nothing
            // changes.
            int code = response.getInt("code");
            if (code == 200) {
                // Only a code of 200 records the new state. For example, port 3 switched on stores
                // 1 at index 2, then a redraw is requested.
                msgdeviceInfo.getPowerPlugInfo().getSwitchX().set(i, switch_open);
                mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新开关状态
     *
     * @param deiveid   设备id
     * @param port      插座口
     * @param switch_on 开启:1 关闭:0
     */
    public void controlSwitch(String deiveid, final int port, final int switch_on) {

        // 可进行Udp获取
        if (mDeviceInfo.isUdpControl() && mDeviceInfo.isRound()) {
            // The UDP path is used only when the device allows UDP control and the isRound flag is
            // also set; otherwise the request goes over HTTP.
            UdpUtilsControl.controlSwitch(deiveid, port, switch_on, mDeviceInfo.getLocalIp(),
                    new UdpUtilsControlListener() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            Message msg = Message.obtain();
                            msg.what = 126;
                            msg.obj = mDeviceInfo;
                            msg.arg1 = switch_on;
                            // Converts the 1-based port back to a list index for
                            // controlSwitchSuccess.
                            msg.arg2 = port - 1;
                            // Stored in a field because a Message has no slot left for the reply
                            // once obj holds the device.
                            temResponse = response;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError() {

                        }
                    });

        } else {
            // The HTTP reply is not used, so the local switch state catches up only when a later
            // poll parses the device's data.
            RequestClient.controlSwitch(PowerDetailsActivity.this, deiveid, port,
                    switch_on, new RequestCallback<JSONObject>(false, true) {

                        @Override
                        public void onResponse(JSONObject response) {

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        }

    }

    /**
     * 獲取多個插座狀態和功率
     *
     * @param deiveid 設備id
     */
    public void getNowWatt(String deiveid) {
        // 可進行Udp獲取
        if (mDeviceInfo.isUdpControl() && mDeviceInfo.isRound()) {
            // Power is polled at getIp here, while switching over UDP targets getLocalIp.
            UdpUtilsControl.getNowWatt(deiveid, mDeviceInfo.getIp(), new UdpUtilsControlListener() {

                @Override
                public void onSuccess(JSONObject response) {

                    Message msg = Message.obtain();
                    // Handing the reply to the Handler keeps parsing and view updates on the main
                    // thread.
                    msg.what = PowerDetailsActivity.this.UDP_WATT_MAIN;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError() {

                }
            });

        } else {
            // 不能進行Udp
            RequestClient.getNowWatt(PowerDetailsActivity.this,
                    powerPlugListToStringArray(deiveid),
                    new RequestCallback<JSONObject>(false, false) {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Only replies that JSONParseUtils accepts as successful are parsed;
                            // the others are ignored until the next poll.
                            if (JSONParseUtils.isSuccessRequest(PowerDetailsActivity.this, false, response)) {
                                getNowWattSuccess(response);
                            }

                        }
                    });
        }

        // The next poll is scheduled whether or not this one succeeds, giving a fixed 4-second
        // period until onPause clears the queue.
        mHandler.sendEmptyMessageDelayed(UPDATE_WATT, UPDATE_WATT_DELAY);
    }

    /**
     * 解析數據
     */
    private void getNowWattSuccess(JSONObject response) {

        // UDP和HTTP
        if (mDeviceInfo.isUdpControl() && mDeviceInfo.isRound()) {
            // The UDP parser fills the existing mDeviceInfo in place, while the HTTP parser
            // returns the object to keep.
            JSONParseUtils.parsePowerPlugDataUdp(response, mDeviceInfo);
        } else {
            mDeviceInfo = JSONParseUtils.parsePowerPlugData(response, mDeviceInfo);
        }

        // 更新列表
        mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);

    }

    /**
     * 將設備序號轉換爲String[]
     */
    public String[] powerPlugListToStringArray(String sn) {

        // Wraps the single serial number in an array, the form RequestClient.getNowWatt takes.
        List<String> list = new ArrayList<String>();

        list.add(sn);

        return list.toArray(new String[list.size()]);
    }

    /**
     * 返回數據
     */
    public void backActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);
        intent.putExtras(bundle);
        // The caller receives the device with any switch and power changes made here, under the
        // same result code that the settings screen returns.
        setResult(PowerFragment.DEVICE_SETTING_RESULT_CODE, intent);
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backActivity so the result is always set before the activity
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
