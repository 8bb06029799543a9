/*
 * Shows and edits the settings of one light device, received as a serialized DeviceInfo in the
 * launching intent under "esi_Device_Info". onCreate reads that device, then init fills the name
 * and the save-colour toggle; onResume refreshes the version rows, and onActivityResult updates
 * the device before that refresh runs. The toggle, rename and reset actions each send a request
 * through RequestClient. Toggle and rename change the screen first and put it back when the
 * request fails, while mDeviceInfo itself changes only on success. Clicks on the name, reset,
 * update and about rows reach onClick through the binding class, which also fills the view fields.
 */
package com.belrifen.home.activity.melodyLight;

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
import com.belrifen.home.view.toggleButton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

public class MelodyLightDeviceSettingActivity extends BaseActivity {
    /**
     * These view fields are assigned by MelodyLightDeviceSettingActivity_ViewBinding and set to
     * null by its unbind, so they can only be used while the binding is in place.
     */
    MyTitleBar titleBar;
    TextView lightDeviceSettingName;
    TextView lightDeviceSettingVersionTv;
    TextView lightDeviceSettingCurrent;
    TextView lightDeviceSettingNewVersionTv;
    ToggleButton lightDeviceSettingSaveColor;
    TextView lightUpdateTv;
    /**
     * The device being edited; its name, save flag and version fields are updated in place after
     * successful requests, and it is passed on to the about screen.
     */
    DeviceInfo mDeviceInfo;

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(this.getString(R.string.settings));
        titleBar.setLeftIcon(R.drawable.selector_back);
        // The title bar's left button behaves like the system back key.
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_device_setting);
    }

    /**
     * Left empty; setup runs in init(), which needs mDeviceInfo and so is called from onCreate
     * after the extra is read.
     */
    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the device under the same key that onClick uses when passing it on to
        // DevicesAboutActivity; init must come after this, as it dereferences mDeviceInfo.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        init();
    }

    private void init() {
        lightDeviceSettingName.setText(mDeviceInfo.getName());
        // Only a save value of exactly 1 shows the toggle on; 0 or any other value shows it off.
        if (mDeviceInfo.getLightStateInfo().getSave()==1){
            lightDeviceSettingSaveColor.toggleOn();
        }else {
            lightDeviceSettingSaveColor.toggleOff();
        }
        lightDeviceSettingSaveColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is flipped locally before the request, so the value sent is the new
                // state: a toggle that was on before the click gives save = 0.
                if(lightDeviceSettingSaveColor.getToggleOn()){
                    lightDeviceSettingSaveColor.setToggleOff();
                }else{
                    lightDeviceSettingSaveColor.setToggleOn();
                }
                int save =lightDeviceSettingSaveColor.getToggleOn()?1:0;
                // Sends the current disco value unchanged together with the new save flag, so only
                // the save setting changes on the device.
                RequestClient.setLightSystemInfo(mContext, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), mDeviceInfo.getLightStateInfo().getDisco(), save, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        // Storing save on success keeps the DeviceInfo in step with the device; on
                        // failure the stored value stays as it was.
                        if(JSONParseUtils.isSuccessRequest(mContext,response)){
                            //存储成功
                            mDeviceInfo.getLightStateInfo().setSave(save);
                        }else{
                            // A rejected request undoes the local flip: save 1 means the toggle
                            // was just turned on, so it is turned off again, and the reverse for
                            // 0.
                            if(save==1){
                                lightDeviceSettingSaveColor.setToggleOff();
                            }else{
                                lightDeviceSettingSaveColor.setToggleOn();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A network error reverts the toggle the same way as a rejected response.
                        if(save==1){
                            lightDeviceSettingSaveColor.setToggleOff();
                        }else{
                            lightDeviceSettingSaveColor.setToggleOn();
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the last reset confirmation dialog so onResume can close it if it is still open when
     * the screen comes back.
     */
    CustomDialog customDialog;

    @Override
    protected void onResume() {
        super.onResume();
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        // The new-version label and update row are shown only when both isRound() and isNewVer()
        // are true; otherwise the current-version label is shown instead.
        if (mDeviceInfo.isRound() && mDeviceInfo.isNewVer()) {
            lightDeviceSettingNewVersionTv.setVisibility(View.VISIBLE);
            lightDeviceSettingCurrent.setVisibility(View.GONE);
            lightUpdateTv.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the value into text before it reaches
            // setText.
            String str = "" + mDeviceInfo.getNewVer();
            lightDeviceSettingNewVersionTv.setText(str);
        } else {
            // for newest version
            lightDeviceSettingNewVersionTv.setVisibility(View.GONE);
            lightDeviceSettingCurrent.setVisibility(View.VISIBLE);
            lightUpdateTv.setVisibility(View.GONE);
        }
        // The installed version text is set in both branches.
        lightDeviceSettingVersionTv.setText(mDeviceInfo.getVer());
    }

    /**
     * Receives the clicks wired by the binding class; the bundle is only filled in the about case.
     */
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.light_device_setting_name_rl:
                eventName(mDeviceInfo.getName());
                break;
            case R.id.light_device_setting_reset:// reset
                eventReset();
                break;
            case R.id.light_device_setting_update:// new version
                // Hands the device's name, getSn() value and local IP to UpdateDeviceActivity's
                // start helper.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mDeviceInfo.getName(), mDeviceInfo.getSn(), mDeviceInfo.getLocalIp());
                break;
            case R.id.light_device_setting_about_rl:// about
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                startActivity(DevicesAboutActivity.class, bundle);
                break;
        }
    }

    /**
     * 处理自动更新返回后的数据
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 888 is treated as a finished update: the new-version flag is cleared
        // and getNewVer()'s value is copied into the version as text. onResume runs after this
        // callback, so it redraws the version rows from the updated device.
        if (resultCode == 888) {
            mDeviceInfo.setNewVer(false);
            mDeviceInfo.setVer("" + mDeviceInfo.getNewVer());
        }
    }

    private void eventName(final String oldName) {
        // The dialog writes into the name text view; the confirmed name is then sent with type 0.
        new EditNameControl(mContext, lightDeviceSettingName, oldName, R.string.edit_name).showDialog().onEditNameListener(new EditNameControl.EditNameListener() {
            @Override
            public void editName(String name) {
                editPlugName(mContext, mDeviceInfo.getSn(), 0, name);
            }
        });
    }


    private void eventReset() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming sends the reset request with type 2; cancelling only closes the
                // dialog.
                restDevice(MelodyLightDeviceSettingActivity.this, mDeviceInfo.getSn(), 2);
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * 重命名
     *
     * @param from
     * @param sn
     * @param type
     * @param name
     */
    public void editPlugName(final Activity from, String sn, int type, final String name) {
        // The new name is shown before the request; mDeviceInfo keeps the old name until success,
        // so both the failure and the error branch restore the label from it.
        lightDeviceSettingName.setText(name);
        RequestClient.editDeviceName(from, sn, type, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(from, response)) {
                    mDeviceInfo.setName(name);
                } else {
                    lightDeviceSettingName.setText(mDeviceInfo.getName());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                lightDeviceSettingName.setText(mDeviceInfo.getName());
            }
        });
    }

    /**
     * 恢复出厂设置
     */
    public void restDevice(final Activity from, String sn, int type) {
        // Only a successful response is acted on; a failed one leaves the screen as it is, and no
        // error handler is overridden here.
        RequestClient.restDevice(from, sn, type, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(from, response)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainFragmentActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, if MainFragmentActivity is already in the
                    // task, the activities above it, this one included, are finished and that
                    // instance receives the intent instead of a new one being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    StaticUtils.exitAnimation(mContext);
                }
            }
        });
    }
}
