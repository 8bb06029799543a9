/*
 * Shows a settings screen for a device in one of two modes, chosen by the MODIFY_DEVICE_KEY extra.
 * In plug mode the device name can be edited and is saved to the server at once. The next button
 * then opens a popup that leads either to the QR-code scanner or back to the main screen. In
 * sensor mode the probe type is read from its id, and type 25 gets a pair of mutually exclusive
 * checkboxes. The next button then sends the chosen name and door flag, broadcasting
 * GO_CHOOSE_ACTIVITY and finishing on success. mDeviceInfo and mModifyKey are set in inits and
 * steer every later click.
 */
package com.belrifen.home.activity.addNetwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.volley.VolleyError;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyDeviceSettingActivity extends BaseActivity {

    /**
     * Key of the int extra that selects the mode; an absent key gives 0, which matches neither
     * mode, so inits sets no name.
     */
    public static final String MODIFY_DEVICE_KEY = "modify_device";

    /**
     * Read only in sensor mode; the first two characters of this extra must be hex digits, and
     * they give the sensor type.
     */
    public static final String PROBE_ID_KEY = "probe_id_key";

    public static final String PROBE_NAME_KEY = "probe_name_key";

    public static final int MODIFY_PLUG = 1000;

    public static final int MODIFY_SENSOR = 1001;

    @BindView(R.id.modify_titleBar)
    MyTitleBar myTitleBar;

    @BindView(R.id.add_device_setting_name)
    TextView deviceSettingName;

    @BindView(R.id.smart_cb)
    CheckBox mSmartRb;

    @BindView(R.id.door_cb)
    CheckBox mDoorRb;

    @BindView(R.id.function_ll)
    LinearLayout mFunctionLl;

    /**
     * 设备类别
     * */
    int twoID;

    private DeviceInfo mDeviceInfo;

    /**
     * Stays empty in plug mode; it reaches the server only through editProbeName, which the next
     * button calls only outside plug mode.
     */
    private String mProbeId = "";

    /**
     * 修改 MODIFY_PLUG 插头 MODIFY_SENSOR 传感器
     */
    private int mModifyKey;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_modify_device_setting);
    }

    @Override
    protected void setTitleBar() {
        myTitleBar.initViewsVisible(true, true, false, true, false, true);
        myTitleBar.setLeftIcon(R.drawable.selector_back);
        myTitleBar.setAppTitle(getString(R.string.settings));
        myTitleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        // Both the mode and the device come from the launching intent's extras; when mDeviceInfo
        // is null no label is set and the layout default stays.
        Bundle bundle = getIntent().getExtras();
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");

        mModifyKey = bundle.getInt(MODIFY_DEVICE_KEY);

        if (mDeviceInfo != null) {
            if (mModifyKey == MODIFY_PLUG) {
                deviceSettingName.setText(mDeviceInfo.getName());
            } else if (MODIFY_SENSOR == mModifyKey) {
                mProbeId = bundle.getString(PROBE_ID_KEY);

                // Needs a probe id of at least two characters, or substring throws; an id starting
                // with "19" gives subID "19".
                String subID = mProbeId.substring(0, 2);

                // Parsed as base 16, so "19" gives 25, the type that shows the checkboxes, while
                // non-hex text throws NumberFormatException; twoID stays 0 in plug mode and feeds
                // every later getSensorName call.
                twoID = Integer.parseInt(subID, 16);

                String probeName = bundle.getString(PROBE_NAME_KEY);

                deviceSettingName.setText(StaticUtils.getSensorName(mContext, twoID, probeName, 0));

                // sensor type 25 offers the smart button / door bell choice
                if (twoID == 25) {

                    mFunctionLl.setVisibility(View.VISIBLE);

                    // For type 25 the label starts with the smart-button name instead of the name
                    // passed in the extras.
                    deviceSettingName.setText(StaticUtils.getSensorName(mContext, twoID, getString(R.string.smart_button), 0));
                }
            }
        }
    }

    @OnClick({R.id.device_setting_name_rl, R.id.smart_cb,R.id.door_cb ,R.id.modify_next_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_setting_name_rl:
                // In plug mode the dialog starts from the stored name; otherwise it starts from
                // whatever the label shows, which may already hold an unsaved edit.
                if (mModifyKey == MODIFY_PLUG) {
                    eventName(mDeviceInfo.getName());
                } else {
                    eventName(deviceSettingName.getText().toString());
                }
                break;
            case R.id.door_cb:
                // Clearing the other box and forcing this one back on makes the two checkboxes act
                // as a radio pair; otherwise a click on an already checked box would leave neither
                // checked.
                mSmartRb.setChecked(false);

                if(!mDoorRb.isChecked()){
                    mDoorRb.setChecked(true);
                }

                deviceSettingName.setText(StaticUtils.getSensorName(mContext, twoID, getString(R.string.door_bell), 0));

                break;
            case R.id.modify_next_btn:

                if (mModifyKey == MODIFY_PLUG) {

                    addDevicePopuP();

                } else {

                    // The door flag is sent as 1 when the door box is checked and as 0 in every
                    // other case.
                    editProbeName(deviceSettingName.getText().toString(), mDoorRb.isChecked() ? 1 : 0);
                }

                break;

            case R.id.smart_cb:

                mDoorRb.setChecked(false);

                if(!mSmartRb.isChecked()){
                    mSmartRb.setChecked(true);
                }

                deviceSettingName.setText(StaticUtils.getSensorName(mContext, twoID, getString(R.string.smart_button), 0));

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result code pair replaces mDeviceInfo with the device returned in
        // the result intent; other results leave it unchanged.
        if (requestCode == 100 && resultCode == 104) {
            mDeviceInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
        }
    }

    /**
     * 点击设备名称
     * */
    private void eventName(String name) {
        EditNameControl mEditNameControl = new EditNameControl(mContext, deviceSettingName, name, R.string.edit_name);
        mEditNameControl.showDialog().onEditNameListener(newName -> {
            if (mModifyKey == MODIFY_PLUG) {

                // In plug mode the rename is saved at once with type 0; in sensor mode only the
                // label changes, and editProbeName saves it when the next button is pressed.
                editPlugName(mContext, mDeviceInfo.getSn(), 0, newName);

            } else {
                deviceSettingName.setText(newName);
            }
        });
    }

    /**
     * 修改探头名称
     * */
    private void editProbeName(String name, int isDoor) {

        RequestClient.editProbeName(mContext, mDeviceInfo.getSn(), mProbeId, name, isDoor, new RequestCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {

                // Only a response accepted by isSuccessRequest broadcasts GO_CHOOSE_ACTIVITY and
                // closes this screen; any other response leaves the user here to try again.
                if(JSONParseUtils.isSuccessRequest(mContext, jsonObject)){
                    Intent intent = new Intent("GO_CHOOSE_ACTIVITY");
                    sendBroadcast(intent);
                    defaultFinish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
    }

    /**
     * 修改设备名称
     */
    public void editPlugName(final Activity context, String sn, int type, final String name) {
        RequestClient.editDeviceName(context, sn, type, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // On success the new name is stored in mDeviceInfo, so later edits start from it.
                // A rejected response or a network error resets the label to the last saved name.
                boolean state = JSONParseUtils.isSuccessRequest(context, jsonObject);

                if (state) {
                    mDeviceInfo.setName(name);
                }else{
                    deviceSettingName.setText(mDeviceInfo.getName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                deviceSettingName.setText(mDeviceInfo.getName());
            }
        });
    }

    /**
     * 弹出提示框
     * */
    private void addDevicePopuP() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.add_device_prompt, null);

        ImageView addDeviceYes = (ImageView) popupView.findViewById(R.id.add_device_yes);
        ImageView addDeviceNo = (ImageView) popupView.findViewById(R.id.add_device_no);

        // The popup is full-screen and focusable, so it takes all touches until one of its two
        // buttons dismisses it.
        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        addDeviceYes.setOnClickListener(v -> {
            window.dismiss();
            // This screen is closed before the scanner starts, so it is not left beneath the
            // scanner.
            onBackPressed();
            start2Activity(ScannerQRCodeActivity.class);
        });

        addDeviceNo.setOnClickListener(v -> {
            window.dismiss();
            start2Activity(MainFragmentActivity.class);
        });

        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.showAtLocation(popupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // backgroundAlpha is set to 0.2 just after the popup shows and back to 1 by this dismiss
        // listener, which both buttons trigger.
        window.setOnDismissListener(() -> backgroundAlpha(1f));

        backgroundAlpha(0.2f);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void start2Activity(Class aClass) {
        Intent intent = new Intent();
        intent.setClass(mContext, aClass);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target activity in
        // the task. It finishes everything above that instance and delivers the intent to it
        // instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        StaticUtils.exitAnimation(mContext);
    }
}
