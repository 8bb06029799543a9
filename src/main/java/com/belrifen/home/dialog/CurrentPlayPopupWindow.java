/*
 * Shows the song the music light is playing in a drop-down popup and lets the user play or pause,
 * skip, change the play mode and set the light's volume. The play, next and mode buttons only send
 * local broadcasts. The display changes when setType or setFirstDisplay receives a notification,
 * or when the popup's own receiver hears a play-mode broadcast. Between progress reports, a
 * main-thread ticker moves the time forward once per second while a song is playing. The receiver
 * is registered in the constructor, so removeHandlerMessage must be called when the popup is done
 * with; it stops the ticker and unregisters the receiver.
 */
package com.belrifen.home.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PlayStatus;
import com.belrifen.home.fragment.melodylight.LightMusicFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.service.MusicPlayService;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.IconWord;
import com.belrifen.home.view.PlaySongProgressSeekBar;

import org.json.JSONObject;

/**
 * 音乐灯当前播放的歌曲：播放/暂停、下一首、播放模式、音量和进度
 */
public class CurrentPlayPopupWindow extends PopupWindow implements View.OnClickListener {
    private final Activity mContext;
    private final DeviceInfo mInfo;
    private final LocalBroadcastManager mBroadcastManager;
    private final TextView mTitleTv;
    private final TextView mSingerTv;
    private final TextView mTimeTv;
    private final TextView mDurationTv;
    private final ImageView mStatusIv;
    private final ImageView mModeIv;
    private final PlaySongProgressSeekBar mProgressSeek;
    private final SeekBar mVolumeSeek;
    /**
     * True while the popup shows the song as playing. It decides whether the status button asks
     * for pause (2) or play (1), and whether the ticker runs.
     */
    private boolean isPlaying;
    private int mPlayMode;
    /**
     * Seconds shown on the progress bar. The ticker counts on from this value, and each progress
     * report or new song resets it.
     */
    private int mUsedTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    //服务每 5 秒报告一次进度，其间每秒走一格
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Stops at the song length. With 58 of 60 seconds it shows 59, then 60, and posts no
            // more ticks until setPlaying(true) starts it again.
            if (isPlaying && mUsedTime < mProgressSeek.getMax()) {
                showProgress(mUsedTime + 1);
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    private final BroadcastReceiver mModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The popup's own mode button sends this broadcast too, so this receiver is how the
            // mode icon changes after a click.
            setPlayMode(intent.getIntExtra("play_mode", 0));
        }
    };

    public CurrentPlayPopupWindow(Activity context, int statusBarHeight, DeviceInfo info) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_current_play, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        mInfo = info;
        View view = getContentView();
        // Adds the status bar height to the top padding so the content sits below the status bar.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        // A background is set so that, with outside touch enabled, tapping outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);

        mTitleTv = (TextView) view.findViewById(R.id.current_play_title_tv);
        mSingerTv = (TextView) view.findViewById(R.id.current_play_singer_tv);
        mTimeTv = (TextView) view.findViewById(R.id.current_play_time_tv);
        mDurationTv = (TextView) view.findViewById(R.id.current_play_duration_tv);
        mStatusIv = (ImageView) view.findViewById(R.id.current_play_status_iv);
        mModeIv = (ImageView) view.findViewById(R.id.current_play_mode_iv);
        mProgressSeek = (PlaySongProgressSeekBar) view.findViewById(R.id.current_play_progress);
        mProgressSeek.setTouchEvent(false);
        mVolumeSeek = (SeekBar) view.findViewById(R.id.light_volume_seek);
        mStatusIv.setOnClickListener(this);
        mModeIv.setOnClickListener(this);
        view.findViewById(R.id.current_play_next_iv).setOnClickListener(this);
        mVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the volume only when the drag ends, so there is one request per drag
                // rather than one per step.
                setLightVolume(seekBar.getProgress());
            }
        });
        // Shows list-loop mode, stopped and zero time until a notification reports the current
        // song.
        setPlayMode(0);
        setPlaying(false);
        showProgress(0);

        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mBroadcastManager.registerReceiver(mModeReceiver, new IntentFilter(MusicPlayService.MUSIC_PLAY_MODE));
    }

    /**
     * musicNotification.To.PLAY：1 播放，2 暂停，3 换歌，6 进度
     */
    public void setType(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        if (type == 1 || type == 3) {
            // Play and song-change notifications both carry the full status. Title, length, mode
            // and position are all refreshed, and the ticker starts.
            showPlayStatus((PlayStatus) intent.getSerializableExtra("song_play_key"), true);
        } else if (type == 2) {
            setPlaying(false);
        } else if (type == 6) {
            // A progress report replaces the ticked time, which corrects any drift from the
            // one-second ticks.
            showProgress(intent.getIntExtra("time", 0));
        }
    }

    /**
     * musicNotification.To.Cur_PLAY：该设备当前的歌曲（isFirst 表示还没有播放过）
     */
    public void setFirstDisplay(Intent intent) {
        PlayStatus status = (PlayStatus) intent.getSerializableExtra("song_play_key");
        // A missing isFirst extra counts as true, so nothing is shown unless the intent says
        // otherwise. The song shows as playing only when its status is 1.
        if (status != null && !intent.getBooleanExtra("isFirst", true)) {
            showPlayStatus(status, status.getStatus() == 1);
        }
    }

    public void removeHandlerMessage() {
        // Removing every callback also stops the ticker.
        mHandler.removeCallbacksAndMessages(null);
        mBroadcastManager.unregisterReceiver(mModeReceiver);
    }

    public void setCurrentVolume() {
        // Reads the cached volume, which setLightVolume changes only after a successful request.
        mVolumeSeek.setProgress(mInfo.getLightStateInfo().getVolume());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.current_play_status_iv:
                intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
                // Toggles the player: sends 2 while playing and 1 when stopped.
                intent.putExtra(MusicPlayService.MUSIC_ACTIVITY_SERVICE_KEY, isPlaying ? 2 : 1);
                break;
            case R.id.current_play_next_iv:
                intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
                intent.putExtra(MusicPlayService.MUSIC_ACTIVITY_SERVICE_KEY, 3);
                break;
            default:
                intent = new Intent(MusicPlayService.MUSIC_PLAY_MODE);
                // Any other click is the mode icon. It sends the next mode, e.g. (2 + 1) % 3 = 0,
                // and mModeReceiver then shows that mode.
                intent.putExtra("play_mode", (mPlayMode + 1) % LightMusicFragment.MODE_ICONS.length);
                break;
        }
        mBroadcastManager.sendBroadcast(intent);
    }

    private void showPlayStatus(PlayStatus status, boolean playing) {
        mTitleTv.setText(status.getSongTitle());
        mSingerTv.setText(status.getSongSinger());
        // The maximum is set before the progress, so the used time is not clamped to an older,
        // shorter maximum.
        mProgressSeek.setMax(status.getSongDuration());
        mDurationTv.setText(formatTime(status.getSongDuration()));
        setPlayMode(status.getPlayMode());
        showProgress(status.getUsedTime());
        setPlaying(playing);
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        mStatusIv.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        IconWord.of(mStatusIv).setText(playing ? R.string.pause : R.string.camera_label_play);
        // Any pending tick is removed first, so repeated calls never leave two tickers running.
        mHandler.removeCallbacks(mTick);
        if (playing) {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void setPlayMode(int mode) {
        // A mode equal to or larger than the number of icons falls back to 0, list loop.
        mPlayMode = mode < LightMusicFragment.MODE_ICONS.length ? mode : 0;
        mModeIv.setImageResource(LightMusicFragment.MODE_ICONS[mPlayMode]);
        mModeIv.setContentDescription(mContext.getString(LightMusicFragment.MODE_NAMES[mPlayMode]));
    }

    private void showProgress(int usedTime) {
        mUsedTime = usedTime;
        mProgressSeek.setProgress(usedTime);
        mTimeTv.setText(formatTime(usedTime));
    }

    private String formatTime(int seconds) {
        // Splits the seconds into minutes and seconds, e.g. 125 becomes 2 and 5.
        return StaticUtils.stringFormat("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void setLightVolume(int volume) {
        RequestClient.setLightVolume(mContext, mInfo.isRound(), mInfo.getLocalIp(), mInfo.getSn(), volume, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    // Only a success changes the cached volume. After a failed request the cache
                    // keeps the old value while the bar stays where it was dropped.
                    mInfo.getLightStateInfo().setVolume(volume);
                }
            }
        });
    }
}
