/*
 * Hosts a four-tab screen for one device, switching between color, music, timer and schedule
 * fragments inside one container and retitling the shared title bar for each tab. The device
 * record arrives in the launching intent and is passed to whichever fragment is shown. It is read
 * back from the current fragment before a tab switch, a settings launch or a back press. On create
 * it asks for external storage read access; once that is granted it loads the local song list and
 * starts the playback service with it, and the music tab is handed the same list. Local broadcasts
 * from playback feed a lazily built now-playing popup and error dialogs.
 */
package com.belrifen.home.activity.melodyLight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SongInfo;
import com.belrifen.home.dialog.CurrentPlayPopupWindow;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.fragment.melodylight.LightColorFragment;
import com.belrifen.home.fragment.melodylight.LightMusicFragment;
import com.belrifen.home.fragment.melodylight.LightScheduleFragment;
import com.belrifen.home.fragment.melodylight.LightTimerFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.service.MusicLoader;
import com.belrifen.home.service.MusicPlayService;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.IconWord;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class MelodyLightMainActivity extends MelodyLightBaseActivity {
    /**
     * True unless a device record is present and its line value is not 1; while false, setChecked
     * checks only the music radio button, although the chosen fragment is still switched in.
     */
    private boolean isLine =true;
    /**
     * Assigned by MelodyLightMainActivity_ViewBinding, which is why these view fields are
     * package-private.
     */
    RadioButton mColorFragmentRb;
    RadioButton mMusicFragmentRb;
    RadioButton mTimerFragmentRb;
    RadioButton mScheduleFragmentRb;
    TextView lightTitleNameTv;
    TextView lightPlayingTv;
    TextView lightTitleRightTv;
    /**
     * Tab currently shown: 0 color, 1 music, 2 timer, 3 schedule; saved under "position" so a
     * recreated activity reopens the same tab.
     */
    int mIndex = 0;
    /**
     * Device record shared with every fragment; onClick replaces it with the current fragment's
     * copy before acting, so changes made in one tab carry into the next.
     */
    DeviceInfo mInfo;
    /**
     * Each fragment is created on its first visit and kept, so later switches hide and show the
     * same instance instead of rebuilding it.
     */
    private LightColorFragment mColorFragment;
    private LightMusicFragment mMusicFragment;
    private LightTimerFragment mTimerFragment;
    private LightScheduleFragment mScheduleFragment;
    private FragmentManager manager;
    private LocalBroadcastManager localBroadcastManager;
    private final String MUSIC_NOTIFICATION_ACTION_PLAY = "musicNotification.To.PLAY";
    /**
     * Built lazily by whichever comes first: the receiver, a click on the playing button or the
     * first window focus change. Each path passes mStatusBarHeight, which stays 0 until
     * onWindowFocusChanged measures it.
     */
    CurrentPlayPopupWindow mPlayPopupWindow;
    private int mStatusBarHeight = 0;
    /**
     * Filled only by showExternal after read access is granted; until then it is null, and
     * setChecked passes it to the music fragment as it is.
     */
    private List<SongInfo> mSongInfoList;
    /**
     * The popup is created before dispatching so that play and current-play broadcasts have a
     * target even if the user has never opened it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (mPlayPopupWindow == null) {
                    mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
                }

                if (MUSIC_NOTIFICATION_ACTION_PLAY.equals(action)) {
                    mPlayPopupWindow.setType(intent);
                } else if ("musicNotification.To.Cur_PLAY".equals(action)) {
                    mPlayPopupWindow.setFirstDisplay(intent);
                } else if ("music_play_fail".equals(action)) {
                    // 0 is also the value used when the extra is missing, so a bare failure
                    // broadcast shows the generic message; any type other than 0, 1 or 2 shows
                    // nothing.
                    int failType = intent.getIntExtra("fail_type", 0);
                    if (failType == 0) {
                        showDialog(getResources().getString(R.string.music_play_fail));
                    } else if (failType == 1) {
                        showDialog(getResources().getString(R.string.music_play_music_size_zero));
                    } else if (failType == 2) {
                        showDialog(getString(R.string.play_play_fail));
                    }
                }

            }
        }
    };

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_melody_light_main);
    }

    @Override
    protected void inits() {
        // In local mode only the color and music tab buttons stay visible.
        if(Config.isLocalMode){
            mTimerFragmentRb.setVisibility(View.GONE);
            mScheduleFragmentRb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound radio buttons must already exist here, because setChecked writes to them.
        init(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        intentFilter.addAction("musicNotification.To.Cur_PLAY");
        intentFilter.addAction("music_play_fail");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach it; onDestroy unregisters it.
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void init(Bundle savedInstanceState) {
        // getExtras() must be non-null, but the device record itself may be absent, in which case
        // isLine keeps its default of true.
        mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
        // NOTE: delegate the permission handling to generated method
        //读取外部存储权限
        MelodyLightMainActivityPermissionsDispatcher.showExternalWithCheck(this);
        if(null!=mInfo) {
            isLine = mInfo.getLine() == 1;
        }
        manager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // After recreation the saved tab is restored; a fresh start opens the color tab.
            mIndex = savedInstanceState.getInt("position", 0);
        }
        setChecked(mIndex);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears the popup's pending handler messages so that none of them run after the
        // activity is gone.
        localBroadcastManager.unregisterReceiver(receiver);
        if (mPlayPopupWindow != null) {
            mPlayPopupWindow.removeHandlerMessage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", mIndex);
    }

    /**
     * Switches to tab index. It clears all four radio buttons and checks the matching one, hides
     * every created fragment, and adds or shows the chosen one in a single transaction. It then
     * hands that fragment the device record, retitles the bar and records mIndex. Example:
     * setChecked(2) with isLine false leaves every button unchecked but still shows the timer
     * fragment. An index outside 0..3 only hides the fragments and stores the index.
     */
    public void setChecked(int index) {
        mColorFragmentRb.setChecked(false);
        mMusicFragmentRb.setChecked(false);
        mTimerFragmentRb.setChecked(false);
        mScheduleFragmentRb.setChecked(false);
        if (index == 0&&isLine) {
            mColorFragmentRb.setChecked(true);
        } else if (index == 1) {
            mMusicFragmentRb.setChecked(true);
        } else if (index == 2&&isLine) {
            mTimerFragmentRb.setChecked(true);
        } else if (index == 3&&isLine) {
            mScheduleFragmentRb.setChecked(true);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (mColorFragment == null) {
                    mColorFragment = new LightColorFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mColorFragment);
                } else {
                    transaction.show(mColorFragment);
                }
                // Called before commit, so on a first visit the fragment receives the record
                // before the transaction attaches it.
                mColorFragment.updateFragmentData(mInfo);
                break;
            case 1:


                if (mMusicFragment == null) {
                    mMusicFragment = new LightMusicFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mMusicFragment);
                } else {
                    transaction.show(mMusicFragment);
                }
                // The song list is null here until storage permission has been granted.
                mMusicFragment.updateSongListData(mSongInfoList, false);
                mMusicFragment.updateFragmentData(mInfo);

                break;
            case 2:
                if (mTimerFragment == null) {
                    mTimerFragment = new LightTimerFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mTimerFragment);
                } else {
                    transaction.show(mTimerFragment);
                }
                mTimerFragment.updateFragmentData(mInfo);
                break;
            case 3:
                if (mScheduleFragment == null) {
                    mScheduleFragment = new LightScheduleFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mScheduleFragment);
                } else {
                    transaction.show(mScheduleFragment);
                }
                mScheduleFragment.updateFragmentData(mInfo);
                break;
            default:
                break;
        }
        setVisibilityOrGone(index);
        mIndex = index;
        // commit only schedules the transaction; the shown fragment changes on a later pass of the
        // main thread.
        transaction.commit();
    }

    /**
     * Only fragments that have been created are hidden, and setChecked then shows a single one, so
     * at most one fragment is visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mColorFragment != null) {
            transaction.hide(mColorFragment);
        }
        if (mMusicFragment != null) {
            transaction.hide(mMusicFragment);
        }
        if (mTimerFragment != null) {
            transaction.hide(mTimerFragment);
        }
        if (mScheduleFragment != null) {
            transaction.hide(mScheduleFragment);
        }

    }

    private void setChoiceItem(int index) {
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                if (mColorFragment == null) {
                    mColorFragment = new LightColorFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mColorFragment);
                } else {
                    transaction.show(mColorFragment);
                }
                mColorFragment.updateFragmentData(mInfo);
                break;
            case 1:

                if (mMusicFragment == null) {
                    mMusicFragment = new LightMusicFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mMusicFragment);
                } else {
                    transaction.show(mMusicFragment);
                }
                mMusicFragment.updateSongListData(mSongInfoList, false);
                mMusicFragment.updateFragmentData(mInfo);
                break;
            case 2:
                if (mTimerFragment == null) {
                    mTimerFragment = new LightTimerFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mTimerFragment);
                } else {
                    transaction.show(mTimerFragment);
                }
                mTimerFragment.updateFragmentData(mInfo);

                break;
            case 3:
                if (mScheduleFragment == null) {
                    mScheduleFragment = new LightScheduleFragment();
                    transaction.add(R.id.activity_loud_fragment_content, mScheduleFragment);
                } else {
                    transaction.show(mScheduleFragment);
                }
                mScheduleFragment.updateFragmentData(mInfo);
                break;
            default:
                break;
        }
        setVisibilityOrGone(index);
        mIndex = index;
        transaction.commit();
    }

    /**
     * Sets the title text and the state of the right-hand and playing buttons for index. The
     * playing button is shown on every tab except music. In local mode the right button is made
     * INVISIBLE, keeping its space, though the timer case then sets it GONE. Outside local mode it
     * is visible on every tab except timer, where it is GONE.
     */
    public void setVisibilityOrGone(int index) {
        if (index != 1) {
            lightPlayingTv.setVisibility(View.VISIBLE);
        }
        if(Config.isLocalMode){
            lightTitleRightTv.setVisibility(View.INVISIBLE);
        }else{
            if(index!=2){
                lightTitleRightTv.setVisibility(View.VISIBLE);
            }
        }
        switch (index) {
            case 0:
                lightTitleNameTv.setText(R.string.light_color);
                lightTitleRightTv.setBackgroundResource(R.drawable.devices_setting_select);
                IconWord.of(lightTitleRightTv).setText(R.string.settings);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            case 1:
                lightTitleNameTv.setText(R.string.light_music);
                lightPlayingTv.setVisibility(View.GONE);
                lightTitleRightTv.setBackgroundResource(R.drawable.volume_selector);
                IconWord.of(lightTitleRightTv).setText(R.string.hub_label_volume);
                break;
            case 2:
                lightTitleNameTv.setText(R.string.timer);
                lightTitleRightTv.setVisibility(View.GONE);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            case 3:
                lightTitleNameTv.setText(R.string.schedule);
                lightTitleRightTv.setBackgroundResource(R.drawable.add_select);
                IconWord.of(lightTitleRightTv).setText(R.string.add_select);
                lightPlayingTv.setBackgroundResource(R.drawable.light_playing_selector);
                break;
            default:
                break;
        }
    }


    /**
     * Handles clicks from every bound view. It first pulls the device record from the fragment of
     * the tab being left, so the next tab or the settings screen receives its latest state.
     */
    public void onClick(View v) {
        mInfo = getDeviceInfo(mIndex);
        switch (v.getId()) {
            case R.id.light_color_fragment_rb:
                setChecked(0);
                break;
            case R.id.light_music_fragment_rb:
                setChecked(1);
                break;
            case R.id.light_timer_fragment_rb:
                setChecked(2);
                break;
            case R.id.light_schedule_fragment_rb:
                setChecked(3);
                break;

            // What the right-hand button does depends on the tab: on color it opens device
            // settings, on music it shows the volume popup anchored to the title bar, and on
            // schedule it calls startActivity(true). On timer it does nothing.
            case R.id.light_title_right_tv:
                if (mIndex == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("esi_Device_Info", mInfo);
                    startActivity(MelodyLightDeviceSettingActivity.class, bundle);

                } else if (mIndex == 1) {
                    // mMusicFragment is non-null here because mIndex 1 means setChecked has
                    // already created it.
                    mMusicFragment.showPopupWindow(findViewById(R.id.melody_light_title_rl));
                } else if (mIndex == 3) {
                    mScheduleFragment.startActivity(true);
                }
                break;
            case R.id.light_playing_tv:
                // Lazy creation happens here too, in case neither the receiver nor
                // onWindowFocusChanged has built the popup yet.
                if (mPlayPopupWindow == null) {
                    ILogger.d("状态栏高度==" + mStatusBarHeight);
                    mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
                }
                // The popup is pinned to the top of the window and the rest of the screen is
                // dimmed to half alpha; the dismiss listener restores full alpha.
                mPlayPopupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
                mPlayPopupWindow.setCurrentVolume();
                mPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1);
                    }
                });
                //设置背景色
                backgroundAlpha(0.5f);
                break;
            case R.id.light_title_home_tv:
                defaultFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured at the first focus change, when the window has been laid out; any popup built
        // before this gets a height of 0.
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = StaticUtils.getStatusBarHeight(mContext);
        }
        // Runs only while no popup exists, so the music_cur_play broadcast goes out at most once
        // per popup; the receiver above handles Cur_PLAY actions through setFirstDisplay.
        if (mPlayPopupWindow == null) {

            mPlayPopupWindow = new CurrentPlayPopupWindow(mContext, mStatusBarHeight, mInfo);
            Intent intent = new Intent("music_cur_play");
            localBroadcastManager.sendBroadcast(intent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mInfo = getDeviceInfo(mIndex);
    }


    /**
     * Returns the device record held by the fragment for index, or mInfo for any other index. The
     * fragment for that index must already exist; the one for mIndex always does, because
     * setChecked created it.
     */
    public DeviceInfo getDeviceInfo(int index) {
        if (index == 0) {
            return mColorFragment.getPowerPlugInfo();
        } else if (index == 1) {
            return mMusicFragment.getPowerPlugInfo();
        } else if (index == 2) {
            return mTimerFragment.getPowerPlugInfo();
        } else if (index == 3) {
            return mScheduleFragment.getPowerPlugInfo();
        } else {
            return mInfo;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ILogger.d("MelodyLightMainActivity---->onActivityResult");
    }

    private CustomDialog customDialog;

    /**
     * Any dialog still on screen is dismissed first, so repeated failures leave one dialog showing
     * the latest message; the single button is given no listener.
     */
    public void showDialog(String message) {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.ok),
                null);
        customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Runs once read access is granted, either from init or from the permission result. It queries
     * the local songs, keeps them for the music tab, and starts MusicPlayService with the device
     * serial under "sn" and the songs under "songListInfo".
     */
    void showExternal() {
       mSongInfoList = new MusicLoader(mContext).querySongList();
        Intent intent = new Intent(mContext, MusicPlayService.class);
        intent.putExtra("sn",mInfo.getSn());
        intent.putParcelableArrayListExtra("songListInfo", (ArrayList<? extends Parcelable>) mSongInfoList);
        startService(intent);
    }

    /**
     * Shows the rationale toast and requests the permission again straight away, without waiting
     * for the user.
     */
    void showRationaleForExternal(PermissionRequest request) {
        Tip.showToast(mContext, R.string.permission_rationale);
        request.proceed();
    }

    /**
     * Denial and never-ask-again differ only in the toast text; a denial reuses the rationale
     * message.
     */
    void showDeniedForExternal() {
        Tip.showToast(mContext, R.string.permission_rationale);
    }

    void showNeverAskForExternal() {
        Tip.showToast(mContext, R.string.permission_never_ask_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The dispatcher matches the request code and calls either showExternal or one of the
        // denial handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        MelodyLightMainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }
}
