/*
 * Runs the portrait live view for one camera: it shows channel 0 of the MyCamera held by the host
 * activity in a software monitor. It offers listen, push-to-talk, recording, snapshot and
 * stream-quality controls. Below the video it pages through motion-detection events fetched from a
 * server one day at a time. UI events, broadcasts from the camera layer and the shared mHandler
 * all drive the same state: the listen and recording flags, the query window in
 * startTime/stopTime, and the isLoading/noData paging flags. mHandler also runs the connection
 * timeout (153), the recording clock and paging (259). Storage and audio actions are checked with
 * RxPermissions first and then routed through the generated permissions dispatcher before
 * snapshot, recording or speaking runs.
 */
package com.belrifen.home.fragment.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrifen.home.activity.camera.CameraDeviceSettingActivity;
import com.belrifen.home.activity.camera.CameraMainActivity;
import com.belrifen.home.activity.camera.LandLiveActivity;
import com.belrifen.home.activity.camera.PlayBackActivity;
import com.belrifen.home.activity.camera.base.CameraBaseActivity;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.adapter.camera.MontionDetectionAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.camera.CustomCommand;
import com.belrifen.home.bean.camera.MotionDetectionInfo;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.DateUtil;
import com.belrifen.home.tool.FileUtil;
import com.belrifen.home.tool.LanguageUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.AVLoadingIndicatorView;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.camera.SpeakButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MyCamera;
import com.tutk.IOTC.St_SInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@SuppressLint("SetTextI18n")
@RuntimePermissions
public class LiveFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, SpeakButton.OnTouchListener, RecyclerListClickListener, SwipeRefreshLayout.OnRefreshListener, MediaCodecListener, CameraListener {
    @BindView(R.id.toolbar)
    MyTitleBar titleBar;

    @BindView(R.id.room_configuration)
    LinearLayout mPortLy;
    @BindView(R.id.live_port_configuration_tv)
    TextView mConfigurationTv;
    @BindView(R.id.live_port_quality_tv)
    TextView mQualityTv;
    TextView mSnapshotTv;

    @BindView(R.id.live_port_hard_monitor_rl)
    RelativeLayout mHardMonitorRl;
    /**
     * The same view is cast to SurfaceView in onConfigurationChanged, so the layout element bound
     * here must be a SurfaceView that also implements IMonitor.
     */
    @BindView(R.id.live_port_software_monitor)
    IMonitor mSoftWareMonitor;

    @BindView(R.id.recording_iv)
    ImageView mRecordingTimeIv;
    @BindView(R.id.live_port_refresh)
    ImageButton mRefreshBt;
    @BindView(R.id.live_port_recording_time_tv)
    TextView mRecordingTimeTv;

    @BindView(R.id.live_port_loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.live_port_refresh_text)
    TextView mRefreshTv;

    @BindView(R.id.speak_tv)
    SpeakButton mSpeakTv;
    @BindView(R.id.live_port_listen_cb)
    CheckBox mListenCb;
    @BindView(R.id.live_port_recording_cb)
    CheckBox mRecordingCb;
    @BindView(R.id.live_port_bps_tv)
    TextView mBpsTv;

    @BindView(R.id.live_port_tool_ly)
    LinearLayout mToolLy;
    @BindView(R.id.live_port_recording_rl)
    RelativeLayout mRecordingRl;

    @BindView(R.id.port_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Loaded from R.array.camera_quality. A position in this list is the quality index stored in
     * mInfo, and eventQuality maps it to a camera stream id.
     */
    private List<String> mQualityList;
    /**
     * Request code passed to startActivityForResult when the title bar's right button opens the
     * device settings screen.
     */
    private final int DEVICE_SETTING_REQUEST_CODE = 100;
    private DeviceInfo mInfo;

    private MyCamera mCamera;
    /**
     * mIsListening holds the user's listen choice so it can be restored after speaking, recording
     * or hiding. mIsRecording is set in recordingStart and cleared in recordingStop.
     */
    private boolean mIsListening, mIsSpeaking, mIsRecording;
    /**
     * Snapshots and recordings share this path, so the media scan in OnSnapshotComplete uses
     * whichever path was assigned last.
     */
    private String mImgFilePath = "";

    /**
     * These three message codes sit alongside the literal codes 153 (connection timeout) and 259
     * (load previous day) handled by mHandler.
     */
    private static final int SNAPSHOT_SCAN = 256;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 257;
    private static final int START_RECORDING = 258;

    /**
     * Chooses what showExternal does once storage permission is granted: true takes a snapshot,
     * false starts recording. Every caller sets it just before calling the dispatcher.
     */
    private boolean isSnapshot;

    /**
     * Seconds elapsed in the current recording. START_RECORDING resets it to 0 and mTimer
     * increments it once per second.
     */
    int mTime;
    private AnimationDrawable mAnimDrawable;
    /**
     * isLoading blocks a second page request while one is pending and is cleared in onFinish.
     * noData is set when a page comes back empty, and after that scroll paging no longer fires.
     */
    private boolean isLoading, noData;
    /**
     * The current event query window in Unix seconds. initSearch sets it to the last 24 hours, and
     * each 259 message moves it back one day.
     */
    private int startTime, stopTime;
    private List<MotionDetectionInfo> mDetectionInfos = new ArrayList<>();
    private MontionDetectionAdapter mAdapter;

    /**
     * Index into mQualityList for the selected quality. It drives the tick mark in the quality
     * popup.
     */
    private int mQuality;
    /**
     * setVisiable flips this between VISIBLE and GONE.
     */
    int mVisiable = View.VISIBLE;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.fragment_live, container, false);
        return mView;
    }

    @Override
    protected void setTitleBar() {
        // In local mode the third flag is false, so the title bar shows one element fewer than in
        // the other mode.
        if (Config.isLocalMode) {
            titleBar.initViewsVisible(true, true, false, true, false, true);
        } else {
            titleBar.initViewsVisible(true, true, true, true, false, true);
        }
        titleBar.setLeftIcon(R.drawable.belrifen_home_select);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setOnLeftButtonClickListener(view -> onDefaultFinish());
        // The right button passes the device info under "esi_Device_Info" to the settings screen
        // and waits for a result with DEVICE_SETTING_REQUEST_CODE.
        titleBar.setOnRightButtonClickListener(view -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("esi_Device_Info", mInfo);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), CameraDeviceSettingActivity.class);
            startActivityForResult(intent, DEVICE_SETTING_REQUEST_CODE);
            StaticUtils.enterAnimation(getActivity());
        });
    }

    @Override
    protected void inits() {
        // These are the camera-layer broadcast actions handled by mBroadcastReceiver. Registration
        // here is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("quality_action");
        filter.addAction("bps_action");
        filter.addAction("time_out_action");
        filter.addAction("start_connected_action");
        filter.addAction("start_play_action");
        filter.addAction("total_size_action");
        mContext.registerReceiver(mBroadcastReceiver, filter);
        // Both casts require the host activity to be a CameraBaseActivity and a
        // CameraMainActivity; any other host throws ClassCastException here.
        mCamera = ((CameraBaseActivity) mContext).getmCamera();
        // The controls stay hidden until the stream is connected or starts playing, which happens
        // in the block below, in monitorIsReady or through a broadcast.
        setVisibility(false);
        mInfo = ((CameraMainActivity) mContext).getInfo();
        titleBar.setAppTitle(mCamera.getName());
        mQualityList = Arrays.asList(mContext.getResources().getStringArray(R.array.camera_quality));
        // Called directly so the monitor is sized for the current orientation. If the fragment
        // starts in landscape, this immediately launches LandLiveActivity.
        onConfigurationChanged(getResources().getConfiguration());
        // Posted so the refresh spinner is set after the layout pass rather than during setup.
        mSwipeRefresh.post(() -> mSwipeRefresh.setRefreshing(true));
        // The query response writes into mAdapter, which initList creates next, so this relies on
        // the response arriving after initList has run.
        onRefresh();
        initList();
        initEvent();
        // When the session is already connected, the controls are shown and stream 5 is requested
        // here, the same stream the "start_connected_action" broadcast requests.
        if (mCamera.isSessionConnected()) {
            setVisibility(true);
            setQuality(5);
        }
        // 153: connection timeout
        mHandler.sendEmptyMessageDelayed(153, 20000);
    }

    /**
     * Flips mVisiable: VISIBLE becomes GONE and GONE becomes VISIBLE.
     */
    private void setVisiable() {
        mVisiable = mVisiable == View.GONE ? View.VISIBLE : View.GONE;
    }

    private void initList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        // The adapter flag is true when the device reports any SD card size other than 0; a
        // reported -1 also counts as true.
        mAdapter = new MontionDetectionAdapter(mContext, mInfo.getTotalSize() != 0);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
        mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
        mSwipeRefresh.setOnRefreshListener(this);
        // Infinite scroll: reaching the last row asks mHandler for the previous day's events.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Fires when the last adapter row is visible. For example, with 10 items the last
                // visible index 9 gives 9 + 1 == 10.
                if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    boolean isRefreshing = isRefreshing();
                    // A pull-to-refresh is already rebuilding the list, so no page is requested
                    // while it runs.
                    if (isRefreshing) {
                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                        return;
                    }
                    // isLoading stops duplicate requests while one is in flight, and noData stops
                    // requests once a day came back empty.
                    if (!isLoading && !noData) {
                        isLoading = true;
                        // 259: load the previous day's events
                        mHandler.sendEmptyMessage(259);
                    }
                }
            }
        });
    }

    /**
     * Resets the loading overlay to spinner-only. The null check covers a call before views are
     * bound. onResume itself does not restart the stream.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshBt != null) {
            mLoading.setVisibility(View.VISIBLE);
            mRefreshBt.setVisibility(View.GONE);
            mRefreshTv.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the hide path so pausing stops display and listening and ends any recording.
     */
    @Override
    public void onPause() {
        super.onPause();
        onHiddenChanged(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language before texts are set from resources.
        LanguageUtil.initLanguage(mContext);
        Configuration cfg = getResources().getConfiguration();
        if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            int width = outPoint.x, height = outPoint.y;
            final SurfaceView surfaceView = ((SurfaceView) mSoftWareMonitor);
            surfaceView.getLayoutParams().width = width;
            // The height is width * width / screenHeight, so the preview takes the screen's aspect
            // ratio turned sideways. For example, 1080x1920 gives 1080 * 1080 / 1920 = 607 px.
            surfaceView.getLayoutParams().height = width * surfaceView.getLayoutParams().width / height;
            surfaceView.setLayoutParams(surfaceView.getLayoutParams());
            // Retries every 200 ms until the hardware monitor container has been measured, then
            // gives it the surface's height so both previews match.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mHardMonitorRl.getMeasuredHeight() == 0) {
                        mHandler.postDelayed(this, 200);
                    } else {
                        ViewGroup.LayoutParams params = mHardMonitorRl.getLayoutParams();
                        params.height = surfaceView.getLayoutParams().height;
                        mHardMonitorRl.setLayoutParams(params);
                    }
                }
            });
            // The stored quality index must be within mQualityList, otherwise get() throws.
            mQuality = mInfo.getQuality();
            mQualityTv.setText(mQualityList.get(mQuality));
        } else if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            intent.setClass(mContext, LandLiveActivity.class);
            bundle.putSerializable("esi_Device_Info", mInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the listen flag is saved on the camera so the show path can read it back with
        // isListen. Then display stops, the monitor detaches and any recording is stopped.
        if (hidden) {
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
        } else {
            // On show, the session is reconnected and channel 0 restarted only when they are down.
            // Display then starts again and the saved listen state is restored to both the
            // checkbox and the camera.
            if (mCamera != null) {
                if (!mCamera.isSessionConnected()) {
                    mCamera.connect(mCamera.getUID());
                }
                if (!mCamera.isChannelConnected(0)) {
                    mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
                }
                mCamera.startShow(0, true, true, true);
                mSoftWareMonitor.attachCamera(mCamera, 0);
                mIsListening = mCamera.isListen();
                mListenCb.setChecked(mIsListening);
                mCamera.startListening(0, mIsListening);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // A total size of 0 means no SD card and -1 means an invalid card; playback is only
        // offered for any other value.
        if (mInfo.getTotalSize() == 0) {
            Tip.showToast(mContext, R.string.no_sd);
        } else if (mInfo.getTotalSize() == -1) {
            Tip.showToast(mContext, R.string.invalid_sd);
        } else {
            // The live stream is stopped before playback opens, so the two streams do not run at
            // once.
            onHiddenChanged(true);
            // The event time in seconds has the zone offset, in hours, removed. For example, an
            // offset of 8 subtracts 8 * 60 * 60 = 28800 seconds before conversion in the device's
            // default zone.
            long secTime = (long) mDetectionInfos.get(position).getTime() - StaticUtils.getZoneOff1() * 60 * 60;
            Date date = new Date(secTime * 1000L);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(date);
            int year = mCalendar.get(Calendar.YEAR);
            // Calendar months start at 0, so 1 is added. DAY_OF_WEEK uses Calendar's numbering,
            // where 1 is Sunday.
            int month = mCalendar.get(Calendar.MONTH) + 1;
            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            int second = mCalendar.get(Calendar.SECOND);
            int week = mCalendar.get(Calendar.DAY_OF_WEEK);
            // The broken-down time is packed into an STimeDay, and its bytes reach
            // PlayBackActivity as "event_time2".
            CustomCommand.STimeDay end_time = new CustomCommand.STimeDay(CustomCommand.STimeDay.parseContent(year, month, day, week, hour, minute, second));
            Bundle bundle = new Bundle();
            bundle.putByteArray("event_time2", end_time.toByteArray());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(mContext, PlayBackActivity.class);
            startActivityForResult(intent, 0);
            StaticUtils.enterAnimation(mContext);
        }
    }

    @OnClick({R.id.live_port_configuration_tv, R.id.live_port_quality_tv, R.id.live_port_refresh, R.id.live_port_snapshot_tv})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.live_port_configuration_tv:
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(mContext, LandLiveActivity.class);
                bundle.putSerializable("esi_Device_Info", mInfo);
                // Marks this landscape launch as coming from the button rather than from rotating
                // the device.
                bundle.putBoolean("SCREEN_ORIENTATION_USER", true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.live_port_quality_tv:
                eventQuality(mQualityTv);
                break;
            case R.id.live_port_refresh:
                ((CameraBaseActivity) mContext).connectCamera();
                mLoading.setVisibility(View.VISIBLE);
                mRefreshBt.setVisibility(View.GONE);
                mRefreshTv.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(153, 10000);
                mCamera.startShow(0, true, true, true);
                mSoftWareMonitor.attachCamera(mCamera, 0);
                break;
            case R.id.live_port_snapshot_tv:
                filePermission();
                break;
        }
    }

    /**
     * Push-to-talk: after RxPermissions grants RECORD_AUDIO, listening is stopped so the speaker
     * is not heard back through the stream. The dispatcher is then called, and with the permission
     * already held it runs showRecordAudio. onUp restores listening.
     */
    private void audioPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    mCamera.stopListening(0);
                    mListenCb.setChecked(false);
                    isSnapshot = false;
                    LiveFragmentPermissionsDispatcher.showRecordAudioWithCheck(LiveFragment.this);
                } else {
                    Tip.showToast(mContext, R.string.permission_rationale);
                }
            }
        });
    }

    /**
     * Snapshot path: after RxPermissions grants storage, isSnapshot is set to true so the
     * dispatcher's showExternal takes a picture instead of recording.
     */
    private void filePermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    isSnapshot = true;
                    LiveFragmentPermissionsDispatcher.showExternalWithCheck(LiveFragment.this);
                } else {
                    Tip.showToast(mContext, R.string.permission_rationale);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only touches by the user count. Programmatic setChecked calls in onUp, recordingStart,
        // recordingStop, onHiddenChanged and the rationale handler therefore do not start or stop
        // camera audio or recording a second time.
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
            // Checking the recording box goes through the storage permission. isSnapshot is set to
            // false, so showExternal calls recordingStart.
            if (isChecked) {
                isSnapshot = false;
                if (mCamera != null) {
                    LiveFragmentPermissionsDispatcher.showExternalWithCheck(this);
                }
            } else {
                if (mCamera != null) {
                    recordingStop();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh discards loaded events and queries the last 24 hours again.
        mDetectionInfos.clear();
        initSearch();
    }

    @Override
    public void onDown() {
        // The speak button's press starts the audio permission check, which stops listening and
        // then starts speaking.
        audioPermission();
    }

    @Override
    public void onUp() {
        if (mCamera != null) {
            mCamera.stopSpeaking(0);
            // Releasing the speak button ends talking and returns listening and the checkbox to
            // the user's earlier choice.
            mCamera.startListening(0, mIsListening);
            mListenCb.setChecked(mIsListening);
        }
    }

    @Override
    public void monitorIsReady() {
        // Playback is ready, so the pending timeout is cancelled. The view changes go through
        // runOnUiThread, so this callback may arrive on any thread.
        mHandler.removeMessages(153);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading.setVisibility(View.GONE);
                setVisibility(true);
            }
        });
    }

    @Override
    public void Unavailable() {

    }

    @Override
    public void zoomSurface(float newZoom) {

    }

    @Override
    public void OnSnapshotComplete() {
        // The finished file is scanned so it shows up in the media library. The success toast goes
        // through mHandler as SNAPSHOT_SCAN instead of being shown from the scan callback.
        MediaScannerConnection.scanFile(getActivity(), new String[]{mImgFilePath}, new String[]{"image*//**//**//**//*"}, (s, uri) -> {
            ILogger.i("ExternalStorage", "Scanned " + s + ":");
            ILogger.i("ExternalStorage", "-> uri=" + uri);
            Message msg = mHandler.obtainMessage();
            msg.what = SNAPSHOT_SCAN;
            mHandler.sendMessage(msg);
        });
    }

    private void initEvent() {
        // The fragment is the listener for both checkboxes and the speak button; onCheckedChanged
        // tells the two checkboxes apart by reference.
        mListenCb.setOnCheckedChangeListener(this);
        mRecordingCb.setOnCheckedChangeListener(this);
        mSpeakTv.setOnTouchListener(this);
    }

    /**
     * A snapshot needs channel 0 connected and a valid SD card; otherwise nothing happens and no
     * message is shown. This fragment is registered as camera listener first so OnSnapshotComplete
     * is called.
     */
    private void eventSnapshot() {
        if (mCamera != null) {
            if (mCamera.isChannelConnected(0)) {
                if (StaticUtils.isSDCardValid()) {
                    mImgFilePath = getPath("Snapshot", "jpg");
                    mCamera.SetCameraListener(this);
                    mCamera.setSnapshot(mContext, 0, mImgFilePath);
                }
            }
        }
    }

    private void setVisibility(boolean b) {
        mToolLy.setVisibility(b ? View.VISIBLE : View.GONE);
        mQualityTv.setVisibility(b ? View.VISIBLE : View.GONE);
        mBpsTv.setVisibility(b ? View.VISIBLE : View.GONE);
        // The recording row is hidden whatever b is; only recordingStart shows it.
        mRecordingRl.setVisibility(View.GONE);
    }

    private void eventQuality(View view) {
        try {
            LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int layoutId = R.layout.popup_window_energy;
            LinearLayout view1 = new LinearLayout(getActivity());
            View contentView = mLayoutInflater.inflate(layoutId, view1, false);
            // The popup is twice as wide as the quality label, drops down under the clicked view
            // and closes on an outside touch.
            PopupWindow mPopupWindow = new PopupWindow(view);
            mPopupWindow.setWidth(mQualityTv.getWidth() * 2);
            mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.showAsDropDown(view, 0, 0);
            ListView listView = (ListView) contentView.findViewById(R.id.energy_listView);
            CommonAdapter<String> adapter = new CommonAdapter<String>(getActivity(), mQualityList, R.layout.item_energy_popup_window) {
                @Override
                public void convert(ViewHolder holder, String item) {
                    holder.setText(R.id.energy_pupup_window_port, item);
                    holder.setTextColor(R.id.energy_pupup_window_port, ContextCompat.getColor(mContext, R.color.colorBlack));
                    // The tick is shown on the row whose position equals the current mQuality.
                    holder.setVisible(R.id.energy_pupup_window_tick, LiveFragment.this.mQuality == holder.getPosition());
                }
            };
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, itemView, position, id) -> {
                mPopupWindow.dismiss();
                mQuality = position;
                mQualityTv.setText((String) adapter.getItem(position));
                // Position 0 maps to stream 1, position 1 to stream 3, and any other position to
                // stream 5. The position itself is saved back into mInfo.
                int mStreamId = position == 0 ? 1 : (position == 1 ? 3 : 5);
                setQuality(mStreamId);
                mInfo.setQuality(position);
            });
        } catch (Exception e) {
            // Any failure while building or showing the popup closes the host activity.
            getActivity().finish();
        }
    }

    private void setQuality(int streamId) {
        if (mCamera != null) {
            // 800: set stream control request
            mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) streamId));
            // After the stream-control request, display is stopped and the monitor detached, then
            // restarted 500 ms later so the new stream is shown.
            mCamera.stopShow(0);
            mSoftWareMonitor.deattachCamera();
            mHandler.postDelayed(() -> {
                try {
                    mCamera.startShow(0, true, true, true);
                    mSoftWareMonitor.attachCamera(mCamera, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 500L);
        }
    }

    private void recordingStart() {
        // Recording needs a valid SD card, free space above 300 as reported by
        // FileUtil.getSDFreeSize, codec id 78 and a connected channel 0. Only the low-space case
        // shows a toast.
        if (StaticUtils.isSDCardValid()) {
            long sdSize = FileUtil.getSDFreeSize();
            if (sdSize <= 300) {
                Tip.showToast(mContext, R.string.recording_tips_size);
            } else {
                if (mCamera != null && mCamera.codec_ID_for_recording == 78) {
                    if (mCamera.isChannelConnected(0)) {
                        mIsRecording = true;
                        // Listening and the speak and configuration controls are turned off for
                        // the length of the recording; recordingStop turns them back on.
                        mCamera.stopListening(0);
                        mListenCb.setChecked(false);
                        setEnable(false);
                        mRecordingRl.setVisibility(View.VISIBLE);
                        mRecordingTimeTv.setText(R.string.record_video_ready);
                        mImgFilePath = getPath("Recording", "mp4");
                        // startRecording runs off the UI thread. Only a true result posts
                        // START_RECORDING, which starts the clock and the recording animation.
                        new Thread(() -> {
                            boolean result = mCamera.startRecording(mImgFilePath, true);
                            if (result) {
                                mHandler.sendEmptyMessage(START_RECORDING);
                            }
                        }).start();
                    }
                }
            }
        }
    }

    private void recordingStop() {
        // Undoes recordingStart: ends the recording, restores listening to the saved choice,
        // re-enables the controls and removes mTimer so the clock stops.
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

    public String getPath(String name, String format) {
        // Builds <external storage>/ENERGEEKS/<name>/<camera UID>/<time-based file name>, creating
        // each folder parent first. For example, getPath("Snapshot", "jpg") places a file under
        // .../ENERGEEKS/Snapshot/<UID>/.
        File mRootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ENERGEEKS");
        File mFile = new File(mRootFile.getAbsolutePath() + File.separator + name);
        File mFolderFile = new File(mFile.getAbsolutePath() + File.separator + mCamera.getUID());
        StaticUtils.creatFolder(mRootFile);
        StaticUtils.creatFolder(mFile);
        StaticUtils.creatFolder(mFolderFile);
        return mFolderFile.getAbsolutePath() + File.separator + DateUtil.getFileNameWithTime(format);
    }

    private void setEnable(boolean b) {
        // Turns the speak button and the landscape button on or off together around a recording.
        mSpeakTv.setEnabled(b);
        mConfigurationTv.setClickable(b);
    }

    private void initSearch() {
        // The first query covers the 24 hours up to now. For example, now = 1,700,000,000 s gives
        // startTime 1,699,913,600. Both values are cast to int seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);
        startTime = (int) (calendar.getTimeInMillis() / 1000);
        int endTime = (int) (System.currentTimeMillis() / 1000);
        stopTime = endTime;
        getIPCTrigger(startTime, stopTime);
    }

    /**
     * Advances the clock each second and re-posts itself until recordingStop removes it. For
     * example, mTime = 3725 formats as 01:02:05.
     */
    Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            mTime++;
            String value = StaticUtils.stringFormat("%02d:%02d:%02d", mTime / 60 / 60, (mTime / 60) % 60, mTime - (mTime / 60 * 60));
            mHandler.postDelayed(this, 1000);
            mRecordingTimeTv.setText(value);
        }
    };

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. Before dispatching, each message fills mSInfo with session info for the
     * camera's session id. The return value is false.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int avChan = bundle.getInt("avChannel");
            byte[] imgData = bundle.getByteArray("data");
            St_SInfo mSInfo = new St_SInfo();
            IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), mSInfo);
            switch (msg.what) {
                case START_RECORDING: {
                    mTime = 0;
                    mHandler.post(mTimer);
                    mRecordingTimeIv.setBackgroundResource(R.drawable.camera_record_anim);
                    mAnimDrawable = (AnimationDrawable) mRecordingTimeIv.getBackground();
                    mAnimDrawable.start();
                    break;
                }
                // Connection timeout: the refresh button and text replace the spinner, and display
                // is stopped until the user retries.
                case 153:
                    if (mRefreshBt != null) {
                        mRefreshBt.setVisibility(View.VISIBLE);
                        mRefreshTv.setVisibility(View.VISIBLE);
                        mLoading.setVisibility(View.GONE);
                        mCamera.stopShow(0);
                        mSoftWareMonitor.deattachCamera();
                    }
                    break;
                case STS_CHANGE_CHANNEL_STREAMINFO:
                    break;
                case SNAPSHOT_SCAN: {
                    Tip.showToast(mContext, R.string.photo_success);
                    break;
                }
                // Moves the window back one day. For example, startTime S becomes S - 86400 and
                // stopTime becomes S, so adjacent days do not overlap.
                case 259:
                    int starTime2 = startTime;
                    startTime = starTime2 - 24 * 60 * 60;
                    stopTime = starTime2;
                    getIPCTrigger(startTime, stopTime);
                    break;
            }
            return false;
        }
    });

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each branch matches one action registered in inits.
            if (action.equals("bps_action")) {
                mBpsTv.setText(intent.getStringExtra("bps"));
            } else if (action.equals("quality_action")) {
                int quality = intent.getIntExtra("quality", 0);
                // Out-of-range quality values from the broadcast are ignored, so mQualityList.get
                // cannot fail here.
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
                // A timeout reported by the camera layer has the same effect as message 153, so
                // the pending 153 is removed.
                mHandler.removeMessages(153);
            } else if (action.equals("start_connected_action")) {
                // On connection, the controls are shown and stream 5 is requested, as inits does
                // for an already-open session.
                setVisibility(true);
                setQuality(5);
            } else if (action.equals("start_play_action")) {
                // The first play event clears the loading state once and cancels the timeout. A
                // visible refresh button is hidden as well.
                if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
                    mHandler.removeMessages(153);
                    mLoading.setVisibility(View.GONE);
                    setVisibility(true);
                }
                if (mRefreshBt != null && mRefreshBt.getVisibility() == View.VISIBLE) {
                    mRefreshBt.setVisibility(View.GONE);
                    mRefreshTv.setVisibility(View.GONE);
                }
            } else if (action.equals("total_size_action")) {
                // The SD card size changed, so the adapter is told again whether a card is
                // present.
                mAdapter.notifyDataSetChanged(mInfo.getTotalSize() != 0);
            }
        }
    };

    private void getIPCTrigger(int startTime, int stopTime) {
        RequestClient.getIPCTrigger(getActivity(), mInfo.getSn(), startTime, stopTime, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject object) {
                // An empty page sets noData and tells the adapter there is no more data. Otherwise
                // the events are appended. The adapter gets the full accumulated list either way.
                if (JSONParseUtils.parseMontionDetection(object).size() == 0) {
                    noData = true;
                    mAdapter.isMoreData(false);
                } else {
                    mDetectionInfos.addAll(JSONParseUtils.parseMontionDetection(object));
                }
                mAdapter.setDataList(mDetectionInfos);
            }

            @Override
            public void onFinish() {
                // Runs after every request, ending the pull-to-refresh spinner and clearing
                // isLoading so the next page can be requested.
                super.onFinish();
                setRefreshing();
                isLoading = false;
            }
        });
    }

    private boolean isRefreshing() {
        // Also returns false while the host activity is finishing, so the spinner is not touched
        // during teardown.
        return mSwipeRefresh != null && mSwipeRefresh.isRefreshing() && !mContext.isFinishing();
    }

    private void setRefreshing() {
        boolean isRefreshing = isRefreshing();
        if (isRefreshing) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Reached from filePermission or the recording checkbox once storage permission is held;
     * isSnapshot chooses the action.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showExternal() {
        if (isSnapshot) {
            eventSnapshot();
        } else {
            recordingStart();
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForExternal(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        mRecordingCb.setChecked(false);
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForExternal() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForExternal() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void showRecordAudio() {
        if (mCamera != null) {
            mCamera.startSpeaking(0);
        }
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForRecordAudio(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showDeniedForRecordAudio() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showNeverAskRecordAudio() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
        onUp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LiveFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onItemLongClick(int position) {

    }

    @Override
    public void onSwitch(int position, boolean isSwitch) {

    }
}
