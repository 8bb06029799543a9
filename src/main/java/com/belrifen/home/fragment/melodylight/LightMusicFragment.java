/*
 * Shows the phone's song list for a music light and controls playback on the light through local
 * broadcasts to MusicPlayService. Button clicks and song choices from the adapter send commands. A
 * receiver registered in inits turns status, mode and recording broadcasts back into the title,
 * play button and mode icon, and onDestroyView unregisters it. Edit mode lets songs be checked and
 * removed, and each list change is sent to the service as a copy. The device info from
 * updateFragmentData drives the disco switch and the volume popup, and their requests update its
 * cached state only on success.
 */
package com.belrifen.home.fragment.melodylight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.volley.VolleyError;
import com.belrifen.home.R;
import com.belrifen.home.adapter.SongListSlideAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.LightStateInfo;
import com.belrifen.home.bean.PlayStatus;
import com.belrifen.home.bean.SongInfo;
import com.belrifen.home.fragment.plug.BasePowerFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.service.MusicLoader;
import com.belrifen.home.service.MusicPlayService;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.AudioRecorderImageButton;
import com.belrifen.home.view.CircleProgressButton;
import com.belrifen.home.view.IconWord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 音乐灯 Music 页面：手机歌曲列表，通过 MusicPlayService 在灯上播放
 */
public class LightMusicFragment extends BasePowerFragment implements SongListSlideAdapter.ChooseSongListener {
    /** 播放模式图标：0 列表循环，1 单曲循环，2 随机 */
    public static final int[] MODE_ICONS = {android.R.drawable.ic_popup_sync, android.R.drawable.ic_menu_rotate,
            android.R.drawable.ic_menu_sort_by_size};
    /**
     * Same order and length as MODE_ICONS. Both arrays are indexed by the same mode number, so
     * they must stay aligned.
     */
    public static final int[] MODE_NAMES = {R.string.light_music_mode_list, R.string.light_music_mode_single,
            R.string.light_music_mode_random};

    CheckBox musicDiscoBtn;
    ImageView musicEditTv;
    ImageView musicPlayModeIv;
    RelativeLayout musicTools;
    CheckBox musicSelectAllCb;
    TextView musicCancelEditTv;
    TextView musicChooseNumberTv;
    RelativeLayout musicTools2Rl;
    ImageView musicPlayStatusIv;
    TextView songTitleTv;
    TextView songSingerTv;
    LinearLayout musicPlayStatusLl;
    ImageView musicNextIv;
    CircleProgressButton musicStatusIv;
    TextView musicDeleteBtn;
    RecyclerView mRecyclerView;
    AudioRecorderImageButton mRecorderImageButton;

    private DeviceInfo mDeviceInfo;
    private List<SongInfo> mSongInfoList = new ArrayList<>();
    private SongListSlideAdapter mAdapter;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Decides whether the status button sends pause (2) or play (1).
     */
    private boolean isPlaying;
    /**
     * Current mode index, always kept below MODE_ICONS.length by setPlayMode.
     */
    private int mPlayMode;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("recorder_play_action".equals(action)) {
                if (!intent.getBooleanExtra("play_status", false)) {
                    // Only a failed recording playback is reported; success shows nothing.
                    Tip.showToast(mContext, R.string.play_play_fail);
                }
            } else if (MusicPlayService.MUSIC_PLAY_MODE.equals(action)) {
                // Mode clicks in this fragment come back through here, so the icon changes only
                // when the broadcast arrives.
                setPlayMode(intent.getIntExtra("play_mode", 0));
            } else if ("musicNotification.To.Cur_PLAY".equals(action)) {
                PlayStatus status = (PlayStatus) intent.getSerializableExtra("song_play_key");
                if (status != null && !intent.getBooleanExtra("isFirst", true)) {
                    showPlayStatus(status, status.getStatus() == 1);
                }
            } else {
                // Only musicNotification.To.PLAY is left among the registered actions. Progress
                // reports (type 6) are ignored because this page has no progress bar.
                int type = intent.getIntExtra("type", 0);
                if (type == 1 || type == 3) {
                    showPlayStatus((PlayStatus) intent.getSerializableExtra("song_play_key"), true);
                } else if (type == 2) {
                    setPlaying(false);
                }
            }
        }
    };

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_light_music, container, false);
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void inits() {
        mAdapter = new SongListSlideAdapter();
        mAdapter.setChooseSongListener(this);
        mAdapter.setItemBeans(mSongInfoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Shows defaults (disco from any device info already set, list loop, stopped) until the
        // first status broadcast arrives.
        showDisco();
        setPlayMode(0);
        setPlaying(false);
        musicSelectAllCb.setOnClickListener(v -> {
            for (SongInfo info : mSongInfoList) {
                // Every song takes the checkbox's new state, then the count and the checkbox are
                // worked out again.
                info.setChecked(musicSelectAllCb.isChecked());
            }
            mAdapter.notifyDataSetChanged();
            showChooseNumber();
        });
        //录音结束后在灯上播放
        mRecorderImageButton.setFinishRecorderCallBack((seconds, file) -> {
            Intent intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
            // Command 8 carries the recorded file's path and the light's address.
            // mBroadcastManager is assigned further down in this method, before any recording can
            // finish.
            intent.putExtra(MusicPlayService.MUSIC_ACTIVITY_SERVICE_KEY, 8);
            intent.putExtra("voiceIp", file.getAbsolutePath());
            intent.putExtra("localIp", mDeviceInfo.getLocalIp());
            mBroadcastManager.sendBroadcast(intent);
        });

        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicNotification.To.PLAY");
        filter.addAction("musicNotification.To.Cur_PLAY");
        filter.addAction("recorder_play_action");
        filter.addAction(MusicPlayService.MUSIC_PLAY_MODE);
        // The receiver is registered before the request below, so a Cur_PLAY broadcast that
        // answers it is not missed.
        mBroadcastManager.registerReceiver(mReceiver, filter);
        //当前播放的歌曲
        mBroadcastManager.sendBroadcast(new Intent(MusicPlayService.MUSIC_CUR_PLAY));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in inits.
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_status_iv:
                sendMusicType(isPlaying ? 2 : 1);
                break;
            case R.id.music_next_iv:
                sendMusicType(3);
                break;
            case R.id.music_play_mode_iv:
                // Cycles through the modes, e.g. 2 becomes (2 + 1) % 3 = 0. The toast names the
                // new mode right away, but the icon waits for the broadcast.
                int mode = (mPlayMode + 1) % MODE_ICONS.length;
                Intent intent = new Intent(MusicPlayService.MUSIC_PLAY_MODE);
                intent.putExtra("play_mode", mode);
                mBroadcastManager.sendBroadcast(intent);
                Tip.showToast(mContext, MODE_NAMES[mode]);
                break;
            case R.id.music_refresh_iv:
                List<SongInfo> songs = new MusicLoader(mContext).querySongList();
                // Refills the same list object instead of replacing it, so every holder of the
                // reference sees the new songs, and the service is told.
                mSongInfoList.clear();
                mSongInfoList.addAll(songs);
                updateSongListData(mSongInfoList, true);
                break;
            case R.id.music_edit_tv:
                setEditMode(true);
                break;
            case R.id.music_cancel_edit_tv:
                setEditMode(false);
                break;
            case R.id.music_delete_btn:
                // Removes through the iterator, because removing from the list inside a for-each
                // loop would throw ConcurrentModificationException.
                Iterator<SongInfo> iterator = mSongInfoList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isChecked()) {
                        iterator.remove();
                    }
                }
                // Leaving edit mode after removal clears the remaining checks and restores the
                // normal toolbars.
                setEditMode(false);
                updateSongListData(mSongInfoList, true);
                break;
            case R.id.music_disco_btn:
                // Passes the checkbox's new state. If the request fails, showDisco sets the box
                // back to the cached value.
                setDisco(musicDiscoBtn.isChecked() ? 1 : 0);
                break;
            default:
                break;
        }
    }

    private void sendMusicType(int type) {
        Intent intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
        intent.putExtra(MusicPlayService.MUSIC_ACTIVITY_SERVICE_KEY, type);
        mBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void playSong(int position) {
        Intent intent = new Intent(MusicPlayService.MUSIC_ACTIVITY_SERVICE_ACTION);
        // Carries only the list position, with no command key.
        intent.putExtra("currentPosition", position);
        mBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void chooseEditSong(int position) {
        showChooseNumber();
    }

    private void setEditMode(boolean edit) {
        for (SongInfo info : mSongInfoList) {
            // Checks are cleared both when entering and when leaving, so edit mode always starts
            // with nothing selected.
            info.setChecked(false);
        }
        if (edit) {
            mAdapter.openItemAnimation();
        } else {
            mAdapter.closeItemAnimation();
        }
        // The normal tools and play bar swap places with the edit tools and delete button.
        musicTools.setVisibility(edit ? View.GONE : View.VISIBLE);
        musicTools2Rl.setVisibility(edit ? View.VISIBLE : View.GONE);
        musicPlayStatusLl.setVisibility(edit ? View.GONE : View.VISIBLE);
        musicDeleteBtn.setVisibility(edit ? View.VISIBLE : View.GONE);
        showChooseNumber();
    }

    private void showChooseNumber() {
        int count = 0;
        for (SongInfo info : mSongInfoList) {
            if (info.isChecked()) count++;
        }
        musicChooseNumberTv.setText(StaticUtils.stringFormat(getString(R.string.select_ok), count));
        // Checked only when songs exist and all are selected: 3 of 3 gives checked, 2 of 3 or 0 of
        // 0 gives unchecked.
        musicSelectAllCb.setChecked(count > 0 && count == mSongInfoList.size());
    }

    private void showPlayStatus(PlayStatus status, boolean playing) {
        songTitleTv.setText(status.getSongTitle());
        songSingerTv.setText(status.getSongSinger());
        // Hands the status to the adapter so it can mark the playing song in the list.
        mAdapter.setPlayStatus(status);
        setPlayMode(status.getPlayMode());
        setPlaying(playing);
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        musicStatusIv.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        IconWord.of(musicStatusIv).setText(playing ? R.string.pause : R.string.camera_label_play);
        // INVISIBLE rather than GONE keeps the indicator's space, so the row does not shift.
        musicPlayStatusIv.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
    }

    private void setPlayMode(int mode) {
        mPlayMode = mode < MODE_ICONS.length ? mode : 0;
        musicPlayModeIv.setImageResource(MODE_ICONS[mPlayMode]);
        musicPlayModeIv.setContentDescription(getString(MODE_NAMES[mPlayMode]));
    }

    private void showDisco() {
        // Runs both from inits and from updateFragmentData. Either one can come first, so both the
        // view and the device info are checked.
        if (musicDiscoBtn != null && mDeviceInfo != null) {
            musicDiscoBtn.setChecked(mDeviceInfo.getLightStateInfo().getDisco() == 1);
        }
    }

    //灯光随音乐变化
    private void setDisco(int disco) {
        LightStateInfo state = mDeviceInfo.getLightStateInfo();
        // Sends the new disco value together with the current save setting unchanged.
        RequestClient.setLightSystemInfo(mContext, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), disco, state.getSave(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    state.setDisco(disco);
                }
                // Runs on every response, so the switch falls back to the cached value when the
                // request is refused.
                showDisco();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showDisco();
            }
        });
    }

    /**
     * 更新歌曲列表（列表就地修改，与 MelodyLightMainActivity 共用同一个对象）
     *
     * @param list   手机里的歌曲，null 时保留当前列表
     * @param isSend 是否通知 MusicPlayService
     */
    public void updateSongListData(List<SongInfo> list, boolean isSend) {
        if (list != null) {
            // Adopting the caller's list makes this fragment share that object. Later edits here
            // change it in place.
            mSongInfoList = list;
        }
        // The adapter is null until inits has run. The list is still stored and handed over then.
        if (mAdapter != null) {
            mAdapter.setItemBeans(mSongInfoList);
        }
        if (isSend) {
            Intent intent = new Intent(MusicPlayService.MUSIC_SONG_lIST_CHANGE_DATA_ACTION);
            // A fresh ArrayList is sent so the service gets a snapshot, not the live list.
            intent.putParcelableArrayListExtra("songListInfo", new ArrayList<>(mSongInfoList));
            mBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * 音量
     */
    public void showPopupWindow(View anchor) {
        // Builds a new popup on every call, starting from the cached volume.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_light_volume, null);
        SeekBar volumeSeek = (SeekBar) view.findViewById(R.id.light_volume_seek);
        volumeSeek.setProgress(mDeviceInfo.getLightStateInfo().getVolume());
        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is read and sent only when the drag ends.
                int volume = seekBar.getProgress();
                RequestClient.setLightVolume(mContext, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), volume, new RequestCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                            // The cached volume changes only on success. A failed request leaves
                            // the old value for the next popup.
                            mDeviceInfo.getLightStateInfo().setVolume(volume);
                        }
                    }
                });
            }
        });
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void updateFragmentData(DeviceInfo info) {
        // New device info also refreshes the disco switch. Other views pick it up on their next
        // use.
        mDeviceInfo = info;
        showDisco();
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        // Null until updateFragmentData has been called.
        return mDeviceInfo;
    }
}
