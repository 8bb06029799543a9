/*
 * Shows one bulb sensor with a checkbox for its switch state and a 0–100 brightness bar, both
 * seeded from the SensorDetailsInfo and DeviceInfo passed in the launching intent. Toggling the
 * checkbox or releasing the bar sends a switch value and a brightness through
 * setSensorBelowDevice, keyed by the device serial and the sensor id. A switch value of 0 goes
 * with a checked box, which grays the background, zeroes the bar and locks it. A successful reply
 * writes the sent values back into the shared SensorDetailsInfo, and a failed reply restores the
 * widgets from it.
 */
package com.belrifen.home.activity.sensor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PlaySongProgressSeekBar;

import org.json.JSONException;
import org.json.JSONObject;

public class BulbSettingActivity extends BaseActivity {
    @BindView(R.id.bulb_setting_bar)
    MyTitleBar titleBar;

    @BindView(R.id.bulb_switch_cb)
    CheckBox mBulbSwitchCb;

    @BindView(R.id.bright_seek_bar)
    PlaySongProgressSeekBar mBrightSeekBar;

    @BindView(R.id.bulb_setting_rl)
    RelativeLayout mBulbSettingRl;

    /**
     * The request callback shares this object: successful requests update it, and failed ones use
     * it as the state to roll back to.
     */
    SensorDetailsInfo mSensorDetailsInfo;
    DeviceInfo mDeviceInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_bulb_setting);
    }

    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init reads the bound views, so it must run after super.onCreate has set them up.
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        // Both extras are required, because init dereferences them right away.
        mSensorDetailsInfo = StaticUtils.cast(bundle.getSerializable("sensor_info"));
        mDeviceInfo = StaticUtils.cast(bundle.getSerializable("esi_Device_Info"));

        titleBar.setAppTitle(mSensorDetailsInfo.getName());

        boolean switchChecked = false;
        // A stored switch value of 0 maps to a checked box, and any other value leaves it
        // unchecked.
        if (mSensorDetailsInfo.getSwitchX() == 0) {
            switchChecked = true;
        }

        mBrightSeekBar.setMax(100);
        // A checked box shows 0 on a locked bar; otherwise the stored data becomes the position,
        // e.g. data 60 with switch 1 shows 60 and allows dragging.
        mBrightSeekBar.setProgress(switchChecked ? 0 : (int) mSensorDetailsInfo.getData());
        mBrightSeekBar.setTouchEvent(!switchChecked);
        mBulbSettingRl.setBackgroundResource(switchChecked ? R.color.colorBackground : R.drawable.bulb_on_bg);
        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when the finger lifts, not on every progress step; changeSeekBar is
                // true, so a failed reply puts the bar back to the stored data.
                setSensorBelowDevice(mContext, mDeviceInfo.getSn(),
                        mBulbSwitchCb.isChecked() ? 0 : 1, mBrightSeekBar.getProgress(),
                        true, mSensorDetailsInfo);
            }
        });

        // Reacts only visually: it swaps the background and zeroes the bar on check but sends
        // nothing, since the request goes out from onClick.
        mBulbSwitchCb.setOnCheckedChangeListener((compoundButton, b) -> {
            mBulbSettingRl.setBackgroundResource(b ? R.color.colorBackground : R.drawable.bulb_on_bg);
            if (b){
                mBrightSeekBar.setProgress(0);
            }
        });
        // Set after the listener is attached, so a change here also updates the background and the
        // bar.
        mBulbSwitchCb.setChecked(switchChecked);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false,
                true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(view -> onDefaultFinish());
    }

    @OnClick(R.id.bulb_switch_cb)
    public void onClick() {

        // The CheckBox has already toggled when the click arrives, so checking sends 0 and
        // unchecking sends 1, each with the stored brightness rather than the bar position;
        // changeSeekBar is false, so a failure leaves the bar alone.
        setSensorBelowDevice(mContext, mDeviceInfo.getSn(), !mBulbSwitchCb.isChecked() ? 1 : 0,
                (int) mSensorDetailsInfo.getData(), false, mSensorDetailsInfo);
    }

    /**
     * @param context      上下文
     * @param sn           设备sn
     * @param switchStatus 开关状态
     * @param datas        传感器数据 0-100
     * @param changeSeekBar 是否改变滑块（true只有请求失败才处理）
     */
    public void setSensorBelowDevice(Activity context, String sn, int switchStatus, int datas, boolean changeSeekBar, SensorDetailsInfo sensorDetailsInfo) {
        RequestClient.setSensorBelowDevice(context, sn, sensorDetailsInfo.getId(), switchStatus, datas,
                new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(context, response)) {
                            sensorDetailsInfo.setSwitchX(switchStatus);
                            sensorDetailsInfo.setData(datas);

                            // Switch 1 re-enables the bar at the sent brightness; 0 only locks it,
                            // because the checkbox listener already zeroed the bar when the box
                            // was checked.
                            if (switchStatus == 1) {
                                mBrightSeekBar.setProgress(datas);
                                mBrightSeekBar.setTouchEvent(true);
                            } else {
                                mBrightSeekBar.setTouchEvent(false);
                            }
                        } else {
                            // If this flips the box back, the change listener also fires,
                            // restoring the background and, when the box ends up checked, zeroing
                            // the bar.
                            mBulbSwitchCb.setChecked(sensorDetailsInfo.getSwitchX() == 0);
                            if (changeSeekBar){
                                mBrightSeekBar.setProgress((int) sensorDetailsInfo.getData());
                            }
                        }
                    }
                });
    }
}
