/*
 * Shows and edits the settings of one power plug or strip passed in the launching Intent as a
 * serialized DeviceInfo under the key esi_Device_Info. inits picks which rows are visible from the
 * device type and serial. For most types, onResume refreshes the version rows and starts two
 * server queries in sequence: the master/slave query's onFinish starts the reboot query, and both
 * store their results into the shared mPowerPlugInfo and show them in labels or the reboot switch.
 * Child screens are opened for a result with request code 100, and the DeviceInfo they return
 * replaces the local copy in onActivityResult. Renaming, reboot toggling and factory reset send
 * requests through RequestClient and adjust local state or UI from the response, and leaving the
 * screen hands the current DeviceInfo back to the caller.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.addNetwork.UpdateDeviceActivity;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerMasterInfo;
import com.belrifen.home.bean.PowerPlugInfo;
import com.belrifen.home.bean.PowerRebootInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.fragment.plug.PowerFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.EditNameControl;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备设置
 *
 */
public class PowerPlugDeviceSettingActivity extends BaseActivity{

    /**
     * Equals the result code that onActivityResult handles from child screens opened with request
     * code 100.
     */
    public static final int SETTING_RESULT_CODE = 101;

    /**
     * Kept so onResume can dismiss the factory-reset confirmation if it is still showing when the
     * screen comes back.
     */
    CustomDialog customDialog;
    /**
     * The view fields below are assigned from the layout by
     * PowerPlugDeviceSettingActivity_ViewBinding and set back to null by its unbind.
     */
    TextView mSettingNameTv;            // 修改设备名称
    RelativeLayout mSettingEditSocketsRl;
    TextView mSettingMasterSlaveTv;
    RelativeLayout mSettingMasterSlaveRl;
    TextView mSettingVersionTv;         // 显示版本号
    TextView mSettingCurrent;
    TextView mSettingNewVersionTv;      // 显示新的版本号
    TextView mUpdateDeviceTv;           // 在新的版本时显示tv
    TextView mSettingRebootTv;
    ToggleButton mSettingRebootTb;
    TextView mSettingReboot;
    RelativeLayout mSettingRebootRl;
    ImageView mSettingRebootArrowIv;
    View mSettingEditSocketsView;
    View mSettingMasterSlaveView;

    /**
     * Shared by the reboot toggle handler and both query callbacks: the queries store their parsed
     * results into it, and the toggle reads and edits its port list in place.
     */
    PowerPlugInfo mPowerPlugInfo;
    /**
     * Replaced when a child screen returns a DeviceInfo (result codes 101 and 104) and sent back
     * to the caller by backActivity.
     */
    DeviceInfo mDeviceInfo;
    /**
     * Device type cached in inits; onResume uses it to decide whether to run the server queries.
     */
    int type;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_power_plug_device_setting);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.plug_setting_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setLeftIcon(R.drawable.selector_back);
        // The title-bar back arrow takes the same path as the hardware back key, so the caller
        // gets the DeviceInfo result either way.
        titleBar.setOnLeftButtonClickListener(v -> {
            backActivity();
        });
    }

    @Override
    protected void inits() {
        // The Intent must carry a DeviceInfo under esi_Device_Info; if the extra is missing,
        // mDeviceInfo is null and the next line throws.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        mPowerPlugInfo = mDeviceInfo.getPowerPlugInfo();
        mSettingNameTv.setText(mDeviceInfo.getName());
        type = mDeviceInfo.getDeviceType();

        // There are three layouts. A POWER_PLUG keeps only an inline reboot switch, devices
        // matched by isHasNoWattPower on their serial lose the whole reboot section, and every
        // other type shows the reboot row text.
        if(type == DeviceType.POWER_PLUG){
            mSettingEditSocketsRl.setVisibility(View.GONE);
            mSettingMasterSlaveRl.setVisibility(View.GONE);
            mSettingEditSocketsView.setVisibility(View.GONE);
            mSettingMasterSlaveView.setVisibility(View.GONE);
            // The row is made non-clickable so taps go to the switch itself rather than opening
            // RebootActivity through onClick.
            mSettingRebootRl.setClickable(false);
            mSettingRebootRl.setEnabled(false);
            mSettingRebootTb.setVisibility(View.VISIBLE);
            mSettingRebootArrowIv.setVisibility(View.GONE);
            mSettingRebootTb.setOnClickListener(view ->{
                // Taps that come before queryReboot has stored a PowerRebootInfo are ignored.
                if(mPowerPlugInfo.getPowerRebootInfo() == null){
                    return;
                }
                // The switch is flipped by hand here, then its new state is read back as 1 (on) or
                // 0 (off); for example, tapping an off switch turns it on and sends enable 1.
                if(mSettingRebootTb.getToggleOn()){
                    mSettingRebootTb.setToggleOff();
                }else{
                    mSettingRebootTb.setToggleOn();
                }
                int toggleOn;
                if(mSettingRebootTb.getToggleOn()){
                    toggleOn = 1;
                }else{
                    toggleOn = 0;
                }
                // Port 0 is written before the request so the list sent matches the switch;
                // setReboot changes this entry again if the server refuses.
                mPowerPlugInfo.getPowerRebootInfo().getPort().set(0, toggleOn);
                setReboot(this, mDeviceInfo.getSn(), toggleOn, mPowerPlugInfo.getPowerRebootInfo().getPort());
            });
        }else if(DeviceUtil.Companion.isHasNoWattPower(mDeviceInfo.getSn())){
            // Socket editing is offered only for types that isAllMorePower accepts; the
            // master/slave row and the reboot section with its hint and divider are hidden for
            // every such device.
            if(DeviceUtil.Companion.isAllMorePower(type)){
                mSettingEditSocketsRl.setVisibility(View.VISIBLE);
                mSettingEditSocketsView.setVisibility(View.VISIBLE);
            }else{
                mSettingEditSocketsRl.setVisibility(View.GONE);
                mSettingEditSocketsView.setVisibility(View.GONE);
            }
            mSettingMasterSlaveRl.setVisibility(View.GONE);
            mSettingMasterSlaveView.setVisibility(View.GONE);
            mSettingRebootRl.setVisibility(View.GONE);
            mSettingRebootArrowIv.setVisibility(View.GONE);
            findViewById(R.id.device_setting_reboot_hint).setVisibility(View.GONE);
            findViewById(R.id.device_setting_reboot_line).setVisibility(View.GONE);
        }else{
            mSettingRebootTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A dialog left open while a child screen ran is closed on return.
        if(customDialog != null){
            if(customDialog.isShowing()){
                customDialog.dismiss();
            }
        }

        // The new version number and the update link are shown only when both isRound and isNewVer
        // hold; otherwise the current-version marker is shown instead.
        if(mDeviceInfo.isRound() && mDeviceInfo.isNewVer()){
            mSettingNewVersionTv.setVisibility(View.VISIBLE);
            mSettingCurrent.setVisibility(View.GONE);
            mUpdateDeviceTv.setVisibility(View.VISIBLE);
            String ver = "" + mDeviceInfo.getNewVer();
            mSettingNewVersionTv.setText(ver);
        }else{
            mSettingNewVersionTv.setVisibility(View.GONE);
            mSettingCurrent.setVisibility(View.VISIBLE);
            mUpdateDeviceTv.setVisibility(View.GONE);
        }
        mSettingVersionTv.setText(mDeviceInfo.getVer());

        // POWER_SWITCH and POWER_STRIP_TWO skip both queries, because queryReboot is started only
        // from queryMasterSlave's onFinish.
        if(type != DeviceType.POWER_SWITCH
                && type != DeviceType.POWER_STRIP_TWO){
            queryMasterSlave(this, mDeviceInfo.getSn());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hands the DeviceInfo result over through backActivity before the default key
        // handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come from child screens started by startActivity(Class) with request code 100:
        // 101 refreshes the master and reboot labels from the returned device, and 104 replaces
        // both mDeviceInfo and mPowerPlugInfo. Result 888 is checked for any request code.
        if(requestCode == 100 && resultCode == 101){
            mDeviceInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            setMasterPortVisibility(mDeviceInfo.getPowerPlugInfo().getPowerMasterInfo());
            visibilityReboot(mDeviceInfo.getPowerPlugInfo().getPowerRebootInfo());
        }else if(requestCode == 100 && resultCode == 104){
            mDeviceInfo = (DeviceInfo) data.getSerializableExtra("esi_Device_Info");
            mPowerPlugInfo = mDeviceInfo.getPowerPlugInfo();
        }else if(resultCode == 888){
            mDeviceInfo.setNewVer(false);
            mDeviceInfo.setVer(mDeviceInfo.getNewVer() + "");
        }
    }

    public void onClick(View view){
        // Click target for the row views wired by the ViewBinding class; each case matches one
        // bound view id.
        switch (view.getId()){
            case R.id.device_setting_name_rl:
                eventName(mDeviceInfo.getName());
                break;

            case R.id.device_setting_about_rl:
                Bundle bundle = new Bundle();
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                startActivity(DevicesAboutActivity.class, bundle);
                break;

            case R.id.device_setting_reset:
                eventReset();
                break;

            case R.id.device_setting_update:
                // The firmware update screen is started through its own static helper with name,
                // serial and local IP rather than the DeviceInfo bundle.
                UpdateDeviceActivity.updateDeviceStartActivity(mContext, mDeviceInfo.getName(), mDeviceInfo.getSn(), mDeviceInfo.getLocalIp());
                break;

            case R.id.device_setting_reboot_rl:
                // 定时重启页面
                startActivity(RebootActivity.class);
                break;

            case R.id.device_setting_theft_rl:
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("esi_Device_Info", mDeviceInfo);
                // Calls the base-class two-argument overload with its own bundle instead of the
                // one-argument override in this class.
                super.startActivity(RandomGeneratorActivity.class, bundle2);
                break;

            case R.id.device_setting_edit_sockets_rl:
                startActivity(EditSocketsActivity.class);
                break;

            case R.id.device_setting_master_slave_rl:
                startActivity(RoleSettingActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void startActivity(Class activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);
        intent.putExtras(bundle);
        intent.setClass(this, activity);
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * Sends the new enable state with the full port list. On success the stored enable flag
     * follows it; on failure port 0 is set to 0 and the switch is flipped back to where it was
     * before the tap.
     */
    public void setReboot(Activity context, String sn, int enable, List<Integer> port){
        RequestClient.setReboot(context, sn, enable, port, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(JSONParseUtils.isSuccessRequest(context, response)){
                    mPowerPlugInfo.getPowerRebootInfo().setEn(enable);
                }else{
                    mPowerPlugInfo.getPowerRebootInfo().getPort().set(0, 0);
                    if(enable == 1){
                        mSettingRebootTb.setToggleOff();
                    }else{
                        mSettingRebootTb.setToggleOn();
                    }
                }
            }
        });
    }

    // 系统返回
    public void backActivity() {
        // The result carries the possibly edited DeviceInfo under
        // PowerFragment.DEVICE_SETTING_RESULT_CODE; setResult has to come before the screen
        // finishes for the caller to receive it.
        Intent intent = new Intent();
        Bundle bundle= new Bundle();
        bundle.putSerializable("esi_Device_Info", mDeviceInfo);
        intent.putExtras(bundle);
        setResult(PowerFragment.DEVICE_SETTING_RESULT_CODE, intent);
        PowerPlugDeviceSettingActivity.this.onBackPressed();
    }

    private void eventReset(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the reset request is sent; only this positive
                // button starts the reset, with wipeData 2.
                dialog.dismiss();
                restDevice(PowerPlugDeviceSettingActivity.this, mDeviceInfo.getSn(), 2);// 工厂重制
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog = builder.create();
        customDialog.show();
    }

    private void eventName(String name){
        // Renames port 0 of the device. The dialog is given mSettingNameTv, and editPlugName puts
        // the stored name back into that label if the server refuses the new one.
        new EditNameControl(mContext, mSettingNameTv, name, R.string.edit_name).showDialog().onEditNameListener(name1 -> editPlugName(mContext, mDeviceInfo.getSn(), 0, name1));
    }

    //工厂重制
    public void restDevice(Activity context, String sn, int wipeData){
        // On success, the device's stored icon name is removed and MainFragmentActivity is brought
        // to the front with CLEAR_TOP and SINGLE_TOP, which closes this screen and anything above
        // the existing main activity. On failure nothing changes here.
        RequestClient.restDevice(context, sn, wipeData, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context,response)){
                    StaticUtils.removeIconName(context, mDeviceInfo);
                    Intent intent = new Intent();
                    intent.setClass(PowerPlugDeviceSettingActivity.this, MainFragmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PowerPlugDeviceSettingActivity.this.startActivity(intent);
                    StaticUtils.exitAnimation(mContext);
                }
            }
        });
    }

    //编辑插座名字
    public void editPlugName(Activity context, String sn, int port , String name){
        // mDeviceInfo keeps the old name until the server confirms, so it is the value that the
        // failure branch writes back to the label.
        RequestClient.editDeviceName(context, sn,port, name, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context,response)){
                    mDeviceInfo.setName(name);
                }else{
                    mSettingNameTv.setText(mDeviceInfo.getName());
                }
            }
        });
    }

    /**
     * Fetches the master/slave assignment, stores it in mPowerPlugInfo and shows the master port
     * name only for POWER_STRIP. onFinish then starts queryReboot, so the reboot query runs only
     * after this one completes.
     */
    public void queryMasterSlave(Activity context, String sn){
        RequestClient.queryMasterSlaveData(context, sn, new RequestCallback<JSONObject>(true, false) {
            @Override
            public void onResponse(JSONObject response) {
                if(JSONParseUtils.isSuccessRequest(context, false, response)){
                    try {
                        // The data field holds a JSON string that is parsed and handed to Gson as
                        // text; a missing or malformed field throws JSONException, which is caught
                        // and logged below, leaving the stored info unchanged.
                        JSONObject json = new JSONObject(response.getString("data"));
                        PowerMasterInfo info = new Gson().fromJson(json.toString(), PowerMasterInfo.class);
                        mPowerPlugInfo.setPowerMasterInfo(info);
                        if(mDeviceInfo.getDeviceType() == DeviceType.POWER_STRIP){
                            setMasterPortVisibility(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                queryReboot(context, sn);
            }
        });
    }

    private void setMasterPortVisibility(PowerMasterInfo info){
        // Callbacks can arrive after the screen starts finishing, and the views are left alone in
        // that case.
        if(isFinishing()){
            return;
        }
        if(info == null){
            return;
        }
        // The first port whose master flag is 1 has its name shown, taken from getPname at the
        // same index, and the loop stops there; for master [0,1,0] the label shows the second port
        // name. If no flag is 1 the label becomes INVISIBLE, and an empty list leaves it
        // untouched.
        for(int i=0; i<info.getMaster().size(); i++){
            if(info.getMaster().get(i) == 1){
                mSettingMasterSlaveTv.setVisibility(View.VISIBLE);
                mSettingMasterSlaveTv.setText(mDeviceInfo.getPname().get(i));
                return;
            }else{
                mSettingMasterSlaveTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fetches the scheduled-reboot settings into mPowerPlugInfo. A POWER_STRIP lists the chosen
     * port names in the row text, and any other type sets the switch from port 0.
     */
    public void queryReboot(Activity context, String sn){
        RequestClient.queryRebootData(context, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(JSONParseUtils.isSuccessRequest(context, false, response)){
                    try {
                        JSONObject jo = new JSONObject(response.getString("data"));
                        PowerRebootInfo info = new Gson().fromJson(jo.toString(), PowerRebootInfo.class);
                        mPowerPlugInfo.setPowerRebootInfo(info);
                        if(mDeviceInfo.getDeviceType() == DeviceType.POWER_STRIP){
                            visibilityReboot(info);
                        }else{
                            // Only the first port entry drives the switch, matching the port-0
                            // write in the toggle handler.
                            if(info.getPort().get(0) == 1){
                                mSettingRebootTb.toggleOn();
                            }else{
                                mSettingRebootTb.toggleOff();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows the comma-separated names of ports marked 1 when the enable flag is 1, and empty text
     * otherwise. With port [1,0,1] and names A, B, C, the builder holds "A,C," and cutting the
     * trailing comma gives "A,C".
     */
    public void visibilityReboot(PowerRebootInfo info){
        if(info == null){
            return;
        }
        // The text view is null once unbind has run, so a late call does nothing.
        if(mSettingReboot == null){
            return;
        }
        if(info.getEn() == 1){
            StringBuilder content = new StringBuilder();
            for(int j=0; j<info.getPort().size(); j++){
                if(info.getPort().get(j) == 1){
                    content.append(mDeviceInfo.getPname().get(j)).append(",");
                }
            }
            ILogger.d(content.toString());
            // An empty builder, or a lone comma left by one empty name, gives empty text.
            if(content.length() > 1){
                mSettingReboot.setText(content.toString().substring(0, content.length() - 1));
            }else{
                mSettingReboot.setText("");
            }
        }else{
            mSettingReboot.setText("");
        }
    }
}
