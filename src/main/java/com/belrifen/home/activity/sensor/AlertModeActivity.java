/*
 * Edits the guard mode held in one AlarmModeBean: which trigger sensors arm it, its time window
 * and weekdays, and how the hub and each strobe siren raise the alarm. inits splits the
 * "sensor_info" list into trigger sensors and alarm rows and builds the adapter over the alarm
 * rows. It then shows either the bean it was given or an empty one while a query fetches the
 * stored mode. Whole beans from the query or from the time and siren screens go through setBean,
 * which normalises them and refreshes the labels and the adapter. Sensor choices edit seid in
 * place, and eventSave sends the bean.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.sensor.AlertModeAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警戒模式设置: 触发的传感器 (seid), 时段和星期, 主机和声光报警器的报警动作 -> cmd 228
 * 进: alert_mode_action (可为 null, 则 cmd 524 查询), sensor_info, sn, name; 出: RESULT_OK + alert_mode_action
 */
public class AlertModeActivity extends BaseActivity implements RecyclerListClickListener {
    /**
     * Request codes for the three sub-screens; onActivityResult treats time and siren alike, since
     * both return a whole bean.
     */
    private static final int REQUEST_SENSOR = 1;
    private static final int REQUEST_TIME = 2;
    private static final int REQUEST_SIREN = 3;

    MyTitleBar titleBar;
    /**
     * Dereferenced by setTitleBar and inits without being assigned in this class, so both must be
     * bound to the layout before those methods run.
     */
    RecyclerView mRecyclerView;

    private TextView mSensorTv, mTimeTv;
    private AlarmModeBean mAlarmModeBean;
    private AlertModeAdapter mAdapter;
    private String sn;
    /* 可触发警戒的传感器 */
    private List<SensorDetailsInfo> mTriggers = new ArrayList<>();
    /* 报警的设备: 第一行是主机本身, 其后是声光报警器 */
    private List<SensorDetailsInfo> mAlarms = new ArrayList<>();

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_alert_mode);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.guard_mode));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        mSensorTv = findViewById(R.id.alert_mode_sensor_value);
        mTimeTv = findViewById(R.id.alert_mode_time_value);
        findViewById(R.id.alert_mode_sensor_rl).setOnClickListener(v -> chooseSensor());
        findViewById(R.id.alert_mode_time_rl).setOnClickListener(v -> start(AlertModeTimeActivity.class, null, REQUEST_TIME));

        sn = getIntent().getStringExtra("sn");
        // The hub row carries only the name extra; no id or sensor type is set on it.
        SensorDetailsInfo hub = new SensorDetailsInfo();
        hub.setName(getIntent().getStringExtra("name"));
        mAlarms.add(hub);
        List<SensorDetailsInfo> sensors = (List<SensorDetailsInfo>) getIntent().getSerializableExtra("sensor_info");
        if (sensors != null) {
            for (SensorDetailsInfo sensor : sensors) {
                // Sensors that are neither strobe sirens nor trigger or flood types appear in
                // neither list.
                int type = sensor.getFirstTowID();
                if (type == SensorType.STROBE_SIREN) {
                    mAlarms.add(sensor);
                } else if (SensorType.Companion.isTrigger(type) || type == SensorType.FLOOD) {
                    mTriggers.add(sensor);
                }
            }
        }

        AlarmModeBean bean = getIntent().getParcelableExtra("alert_mode_action");
        // With no bean passed in, an empty one is shown first and replaced once the query answers.
        boolean isQuery = bean == null;
        if (isQuery) {
            bean = new AlarmModeBean();
        }
        mAdapter = new AlertModeAdapter(mContext, mAlarms, bean);
        mAdapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Runs before the query so the labels and list have values while the request is pending.
        setBean(bean);
        if (isQuery) {
            queryGuardMode();
        }
    }

    private void queryGuardMode() {
        RequestClient.queryGuardMode(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    JSONObject json = new JSONObject(response.getString("data"));
                    // A reply without "seid" leaves the default bean on screen.
                    if (json.has("seid")) {
                        AlarmModeBean bean = new Gson().fromJson(json.toString(), AlarmModeBean.class);
                        // The colour is set from StaticUtils.getColor after the Gson mapping, not
                        // by the mapping itself.
                        bean.setColor(StaticUtils.getColor(json));
                        setBean(bean);
                    }
                }
            }
        });
    }

    private void setBean(AlarmModeBean bean) {
        mAlarmModeBean = bean;
        List<Integer> time = bean.getTime();
        // time holds the start and the end as minutes since midnight; any other length resets both
        // to 0, e.g. [480, 1050] shows 08:00-17:30 and [] shows 00:00-00:00.
        if (time.size() != 2) {
            time.clear();
            time.add(0);
            time.add(0);
        }
        List<Integer> week = bean.getWeek();
        // Pads the week to seven entries with 0; longer lists are kept as they are.
        while (week.size() < 7) {
            week.add(0);
        }
        for (SensorDetailsInfo sensor : mTriggers) {
            // Each trigger's choose flag is reset from the bean, so a sensor is ticked only if its
            // id is in seid.
            sensor.setChoose(bean.getSeid().contains(sensor.getId()));
        }
        setSensorTv();
        mTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", time.get(0) / 60, time.get(0) % 60, time.get(1) / 60, time.get(1) % 60));
        mAdapter.setAlarmModeBean(bean);
    }

    private void setSensorTv() {
        StringBuilder builder = new StringBuilder();
        for (SensorDetailsInfo sensor : mTriggers) {
            if (sensor.isChoose()) {
                // Commas go only between names.
                builder.append(builder.length() > 0 ? "," : "");
                builder.append(StaticUtils.getSensorName(mContext, sensor.getFirstTowID(), sensor.getName(), sensor.getState()));
            }
        }
        if (builder.length() > 0) {
            mSensorTv.setText(builder.toString());
        } else {
            mSensorTv.setText(R.string.not_set_operation);
        }
    }

    private void chooseSensor() {
        // Without trigger sensors the chooser is not opened.
        if (mTriggers.size() == 0) {
            Tip.showToast(mContext, R.string.no_outside_sensor);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, AlertModeChooseSensorActivity.class);
        // The chooser gets the whole list with its choose flags and returns it edited.
        intent.putExtra("sensor_list_action", (Serializable) mTriggers);
        startActivityForResult(intent, REQUEST_SENSOR);
        StaticUtils.enterAnimation(this);
    }

    private void start(Class<?> cls, SensorDetailsInfo sensor, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtra("alert_mode_action", mAlarmModeBean);
        // sensor is null for the time screen and is the clicked siren row for the siren screen.
        intent.putExtra("sensor_action", sensor);
        startActivityForResult(intent, requestCode);
        StaticUtils.enterAnimation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the bean unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SENSOR) {
            // The returned list replaces mTriggers, and seid is rebuilt from its choose flags in
            // list order.
            mTriggers = (List<SensorDetailsInfo>) data.getSerializableExtra("sensor_list_action");
            List<String> seid = mAlarmModeBean.getSeid();
            seid.clear();
            for (SensorDetailsInfo sensor : mTriggers) {
                if (sensor.isChoose()) {
                    seid.add(sensor.getId());
                }
            }
            setSensorTv();
        } else if (requestCode == REQUEST_TIME || requestCode == REQUEST_SIREN) {
            // Both screens return the whole edited bean, which replaces the current one.
            setBean(data.getParcelableExtra("alert_mode_action"));
        }
    }

    /**
     * 声光报警器: 报警方式, 亮度, 音量 (第一行主机本身不可设置)
     */
    @Override
    public void onItemClick(int position) {
        // Position 0 is the hub row, which has no settings screen.
        if (position > 0) {
            start(AlertModeStrobeSirenSettingActivity.class, mAlarms.get(position), REQUEST_SIREN);
        }
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onSwitch(int position, boolean isChecked) {
    }

    private void eventSave() {
        // At least one weekday must be 1 before the mode is sent.
        if (!mAlarmModeBean.getWeek().contains(1)) {
            StaticUtils.showCustomDialog(this, R.string.choose_week);
            return;
        }
        RequestClient.setAlertMode(mContext, sn, mAlarmModeBean, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // The launching intent is reused as the result, so its original extras go back
                    // together with the saved bean.
                    Intent intent = getIntent();
                    intent.putExtra("alert_mode_action", mAlarmModeBean);
                    setResult(RESULT_OK, intent);
                    defaultFinish();
                }
            }
        });
    }
}
