/*
 * Base class for camera screens that drive a single shared camera through the IOTC SDK. During
 * inits it loads the quality names and the device info, takes the camera from CameraMainActivity,
 * registers itself as the listener and connects the session and channel 0. SDK callbacks for this
 * camera are packed into Messages and posted to mHandler: session and channel result codes,
 * bitrate updates and IO-control replies. mHandler turns these into broadcasts for timeout,
 * connected, playing, bitrate, quality and storage. It also writes the quality and storage values
 * into mInfo, which other code reads through the getters.
 */
package com.belrifen.home.activity.camera.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.camera.CameraMainActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.tool.DateUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.MyCamera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/***
 * @Title: CameraBaseActivity
 * @Description: 监控基础Activity
 */
public abstract class CameraBaseActivity extends BaseActivity implements IRegisterIOTCListener, MonitorClickListener, CameraListener {
    /**
     * The action strings are the intents that this class broadcasts. BPS and QUALITY are the extra
     * keys for the bitrate text and the quality number.
     */
    public static final String BPS_ACTION = "bps_action";//码率Action
    public static final String TOTAL_SIZE_ACTION = "total_size_action";//存储空间Action
    public static final String QUALITY_ACTION = "quality_action";//更换质量
    public static final String START_CONNECTED_ACTION = "start_connected_action";//Start返回的连接成功
    public static final String START_PLAY_ACTION = "start_play_action";//开始播放
    public static final String TIME_OUT_ACTION = "time_out_action";//请求、连接超时
    public static final String BPS = "bps";
    public static final String QUALITY = "quality";
    /**
     * This value shares a switch with the result codes 1 to 8 and with IO-control types 803 and
     * 817, so it must differ from each of those case values.
     */
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 257;//码流信息更新
    /**
     * Holds the path most recently passed to setSnapshot by eventSnapshot.
     */
    private String mImgFilePath = "";//截图路径
    public MyCamera mCamera;//直连SDK提供的Camera
    /**
     * The raw bitRate from channel 0's frame info. The handler reads this field instead of the
     * message bundle and divides it by 8 for display.
     */
    private long mVideoBPS;//码率
    private List<String> mQualityList;//质量列表
    /**
     * Must be non-null before an 803 or 817 reply arrives, because the handler writes quality and
     * storage into it.
     */
    public DeviceInfo mInfo;//设备信息

    @Override
    protected void inits() {
        // Both null checks keep values that were set before inits ran, and load them only when
        // they are missing.
        if (null == mQualityList) {
            mQualityList = Arrays.asList(mContext.getResources().getStringArray(R.array.camera_quality));//摄像机质量
        }
        if (null == mInfo) {
            mInfo = (DeviceInfo) getIntent().getSerializableExtra("esi_Device_Info");
        }
        // The camera is read from a static field. If it is null, initCamera and connectCamera do
        // nothing, but the handler needs a camera for every message it gets.
        mCamera = CameraMainActivity.mCamera;
        // The listener is registered first, so the session and channel callbacks that
        // connectCamera sets off reach this activity.
        initCamera();
        connectCamera();
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, byte[] buf) {
        ILogger.i("receiveFrameData1===avChannel===" + avChannel);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
        // Each decoded bitmap frame broadcasts START_PLAY_ACTION, for any camera or channel, so
        // receivers get it once per frame, not once per playback.
        Intent intent = new Intent();
        intent.setAction(START_PLAY_ACTION);
        sendBroadcast(intent);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                              int frameNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
        ILogger.i("receiveFrameDataForMediaCodec===avChannel==" + avChannel + "==buf====length==" + length + "==pFrmNo==" + frameNo + "==isIFrame==" + isIframe + "==codecId==" + codecId);
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
        // Only frame info from channel 0 of this camera is used. The bitrate goes into a field and
        // an empty message wakes mHandler.
        if (mCamera == camera && avChannel == 0) {
            mVideoBPS = bitRate;
            Bundle bundle = new Bundle();
            Message message = mHandler.obtainMessage();
            message.what = STS_CHANGE_CHANNEL_STREAMINFO;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        ILogger.i("connect======resultCode==" + resultCode);
        // Once the session reports, four requests go out on channel 0: time zone with an offset of
        // getZoneOff1() times 60, audio output format, stream control and device info. Replies
        // come back through receiveIOCtrlData. The handler acts on types 803 (quality) and 817
        // (storage).
        if (mCamera == camera) {
            // 设置时区
            mCamera.sendIOCtrl(0, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(0, 1, StaticUtils.getZoneOff1() * 60, new byte[]{0}));
            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(0));
            //获取设备信息
            mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            Bundle bundle = new Bundle();
            Message message = mHandler.obtainMessage();
            // The SDK result code becomes the message code. arg1 0 marks a session result, so the
            // handler's log text reads "connect".
            message.what = resultCode;
            message.arg1 = 0;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        ILogger.i("start======avChannel==" + avChannel + "===resultCode==" + resultCode);
        if (mCamera == camera && avChannel == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message message = mHandler.obtainMessage();
            message.what = resultCode;
            // arg1 1 marks a channel (start) result. In the handler, only a success tagged this
            // way broadcasts START_CONNECTED_ACTION.
            message.arg1 = 1;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // The message type is logged as upper-case hex, and the payload is logged as a list of
        // signed bytes.
        ILogger.i("receiveIOCtrlData===" + ((MyCamera) camera).getUUID() + "===avChannel==" + avChannel + "===avIOCtrlMsgType==" + String.valueOf(Integer.toHexString(avIOCtrlMsgType)).toUpperCase() + "==data==" + Arrays.toString(data));
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            Message message = mHandler.obtainMessage();
            // The IO-control type is used as the message code, so the 803 and 817 branches of the
            // handler pick it up. arg1 stays at its default of 0.
            message.what = avIOCtrlMsgType;
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * The handler is created as the activity is constructed, so it uses that thread's Looper. The
     * SDK callbacks above only post to it, and all broadcasts, toasts and mInfo writes happen
     * here.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // This is null for messages without a payload, such as session, channel or bitrate
            // messages.
            byte[] data = msg.getData().getByteArray("data");
            St_SInfo sInfo = new St_SInfo();
            // A session check runs on the camera's session ID for every message, so mCamera must
            // not be null once messages arrive.
            IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), sInfo);
            int pos = msg.arg1;
            // 1 表示来自 start（通道）回调，0 表示来自 connect（会话）回调
            int iavChannel = pos == 1 ? 1 : 0;
            switch (msg.what) {
                case 1:
                    ILogger.i(iavChannel != 0 ? "Start返回的正在连接" : "connect返回的正在连接");
                    break;
                case 8:
                    // A connection failure is reported the same way as a timeout.
                    sendTimeOutBroadcast();
                    ILogger.i(iavChannel != 0 ? "Start返回的连接失败" : "connect返回的连接失败");
                    break;
                case 3:
                    ILogger.i(iavChannel != 0 ? "Start返回的设备离线" : "connect返回的设备离线");
                    sendTimeOutBroadcast();
                    Tip.showToast(mContext,R.string.device_off_line);
                    break;
                case 2:
                    ILogger.i(iavChannel != 0 ? "Start返回的连接成功" : "connect返回的连接成功");
                    // A successful session alone only logs. Receivers are told of a connection
                    // only when channel start succeeds.
                    if (0 != iavChannel) {
                        Intent intent = new Intent();
                        intent.setAction(START_CONNECTED_ACTION);
                        CameraBaseActivity.this.sendBroadcast(intent);
                    }
                    break;
                case 5:
                    ILogger.i(iavChannel != 0 ? "Start返回的密码错误" : "connect返回的密码错误");
                    break;
                case 6:
                    sendTimeOutBroadcast();
                    // A timeout also disconnects the camera, so a later connectCamera call has to
                    // set up the session again.
                    mCamera.disconnect();
                    ILogger.i(iavChannel != 0 ? "Start返回的TimeOut" : "connect返回的TimeOut");
                    break;
                case 4:
                    ILogger.i(iavChannel != 0 ? "Start返回的未知设备" : "connect返回的未知设备");
                    sendTimeOutBroadcast();
                    Tip.showToast(mContext,R.string.device_off_line);
                    break;
                case STS_CHANGE_CHANNEL_STREAMINFO:
                    // The text is the bitrate divided by 8 plus the kbs unit. For example, a
                    // bitRate of 2048 shows as "256" followed by that unit.
                    String bps = StaticUtils.stringFormat("%d %s", mVideoBPS / 8L, getString(R.string.kbs));
                    Intent intentBps = new Intent();
                    intentBps.setAction(BPS_ACTION);
                    intentBps.putExtra(BPS, bps);
                    sendBroadcast(intentBps);
                    break;
                case 803://质量应答
                    int quality = 0;
                    if (null != data && data.length > 4) {
                        // Quality is half of byte 4, using integer division, so a byte of 5 gives
                        // 2. Replies of 4 bytes or fewer leave quality at 0, and a byte above 127
                        // reads as negative.
                        quality = data[4] / 2;
                    }
                    Intent intent = new Intent();
                    intent.setAction(QUALITY_ACTION);
                    intent.putExtra(QUALITY, quality);
                    mInfo.setQuality(quality);
                    sendBroadcast(intent);//发送广播
                    break;
                case 817://存储容量应答
                    // The two ints read below sit at offsets 40 and 44 and end at byte 48, so a
                    // shorter reply is dropped with no broadcast.
                    if (null == data || data.length < 48) {
                        break;
                    }
                    byte[] bBuf = new byte[16];
                    byte[] pBuf = new byte[16];
                    System.arraycopy(data, 0, bBuf, 0, 16);
                    System.arraycopy(data, 16, pBuf, 0, 16);
                    // Total and free are little-endian ints at fixed offsets. The broadcast
                    // carries no extras, so receivers must read them from mInfo.
                    int uTotal = Packet.byteArrayToInt_Little(data, 40);
                    int uFree = Packet.byteArrayToInt_Little(data, 44);
                    mInfo.setTotalSize(uTotal);
                    mInfo.setFree(uFree);
                    Intent intentTotalSize = new Intent();
                    intentTotalSize.setAction(TOTAL_SIZE_ACTION);
                    sendBroadcast(intentTotalSize);//发送广播
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 发送连接、设置时间等超时广播
     */
    private void sendTimeOutBroadcast() {
        // The timeout broadcast and the failure toast are sent only while the app is in the
        // foreground, so failures in the background pass silently.
        if (!StaticUtils.isApplicationBroughtToBackground(mContext)) {
            Intent intent = new Intent();
            intent.setAction(TIME_OUT_ACTION);
            sendBroadcast(intent);//发送广播
            Tip.showToast(mContext,R.string.request_failed);
        }
    }

    private void initCamera() {
        if (null != mCamera) {
            mCamera.registerIOTCListener(this);
            mCamera.setIsShowInLiveView(true);
        }
    }

    public void connectCamera() {
        if (null != mCamera) {
            // Each step is skipped if it is already connected, so calling this again only reopens
            // what dropped. Channel 0 starts with the camera's stored account and password.
            if (!mCamera.isSessionConnected()) {
                mCamera.connect(mCamera.getUID());
            }
            if (!mCamera.isChannelConnected(0)) {
                mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
            }
        }
    }

    /**
     * 执行截屏操作
     */
    private void eventSnapshot() {
        // A snapshot is taken only when channel 0 is connected and the SD card is valid. Otherwise
        // nothing happens and mImgFilePath keeps its old value.
        if (null != mCamera && mCamera.isChannelConnected(0)) {
            if (StaticUtils.isSDCardValid()) {
                String imgFilePath = getPath("Snapshot", "jpg");
                mImgFilePath = imgFilePath;
                mCamera.setSnapshot(mContext, 0, imgFilePath);//截屏
            }
        }
    }

    /***
     * Description: SD卡路径
     * @param dirName 相册子文件夹
     * @param filext 拓展名
     * @return java.lang.String
     */
    private String getPath(String dirName, String filext) {
        // The path is built as external storage, then a fixed root folder, then dirName, then the
        // camera UID, then a file name from the time and the extension. For example:
        // root/Snapshot/UID/name.jpg.
        File dirRootPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ENERGEEKS");
        File dirPath = new File(dirRootPath.getAbsolutePath() + File.separator + dirName);
        File dirPath2 = new File(dirPath.getAbsolutePath() + File.separator + mCamera.getUID());
        // Folders are created parent first, so each level exists before its child is made.
        StaticUtils.creatFolder(dirRootPath);
        StaticUtils.creatFolder(dirPath);
        StaticUtils.creatFolder(dirPath2);
        return dirPath2.getAbsolutePath() + File.separator + DateUtil.getFileNameWithTime(filext);
    }

    /**
     * The three MonitorClickListener callbacks do nothing here.
     */
    @Override
    public void OnClick() {

    }

    @Override
    public void ReturnScaleLevel(float level) {

    }

    @Override
    public void OnSnapshotComplete() {

    }

    public DeviceInfo getInfo() {
        return mInfo;
    }

    public MyCamera getmCamera() {
        return mCamera;
    }
}
