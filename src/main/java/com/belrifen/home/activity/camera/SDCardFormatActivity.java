/*
 * Shows an SD card's total and free size for the camera held in CameraMainActivity.mCamera and
 * lets the user format the card. inits reads the DeviceInfo extra, fills both labels, registers
 * this activity as the IOTC listener and opens the session and channel 0 if either is closed.
 * onViewClicked asks for confirmation, shows a loading dialog, arms a 5 second timeout message and
 * sends ioctrl type 896 on channel 0. receiveIOCtrlData forwards each ioctrl reply from that
 * camera to mHandler, where reply 897 or timeout 153 closes the loading dialog and reports the
 * result; onDestroy unregisters the listener.
 */
package com.belrifen.home.activity.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.MyTitleBar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public class SDCardFormatActivity extends BaseActivity implements IRegisterIOTCListener {
    MyTitleBar mTitle;
    TextView mCapacityTv;
    TextView mAvailableTv;
    /**
     * Card sizes passed in by the caller; after a successful format its free size is overwritten
     * with the total size, so the object treats the card as empty.
     */
    private DeviceInfo mDeviceInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sdcard_format);
    }

    @Override
    protected void setTitleBar() {
        mTitle.initViewsVisible(true, true, false, true, false, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setAppTitle(getString(R.string.sd_card));
        mTitle.setOnLeftButtonClickListener(v -> defaultFinish());
    }

    @Override
    protected void inits() {
        // Precondition: the starting intent must carry a DeviceInfo under this key, because the
        // next two lines dereference it.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        // Sizes are shown as DeviceInfo returns them with " MB" appended, e.g. a total of 30436
        // becomes "30436 MB".
        mCapacityTv.setText(StaticUtils.stringFormat("%s MB", mDeviceInfo.getTotalSize()));
        mAvailableTv.setText(StaticUtils.stringFormat("%s MB", mDeviceInfo.getFree()));
        //注册监听
        if (CameraMainActivity.mCamera != null) {
            // The listener is registered before any request is sent, so replies to the later
            // format request reach receiveIOCtrlData; it stays registered until onDestroy.
            CameraMainActivity.mCamera.registerIOTCListener(this);
            //session
            if (!CameraMainActivity.mCamera.isSessionConnected()) {
                CameraMainActivity.mCamera.connect(CameraMainActivity.mCamera.getUID());
            }
            //channel
            if (!CameraMainActivity.mCamera.isChannelConnected(0)) {
                // Channel 0 is the channel the format request goes out on; it is started with the
                // camera's stored account and password.
                CameraMainActivity.mCamera.start(0,
                        CameraMainActivity.mCamera.getAcc(),
                        CameraMainActivity.mCamera.getPassword());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (CameraMainActivity.mCamera != null) {
            // Without this the shared camera would keep calling back into the destroyed activity
            // and posting to its handler.
            CameraMainActivity.mCamera.unregisterIOTCListener(this);
        }
        super.onDestroy();
    }

    /**
     * Bound to the format button's click by the view binding class.
     */
    public void onViewClicked() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(R.string.format_sdcard1);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            if (CameraMainActivity.mCamera != null) {
                Tip.showLoadDialog(mContext);
                // 5秒内没有回复视为格式化失败
                mHandler.sendEmptyMessageDelayed(153, 5000);
                // Sends ioctrl type 896 on channel 0, with the payload built by parseContent(0).
                CameraMainActivity.mCamera.sendIOCtrl(0,
                        896,
                        AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
            } else {
                // With no shared camera nothing is sent, and failure is reported right away.
                Tip.showToast(mContext, R.string.tips_format_sdcard_failed);
            }
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    public void receiveFrameData(Camera camera, int i, byte[] bytes) {
        ILogger.i("receiveFrameData1===avChannel===" + i);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int i, long l, int i1, int i2, int i3, int i4) {
    }

    @Override
    public void receiveFrameData(Camera camera, int i, Bitmap bitmap) {
        ILogger.i("receiveFrameData2===avChannel==" + i);
    }

    @Override
    public void receiveSessionInfo(Camera camera, int i) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int i, int i1) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int what, byte[] data) {
        // Only replies from the shared camera are handled. The ioctrl type becomes message.what,
        // so the handler can switch on it directly.
        if (CameraMainActivity.mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            // The handler was created on the main thread with the activity, so posting here moves
            // the UI work in handleMessage onto that thread, whichever thread calls back.
            Message message = mHandler.obtainMessage();
            message.what = what;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Handles the format reply 897 and the local timeout 153 and ignores every other ioctrl type.
     * Returning false lets Handler's own handleMessage run, and it does nothing here.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // For the timeout message the bundle is empty and data is null; only the 897 branch
            // reads it.
            byte[] data = bundle.getByteArray("data");
            switch (msg.what) {
                case 897:
                    Tip.closeLoadDialog();
                    mHandler.removeMessages(153);
                    // The reply byte at offset 4 is the status: 0 means success, any other value
                    // means failure.
                    if (data[4] == 0) {
                        Tip.showToast(mContext, R.string.tips_format_sdcard_success);
                        // After success the free size is shown as the total, e.g. with a total of
                        // 30436 the label reads "30436 MB" and DeviceInfo's free size becomes
                        // 30436.
                        mAvailableTv.setText(StaticUtils.stringFormat("%s MB", mDeviceInfo.getTotalSize()));
                        mDeviceInfo.setFree(mDeviceInfo.getTotalSize());
                    } else {
                        Tip.showToast(mContext, R.string.tips_format_sdcard_failed);
                    }
                    break;
                // Reached only if no 897 reply arrived within 5000 ms of sending the request.
                case 153:
                    Tip.closeLoadDialog();
                    Tip.showToast(mContext, R.string.tips_format_sdcard_failed);
                    break;
            }
            return false;
        }
    });
}
