/*
 * Shows a light's name and firmware version, and lets the user rename it, reset it to factory
 * settings, start a firmware upgrade or open its about page. The DeviceInfo passed under
 * "esi_Device_Info" holds all the state. onResume rebuilds the version text and the update row
 * from it, the rename callback writes an accepted name into it, and onActivityResult marks a
 * finished upgrade in it. Rename and reset go to the server through RequestClient, and a
 * successful reset returns to the main screen.
 */
package com.belrifen.home.activity.colorLight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.volley.VolleyError;
import com.belrifen.home.R;
import com.belrifen.home.activity.addNetwork.UpdateDeviceActivity;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.plug.DevicesAboutActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 彩色灯设置：重命名、恢复出厂、固件升级、关于
 */
public class WifilightSettingActivity extends BaseActivity implements View.OnClickListener {
    TextView mNameTv;
    TextView mVersionTv;
    TextView mUpdateTv;
    DeviceInfo mDeviceInfo;
    CustomDialog customDialog;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_wifilight_setting);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.wifilight_setting_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void inits() {
        // Every later method reads mDeviceInfo, so a launch without this extra fails at the next
        // line.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mNameTv = (TextView) findViewById(R.id.wifilight_setting_name);
        mVersionTv = (TextView) findViewById(R.id.wifilight_setting_version_tv);
        mUpdateTv = (TextView) findViewById(R.id.wifilight_setting_update);
        mNameTv.setText(mDeviceInfo.getName());
        findViewById(R.id.wifilight_setting_name_rl).setOnClickListener(this);
        findViewById(R.id.wifilight_setting_about_rl).setOnClickListener(this);
        findViewById(R.id.wifilight_setting_reset).setOnClickListener(this);
        mUpdateTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reset confirmation left open when the screen was paused is closed on return.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        // The update row appears only when isRound and isNewVer are both true, labelled with the
        // update text followed by getNewVer.
        if (mDeviceInfo.isRound() && mDeviceInfo.isNewVer()) {
            mUpdateTv.setVisibility(View.VISIBLE);
            mUpdateTv.setText(getString(R.string.update) + " " + mDeviceInfo.getNewVer());
        } else {
            mUpdateTv.setVisibility(View.GONE);
        }
        // Refreshed on each resume so that a version changed in onActivityResult, which runs just
        // before onResume, is shown.
        mVersionTv.setText(mDeviceInfo.getVer());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifilight_setting_name_rl:
                // The dialog edits mNameTv; the rename callbacks put the stored name back into it
                // when the server rejects the name or the request fails.
                new EditNameControl(mContext, mNameTv, mDeviceInfo.getName(), R.string.edit_name).showDialog()
                        .onEditNameListener(name -> editDeviceName(mContext, mDeviceInfo.getSn(), name));
                break;
            case R.id.wifilight_setting_reset:
                eventReset();
                break;
            case R.id.wifilight_setting_update:
                // Hands the upgrade screen the device's name, serial number and local IP.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mDeviceInfo.getName(), mDeviceInfo.getSn(), mDeviceInfo.getLocalIp());
                break;
            case R.id.wifilight_setting_about_rl:
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                startActivity(DevicesAboutActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 升级完成后返回 888
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After setNewVer(false), the following onResume hides the update row and shows the
        // version written here.
        if (resultCode == 888) {
            mDeviceInfo.setNewVer(false);
            mDeviceInfo.setVer("" + mDeviceInfo.getNewVer());
        }
    }

    private void eventReset() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // The dialog closes before the request starts, so it is gone whether or not the reset
            // succeeds.
            dialog.dismiss();
            restDevice(mContext, mDeviceInfo.getSn());
        });
        builder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dialog.dismiss());
        // Kept in a field so onResume can close it.
        customDialog = builder.create();
        customDialog.show();
    }

    //重命名
    private void editDeviceName(Activity from, String sn, String name) {
        // mDeviceInfo changes only after the server accepts the name; otherwise the label is
        // restored.
        RequestClient.editDeviceName(from, sn, 0, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(from, response)) {
                    mDeviceInfo.setName(name);
                } else {
                    mNameTv.setText(mDeviceInfo.getName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The base callback's handling still runs before the label is restored.
                super.onErrorResponse(error);
                mNameTv.setText(mDeviceInfo.getName());
            }
        });
    }

    //恢复出厂设置
    private void restDevice(Activity from, String sn) {
        RequestClient.restDevice(from, sn, 2, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(from, response)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainFragmentActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP finishes every activity above an existing
                    // main screen and delivers the intent to that instance instead of creating a
                    // new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(mContext);
                }
            }
        });
    }
}
