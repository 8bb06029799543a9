/*
 * Runs the add-device search screen. It reads the router credentials and the device identity from
 * the launching intent, then starts a three-minute countdown whose constructor also begins
 * binding, EasyLink broadcasting or a UDP listener for new devices. The device then moves through
 * binding, optional router-mode setup and server polling, mostly by posting messages to mHandler.
 * The handler's cases call the network methods, and those methods post the next message or a
 * delayed retry of themselves. Server redirects and login failures loop through RE_LOGIN,
 * queryLoginKey, querySlaveServerAddress and LoginServer before polling resumes with QUERY. The
 * page closes through cancelActivity on success, on failure or when the countdown runs out, and a
 * device with old firmware found over UDP is first flashed by the nested UpdateFirmware class.
 */
package com.belrifen.home.activity.addNetwork;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.bean.SlaveServerInfo;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.UdpDataCallBackListener;
import com.belrifen.home.listener.UdpUtilsControlListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.net.UdpUtilsControl;
import com.belrifen.home.service.PassRouterUpgradeUdp;
import com.belrifen.home.service.UpdatePlugThreadSmartLink;
import com.belrifen.home.tool.CountDownTimer;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.PlaySongProgressSeekBar;
import com.belrifen.home.view.RippleBackgroundView;
import com.belrifen.home.view.SearchProgressView;
import com.belrifen.home.view.step.StepBean;
import com.belrifen.home.view.step.StepView;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加网搜索页
 *
 */
public class SearchDeviceActivity extends BaseActivity {
    /**
     * Countdown length in milliseconds, 3 × 60 × 1000 = 180000; onTick divides by it to turn the
     * remaining time into a percentage.
     */
    private static final long THREE_MINUTES = 3 * 60 * 1000;

    /**
     * Router credentials come from the intent extras "SSId", "wifi_pwd" and "security"; they feed
     * EasyLink and the router work-mode request.
     */
    private String mSSId = "";
    private String mWifi_Pwd = "";
    private int mSecurity = 0;


    SearchProgressView mSearchView;
    ImageView mCenterImage;
    private AnimationDrawable animDrawable;

    private MyCount myCount;
    RippleBackgroundView mRippleBackgroundView;
    boolean isSuccess = false;

    protected Handler mViewHandler = new Handler();
    /**
     * Last percentage of the countdown still remaining, as passed to mSearchView.setAngle.
     */
    float time = 0f;

    public String mUserId = "";

    /**
     * Step description strings, indexed by the same position that setStepView receives, 0 to 2.
     */
    private int[] mJoinStep = new int[]{R.string.joinStep_1, R.string.joinStep_2, R.string.joinStep_3};

    private String mSn = "";
    private String mUrl = "";

    private CustomDialog customDialog;

    private ISmartLinker mMsl;
    List<StepBean> mStepBeanList = new ArrayList<>();
    StepView mStepView;
    TextView mstepDescription;
    private List<DeviceInfo> mExistDeviceInfo = new ArrayList<>();

    WifiManager.MulticastLock lock;
    private int mAddNetType;//3.摄像头
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp;
    /**
     * Set once a firmware update has been scheduled, so repeated UDP sightings of the device do
     * not start a second one; cleared when the update ends.
     */
    private boolean isUpdate = false;
    /**
     * Firmware version string, first taken from the DEVICE_VER_KEY extra and later from the UDP
     * reply. The handler parses it as a float, so it must hold a number whenever BING_ACCOUNT,
     * SET_WIFI_WORK_MODE or message 1 runs.
     */
    private String ver;
    private int mDeviceType;
    private EasylinkP2P elp2p;
    /**
     * Serial saved on bind success and sent with the UDP work-mode request.
     */
    private String apSn;

    UpdateFirmware mUpdateFirmware;
    TextView mUpdateProgressTv;
    PlaySongProgressSeekBar mUpdateSeedBar;
    RelativeLayout mUpdateRl;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_search_device);
    }

    @Override
    protected void inits() {
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = mWifiManager.createMulticastLock("test wifi");
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Extras must be read before the countdown is built, because the MyCount constructor
        // branches on mAddNetType and isApAddNet and may bind with mUrl and ver right away.
        initBundleData();
        // Three step entries: the first starts in state 0, shown as in progress, and the rest
        // start in -1 until setStepView advances them.
        for (int i = 0; i < 3; i++) {
            mStepBeanList.add(new StepBean(i == 0 ? 0 : -1));
        }
        mStepView.setStepViewTexts(mStepBeanList)
                .setStepsViewIndicatorCompletedLineColor(getResources().getColor(R.color.colorMain))
                .setStepsViewIndicatorUnCompletedLineColor(getResources().getColor(R.color.gray))
                .setStepsViewProcessingTextColor(getResources().getColor(R.color.colorMain))
                .setStepViewComplectedTextColor(getResources().getColor(R.color.colorWhite))
                .setStepViewUnComplectedTextColor(getResources().getColor(R.color.gray))
                .setStepsViewIndicatorCompleteIcon(getResources().getDrawable(R.drawable.ic_check));
        mSearchView.setScale(mSearchView.getLayoutParams().width, mSearchView.getLayoutParams().height);
        mCenterImage.setBackgroundResource(R.drawable.wifi_list_slow_anim);
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();
        // The constructor itself starts the animations and the discovery path, so animDrawable and
        // the step list must already be set up here.
        myCount = new MyCount(THREE_MINUTES, 1000);
        myCount.start();

        mUserId = BelrifenData.getInstance().getUserId(mContext);

        // A Wi-Fi password equal to this literal goes straight to the failure page. The call
        // depends on the countdown constructor above having created mPassRouterUpgradeUdp, which
        // cancelActivity destroys without a null check.
        if (mWifi_Pwd.equals("belrifen")) cancelActivity(ConnectFailureActivity.class, null);
    }

    /**
     * 读取传入的参数
     */
    private void initBundleData() {

        // getExtras() is used without a null check, so the launching intent must carry extras.
        Bundle extras = getIntent().getExtras();
        mSSId = extras.getString("SSId");
        mWifi_Pwd = extras.getString("wifi_pwd");
        mSecurity = extras.getInt("security");
        mUrl = extras.getString(DEVICE_URL_KEY);
        // Camera launches, with isCamera true, take their serial from the stored "camera_SN"
        // preference and fix add-net type 3 and device type 401. Every other launch derives both
        // values from the "sn" extra.
        if (!getIntent().getBooleanExtra("isCamera", false)) {
            mSn = extras.getString("sn");
            mAddNetType = DeviceUtil.Companion.getDeviceAddNetType(mSn);
            mDeviceType = DeviceUtil.Companion.getDeviceType(mSn);
        } else {
            mAddNetType = 3;
            mSn = (String) Preferences.getParam(mContext, "camera_SN", "");
            mDeviceType = 401;
        }
        isApAddNet = getIntent().getBooleanExtra("ap", false);
        ver = extras.getString(DEVICE_VER_KEY);
        ILogger.d(mSn + "==sn===" + mSSId + "==ver==" + ver + "  mAddNetType===" + mAddNetType);
    }


    /**
     * 开始smartlink加入路由
     */
    private void startSmartLink() {
        try {
            ILogger.d("SmartLink----加网");
            mMsl.start(SearchDeviceActivity.this, mWifi_Pwd, mSSId);
        } catch (Exception e) {
            ILogger.d("SmartLink----加网异常");
            e.printStackTrace();
        }
        mMsl.setOnSmartLinkListener(new OnSmartLinkListener() {
            @Override
            public void onLinked(SmartLinkedModule smartLinkedModule) {
                ILogger.d("SmartLink----onLinked");
            }

            @Override
            public void onCompleted() {
                ILogger.d("SmartLink----onCompleted");

            }

            @Override
            public void onTimeOut() {
                ILogger.d("SmartLink-----onTimeOut");

            }
        });
    }

    /**
     * Broadcasts the SSID and password over EasyLink with runSecond and sleeptime both 50. Its
     * callbacks only log, so finding the device afterwards depends on the UDP listener started in
     * MyCount.
     */
    private void startEasylink() {
        elp2p = new EasylinkP2P(mContext);
        EasyLinkParams params = new EasyLinkParams();
        params.ssid = mSSId;
        params.password = mWifi_Pwd;
        params.runSecond = 50;
        params.sleeptime = 50;
        try {
            elp2p.startEasyLink(params, new EasyLinkCallBack() {
                @Override
                public void onSuccess(int code, String msg) {
                    ILogger.d("EasyLink广播包播发送成功===" + code + "--" + msg);
                }

                @Override
                public void onFailure(int code, String msg) {
                    ILogger.d("EasyLink广播包播发送失败===" + code + "------" + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置步骤view
     */

    public void setStepView(int position) {
        // Marks the given position as done (state 1) and the next entry, if any, as in progress
        // (state 0), then redraws and shows that step's text. Example: position 1 sets entry 1 to
        // 1 and entry 2 to 0; position 2 equals size 3 - 1, so only entry 2 changes.
        if (mSearchView != null) {
            int size = mStepBeanList.size() - 1;
            mStepBeanList.get(position).setState(1);
            if (position < size)
                mStepBeanList.get(position + 1).setState(0);
            mStepView.setStepViewTexts(mStepBeanList);
            mstepDescription.setText(getString(mJoinStep[position]));
        }
    }

    /**
     * Countdown whose construction also starts the whole search: animations, the first step, one
     * of three add-net paths and the UDP device listener. Each tick updates the ring, and expiry
     * reports failure.
     */
    private class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mRippleBackgroundView.startRippleAnimation();

            animDrawable.start();
            setStepView(0);
            // Type 0 or AP mode binds at once with the url and version from the intent. Type 3
            // reloads the stored camera serial. Every other type broadcasts the credentials by
            // EasyLink and waits for a UDP sighting.
            if (mAddNetType == 0 || isApAddNet) {
                if (mHandler != null) mHandler.sendEmptyMessage(BING_ACCOUNT);
            } else if (mAddNetType == 3) {
                mSn = (String) Preferences.getParam(mContext, "camera_SN", "");
                mExistDeviceInfo = new ArrayList<>();
            } else {
                startEasylink();
            }
            // The UDP listener is built only once, with a 5000 argument, but start(5000) runs on
            // every construction.
            if (mPassRouterUpgradeUdp == null) {
                lock.acquire();
                lock.release();
                mPassRouterUpgradeUdp = new PassRouterUpgradeUdp(new UdpDataCallBackListener() {
                    @Override
                    public void callUdpData(List<UdpDeviceInfo> udpDeviceInfo) {
                        ILogger.e("加网广播到的设备", new Object[0]);
                        if (udpDeviceInfo != null) {
                            E:
                            for (UdpDeviceInfo info : udpDeviceInfo) {
                                String sn = info.getSn();
                                int type = DeviceUtil.Companion.getDeviceType(sn);
                                // Only replies with an empty regid are considered. A camera must
                                // match the expected serial exactly, while any other type is
                                // skipped when its serial equals mSn. A remaining device is
                                // accepted if it is a smart bulb or has type mDeviceType.
                                if (TextUtils.isEmpty(info.getRegid())) {
                                    if (type == DeviceType.CAMERA) {
                                        if (!sn.equals(mSn)) continue;

                                    } else {
                                        if (sn.equals(mSn)) continue;
                                    }
                                    ILogger.d("加网设备的类型" + type + "   " + mDeviceType);
                                    if (DeviceUtil.Companion.isSmartBulb(type) || type == mDeviceType) {
                                        // The first accepted device goes to the handler as message
                                        // 1, and listening stops: SmartLink is halted, pending
                                        // message 274 is removed and the UDP listener is
                                        // destroyed. break E then leaves the loop, so at most one
                                        // device is posted per batch.
                                        Message message = Message.obtain();
                                        message.obj = info;
                                        ILogger.d("加网的设备====" + info.toString());
                                        message.what = 1;
                                        if (mHandler != null) mHandler.sendMessage(message);
                                        if (mMsl != null) {
                                            mMsl.setOnSmartLinkListener(null);
                                            mMsl.stop();
                                        }
                                        if (mHandler != null) mHandler.removeMessages(274);
                                        if (mPassRouterUpgradeUdp != null)
                                            mPassRouterUpgradeUdp.onDestroy();
                                    } else {
                                        continue;
                                    }
                                    break E;
                                }
                            }
                        }
                    }


                    @Override
                    public void socketException() {

                    }
                }, 5000, mContext);
            }
            mPassRouterUpgradeUdp.start(5000);
        }

        @Override
        public void onTick(long l) {
            if (!isSuccess) {
                if (mSearchView != null) {
                    // Converts milliseconds left into percent left. For example, 90000 ms gives
                    // 90000 × 100 / 180000 = 50, so the ring shrinks from 100 toward 0.
                    time = (l * 100f) / THREE_MINUTES;
                    mSearchView.setAngle(time);
                }
            }
        }

        @Override
        public void onFinish() {
            // 101 is QUERY_FAILURE, so running out of time opens the failure page.
            if (mHandler != null) mHandler.sendEmptyMessage(101);
        }
    }


    /**
     * 取消倒计时和smartlink
     */
    private void cancelCountDown() {
        // Stops both animations, the countdown and SmartLink. Each part is null-checked, so this
        // can run again from onDestroy after cancelActivity has already run it.
        if (animDrawable != null)
            if (animDrawable.isRunning()) animDrawable.stop();
        if (mRippleBackgroundView != null) mRippleBackgroundView.stopRippleAnimation();
        if (myCount != null) {
            myCount.cancel();
        }
        if (mMsl != null) {
            mMsl.setOnSmartLinkListener(null);
            mMsl.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a back-press dialog that is still open when the page returns to the foreground.
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();//取消倒计时
        // With mHandler cleared, the null check in every network callback skips scheduling further
        // steps once the page is gone.
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * Message codes for mHandler; QUERY_FAILURE shares the value 101 with the countdown's onFinish
     * message.
     */
    public static final int QUERY = 100;
    public static final int RE_LOGIN = 103;
    public static final int QUERY_SUCCESS = 102;
    public static final int QUERY_FAILURE = 101;
    public final int BING_ACCOUNT = 104;
    public final int SET_WIFI_WORK_MODE = 105;

    /**
     * True for AP-mode adding. Like mAddNetType 0, it makes MyCount bind immediately and makes
     * bind success switch the device to router mode.
     */
    private boolean isApAddNet;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Drops duplicate sightings still queued, then takes the url, version and
                    // serial from the UDP reply, overwriting the values from the intent.
                    mHandler.removeMessages(1);
                    UdpDeviceInfo deviceInfo = (UdpDeviceInfo) msg.obj;
                    mUrl = deviceInfo.getUrl();
                    ver = deviceInfo.getVer();
                    mSn = deviceInfo.getSn();
                    int sType = DeviceUtil.Companion.getDeviceType(mSn);
                    // The version is parsed as a float here; cameras bind whatever its value.
                    Float ver = Float.valueOf(SearchDeviceActivity.this.ver);
                    if (sType == DeviceType.CAMERA) {
                        bindPlugDeviceServer(mContext, ver, deviceInfo.getUrl(), mSn);
                    } else {

                        // Non-camera firmware at version 2.2 or below is flashed first. The update
                        // is scheduled once, 5000 ms later and guarded by isUpdate, and binding is
                        // skipped for this message.
                        if (ver <= 2.2f) {
                            if (!isUpdate) {
                                isUpdate = true;
                                if (mHandler != null) {
                                    mHandler.postDelayed(() -> {
                                        mUpdateFirmware = new UpdateFirmware(mSn, mUrl, mUpdateSeedBar, mUpdateProgressTv, mUpdateRl);
                                        mUpdateFirmware.update();
                                        setStepView(0);

                                    }, 5000);

                                }
                            }
                            return false;
                        }
                        bindPlugDeviceServer(mContext, ver, deviceInfo.getUrl(), mSn);
                    }

                    break;
                }
                case QUERY:
                    ILogger.d("查询数据。。。。。。。。。。");
                    querySingleDevice(mContext, mSn);
                    break;
                // BING_ACCOUNT and SET_WIFI_WORK_MODE read the current mUrl, mSn and ver fields,
                // which lets a delayed retry repeat a request without carrying its arguments.
                case BING_ACCOUNT:
                    bindPlugDeviceServer(mContext, Float.parseFloat(ver), mUrl, mSn);
                    break;
                case SET_WIFI_WORK_MODE:
                    setApWifiWorkMode(mContext, mSSId, mWifi_Pwd, mSecurity, Float.parseFloat(ver));
                    break;
                case QUERY_FAILURE:
                    ILogger.d("查询失败。。。。。。。。。。");
                    // The isFinishing checks keep a late result from opening a second result page.
                    if (!mContext.isFinishing()) cancelActivity(ConnectFailureActivity.class, null);
                    break;
                case QUERY_SUCCESS:
                    ILogger.d("查询成功。。。。。。。。。。");
                    if (!mContext.isFinishing())
                        cancelActivity(ConnectSuccessActivity.class, (DeviceInfo) msg.obj);
                    break;
                // Re-login starts from a fresh login key for the stored account, and a successful
                // login posts QUERY again.
                case RE_LOGIN:
                    queryLoginKey(SearchDeviceActivity.this, BelrifenData.getInstance().getAccount(mContext));
                    break;
            }
            return false;
        }
    });

    /**
     * 绑定账号
     */
    private void bindPlugDeviceServer(final Activity context, float ver, String url,
                                      final String sn) {
        // Version 5.0 and above, or add type 3, binds over UDP to mUrl. Older devices bind through
        // the HTTP RequestClient with the url argument. In both paths code 200 moves to step 1 and
        // calls bindPlugDeviceServerSuccess, and code 401 reports failure.
        final String userId = BelrifenData.getInstance().getUserId(context);

        if (ver >= 5.0f || mAddNetType == 3) {
            UdpUtilsControl.bindDeviceId(sn, userId, mUrl, new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    // The UDP reply is handled on the UI thread because it updates the step view.
                    // Codes other than 200 and 401 end this attempt without a retry.
                    runOnUiThread(() -> {
                        int code = object.optInt("code");
                        if (code == 200) {
                            setStepView(1);
                            bindPlugDeviceServerSuccess(sn);
                        } else if (code == 401) if (mHandler != null)
                            mHandler.sendEmptyMessage(QUERY_FAILURE);
                    });
                }

                @Override
                public void onError() {
                    // A UDP error calls this method again at once with the same arguments.
                    bindPlugDeviceServer(context, ver, url, sn);
                }

            });

        } else
            RequestClient.bindPlugDeviceServer(context, userId, url, new RequestCallback<JSONObject>(false, false) {

                @Override
                public void onResponse(JSONObject response) {
                    if (JSONParseUtils.isSuccessRequest(context, response)) {
                        int code = response.optInt("code");
                        if (code == 200) {
                            setStepView(1);
                            bindPlugDeviceServerSuccess(sn);
                        } else if (code == 401) if (mHandler != null)
                            mHandler.sendEmptyMessage(QUERY_FAILURE);
                    } else {
                        ILogger.d("绑定账号失败......");
                        // An unsuccessful HTTP reply retries through BING_ACCOUNT after 3000 ms,
                        // which binds again from the mUrl and mSn fields.
                        if (mHandler != null) mHandler.sendEmptyMessageDelayed(BING_ACCOUNT, 3000);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    ILogger.d("绑定账号失败......");
                    if (mHandler != null) mHandler.sendEmptyMessageDelayed(BING_ACCOUNT, 3000);
                }
            });
    }

    private void bindPlugDeviceServerSuccess(String sn) {
        ILogger.d("绑定账号成功......");
        // Discovery stops once the device is bound.
        mPassRouterUpgradeUdp.onDestroy();
        int type = DeviceUtil.Companion.getDeviceType(sn);
        if (DeviceUtil.Companion.isAllPower(type)) {
            // Stored socket names are cleared for power devices. c is 5 for a power strip and 3
            // otherwise, and i runs from 0 to c, so the keys sn+"1name" through sn+"6name", or
            // through sn+"4name", are removed.
            int c = type == DeviceType.POWER_STRIP ? 5 : 3;
            for (int i = 0; i <= c; i++) {
                Preferences.removeParam(mContext, sn + (i + 1) + "name");
            }
        }
        // AP or type 0 devices switch to router mode next. apSn is assigned after posting, which
        // works when this runs on the handler's thread, since the message is handled only after
        // this method returns. Other devices start polling the server after 5000 ms.
        if (mAddNetType == 0 || isApAddNet) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(SET_WIFI_WORK_MODE);
                apSn = sn;
            }
        } else if (mHandler != null) mHandler.sendEmptyMessageDelayed(QUERY, 5000);
    }

    /**
     * 设置设备wifi 为router模式
     *
     *
     * @param context   上下文context
     * @param securtiy  加密方式
     */
    public void setApWifiWorkMode(final Activity context, String ssid, String password, int securtiy, float sVer) {
        // Sends the router SSID and password to the device. Version 5.0 and above, or type 3, uses
        // UDP to mUrl with apSn and a fixed 0 argument; otherwise HTTP is used, and the security
        // value is sent too. Success waits 15000 ms before the first QUERY, and any failure
        // retries after 4000 ms.
        if (sVer >= 5.0f || mAddNetType == 3) {
            UdpUtilsControl.setWorkMode(mUrl, apSn, ssid, password, 0, new UdpUtilsControlListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    runOnUiThread(() -> {
                        int code = object.optInt("code");
                        if (code == 200) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessageDelayed(QUERY, 15000);
                        } else if (mHandler != null)
                            mHandler.sendEmptyMessageDelayed(SET_WIFI_WORK_MODE, 4000);
                    });
                }

                @Override
                public void onError() {
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(SET_WIFI_WORK_MODE, 4000);
                }
            });
        } else
            RequestClient.setWifiWorkMode(context, mUrl, ssid, password, securtiy, new RequestCallback<JSONObject>(false, false) {

                @Override
                public void onResponse(JSONObject response) throws JSONException {
                    if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                        ILogger.d("设置wifi模式成功......");
                        if (mHandler != null) mHandler.sendEmptyMessageDelayed(QUERY, 15000);
                    } else {
                        if (mHandler != null)
                            mHandler.sendEmptyMessageDelayed(SET_WIFI_WORK_MODE, 4000);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(SET_WIFI_WORK_MODE, 4000);
                }
            });
    }


    /**
     * 在主服务器查看设备
     *
     * @param context 上下文context
     * @param sn      sn标识
     */
    private void querySingleDevice(final Activity context, final String sn) {
        // Stops SmartLink, then asks the main server for the device and picks the next step from
        // the reply code.
        if (mMsl != null) {
            mMsl.setOnSmartLinkListener(null);
            mMsl.stop();
        }
        RequestClient.queryDeviceList(context, sn, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.optInt("code");
                    if (code == 200) {
                        String url = response.getJSONObject("data").getString("url");
                        // An empty url, or one equal to Config.SERVER_URL, is treated as the
                        // current server. Success needs the first listed device to have this
                        // serial and getLine() equal to 1; otherwise the query repeats after 3000
                        // ms.
                        if ("".equals(url) || Config.SERVER_URL.equals(url)) {
                            List<DeviceInfo> deviceList = JSONParseUtils.parseDeviceLists(response);
                            //绑定成功根据sn查询最新该设备state和line的值做进一步显示
                            if (deviceList != null && deviceList.size() > 0
                                    && deviceList.get(0).getSn().equals(sn) && deviceList.get(0).getLine() == 1) {
                                SearchDeviceActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            // Step 2 is drawn on the UI thread, and the success
                                            // message carrying the device follows 1500 ms later.
                                            setStepView(2);
                                    }
                                });
                                Message msg = Message.obtain();
                                msg.obj = deviceList.get(0);
                                msg.what = QUERY_SUCCESS;
                                if (mHandler != null)
                                    mHandler.sendMessageDelayed(msg, 1500);
                            } else if (mHandler != null)
                                mHandler.sendEmptyMessageDelayed(QUERY, 3000);
                        } else {
                            // A different url replaces Config.SERVER_URL in memory only, and login
                            // runs again after 5000 ms.
                            Config.SERVER_URL = url;
                            if (mHandler != null)
                                mHandler.sendEmptyMessageDelayed(RE_LOGIN, 5000);
                        }
                    } else if (code == 401) {
                        if (mHandler != null) mHandler.sendEmptyMessageDelayed(RE_LOGIN, 5000);
                    } else if (code == 201) {
                        // Code 201 also switches servers, but it stores the url under the account
                        // name and logs in again at once.
                        Config.SERVER_URL = response.getJSONObject("data").getString("url");
                        ILogger.d("url===" + Config.SERVER_URL);
                        Preferences.setParam(context, BelrifenData.getInstance().getAccount(mContext), Config.SERVER_URL);
                        if (mHandler != null) mHandler.sendEmptyMessage(RE_LOGIN);
                    } else if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(QUERY, 3000);
                } catch (JSONException e) {
                    // A JSON error here schedules nothing, so polling ends and only the
                    // countdown's expiry message can close the page.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (mHandler != null) mHandler.sendEmptyMessageDelayed(QUERY, 3000);
            }

        });
    }

    public static String DEVICE_URL_KEY = "deviceUrl";
    public static String DEVICE_VER_KEY = "deviceVER";


    /**
     * 获取账号key
     *
     * @param context  上下文
     * @param username 用户账号
     */
    private void queryLoginKey(final Activity context, final String username) {
        // Sets the global Config.isQueryLoginKey flag, then fetches a login key. Code 200 logs in
        // with the stored password and third-party flag. Code 401 clears the stored server for the
        // user and looks up a slave server. Any other code, or a request error, retries RE_LOGIN
        // after 3000 ms.
        Config.isQueryLoginKey = true;
        RequestClient.queryLoginKey(context, username, new RequestCallback<JSONObject>(false, false) {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject data = JSONParseUtils.getJSONObject(response, "data");
                        String key = JSONParseUtils.getString(data, "key");
                        String pwd = BelrifenData.getInstance().getPwd(context);
                        LoginServer(context, username, pwd, key, BelrifenData.getInstance().isThirdLogin(context));
                    } else if (code == 401) {
                        Preferences.setParam(context, username, "");
                        querySlaveServerAddress(context, username);
                    } else if (mHandler != null) mHandler.sendEmptyMessageDelayed(RE_LOGIN, 3000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (mHandler != null) mHandler.sendEmptyMessageDelayed(RE_LOGIN, 3000);
            }
        });
    }

    private void querySlaveServerAddress(final Activity context, final String username) {
        // Asks for a slave server with a fixed argument of 100. Code 200 stores the server url in
        // Config.SERVER_URL and the account preference, then fetches the login key again. Code 402
        // fails the add, code 201 fetches the key again with the url unchanged, and other codes
        // schedule nothing.
        RequestClient.querySlaveServerAddress(context, 100, username, new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                int code = JSONParseUtils.getInt(response, "code");
                if (code == 200) {
                    JSONObject jsonObject = response.optJSONObject("data");
                    SlaveServerInfo slaveServerInfo = new Gson().fromJson(jsonObject.toString(), SlaveServerInfo.class);
                    Config.SERVER_URL = slaveServerInfo.getUrl();
                    Preferences.setParam(mContext, BelrifenData.getInstance().getAccount(context), Config.SERVER_URL);
                    queryLoginKey(context, username);
                } else if (402 == code) {
                    if (mHandler != null) mHandler.sendEmptyMessage(QUERY_FAILURE);
                } else if (201 == code) {
                    queryLoginKey(context, username);
                }
            }
        });
    }

    /**
     * 授权登录服务器
     */
    private void LoginServer(Activity activity, String account, String pwd, String key, int
            thirdLogin) {
        // Logs in with the key and the push ids from MyApplication. Code 200 resumes polling with
        // QUERY immediately; anything else retries RE_LOGIN after 3000 ms.
        RequestClient.loginServer(activity, account, pwd, key,
                MyApplication.getInstance().getUserIdAndChannelId(), thirdLogin, new RequestCallback<JSONObject>(false, false) {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            int code = response.getInt("code");
                            if (code == 200) {
                                if (mHandler != null) mHandler.sendEmptyMessage(QUERY);
                            } else if (mHandler != null)
                                mHandler.sendEmptyMessageDelayed(RE_LOGIN, 3000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (mHandler != null) mHandler.sendEmptyMessageDelayed(RE_LOGIN, 3000);
                    }
                });
    }

    /**
     * 取消页面和定时器
     */
    private void cancelActivity(Class clazz, DeviceInfo deviceInfo) {
        // Stops every running part before leaving. It resets the ring, destroys the UDP listener,
        // removes all pending handler messages so no retry fires after the page closes, and
        // cancels the countdown.
        if (mSearchView != null) {
            mSearchView.setAngle(0);
        }
        mPassRouterUpgradeUdp.onDestroy();
        //移除所有msg
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        /**取消倒计时*/
        cancelCountDown();
        // A found device goes to the next page in a bundle as "esi_Device_Info"; otherwise only
        // the serial is passed, as "sn".
        if (deviceInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", deviceInfo);
            startActivity(clazz, bundle);
        } else {
            Intent data = new Intent();
            data.putExtra("sn", mSn);
            data.setClass(this, clazz);
            startActivity(data);
        }

        defaultFinish();
        StaticUtils.enterAnimation(this);
    }


    /**
     * 返回按钮，弹出对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by a confirmation dialog. Only its positive button
        // finishes the page, and onResume dismisses the dialog if it is still showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.search_prompt));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            customDialog = builder.create();
            customDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void setTitleBar() {

    }

    /**
     * Flashes firmware to an old device. The constructor shows the progress panel and cancels the
     * countdown. update() then loads the image, split into 1024-byte packets, and hands it to
     * UpdatePlugThreadSmartLink, whose callbacks report progress and then either restart the
     * countdown or report failure.
     */
    private class UpdateFirmware {
        private String mSn;
        private String mIp;
        private PlaySongProgressSeekBar mSeekBar;

        private TextView mTextView;
        private RelativeLayout mUpdateRl;
        private UpdatePlugThreadSmartLink updatePlugThreadSmartLink;
        private String updateText;
        /**
         * mLength is the packet count and mRemainder the size of the last partial packet;
         * getUpdatePackage sets both, and both are passed to the sender.
         */
        private int mLength = 0;
        private int mRemainder = 0;
        private int tmpData = 0;
        private byte[] buffer; //缓冲区
        /**
         * Seek-bar units per percent, equal to max / 100.
         */
        private float v;

        UpdateFirmware(String sn, String ip, PlaySongProgressSeekBar updateSeedBar, TextView updateProgressTv, RelativeLayout updateRl) {
            mSn = sn;
            mIp = ip;
            mSeekBar = updateSeedBar;
            mTextView = updateProgressTv;
            mUpdateRl = updateRl;
            mSeekBar.setTouchEvent(false);
            mUpdateRl.setVisibility(View.VISIBLE);
            updateText = getResources().getString(R.string.update);
            mTextView.setText(updateText + " 0 %");
            // The countdown is cancelled so it cannot expire during flashing; updateSuccess starts
            // it again.
            myCount.cancel();
        }

        public void onDestroy() {
            if (updatePlugThreadSmartLink != null) updatePlugThreadSmartLink.onDestroy();
        }

        public void update() {
            initData();
            updatePlugThreadSmartLink();
        }

        void initData() {
            // The firmware resource is chosen from the serial by Config.getUpdateFirmware.
            buffer = getUpdatePackage(Config.getUpdateFirmware(mSn), 1024);
            mUpdateSeedBar.setProgress(0);
            // Max is the packet count plus one, and v converts progress to percent. Example: 3
            // packets give max 4 and v 0.04, so a reported length of 2 shows 2 / 0.04 = 50 %.
            mUpdateSeedBar.setMax(mLength + 1);
            v = mUpdateSeedBar.getMax() / 100f;
        }

        void updatePlugThreadSmartLink() {
            // Sends the buffer to the device url held in mIp, together with the packet count, the
            // remainder and a fixed 980 argument.
            updatePlugThreadSmartLink = new UpdatePlugThreadSmartLink(mSn, buffer, mLength, mRemainder, mIp, 980);
            updatePlugThreadSmartLink.onSetUpdatePlugListener(new UpdatePlugThreadSmartLink.UpdatePlugListener() {
                @Override
                public void updating(int length) {
                    if (!isFinishing()) {
                        mSeekBar.setProgress(length);
                        int l = (int) (length / v);
                        String text = updateText + " " + l + " %";
                        mTextView.setText(text);
                    }
                }

                @Override
                public void updateSuccess(int length) {
                    if (!isFinishing()) {
                        // Success clears isUpdate, hides the panel and calls start() on the
                        // countdown again.
                        isUpdate = false;
                        mUpdateRl.setVisibility(View.INVISIBLE);
                        myCount.start();
                    }
                }

                @Override
                public void updateFailure() {
                    if (!isFinishing()) {
                        isUpdate = false;
                        mUpdateRl.setVisibility(View.INVISIBLE);
                        // A failed flash ends the add through the failure page.
                        if (mHandler != null) mHandler.sendEmptyMessage(QUERY_FAILURE);
                    }
                }
            });
        }

        /**
         * @param source       资源文件
         * @param splitPacking 分包长度
         */
        private byte[] getUpdatePackage(int source, int splitPacking) {
            InputStream inputStream = null;
            byte[] buffer = null;
            try {
                inputStream = getResources().openRawResource(source);
                // A length that is not a multiple of the packet size is padded up to a multiple of
                // 4 bytes and counted as one extra packet. Example: 2049 bytes give remainder 1
                // and padding 3, so the remainder becomes 4, the length 2052 and the count 2052 /
                // 1024 + 1 = 3; 2048 bytes give exactly 2 packets.
                int length = inputStream.available();
                mRemainder = length % splitPacking;
                ILogger.d(mRemainder + "====" + length);
                if (mRemainder == 0) {
                    mLength = length / splitPacking;
                } else {
                    int rem = length % 4;
                    ILogger.d(rem + "==计算前==" + mLength);
                    if (rem > 0) {
                        // 补齐到4字节对齐
                        int set = 4 - rem;
                        mRemainder += set;
                        length += set;
                    }
                    mLength = (length / splitPacking) + 1;
                    ILogger.d("计算后==" + mLength);
                }
                // The buffer takes the padded length, and Java zero-fills new arrays, so the pad
                // bytes are zero after the read.
                buffer = new byte[length];
                ILogger.d("read==" + inputStream.read(buffer) + "===length==" + mLength);
            } catch (Exception e) {
                // On an exception the trace is printed and whatever buffer exists, possibly null,
                // is returned.
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return buffer;
        }
    }

}
