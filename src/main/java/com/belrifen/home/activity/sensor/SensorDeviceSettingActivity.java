/*
 * Shows and edits the settings of one sensor device whose DeviceInfo arrives in the launching
 * intent under "esi_Device_Info". inits fills the name and version labels from that DeviceInfo.
 * Each onResume then re-queries the server for sensor details, night-light mode and guard mode,
 * and keeps the replies in fields that later clicks pass on to child screens. onClick routes each
 * bound row to renaming, firmware update, about, factory reset, message, night-light, guard-mode,
 * clock or door-bell handling, and results from child screens come back through onActivityResult
 * into the same fields. Leaving by the back key or the title bar's back button returns the
 * possibly renamed DeviceInfo to the caller with RESULT_OK.
 */
package com.belrifen.home.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.addNetwork.UpdateDeviceActivity;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.plug.DevicesAboutActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.NightLightBean;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDeviceSettingActivity extends BaseActivity {
    /**
     * These views are assigned by SensorDeviceSettingActivity_ViewBinding, so they stay
     * non-private, and they are null again after unbind.
     */
    MyTitleBar titleBar;
    TextView mName;
    RelativeLayout mNameRl;
    TextView mVersionTv;
    TextView mUpdate;
    TextView mCurrentVersionTv;
    TextView mNewVersionTv;
    RelativeLayout mAboutRl;
    TextView mReset;
    RelativeLayout mGuardModeRl;
    RelativeLayout mNightLightRl;
    RelativeLayout mClockModeRl;
    RelativeLayout mDoorBellRl;
    TextView mDoorBellTv;

    /**
     * The device being configured. inits reads it from the intent, rename, result handling and the
     * sensor query change it in place, and nameResult hands it back.
     */
    private DeviceInfo mInfo;
    /**
     * Last known night-light state, set by queryNightLightMode or by the night-light screen's
     * result. It may still be null when that screen is opened.
     */
    private NightLightBean nightLightBean;
    public static final int REQUEST_NIGHT_LIGHT = 2;
    private AlarmModeBean guardModeBean;
    public static final int REQUEST_GUARD_MODE = 3;
    /**
     * Sensor detail entries from the last successful querySensorInfo. It is null until then and is
     * passed as-is to child screens.
     */
    private List<SensorDetailsInfo> mInfoList;
    public static final int REQUEST_DOOR_BELL_SOUND = 4;
    public static final String DOOR_BELL_SOUND = "DOOR_BELL_SOUND";
    /**
     * Index into the sensor_ring string array, taken as the server's ringtone value minus one. A
     * value of 0 leaves the door-bell label unchanged.
     */
    private int mDoorBellPosition;


    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_device_setting);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        // The title bar's back button goes through nameResult, so the DeviceInfo is returned just
        // as with the hardware back key.
        titleBar.setOnLeftButtonClickListener(v -> nameResult());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is consumed here; auto-repeat events with a repeat count
        // above 0 fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            nameResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //夜光模式
        if (requestCode == REQUEST_NIGHT_LIGHT && resultCode == Activity.RESULT_OK) {
            // Keeps the edited state so the next launch of the night-light screen starts from it,
            // until onResume's re-query replaces it once the server replies.
            nightLightBean = data.getParcelableExtra("night_light_action");
        } else if (requestCode == REQUEST_GUARD_MODE && resultCode == Activity.RESULT_OK) {
            guardModeBean = data.getParcelableExtra("alert_mode_action");
        } else if (resultCode == 888) {
            mInfo.setNewVer(false);
            mInfo.setVer(mInfo.getNewVer()+ "");
        } else if (requestCode == REQUEST_DOOR_BELL_SOUND && resultCode == Activity.RESULT_OK) {
            //门铃铃声
            mDoorBellPosition = data.getIntExtra(DOOR_BELL_SOUND, 0);
            // A missing extra yields 0, which setSoundTv ignores, so the old label stays.
            setSoundTv();
        }

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_setting_name_rl:
                eventName();
                break;
            case R.id.device_setting_update:
                // The add-net type is derived from the device's serial number.
                int deviceAddNetType = DeviceUtil.Companion.getDeviceAddNetType(mInfo.getSn());
                //版本低于6.05且配网类型为1时先弹出提示
                if(Float.parseFloat(mInfo.getVer()) < 6.05f && deviceAddNetType == 1){
                    // Reached when the current version parses below 6.05 and the add-net type is
                    // 1, e.g. "6.00" with type 1; then the update screen opens only after the user
                    // confirms. getVer must hold a number, because Float.parseFloat throws
                    // otherwise.
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage(R.string.update1);
                    builder.setPositiveButton(R.string.ok,
                            (dialog, which) -> {
                                dialog.dismiss();
                                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.getName(), mInfo.getSn(), mInfo.getLocalIp());
                            });
                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                }else {
                    UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.getName(), mInfo.getSn(), mInfo.getLocalIp());
                }
                break;
            case R.id.device_setting_about_rl:
                Bundle bundle = new Bundle();
                // The about and message screens receive the DeviceInfo under the same
                // "esi_Device_Info" key that inits reads.
                bundle.putSerializable("esi_Device_Info", mInfo);
                startActivity(DevicesAboutActivity.class, bundle);
                break;
            case R.id.device_setting_reset:
                eventReset();
                break;
            case R.id.device_setting_message_rl:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("esi_Device_Info", mInfo);
                // mInfoList is still null here if the sensor query has not yet succeeded.
                bundle1.putSerializable("sensor_info", (Serializable)mInfoList);
                startActivity(MessageSettingActivity.class, bundle1);
                break;
            case R.id.sensor_device_setting_night_light_rl:
                startNightLightActivity();
                break;
            case R.id.sensor_device_setting_guard_mode_rl:
                startGuardModeActivity();
                break;
            case R.id.device_setting_clock_mode_rl:
                //设置定时器
                startActivity(ClockModeActivity.class, mInfo.getSn());
                break;
            case R.id.device_setting_door_bell_rl:
                Intent intent = new Intent();
                // The stored position is shifted down by one for the sound screen, except 0, which
                // stays 0; e.g. position 3 is sent as 2.
                intent.putExtra(DOOR_BELL_SOUND, mDoorBellPosition == 0 ? 0 : mDoorBellPosition - 1);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("esi_Device_Info", mInfo);
                intent.putExtras(bundle2);
                intent.setClass(this, DoorBellSoundActivity.class);
                // The selection comes back in onActivityResult under REQUEST_DOOR_BELL_SOUND.
                startActivityForResult(intent, REQUEST_DOOR_BELL_SOUND);
                StaticUtils.enterAnimation(this);
                break;
        }
    }

    @Override
    protected void inits() {
        // The door-bell row stays hidden until querySensorInfo finds a matching sensor entry.
        mDoorBellRl.setVisibility(View.GONE);
        // Required: every later method dereferences mInfo, so the launching intent must carry it.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mName.setText(mInfo.getName());
        // Versions are shown with two decimals, e.g. "6.1" becomes "6.10". Both version strings
        // must parse as floats.
        mVersionTv.setText(StaticUtils.stringFormat("%.02f", Float.valueOf(mInfo.getVer())));
        mNewVersionTv.setText(StaticUtils.stringFormat("%.02f", Float.valueOf(mInfo.getNewVer())));
        // The update button and the new version show only when isRound and isNewVer are both true;
        // otherwise only the current-version label shows.
        if(mInfo.isRound() && mInfo.isNewVer()){
            mUpdate.setVisibility(View.VISIBLE);
            mCurrentVersionTv.setVisibility(View.INVISIBLE);
            mNewVersionTv.setVisibility(View.VISIBLE);
        }else {
            mUpdate.setVisibility(View.INVISIBLE);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
            mNewVersionTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, after any onActivityResult. Once the replies
        // arrive, these three queries can overwrite values a child screen has just returned.
        String sn = mInfo.getSn();
        //查询传感器信息
        querySensorInfo(sn);
        //查询夜光模式状态
        queryNightLightMode(sn);
        //查询警戒模式状态
        queryGuardMode(sn);

    }

    private void eventName() {
        // The entered name is sent with type 0, and the label is settled only when the server
        // answers.
        new EditNameControl(mContext, mName, mInfo.getName(), R.string.edit_name)
                .showDialog()
                .onEditNameListener(name -> editSensorName(mInfo.getSn(), 0, name));
    }

    public void editSensorName(String seid, int type, final String name) {
        RequestClient.editDeviceName(mContext, seid, type, name, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                // On success both the model and the label take the new name. Otherwise the label
                // goes back to the name in mInfo, so it never keeps a name the server rejected.
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    mInfo.setName(name);
                    mName.setText(name);
                } else {
                    mName.setText(mInfo.getName());

                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // A network failure restores the label the same way.
                mName.setText(mInfo.getName());
            }
        });
    }

    @Override
    public void startActivity(Class cls) {
        // Every class-only start carries the DeviceInfo and is started for result with request
        // code 100. No branch of onActivityResult checks that request code; only result code 888
        // is acted on for it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    private void eventReset() {
        // A factory reset needs explicit confirmation; cancel only dismisses the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> {
                    dialog.dismiss();
                    // The reset request is sent with type 2.
                    restDevice(mInfo.getSn(), 2);
                });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * 恢复出厂设置
     */
    public void restDevice(String seid, int type) {
        RequestClient.restDevice(mContext, seid, type, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                // Only on success is the main screen brought to the front. With CLEAR_TOP and
                // SINGLE_TOP, an existing instance in the task is reused and the screens above it,
                // this one included, are removed.
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    Intent intent = new Intent();
                    intent.setClass(SensorDeviceSettingActivity.this, MainFragmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(SensorDeviceSettingActivity.this);
                }
            }

        });
    }
    private void nameResult() {
        // Reuses the launching intent, so its other extras are returned too. getExtras is non-null
        // here because inits read the DeviceInfo from it.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        // The result must be set before defaultFinish closes the screen.
        setResult(RESULT_OK, intent);
        defaultFinish();
    }

    /**
     * 查询传感器当前情况
     *
     * @param seid  设备的sn
     */
    public void querySensorInfo(String seid) {
        RequestClient.querySensorInfo(mContext, seid, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    // The parsed details are written into mInfo and then read back out of it.
                    JSONParseUtils.parseSensorDetailsData(jsonObject, mInfo);

                    SensorDetailsInfoAlarmState sensorDetailsInfo = mInfo.getSensorDetailsInfo();
                    //查询所有详细情况列表
                    mInfoList = sensorDetailsInfo.getSensorDetailsInfos();
                    for (SensorDetailsInfo info : mInfoList) {
                        //门铃
                        if (info.getFirstTowID() == 0x19 && info.getState() == 1) {
                            // An entry with getFirstTowID 0x19 and state 1 shows the door-bell row
                            // and queries its sound; each such entry repeats the query.
                            queryDoorBellSound();
                            mDoorBellRl.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询夜光模式
     * @param seid 设备的sn
     */
    public void queryNightLightMode(String seid) {
        RequestClient.queryNightLightMode(mContext, seid, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    // The data value is read as a string and parsed into its own object.
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    // Without a seid the reply is ignored and the previous bean is kept.
                    if (dataObject.has("seid")) {
                        nightLightBean = new Gson().fromJson(dataObject.toString(), NightLightBean.class);
                        // The color is filled separately from the raw object through
                        // StaticUtils.getColor, not by Gson.
                        nightLightBean.setColor(StaticUtils.getColor(dataObject));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // After a failed query the row stops responding to clicks.
                mNightLightRl.setClickable(false);
            }
        });
    }

    /**
     * 查询警戒模式
     */
    public void queryGuardMode(String seid) {
        RequestClient.queryGuardMode(mContext, seid, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    // The same seid check as the night-light query; a reply without it leaves
                    // guardModeBean as it was.
                    if (dataObject.has("seid")) {
                        guardModeBean = new Gson().fromJson(dataObject.toString(), AlarmModeBean.class);
                        guardModeBean.setColor(StaticUtils.getColor(dataObject));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // After a failed query the guard-mode row stops responding to clicks.
                mGuardModeRl.setClickable(false);
            }
        });
    }

    public void queryDoorBellSound() {
        RequestClient.queryDoorBellSound(mContext, mInfo.getSn(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    int ringtone = dataObject.getInt("ringtone");
                    // The ringtone is one higher than the position: ringtone 3 gives position 2. A
                    // result above 200, e.g. ringtone 255 giving 254, falls back to 0, which
                    // setSoundTv skips.
                    mDoorBellPosition = ringtone - 1;
                    if (mDoorBellPosition > 200) {
                        mDoorBellPosition = 0;
                    }
                    setSoundTv();
                }
            }

        });
    }

    private void startNightLightActivity() {
        if (mInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, NightLightModeActivity.class);
            Bundle bundle = new Bundle();
            // The edited bean comes back under the same "night_light_action" key in
            // onActivityResult.
            bundle.putParcelable("night_light_action", nightLightBean);
            intent.putExtra("sensor_info", (Serializable) mInfoList);
            intent.putExtra("devices", mInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_NIGHT_LIGHT);
            StaticUtils.enterAnimation(this);
        }
    }

    private void startGuardModeActivity() {
        if (mInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, AlertModeActivity.class);
            Bundle bundle = new Bundle();
            // The guard-mode screen gets the sn and name separately rather than the whole
            // DeviceInfo, and its result returns under "alert_mode_action".
            bundle.putParcelable("alert_mode_action", guardModeBean);
            intent.putExtra("sensor_info", (Serializable) mInfoList);
            intent.putExtra("sn", mInfo.getSn());
            intent.putExtra("name", mInfo.getName());
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_GUARD_MODE);
            StaticUtils.enterAnimation(this);
        }
    }

    private void setSoundTv() {
        String[] stringArray = getResources().getStringArray(R.array.sensor_ring);
        // Position 0 and indices at or past the array's length leave the label as it was; e.g.
        // position 2 with a five-entry array shows entry 2.
        if (mDoorBellPosition != 0 && mDoorBellPosition < stringArray.length) {
            mDoorBellTv.setText(stringArray[mDoorBellPosition]);
        }
    }
}
