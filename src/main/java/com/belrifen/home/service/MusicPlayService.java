/*
 * Runs as a background service that plays a shared song list on networked devices over HTTP,
 * keeping one PlayStatus per device in mPlayStatusList. UI commands arrive as local broadcasts and
 * go through MusicBroadCast to songPlayOperation and songPlay. songPlay starts the embedded
 * AndServer on PORT and sends each device a URL on this phone, which the device then fetches. A
 * five-second MyTimerTask polls every playing device through queryLightState, reports elapsed
 * time, and moves to the next song when one finishes. UDP heartbeats fill in each device's
 * address, and a settings observer forwards volume changes to every playing device.
 */
package com.belrifen.home.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.common.volley.VolleyError;
import com.belrifen.home.androidserver.AndServer;
import com.belrifen.home.androidserver.AndServerBuild;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.LightStateInfo;
import com.belrifen.home.bean.PlayStatus;
import com.belrifen.home.bean.SongInfo;
import com.belrifen.home.bean.UdpDeviceInfo;
import com.belrifen.home.listener.UdpDataCallBackListener;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.server.HttpFileHandler;
import com.belrifen.home.tool.FileUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该服务主要是处理歌曲播放的
 */
public class MusicPlayService extends Service {
    public static final String WEB_ROOT = "";
    /**
     * The embedded server listens on this port, and the same number is written into every URL sent
     * to a device, so changing it changes both ends.
     */
    public static final int PORT = 7766;//默认使用端口
    /**
     * One intent is reused for every progress broadcast, so extras put on it earlier stay on it
     * unless they are overwritten.
     */
    private Intent progressIntent;
    public static final String MUSIC_ACTIVITY_SERVICE_ACTION = "activity.to.MusicService";
    public static final String MUSIC_ACTIVITY_SERVICE_KEY = "musicType";//界面传送过来的值键值对
    public static String MUSIC_CHANGE_VOLUME_ACTION = "music_change_volume_action";//改变系统音量的动作
    public static final String MUSIC_PLAY_MODE = "music_play_mode";//改变歌曲的播放模式
    public static final String MUSIC_CUR_PLAY = "music_cur_play";//获取该设备当前播放的歌曲信息
    public static String MUSIC_SONG_lIST_CHANGE_DATA_ACTION = "music_song_list_change_data"; //改变歌曲列表
    public static final String MUSIC_SERVICE_CLOSE_ACTION = "music_service_close";//关闭该服务
    /**
     * Set by the volume broadcast and cleared when a volume request finishes; while set,
     * MyContentObserver reads the music stream instead of the system stream.
     */
    private boolean formUserSlideProgress = false;  //是否来自于用户拖动音量条
    private List<SongInfo> mSongInfoList = new ArrayList<>();
    /**
     * Cached count of mSongInfoList; it is refreshed in onStartCommand and on the list-change
     * broadcast, and songPlay refuses to play while it is 0.
     */
    private int musicSize = 0; //歌曲大小
    /**
     * Holds one entry per device, matched by getSn(). The timer thread, the UDP callback, the file
     * handler and the broadcast receiver all read this same list.
     */
    private List<PlayStatus> mPlayStatusList = new ArrayList<>();
    private Timer mTimer = new Timer();
    /**
     * The mSn value of the device the UI currently shows; only progress for this device is
     * broadcast to the UI.
     */
    private String mSn = "";
    private TimerTask mTimerTask;
    private HttpFileHandler mHttpFileHandler;
    private AndServer mAndServer;
    private MusicBroadCast mMusicBroadCast;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The entry of mPlayStatusList that UI commands act on; it is reassigned whenever the shown
     * device changes.
     */
    private PlayStatus mPlayStatus = new PlayStatus();
    private MyContentObserver mContentObserver;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public MusicPlayService() {

    }

    /**
     * Registers the receiver for all six command actions and watches every Settings.System entry,
     * including descendants, so any system settings change reaches MyContentObserver.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        mMusicBroadCast = new MusicBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MUSIC_ACTIVITY_SERVICE_ACTION);
        filter.addAction(MUSIC_PLAY_MODE);
        filter.addAction(MUSIC_CUR_PLAY);
        filter.addAction(MUSIC_SONG_lIST_CHANGE_DATA_ACTION);
        filter.addAction(MUSIC_SERVICE_CLOSE_ACTION);
        filter.addAction(MUSIC_CHANGE_VOLUME_ACTION);
        localBroadcastManager.registerReceiver(mMusicBroadCast, filter);
        progressIntent = new Intent("musicNotification.To.PLAY");
        // 实例化Observer
        mContentObserver = new MyContentObserver(this, new Handler());
        // 注册监听
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mContentObserver);
    }

    /**
     * Builds a new server only when there is none or the old one stopped. Each build also replaces
     * mHttpFileHandler, so later setPlayStatusList calls reach the handler that is actually
     * serving.
     */
    private void startAndServer() {
        if (mAndServer == null || !mAndServer.isRunning()) {
            ILogger.d("startAndServer.......");
            AndServerBuild andServerBuild = AndServerBuild.create();
            andServerBuild.setPort(PORT);
            andServerBuild.add("*", mHttpFileHandler = new HttpFileHandler(WEB_ROOT));
            mAndServer = andServerBuild.build();
            mAndServer.launch();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start may bring a new song list and mSn. The matching PlayStatus is reused, or a new
     * one is appended, so a device keeps its position and mode across starts. The timer is
     * scheduled only once, first running at once and then every 5000 ms.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // With no song list extra, the current list and device stay as they are, and only the
            // count, timer and UDP setup below run.
            List<SongInfo> songInfoList = StaticUtils.cast(intent.getParcelableArrayListExtra("songListInfo"));

            if (songInfoList != null) {
                mSongInfoList = songInfoList;
                mSn = intent.getStringExtra("sn");
                int size = mPlayStatusList.size();
                boolean isFlag = false;
                ILogger.e(mPlayStatusList.toString());
                for (int i = 0; i < size; i++) {
                    if (mSn.equals(mPlayStatusList.get(i).getSn())) {
                        mPlayStatus = mPlayStatusList.get(i);
                        isFlag = true;
                        break;
                    }
                }
                ILogger.e("1111111111111111    " + size);
                //创建新的播放对象
                if (!isFlag) {
                    mPlayStatus = new PlayStatus();
                    mPlayStatus.setSn(mSn);
                    // Adding at index newSize appends, so the get that follows returns the same
                    // new object.
                    int newSize = mPlayStatusList.size();
                    mPlayStatusList.add(newSize, mPlayStatus);
                    mPlayStatus = mPlayStatusList.get(newSize);
                    ILogger.e(mPlayStatus.toString());
                }
            }
        }
        musicSize = mSongInfoList.size();
        ILogger.d("歌曲总数" + musicSize + "==sn==" + mSn);
        if (mTimerTask == null) {
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, 0, 5 * 1000);
        }
        ObtainUdpDeviceInfo();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 处理界面传递过来的数据
     *
     * @param intent
     * @param musicType
     */

    public void songPlayOperation(Intent intent, int musicType) {
        // Types 1 and 2 play or pause the current song. Types 3 and 4 move the position and
        // restart from offset 0 as type 3. Type 8 streams a recorded file. Any other value does
        // nothing.
        switch (musicType) {
            case 1://播放
                songPlay(1, mPlayStatus, 1);
                break;
            case 2://暂停
                songPlay(2, mPlayStatus, 2);
                break;
            case 3: //下一首
                if (mSongInfoList.size() > 0) {
                    // Next always uses mode 0 (list loop) here, whatever the stored play mode is;
                    // for example, position 4 of 5 songs wraps to 0.
                    mPlayStatus.setPlayPosition(getNextPosition(0, mPlayStatus.getPlayPosition(), musicSize));
                    mPlayStatus.setUrl(mSongInfoList.get(mPlayStatus.getPlayPosition()).getUri());
                    mPlayStatus.setLocation(0);
                    songPlay(1, mPlayStatus, 3);
                } else {
                    // With an empty list, a device that is still playing is paused instead.
                    if (mPlayStatus.getStatus() == 1) {
                        songPlay(2, mPlayStatus, 2);
                    }
                }
                break;
            case 4: // 上一首
                if (mSongInfoList.size() > 0) {
                    mPlayStatus.setPlayPosition(getPreviousPosition(mPlayStatus.getPlayPosition(), musicSize));
                    mPlayStatus.setUrl(mSongInfoList.get(mPlayStatus.getPlayPosition()).getUri());
                    mPlayStatus.setLocation(0);
                    songPlay(1, mPlayStatus, 3);
                } else {
                    if (mPlayStatus.getStatus() == 1) {
                        songPlay(2, mPlayStatus, 2);
                    }
                }
                break;
            case 8: //播放自己录制的声音
                startAndServer();
                // The voiceIp extra is used as a file path that the embedded server serves, and
                // localIp is the device address the request goes to.
                String voiceIp = intent.getStringExtra("voiceIp");
                String localIp = intent.getStringExtra("localIp");
                String path = StaticUtils.encode(voiceIp);
                Intent intent1 = new Intent("recorder_play_action");
                // Plays from offset 0. The result goes out as "recorder_play_action" with
                // play_status true only when the device reports success.
                RequestClient.playSong(this, localIp, mSn, 1, "http://" + StaticUtils.getLocalIpAddress(this) + ":" + PORT + "/" + path, 0, 1, new RequestCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        if (JSONParseUtils.isSuccessRequest(MusicPlayService.this, response)) {
                            intent1.putExtra("play_status", true);
                            localBroadcastManager.sendBroadcast(intent1);
                        } else {
                            intent1.putExtra("play_status", false);
                            localBroadcastManager.sendBroadcast(intent1);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        intent1.putExtra("play_status", false);
                        localBroadcastManager.sendBroadcast(intent1);
                    }
                });
                break;
        }
    }


    /**
     * 获取上一首位置
     */
    public int getPreviousPosition(int playPosition, int size) {
        // Steps back one place without wrapping. Position 3 of 5 gives 2, position 0 stays 0, and
        // a position at or past size gives 0.
        int previousPosition = 0;
        if (playPosition != 0) {
            if (playPosition < size) {
                previousPosition = playPosition - 1;
            }
        }
        ILogger.d("下一首歌下标===" + previousPosition);
        return previousPosition;
    }

    /**
     * 获取下一首位置
     *
     * @param mode
     */
    public int getNextPosition(int mode, int Position, int size) {
        // Mode 0 wraps (position 4 of size 5 gives 0). Mode 1 keeps the position unless it is out
        // of range. Any other mode picks a random index in [0, size).
        int currentPosition;
        switch (mode) {
            case 0:// 列表循环
                if (Position < size - 1) {
                    currentPosition = Position + 1;
                } else {
                    currentPosition = 0;
                }
                break;
            case 1:// 单曲循环
                currentPosition = Position;
                if (currentPosition >= size) {
                    currentPosition = 0;
                }
                break;
            default:// 随机

                Random random = new Random();
                currentPosition = random.nextInt(size);
                break;
        }
        ILogger.d("下一首歌下标===" + currentPosition);
        return currentPosition;
    }


    /**
     * @param opode
     * @param playStatus
     */

    public void songPlay(final int opode, final PlayStatus playStatus, final int type) {

        // An empty device address means no UDP heartbeat has matched this device yet, so the UI
        // gets fail_type 0 and nothing is sent.
        if ("".equals(playStatus.getLocalIp())) {
            Intent intent = new Intent("music_play_fail");
            intent.putExtra("fail_type", 0);
            localBroadcastManager.sendBroadcast(intent);
            ILogger.d("不能远程播放");
            return;
        }
        // An empty song list gives fail_type 1.
        if (musicSize == 0) {
            Intent intent = new Intent("music_play_fail");
            intent.putExtra("fail_type", 1);
            localBroadcastManager.sendBroadcast(intent);
            ILogger.d("没有歌曲,不能播放");
            return;
        }
        startAndServer();
        // playPosition must be a valid index into mSongInfoList at this point.
        SongInfo songInfo = mSongInfoList.get(playStatus.getPlayPosition());
        String path;
        // In mode 1 (single loop), a URL already set is kept; otherwise the URL is reset from the
        // song at playPosition.
        if (playStatus.getPlayMode() != 1) {
            playStatus.setUrl(songInfo.getUri());
        } else {
            if ("".equals(playStatus.getUrl())) {
                playStatus.setUrl(songInfo.getUri());
            }
        }
        playStatus.setId(songInfo.getId());
        // Status 0 stays until the device confirms; the timer polls only entries with status 1.
        playStatus.setStatus(0);
        playStatus.setSongDuration(songInfo.getSongDuration());
        playStatus.setSongSinger(songInfo.getArtist());
        playStatus.setSongTitle(songInfo.getTitle());
        playStatus.setSongSize(songInfo.getSize());

        boolean ret = false;
        String path2 = "";
        ILogger.d("type===" + type);
        // For types 1 and 2, an existing cached file for this device is reused. Because of
        // short-circuit evaluation, path2 is assigned by this call only for those types.
        if ((type == 1 || type == 2) && (!TextUtils.isEmpty(path2 = FileUtil.isFilePathIsExist(playStatus.getSn())))) {
            ret = true;
        }
        if (!ret) {
            // If there is no reusable cache, a cache path for this device is created and the
            // source file is copied into it; the copy result decides whether that cache path is
            // used.
            path2 = FileUtil.writeImageToSD2(playStatus.getSn());//把文件下载到缓存……．
            if (!"".equals(path2)) {
                ret = FileUtil.copyFile(playStatus.getUrl(), path2);//把源文件复制到下载的缓存里面……..
            }
        }

        // If caching fails, the device is given the song's own path.
        if (!ret) {
            path2 = playStatus.getUrl();
        }

        path = StaticUtils.encode(path2);
        ILogger.d(playStatus.getSongSinger() + "====字节长度====" + path.getBytes().length + "===文件地址==" + path);

        // The device downloads the song from this phone, so the URL combines the local IP, PORT
        // and the encoded path.
        final String url = "http://" + StaticUtils.getLocalIpAddress(this) + ":" + PORT + "/" + path;
        // The handler gets the shared list before the request goes out, so it can look up device
        // state when the file is fetched.
        mHttpFileHandler.setPlayStatusList(mPlayStatusList);
        // Sends the stored byte offset as the start location, which lets pause (type 2) followed
        // by play (type 1) resume where playback stopped.
        RequestClient.playSong(this, playStatus.getLocalIp(), playStatus.getSn(), opode, url, (int) playStatus.getLocation(), 0, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(MusicPlayService.this, false, response)) {
                    progressIntent.putExtra("type", type);
                    // For a pause, the device returns its byte location, which is saved so the
                    // next play resumes from it.
                    if (type == 2) {
                        playStatus.setLocation(response.getInt("location"));
                        playStatus.setStatus(0);
                        mHttpFileHandler.setPlayStatusList(mPlayStatusList);
                    } else if (type == 3 || type == 1) {
                        playStatus.setStatus(1);
                        playStatus.setUsedTime(0);
                        progressIntent.putExtra("song_play_key", playStatus);
                    }
                    // Other devices' changes are recorded but not shown in the UI.
                    if (mSn.equals(playStatus.getSn())) {
                        localBroadcastManager.sendBroadcast(progressIntent);
                    }

                } else {
                    sendFailBroadcast();
                    // For play and pause, a failure also sends progress type 5.
                    if (type == 2 || type == 1) {
                        progressIntent.putExtra("type", 5);
                        localBroadcastManager.sendBroadcast(progressIntent);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                sendFailBroadcast();
                if (type == 2 || type == 1) {
                    progressIntent.putExtra("type", 5);
                    localBroadcastManager.sendBroadcast(progressIntent);
                }
            }
        });
    }

    /**
     * fail_type 2 marks a device request that failed or was rejected, as opposed to the local
     * checks in songPlay.
     */
    public void sendFailBroadcast() {
        Intent intent = new Intent("music_play_fail");
        intent.putExtra("fail_type", 2);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Runs on the main thread for local broadcasts. Each action is matched separately, and because
     * the action strings differ, at most one branch runs.
     */
    private class MusicBroadCast extends BroadcastReceiver {

        /**
         * Keeps the last command type between broadcasts; it is reread on every
         * MUSIC_ACTIVITY_SERVICE_ACTION.
         */
        private int type = 0;

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (MUSIC_ACTIVITY_SERVICE_ACTION.equals(action)) {
                type = intent.getIntExtra(MUSIC_ACTIVITY_SERVICE_KEY, 0);
                if (type > 0) {
                    songPlayOperation(intent, type);
                } else {
                    // A type of 0 or less means a song was picked by index, such as index 2 in a
                    // list of 5, which is played from offset 0.
                    int position = intent.getIntExtra("currentPosition", 0);
                    ILogger.d("下标===" + position);
                    if (mSongInfoList != null) {
                        // An index past the end, such as 5 in a 5-song list, is ignored.
                        if ((musicSize - 1) >= position) {
                            mPlayStatus.setPlayPosition(position);
                            mPlayStatus.setLocation(0);
                            mPlayStatus.setUrl(mSongInfoList.get(mPlayStatus.getPlayPosition()).getUri());
                            songPlay(1, mPlayStatus, 3);
                        }
                    }
                }
            } else if (MUSIC_PLAY_MODE.equals(action)) {
                // The mode is stored only on the shown device's status, and it takes effect the
                // next time songPlay or queryLightState reads it.
                mPlayStatus.setPlayMode(intent.getIntExtra("play_mode", 0));
                ILogger.d("播放模式==" + mPlayStatus.getPlayMode());
            }


            if (MUSIC_CUR_PLAY.equals(action)) {
                // isFirst stays true when the shown device has no entry with a song id above 0, so
                // the UI knows nothing has played on it yet.
                boolean isFirst = true;
                for (int i = 0; i < mPlayStatusList.size(); i++) {
                    if (mSn.equals(mPlayStatusList.get(i).getSn()) && mPlayStatusList.get(i).getId() > 0) {
                        mPlayStatus = mPlayStatusList.get(i);
                        isFirst = false;
                        break;
                    }
                }
                Intent intent1 = new Intent("musicNotification.To.Cur_PLAY");
                // The current mPlayStatus is sent even when isFirst is true.
                intent1.putExtra("song_play_key", mPlayStatus);
                intent1.putExtra("isFirst", isFirst);
                localBroadcastManager.sendBroadcast(intent1);
                mHandler.sendEmptyMessage(2);
            }

            if (MUSIC_SONG_lIST_CHANGE_DATA_ACTION.equals(action)) {

                // Replaces the list and count but leaves each playPosition as it is.
                List<SongInfo> songInfoList = StaticUtils.cast(intent.getParcelableArrayListExtra("songListInfo"));
                if (songInfoList != null) {
                    mSongInfoList = songInfoList;
                    musicSize = mSongInfoList.size();
                    ILogger.d("改变后的歌曲大小===" + musicSize);
                }
            }

            if (MUSIC_SERVICE_CLOSE_ACTION.equals(action)) {
                stopSelf();
            }

            if (MUSIC_CHANGE_VOLUME_ACTION.equals(action)) {
                // The next settings change is then read from the music stream.
                formUserSlideProgress = true;
            }
        }
    }


    /**
     * 查询灯状态
     *
     * @param context
     * @param playStatus
     */
    private void queryLightState(final Context context, final PlayStatus playStatus) {
        // The device reports its byte location. Elapsed time is that location's share of the song
        // size multiplied by the duration.
        RequestClient.queryLightState(context, playStatus.getLocalIp(), playStatus.getSn(), new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    LightStateInfo stateInfo = JSONParseUtils.parseLightStateInfo(response);
                    int songDuration = playStatus.getSongDuration();//歌曲总时间
                    long location = stateInfo.getLocation();
                    playStatus.setLocation(location);
                    double songSize = playStatus.getSongSize();
                    // For example, location 1500000 of a 3000000-byte song lasting 200 gives
                    // ceil(0.5 × 200) = 100, in the same unit as the duration.
                    int usedTime = (int) Math.ceil(location / songSize * (double) songDuration);
                    ILogger.d("location==" + location + "===" + playStatus.getSongSize() + "===总时间==" + songDuration + "==所用时间==" + usedTime);
                    mHttpFileHandler.setPlayStatusList(mPlayStatusList);
                    // When elapsed time reaches the duration, the song is over. Mode 1 replays the
                    // same URL; other modes move on through getNextPosition.
                    if (usedTime >= songDuration) {
                        if (playStatus.getPlayMode() != 1) {
                            playStatus.setPlayPosition(getNextPosition(playStatus.getPlayMode(), playStatus.getPlayPosition(), musicSize));
                            playStatus.setUrl(mSongInfoList.get(playStatus.getPlayPosition()).getUri());
                        }
                        playStatus.setUsedTime(0);
                        playStatus.setLocation(0);
                        mHttpFileHandler.setPlayStatusList(mPlayStatusList);
                        songPlay(1, playStatus, 3);
                    } else {
                        // Progress type 6 carries the elapsed time and mSn, and it is sent only
                        // for the device the UI shows.
                        if (mSn.equals(playStatus.getSn())) {
                            playStatus.setUsedTime(usedTime);
                            progressIntent.putExtra("type", 6);
                            progressIntent.putExtra("time", usedTime);
                            progressIntent.putExtra("sn", playStatus.getSn());
                            localBroadcastManager.sendBroadcast(progressIntent);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A failed poll sends progress type 7 regardless of which device was polled.
                progressIntent.putExtra("type", 7);
                localBroadcastManager.sendBroadcast(progressIntent);
            }
        });
    }

    /**
     * Pauses every playing device before the server closes and the cached copies are deleted, then
     * stops polling and unregisters both listeners.
     */
    @Override
    public void onDestroy() {
        ILogger.d("MusicPlayService----->onDestroy");
        stopPlaySong();
        if (mAndServer != null && mAndServer.isRunning()) {
            mAndServer.close();
            ILogger.d("关闭服务器..................");
        }
        FileUtil.deleteAllFiles();
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(mContentObserver);
        localBroadcastManager.unregisterReceiver(mMusicBroadCast);
        super.onDestroy();
    }

    //停止播放的歌曲
    private void stopPlaySong() {
        if (mPlayStatusList != null) {
            for (int i = 0; i < mPlayStatusList.size(); i++) {
                PlayStatus playStatus = mPlayStatusList.get(i);
                if (playStatus.getStatus() == 1) {
                    // Opcode 2 (pause) at offset 0 goes to each entry with status 1; the responses
                    // are ignored.
                    RequestClient.playSong(this, playStatus.getLocalIp(), playStatus.getSn(), 2, playStatus.getUrl(), 0, 0, new RequestCallback<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) throws JSONException {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                        }
                    });
                }
            }
            // The list is emptied, so a later start rebuilds the device entries.
            mPlayStatusList.clear();
        }
    }

    /**
     * 获取Udp心跳数据列表
     */
    private PassRouterUpgradeUdp mPassRouterUpgradeUdp2;

    /**
     * Makes sure at least one PlayStatus exists for mSn, then creates the UDP listener only once,
     * passing 3000 and this service.
     */
    public void ObtainUdpDeviceInfo() {
        if (mPlayStatusList.size() == 0) {
            mPlayStatus = new PlayStatus();
            mPlayStatus.setSn(mSn);
            int newSize = mPlayStatusList.size();
            mPlayStatusList.add(newSize, mPlayStatus);
            mPlayStatus = mPlayStatusList.get(newSize);
        }
        if (mPassRouterUpgradeUdp2 == null) {
            // Each heartbeat list sets every device's address again, so a device that is missing
            // from it ends with an empty address and is skipped by songPlay and the timer.
            mPassRouterUpgradeUdp2 = new PassRouterUpgradeUdp(new UdpDataCallBackListener() {
                @Override
                public void callUdpData(List<UdpDeviceInfo> udpDeviceInfoList) {
                    for (PlayStatus playStatus : mPlayStatusList) {
                        playStatus.setLocalIp("");
                        for (UdpDeviceInfo info : udpDeviceInfoList) {
                            // If several heartbeat entries share an sn, the last one's URL wins.
                            if (playStatus.getSn().equals(info.getSn())) {
                                playStatus.setLocalIp(info.getUrl());
                            }
                        }
                    }
                    ILogger.e(mPlayStatusList.toString());
                }

                @Override
                public void socketException() {

                }
            }, 3000, this);
        }
    }

    /**
     * Runs on the Timer's own thread every 5 s. It polls only entries that are playing (status 1)
     * and have a known address, and only while the song list is non-empty.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mPlayStatusList != null && mSongInfoList.size() > 0) {
                for (PlayStatus playStatus : mPlayStatusList) {
                    if (playStatus.getStatus() == 1 && !"".equals(playStatus.getLocalIp())) {
                        queryLightState(MusicPlayService.this, playStatus);
                    }
                }
            }
        }
    }

    /**
     * Settings changes are delivered through the Handler created in onCreate. Each change sends a
     * 0–100 volume rate to every playing device.
     */
    private class MyContentObserver extends ContentObserver {
        private Context context;
        int volume = 0;

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int curVolume, maxVolume;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (formUserSlideProgress) {
                curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);         //当前的媒体音量
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } else {

                curVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            }

            ILogger.i("formUserSlideProgress==" + formUserSlideProgress + "===curVolume: " + curVolume + "====maxVolume:" + maxVolume);
            // The rate is the current volume as a percentage of the maximum; for example, 5 of 10
            // gives (100 / 10) × 5 = 50.
            int rate = (int) (((float) 100 / maxVolume) * curVolume);
            for (int i = 0; i < mPlayStatusList.size(); i++) {
                PlayStatus playStatus = mPlayStatusList.get(i);
                if (playStatus.getStatus() == 1) {
                    // 调整远程
                    RequestClient.setLightVolume(MusicPlayService.this, true, playStatus.getLocalIp(), playStatus.getSn(), rate, new RequestCallback<JSONObject>(false) {
                        @Override
                        public void onResponse(JSONObject response) throws JSONException {
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The flag is cleared when each request finishes, so the next settings
                            // change goes back to reading the system stream.
                            formUserSlideProgress = false;
                        }
                    });
                }
            }
        }

        /**
         * Keeps the service context to look up AudioManager on every change.
         */
        public MyContentObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }
}
