/*
 * A background thread that samples microphone loudness. It starts a recorder that writes to
 * /dev/null, so the audio itself is dropped. Every 500 ms it reads the peak amplitude, converts it
 * to decibels and passes readings above 40 dB to the listener. The loop runs until exit() clears
 * isRun, and then the same thread stops and releases the recorder. A listener has to be set before
 * the first reading above 40 dB, because onMusic is called on it directly.
 */
package com.belrifen.home.service;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

public class DanceMusic extends Thread {

    private MediaRecorder mMediaRecorder;
    private Handler handler = null;
    /**
     * Ten minutes in milliseconds (600000), passed to setMaxDuration.
     */
    public final static int MAX_LENGTH = 1000 * 60 * 10;// 最大录音时长1000*60*10;

    private final String TAG = "MediaRecord";
    private onDanceMusicListener mOnDanceMusicListener;
    @Override
    public void run() {
        startRecord();
        super.run();
        while (isRun) {
            // startRecord leaves this null when setup fails, and the loop then only sleeps until
            // exit().
            if (mMediaRecorder != null) {
                // The peak is measured since the previous call, so each pass covers roughly the
                // last 500 ms.
                double ratio = (double) mMediaRecorder.getMaxAmplitude();
                double db = 0;// 分贝
                // A ratio of 0 or 1 stays at 0 dB, which keeps log10 away from zero. For example,
                // a peak of 1000 gives 20 × 3 = 60 dB.
                if (ratio > 1)
                    db = 20 * Math.log10(ratio);
                Log.d(TAG, "分贝值：" + db);
                int volume = 0;
                if (db < 50) {
                    volume = 0;
                }else {
                    volume = (int) (db - 50);
                }
                volume =volume/5;
                // The value is truncated to an int, so 60.4 dB reaches the listener as 60.
                if (db>40){
                    mOnDanceMusicListener.onMusic((int) db);
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        stopRecord();

    }

    public interface onDanceMusicListener {
        void onMusic(int number);
    }

    public void setOnDanceMusicListener(onDanceMusicListener listener) {
        this.mOnDanceMusicListener = listener;
    }

    private boolean isRun = true;

    public Handler getHandler() {
        return handler;
    }

    public void startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        // MediaRecorder needs the source, then the format, then the encoder, then prepare() before
        // start(). On failure the recorder is released and nulled, so run() and stopRecord() skip
        // it.
        try {
            // 从麦克风源进行录音
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            // 设置编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            mMediaRecorder.prepare();
            // 开始录音
            mMediaRecorder.start();
        } catch (RuntimeException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!"
                    + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (IOException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!"
                    + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private String filePath = "/dev/null";

    public void stopRecord() {
        if (mMediaRecorder == null)
            return;
        mMediaRecorder.stop();
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    public void exit() {
        isRun = false;
    }
}
