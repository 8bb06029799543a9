/*
 * Shows one power plug or strip and keeps its on/off views and wattage readout in step with the
 * device. inits picks which view group to show from the device type and whether the serial number
 * marks it as having no total wattage, then starts a Handler loop that fetches wattage every two
 * seconds. Fetches and switch commands go over UDP when mInfo reports both isUdpControl and
 * isRound, and over RequestClient otherwise. Responses are parsed into mInfo, and the
 * UPDATE_PANE_VIEW message redraws from it. mInfo is the shared state: inits, the handler, the
 * click handlers and the result handlers all read it, and it is replaced by updateFragmentData or
 * by data returned from a child screen.
 */
package com.belrifen.home.fragment.plug;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.volley.VolleyError;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.plug.PowerDetailsActivity;
import com.belrifen.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerPlugInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PowerPanelView;
import com.belrifen.home.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总功率下的所有插座
 */

public class PowerFragment extends BasePowerFragment {

    MyTitleBar titleBar;//标题
    RelativeLayout powerRl;//有总功率的元素容器

    RelativeLayout twoPowerRl;//双路的元素容器
    TextView powerDetails;//有总功率的功率详细图线按钮
    PowerPanelView powerPanelView;//有总功率的功率图线
    TextView powerValue;//有总功率的功率数值
    TextView wattTv;//有总功率的功率单位
    SwitchButton switchSb;//有总功率的开关按钮
    ImageView powerIcon;//有总功率的图标
    RelativeLayout detailsRl;//有总功率的功率详细图表
    TextView twoPower1NameTV;//双路的第1位插口名称
    CheckBox twoPower1Cb;//双路的第1位插口开关
    TextView twoPower2NameTV;//双路的第2位插口名称
    CheckBox twoPower2Cb;//双路的第2位插口开关
    RelativeLayout onePowerRl;//有总功率的单路元素容器
    TextView onePowerStatusTv;//有总功率的单路开关名称
    SwitchButton onePowerSb;//有总功率的单路开关
    RelativeLayout onePowerWallRl;//无总功率的单路元素容器
    SwitchButton onePowerWallSb;//无总功率的单路开关

    ScrollView fourPowerNoWattSv;//无总功率的四路元素容器
    TextView fourPower0NoWattNameTv;//无总功率的四路第0位插口名称（连接当手机设备）
    CheckBox fourPower0NoWattCB;//无总功率的四路第0位插口开关
    SwitchButton fourPower0NoWattStatusSb;//无总功率的四路第0位插口开关（连接当手机设备）
    TextView fourPower1NoWattNameTv;//无总功率的四路第1位插口名称
    CheckBox fourPower1NoWattCB;//无总功率的四路第1位插口开关
    SwitchButton fourPower1NoWattStatusSb;//无总功率的四路第1位插口开关
    TextView fourPower2NoWattNameTv;//无总功率的四路第2位插口名称
    CheckBox fourPower2NoWattCB;//无总功率的四路第2位插口开关
    SwitchButton fourPower2NoWattStatusSb;//无总功率的四路第2位插口开关
    TextView fourPower3NoWattNameTv;//无总功率的四路第3位插口名称
    CheckBox fourPower3NoWattCB;//无总功率的四路第3位插口开关
    SwitchButton fourPower3NoWattStatusSb;//无总功率的四路第3位插口开关
    TextView fourPower4NoWattNameTv;//无总功率的四路第4位插口名称
    CheckBox fourPower4NoWattCB;//无总功率的四路第4位插口开关
    SwitchButton fourPower4NoWattStatusSb;//无总功率的四路第4位插口开关

    /**
     * Device whose switch states and wattages every method reads. The JSONParseUtils parsers write
     * fresh readings into it, and onActivityResult and updateFragmentData replace it entirely.
     */
    DeviceInfo mInfo;//设备信息

    /**
     * Running sum used only inside updateNowWattMsg. It is reset to 0 at the end of each pass, so
     * every refresh sums the current readings from zero.
     */
    private int totalWatt; //插座的总瓦特数
    /**
     * 2000 ms between polls, the delay the UPDATE_WATT case uses to reschedule itself.
     */
    private int UPDATE_WATT_DELAY = 1000 * 2;//更新插座瓦特数刷新时间间隔

    public static final int POWER_DETAILS_RESULT_CODE = 101;//进入四路插座详细页面返回结果码
    /**
     * 0x66 is 102. onActivityResult compares it with the result code from the settings screen to
     * tell that screen's result apart from the details screen's result of 101.
     */
    public static int DEVICE_SETTING_RESULT_CODE = 0x66;//进入四路插座设置页面返回结果码
    /**
     * Message codes for mHandler. They share numbers with the request and result codes (100, 101),
     * but those are compared in a separate namespace, so they do not clash.
     */
    private final int UPDATE_WATT = 100;//更新瓦特数
    private final int UPDATE_PANE_VIEW = 101;//更新面板上的折线图
    public final int UDP_CONTROL_MAIN = 126;//网络控制
    public final int UDP_WATT_MAIN = 127;//获取设备瓦特数

    private final int REQUEST_CODE = 100;//跳转详细界面请求码
    /**
     * Wattage redrawn when the main switch is turned on. The off branch of onClick zeroes it.
     */
    private int watt;

    /**
     * Mirrors the last onHiddenChanged value so that onResume does not restart polling while the
     * fragment is hidden.
     */
    private boolean mHidden = false;
    /**
     * Every UI update funnels through this handler. UDP listeners post their JSON here instead of
     * touching views themselves. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WATT://更新瓦特数
                    // Each UPDATE_WATT does one fetch and then reschedules itself, forming the
                    // polling loop. Only removeMessages or removeCallbacksAndMessages stop it, so
                    // callers remove the message before sending it again to avoid running two
                    // loops.
                    getNowWatt(false);
                    mHandler.sendEmptyMessageDelayed(UPDATE_WATT, UPDATE_WATT_DELAY);
                    break;
                case UPDATE_PANE_VIEW://更新折线图
                    // A delayed message can arrive after the fragment is detached, and then
                    // getString and the views must not be used.
                    if (getActivity() != null) {
                        updateNowWattMsg(mInfo);
                    }
                    break;
                case UDP_CONTROL_MAIN:
                {
                    // arg1 carries the requested state (0 off, 1 on) and arg2 the port number, as
                    // packed in controlSwitch.
                    controlSwitchSuccess((JSONObject) msg.obj, msg.arg1, msg.arg2);
                    break;
                }
                case UDP_WATT_MAIN:
                {
                    // arg1 is 1 when the fetch was a refresh requested after switching on, which
                    // restarts the polling loop.
                    getNowWattSuccess((JSONObject) msg.obj, msg.arg1 != 0);
                    break;
                }
                default:
                    break;
            }

            return false;
        }
    });


    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment container attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_power, container, false);
    }

    @Override
    public void setTitleBar() {
        titleBar.initViewsVisible(true, true, true, true, false, true);
        titleBar.setLeftIcon(R.drawable.belrifen_home_select);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(v -> {//返回点击
            // Closes the host activity rather than popping the fragment.
            mContext.finish();
            StaticUtils.exitAnimation(getActivity());
        });
        titleBar.setOnRightButtonClickListener(v -> {//设置点击
            // Goes through the overridden startActivity, so the settings screen receives mInfo and
            // returns through onActivityResult with REQUEST_CODE.
            startActivity(PowerPlugDeviceSettingActivity.class);
        });
    }

    @Override
    protected void inits() {
        // Needs mInfo to be set first, and its power plug info to hold at least one switch entry
        // for the single-port branches.
        titleBar.setAppTitle(mInfo.getName());
        List<Integer> switchX = mInfo.getPowerPlugInfo().getSwitchX();
        int deviceType = mInfo.getDeviceType();
        List<String> pname = mInfo.getPname();
        // Two-port strip: hides the total-power panel and details and shows two checkboxes. Names
        // and states are filled only when pname has at least two entries, and switchX is then read
        // at indexes 0 and 1.
        if (deviceType == DeviceType.POWER_STRIP_TWO) {//双路插座
            detailsRl.setVisibility(View.GONE);
            powerRl.setVisibility(View.GONE);
            twoPowerRl.setVisibility(View.VISIBLE);
            if (pname.size() > 1) {
                twoPower1NameTV.setText(pname.get(0));
                twoPower2NameTV.setText(pname.get(1));
                twoPower1Cb.setChecked(switchX.get(0) == 1);
                twoPower2Cb.setChecked(switchX.get(1) == 1);
            }
        } else if (deviceType == DeviceType.POWER_SWITCH) {//无总功率单路插座
            detailsRl.setVisibility(View.GONE);
            powerRl.setVisibility(View.GONE);
            onePowerWallRl.setVisibility(View.VISIBLE);
            onePowerWallSb.setChecked(switchX.get(0) == 1);
        }
        else if(deviceType==DeviceType.POWER_PLUG)
        {//单路插座
            // Single-port plug with wattage keeps the total-power panel but hides the details
            // button. Without wattage it shows a single switch whose label reads on or off from
            // switchX[0].
            if(!DeviceUtil.Companion.isHasNoWattPower(mInfo.getSn())) {//有总功率的单路插座
            powerDetails.setVisibility(View.INVISIBLE);
            } else {
                detailsRl.setVisibility(View.GONE);
                powerRl.setVisibility(View.GONE);
                onePowerRl.setVisibility(View.VISIBLE);
                onePowerSb.setChecked(switchX.get(0) == 1);
                onePowerStatusTv.setText(getString(switchX.get(0) == 1 ? R.string.on : R.string.off));
            }
        } else if(deviceType==DeviceType.POWER_STRIP_FOUR)
        {//四路插座
            // Four-port strip without wattage: row 0 shows the device name and rows 1 to 4 take
            // pname[0..3], but only when at least four names exist. A four-port strip with wattage
            // keeps the default total-power layout.
            if(DeviceUtil.Companion.isHasNoWattPower(mInfo.getSn()))
            {
                detailsRl.setVisibility(View.GONE);
                powerRl.setVisibility(View.GONE);
                fourPowerNoWattSv.setVisibility(View.VISIBLE);
                fourPower0NoWattNameTv.setText(mInfo.getName());
                if (pname.size() > 3) {
                    fourPower1NoWattNameTv.setText(pname.get(0));
                    fourPower2NoWattNameTv.setText(pname.get(1));
                    fourPower3NoWattNameTv.setText(pname.get(2));
                    fourPower4NoWattNameTv.setText(pname.get(3));
                }
            }
        }
        // Starts the polling loop and draws the current mInfo state right away, without waiting
        // for the first fetch.
        mHandler.sendEmptyMessage(UPDATE_WATT);
        mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and any pending redraw while paused. onResume starts the loop again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mHidden = hidden;
        // Hiding clears every pending message. Showing removes any queued UPDATE_WATT before
        // sending one, so that only a single polling chain runs.
        if (hidden) {
            mHandler.removeCallbacksAndMessages(null);
        } else {
            mHandler.removeMessages(UPDATE_WATT);
            mHandler.sendEmptyMessage(UPDATE_WATT);
        }
        mHandler.sendEmptyMessage(52);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the icon from the application's list of serial-number infos, then restarts
        // polling. The removal first keeps the loop single.
        if (!mHidden) {
            int drawable_id;
            MyApplication myApplication = (MyApplication) mContext.getApplication();
            drawable_id = StaticUtils.getDeviceIcon(mInfo.getSn(), myApplication.getDeviceSnInfos());
            powerIcon.setImageResource(drawable_id);
            mHandler.removeMessages(UPDATE_WATT);
            mHandler.sendEmptyMessage(UPDATE_WATT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both child screens are started with REQUEST_CODE, so the result code tells them
            // apart. Both return an updated DeviceInfo under "esi_Device_Info", the key
            // startActivity uses.
            case REQUEST_CODE://进入四路插座详细
                if (PowerFragment.POWER_DETAILS_RESULT_CODE == resultCode) {
                    mInfo = (DeviceInfo) data.getExtras().getSerializable("esi_Device_Info");
                    // The details screen returns only new readings, so a redraw and a fetch are
                    // enough.
                    mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
                    mHandler.sendEmptyMessage(UPDATE_WATT);
                }else if (PowerFragment.DEVICE_SETTING_RESULT_CODE == resultCode) {
                    mInfo = (DeviceInfo) data.getExtras().getSerializable("esi_Device_Info");
                    // The settings screen may change the name or port names, so the whole layout
                    // setup runs again.
                    inits();
                }
                break;
        }
    }

    /**
     * 获取设备瓦特数
     */
    public void getNowWatt(boolean isRefresh){
        // Channel choice: UDP only when both flags are true, using getIp. Otherwise the HTTP
        // request takes a one-element array holding the serial number.
        if (mInfo.isUdpControl() && mInfo.isRound()){
            UdpUtilsControl.getNowWatt(mInfo.getSn(), mInfo.getIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(final JSONObject data) {
                    // The JSON is posted to mHandler, not parsed here, so parsing and view updates
                    // happen on the handler's thread.
                    Message message = Message.obtain();
                    message.what = UDP_WATT_MAIN;
                    message.obj = data;
                    // Message carries only ints, so the boolean travels as 1 or 0 and is read back
                    // as arg1 != 0.
                    message.arg1 = isRefresh ? 1 : 0;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError() {
                }
            });
        } else {
            RequestClient.getNowWatt(getActivity(), powerPlugListToStringArray(mInfo.getSn()), new RequestCallback<JSONObject>(false, false) {
                @Override
                public void onResponse(JSONObject object) {
                    getNowWattSuccess(object, isRefresh);
                }
            });
        }
    }

    /**
     * Does nothing if the activity is gone or finishing, or if the response does not report
     * success. Otherwise it parses with the parser that matches the channel that fetched the data,
     * since UDP and HTTP replies are parsed differently.
     */
    private void getNowWattSuccess(JSONObject object, boolean isRefresh) {
        if (getActivity() != null && !getActivity().isFinishing() && JSONParseUtils.isSuccessRequest(getActivity(),false,object)) {
            if (mInfo.isUdpControl() && mInfo.isRound()) {
                JSONParseUtils.parsePowerPlugDataUdp(object, mInfo);
            } else {
                JSONParseUtils.parsePowerPlugData(object, mInfo);
            }
            // mInfo now holds new readings, so the views are redrawn from it.
            mHandler.sendEmptyMessage(UPDATE_PANE_VIEW);
            // controlSwitchSuccess removed the pending poll before this fetch, so a refresh must
            // start the loop again or polling would stop.
            if (isRefresh) {
                mHandler.sendEmptyMessage(UPDATE_WATT);
            }
        }
    }

    /**
     * 控制插座开关
     */

    public void controlSwitch(String mac, final int portNo ,final int state )
    {
        // Same as the four-argument form with no loading indicator. The SwitchButton paths use it.
        controlSwitch(mac, portNo, state,false);
    }

    public void controlSwitch(String mac, final int portNo ,final int state ,boolean isShowLoading) {
        // Replaces any pending poll with one 1 s away, so the displayed state is re-read soon
        // after the command whatever its outcome.
        mHandler.removeMessages(UPDATE_WATT);
        mHandler.sendEmptyMessageDelayed(UPDATE_WATT,1000);

        if (mInfo.isUdpControl() && mInfo.isRound()){
            // Control over UDP uses getLocalIp, whereas polling uses getIp.
            UdpUtilsControl.controlSwitch(mac, portNo, state, mInfo.getLocalIp(), new UdpUtilsControlListener() {
                @Override
                public void onSuccess(final JSONObject data) {
                    Message message = Message.obtain();
                    message.what = UDP_CONTROL_MAIN;
                    message.obj = data;
                    message.arg1 = state;
                    message.arg2 = portNo;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError() {
                    // Failure puts the views back to their state before the request. For example,
                    // unchecking two-port box 1 sends state 0, and on error the box is checked
                    // again.
                    switchSb.onFinish(state != 1);
                    if(mInfo.getDeviceType() == DeviceType.POWER_STRIP_TWO){
                        if(portNo==1){
                            twoPower1Cb.setChecked(state==0);
                        }
                        if(portNo==2){
                            twoPower2Cb.setChecked(state==0);
                        }
                    }else if (mInfo.getDeviceType() == DeviceType.POWER_SWITCH){//无总功率单路插座
                        onePowerWallSb.setChecked(state != 1);
                    }
                    else if(mInfo.getDeviceType()==DeviceType.POWER_PLUG){
                        if(DeviceUtil.Companion.isHasNoWattPower(mInfo.getSn())) {
                            onePowerSb.setChecked(state != 1);
                            onePowerStatusTv.setText(getString(state != 1 ? R.string.on : R.string.off));
                        }
                    }
                }
            });
        } else {
            // HTTP path. isShowLoading is true only for the checkbox clicks in onClick.
            RequestClient.controlSwitch(getActivity(), mac, portNo, state, new RequestCallback<JSONObject>(isShowLoading, true) {
                @Override
                public void onResponse(JSONObject object) {
                    controlSwitchSuccess(object, state, portNo);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // The revert is skipped when the activity is gone, because the views may no
                    // longer be usable.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        switchSb.onFinish(state != 1);
                        if (mInfo.getDeviceType() == DeviceType.POWER_STRIP_TWO) {
                            if (portNo == 1) {
                                twoPower1Cb.setChecked(state == 0);
                            }
                            if (portNo == 2) {
                                twoPower2Cb.setChecked(state == 0);
                            }
                        } else if (mInfo.getDeviceType() == DeviceType.POWER_SWITCH) {//无总功率单路插座
                            onePowerWallSb.setChecked(state != 1);
                        }  else if (mInfo.getDeviceType() == DeviceType.POWER_PLUG) {
                            if (DeviceUtil.Companion.isHasNoWattPower(mInfo.getSn())) {
                                onePowerSb.setChecked(state != 1);
                                onePowerStatusTv.setText(getString(state != 1 ? R.string.on : R.string.off));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only when the reply's "code" is 200. Any other code leaves the views as the click left
     * them, and a missing "code" throws JSONException, which is printed and ignored.
     */
    private void controlSwitchSuccess(JSONObject object, int state, int portNo){
        try {
            if(object.getInt("code")==200){
                // Turning on triggers an immediate fetch with isRefresh true. The pending poll is
                // removed first so that getNowWattSuccess restarts a single loop. Turning off
                // relies on the poll queued 1 s after the command.
                if(state==1){
                    mHandler.removeMessages(UPDATE_WATT);
                    getNowWatt(true);
                }
                // The main total-power switch is finished for every device type, whether or not it
                // is visible.
                switchSb.onFinish(state == 1);
                if(mInfo.getDeviceType() == DeviceType.POWER_SWITCH){//无总功率单路插座
                    onePowerWallSb.onFinish(state == 1);
                }
                else if(mInfo.getDeviceType() == DeviceType.POWER_PLUG) {//有总功率单路插座
                    if (DeviceUtil.Companion.isHasNoWattPower(mInfo.getSn())) {
                        onePowerSb.onFinish(state == 1);
                    }
                }
                else if(mInfo.getDeviceType() == DeviceType.POWER_STRIP_FOUR) {//四路插座
                    // Ports 1 to 4 map to the status switches of rows 1 to 4. Port 0, the row 0
                    // summary switch, has no branch here, and updateNowWattMsg later sets it from
                    // the port states.
                    if (portNo == 1) {
                        fourPower1NoWattStatusSb.onFinish(state == 1);
                    } else if (portNo == 2) {
                        fourPower2NoWattStatusSb.onFinish(state == 1);
                    } else if (portNo == 3) {
                        fourPower3NoWattStatusSb.onFinish(state == 1);
                    } else if (portNo == 4) {
                        fourPower4NoWattStatusSb.onFinish(state == 1);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startActivity(Class activity){
        // Passes mInfo under "esi_Device_Info", the key onActivityResult reads back from the
        // returned Intent.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), activity);
        // Every screen opened here uses REQUEST_CODE, so onActivityResult relies on the result
        // code alone to tell them apart.
        startActivityForResult(intent, REQUEST_CODE);
        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * Checkbox cases send their new checked state, since a CheckBox has already toggled when the
     * click arrives. SwitchButton cases call onStart with the target state and derive the command
     * from the last known switchX, not from the view.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.power_details: //有总功率图表详细
                startActivity(PowerDetailsActivity.class);
                break;
            case R.id.power_switch_sb: //新有总功率开关
                // The switch is currently on, so this turns the device off on port 0. The readout
                // is zeroed before any reply arrives.
                if (switchSb.isChecked()) {
                    switchSb.onStart(false);
                    tempWatt = 0;
                    watt=0;
                    powerPanelView.setData(0);
                    powerPanelView.invalidate();
                    powerValue.setText(StaticUtils.changeFontSize(60, "0.0", 2));
                    controlSwitch(mInfo.getSn(), 0,  0);
                } else {
                    switchSb.onStart(true);
                    // The panel takes whole kilowatts through integer division while the text
                    // shows one decimal. For example, watt 2500 gives panel 2 and text "2.5".
                    powerPanelView.setData(watt / 1000);
                    powerPanelView.invalidate();
                    powerValue.setText(StaticUtils.changeFontSize(60, StaticUtils.stringFormat("%.1f", watt / 1000.0), 2));
                    controlSwitch(mInfo.getSn(), 0,  1);
                }
                break;
            case R.id.power_one_port_sb://单路有总功率开关
                onePowerSb.onStart(!onePowerSb.isChecked());
                // The command is the inverse of switchX[0]. For example, switchX[0] = 1 sends 0.
                controlSwitch(mInfo.getSn(), 0,  mInfo.getPowerPlugInfo().getSwitchX().get(0)==1 ? 0 : 1);
                break;
            case R.id.power_one_port_wall_sb://单路无总功率插座开关
                onePowerWallSb.onStart(!onePowerWallSb.isChecked());
                controlSwitch(mInfo.getSn(), 0,  mInfo.getPowerPlugInfo().getSwitchX().get(0) == 1 ? 0 : 1);
                break;
            case R.id.power_two_port1_cb: //双路第1个开关
                controlSwitch(mInfo.getSn(), 1,  twoPower1Cb.isChecked()?1:0,true);
                break;
            case R.id.power_two_port2_cb: //双路第2个开关
                controlSwitch(mInfo.getSn(), 2,  twoPower2Cb.isChecked()?1:0,true);
                break;
            case R.id.power_four_port0_no_watt_cb: //四路无总功率第0位插口
                // Row 0's checkbox sends port 0 with its new checked state, and the reply is
                // handled like any other port.
                controlSwitch(mInfo.getSn(), 0,  fourPower0NoWattCB.isChecked()?1:0,true);
                break;
            case R.id.power_four_port0_no_watt_status_sb: //四路无总功率第0位插口
                fourPower0NoWattStatusSb.onStart(!fourPower0NoWattStatusSb.isChecked());
                // The status switch of port n reads switchX[n-1], and port 0 reads index 0 like
                // port 1. For example, row 3 inverts switchX[2].
                controlSwitch(mInfo.getSn(), 0, mInfo.getPowerPlugInfo().getSwitchX().get(0)==1 ? 0:1 );
                break;
            case R.id.power_four_port1_no_watt_cb: //四路无总功率第1位插口
                controlSwitch(mInfo.getSn(), 1,  fourPower1NoWattCB.isChecked()?1:0,true);
                break;
            case R.id.power_four_port1_no_watt_status_sb: //四路无总功率第1位插口
                fourPower1NoWattStatusSb.onStart(!fourPower1NoWattStatusSb.isChecked());
                controlSwitch(mInfo.getSn(), 1, mInfo.getPowerPlugInfo().getSwitchX().get(0)==1 ? 0:1 );
                break;
            case R.id.power_four_port2_no_watt_cb: //四路无总功率第2位插口
                controlSwitch(mInfo.getSn(), 2,  fourPower2NoWattCB.isChecked()?1:0,true);
                break;
            case R.id.power_four_port2_no_watt_status_sb: // 四路无总功率第2位插口
                fourPower2NoWattStatusSb.onStart(!fourPower2NoWattStatusSb.isChecked());
                controlSwitch(mInfo.getSn(), 2, mInfo.getPowerPlugInfo().getSwitchX().get(1)==1 ? 0:1 );
                break;
            case R.id.power_four_port3_no_watt_cb: //四路无总功率第3位插口
                controlSwitch(mInfo.getSn(), 3,  fourPower3NoWattCB.isChecked()?1:0,true);
                break;
            case R.id.power_four_port3_no_watt_status_sb: //四路无总功率第3位插口
                fourPower3NoWattStatusSb.onStart(!fourPower3NoWattStatusSb.isChecked());
                controlSwitch(mInfo.getSn(), 3, mInfo.getPowerPlugInfo().getSwitchX().get(2)==1 ? 0:1 );
                break;
            case R.id.power_four_port4_no_watt_cb: //四路无总功率第4位插口
                controlSwitch(mInfo.getSn(), 4,  fourPower4NoWattCB.isChecked()?1:0,true);
                break;
            case R.id.power_four_port4_no_watt_status_sb: //四路无总功率第4位插口
                fourPower4NoWattStatusSb.onStart(!fourPower4NoWattStatusSb.isChecked());
                controlSwitch(mInfo.getSn(), 4, mInfo.getPowerPlugInfo().getSwitchX().get(3)==1 ? 0:1 );
                break;
        }
    }

    /**
     * Last total wattage shown. The main-switch off branch zeroes it.
     */
    int tempWatt=0;//设备上次的瓦特数
    /**
     * 更新UI上的瓦特数
     *
     * @param info
     */
    private void updateNowWattMsg(DeviceInfo info) {
        if (info != null) {
            PowerPlugInfo powerPlugInfo = info.getPowerPlugInfo();
            List<Integer> switchX = powerPlugInfo.getSwitchX();

            int status0 = switchX.get(0);
            boolean hasNoWatt = DeviceUtil.Companion.isHasNoWattPower(mInfo.getSn());
            if (hasNoWatt) {//无瓦特功率
                if (mInfo.getDeviceType() == DeviceType.POWER_STRIP_TWO)//双路
                {
                    // Box 1 follows index 0 and box 2 follows index 1. Any further entries are
                    // skipped.
                    for (int i = 0; i < powerPlugInfo.getSwitchX().size(); i++) {
                        switch (i) {
                            case 0:
                                twoPower1Cb.setChecked(status0 == 1);
                                break;
                            case 1:
                                twoPower2Cb.setChecked(powerPlugInfo.getSwitchX().get(1) == 1);
                                break;
                            default:
                                break;
                        }
                    }
                }
                else if (mInfo.getDeviceType() == DeviceType.POWER_SWITCH) {//无总功率单路消息更新
                    onePowerWallSb.setChecked(status0 == 1);
                    // Single-port cases return early, since only one switch needs syncing.
                    return;
                }
                else if(mInfo.getDeviceType() == DeviceType.POWER_PLUG) {//有总功率单路消息更新
                    onePowerSb.setChecked(status0 == 1);
                    onePowerStatusTv.setText(getString(status0 == 1 ? R.string.on : R.string.off));
                    return;
                }
                else if (mInfo.getDeviceType() == DeviceType.POWER_STRIP_FOUR) {//四路插座
                    //初始释放
                    fourPower0NoWattCB.setChecked(false);
                    // Row 0 is a summary: it is cleared first and then checked if any port is on.
                    // For example, switchX [0,1,0,0] checks row 2 and row 0 and leaves the others
                    // clear.
                    fourPower0NoWattStatusSb.setChecked(false);

                    for (int i = 0; i < powerPlugInfo.getSwitchX().size(); i++) {
                        boolean status = powerPlugInfo.getSwitchX().get(i) == 1;
                        switch (i) {
                            case 0:
                                fourPower1NoWattCB.setChecked(status);
                                fourPower1NoWattStatusSb.setChecked(status);
                                break;
                            case 1:
                                fourPower2NoWattCB.setChecked(status);
                                fourPower2NoWattStatusSb.setChecked(status);
                                break;
                            case 2:
                                fourPower3NoWattCB.setChecked(status);
                                fourPower3NoWattStatusSb.setChecked(status);
                                break;
                            case 3:
                                fourPower4NoWattCB.setChecked(status);
                                fourPower4NoWattStatusSb.setChecked(status);
                                break;
                            default:
                                break;
                        }
                        if(status){
                            fourPower0NoWattCB.setChecked(true);
                            fourPower0NoWattStatusSb.setChecked(true);
                        }
                    }
                    return;
                }
            } else {//有有瓦特功率
                // 第一步：判断有总功率开关的状态
                for (int i = 0; i < powerPlugInfo.getSwitchX().size(); i++) {
                    if (powerPlugInfo.getSwitchX().get(i) == 1) {
                        switchSb.setChecked(true);
                        break;
                    } else {
                        switchSb.setChecked(false);
                        //面板清零
                        powerPanelView.setData(0);
                        powerPanelView.invalidate();
                    }
                }

                // 第二步：计算功率值
                for (int i = 0; i < powerPlugInfo.getWatt().size(); i++) {
                    // For example, watts [1200, 300] sum to 1500, which shows text "1.5" and panel
                    // value 1.
                    totalWatt += powerPlugInfo.getWatt().get(i);
                }
                tempWatt = totalWatt;
                powerValue.setText(StaticUtils.changeFontSize(60, StaticUtils.stringFormat("%.1f", tempWatt / 1000.0), 2));
                // 第三步：折线图
                powerPanelView.setData(totalWatt / 1000);
                powerPanelView.invalidate();
                // Reset so the next pass does not add on top of this total.
                totalWatt = 0;
            }
        }
    }

    /**
     * RequestClient.getNowWatt takes an array of serial numbers, so the single device is wrapped
     * in a one-element array.
     */
    public String[] powerPlugListToStringArray(String mac){
        List<String> strings = new ArrayList<>();
        strings.add(mac);
        return strings.toArray(new String[strings.size()]);
    }

    @Override
    public void updateFragmentData(DeviceInfo data) {
        // Only swaps the data. The views change at the next UPDATE_PANE_VIEW, sent by the polling
        // loop's fetch.
        mInfo=data;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        // Returns the current mInfo, which may since have been replaced by a child screen's result
        // or by updateFragmentData.
        return mInfo;
    }
}
