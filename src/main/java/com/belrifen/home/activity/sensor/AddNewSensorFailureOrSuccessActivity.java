/*
 * Shows the result of a pairing attempt, using the extras that AddNewSensorActivity sets. A
 * non-null sensor id means success, with the OK button and success text; a null id means failure,
 * with the Retry button and failure text. On success, OK opens ModifyDeviceSettingActivity with
 * the device and the probe's name and id. On failure, Retry sends editProbeManage and, when that
 * succeeds, reopens AddNewSensorActivity with the same device and type. Leaving by the title-bar
 * button or the back key broadcasts GO_CHOOSE_ACTIVITY only after a success.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.addNetwork.ModifyDeviceSettingActivity;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewSensorFailureOrSuccessActivity extends BaseActivity {

    MyTitleBar titleBar;
    TextView mFailed;
    TextView mSuccess;
    TextView mOkButton;
    private DeviceInfo mInfo;
    private SensorDetailsInfo sensorDetailsInfo;
    private int position;
    /**
     * Broadcast action sent when leaving after a successful pairing.
     */
    public static final String GO_CHOOSE_ACTIVITY = "GO_CHOOSE_ACTIVITY";

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_sensor_failure_or_success);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, false, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // A null id marks the failure case, so nothing is broadcast before finishing.
                if (sensorDetailsInfo.getId() != null) {
                    Intent intent = new Intent(GO_CHOOSE_ACTIVITY);
                    sendBroadcast(intent);
                }
                defaultFinish();
            }
        });
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void onClick() {
        // Same success test as in init, so the button does what its label shows.
        if (sensorDetailsInfo.getId() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", mInfo);
            bundle.putInt("modify_device", 1001);
            bundle.putString("probe_name_key", sensorDetailsInfo.getName());
            bundle.putString("probe_id_key", sensorDetailsInfo.getId());
            // Device and probe are passed under the keys ModifyDeviceSettingActivity reads.
            startActivity(ModifyDeviceSettingActivity.class, bundle);
            finish();
        } else {
            addProbe();
        }

    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        // The device arrives under "sensor_info" here, not the "esi_Device_Info" key that
        // AddNewSensorActivity reads.
        mInfo = (DeviceInfo) extras.getSerializable("sensor_info");
        sensorDetailsInfo = (SensorDetailsInfo) extras.getSerializable(AddNewSensorActivity.SENSOR_DETAILS_INFO);
        // Kept only to pass back on retry so the pairing screen shows the same sensor type.
        position = extras.getInt(AddNewSensorActivity.POSITION);
        if (sensorDetailsInfo.getId() != null) {
            mOkButton.setText(R.string.ok);
            mSuccess.setVisibility(View.VISIBLE);
        } else {
            mOkButton.setText(R.string.retry);
            mFailed.setVisibility(View.VISIBLE);
        }
    }

    private void editName() {
        EditNameControl editNameControl = new EditNameControl(mContext, null
                , sensorDetailsInfo.getName(), R.string.edit_name);
        editNameControl.showDialog().onEditNameListener(new EditNameControl.EditNameListener() {

            @Override
            public void editName(String editName) {
                editProbeName(editName);
            }
        });
    }

    private void editProbeName(String editName) {
        RequestClient.editProbeName(mContext, mInfo.getSn(), sensorDetailsInfo.getId(), editName, 0, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, jsonObject)) {
                    Intent intent = new Intent(GO_CHOOSE_ACTIVITY);
                    sendBroadcast(intent);
                    defaultFinish();
                }
            }
        });
    }

    private void addProbe() {
        // Mode 0 here, whereas the pairing screen's cancel sends 2; a failed reply leaves this
        // screen open.
        RequestClient.editProbeManage(mContext, mInfo.getSn(), 0, "", new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, true, jsonObject)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    intent.setClass(mContext, AddNewSensorActivity.class);
                    // Same keys that AddNewSensorActivity.init reads, so the retry restarts with
                    // the same type and device.
                    bundle.putInt(AddNewSensorActivity.POSITION, position);
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    StaticUtils.enterAnimation(mContext);
                    defaultFinish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Matches the title-bar button, so both ways out behave the same.
            if (sensorDetailsInfo.getId() != null) {
                Intent intent = new Intent(GO_CHOOSE_ACTIVITY);
                sendBroadcast(intent);
            }
            defaultFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
