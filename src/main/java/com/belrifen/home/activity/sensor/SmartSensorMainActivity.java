/*
 * Shows the sensors attached to one hub device and lets the user switch its night-light and alert
 * modes. It is opened with a DeviceInfo extra, then polls sensor data every five seconds through a
 * Handler loop. The loop starts on resume and stops on stop or when a child screen opens, using
 * UDP in local mode and HTTP requests otherwise. In cloud mode it also fetches the night-light and
 * guard-mode configurations once per resume, and those beans decide whether a toggle may be
 * switched on or must first send the user to a configuration screen. Mode changes go through
 * setDeployment, whose replies update the toggles and are broadcast as alert-mode intents, while
 * the list adapter created on the first non-empty result routes taps and long presses.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.sensor.FragmentAdapter;
import com.belrifen.home.adapter.sensor.SmartSensorAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.NightLightBean;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.fragment.sensor.AlertModeViewPager;
import com.belrifen.home.fragment.sensor.NightLightModeViewPager;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.listener.sensor.OnAlertModeListener;
import com.belrifen.home.listener.sensor.OnNightLightModeListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.sensor.NightLightColorView;
import com.belrifen.home.view.sensor.ProgressToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Serves as its own pull-to-refresh, page-change and mode listener; the two mode-switch callbacks
 * repeat the checks made by the toggle listeners set in initEvents.
 */
public class SmartSensorMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener, OnAlertModeListener, OnNightLightModeListener {
    /**
     * 编辑名称
     */
    public static final int NAME_REQUEST = 1;

    @BindView(R.id.titleBar)
    MyTitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart_sensor_sr)
    SwipeRefreshLayout smartSensorSr;
    @BindView(R.id.smart_sensor_light_set)
    ProgressToggleButton mLightStatus;
    @BindView(R.id.smart_sensor_alert_mode_set)
    ProgressToggleButton mAlertModeStatus;
    @BindView(R.id.smart_sensor_alarm_set)
    ProgressToggleButton mAlarmStatus;
    @BindView(R.id.add_new_sensor_rl)
    RelativeLayout mAddNewSensorRl;

    private ViewPager mViewpager;
    private ImageView mAlertModeDotIv;
    private ImageView mNightLightModeDotIv;

    /**
     * Holds the two pager pages in a fixed order: index 0 is the alert-mode page and index 1 the
     * night-light page, which setDot relies on.
     */
    private List<Fragment> mFragmentList;
    private AlertModeViewPager mAlertModeViewPager;
    private NightLightModeViewPager mNightLightModeViewPager;

    private DeviceInfo mInfo;
    private SmartSensorAdapter adapter;
    /**
     * Replaced by a new list reference on each successful sensor query rather than updated in
     * place, so the adapter is handed the new list each time.
     */
    private List<SensorDetailsInfo> mSensorDetailsInfos = new ArrayList<>();
    /**
     * True from a pull or resume until the next sensor response finishes; while true, every entry
     * point to child screens is ignored.
     */
    private boolean isRefreshing;
    /**
     * The what code of the self-repeating polling message handled by mHandler.
     */
    private final int REFRESH_SENSOR = 1000;
    /**
     * Five seconds, the gap between two sensor polls.
     */
    private final int UPDATE_WATT_DELAY = 1000 * 5;// 刷新延时
    /**
     * Stays null until a night-light query returns data containing seid; a null or disabled bean
     * makes switching the light on open the setup prompt instead.
     */
    private NightLightBean mNightLightBean;
    /**
     * Filled the same way as mNightLightBean from the guard-mode query, and checked before the
     * alert toggle may be switched on.
     */
    private AlarmModeBean mAlarmModeBean;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_smart_sensor);
    }

    @Override
    protected void setTitleBar() {
        // The two visibility calls differ only in the third flag, which is false in local mode.
        if (Config.isLocalMode) {
            titleBar.initViewsVisible(true, true, false, true, false, true);
        } else {
            titleBar.initViewsVisible(true, true, true, true, false, true);
        }
        titleBar.setLeftIcon(R.drawable.belrifen_home_select);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(view -> onDefaultFinish());
        // Opens the settings screen under NAME_REQUEST so a renamed DeviceInfo returned from it
        // updates the title.
        titleBar.setOnRightButtonClickListener(view -> start2ActivityForResult(SensorDeviceSettingActivity.class, mInfo));
    }

    @Override
    protected void inits() {
        mViewpager = findViewById(R.id.sense_viewpager);
        mAlertModeDotIv = findViewById(R.id.sense_dot1_iv);
        mNightLightModeDotIv = findViewById(R.id.sense_dot2_iv);
        // Requires the launching intent to carry extras with a DeviceInfo under esi_Device_Info;
        // mInfo's serial number is used by every request below.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        titleBar.setAppTitle(mInfo.getName());
        smartSensorSr.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        smartSensorSr.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Local mode hides the add-sensor row, the pager with its dots and the mode section, and
        // skips the toggle listeners and fragments. Because of this, the pager fragments stay null
        // in that mode.
        if (Config.isLocalMode) {
            mAddNewSensorRl.setVisibility(View.GONE);
            mViewpager.setVisibility(View.GONE);
            findViewById(R.id.sense_dot_ly).setVisibility(View.GONE);
            findViewById(R.id.smart_sensor).setVisibility(View.GONE);
        } else {
            initEvents();
            setFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is set through post so it shows once the layout is ready, while onRefresh
        // starts the first poll at once.
        smartSensorSr.post(() -> smartSensorSr.setRefreshing(true));
        onRefresh();
        if (!Config.isLocalMode) {
            // Runs once, one second after resume, to reload both mode configurations; it is not
            // rescheduled, so each resume refreshes them once.
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the polling loop while hidden; onResume starts it again through onRefresh.
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message and the delayed mRunnable so nothing touches views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh() {
        // Marking the refresh lets the handler show the spinner for this poll only; later timed
        // polls find the flag cleared and update silently.
        isRefreshing = true;
        mHandler.sendEmptyMessage(REFRESH_SENSOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the settings screen carries a new DeviceInfo, which
        // replaces mInfo and the title.
        if (requestCode == NAME_REQUEST && resultCode == RESULT_OK) {
            mInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            titleBar.setAppTitle(mInfo.getName());
        }
    }

    @OnClick({R.id.smart_sensor_security_set, R.id.smart_sensor_light_set, R.id.smart_sensor_alarm_set, R.id.add_new_sensor_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_sensor_rl:
                // Every branch requires at least one sensor and no refresh in progress, because
                // the started screens are handed the sensor list or its first element.
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    startActivity(ChooseAddNewSensorDeviceActivity.class, 0);
                }
                break;
            case R.id.smart_sensor_alarm_set:
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    startActivity(ClockModeActivity.class, mInfo.getSn());
                }
                break;
            case R.id.smart_sensor_light_set:
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    startNightLightActivity();
                }
                break;
            case R.id.smart_sensor_security_set:
                if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
                    startAlertModeActivity();
                }
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Same rules as the alert toggle listener: switching on without an enabled guard-mode
     * configuration stops the toggle spinner and prompts for setup instead of sending a request.
     */
    @Override
    public void onAlertModeSwitchX(boolean checked) {
        if (checked) {
            if (mAlarmModeBean == null || mAlarmModeBean.getEn() == 0) {
                mAlertModeStatus.setStopRotate(true);
                // After 200 ms the handler broadcasts alertModeStatus with status false, so
                // receivers show the alert mode as off while the prompt is open.
                mHandler.sendEmptyMessageDelayed(0x12, 200);
                notSetDeployment(1);
            } else {
                setDeployment(mInfo.getSn(), 1, 1, 0);
            }
        } else {
            setDeployment(mInfo.getSn(), 1, 0, 0);
        }
    }

    @Override
    public void onAlertModeSet() {
        if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
            startAlertModeActivity();
        }
    }

    @Override
    public void onNightLightModeSwitchX(boolean checked) {
        if (checked) {
            // Restores the last chosen color index for this device, defaulting to 3, and converts
            // it to a color value before enabling the night light.
            int index = (int) Preferences.getParam(mContext, "night_light_color" + ((SmartSensorMainActivity) mContext).getInfo().getSn(), 0x3);
            int color = new NightLightColorView(mContext).getColor(index);
            setDeployment(mInfo.getSn(), 0, 1, color);
        } else {
            setDeployment(mInfo.getSn(), 0, 0, 0);
        }
    }

    @Override
    public void onNightLightModeColor(int color, int index) {
        // Saves the index under a key that includes the serial number, so each device remembers
        // its own color, and applies the color at once.
        Preferences.setParam(mContext, "night_light_color" + mInfo.getSn(), index);
        setDeployment(mInfo.getSn(), 0, 1, color);
    }

    @Override
    public void onNightLightModeSet() {
        if (!isRefreshing && mSensorDetailsInfos.size() >= 1) {
            startNightLightActivity();
        }
    }

    /**
     * The order of adds fixes page 0 as the alert mode and page 1 as the night light, matching the
     * cases in setDot.
     */
    private void setFragment() {
        mAlertModeViewPager = new AlertModeViewPager();
        mNightLightModeViewPager = new NightLightModeViewPager();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mAlertModeViewPager);
        mFragmentList.add(mNightLightModeViewPager);
        mViewpager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewpager.setOnPageChangeListener(this);
    }

    private void initEvents() {
        // Turning the alert toggle on requires mAlarmModeBean with en set; otherwise the setup
        // prompt appears and the toggle is unchecked again when the prompt closes.
        mAlertModeStatus.setOnCheckChangesListener(isChecked -> {
            if (isChecked) {
                if (mAlarmModeBean == null || mAlarmModeBean.getEn() == 0) {
                    mAlertModeStatus.setStopRotate(true);
                    notSetDeployment(1);
                } else {
                    setDeployment(mInfo.getSn(), 1, 1, 0);
                }
            } else {
                setDeployment(mInfo.getSn(), 1, 0, 0);
            }
        });
        // Same pattern for the night light, using mNightLightBean; the enable request here sends
        // color 0.
        mLightStatus.setOnCheckChangesListener(isChecked -> {
            if (isChecked) {
                if (mNightLightBean == null || mNightLightBean.getEn() == 0) {
                    mLightStatus.setStopRotate(true);
                    notSetDeployment(0);
                } else {
                    setDeployment(mInfo.getSn(), 0, 1, 0);
                }
            } else {
                setDeployment(mInfo.getSn(), 0, 0, 0);
            }
        });
        // Any change to the alarm toggle opens the clock mode screen rather than sending a
        // request.
        mAlarmStatus.setOnCheckChangesListener(isChecked -> startActivity(ClockModeActivity.class, mInfo.getSn()));
    }

    /**
     * Loads both mode configurations for the current device; the two requests run independently,
     * and their replies may arrive in any order.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String sn = mInfo.getSn();
            queryNightLightMode(sn);
            getAlertMode(sn);
        }
    };

    /**
     * Runs on the thread that created the activity. Returning false lets the default Handler
     * handling run after these cases.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SENSOR:
                    // Only user- or resume-triggered polls show the spinner; a timed repeat leaves
                    // it hidden.
                    if (isRefreshing) {
                        smartSensorSr.setRefreshing(true);
                    }
                    querySensorInfo(mInfo.getSn());
                    // Each handled poll queues the next one, so one message keeps the loop going
                    // until removeMessages cuts it.
                    mHandler.sendEmptyMessageDelayed(REFRESH_SENSOR, UPDATE_WATT_DELAY);
                    break;
                // Fired 200 ms after an alert switch-on was refused, to broadcast that the alert
                // mode is off.
                case 0x12:
                    Intent intent = new Intent("alertModeStatus");
                    intent.putExtra("status", false);
                    mContext.sendBroadcast(intent);
                    break;
            }
            return false;
        }
    });

    /**
     * Opens the detail screen matching the sensor's type code, for example 21 opens the door
     * sensor screen and 41 the temperature screen. Codes not listed do nothing, and offline
     * sensors only show a toast.
     */
    private void examine(int position) {
        SensorDetailsInfo s = mSensorDetailsInfos.get(position);
        if (s.getOnline() == 0) {
            Tip.showToast(mContext, R.string.device_off_line);
            return;
        }
        switch (s.getFirstTowID()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                startActivity(TemperatureSensorActivity.class, position);
                break;
            case 20:
            case 23:
            case 24:
            case 25:
                startActivity(TriggerSensorGroupListActivity.class, position);
                break;
            case 21:
                startActivity(DoorSensorActivity.class, position);
                break;
            case 41:
            case 42:
                startActivity(TemperatureSensorActivity.class, position);
                break;
            case 227:
                startActivity(BulbSettingActivity.class, position);
                break;
        }
    }

    /**
     * type 0 means the night light and any other value the alert mode; the positive button opens
     * that mode's setup screen.
     */
    private void notSetDeployment(int type) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(type == 0 ? R.string.not_night_light_mode : R.string.not_alert_mode);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            if (type == 0) {
                startNightLightActivity();
            } else {
                startAlertModeActivity();
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        CustomDialog dialog = builder.create();
        dialog.show();
        // The listener runs on any dismissal, including the one the positive button triggers, so
        // the toggle is always unchecked once the prompt closes.
        dialog.setOnDismissListener(dialog1 -> {
            if (type == 0) {
                mLightStatus.setChecked(false);
            } else {
                mAlertModeStatus.setChecked(false);
            }
        });
    }

    /**
     * Passes the current night-light bean, which may be null, together with the full sensor list
     * and device. The request code is 5.
     */
    private void startNightLightActivity() {
        Intent intent = new Intent();
        intent.setClass(this, NightLightModeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("night_light_action", mNightLightBean);
        intent.putExtra("sensor_info", (Serializable) mSensorDetailsInfos);
        intent.putExtra("devices", mInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
        StaticUtils.enterAnimation(this);
        // Stops polling while the child screen is open; onResume restarts it on return.
        mHandler.removeMessages(REFRESH_SENSOR);
    }


    /**
     * Same as startNightLightActivity but for the alert mode, passing the serial number and name
     * instead of the whole device, under request code 3.
     */
    private void startAlertModeActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AlertModeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("alert_mode_action", mAlarmModeBean);
        intent.putExtra("sensor_info", (Serializable) mSensorDetailsInfos);
        intent.putExtra("sn", mInfo.getSn());
        intent.putExtra("name", mInfo.getName());
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
        StaticUtils.enterAnimation(this);
        mHandler.removeMessages(REFRESH_SENSOR);
    }

    /**
     * Hands the child screen one sensor by list index plus the device. A position outside the list
     * throws, which is why callers check the list is non-empty first.
     */
    @Override
    protected void startActivity(Class c, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(this, c);
        bundle.putSerializable("sensor_info", mSensorDetailsInfos.get(position));
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
        mHandler.removeMessages(REFRESH_SENSOR);
    }


    /**
     * 获取传感器数据
     *
     * @param sn
     */
    public void querySensorInfo(String sn) {
        // Local mode reads sensor data over UDP from the device's address; the cloud branch uses
        // an HTTP request by serial number.
        if (Config.isLocalMode) {
            UdpUtilsControl.getSensorData(mInfo.getSn(), mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    isRefreshing = false;
                    if (!isFinishing()) {
                        // Both outcomes clear the refresh flag and spinner; the check skips the
                        // view call once the activity is finishing.
                        smartSensorSr.post(() -> smartSensorSr.setRefreshing(false));
                    }
                    JSONParseUtils.parseSensorDetailsData(object, mInfo);
                    mSensorDetailsInfos = mInfo.getSensorDetailsInfo().getSensorDetailsInfos();
                    if (mSensorDetailsInfos != null && mSensorDetailsInfos.size() > 0) {
                        // The adapter work is posted to the list view so it runs on the UI thread;
                        // no item click callbacks are registered in this branch.
                        recyclerView.post(() -> {
                            if (adapter == null) {
                                adapter = new SmartSensorAdapter(mContext, mSensorDetailsInfos);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.setData(mSensorDetailsInfos);
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    isRefreshing = false;
                    if (!isFinishing()) {
                        smartSensorSr.post(() -> smartSensorSr.setRefreshing(false));
                    }
                }
            });
        } else {
            // Parses the reply into mInfo, then takes the sensor list and the alarm and light
            // states from it.
            RequestClient.querySensorInfo(mContext, sn, new RequestCallback<JSONObject>(false) {
                @Override
                public void onResponse(JSONObject response) {
                    if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                        JSONParseUtils.parseSensorDetailsData(response, mInfo);
                        SensorDetailsInfoAlarmState sensorDetailsInfo = mInfo.getSensorDetailsInfo();
                        mSensorDetailsInfos = sensorDetailsInfo.getSensorDetailsInfos();
                        if (mSensorDetailsInfos != null && mSensorDetailsInfos.size() > 0) {
                            if (adapter == null) {
                                adapter = new SmartSensorAdapter(mContext, mSensorDetailsInfos);
                                recyclerView.setAdapter(adapter);
                                // Registered once with the first adapter: a tap goes to examine
                                // and a long press opens the action sheet for that row.
                                adapter.setCallBackListener(new SmartSensorAdapter.CallBack() {
                                    @Override
                                    public void onItemClick(int position) {
                                        examine(position);
                                    }

                                    @Override
                                    public void onItemLongClick(int position) {
                                        showSheetDialog(position);
                                    }
                                });
                            } else {
                                adapter.setData(mSensorDetailsInfos);
                            }
                            // Mirrors the device's alarmstate and light values, where 1 means on,
                            // both to alertModeStatus receivers and to the two toggles.
                            if (mLightStatus != null && !isFinishing()) {
                                Intent intent = new Intent("alertModeStatus");
                                intent.putExtra("status", sensorDetailsInfo.getAlarmstate() == 1);
                                intent.putExtra("NightLightStatus", sensorDetailsInfo.getLight() == 1);
                                mContext.sendBroadcast(intent);
                                mAlertModeStatus.setChecked(sensorDetailsInfo.getAlarmstate() == 1);
                                mLightStatus.setChecked(sensorDetailsInfo.getLight() == 1);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish clears the refresh state whatever the outcome, so navigation
                    // becomes possible again even after a failed poll.
                    isRefreshing = false;
                    if (!isFinishing()) {
                        smartSensorSr.setRefreshing(false);
                    }
                }
            });
        }
    }

    public void queryNightLightMode(String sn) {
        RequestClient.queryNightLightMode(mContext, sn, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    // The data field holds a JSON string that is parsed again; a bean is built
                    // only when it has seid, otherwise the previous bean is kept.
                    JSONObject json = new JSONObject(response.getString("data"));
                    if (json.has("seid")) {
                        Gson gson = new Gson();
                        mNightLightBean = gson.fromJson(json.toString(), NightLightBean.class);
                        // The color is filled separately from the raw JSON by
                        // StaticUtils.getColor, after the Gson mapping.
                        mNightLightBean.setColor(StaticUtils.getColor(json));
                    }
                }
            }
        });
    }

    public void getAlertMode(String sn) {
        // Same parsing as queryNightLightMode, filling mAlarmModeBean from the guard-mode query.
        RequestClient.queryGuardMode(mContext, sn, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    JSONObject json = new JSONObject(response.getString("data"));
                    if (json.has("seid")) {
                        Gson gson = new Gson();
                        mAlarmModeBean = gson.fromJson(json.toString(), AlarmModeBean.class);
                        mAlarmModeBean.setColor(StaticUtils.getColor(json));
                    }
                }
            }
        });
    }

    /**
     * @param sn     识别码
     * @param mode   0:夜灯模式 1:警报模式
     * @param status 0:关闭 1:开启
     * @param color  夜灯颜色
     */
    private void setDeployment(final String sn, final int mode, final int status, int color) {
        // On success the matching toggle follows the requested status, and alert-mode changes are
        // broadcast as alertModeOpen or alertModeClose.
        RequestClient.setDeployment(mContext, sn, mode, status, color, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, false, response)) {
                    if (mode == 0) {
                        mLightStatus.setChecked(status == 1);
                    } else {
                        mAlertModeStatus.setChecked(status == 1);
                        Intent intent = new Intent(status == 1 ? "alertModeOpen" : "alertModeClose");
                        mContext.sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On a network error the broadcast reports the opposite of the requested status: a
                // failed close sends alertModeOpen and a failed open sends alertModeClose.
                Intent intent = new Intent(status == 0 ? "alertModeOpen" : "alertModeClose");
                mContext.sendBroadcast(intent);
            }
        });
    }

    private void showSheetDialog(int position) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true);
        // The rename item is always present; the examine item appears only for type code 228.
        if (mSensorDetailsInfos.get(position).getFirstTowID() == 228) {
            dialog.addSheetItem(getResources().getString(R.string.examine), ContextCompat.getColor(mContext, R.color.colorMain), which -> examine(position));
        }
        dialog.addSheetItem(getResources().getString(R.string.edit_name), ContextCompat.getColor(mContext, R.color.colorMain), which -> editName(position));
        // Delete is offered only for type codes above 6, so a sensor of type 21 can be deleted but
        // one of type 3 cannot.
        if (mSensorDetailsInfos.get(position).getFirstTowID() > 6) {
            dialog.addSheetItem(getResources().getString(R.string.delete), ContextCompat.getColor(mContext, R.color.colorMain), which -> delete(position));
        }
        dialog.show();
    }

    /**
     * Builds the current display name from type, name and state, and prefills the rename dialog
     * with it.
     */
    private void editName(int position) {
        String deviceName = StaticUtils.getSensorName(mContext,
                mSensorDetailsInfos.get(position).getFirstTowID(),
                mSensorDetailsInfos.get(position).getName(),
                mSensorDetailsInfos.get(position).getState());

        // The entered name is sent to the server; the local list is changed only after a
        // successful reply.
        new EditNameControl(mContext, null, deviceName, R.string.edit_name).showDialog().onEditNameListener(name -> editProbeName(name, position));
    }

    private void editProbeName(String name, int position) {
        // Identifies the sensor by its id at the given position; the trailing 0 is passed through
        // to the request unchanged.
        RequestClient.editProbeName(mContext, mInfo.getSn(), mSensorDetailsInfos.get(position).getId(), name, 0, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject object) {
                if (JSONParseUtils.isSuccessRequest(mContext, object)) {
                    if (position < mSensorDetailsInfos.size() - 1) {
                        mSensorDetailsInfos.get(position).setName(name);
                        adapter.setData(mSensorDetailsInfos);
                    }
                }
            }
        });
    }

    private void delete(int position) {
        // Requests removal of the sensor at this position with action 1, and removes it locally
        // only after a successful reply.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 1, mSensorDetailsInfos.get(position).getId(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                if (JSONParseUtils.isSuccessRequest(mContext, true, object)) {
                    if (position < mSensorDetailsInfos.size() - 1) {
                        mSensorDetailsInfos.remove(position);
                        adapter.setData(mSensorDetailsInfos);
                    }
                }
            }
        });
    }

    /**
     * Always uses NAME_REQUEST, so onActivityResult treats any OK result from the started screen
     * as carrying an updated DeviceInfo.
     */
    protected void start2ActivityForResult(Class c, DeviceInfo info) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(this, c);
        bundle.putSerializable("esi_Device_Info", info);
        intent.putExtras(bundle);
        startActivityForResult(intent, NAME_REQUEST);
        StaticUtils.enterAnimation(this);
    }

    /**
     * Page 0 gives the first dot ic_dot1 and page 1 gives it ic_dot2, the two images swapping;
     * other positions leave the dots unchanged.
     */
    private void setDot(int position) {
        switch (position) {
            case 0:
                setDot(R.drawable.ic_dot1, R.drawable.ic_dot2);
                break;
            case 1:
                setDot(R.drawable.ic_dot2, R.drawable.ic_dot1);
                break;
        }
    }

    private void setDot(int res1, int res2) {
        mAlertModeDotIv.setImageResource(res1);
        mNightLightModeDotIv.setImageResource(res2);
    }

    /**
     * Lets other code reach the device this screen was opened for, the same object that requests
     * and child screens use.
     */
    public DeviceInfo getInfo() {
        return mInfo;
    }
}
