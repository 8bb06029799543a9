/*
 * Connects the views of VideoPlayActivity to its fields and routes clicks on five views to the
 * activity's onClick; unbind undoes all of it. The constructor looks up each view by ID in the
 * given source view, stores it on the target and keeps every view that got a listener in its own
 * field. unbind clears the target's view fields, detaches those listeners and drops the target. It
 * must be called at most once after construction, because a second call throws.
 */
package com.belrifen.home.activity.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PlaySongProgressSeekBar;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  /**
   * Kept so unbind can clear the view fields. It is set to null at the end of unbind, and that
   * null is what the guard in unbind checks.
   */
  protected T target;

  /**
   * Each of the five numbered view fields keeps one view that was given a click listener, so
   * unbind can remove that listener.
   */
  private View view2131297942;

  private View view2131297940;

  private View view2131297946;

  private View view2131297939;

  private View view2131297952;

  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the ID is absent or the view has the wrong
    // type. The quoted text names the field in that error.
    target.mVideoPlayVv = Utils.findRequiredViewAsType(source, R.id.video_play_vv, "field 'mVideoPlayVv'", VideoView.class);
    // This view is bound to a field and to onClick, so it is looked up once and then cast, instead
    // of using the one-step typed lookup.
    view = Utils.findRequiredView(source, R.id.video_play_cb, "field 'mVideoPlayCb' and method 'onClick'");
    target.mVideoPlayCb = Utils.castView(view, R.id.video_play_cb, "field 'mVideoPlayCb'", CheckBox.class);
    view2131297942 = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself after
    // the current one is handled. This keeps a double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_full_iv, "field 'mVideoFullIv' and method 'onClick'");
    target.mVideoFullIv = Utils.castView(view, R.id.video_full_iv, "field 'mVideoFullIv'", ImageView.class);
    view2131297940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoProgress = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'mVideoProgress'", PlaySongProgressSeekBar.class);
    target.mVideoCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.video_current_time_tv, "field 'mVideoCurrentTimeTv'", TextView.class);
    target.mVideoTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.video_total_time_tv, "field 'mVideoTotalTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_play_status, "field 'mVideoPlayStatusIv' and method 'onClick'");
    target.mVideoPlayStatusIv = Utils.castView(view, R.id.video_play_status, "field 'mVideoPlayStatusIv'", ImageView.class);
    view2131297946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.video_play_titleBar, "field 'mTitleBar'", MyTitleBar.class);
    target.mVideoPlayRootRl = Utils.findRequiredViewAsType(source, R.id.video_play_root_rl, "field 'mVideoPlayRootRl'", RelativeLayout.class);
    target.mVideoPlayProgressRl = Utils.findRequiredViewAsType(source, R.id.video_play_progress_rl, "field 'mVideoPlayProgressRl'", RelativeLayout.class);
    target.mVideoPlayToosLl = Utils.findRequiredViewAsType(source, R.id.video_play_tools_ll, "field 'mVideoPlayToosLl'", LinearLayout.class);
    // The delete and sound icons are bound only for clicks. No activity field holds them, so only
    // the numbered fields here keep them.
    view = Utils.findRequiredView(source, R.id.video_delete_iv, "method 'onClick'");
    view2131297939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_sound_iv, "method 'onClick'");
    view2131297952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after a failed constructor, ends here instead of setting
    // fields to null on a missing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoPlayVv = null;
    target.mVideoPlayCb = null;
    target.mVideoFullIv = null;
    target.mVideoProgress = null;
    target.mVideoCurrentTimeTv = null;
    target.mVideoTotalTimeTv = null;
    target.mVideoPlayStatusIv = null;
    target.mTitleBar = null;
    target.mVideoPlayRootRl = null;
    target.mVideoPlayProgressRl = null;
    target.mVideoPlayToosLl = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them the activity, reachable after unbind.
    view2131297942.setOnClickListener(null);
    view2131297942 = null;
    view2131297940.setOnClickListener(null);
    view2131297940 = null;
    view2131297946.setOnClickListener(null);
    view2131297946 = null;
    view2131297939.setOnClickListener(null);
    view2131297939 = null;
    view2131297952.setOnClickListener(null);
    view2131297952 = null;

    // Cleared last so that the views are released first and any later unbind call trips the guard
    // above.
    this.target = null;
  }
}
