/*
 * Connects SensorDeviceSettingActivity's view fields to the inflated layout and routes clicks to
 * the activity's onClick. The constructor looks up each view by id in source, casts it to the
 * field's type and assigns it to the target. Nine clickable views get a DebouncingOnClickListener
 * that forwards to target.onClick, which switches on the view id. References to those nine views
 * are kept so that unbind can remove their listeners; unbind also nulls every field, and a second
 * unbind throws IllegalStateException.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SensorDeviceSettingActivity_ViewBinding<T extends SensorDeviceSettingActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held apart from the target's fields so unbind can still clear their
   * listeners after those fields are nulled.
   */
  private View nameRlView;

  private View updateView;

  private View aboutRlView;

  private View resetView;

  private View guardModeRlView;

  private View nightLightRlView;

  private View clockModeRlView;

  private View doorBellRlView;

  private View messageRlView;

  public SensorDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type, so the layout and the field types must agree.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.device_setting_title, "field 'titleBar'", MyTitleBar.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "field 'mNameRl' and method 'onClick'");
    target.mNameRl = Utils.castView(view, R.id.device_setting_name_rl, "field 'mNameRl'", RelativeLayout.class);
    nameRlView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the first has been handed
    // off, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'mVersionTv'", TextView.class);
    // The update button is bound like the other rows; inits later decides whether it is visible.
    view = Utils.findRequiredView(source, R.id.device_setting_update, "field 'mUpdate' and method 'onClick'");
    target.mUpdate = Utils.castView(view, R.id.device_setting_update, "field 'mUpdate'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_current, "field 'mCurrentVersionTv'", TextView.class);
    target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_newversion_tv, "field 'mNewVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_about_rl, "field 'mAboutRl' and method 'onClick'");
    target.mAboutRl = Utils.castView(view, R.id.device_setting_about_rl, "field 'mAboutRl'", RelativeLayout.class);
    aboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "field 'mReset' and method 'onClick'");
    target.mReset = Utils.castView(view, R.id.device_setting_reset, "field 'mReset'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A failed query can later make this row and the night-light row unclickable; this listener
    // stays attached regardless.
    view = Utils.findRequiredView(source, R.id.sensor_device_setting_guard_mode_rl, "field 'mGuardModeRl' and method 'onClick'");
    target.mGuardModeRl = Utils.castView(view, R.id.sensor_device_setting_guard_mode_rl, "field 'mGuardModeRl'", RelativeLayout.class);
    guardModeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_device_setting_night_light_rl, "field 'mNightLightRl' and method 'onClick'");
    target.mNightLightRl = Utils.castView(view, R.id.sensor_device_setting_night_light_rl, "field 'mNightLightRl'", RelativeLayout.class);
    nightLightRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_clock_mode_rl, "field 'mClockModeRl' and method 'onClick'");
    target.mClockModeRl = Utils.castView(view, R.id.device_setting_clock_mode_rl, "field 'mClockModeRl'", RelativeLayout.class);
    clockModeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The door-bell row is bound even though inits hides it until a matching sensor appears.
    view = Utils.findRequiredView(source, R.id.device_setting_door_bell_rl, "field 'mDoorBellRl' and method 'onClick'");
    target.mDoorBellRl = Utils.castView(view, R.id.device_setting_door_bell_rl, "field 'mDoorBellRl'", RelativeLayout.class);
    doorBellRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDoorBellTv = Utils.findRequiredViewAsType(source, R.id.device_setting_door_bell_tv, "field 'mDoorBellTv'", TextView.class);
    // The message row has no field on the target. It is looked up only to attach the click
    // listener, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.device_setting_message_rl, "method 'onClick'");
    messageRlView = view;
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
    // A call made after target has been cleared fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields leaves the activity holding no view references once the bindings are
    // cleared.
    target.titleBar = null;
    target.mName = null;
    target.mNameRl = null;
    target.mVersionTv = null;
    target.mUpdate = null;
    target.mCurrentVersionTv = null;
    target.mNewVersionTv = null;
    target.mAboutRl = null;
    target.mReset = null;
    target.mGuardModeRl = null;
    target.mNightLightRl = null;
    target.mClockModeRl = null;
    target.mDoorBellRl = null;
    target.mDoorBellTv = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the view would keep the activity reachable.
    nameRlView.setOnClickListener(null);
    nameRlView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    aboutRlView.setOnClickListener(null);
    aboutRlView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    guardModeRlView.setOnClickListener(null);
    guardModeRlView = null;
    nightLightRlView.setOnClickListener(null);
    nightLightRlView = null;
    clockModeRlView.setOnClickListener(null);
    clockModeRlView = null;
    doorBellRlView.setOnClickListener(null);
    doorBellRlView = null;
    messageRlView.setOnClickListener(null);
    messageRlView = null;

    // Clearing target last marks this binding as spent for the check at the top.
    this.target = null;
  }
}
