/*
 * Settings screen for one camera, whose DeviceInfo arrives under "esi_Device_Info". inits fills
 * the name, version labels, update button and SD card row from that object. onResume fetches the
 * push status each time the screen returns, and the message settings page receives it. onClick
 * routes to rename, push settings, SD card format, firmware update, about and factory reset;
 * rename and reset call the server through RequestClient callbacks. Both the title back button and
 * the back key go through nameResult, which returns the possibly renamed DeviceInfo to the caller
 * with RESULT_OK.
 */
package com.belrifen.home.activity.camera;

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
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.camera.PushStatus;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraDeviceSettingActivity extends BaseActivity {
    TextView mName;
    TextView        mReset;
    TextView        mUpdate;
    RelativeLayout  mSDRl;
    RelativeLayout  mNameRl;
    RelativeLayout  mAboutRl;
    View            mSdcardLine;
    TextView        mVersionTv;
    TextView        mCurrentVersionTv;
    TextView        mNewVersionTv;
    MyTitleBar      titleBar;

    /**
     * 设备信息对象
     */
    private DeviceInfo mInfo;

    /**
     * Null until a push status request succeeds; the message row passes it on even when still
     * null.
     */
    private   PushStatus mPushStatus;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_device_setting);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        // Routing back through nameResult lets the caller receive a name change.
        titleBar.setOnLeftButtonClickListener(v -> nameResult());
    }

    @Override
    protected void inits() {
        // The caller must supply this extra; without it the next line throws.
        mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mName.setText(mInfo.getName());
        // Shown with two decimals, so a version of 1.5 appears as "1.50".
        mVersionTv.setText(StaticUtils.stringFormat("%.02f", Float.valueOf(mInfo.getVer())));
        mNewVersionTv.setText(StaticUtils.stringFormat("%.02f", Float.valueOf(mInfo.getNewVer())));
        // The update button appears only when both isRound and isNewVer are true; otherwise the
        // current-version label shows instead.
        if (mInfo.isRound() && mInfo.isNewVer()) {
            mUpdate.setVisibility(View.VISIBLE);
            mCurrentVersionTv.setVisibility(View.INVISIBLE);
            mNewVersionTv.setVisibility(View.VISIBLE);
        } else {
            mUpdate.setVisibility(View.INVISIBLE);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
            mNewVersionTv.setVisibility(View.INVISIBLE);
        }
        // A total size of 0 or -1 is treated as no card, so the SD row and its divider are hidden.
        if (mInfo.getTotalSize() == 0 || mInfo.getTotalSize() == -1) {
            mSDRl.setVisibility(View.GONE);
            mSdcardLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, for example after returning from the push settings page.
        getPushStatus(mInfo.getSn());//获取信息推送状态
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not repeats from a held key; returning true stops
        // super from also finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            nameResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        // Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ipc_device_setting_name_rl:
                eventName();
                break;
            case R.id.ipc_device_setting_message_rl:
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mInfo);
                bundle.putParcelable("PUSH_STATUS", mPushStatus);
                startActivity(CameraPushStatusSettingActivity.class, bundle);
                break;
            case R.id.ipc_device_setting_sdcard_rl:
                Bundle bundle0 = new Bundle();
                bundle0.putSerializable("esi_Device_Info", mInfo);
                startActivity(SDCardFormatActivity.class, bundle0);
                break;
            case R.id.ipc_device_setting_update:
                // The local IP is passed so the update flow can reach the device.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mInfo.getName(), mInfo.getSn(), mInfo.getLocalIp());
                break;
            case R.id.ipc_device_setting_about_rl:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("esi_Device_Info", mInfo);
                startActivity(DevicesAboutActivity.class, bundle1);
                break;
            case R.id.device_setting_reset:
                eventReset();
                break;
        }
    }

    private void eventName() {
        EditNameControl nameControl = new EditNameControl(mContext, mName, mInfo.getName(), R.string.edit_name).showDialog();
        // Position is always 0 for this screen.
        nameControl.onEditNameListener(name -> editName(mInfo.getSn(), 0, name));
    }

    /**
     * 修改设备名称
     *
     * @param deviceSn
     * @param name
     */
    public void editName ( String deviceSn, int position, final String name) {
        RequestClient.editDeviceName(mContext, deviceSn, position, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // The local name changes only after the server accepts it; on rejection or a
                // network error the label falls back to the stored name.
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    mInfo.setName(name);
                    mName.setText(name);
                } else {
                    mName.setText(mInfo.getName());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mName.setText(mInfo.getName());
            }
        });
    }

    @Override
    public void startActivity(Class cls) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * 获取信息推送状态
     */
    public void getPushStatus(String sn) {
        RequestClient.setCameraPush(mContext, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // The "data" field holds JSON text, which is parsed and mapped by Gson into
                    // PushStatus; on failure mPushStatus keeps its previous value.
                    JSONObject jsonObject = new JSONObject(response.getString("data"));
                    mPushStatus = new Gson().fromJson(jsonObject.toString(), PushStatus.class);
                }
            }
        });
    }

    private void eventReset() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.ok, (dialog, position) -> {
            dialog.dismiss();
            // Reset runs only after the user confirms; 2 is passed through as the reset type.
            restDevice(mInfo.getSn(), 2);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, position) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * 恢复出厂设置
     */
    public void restDevice(String sn, int type) {
        RequestClient.restDevice(mContext, sn, type, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    Intent intent = new Intent();
                    intent.setClass(CameraDeviceSettingActivity.this, MainFragmentActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the existing MainFragmentActivity and
                    // removes the activities above it, including this one, instead of stacking a
                    // new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(CameraDeviceSettingActivity.this);
                }
            }
        });
    }

    private void nameResult() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns a copy, so the bundle holding the updated mInfo must be put back on
        // the intent before setResult.
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        defaultFinish();
    }

}
