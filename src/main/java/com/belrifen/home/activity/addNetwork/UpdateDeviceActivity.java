/*
 * Sends a firmware image, read from a raw resource chosen by the device serial, to the device in
 * fixed-size packets and shows progress on a round bar. onCreate reads serial, IP and name from
 * the extras, sets the packet size, splits the image into mLength packets with a padded remainder,
 * and starts an UpdatePlugThreadSmartLink whose listener updates the bar and button. mark holds
 * the outcome that onClick acts on: 0 while sending, 1 after success, 2 after failure, when a tap
 * restarts the transfer.
 */
package com.belrifen.home.activity.addNetwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.lib.Config;
import com.belrifen.home.service.UpdatePlugThreadSmartLink;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.RoundProgressBar;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceActivity extends BaseActivity {

    RoundProgressBar roundProgressbar;
    TextView deviceNameTv;
    TextView updateDeviceNextBtn;

    /**
     * The launching activity receives this only on success; SwitchConnectActivity checks for 888.
     */
    public static final int UPDATE_DEVICE_RESULT_CODE = 888;
    public static final int UPDATE_DEVICE_REQUEST_CODE = 889;

    /**
     * Written by getUpdatePackage: mLength is the packet count and mRemainder the size of the last
     * packet after padding to a multiple of 4.
     */
    private int mLength = 0;
    private int mRemainder = 0;
    private String mSn = "";
    private String mIp = "";
    private byte[] buffer;

    private int mark = 0;
    //每包数据长度，由sn对应的接入类型决定
    private int dataNum = 1024;

    public static String DEVICE_NAME_KEY = "device_Name_key";
    public static String DEVICE_SN_KEY = "device_Sn_key";
    public static String DEVICE_IP_KEY = "device_ip_key";

    /**
     * @param ctx  上下文对象
     * @param name 设备Name
     * @param sn   设备Sn
     */
    public static void updateDeviceStartActivity(Activity ctx, String name, String sn, String ip) {
        // Starting for a result with UPDATE_DEVICE_REQUEST_CODE lets the caller's onActivityResult
        // see UPDATE_DEVICE_RESULT_CODE; ip is stored under DEVICE_IP_KEY and used for sending and
        // for the restart request.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME_KEY, name);
        bundle.putString(DEVICE_SN_KEY, sn);
        bundle.putString(DEVICE_IP_KEY, ip);
        intent.putExtras(bundle);
        intent.setClass(ctx, UpdateDeviceActivity.class);
        ctx.startActivityForResult(intent, UPDATE_DEVICE_REQUEST_CODE);
        StaticUtils.enterAnimation(ctx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras is used without a null check, so this screen needs the bundle built by
        // updateDeviceStartActivity.
        Bundle bundle = getIntent().getExtras();
        mSn = bundle.getString(DEVICE_SN_KEY);
        mIp = bundle.getString(DEVICE_IP_KEY);
        deviceNameTv.setText(bundle.getString(DEVICE_NAME_KEY));
        //通过Sn拿对应设备固件升级文件
        int updateFirmware = Config.getUpdateFirmware(mSn);
        //获取设备接入类型
        int deviceAddNetType = DeviceUtil.Companion.getDeviceAddNetType(mSn);
        // Must be set before getUpdatePackage, which splits the image by dataNum: type 0 gives
        // 1024-byte packets, any other type 980.
        dataNum = deviceAddNetType == 0 ? 1024 : 980;
        buffer = getUpdatePackage(updateFirmware);
        // One above the packet count, e.g. 4 for a three-packet image.
        roundProgressbar.setMax(mLength + 1);
        roundProgressbar.setCurrentState(getResources().getString(R.string.updating));
        updatePlugThreadSmartLink();
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_update_belrifen_plug);
    }

    @Override
    protected void inits() {

    }

    public void onClick() {
        // mark 0 and 1 leave the screen, 1 also setting the success result; mark 2 resets the bar
        // and starts a new transfer.
        if (mark == 0 || mark == 1) {
            if (mark == 1) {
                setResult(UPDATE_DEVICE_RESULT_CODE);
            }
            //点击完成或取消按钮
            onBackPressed();
        } else {
            //证明点击了repeat按钮
            //重新进度条走
            roundProgressbar.setProgress(0);
            roundProgressbar.setCurrentState(getResources().getString(R.string.updating));
            //把按钮显示内容改为cancel
            updateDeviceNextBtn.setText(R.string.cancel);
            mark = 0;
            //重新发包
            updatePlugThreadSmartLink();
        }
    }

    UpdatePlugThreadSmartLink updatePlugThreadSmartLink = null;

    public void updatePlugThreadSmartLink() {
        // Each call builds a new sender over the same buffer and split and replaces the reference,
        // so onDestroy reaches only the latest one.
        updatePlugThreadSmartLink = null;
        updatePlugThreadSmartLink = new UpdatePlugThreadSmartLink(mSn, buffer, mLength, mRemainder, mIp, dataNum);
        updatePlugThreadSmartLink.onSetUpdatePlugListener(new UpdatePlugThreadSmartLink.UpdatePlugListener() {
            @Override
            public void updating(int index) {
                if (!isFinishing() && roundProgressbar.getProgress() != index) {
                    roundProgressbar.setProgress(index);
                }
            }

            @Override
            public void updateSuccess(int count) {
                if (!isFinishing()) {
                    roundProgressbar.setProgress(count);
                    roundProgressbar.setCurrentState(getResources().getString(R.string.update_success));
                    updateDeviceNextBtn.setText(R.string.done);
                    mark = 1;
                    //若SN第三位是P则需要重启设备
                    String txSn = TextUtils.substring(mSn, 2, 3);
                    if (txSn.equals("P")) {
                        restDevice();
                    }
                }
            }

            //重启设备
            private void restDevice() {
                RequestClient.restDeviceLocal(mContext, mIp, mSn, 0, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) throws JSONException {

                    }
                });
            }

            @Override
            public void updateFailure() {
                if (!isFinishing()) {
                    roundProgressbar.setCurrentState(getResources().getString(R.string.update_Failure));
                    updateDeviceNextBtn.setText(R.string.repeat);
                    mark = 2;
                }
            }
        });
    }

    // 获取固件
    private byte[] getUpdatePackage(int id) {
        InputStream in = null;
        byte[] buffer = null;
        try {
            in = getResources().openRawResource(id);
            // available() is taken as the whole length. Example with dataNum 1024 and 2050 bytes:
            // remainder 2, length not a multiple of 4, so padding of 2 gives remainder 4 and
            // length 2052, and mLength is 2052/1024+1 = 3; a 2048-byte image gives remainder 0 and
            // mLength 2.
            int lenght = in.available();
            mRemainder = lenght % dataNum;
            ILogger.d(mRemainder + "====" + lenght);
            if (mRemainder == 0) {
                mLength = lenght / dataNum;
            } else {
                //不是4的倍数说明有不足4的字节
                int aliquant = lenght % 4;
                ILogger.d(aliquant + "==计算前==" + mLength);
                if (aliquant > 0) {
                    mRemainder += 4 - aliquant;
                    lenght += 4 - aliquant;
                }
                mLength = lenght / dataNum + 1;
                ILogger.d("计算后==" + mLength);
            }
            // Padding bytes at the end stay zero because new Java arrays are zero-filled; if
            // opening or reading fails the exception is only printed.
            buffer = new byte[lenght];
            in.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updatePlugThreadSmartLink != null) {
            updatePlugThreadSmartLink.onDestroy();
        }
    }
}
