/*
 * Plays back a recorded camera event in portrait mode and drives the session as a small state
 * machine held in mMediaState and mPlaybackChannel. onResume() sends an IO-control request with
 * type 794 and action 16 carrying the event time, then marks the state as opening. Responses reach
 * receiveIOCtrlData on the camera's callback path and are repackaged as Messages for mHandler. The
 * handler decodes an action and a result from each type-795 response. Its cases open a playback
 * channel and attach the monitor, toggle between paused and playing, or tear the channel down on
 * stop or end of playback. The status text button reopens playback when no channel is open and
 * otherwise sends a pause or resume request, while a 5-second timer resets a request that got no
 * reply.
 */
package com.belrifen.home.activity.camera;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.camera.base.CameraBaseActivity;
import com.belrifen.home.bean.camera.CustomCommand;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.AVLoadingIndicatorView;
import com.belrifen.home.view.MyTitleBar;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

public class PlayBackActivity extends CameraBaseActivity implements CameraListener {
    /**
     * Playback states kept in mMediaState; the handler acts on a start response only while the
     * state is OPENING.
     */
    private static final int MEDIA_STATE_STOPPED = 0;
    private static final int MEDIA_STATE_PLAYING = 1;
    private static final int MEDIA_STATE_PAUSED = 2;
    private static final int MEDIA_STATE_OPENING = 3;
    private static final int MEDIA_STATE_END = 4;
    @BindView(R.id.play_back_portrait_title)
    MyTitleBar mTitle;
    @BindView(R.id.play_back_portrait_monitor) Monitor mMonitor;
    @BindView(R.id.play_back_portrait_monitor_rl) RelativeLayout mMonitorRl;
    @BindView(R.id.play_back_portrait_loading) AVLoadingIndicatorView mLoading;
    @BindView(R.id.play_back_portrait_status_tv) TextView mStatusTv;
    /**
     * Event time taken from the intent in inits(); its bytes go into every playback request and
     * its local time names the snapshot file.
     */
    private CustomCommand.STimeDay mEvtTime2;
    /**
     * Changed by onResume(), the click handler, the timeout callbacks and the response cases in
     * mHandler.
     */
    private int mMediaState = MEDIA_STATE_STOPPED;
    /**
     * The AV channel the camera returned for playback, or -1 while no playback channel is open;
     * most branches test it with >= 0 before touching the camera.
     */
    private int mPlaybackChannel = -1;
    /**
     * Snapshot path built in inits() and passed to setSnapshot when playback starts.
     */
    private String mFilePath = "";

    /**
     * mHandler applies every camera response on its own looper, the thread that built the
     * activity, so the view updates below do not run on the thread that delivered the data.
     */
    private final Handler mHandler = new Handler(msg -> {
        byte[] data = msg.getData().getByteArray("data");
        switch (msg.what) {
            // record playback control response
            case 795:
                // The first two little-endian ints of the payload are the action at offset 0 and
                // the result at offset 4.
                int action = Packet.byteArrayToInt_Little(data, 0);
                int result = Packet.byteArrayToInt_Little(data, 4);
                ILogger.i("command = " + action + "----result = " + result + "mMediaState=" + mMediaState);
                switch (action) {
                    // Action 7 tears down the playback channel and detaches the monitor. It then
                    // sends one more 794 request, with action 1, before resetting to END with no
                    // channel and the start label.
                    case 7:

                        ILogger.i("播放完成");
                        if (mPlaybackChannel >= 0) {
                            if (mCamera != null) {
                                mCamera.stopListening(mPlaybackChannel);
                                mCamera.stopShow(mPlaybackChannel);
                                mCamera.stop(mPlaybackChannel);
                                if (mMonitor != null) {
                                    mMonitor.deattachCamera();
                                }
                                // Sent only when a channel was open and a camera exists; the same
                                // event time is reused.
                                mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 1, 0, mEvtTime2.toByteArray()));
                            }
                        }
                        Tip.showToast(mContext, R.string.tips_play_record_end);
                        mPlaybackChannel = -1;
                        mMediaState = MEDIA_STATE_END;
                        mStatusTv.setText(R.string.start);
                        break;
                    // Action 1 releases the same channel resources as action 7 but sends no
                    // further request, and it leaves the state STOPPED instead of END.
                    case 1:
                        ILogger.i("停止播放");
                        if (mPlaybackChannel >= 0) {
                            if (mCamera != null) {
                                mCamera.stopListening(mPlaybackChannel);
                                mCamera.stopShow(mPlaybackChannel);
                                mCamera.stop(mPlaybackChannel);
                                if (mMonitor != null) {
                                    mMonitor.deattachCamera();
                                }
                            }
                        }
                        mPlaybackChannel = -1;
                        mMediaState = MEDIA_STATE_STOPPED;
                        mStatusTv.setText(R.string.start);
                        break;
                    // Action 0 flips PAUSED to PLAYING or PLAYING to PAUSED and leaves any other
                    // state unchanged. The monitor is then detached if the state is now PAUSED and
                    // attached to the playback channel otherwise. Nothing happens unless a channel
                    // is open.
                    case 0:
                        ILogger.i("暂停播放");
                        if (mPlaybackChannel >= 0) {
                            if (mCamera != null) {
                                if (mMediaState == MEDIA_STATE_PAUSED) {
                                    mMediaState = MEDIA_STATE_PLAYING;
                                    mStatusTv.setText(R.string.pause);
                                } else if (mMediaState == MEDIA_STATE_PLAYING) {
                                    mMediaState = MEDIA_STATE_PAUSED;
                                    mStatusTv.setText(R.string.start);
                                }
                                if (mMonitor != null) {
                                    if (mMediaState == MEDIA_STATE_PAUSED) {
                                        mMonitor.deattachCamera();
                                    } else {
                                        mMonitor.enableDither(mCamera.mEnableDither);
                                        mMonitor.attachCamera(mCamera, mPlaybackChannel);
                                    }
                                }
                            }
                        }
                        break;
                    case 16:
                        ILogger.i("开始播放");
                        //播放器开始播放
                        if (mMediaState == MEDIA_STATE_OPENING) {
                            // The result is taken as the new channel number only if it lies
                            // between 0 and 31 inclusive. For example, a result of 2 opens channel
                            // 2, while a result of -1 or 32 only shows the failure toast and
                            // leaves the state OPENING.
                            if (result < 0 || result > 31) {
                                Tip.showToast(mContext, R.string.tips_play_record_failed);
                            } else {
                                mPlaybackChannel = result;
                                mMediaState = MEDIA_STATE_PLAYING;
                                //开始监听
                                if (mCamera != null) {
                                    // Playback is wired in order: the channel is started with the
                                    // camera's credentials, video display and snapshot capture are
                                    // set up, audio listening begins, and then the monitor is
                                    // attached to draw the channel.
                                    mCamera.start(mPlaybackChannel, mCamera.getAcc(), mCamera.getPassword());
                                    mCamera.startShow(mPlaybackChannel, true, true, true);
                                    mCamera.setSnapshot(mContext, mPlaybackChannel, mFilePath);
                                    mCamera.startListening(mPlaybackChannel, true);
                                    mMonitor.enableDither(mCamera.mEnableDither);
                                    mMonitor.attachCamera(mCamera, mPlaybackChannel);
                                    mLoading.setVisibility(View.GONE);
                                }
                                mStatusTv.setText(R.string.pause);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Returning true marks the message as handled by this callback.
        return true;
    });

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_play_back_portrait);
    }

    @Override
    protected void setTitleBar() {
        // The back arrow stops display on channel 0, the channel onResume() attaches the monitor
        // to, before leaving the screen.
        mTitle.initViewsVisible(true, true, false, true, false, true);
        mTitle.setLeftIcon(R.drawable.selector_back);
        mTitle.setAppTitle(getString(R.string.event));
        mTitle.setOnLeftButtonClickListener(view -> {
            mCamera.stopShow(0);
            onBackPressed();
        });
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // The event time arrives as the "event_time2" byte array in the intent extras.
        mEvtTime2 = bundle != null ? new CustomCommand.STimeDay(bundle.getByteArray("event_time2")) : null;
        ILogger.i("播放时间====" + mEvtTime2.getLocalTime2());
        // Uses the Camera instance held statically by CameraMainActivity rather than creating a
        // new connection.
        mCamera = CameraMainActivity.mCamera;
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        SurfaceView surfaceView = mMonitor;
        surfaceView.getLayoutParams().width = width;
        // The surface is set to the screen width, and its height becomes width × width / height in
        // integer arithmetic. On a 1080 × 1920 screen, for example, that gives 1080 × 1080 / 1920
        // = 607.
        surfaceView.getLayoutParams().height = width * surfaceView.getLayoutParams().width / height;
        surfaceView.setLayoutParams(surfaceView.getLayoutParams());
        // Retries every 200 ms until the container has been measured with a nonzero height, then
        // gives the container the same height as the surface.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMonitorRl.getMeasuredHeight() == 0) {
                    mHandler.postDelayed(this, 200);
                } else {
                    ViewGroup.LayoutParams params = mMonitorRl.getLayoutParams();
                    params.height = surfaceView.getLayoutParams().height;
                    mMonitorRl.setLayoutParams(params);
                }
            }
        });
        // If 5 seconds after setup no channel has been assigned and the state is still OPENING,
        // the request is treated as timed out. The state returns to STOPPED and the button goes
        // back to the start label.
        mHandler.postDelayed(() -> {
            if (mPlaybackChannel < 0) {
                if (mMediaState == MEDIA_STATE_OPENING) {
                    mMediaState = MEDIA_STATE_STOPPED;
                    Tip.showToast(mContext, R.string.tips_play_record_timeout);
                    mStatusTv.setText(R.string.start);
                }
            }
        }, 5 * 1000);
        // The snapshot name combines the camera UID and the event's local time under the app's
        // files directory, in the form files/UID_time.jpg.
        mFilePath = getFilesDir().toString() + "/" + mCamera.getUID() + "_" + mEvtTime2.getLocalTime2() + ".jpg";
        ILogger.w("path: %s", mFilePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session and channel 0 are reconnected only if they are down, so resuming also
        // recovers a connection that dropped while paused.
        if (mCamera != null) {
            if (!mCamera.isSessionConnected()) {
                mCamera.connect(mCamera.getUID());
            }
            if (!mCamera.isChannelConnected(0)) {
                mCamera.start(0, mCamera.getAcc(), mCamera.getPassword());
            }
            // Registering as the IO-control listener is what routes the playback responses into
            // receiveIOCtrlData.
            mCamera.registerIOTCListener(this);
            mCamera.SetCameraListener(this);
            mMonitor.enableDither(mCamera.mEnableDither);
            mMonitor.attachCamera(mCamera, 0);
            mCamera.setIsShowInLiveView(true);
            // The open request uses action 16, the action the handler's start branch answers. The
            // state is set to OPENING right after sending, so a reply accepted by that branch
            // always finds this state.
            mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 16, 0, mEvtTime2.toByteArray()));
            mMediaState = MEDIA_STATE_OPENING;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The current playback channel is released and the listener unregistered, so no
            // further responses reach mHandler while paused.
            mCamera.stopListening(mPlaybackChannel);
            mCamera.stopShow(mPlaybackChannel);
            mCamera.stop(mPlaybackChannel);
            mCamera.unregisterIOTCListener(this);
        }
        if (mMonitor != null) {
            mMonitor.deattachCamera();
        }


    }
    @OnClick({R.id.play_back_portrait_status_tv})
    public void onViewClicked() {
        // With no channel open, a click repeats the open request and arms its own 5-second
        // timeout. Once a channel is open, a click sends action 0, whose response runs the
        // pause/resume toggle in the handler.
        if (mPlaybackChannel < 0) {
            if (mCamera != null) {
                mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 16, 0, mEvtTime2.toByteArray()));
                mMediaState = MEDIA_STATE_OPENING;
                mHandler.postDelayed(() -> {
                    if (mPlaybackChannel < 0) {
                        if (mMediaState == MEDIA_STATE_OPENING) {
                            mMediaState = MEDIA_STATE_STOPPED;
                            Tip.showToast(mContext, R.string.tips_play_record_timeout);
                            mStatusTv.setText(R.string.start);
                        }
                    }
                }, 5 * 1000);
            }
        } else if (mCamera != null) {
            mCamera.sendIOCtrl(0, 794, AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 0, 0, this.mEvtTime2.toByteArray()));
            // The label is set right away, and the action 0 response then sets it again to match
            // the state it toggles to.
            mStatusTv.setText(R.string.pause);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
                                  byte[] data) {
        // The payload travels in a Bundle under the key "data", and the IO-control type becomes
        // msg.what, which is exactly what the handler switches on.
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        Message msg = new Message();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
