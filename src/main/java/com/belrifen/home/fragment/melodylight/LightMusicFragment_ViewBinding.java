/*
 * Binds LightMusicFragment's seventeen view fields to views in the inflated layout and routes
 * eight click targets to its single onClick method. The constructor looks up each view by resource
 * id. Seven views are both stored in a field and given a listener, ten are field-only, and the
 * refresh icon is click-only. Every listener forwards the clicked view to target.onClick, so the
 * fragment tells controls apart by view id. Each clickable view is also kept in a private field
 * here so unbind can detach its listener.
 */
package com.belrifen.home.fragment.melodylight;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.AudioRecorderImageButton;
import com.belrifen.home.view.CircleProgressButton;

public class LightMusicFragment_ViewBinding<T extends LightMusicFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Views that carry a click listener are held so unbind can remove it; lookups that only fill a
   * target field are not kept.
   */
  private View musicDiscoBtnView;

  private View musicEditTvView;

  private View musicPlayModeIvView;

  private View musicCancelEditTvView;

  private View musicNextIvView;

  private View musicStatusIvView;

  private View musicDeleteBtnView;

  private View musicRefreshIvView;

  /**
   * findRequiredView throws if an id is missing from source, so a layout that drops one of these
   * ids fails here rather than at first use.
   */
  @UiThread
  public LightMusicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View and then cast for the field, while the uncast View keeps the
    // listener. castView throws if the layout declares a different widget type.
    view = Utils.findRequiredView(source, R.id.music_disco_btn, "field 'musicDiscoBtn' and method 'onClick'");
    target.musicDiscoBtn = Utils.castView(view, R.id.music_disco_btn, "field 'musicDiscoBtn'", CheckBox.class);
    musicDiscoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_edit_tv, "field 'musicEditTv' and method 'onClick'");
    target.musicEditTv = Utils.castView(view, R.id.music_edit_tv, "field 'musicEditTv'", ImageView.class);
    musicEditTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play_mode_iv, "field 'musicPlayModeIv' and method 'onClick'");
    target.musicPlayModeIv = Utils.castView(view, R.id.music_play_mode_iv, "field 'musicPlayModeIv'", ImageView.class);
    musicPlayModeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Field-only bindings get no listener, so they need no private view entry.
    target.musicTools = Utils.findRequiredViewAsType(source, R.id.music_tools, "field 'musicTools'", RelativeLayout.class);
    target.musicSelectAllCb = Utils.findRequiredViewAsType(source, R.id.music_select_all_rb, "field 'musicSelectAllCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.music_cancel_edit_tv, "field 'musicCancelEditTv' and method 'onClick'");
    target.musicCancelEditTv = Utils.castView(view, R.id.music_cancel_edit_tv, "field 'musicCancelEditTv'", TextView.class);
    musicCancelEditTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.musicChooseNumberTv = Utils.findRequiredViewAsType(source, R.id.music_choose_number_tv, "field 'musicChooseNumberTv'", TextView.class);
    target.musicTools2Rl = Utils.findRequiredViewAsType(source, R.id.music_tools_2_rl, "field 'musicTools2Rl'", RelativeLayout.class);
    target.musicPlayStatusIv = Utils.findRequiredViewAsType(source, R.id.music_play_status_iv, "field 'musicPlayStatusIv'", ImageView.class);
    target.songTitleTv = Utils.findRequiredViewAsType(source, R.id.song_title_tv, "field 'songTitleTv'", TextView.class);
    target.songSingerTv = Utils.findRequiredViewAsType(source, R.id.song_singer_tv, "field 'songSingerTv'", TextView.class);
    target.musicPlayStatusLl = Utils.findRequiredViewAsType(source, R.id.music_play_status_ll, "field 'musicPlayStatusLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.music_next_iv, "field 'musicNextIv' and method 'onClick'");
    target.musicNextIv = Utils.castView(view, R.id.music_next_iv, "field 'musicNextIv'", ImageView.class);
    musicNextIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_status_iv, "field 'musicStatusIv' and method 'onClick'");
    // musicStatusIv must be declared in the layout as the custom CircleProgressButton, or the cast
    // fails.
    target.musicStatusIv = Utils.castView(view, R.id.music_status_iv, "field 'musicStatusIv'", CircleProgressButton.class);
    musicStatusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_delete_btn, "field 'musicDeleteBtn' and method 'onClick'");
    target.musicDeleteBtn = Utils.castView(view, R.id.music_delete_btn, "field 'musicDeleteBtn'", TextView.class);
    musicDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_root, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecorderImageButton = Utils.findRequiredViewAsType(source, R.id.recorder_ib, "field 'mRecorderImageButton'", AudioRecorderImageButton.class);
    // Refresh has a listener but no target field, so the fragment sees it only through onClick.
    view = Utils.findRequiredView(source, R.id.music_refresh_iv, "method 'onClick'");
    musicRefreshIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears the fragment's view references and detaches every listener. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.musicDiscoBtn = null;
    target.musicEditTv = null;
    target.musicPlayModeIv = null;
    target.musicTools = null;
    target.musicSelectAllCb = null;
    target.musicCancelEditTv = null;
    target.musicChooseNumberTv = null;
    target.musicTools2Rl = null;
    target.musicPlayStatusIv = null;
    target.songTitleTv = null;
    target.songSingerTv = null;
    target.musicPlayStatusLl = null;
    target.musicNextIv = null;
    target.musicStatusIv = null;
    target.musicDeleteBtn = null;
    target.mRecyclerView = null;
    target.mRecorderImageButton = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    musicDiscoBtnView.setOnClickListener(null);
    musicDiscoBtnView = null;
    musicEditTvView.setOnClickListener(null);
    musicEditTvView = null;
    musicPlayModeIvView.setOnClickListener(null);
    musicPlayModeIvView = null;
    musicCancelEditTvView.setOnClickListener(null);
    musicCancelEditTvView = null;
    musicNextIvView.setOnClickListener(null);
    musicNextIvView = null;
    musicStatusIvView.setOnClickListener(null);
    musicStatusIvView = null;
    musicDeleteBtnView.setOnClickListener(null);
    musicDeleteBtnView = null;
    musicRefreshIvView.setOnClickListener(null);
    musicRefreshIvView = null;

    // Nulling target last marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
