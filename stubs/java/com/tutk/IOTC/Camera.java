/* Stand-in for the TUTK IOTC camera SDK's Camera (not served by any registry): a plain camera on this machine, no
 * network. All work runs on one background "SDK" thread, and every callback comes from it, as the SDK's would.
 * - connect(uid) reports session states 1 (connecting) then 2 (connected), or 4 (unknown device) for a UID that is
 *   not 20 characters long; start(ch, …) reports channel states 1 then 2 (8 when no session). Any password is accepted.
 * - Per UID it keeps the camera's state in memory: stream quality (1 best .. 5 lowest; sets the picture size and
 *   JPEG quality), time zone (from 944; the picture time stamp is in the camera's local time, event times in 793/794 are UTC as
 *   the app's EventFragment/LiveFragment arithmetic sends them back), and
 *   an event store standing in for motion clips on its SD card: the camera logs one event (a CLIP_MS clip) each
 *   time a session connects. 896 (format) empties it. SD card: SD_MB total, CLIP_MB used per event.
 * - While a channel is started and shown it draws a frame every TICK_MS (UID, time stamp, a moving bar), sends it
 *   to the attached Monitor and to receiveFrameData, and once a second receiveFrameInfo (bit rate of its JPEG
 *   encoding). Channel 0 is live; PLAY_CH plays an event from 794 START and answers 795 END (7) after CLIP_MS.
 * - setSnapshot writes the channel's next frame as a JPEG at the path, then calls OnSnapshotComplete.
 * - The stream is reported as H.264 (codec_ID_for_recording 78) so the app's record path runs, but the file that
 *   startRecording writes holds the live JPEG frames one after another: it is not a playable mp4.
 * - Listening and speaking make no sound (no-ops); IOCtrl requests wait until their channel is started, and are
 *   answered one network round trip (RTT_MS) after they are sent, as from a camera on the network. */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Camera {
    static final int PLAY_CH = 1, TICK_MS = 200, RTT_MS = 100, CLIP_MS = 10000, SD_MB = 7600, CLIP_MB = 2;
    private static final ScheduledExecutorService SDK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "IOTC");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Device> DEVICES = new HashMap<>();
    private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static int sNextSid;

    static {
        STAMP.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** The camera's state; touched only on the SDK thread. */
    private static final class Device {
        int quality = 3;
        int gmtMinutes;
        final List<Long> events = new ArrayList<>();
    }

    public boolean mEnableDither = true;
    public int codec_ID_for_recording;

    private final List<IRegisterIOTCListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Boolean> mShowing = new ConcurrentHashMap<>(); // started channels: shown or not
    private final Map<Integer, Monitor> mMonitors = new ConcurrentHashMap<>();
    private final Map<Integer, String> mSnapshots = new ConcurrentHashMap<>();
    private final Map<Integer, List<Runnable>> mPending = new HashMap<>();
    private final Map<Integer, int[]> mStats = new HashMap<>(); // frames, bytes in this second; frames in all
    private volatile int mSID = -1;
    private volatile ScheduledFuture<?> mTicks;
    private volatile CameraListener mCameraListener;
    private String mDeviceUID;
    private Device mDevice;
    private OutputStream mRecord;
    private long mPlayFrom = -1, mPlayPos;
    private boolean mPaused;

    /** Nothing to set up in this stand-in. */
    public static void init() {
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        mListeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    /** The SDK's switch for decoding to the live view; frames are always drawn here. */
    public void setIsShowInLiveView(boolean show) {
    }

    public int getMSID() {
        return mSID;
    }

    public boolean isSessionConnected() {
        return mSID >= 0;
    }

    public boolean isChannelConnected(int avChannel) {
        return mShowing.containsKey(avChannel);
    }

    public void connect(String uid) {
        SDK.execute(() -> {
            if (mSID >= 0) {
                return;
            }
            mListeners.forEach(l -> l.receiveSessionInfo(this, 1));
            if (uid == null || uid.length() != 20) {
                mListeners.forEach(l -> l.receiveSessionInfo(this, 4));
                return;
            }
            mDeviceUID = uid;
            synchronized (DEVICES) {
                mDevice = DEVICES.computeIfAbsent(uid, k -> new Device());
            }
            mDevice.events.add(System.currentTimeMillis() / 1000 * 1000);
            mSID = sNextSid++;
            mTicks = SDK.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
            mListeners.forEach(l -> l.receiveSessionInfo(this, 2));
        });
    }

    public void disconnect() {
        ScheduledFuture<?> ticks = mTicks;
        if (ticks != null) {
            ticks.cancel(false);
        }
        mShowing.clear();
        mSID = -1;
        stopRecording();
    }

    public void start(int avChannel, String viewAcc, String viewPwd) {
        SDK.execute(() -> {
            if (mShowing.containsKey(avChannel)) {
                return;
            }
            mListeners.forEach(l -> l.receiveChannelInfo(this, avChannel, 1));
            if (mSID < 0) {
                mListeners.forEach(l -> l.receiveChannelInfo(this, avChannel, 8));
                return;
            }
            mShowing.put(avChannel, false);
            mListeners.forEach(l -> l.receiveChannelInfo(this, avChannel, 2));
            List<Runnable> pending = mPending.remove(avChannel);
            if (pending != null) {
                pending.forEach(Runnable::run);
            }
        });
    }

    public void stop(int avChannel) {
        SDK.execute(() -> mShowing.remove(avChannel));
    }

    public void startShow(int avChannel, boolean audio, boolean video, boolean decode) {
        SDK.execute(() -> mShowing.replace(avChannel, true));
    }

    public void stopShow(int avChannel) {
        SDK.execute(() -> mShowing.replace(avChannel, false));
    }

    public void startListening(int avChannel, boolean enable) {
    }

    public void stopListening(int avChannel) {
    }

    public void startSpeaking(int avChannel) {
    }

    public void stopSpeaking(int avChannel) {
    }

    public void setSnapshot(Context context, int avChannel, String path) {
        mSnapshots.put(avChannel, path);
    }

    public synchronized boolean startRecording(String path, boolean withAudio) {
        try {
            mRecord = new FileOutputStream(path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void stopRecording() {
        try {
            if (mRecord != null) {
                mRecord.close();
            }
        } catch (IOException ignored) {
        }
        mRecord = null;
    }

    public void sendIOCtrl(int avChannel, int ioType, byte[] data) {
        SDK.schedule(() -> {
            Runnable answer = () -> answer(avChannel, ioType, ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
            if (mShowing.containsKey(avChannel)) {
                answer.run();
            } else {
                mPending.computeIfAbsent(avChannel, k -> new ArrayList<>()).add(answer);
            }
        }, RTT_MS, TimeUnit.MILLISECONDS);
    }

    void attach(int avChannel, Monitor monitor) {
        mMonitors.put(avChannel, monitor);
    }

    void detach(int avChannel, Monitor monitor) {
        mMonitors.remove(avChannel, monitor);
    }

    private void reply(int avChannel, int ioType, byte[] data) {
        mListeners.forEach(l -> l.receiveIOCtrlData(this, avChannel, ioType, data));
    }

    private void answer(int ch, int type, ByteBuffer req) {
        Device dev = mDevice;
        ByteBuffer r;
        switch (type) {
            case 800: // set stream quality -> int result
                dev.quality = req.get(4);
                r = AVIOCTRLDEFs.buf(8);
                break;
            case 802: // get stream quality -> int channel, byte quality
                r = AVIOCTRLDEFs.buf(8).putInt(req.getInt(0)).put((byte) dev.quality);
                break;
            case 810: // audio out format -> int channel, int codec id (PCM)
                r = AVIOCTRLDEFs.buf(8).putInt(0).putInt(0x8C);
                break;
            case 816: // device info -> model[16], vendor[16], int version, int channel, int total MB, int free MB, 8 spare
                r = AVIOCTRLDEFs.buf(56).put(Arrays.copyOf("IPCAM".getBytes(), 16))
                        .put(Arrays.copyOf("stand-in".getBytes(), 16)).putInt(1).putInt(0)
                        .putInt(SD_MB).putInt(SD_MB - dev.events.size() * CLIP_MB);
                break;
            case 944: // time zone -> the same struct back
                dev.gmtMinutes = req.getInt(8);
                r = AVIOCTRLDEFs.buf(req.capacity()).put(req.array());
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ:
                listEvents(ch, AVIOCTRLDEFs.time(req, 4), AVIOCTRLDEFs.time(req, 12));
                return;
            case 794: // playback control -> int command, int result (START: the playback channel, -1 if no clip)
                int command = req.getInt(4);
                int result = 0;
                if (command == 16) {
                    long at = AVIOCTRLDEFs.time(req, 12);
                    result = -1;
                    for (long event : dev.events) {
                        if (event <= at && at < event + CLIP_MS) {
                            mPlayFrom = event;
                            mPlayPos = 0;
                            mPaused = false;
                            result = PLAY_CH;
                        }
                    }
                } else if (command == 0) {
                    mPaused = !mPaused;
                } else if (command == 1) {
                    mPlayFrom = -1;
                }
                r = AVIOCTRLDEFs.buf(12).putInt(command).putInt(result);
                break;
            case 896: // format SD card -> int storage, byte result 0
                dev.events.clear();
                r = AVIOCTRLDEFs.buf(8);
                break;
            default: // not a request this camera knows: no answer
                return;
        }
        reply(ch, type + 1, r.array());
    }

    /** 793 replies, up to 30 events each: int channel, int total, byte index, byte end flag, byte count, 1 spare, SAvEvent[]. */
    private void listEvents(int ch, long from, long to) {
        List<Long> found = new ArrayList<>();
        for (long event : mDevice.events) {
            if (from <= event && event <= to) {
                found.add(event);
            }
        }
        int sent = 0, index = 0;
        do {
            int count = Math.min(found.size() - sent, 30);
            ByteBuffer r = AVIOCTRLDEFs.buf(12 + count * 12).putInt(ch).putInt(found.size()).put((byte) index++)
                    .put((byte) (sent + count == found.size() ? 1 : 0)).put((byte) count).put((byte) 0);
            for (int i = 0; i < count; i++) {
                AVIOCTRLDEFs.putTime(r, found.get(sent + i));
                r.put((byte) 1).put((byte) 0).putShort((short) 0); // event: motion, status 0
            }
            sent += count;
            reply(ch, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_RESP, r.array());
        } while (sent < found.size());
    }

    private void tick() {
        for (Map.Entry<Integer, Boolean> channel : mShowing.entrySet()) {
            int ch = channel.getKey();
            if (!channel.getValue()) {
                continue;
            }
            if (ch == 0) {
                frame(0, System.currentTimeMillis());
            } else if (ch == PLAY_CH && mPlayFrom >= 0 && !mPaused) {
                frame(ch, mPlayFrom + mPlayPos);
                mPlayPos += TICK_MS;
                if (mPlayPos >= CLIP_MS) {
                    mPlayFrom = -1;
                    reply(0, 795, AVIOCTRLDEFs.buf(12).putInt(7).array());
                }
            }
        }
    }

    private void frame(int ch, long utcMs) {
        int w = 1280 >> ((mDevice.quality - 1) / 2), h = w * 9 / 16;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(ch == 0 ? 0xFF1E3A5F : 0xFF3A3A3A);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFA000);
        float x = utcMs % 4000 * w / 4000f;
        canvas.drawRect(x, h * 0.6f, x + w / 10f, h * 0.8f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 12f);
        canvas.drawText((ch == 0 ? "LIVE " : "PLAYBACK ") + mDeviceUID, w / 20f, h / 6f, paint);
        canvas.drawText(STAMP.format(new Date(utcMs + mDevice.gmtMinutes * 60000L)), w / 20f, h / 3f, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100 - mDevice.quality * 15, jpeg);

        if (ch == 0) {
            codec_ID_for_recording = 78;
            synchronized (this) {
                try {
                    if (mRecord != null) {
                        jpeg.writeTo(mRecord);
                    }
                } catch (IOException ignored) {
                }
            }
        }
        Monitor monitor = mMonitors.get(ch);
        if (monitor != null) {
            monitor.show(bmp);
        }
        mListeners.forEach(l -> l.receiveFrameData(this, ch, bmp));
        String snapshot = mSnapshots.remove(ch);
        if (snapshot != null) {
            try (FileOutputStream out = new FileOutputStream(snapshot)) {
                jpeg.writeTo(out);
                CameraListener listener = mCameraListener;
                if (listener != null) {
                    listener.OnSnapshotComplete();
                }
            } catch (IOException ignored) {
            }
        }
        int[] stats = mStats.computeIfAbsent(ch, k -> new int[3]);
        stats[0]++;
        stats[1] += jpeg.size();
        stats[2]++;
        if (stats[0] == 1000 / TICK_MS) {
            mListeners.forEach(l -> l.receiveFrameInfo(this, ch, stats[1] * 8L / 1000, stats[0], 1, stats[2], 0));
            stats[0] = 0;
            stats[1] = 0;
        }
    }
}
