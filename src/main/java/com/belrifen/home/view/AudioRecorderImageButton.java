/*
 * Turns a long press on the button into an MP3 recording, and the rest of the touch gesture into
 * finish, cancel or discard. A long click sets mReady and starts the recorder. When the recorder
 * reports it is prepared, the handler shows the dialog, sets isRecording and starts a background
 * loop that adds to mTime every 100 ms and posts level updates back to the handler. Moves outside
 * the button margin switch between the recording and cancel states. Lifting the finger reports too
 * short, hands the seconds and file to the callback, or just dismisses the dialog, and reset then
 * clears the shared flags.
 */
package com.belrifen.home.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.czt.mp3recorder.MP3Recorder;
import com.belrifen.home.dialog.DialogManager;

import java.io.File;
import java.io.IOException;

public class AudioRecorderImageButton extends ImageButton {

    /**
     * State ids for changeState; only RECORDING and CANCEL change what the dialog shows.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCEL = 3;

    private DialogManager mDialogManager;
    private MP3Recorder mAudioManager;

    private int mCurrentState = STATE_NORMAL;
    private boolean isRecording = false; // 已经开始录音

    /**
     * Pixels a finger may move above or below the button before a move counts as cancel; the
     * horizontal bounds have no such margin.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Handler message ids; only their being distinct matters.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;


    /**
     * 获取音量大小得线程
     */

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs until isRecording is cleared by reset, so the thread ends within about one 100
            // ms sleep after release; mTime is written here and read on the touch thread.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // Adds 0.1 per tick, so mTime approximates seconds: six ticks give about 0.6,
                    // the threshold checked on release.
                    mTime += 0.1f;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Elapsed recording seconds accumulated by the level loop; reset sets it back to 0.
     */
    private float mTime;
    private AudioFinishRecorderCallBack finishRecorderCallBack;


    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack finishRecorderCallBack) {
        this.finishRecorderCallBack = finishRecorderCallBack;
    }

    /**
     * 是否触发OnLongClick事件, 如果不触发, 则需要清理标记 当长安事件在Touch事件传递之前执行
     */
    private boolean mReady;


    /**
     * Messages from the recorder listener and the level loop are handled here, so dialog updates
     * happen on the handler's thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:

                    mDialogManager.showRecordingDialog();

                    // isRecording becomes true only here, after prepare, so moves before this
                    // point leave the state unchanged.
                    isRecording = true;

                    new Thread(mGetVoiceLevelRunnable).start();

                    break;
                case MSG_VOICE_CHANGED:
                    // getVoiceLevel
                    int level = mAudioManager.getVoiceLevel(7);
                    Log.d("AudioRecorderButton", "AudioRecorderButton==" + level);
                    mDialogManager.updateVoiceLevel(level);
                    break;
                case MSG_DIALOG_DISMISS:
                    mDialogManager.dimissDialog();
                    break;
            }
            return false;
        }
    });


    public AudioRecorderImageButton(Context context) {
        this(context, null);
    }

    public AudioRecorderImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDialogManager = new DialogManager(context);
        // Every instance records into the same fixed file name on external storage.
        mAudioManager = MP3Recorder.getInstance(new File(Environment.getExternalStorageDirectory() + "/ldm_voice.mp3"));
        mAudioManager.setOnAudioStateListener(new MP3Recorder.AudioStateListener() {
            @Override
            public void wellPrepared() {
                // Only posts a message, so the dialog and the level thread are started from the
                // handler.
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            }
        });


        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks that the long press fired; ACTION_UP treats a release without it as a
                // plain tap.
                mReady = true;
                try {
                    mAudioManager.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // isRecording is still false on down, so changeState records the state but does
                // not update the dialog.
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:

                if (isRecording) {

                    // 根据x, y的坐标，判断是否需要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }

                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the dialog and stops the recorder through reset
                // without calling back.
                mDialogManager.dimissDialog();
                reset();
                break;
            case MotionEvent.ACTION_UP:
                // Nothing was started without a long press, so the event goes to the ImageButton
                // as a normal click.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // 如果没有prepare, 也不能算录音
                if (!isRecording || mTime < 0.6f) {

                    mDialogManager.tooShort();

                    mAudioManager.stop();

                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1000);

                } else if (mCurrentState == STATE_RECORDING) { // 正在录音的时候

                    mDialogManager.dimissDialog();

                    mAudioManager.stop();

                    if (finishRecorderCallBack != null) {

                        try {
                            // Waits 200 ms on the touch thread after stopping, then passes mTime
                            // and the recorder's current file.
                            Thread.sleep(200);
                            finishRecorderCallBack.onFinish(mTime, mAudioManager.getCurrentFile());

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }

                } else if (mCurrentState == STATE_CANCEL) {// 如果是想要cancel的状态，则不回调

                    mDialogManager.dimissDialog();

                }


                // Runs on every release after a long press, stopping the recorder again and
                // clearing all flags.
                reset();

                break;


        }
        return super.onTouchEvent(event);

    }

    /**
     * 恢复标志的方法
     */
    private void reset() {
        mAudioManager.stop();
        isRecording = false;
        mTime = 0;
        mReady = false;
        changeState(STATE_NORMAL);
    }

    // 上下左右滑出一个区域大小，取消录音
    private boolean wantToCancel(int x, int y) {

        // Any x outside 0..width cancels, while y has DISTANCE_Y_CANCEL of slack: on a 100 px tall
        // button, y from -50 to 150 keeps recording.
        if (x < 0 || x > getWidth()) {
            return true;
        }

        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }

        return false;

    }

    private void changeState(int state) {

        // Repeated moves in the same state do nothing, so the dialog changes only on a transition.
        if (mCurrentState != state) {

            mCurrentState = state;

            switch (state) {
                case STATE_NORMAL:

                    break;

                case STATE_RECORDING:

                    // Entering RECORDING before prepare, as on ACTION_DOWN, leaves the dialog
                    // untouched.
                    if (isRecording) {
                        mDialogManager.recording();
                    }

                    break;
                case STATE_CANCEL:

                    mDialogManager.wantToCancel();

                    break;
            }
        }
    }


    public interface AudioFinishRecorderCallBack {

        void onFinish(float seconds, File file);

    }


}
