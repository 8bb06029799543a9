/*
 * Connects SmartLightActivity's fields to views in its inflated layout and routes clicks to it.
 * The constructor finds each required view by id, casts it and assigns it to the activity. For six
 * clickable views it also keeps a reference and installs a debouncing listener that forwards to
 * onViewClicked. unbind reverses all of this and refuses to run twice.
 */
package com.belrifen.home.activity.colorLight;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class SmartLightActivity_ViewBinding<T extends SmartLightActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each view field here keeps one clickable view so unbind can remove its listener. The six are
   * the four tabs and the left and right title buttons.
   */
  private View view2131297317;

  private View view2131297324;

  private View view2131297339;

  private View view2131297332;

  private View view2131297097;

  private View view2131297094;

  public SmartLightActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in the message.
    target.mMainSmartlightFram = Utils.findRequiredViewAsType(source, R.id.main_smartlight_fram, "field 'mMainSmartlightFram'", FrameLayout.class);
    target.mMainColortempIv = Utils.findRequiredViewAsType(source, R.id.main_colortemp_iv, "field 'mMainColortempIv'", ImageView.class);
    target.mMainColortempTv = Utils.findRequiredViewAsType(source, R.id.main_colortemp_tv, "field 'mMainColortempTv'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, stored for
    // unbinding, then given its listener.
    view = Utils.findRequiredView(source, R.id.main_color_temp, "field 'mMainColorTemp' and method 'onViewClicked'");
    target.mMainColorTemp = Utils.castView(view, R.id.main_color_temp, "field 'mMainColorTemp'", LinearLayout.class);
    view2131297317 = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession. Each accepted
    // click goes to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMainEffectsIv = Utils.findRequiredViewAsType(source, R.id.main_effects_iv, "field 'mMainEffectsIv'", ImageView.class);
    target.mMainEffectsTv = Utils.findRequiredViewAsType(source, R.id.main_effects_tv, "field 'mMainEffectsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_effects, "field 'mMainEffects' and method 'onViewClicked'");
    target.mMainEffects = Utils.castView(view, R.id.main_effects, "field 'mMainEffects'", LinearLayout.class);
    view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMainTimerIv = Utils.findRequiredViewAsType(source, R.id.main_timer_iv, "field 'mMainTimerIv'", ImageView.class);
    target.mMainTimerTv = Utils.findRequiredViewAsType(source, R.id.main_timer_tv, "field 'mMainTimerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_timer, "field 'mMainTimer' and method 'onViewClicked'");
    target.mMainTimer = Utils.castView(view, R.id.main_timer, "field 'mMainTimer'", LinearLayout.class);
    view2131297339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMainScheduleIv = Utils.findRequiredViewAsType(source, R.id.main_schedule_iv, "field 'mMainScheduleIv'", ImageView.class);
    target.mMainScheduleTv = Utils.findRequiredViewAsType(source, R.id.main_schedule_tv, "field 'mMainScheduleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_schedule, "field 'mMainSchedule' and method 'onViewClicked'");
    target.mMainSchedule = Utils.castView(view, R.id.main_schedule, "field 'mMainSchedule'", LinearLayout.class);
    view2131297332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The left and right title buttons share the same onViewClicked entry as the tabs.
    view = Utils.findRequiredView(source, R.id.ivlLeftGoBack, "field 'mTitleLeft' and method 'onViewClicked'");
    target.mTitleLeft = Utils.castView(view, R.id.ivlLeftGoBack, "field 'mTitleLeft'", ImageView.class);
    view2131297097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleCenterTV = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTitleCenterTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRightComplete, "field 'mTitleRight' and method 'onViewClicked'");
    target.mTitleRight = Utils.castView(view, R.id.ivRightComplete, "field 'mTitleRight'", ImageView.class);
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because this.target is cleared at the end.
    T target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's hold on the views.
    target.mMainSmartlightFram = null;
    target.mMainColortempIv = null;
    target.mMainColortempTv = null;
    target.mMainColorTemp = null;
    target.mMainEffectsIv = null;
    target.mMainEffectsTv = null;
    target.mMainEffects = null;
    target.mMainTimerIv = null;
    target.mMainTimerTv = null;
    target.mMainTimer = null;
    target.mMainScheduleIv = null;
    target.mMainScheduleTv = null;
    target.mMainSchedule = null;
    target.mTitleLeft = null;
    target.mTitleCenterTV = null;
    target.mTitleRight = null;

    // Each listener is detached before its stored view is dropped, so the view no longer refers
    // back to the activity through the listener.
    view2131297317.setOnClickListener(null);
    view2131297317 = null;
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131297339.setOnClickListener(null);
    view2131297339 = null;
    view2131297332.setOnClickListener(null);
    view2131297332 = null;
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;

    this.target = null;
  }
}
