/*
 * Plays a local video file described by a PhotoInfo extra in a VideoView, with a seek bar, elapsed
 * and total time labels, a play/pause checkbox, a full-screen toggle and delete. onPrepared starts
 * playback and the progress loop: progressRunnable reposts itself on mHandler every 100 ms until
 * message 110 after completion, onPause or onDestroy removes it. onPause saves the position and
 * stops playback, and onResume seeks back and starts again. onConfigurationChanged resizes the
 * video to the screen and moves the progress bar between below the video and over its bottom edge;
 * in landscape, touches show or hide the bars.
 */
package com.belrifen.home.activity.camera;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.SuperBaseActivity;
import com.belrifen.home.bean.album.PhotoInfo;
import com.belrifen.home.dialog.CustomDialog;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PlaySongProgressSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class VideoPlayActivity extends SuperBaseActivity {
    MyTitleBar mTitleBar;
    VideoView mVideoPlayVv;
    PlaySongProgressSeekBar mVideoProgress;
    TextView mVideoCurrentTimeTv;
    TextView mVideoTotalTimeTv;
    CheckBox mVideoPlayCb;
    ImageView mVideoFullIv;
    RelativeLayout mVideoPlayProgressRl;
    ImageView mVideoPlayStatusIv;
    RelativeLayout mVideoPlayRootRl;
    LinearLayout mVideoPlayToosLl;
    /**
     * Source video: its path is played and deleted, and its mTime becomes the title.
     */
    PhotoInfo mPhotoInfo;
    /**
     * Playback position saved in onPause and restored in onResume; it is 0 on the first resume.
     */
    private int mCurrentPosition;
    /**
     * Last non-zero video size reported by the player, used by setVideoViewLayoutParams to keep
     * the aspect ratio; 0 until the first report.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the extras hold a PhotoInfo under "photoInfo". The views used below must
        // already be assigned when super.onCreate returns.
        mPhotoInfo = (PhotoInfo) getIntent().getExtras().getSerializable("photoInfo");
        ILogger.w("VideoPlayActivity \n%s", "onCreate\t95:" + new Gson().toJson(mPhotoInfo));
        mVideoPlayVv.setVideoPath(mPhotoInfo.path);
        mVideoPlayVv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The MediaPlayer is only reachable through onPrepared, so the size listener is
                // attached here.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        ILogger.d(width + "===" + height);
                        // Zero sizes are ignored, so the last valid aspect ratio is kept and the
                        // division in setVideoViewLayoutParams has a non-zero divisor.
                        if (width == 0 || height == 0) {
                            return;
                        }
                        mVideoWidth = width;
                        mVideoHeight = height;
                        setVideoViewLayoutParams();
                    }
                });
                mVideoPlayStatusIv.setVisibility(View.GONE);
                mVideoTotalTimeTv.setText(FormatTime(mVideoPlayVv.getDuration()));
                mVideoPlayVv.requestFocus();
                mVideoPlayVv.start();
                mVideoPlayCb.setChecked(true);
                // Seek bar max is the duration in milliseconds, so progress values and seekTo
                // positions use the same unit.
                mVideoProgress.setMax(mVideoPlayVv.getDuration());
                updateSeekBar();
            }
        });
        mVideoPlayVv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Tip.showToast(mContext, "發生未知錯誤");
                return false;
            }
        });

        SimpleDateFormat df = StaticUtils.dateFormat("yyyy/MM/dd HH:mm:ss");
        GregorianCalendar gc = new GregorianCalendar();
        // mTime is taken as epoch milliseconds, and the title shows it as year/month/day
        // hour:minute:second.
        gc.setTimeInMillis(mPhotoInfo.mTime);
        mTitleBar.setAppTitle(df.format(gc.getTime()));

        mVideoPlayVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                ILogger.e("播放完成" + FormatTime(mVideoPlayVv.getDuration()));
                mVideoPlayCb.setChecked(false);
                mVideoPlayStatusIv.setVisibility(View.VISIBLE);
                // Message 110 removes progressRunnable after 100 ms, which ends the progress loop.
                mHandler.sendEmptyMessageDelayed(110, 100);
            }
        });
        mVideoProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from progressRunnable also fires this callback; seeking only on user
                // drags keeps playback from jumping back on each tick.
                if (fromUser)
                    mVideoPlayVv.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mVideoPlayRootRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 2 is Configuration.ORIENTATION_LANDSCAPE; in portrait a touch does nothing here.
                if (2 == getResources().getConfiguration().orientation) {
                    if (mTitleBar.getVisibility() == View.VISIBLE) {
                        mTitleBar.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.top_bar_slide_hide));
                        mTitleBar.setVisibility(View.INVISIBLE);
                        mVideoPlayProgressRl.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.bottom_bar_slide_hide));
                        mVideoPlayProgressRl.setVisibility(View.INVISIBLE);
                    } else {
                        mTitleBar.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.top_bar_slide_show));
                        mTitleBar.setVisibility(View.VISIBLE);
                        mVideoPlayProgressRl.startAnimation(AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.bottom_bar_slide_show));
                        mVideoPlayProgressRl.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
    }

    /**
     * Width always fills the screen. In portrait the height follows the video's aspect ratio, e.g.
     * a 1080x1920 screen and a 640x480 video give 1080*480/640 = 810. In landscape the height is
     * the full screen height.
     */
    public void setVideoViewLayoutParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        ILogger.e(mScreenWidth + "===" + mScreenHeight);

        mVideoPlayVv.getLayoutParams().width = mScreenWidth;
        if (mScreenHeight > mScreenWidth) {
            if (mVideoWidth == 0) {
                // Before any size is known, the portrait path sets only the width field and
                // returns without calling setLayoutParams.
                return;
            }
            // Multiplying before dividing keeps integer precision (1080*480 = 518400, then /640);
            // the product must fit in an int.
            mVideoPlayVv.getLayoutParams().height = (mScreenWidth * mVideoHeight / mVideoWidth);
            ILogger.e("==" + mVideoPlayVv.getLayoutParams().height);
            mVideoPlayVv.setLayoutParams(mVideoPlayVv.getLayoutParams());
        } else {
            mVideoPlayVv.getLayoutParams().height = mScreenHeight;
            mVideoPlayVv.setLayoutParams(mVideoPlayVv.getLayoutParams());
        }
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_video_play);
    }

    @Override
    protected void inits() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back rotates to portrait and is consumed instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && 2 == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the video size for the new screen dimensions.
        setVideoViewLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoPlayProgressRl.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTitleBar.setAppBackgroundColor(R.color.transparent1);
            mTitleBar.setAppBackgroundResources(R.drawable.camera_title_bg);
            mTitleBar.setRightTvVisibility(true);
            mVideoPlayToosLl.setVisibility(View.GONE);
            setFullScreen(this);
            // removeRule needs API 17; on older versions addRule with anchor 0 clears the rule
            // instead.
            if (Build.VERSION.SDK_INT >= 17)
                layoutParams.removeRule(RelativeLayout.BELOW);
            else
                layoutParams.addRule(RelativeLayout.BELOW, 0);
            // In landscape the progress bar overlays the bottom of the video instead of sitting
            // below it.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoPlayVv.getId());
        } else {
            mTitleBar.setAppBackgroundColor(R.color.colorBlack);
            mTitleBar.setRightTvVisibility(false);
            // Both bars are forced visible, because landscape touches may have left them hidden.
            mTitleBar.setVisibility(View.VISIBLE);
            mVideoPlayProgressRl.setVisibility(View.VISIBLE);
            mVideoPlayToosLl.setVisibility(View.VISIBLE);
            cancelFullScreen(this);
            if (Build.VERSION.SDK_INT >= 17)
                layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            else
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.BELOW, mVideoPlayVv.getId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress loop is stopped and the position read before stopPlayback releases the
        // player.
        mVideoPlayVv.pause();
        mHandler.removeCallbacks(progressRunnable);
        mCurrentPosition = mVideoPlayVv.getCurrentPosition();
        mVideoPlayVv.stopPlayback();
    }

    @Override
    protected void setTitleBar() {
        mTitleBar.initViewsVisible(true, true, false, true, false, true);
        mTitleBar.setLeftIcon(R.drawable.selector_back);
        mTitleBar.setAppBackgroundColor(R.color.colorBlack);
        mTitleBar.setRightIcon(R.drawable.camera_setting_sound_selector);
        mTitleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (2 == getResources().getConfiguration().orientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Forcing portrait and then switching back to sensor rotates the screen now
                    // and still lets the device rotate later.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayVv != null) {
            // mCurrentPosition is 0 on the first start; onPrepared also starts playback.
            mVideoPlayVv.seekTo(mCurrentPosition);
            mVideoPlayVv.start();
            updateSeekBar();
        }
    }

    /**
     * Copies the current position into the seek bar and time label and reposts itself every 100 ms
     * until removeCallbacks cancels it.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = mVideoPlayVv.getCurrentPosition();
            mVideoProgress.setProgress(currentPosition);
            mVideoCurrentTimeTv.setText(FormatTime(currentPosition));
            //每100毫秒刷新一次进度
            mHandler.postDelayed(progressRunnable, 100);
        }
    };
    /**
     * Handles only message 110; the same handler also runs progressRunnable.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 110:
                    mHandler.removeCallbacks(progressRunnable);
                    ILogger.e("总location===" + mVideoPlayVv.getDuration());
                    break;
            }
            return false;
        }
    });

    /**
     * Turns milliseconds into "mm:ss", or "hh:mm:ss" from one hour on. Integer division drops
     * partial seconds, e.g. 65000 gives "01:05" and 3725000 gives 3725 s, 62 min, 1 h, then
     * "01:02:05".
     */
    private String FormatTime(int time) {
        int seconds = time / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds %= 60;
        minutes %= 60;
        String result;
        if (hours > 0) {
            result = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            result = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
        return result;
    }

    private void updateSeekBar() {
        // Each call posts another run of the runnable.
        mHandler.post(progressRunnable);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_play_status:
                mVideoPlayVv.start();
                updateSeekBar();
                mVideoPlayCb.setChecked(true);
                mVideoPlayStatusIv.setVisibility(View.GONE);
                break;
            case R.id.video_play_cb:
                // The click has already toggled the checkbox: unchecked shows the large play icon,
                // checked hides it.
                mVideoPlayStatusIv.setVisibility(mVideoPlayCb.isChecked() ? View.GONE : View.VISIBLE);
                // Pauses only when unchecked and playing; any other state starts playback and the
                // progress loop.
                if (!mVideoPlayCb.isChecked() && mVideoPlayVv.isPlaying()) {
                    mVideoPlayVv.pause();
                } else {
                    mVideoPlayVv.start();
                    updateSeekBar();
                }
                break;
            case R.id.video_full_iv:
                // 1 is Configuration.ORIENTATION_PORTRAIT, so this switches to the other
                // orientation.
                if (1 == getResources().getConfiguration().orientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Switching to sensor right after the forced rotation lets the device rotate
                // freely again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case R.id.video_delete_iv:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage(R.string.delete_video);
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    File file = new File(mPhotoInfo.path);
                    // The delete result is only logged; the screen closes either way.
                    if (file.exists()) {
                        boolean delete = file.delete();
                        ILogger.e("刪除" + (delete ? "成功" : "失敗"));
                    }
                    onBackPressed();
                });
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
                builder.create().show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting loop so it no longer touches the destroyed views.
        mHandler.removeCallbacks(progressRunnable);
        // stopPlayback runs only if the view is still playing; onPause has already stopped it in
        // the usual lifecycle.
        if (mVideoPlayVv != null && mVideoPlayVv.isPlaying()) {
            mVideoPlayVv.stopPlayback();
        }
    }
}
