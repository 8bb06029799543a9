/*
 * Shows a camera's live stream full-screen in landscape, with listen, talk, record, snapshot and
 * stream-quality controls. The camera object comes from CameraMainActivity.mCamera. onResume calls
 * open() to connect, start the stream on channel 0 and restore the listen state, and onPause calls
 * close() to undo it. A broadcast receiver updates the quality and bit-rate labels and the loading
 * state. A delayed handler message 0x0099 shows a refresh button if playback has not started in
 * time. Recording and talking are gated through LandLiveActivityPermissionsDispatcher, and
 * mIsListening is the shared listen choice restored after each talk or recording.
 */
package com.belrifen.home.activity.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.camera.base.CameraBaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.tool.DateUtil;
import com.belrifen.home.tool.FileUtil;
import com.belrifen.home.tool.IpcAnimUtils;
import com.belrifen.home.tool.LanguageUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.AVLoadingIndicatorView;
import com.belrifen.home.view.camera.SpeakButton;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.MyCamera;
import com.tutk.IOTC.St_SInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.PermissionRequest;

public class LandLiveActivity extends CameraBaseActivity implements CompoundButton.OnCheckedChangeListener, SpeakButton.OnTouchListener {

    /**
     * Codes for messages sent to mHandler: SNAPSHOT_SCAN after the media scan of a snapshot
     * finishes, START_RECORDING from the recording thread once startRecording returns true.
     */
    private static final int SNAPSHOT_SCAN = 0x0100;
    private static final int START_RECORDING = 0x0102;
    @BindView(R.id.land_live_refresh_cb)
    CheckBox mListenCb;
    @BindView(R.id.land_live_speak_button)
    SpeakButton mSpeakTv;
    @BindView(R.id.land_live_quality_tv)
    TextView mQualityTv;
    @BindView(R.id.land_live_bps_tv)
    TextView mBpsTv;
    @BindView(R.id.activity_name)
    TextView nameTv;
    @BindView(R.id.land_live_back_iv)
    ImageView mBackIv;
    @BindView(R.id.land_live_display_rl)
    RelativeLayout mDisplayRl;
    @BindView(R.id.land_live_refresh)
    ImageButton mRefreshBt;
    @BindView(R.id.land_live_hard_monitor_rl)
    RelativeLayout mHardMonitorRl;
    @BindView(R.id.land_live_refresh_tv)
    TextView mRefreshTv;
    @BindView(R.id.land_live_recording_video_cb)
    CheckBox mRecordingCb;
    @BindView(R.id.land_live_recording_video_time_tv)
    ImageView mRecordingTimeIv;
    @BindView(R.id.land_live_recording_time_tv)
    TextView mRecordingTimeTv;
    @BindView(R.id.land_live_recording_video_rl)
    RelativeLayout mRecordingRl;
    @BindView(R.id.land_live_title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.land_live_tool_rl)
    RelativeLayout mToolRl;
    @BindView(R.id.land_live_loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.land_live_snapshot_tv)
    TextView mSnapshotTv;
    /**
     * Paired with mCamera's startShow/stopShow: attachCamera binds it to channel 0 and
     * deattachCamera releases it.
     */
    IMonitor mSoftWareMonitor;
    /**
     * Seconds elapsed in the current recording; reset to 0 on START_RECORDING and raised by one on
     * each mTimer tick.
     */
    int mTime;
    private List<String> mQualityList;
    /**
     * Index into mQualityList of the selected quality, the same index stored through
     * mInfo.setQuality.
     */
    private int mQuality;
    /**
     * Target file of the latest snapshot or recording. eventSnapshot sets it and
     * OnSnapshotComplete scans it, so a recording started in between would replace the path that
     * gets scanned.
     */
    private String mImgFilePath = "";
    private boolean mIsRecording;
    private boolean mIsSpeaking;
    /**
     * The user's listen choice. It stays set while talking or recording mutes the audio, so onUp
     * and recordingStop can restore it, and close() saves it into the camera.
     */
    private boolean mIsListening;
    MyCamera mCamera;
    private AnimationDrawable mAnimDrawable;

    /**
     * Built at field initialisation, so it handles messages on the activity's thread. Work
     * finished on other threads (the recording thread, the media-scanner callback) posts here to
     * touch views. Returning false reports the message as not consumed.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(final Message msg) {
            Bundle bundle = msg.getData();
            bundle.getInt("avChannel");
            bundle.getByteArray("data");

            St_SInfo stSInfo = new St_SInfo();
            if (mCamera != null) {
                IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), stSInfo);
            }

            int resId = msg.arg1;

            switch (msg.what) {
                case SNAPSHOT_SCAN:
                    Tip.showToast(mContext, R.string.photo_success);
                    break;
                case START_RECORDING:
                    // The counter restarts from zero and mTimer is posted at once, so the first
                    // tick shows 00:00:01.
                    mTime = 0;
                    mHandler.post(mTimer);
                    // Switches the recording indicator to the animated drawable and starts it;
                    // recordingStop stops it and restores a static image.
                    mRecordingTimeIv.setBackgroundResource(R.drawable.camera_record_anim);
                    mAnimDrawable = (AnimationDrawable) mRecordingTimeIv.getBackground();
                    mAnimDrawable.start();
                    break;
                case 0x0099:
                    // loading timed out: offer the refresh button
                    if (mRefreshBt != null) {
                        mRefreshBt.setVisibility(View.VISIBLE);
                        mRefreshTv.setVisibility(View.VISIBLE);
                        mLoading.setVisibility(View.GONE);
                        mCamera.stopShow(0);
                        mSoftWareMonitor.deattachCamera();
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * Formats mTime as hh:mm:ss and reposts itself every second. For example, mTime 3725 gives
     * hour 3725/3600 = 1, min 62 % 60 = 2 and sec 3725 - 62*60 = 5, so the text is "01:02:05".
     */
    Runnable mTimer = new Runnable() {
        public void run() {
            mTime++;
            int hour = mTime / 60 / 60;
            int min = (mTime / 60) % 60;
            int sec = (mTime - mTime / 60 * 60);
            String strTime = StaticUtils.stringFormat("%02d:%02d:%02d", hour, min, sec);
            // The repost keeps the timer running until recordingStop removes it or onDestroy
            // clears every callback.
            mHandler.postDelayed(this, 1000);
            mRecordingTimeTv.setText(strTime);
        }
    };

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_live_landscape);
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void inits() {
        super.inits();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The caller can force landscape through this extra; without it the orientation is left as
        // it is.
        if (getIntent().getBooleanExtra("SCREEN_ORIENTATION_USER", false)) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // These four actions are the only ones handled by mBroadcastReceiver; the registration is
        // undone in onDestroy.
        IntentFilter inf = new IntentFilter();
        inf.addAction("quality_action");
        inf.addAction("bps_action");
        inf.addAction("time_out_action");
        inf.addAction("start_play_action");
        mContext.registerReceiver(mBroadcastReceiver, inf);

        mQualityList = Arrays.asList(mContext.getResources().getStringArray(R.array.camera_quality));

        nameTv.setText(mInfo.getName());

        // The stored quality is used directly as a list index, so it must lie within the
        // camera_quality array.
        mQuality = mInfo.getQuality();
        mQualityTv.setText(mQualityList.get(mQuality));

        mRecordingRl.setVisibility(View.GONE);
        // true hides the overlays, so the screen opens with only the video showing; a tap through
        // OnClick brings them back.
        setVisibility(true);

        initEvent();

        // The camera is shared with CameraMainActivity rather than created here, so close() stops
        // the stream without disconnecting it.
        mCamera = CameraMainActivity.mCamera;

        // Watchdog: if neither start_play_action nor time_out_action cancels it within 20 seconds,
        // message 0x0099 shows the refresh controls.
        mHandler.sendEmptyMessageDelayed(0x0099, 20 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        open();
    }

    @Override
    public void onPause() {
        super.onPause();
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the recording timer, any pending 0x0099 watchdog and any delayed stream restart
        // from setQuality, so none of them run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtil.initLanguage(mContext);

        // Turning the device back to portrait leaves this screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // close() runs here through onPause before finish, so the stream and any recording stop
        // right away.
        onPause();
        finish();
    }

    @OnClick({R.id.land_live_back_iv, R.id.land_live_quality_tv, R.id.land_live_refresh, R.id.land_live_snapshot_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.land_live_back_iv:
                // Only requests portrait. The screen is closed when the portrait change reaches
                // onConfigurationChanged, which calls onBackPressed.
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.land_live_quality_tv:
                eventQuality(mQualityTv);
                break;
            case R.id.land_live_refresh:
                ((CameraBaseActivity) mContext).connectCamera();
                mLoading.setVisibility(View.VISIBLE);
                mRefreshBt.setVisibility(View.GONE);
                mRefreshTv.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(0x0099, 10 * 1000);
                mCamera.startShow(0, true, true, true);
                mSoftWareMonitor.attachCamera(mCamera, 0);
                break;
            case R.id.land_live_snapshot_tv:
                eventSnapshot();
                break;
        }
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls made in code (open, onDown, onUp, recordingStop, showExternal) also
        // fire this listener. The isPressed check lets only user taps act.
        if (!buttonView.isPressed()) {
            return;
        }
        if (buttonView == mListenCb) {
            mIsListening = isChecked;
            if (isChecked) {
                if (mCamera != null) {
                    mCamera.startListening(0, true);
                }
            } else {
                if (mCamera != null) {
                    mCamera.stopListening(0);
                }
            }
        } else if (buttonView == mRecordingCb) {
            if (isChecked) {
                if (mCamera != null) {
                    // Recording starts only through the permission dispatcher; once storage
                    // permission is held, showExternal calls recordingStart.
                    LandLiveActivityPermissionsDispatcher.showExternalWithCheck(LandLiveActivity.this);
                }
            } else {
                if (mCamera != null) {
                    recordingStop();
                }
            }
        }
    }

    /**
     * Toggles the overlays: when the title bar is visible, true is passed and everything hides,
     * otherwise it is shown.
     */
    public void OnClick() {
        setVisibility(mTitleRl.getVisibility() == View.VISIBLE);
    }

    /**
     * On pressing the talk button, listening is muted but mIsListening is kept, so onUp can
     * restore it. Speaking starts only once RECORD_AUDIO is granted.
     */
    public void onDown() {
        mCamera.stopListening(0);
        mListenCb.setChecked(false);
        LandLiveActivityPermissionsDispatcher.showRecordAudioWithCheck(LandLiveActivity.this);
    }

    /**
     * On release, speaking stops and listening returns to the saved choice.
     */
    public void onUp() {
        if (mCamera != null) {
            mCamera.stopSpeaking(0);
            mCamera.startListening(0, mIsListening);
            mListenCb.setChecked(mIsListening);
        }
    }

    /**
     * Camera callback, registered by SetCameraListener in eventSnapshot. It adds the saved image
     * to the media store. The scanner callback may run off the main thread, so it posts
     * SNAPSHOT_SCAN for the toast.
     */
    public void OnSnapshotComplete() {
        MediaScannerConnection.scanFile(this, new String[]{mImgFilePath}, new String[]{"image*//**//**//**//*"}, (path, uri) -> {
            ILogger.i("ExternalStorage", "Scanned " + path + ":");
            ILogger.i("ExternalStorage", "-> uri=" + uri);
            Message msg = mHandler.obtainMessage();
            msg.what = SNAPSHOT_SCAN;
            mHandler.sendMessage(msg);
        });
    }

    private void initEvent() {
        mListenCb.setOnCheckedChangeListener(this);
        mRecordingCb.setOnCheckedChangeListener(this);
        mSpeakTv.setOnTouchListener(this);
    }

    /**
     * isClose true hides the overlays: the title becomes INVISIBLE and keeps its space, the tool
     * and display panels become GONE, and each slides out. false shows them with the matching
     * slide-in.
     */
    private void setVisibility(boolean isClose) {
        mTitleRl.setVisibility(isClose ? View.INVISIBLE : View.VISIBLE);
        mToolRl.setVisibility(isClose ? View.GONE : View.VISIBLE);
        mDisplayRl.setVisibility(isClose ? View.GONE : View.VISIBLE);

        mTitleRl.setAnimation(isClose ? IpcAnimUtils.getTopOutAnim(mContext) : IpcAnimUtils.getTopInAnim(mContext));
        mToolRl.setAnimation(isClose ? IpcAnimUtils.getRightOutAnim(mContext) : IpcAnimUtils.getRightInAnim(mContext));
        mDisplayRl.setAnimation(isClose ? IpcAnimUtils.getBottomOutAnim(mContext) : IpcAnimUtils.getBottomInAnim(mContext));
    }

    /**
     * Opens a list of the quality labels, anchored at the view's screen position and twice as wide
     * as the quality label, with a tick on the current mQuality.
     */
    private void eventQuality(final View view) {

        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_energy, new LinearLayout(this), false);

        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(mQualityTv.getWidth() * 2);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);

        ListView listView = (ListView) contentView.findViewById(R.id.energy_listView);

        CommonAdapter commonAdapter = new CommonAdapter<String>(this, mQualityList, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String data) {
                holder.setText(R.id.energy_pupup_window_port, data);
                holder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                holder.setVisible(R.id.energy_pupup_window_tick, mQuality == holder.getPosition());
            }
        };
        listView.setAdapter(commonAdapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            popupWindow.dismiss();

            mQuality = position;
            mQualityTv.setText((CharSequence) commonAdapter.getItem(position));

            // Maps the list position to the value sent to the camera: position 0 sends 1, 1 sends
            // 3, any other position sends 5. Picking the second entry therefore sends 3, while
            // mInfo stores 1.
            int quality = position == 0 ? 1 : position == 1 ? 3 : 5;
            setQuality(quality);
            mInfo.setQuality(position);
        });

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    private void setQuality(int quality) {
        // Sends the stream-control request on channel 0, then stops the stream and restarts it 500
        // ms later on mHandler so the new setting takes effect.
        mCamera.sendIOCtrl(0, 800,
                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) quality));
        mCamera.stopShow(0);
        mSoftWareMonitor.deattachCamera();
        mHandler.postDelayed(() -> {
            mCamera.startShow(0, true, true, true);
            mSoftWareMonitor.attachCamera(mCamera, 0);
        }, 500);
    }

    /**
     * Saves mIsListening into the camera so that open() can read it back through isListen(). It
     * then stops listening, the stream and any running recording. Each step is skipped when there
     * is no camera.
     */
    private void close() {
        if (mCamera != null) {

            mCamera.setListen(mIsListening);

            if (mIsListening) {
                mCamera.stopListening(0);
            }

            mCamera.stopShow(0);
            mSoftWareMonitor.deattachCamera();

            if (mCamera != null && mIsRecording) {
                recordingStop();
            }

        }
    }

    private void open() {
        if (mCamera != null) {
            mSoftWareMonitor.SetOnMonitorClickListener(this);
            // Connects the session and channel 0 only when they are not already up, so resuming
            // over a live connection does not reconnect.
            if (!mCamera.isSessionConnected()) {
                mCamera.connect(mCamera.getUID());
            }
            if (!mCamera.isChannelConnected(0)) {
                mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
            }

            mCamera.startShow(0, true, true, true);
            mSoftWareMonitor.attachCamera(mCamera, 0);

            mIsListening = mCamera.isListen();
            // The programmatic setChecked here is ignored by onCheckedChanged because the box is
            // not pressed.
            mListenCb.setChecked(mIsListening);

            mCamera.startListening(0, mIsListening);
        }
    }

    private void eventSnapshot() {
        // Does nothing, with no message, unless channel 0 is connected and the SD card is valid.
        if (mCamera != null && mCamera.isChannelConnected(0) && StaticUtils.isSDCardValid()) {
            mImgFilePath = getPath("Snapshot", "jpg");
            this.mCamera.SetCameraListener(this);
            this.mCamera.setSnapshot(mContext, 0, mImgFilePath);
        }
    }

    private void recordingStart() {
        if (StaticUtils.isSDCardValid()) {
            // Refuses to record when FileUtil.getSDFreeSize() reports 300 or less.
            if (FileUtil.getSDFreeSize() <= 300) {
                Tip.showToast(mContext, R.string.recording_tips_size);
                return;
            }
            // Needs a connected channel and the codec value 78 in codec_ID_for_recording;
            // otherwise the request is dropped silently. While recording, listening is muted and
            // the talk button is disabled.
            if (mCamera != null && mCamera.codec_ID_for_recording == 78 && mCamera.isChannelConnected(0)) {
                mIsRecording = true;
                mCamera.stopListening(0);
                mListenCb.setChecked(false);
                setEnable(false);
                mRecordingRl.setVisibility(View.VISIBLE);
                mRecordingTimeTv.setText(R.string.record_video_ready);

                mImgFilePath = getPath("Recording", "mp4");

                // startRecording runs off the main thread. Only a true result posts
                // START_RECORDING. On false the panel stays visible with the ready text and no
                // timer runs.
                new Thread(() -> {
                    if (mCamera.startRecording(mImgFilePath, true)) {
                        mHandler.sendEmptyMessage(START_RECORDING);
                    }
                }).start();
            }
        }
    }

    /**
     * Reverses recordingStart: stops the file, restores listening and the talk button, and cancels
     * the timer. The animation is stopped only if it was started.
     */
    private void recordingStop() {
        mRecordingRl.setVisibility(View.GONE);
        mIsRecording = false;
        mCamera.stopRecording();
        mCamera.startListening(0, mIsListening);
        mListenCb.setChecked(mIsListening);
        setEnable(true);
        mHandler.removeCallbacks(mTimer);
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
            mRecordingTimeIv.setBackgroundResource(R.drawable.camera_video_ready_red);
            mRecordingRl.setVisibility(View.GONE);
        }
    }

    private void setEnable(boolean enabled) {
        mSpeakTv.setEnabled(enabled);
    }

    /**
     * Builds the path <external storage>/ENERGEEKS/<folder>/<camera UID>/<name from
     * DateUtil.getFileNameWithTime(format)>, creating each folder level first.
     */
    public String getPath(String folder, String format) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ENERGEEKS");
        File fileSonFolder = new File(file.getAbsolutePath() + File.separator + folder);
        File fileModule = new File(fileSonFolder.getAbsolutePath() + File.separator + mCamera.getUID());
        StaticUtils.creatFolder(file);
        StaticUtils.creatFolder(fileSonFolder);
        StaticUtils.creatFolder(fileModule);
        String path = fileModule.getAbsolutePath() + File.separator + DateUtil.getFileNameWithTime(format);
        return path;
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("bps_action")) {
                mBpsTv.setText(intent.getStringExtra("bps"));
            } else if (action.equals("quality_action")) {
                int quality = intent.getIntExtra("quality", 0);
                // Quality values outside the label list are ignored, so the label never indexes
                // past the array.
                if (quality >= 0 && quality < mQualityList.size()) {
                    mQuality = quality;
                    mQualityTv.setText(mQualityList.get(mQuality));
                }
            } else if (action.equals("time_out_action")) {
                if (mRefreshBt != null) {
                    mLoading.setVisibility(View.GONE);
                    mRefreshBt.setVisibility(View.VISIBLE);
                    mRefreshTv.setVisibility(View.VISIBLE);
                    mCamera.stopShow(0);
                    mSoftWareMonitor.deattachCamera();
                }
                // Cancels the pending watchdog so 0x0099 does not repeat the timeout handling.
                mHandler.removeMessages(0x0099);
            } else if (action.equals("start_play_action")) {
                if (mLoading != null) {
                    // Playback has begun, so the watchdog is cancelled and the spinner and refresh
                    // controls are hidden.
                    mHandler.removeMessages(0x0099);
                    mLoading.setVisibility(View.GONE);
                    mRefreshBt.setVisibility(View.GONE);
                    mRefreshTv.setVisibility(View.GONE);
                }
            }
        }
    };

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the result to the dispatcher, which calls showExternal or showRecordAudio on a
        // grant and the matching denied or never-ask handler otherwise.
        LandLiveActivityPermissionsDispatcher.onRequestPermissionsResult(LandLiveActivity.this, requestCode, grantResults);
    }

    void showExternal() {
        // Checks the box in code, so onCheckedChanged ignores it and does not call the dispatcher
        // again.
        mRecordingCb.setChecked(true);
        recordingStart();
    }

    void showRationaleForExternal(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        // Unchecks the box, then asks again; on a grant, showExternal checks it and starts
        // recording.
        mRecordingCb.setChecked(false);
        request.proceed();
    }

    void showDeniedForExternal() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    void showNeverAskForExternal() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }

    /**
     * Speaking starts only while the talk button is held and permission is granted.
     */
    void showRecordAudio() {
        if (mCamera != null) {
            mCamera.startSpeaking(0);
        }
    }

    void showRationaleForRecordAudio(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        request.proceed();
    }

    void showDeniedForRecordAudio() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    void showNeverAskRecordAudio() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
        // With no permission, calls onUp at once so listening returns to the saved choice.
        onUp();
    }
}
