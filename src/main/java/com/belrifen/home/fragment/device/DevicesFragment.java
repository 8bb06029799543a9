/*
 * Shows the signed-in user's name and avatar, a swipe-to-refresh list of the user's devices, and a
 * header with readings from one chosen sensor. The list is fetched through the hosting
 * MainFragmentActivity, which delivers it to setDevices once this fragment has registered as its
 * DeviceListListener; onResume starts that fetch through a delayed Handler message. Row taps,
 * switch taps and long presses from MainDeviceAdapter are routed by device type to detail,
 * settings, update or delete flows. mDataList is shared state: adapter callbacks index into it by
 * position, and switch replies write the updated DeviceInfo back into it before the adapter is
 * redrawn.
 */
package com.belrifen.home.fragment.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.volley.VolleyError;
import com.belrifen.home.R;
import com.belrifen.home.activity.addNetwork.ChooseSmartDeviceActivity;
import com.belrifen.home.activity.addNetwork.UpdateDeviceActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.activity.camera.CameraDeviceSettingActivity;
import com.belrifen.home.activity.camera.CameraMainActivity;
import com.belrifen.home.activity.colorLight.SmartLightActivity;
import com.belrifen.home.activity.colorLight.WifilightSettingActivity;
import com.belrifen.home.activity.device.MainFragmentActivity;
import com.belrifen.home.activity.melodyLight.MelodyLightDeviceSettingActivity;
import com.belrifen.home.activity.melodyLight.MelodyLightMainActivity;
import com.belrifen.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.belrifen.home.activity.plug.PowerPlugMainActivity;
import com.belrifen.home.activity.sensor.SensorDetailsInfoAlarmState;
import com.belrifen.home.activity.sensor.SensorDeviceSettingActivity;
import com.belrifen.home.activity.sensor.SmartSensorMainActivity;
import com.belrifen.home.activity.user.UserCenterActivity;
import com.belrifen.home.adapter.device.MainDeviceAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.EventBusMessage;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.UserInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.constant.EventBusCode;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.listener.DeviceListListener;
import com.belrifen.home.listener.DisplayImageListener;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.tool.FileUtil;
import com.belrifen.home.tool.ImageUtil;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.ActionSheetDialog;
import com.belrifen.home.view.CircularImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 设备控制模块界面
 * 1.设备状态展示
 * 2.控制设备灯灭
 */
public class DevicesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DeviceListListener {

    /**
     * Request code passed to startActivityForResult when the avatar opens UserCenterActivity.
     */
    public static final int USER_CENTER_REQUEST_CODE = 0x3e9;

    public DevicesFragment() {
    }

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated view is returned unattached while the container's
        // layout params still apply.
        return inflater.inflate(R.layout.devices, container , false);
    }

    @BindView(R.id.main_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.user_account_tv)
    TextView mAccountTv;
    @BindView(R.id.main_swiper_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.pressure)
    TextView mPressure;
    @BindView(R.id.temperature)
    TextView mTemperature;
    @BindView(R.id.humidity)
    TextView mHumidity;
    @BindView(R.id.photo_angle)
    ImageView mPhotoAngle;
    @BindView(R.id.head_portrait_iv)
    CircularImageView mHeadPortrait;
    @BindView(R.id.main_add_device)
    ImageView addDeviceIv;
    @BindView(R.id.tem_rl)
    RelativeLayout temRl;

    boolean isCancel = false;

    private ArrayList<WifiLightInfo> mLightInfosList;
    private ArrayList<WifiLightInfo> mLightData;

    MainDeviceAdapter adapter;
    /**
     * Shared by the firmware-update prompt and the reset confirmation; each new prompt replaces
     * the previous builder.
     */
    private CustomDialog.Builder builder;
    /**
     * Holds the latest UDP switch reply. The UDP listener writes it just before posting
     * UDP_CONTROL_MAIN, and the handler reads it back for controlSwitchSuccess.
     */
    JSONObject temResponse = new JSONObject();
    /**
     * Target on/off value of the most recent plug toggle. The UDP and HTTP reply paths read this
     * field when the reply arrives instead of receiving the value per call.
     */
    int state;


    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void inits() {
        // Must run first, because setDevices and every callback use the adapter and swipe listener
        // it sets up.
        initAdapter();
        mUserInfo = BelrifenData.getInstance().getUser(mContext);
        // Copies the user's regid into Preferences under regid_key on every init.
        Preferences.setParam(mContext,"regid_key",mUserInfo.getRegid());
        // An empty default means no avatar path is stored, which selects the placeholder branch
        // below.
        String imagePath = (String) Preferences.getParam(mContext,"user_avatar","");
        mAccountTv.setText(BelrifenData.getInstance().getShowName(mContext));
        // The if/else that follows always starts another Glide load into the same view, so this
        // placeholder is replaced by whichever image that block chooses.
        if (mUserInfo.isThirdLogin()){
            String thirdPartyName = ((String) Preferences.getParam(mContext, "ThirdPartyName", ""));
            Glide.with(this).load(R.drawable.ic_avatar).into(mHeadPortrait);
        }

        // A stored path is loaded with ic_avatar as the error fallback. Otherwise only the
        // placeholder is shown.
        if (!"".equals(imagePath)){
            Glide.with(this).load(imagePath).error(R.drawable.ic_avatar).into(mHeadPortrait);
        }else {
            Glide.with(this).load(R.drawable.ic_avatar).into(mHeadPortrait);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Message 222 registers this fragment as the activity's list listener and calls
        // manualGetDeviceList, so every return to the screen reloads the list 100 ms later.
        // Opening a device clears the handler's queue, which drops this message if it is still
        // pending.
        mHandler.sendEmptyMessageDelayed(222,100);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @OnClick({R.id.head_portrait_iv, R.id.main_add_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_portrait_iv:
                Intent intent = new Intent();
                intent.setClass(mContext, UserCenterActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires the list last given to setDevices to be Serializable, as the
                // initial ArrayList is. The whole device list travels in the extras under
                // esi_Device_Info.
                bundle.putSerializable("esi_Device_Info", (Serializable) mDataList);
                intent.putExtras(bundle);
                startActivityForResult(intent, USER_CENTER_REQUEST_CODE);
                StaticUtils.enterAnimation(mContext);
                break;
            case R.id.main_add_device:
                startActivity(ChooseSmartDeviceActivity.class);
                break;
        }
    }

    /**
     * Registers before requesting so the activity delivers the result to setDevices. Both the
     * swipe gesture and manualGetDeviceList come through here.
     */
    @Override
    public void onRefresh() {
        ((MainFragmentActivity) mContext).setDeviceListListener(this);
        ((MainFragmentActivity) mContext).getDeviceList();
    }

    /**
     * setDevices assigns the activity's list object itself to this field, and adapter positions
     * are used as indexes into it.
     */
    List<DeviceInfo> mDataList = new ArrayList<>();
    private UserInfo mUserInfo;

    /**
     * Receives the fetched list, hands it to the adapter, then chooses which sensor's readings
     * fill the header.
     */
    @Override
    public void setDevices(List<DeviceInfo> devices) {
        mDataList = devices;
        adapter.setDataList(devices);
        // Collects the sn of each online device whose type equals 201. With none, the header is
        // hidden and sensor selection is skipped.
        if (ListToStringArrayLine(mDataList, 201).length == 0) {
            visibility();
        } else {
            // The chosen sensor is remembered in Preferences under sensor_sn between refreshes.
            String sn = (String) Preferences.getParam(mContext, "sensor_sn", "");
            if (!TextUtils.isEmpty(sn)) {
                // A stored sn missing from the new list is replaced by the first device whose sn
                // maps to DeviceType.SENSOR, and that sn is saved. Example: stored "A" with list
                // [plug B, sensor C] gives sn "C".
                boolean isValid = false;
                for (DeviceInfo deviceInfo : devices) {
                    if (TextUtils.equals(sn,deviceInfo.getSn())) {
                        isValid = true;
                        break;
                    }
                }
                // If no device in the list is a sensor, sn keeps the stored value, and the loop
                // below finds no match.
                if (!isValid) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (DeviceUtil.Companion.getDeviceType(devices.get(i).getSn()) == DeviceType.SENSOR) {
                            sn = mDataList.get(i).getSn();
                            Preferences.setParam(mContext, "sensor_sn", sn);
                            break;
                        }
                    }
                }
            } else {
                // With no stored sn, the first sensor in list order is chosen and saved.
                for (int i = 0; i < devices.size(); i++) {
                    if (DeviceUtil.Companion.getDeviceType(devices.get(i).getSn()) == DeviceType.SENSOR) {
                        sn = mDataList.get(i).getSn();
                        Preferences.setParam(mContext, "sensor_sn", sn);
                        break;
                    }
                }
            }
            // A matching device that has SensorDetailsInfoAlarmState refreshes the header. One
            // without it leaves the header text unchanged.
            for (int i = 0; i < devices.size(); i++) {
                if (mDataList.get(i).getSn().equals(sn)) {
                    SensorDetailsInfoAlarmState sad = mDataList.get(i).getSensorDetailsInfo();
                    if (sad != null) {
                        updateSensorInfo(sad.getSensorDetailsInfos());
                    }
                }
            }
        }

        // Stops the spinner only while the activity is alive and the view is still bound.
        if (!mContext.isFinishing()) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
        if (ListToStringArrayLine(mDataList, 201).length == 0) {
            visibility();
        }

    }

    @Override
    public void setWifiLightNow(List<DeviceInfo> devices) {

    }

    private void initAdapter() {
        // The application object supplies the device sn infos handed to the adapter's constructor.
        // Rows come from setDataList.
        MyApplication myApplication = (MyApplication) mContext.getApplication();

        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);

        // The adapter is created before setCallBackListener, and each callback position indexes
        // mDataList, so the adapter's rows must match that list.
        adapter = new MainDeviceAdapter(mContext, myApplication.getDeviceSnInfos());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setCallBackListener(new MainDeviceAdapter.CallBack() {
            @Override
            public void onClickUpdate(int position) {
                DeviceInfo deviceInfo = mDataList.get(position);
                String sn = deviceInfo.getSn();
                // The add-network mode from the sn is checked together with the firmware version
                // below.
                int mode = DeviceUtil.Companion.getDeviceAddNetType(sn);
                if (DeviceUtil.Companion.getDeviceType(sn) == DeviceType.SENSOR) {
                    // Float.parseFloat throws on a non-numeric version string. Example: ver "5.8"
                    // with mode 1 shows the confirmation first. "6.05", or any version with
                    // another mode, opens the update screen at once.
                    if (Float.parseFloat(deviceInfo.getVer()) < 6.05F && mode == 1) {
                        builder = new CustomDialog.Builder(mContext);
                        builder.setMessage(R.string.update1);
                        builder.setPositiveButton(R.string.ok,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    UpdateDeviceActivity.updateDeviceStartActivity(mContext, deviceInfo.getName(), deviceInfo.getSn(), deviceInfo.getLocalIp());
                                });
                        builder.setNegativeButton(R.string.cancel,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                });
                        builder.create().show();
                    } else {
                        UpdateDeviceActivity.updateDeviceStartActivity(mContext, deviceInfo.getName(), deviceInfo.getSn(), deviceInfo.getLocalIp());
                    }
                } else {
                    UpdateDeviceActivity.updateDeviceStartActivity(mContext, deviceInfo.getName(), deviceInfo.getSn(), deviceInfo.getLocalIp());
                }
            }

            @Override
            public void onItemClick(final int position) {
                DeviceInfo deviceInfo = mDataList.get(position);
                int deviceType = deviceInfo.getDeviceType();
                if (deviceInfo.getLine() == 0) {
                    DeviceOffline();
                    return;
                }
                if (deviceType == DeviceType.SENSOR) {
                    start2Activity(SmartSensorMainActivity.class, deviceInfo);
                    // Removing all callbacks and messages cancels a pending refresh (222) or an
                    // unprocessed UDP_CONTROL_MAIN before leaving. The smart bulb branch does not
                    // clear them.
                    mHandler.removeCallbacksAndMessages(null);
                } else if (deviceType == DeviceType.MELODY_LIGHT) {
                    start2Activity(MelodyLightMainActivity.class, deviceInfo);
                    mHandler.removeCallbacksAndMessages(null);
                } else if (deviceType == DeviceType.CAMERA) {
                    // Cameras open only after the CAMERA permission request.
                    cameraPermission(deviceInfo);
                    mHandler.removeCallbacksAndMessages(null);
                } else if (DeviceUtil.Companion.isSmartBulb(deviceType)) {
                    WifiLightInfo wifiLightInfo = deviceInfo.getWifiLightInfo();
                    // A bulb opens only when its WifiLightInfo carries an sn. Otherwise the
                    // net_is_normal toast is shown.
                    if (!TextUtils.isEmpty(wifiLightInfo.getSn())) {
                        startLightActivity(SmartLightActivity.class, wifiLightInfo, deviceInfo);
                    } else {
                        Toast.makeText(mContext, R.string.net_is_normal, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // setIconName runs before the plug screen opens, as it also does in the
                    // long-press settings path.
                    StaticUtils.setIconName(mContext, deviceInfo);
                    start2Activity(PowerPlugMainActivity.class, deviceInfo);
                    mHandler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onClickSwitch(int position) {
                DeviceInfo deviceInfo = mDataList.get(position);
                int deviceType = deviceInfo.getDeviceType();
                // Bulbs use the Wi-Fi light request. Every other type is toggled as a plug through
                // its first switch channel.
                if (DeviceUtil.Companion.isSmartBulb(deviceType)) {
                    wifiLightSwitch(position, deviceInfo);
                } else {
                    controlSwitch(position, deviceInfo);
                }
            }

            @Override
            public void onItemLongClick(int position) {
                DeviceInfo deviceInfo = mDataList.get(position);
                eventOnLongClick(deviceInfo, position);

            }
        });
    }

    /**
     * 检测授权CAMERA
     */
    private void cameraPermission(final DeviceInfo deviceInfo) {

        // RxPermissions emits true once CAMERA is granted, and only then is CameraMainActivity
        // started. A denial only shows the rationale toast.
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            start2Activity(CameraMainActivity.class, deviceInfo);
                        } else {
                            Tip.showToast(mContext, R.string.permission_rationale);
                        }
                    }
                });
    }

    /**
     * 设备WIFI开关
     */
    private void wifiLightSwitch(final int position, final DeviceInfo info) {
        // Value 1 becomes 0 and any other value becomes 1. Example: 0 gives 1, 2 gives 1.
        int mas = info.getWifiLightInfo().getData().getSwitchx();
        mas = mas == 1 ? 0 : 1;
        final int change = mas;
        WifiLightInfo wifiLightInfo = info.getWifiLightInfo();
        // setEffect(0) changes the object held in mDataList before the request is sent, whatever
        // the reply turns out to be.
        wifiLightInfo.getData().setEffect(0);
        RequestClient.wifiLightControlSwitch(mContext, wifiLightInfo, mas, new RequestCallback<JSONObject>(true, false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, true, response)) {
                    // The local switch value changes only on a successful reply. onFinish redraws
                    // either way, so a failure shows the old state again.
                    info.getWifiLightInfo().getData().setSwitchx(change);
                    mDataList.set(position, info);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                adapter.setDataList(mDataList);
            }
        });
    }

    /**
     * 设备插座开关
     */
    public void controlSwitch(final int position, final DeviceInfo deviceInfo) {
        // An empty channel list returns with no request and no redraw.
        int size = deviceInfo.getPowerPlugInfo().getSwitchX().size();
        if (size == 0) {
            return;
        }
        // Channel 0 decides the target. Example: [1,0] sends 0 for channel 0, and a success then
        // sets every channel to 0.
        int mas = deviceInfo.getPowerPlugInfo().getSwitchX().get(0) == 1 ? 0 : 1;
        state = mas;
                // Local UDP is used only when both isUdpControl and isRound are true. Otherwise
                // the toggle goes through RequestClient.
                if (deviceInfo.isUdpControl() && deviceInfo.isRound()){
                    UdpUtilsControl.controlSwitch(deviceInfo.getSn(),0,mas, deviceInfo.getLocalIp(), new UdpUtilsControlListener() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            // The reply is handed to mHandler, so controlSwitchSuccess runs on the
                            // handler's looper rather than inside the listener call. arg1 carries
                            // state and arg2 the row position.
                            Message message = Message.obtain();
                            message.what = UDP_CONTROL_MAIN;
                            message.obj = deviceInfo;
                            message.arg1 = state;
                            message.arg2 = position;
                            temResponse = object;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onError() {
                            // A UDP error only redraws from mDataList, which the toggle did not
                            // change.
                            adapter.setDataList(mDataList);
                        }
                    });
                }else {
                    RequestClient.controlSwitch(mContext, deviceInfo.getSn(), 0, mas, new RequestCallback<JSONObject>(false, true) {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Passes the state field as it stands when the reply arrives.
                            controlSwitchSuccess(response,deviceInfo,position,state);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            adapter.setDataList(mDataList);
                        }
                    });
                }
    }
    /**
     * Applies a plug toggle only when the reply's code is 200, setting every channel to state.
     * Example: [1,1,0] with state 0 gives [0,0,0]. A reply without code throws JSONException,
     * which is printed, and nothing changes.
     */
    private void controlSwitchSuccess(JSONObject jsonObject, DeviceInfo deviceInfo, int position, int state){
        try {
            if (jsonObject.getInt("code") == 200) {
                int size = deviceInfo.getPowerPlugInfo().getSwitchX().size();
                for (int i = 0; i < size; i++) {
                    deviceInfo.getPowerPlugInfo().getSwitchX().set(i, state);
                }
                mDataList.set(position, deviceInfo);
                adapter.setDataList(mDataList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void DeviceOffline() {
        Tip.showToast(mContext, R.string.device_off_line);
    }

    /**
     * Opens a device screen with the DeviceInfo under esi_Device_Info, expecting a result under
     * REQUEST_FRAGMENT_CODE.
     */
    private void start2Activity(Class<?> cls, DeviceInfo deviceInfo) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        bundle.putSerializable("esi_Device_Info", deviceInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_FRAGMENT_CODE);
        StaticUtils.enterAnimation(mContext);
    }

    /**
     * Unlike start2Activity, this uses plain startActivity, adds the WifiLightInfo under
     * wifi_light_info, and runs the enter animation before starting.
     */
    private void startLightActivity(Class<?> cls, WifiLightInfo wifiLightInfo, DeviceInfo deviceInfo) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        bundle.putSerializable("esi_Device_Info", deviceInfo);
        bundle.putSerializable("wifi_light_info", wifiLightInfo);
        intent.putExtras(bundle);
        StaticUtils.enterAnimation(mContext);
        startActivity(intent);
    }

    /**
     * 操作按钮长按事件
     *
     * @param position   设备在列表中的位置
     * @param deviceInfo 设备信息
     */
    private void eventOnLongClick(final DeviceInfo deviceInfo, final int position) {
        new ActionSheetDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .addSheetItem(getResources().getString(R.string.settings), ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> {
                            // Settings reads the row again at click time. Delete below uses the
                            // DeviceInfo captured at the long press.
                            DeviceInfo deviceInfoChild = mDataList.get(position);
                            if (deviceInfoChild.getLine() == 0) {
                                DeviceOffline();
                            } else {
                                int deviceType = deviceInfoChild.getDeviceType();
                                if (deviceType == DeviceType.SENSOR) {
                                    start2Activity(SensorDeviceSettingActivity.class, deviceInfoChild);
                                } else if (deviceType == DeviceType.MELODY_LIGHT) {
                                    start2Activity(MelodyLightDeviceSettingActivity.class, deviceInfoChild);
                                } else if (deviceType == DeviceType.CAMERA) {
                                    start2Activity(CameraDeviceSettingActivity.class, deviceInfoChild);
                                } else if (DeviceUtil.Companion.isSmartBulb(deviceType)) {
                                    start2Activity(WifilightSettingActivity.class, deviceInfoChild);
                                } else {
                                    StaticUtils.setIconName(mContext, deviceInfoChild);
                                    start2Activity(PowerPlugDeviceSettingActivity.class, deviceInfoChild);
                                }
                            }
                        })
                .addSheetItem(getResources().getString(R.string.delete),  ContextCompat.getColor(mContext, R.color.colorMain),
                        which -> {
                            String sn = deviceInfo.getSn();
                            // Only cameras pass their sak. Every other type sends an empty string,
                            // and both use type 2.
                            if (DeviceUtil.Companion.getDeviceType(sn) == DeviceType.CAMERA) {
                                restDevice(mContext, sn, 2, deviceInfo.getSak(), position);
                            } else {
                                restDevice(mContext, sn, 2, "", position);
                            }
                        }).show();
    }

    /**
     * 确认后重置并删除设备
     *
     * @param mContext 当前上下文
     * @param sn       设备序列号
     * @param type     方式
     * @param sak      摄像头设备的sak
     * @param position 设备在列表中的位置
     */
    public void restDevice(final Activity mContext, final String sn, final int type, final String sak, final int position) {
        // The mContext parameter shadows the field: the dialog is built on the field through this,
        // while the reset request uses the parameter.
        builder = new CustomDialog.Builder(this.mContext);
        builder.setMessage(R.string.factory_reset_hint);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            // The request runs only after OK. ResetDeviceCallback receives this fragment, the type
            // and the list position.
            RequestClient.restDevice(mContext, sn, type, sak, new ResetDeviceCallback(this, mContext, type, position));
        });
        builder.setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Returns the sn of each device whose type equals type and whose line is 1, in list order.
     * Example: types/lines (201,1,"A"), (201,0,"B"), (5,1,"C") with type 201 give ["A"]. An empty
     * list gives an empty array.
     */
    protected String[] ListToStringArrayLine(List<DeviceInfo> devices, int type) {
        List<String> sn_list = new ArrayList<>();
        if (devices.size() > 0) {
            for (int i = 0, len = devices.size(); i < len; i++) {
                if (devices.get(i).getDeviceType() == type && devices.get(i).getLine() == 1) {
                    sn_list.add(devices.get(i).getSn());
                }
            }
        } else {
            return new String[0];
        }
        return sn_list.toArray(new String[sn_list.size()]);
    }


    /**
     * Same filter for online SMART_BULB and SMART_STRIP devices together.
     */
    private String[] WifiLightListToStringArray(List<DeviceInfo> devices) {
        List<String> sn_list = new ArrayList<>();
        if (devices.size() > 0) {
            for (DeviceInfo deviceInfo : devices) {
                if (deviceInfo.getDeviceType() == DeviceType.SMART_BULB || deviceInfo.getDeviceType() == DeviceType.SMART_STRIP) {
                    if (deviceInfo.getLine() == 1) {
                        sn_list.add(deviceInfo.getSn());
                    }
                }
            }
        } else {
            return new String[0];
        }
        return sn_list.toArray(new String[sn_list.size()]);
    }

    /**
     * Request code for the device screens opened by start2Activity.
     */
    private final int REQUEST_FRAGMENT_CODE = 0x65;

    final private int GET_USER_AVATAR_OK = 0x7b;
    final private int GET_DEVICE_SIGNAL = 0x7c;
    public final int UDP_CONTROL_MAIN = 0x7e;
    public final int UDP_WATT_MAIN = 0x7f;

    /**
     * The callback returns false, so Handler falls through to its own handleMessage, which does
     * nothing for a plain Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String imagePath;
            switch (msg.what) {
                case GET_USER_AVATAR_OK:
                    imagePath = (String) msg.obj;
                    // Only records the path on mUserInfo. The ImageView is not changed here.
                    mUserInfo.setUserIcon(imagePath);
                    break;
                case 222:
                    ((MainFragmentActivity) mContext).setDeviceListListener(DevicesFragment.this);
                    manualGetDeviceList();
                    break;
                case UDP_CONTROL_MAIN:
                    // Uses temResponse, which the UDP listener set just before sending this
                    // message.
                    controlSwitchSuccess(temResponse,(DeviceInfo)msg.obj,msg.arg2,msg.arg1);
                    break;
            }
            return false;
        }
    });

    private void manualGetDeviceList() {
        if (mSwipeRefresh != null) {
            // The spinner is turned on through post, while onRefresh is called at once without
            // waiting for it. The null check skips both when the view is not bound.
            mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
            onRefresh();
        }
    }

    /**
     * INVISIBLE keeps the header's space in the layout. Nothing changes while the activity is
     * finishing.
     */
    final void visibility() {
        if (!mContext.isFinishing()) {
            if (temRl != null) {
                temRl.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateSensorInfo(List<SensorDetailsInfo> list) {
        if (mPressure != null) {
            double value;
            // The header is made visible before the loop, even when no item matches. IDs 1, 2 and
            // 6 are formatted as °C, % and mbar, and other IDs are ignored. Example: 23.46 with ID
            // 1 shows "23.5℃", and "%%" prints one literal %.
            temRl.setVisibility(View.VISIBLE);
            //显示传感器的温度、湿度和气压
            for (SensorDetailsInfo info : list) {
                value = info.getData();
                if (info.getFirstTowID() == 1) {
                    mTemperature.setText(StaticUtils.changeFontSize(14, String.format(Locale.getDefault(), "%.1f℃", value), 1,mContext));
                }
                if (info.getFirstTowID() == 2) {
                    mHumidity.setText(StaticUtils.changeFontSize(14, String.format(Locale.getDefault(), "%.1f%%", value), 1,mContext));
                }
                if (info.getFirstTowID() == 6) {
                    mPressure.setText(StaticUtils.changeFontSize(14, String.format(Locale.getDefault(), "%.1fmbar", value), 4,mContext));
                }
            }
        }
    }

    private void getImage(String imageName, String downloadURi, String filePathName) {
        // Fetches the image as an InputStream, and FileUtil.loadIcon stores it under filePathName.
        // On success, imageName goes to the handler as GET_USER_AVATAR_OK. A missing file or a
        // request error shows ic_launcher instead.
        RequestClient.postRequest(mContext, downloadURi, new RequestCallback<InputStream>(false) {
            @Override
            public void onResponse(InputStream response) throws JSONException {
                FileUtil.loadIcon(new DisplayImageListener() {
                    @Override
                    public void setImage() {
                        Message msg = Message.obtain();
                        msg.obj = imageName;
                        msg.what = GET_USER_AVATAR_OK;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void fileNotFount() {
                        ILogger.d("文件未找到");
                        mHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                    }
                }, response, filePathName);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            }
        });
    }

    /**
     * Event 事件总线
     *
     * @param eventBusMessage 事件携带信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventBusMessage eventBusMessage) {
        // MODIFY_PHOTO_CODE carries a file path that is decoded into the avatar drawable. If the
        // file is missing, the stack trace is only printed.
        if (eventBusMessage.getCode() == EventBusCode.MODIFY_PHOTO_CODE) {
            try {
                mHeadPortrait.setImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.streamToBitmap((String) eventBusMessage.getData()), getResources()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else if (eventBusMessage.getCode() == 100){
            // Code 100 redraws from the activity's getDeviceInfos but leaves mDataList as it was,
            // so row callbacks still index the list from the last setDevices.
            adapter.setDataList(((MainFragmentActivity) mContext).getDeviceInfos());
        }
    }

}
