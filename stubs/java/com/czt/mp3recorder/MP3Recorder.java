/* Stand-in for com.czt.mp3recorder.MP3Recorder (the app's modified copy of the mp3recorder library, not served by any
 * registry): records the microphone into the given file with android.media.MediaRecorder. No MP3 encoding: the file
 * holds AAC audio (ADTS stream), whatever its name says. */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private static MP3Recorder instance;

    private final File file;
    private MediaRecorder recorder;
    private AudioStateListener listener;

    public interface AudioStateListener {
        void wellPrepared();
    }

    private MP3Recorder(File file) {
        this.file = file;
    }

    public static synchronized MP3Recorder getInstance(File file) {
        if (instance == null) instance = new MP3Recorder(file);
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void start() throws IOException {
        if (recorder != null) return;
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        if (listener != null) listener.wellPrepared();
    }

    public void stop() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            file.delete(); // stopped before any audio was recorded: the file holds nothing usable
        }
        recorder.release();
        recorder = null;
    }

    /** 1..maxLevel from the loudest sample since the last call. */
    public int getVoiceLevel(int maxLevel) {
        if (recorder == null) return 1;
        return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
    }

    public File getCurrentFile() {
        return file;
    }
}
