/*
 * Loads and saves the message settings of one device: a do-not-disturb switch with its period and
 * the set of chosen outdoor sensors. inits keeps only outdoor sensors from the passed list, then
 * requests the current settings. Their response sets the switch, shows the period shifted into
 * local hours by dstOffset and marks the sensors whose ids are stored. The period and sensor
 * choice are edited in other screens, whose results come back through onActivityResult. Saving
 * shifts the period back, sends the chosen ids and closes the screen on success.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.common.DisturbPeriodActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.MessageSettingInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingActivity extends BaseActivity {
    MyTitleBar titleBar;

    ToggleButton mFwdndTb;
    TextView mFwdndTimeTv;
    RelativeLayout mFwdndTimeRl;
    View mFwdndArrow;

    private MessageSettingInfo mSettingInfo;
    private DeviceInfo mDeviceInfo;
    /**
     * Period bounds in local time as shown to the user; the server holds them as minutes since
     * midnight without the offset.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * 可选择的屋外传感器列表
     */
    private List<SensorDetailsInfo> mOutSideInfoList;
    /**
     * Whole-hour shift added to server hours for display, kept in 0 to 23.
     */
    private int dstOffset;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_message_setting);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.message_setting));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> setMessageSetting());
    }

    @Override
    protected void inits() {
        // A negative offset is moved into 0 to 23: -5 becomes 24 - 5 = 19, which gives the same
        // hour modulo 24.
        dstOffset = StaticUtils.getZoneOff1();
        if (dstOffset < 0) {
            dstOffset = 24 + dstOffset;
        }
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        //得到从外面过来的数据，筛选出屋外的传感器
        List<SensorDetailsInfo> sensorList = (List<SensorDetailsInfo>) getIntent().getSerializableExtra("sensor_info");
        if (sensorList == null) {
            sensorList = new ArrayList<>();
        }
        mOutSideInfoList = new ArrayList<>();
        for (SensorDetailsInfo item : sensorList) {
            // Keeps an item only if SensorType does not class it as internal and its getFirstTowID
            // value is neither 0xe4 nor 0xe1.
            if (!SensorType.Companion.isInternally(item.getFirstTowID())
                    && (item.getFirstTowID() != 0xe4)
                    && item.getFirstTowID() != 0xe1) {
                mOutSideInfoList.add(item);
            }
        }

        // The outdoor list must exist before this request, because the response marks chosen items
        // in it.
        getMessageSetting(mDeviceInfo.getSn());

        mFwdndTb.setOnToggleChanged(on -> {
            mFwdndTimeRl.setVisibility(on ? View.VISIBLE : View.GONE);
            mFwdndArrow.setVisibility(on ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 16 && resultCode == RESULT_OK) {
            // The chooser returns the whole list with its choose flags, replacing the one built in
            // inits.
            mOutSideInfoList = (List<SensorDetailsInfo>) data.getSerializableExtra("sensor_list_action");

        } else if (requestCode == 1 || resultCode == RESULT_OK) {
            // The period screen returns local hours and minutes, which are stored as they are and
            // shown as HH:MM-HH:MM.
            startHour = data.getIntExtra("startHour", 0);
            startMin = data.getIntExtra("startMin", 0);
            endHour = data.getIntExtra("endHour", 0);
            endMin = data.getIntExtra("endMin", 0);
            mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin));
        }
    }

    private void getMessageSetting(String sn) {
        RequestClient.getMessageSetting(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // A success without data leaves the switch and period at their defaults.
                    if (!response.has("data")) {
                        return;
                    }
                    JSONObject object = new JSONObject(response.getString("data"));
                    mSettingInfo = new Gson().fromJson(object.toString(), MessageSettingInfo.class);
                    mFwdndTb.setToggle(mSettingInfo.getEn() == 1);
                    // Disturb holds the start at index 0 and the end at index 1, each as minutes
                    // since midnight; with offset 8, 1320 gives hour (22 + 8) % 24 = 6 and minute
                    // 0.
                    int endTime = mSettingInfo.getDisturb().get(1);
                    endHour = (endTime / 60 + dstOffset) % 24;
                    endMin = endTime % 60;

                    int startTime = mSettingInfo.getDisturb().get(0);
                    startHour = (startTime / 60 + dstOffset) % 24;
                    startMin = startTime % 60;

                    mFwdndTimeTv.setText(StaticUtils.stringFormat("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin));
                    mFwdndTimeRl.setVisibility(mSettingInfo.getEn() == 1 ? View.VISIBLE : View.GONE);
                    mFwdndArrow.setVisibility(mSettingInfo.getEn() == 1 ? View.VISIBLE : View.GONE);
                    //得到选中的id
                    List<String> idArr = mSettingInfo.getId();
                    // Without stored ids no sensor is marked, and all keep their incoming choose
                    // state.
                    if (idArr == null) {
                        return;
                    }
                    //向mOutSideInfoList中check的赋值
                    for (String id : idArr) {
                        for (SensorDetailsInfo item : mOutSideInfoList) {
                            if (id.equals(item.getId())) {
                                item.setChoose(true);
                            }
                        }
                    }
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_device_rl:
                eventDevice();
                break;
            case R.id.message_fwdnd_time_rl:
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("startHour", startHour);
                bundle.putInt("startMin", startMin);
                bundle.putInt("endHour", endHour);
                bundle.putInt("endMin", endMin);
                intent1.putExtras(bundle);
                intent1.setClass(this, DisturbPeriodActivity.class);
                // Request code 1 marks the period picker, which is given the current local bounds.
                startActivityForResult(intent1, 1);
                StaticUtils.enterAnimation(this);
                break;
            default:
                break;
        }
    }

    private void eventDevice() {
        //没有屋外传感器时提示
        if (mOutSideInfoList.size() == 0) {
            Tip.showToast(mContext, R.string.no_outside_sensor);
            return;
        }
        // The current intent is reused, so its extras go along with the outdoor list under
        // sensor_list_action.
        Intent intent = getIntent();
        intent.setClass(this, AlertModeChooseSensorActivity.class);
        intent.putExtra("sensor_list_action", (Serializable) mOutSideInfoList);
        startActivityForResult(intent, 16);
        StaticUtils.enterAnimation(this);
    }

    private void setMessageSetting() {
        //把选中的id放在List中
        List<String> idArr = new ArrayList<>();
        for (SensorDetailsInfo item : mOutSideInfoList) {
            if (item.isChoose()) {
                idArr.add(item.getId());
            }
        }

        // Converts local bounds back to server minutes: with offset 8, 06:00 gives turnPositive((6
        // - 8) * 60) + 0 = turnPositive(-120) = 1320.
        RequestClient.setMessageSetting(
                mContext,
                mDeviceInfo.getSn(),
                mFwdndTb.getToggleOn() ? 1 : 0,
                idArr,
                turnPositive((startHour - dstOffset) * 60) + startMin,
                turnPositive((endHour - dstOffset) * 60) + endMin,
                new RequestCallback<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The screen closes only on success; after a rejected save the edits stay
                        // on screen.
                        if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                            onDefaultFinish();
                        }
                    }
                });
    }

    /**
     * Wraps by at most one day: negative values gain 1440 and values above 1440 lose 1440, while
     * exactly 1440 is returned unchanged. Callers add the minutes after the wrap.
     */
    private int turnPositive(int disTime) {
        if (disTime < 0) {
            disTime = 24 * 60 + disTime;
        } else if (disTime > 24 * 60) {
            disTime = disTime - 24 * 60;
        }
        return disTime;
    }

}
