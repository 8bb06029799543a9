/*
 * Binds the activity's views with ButterKnife. The constructor looks up each required view by id,
 * casts it and stores it in the activity's package-private fields. Clicks on all seven views go to
 * the activity's single onClick through DebouncingOnClickListener, which ignores rapid repeat
 * clicks. The layout must already be set, because every lookup is required and throws if an id is
 * missing. unbind reverses all of this and may be called only once.
 */
package com.belrifen.home.activity.melodyLight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class MelodyLightMainActivity_ViewBinding<T extends MelodyLightMainActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept only so that unbind can detach its click listener.
   */
  private View view2131297147;

  private View view2131297184;

  private View view2131297212;

  private View view2131297191;

  private View view2131297185;

  private View view2131297230;

  private View view2131297228;

  @UiThread
  public MelodyLightMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is not found or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.light_color_fragment_rb, "field 'mColorFragmentRb' and method 'onClick'");
    target.mColorFragmentRb = Utils.castView(view, R.id.light_color_fragment_rb, "field 'mColorFragmentRb'", RadioButton.class);
    view2131297147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_music_fragment_rb, "field 'mMusicFragmentRb' and method 'onClick'");
    target.mMusicFragmentRb = Utils.castView(view, R.id.light_music_fragment_rb, "field 'mMusicFragmentRb'", RadioButton.class);
    view2131297184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_fragment_rb, "field 'mTimerFragmentRb' and method 'onClick'");
    target.mTimerFragmentRb = Utils.castView(view, R.id.light_timer_fragment_rb, "field 'mTimerFragmentRb'", RadioButton.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_schedule_fragment_rb, "field 'mScheduleFragmentRb' and method 'onClick'");
    target.mScheduleFragmentRb = Utils.castView(view, R.id.light_schedule_fragment_rb, "field 'mScheduleFragmentRb'", RadioButton.class);
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view is bound without a click listener.
    target.lightTitleNameTv = Utils.findRequiredViewAsType(source, R.id.light_title_name_tv, "field 'lightTitleNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.light_playing_tv, "field 'lightPlayingTv' and method 'onClick'");
    target.lightPlayingTv = Utils.castView(view, R.id.light_playing_tv, "field 'lightPlayingTv'", TextView.class);
    view2131297185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_title_right_tv, "field 'lightTitleRightTv' and method 'onClick'");
    target.lightTitleRightTv = Utils.castView(view, R.id.light_title_right_tv, "field 'lightTitleRightTv'", TextView.class);
    view2131297230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The home button gets a click listener only; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.light_title_home_tv, "method 'onClick'");
    view2131297228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag: it is cleared at the end, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected even while the activity object lives on.
    target.mColorFragmentRb = null;
    target.mMusicFragmentRb = null;
    target.mTimerFragmentRb = null;
    target.mScheduleFragmentRb = null;
    target.lightTitleNameTv = null;
    target.lightPlayingTv = null;
    target.lightTitleRightTv = null;

    // Removing each listener drops the anonymous listener's reference to target.
    view2131297147.setOnClickListener(null);
    view2131297147 = null;
    view2131297184.setOnClickListener(null);
    view2131297184 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131297185.setOnClickListener(null);
    view2131297185 = null;
    view2131297230.setOnClickListener(null);
    view2131297230 = null;
    view2131297228.setOnClickListener(null);
    view2131297228 = null;

    this.target = null;
  }
}
