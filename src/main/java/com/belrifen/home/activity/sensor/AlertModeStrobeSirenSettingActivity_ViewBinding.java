/*
 * Binds the view fields of AlertModeStrobeSirenSettingActivity to the views in its layout by id,
 * using ButterKnife, and routes clicks on the six level radio buttons to the activity's onClick.
 * The constructor fills the activity's fields directly, so those fields cannot be private. It also
 * keeps each clicked button in a field of its own. unbind later nulls the activity's fields and
 * those buttons' listeners. It should be called at most once per binding.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class AlertModeStrobeSirenSettingActivity_ViewBinding<T extends AlertModeStrobeSirenSettingActivity> implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which marks a second unbind call as an
   * error.
   */
  protected T target;

  /**
   * Each of these six fields holds one button that received a click listener, so unbind can clear
   * exactly those listeners.
   */
  private View view2131297801;

  private View view2131297802;

  private View view2131297800;

  private View view2131297817;

  private View view2131297818;

  private View view2131297816;

  /**
   * Each required lookup throws IllegalStateException naming the field when the id is missing from
   * source, and the typed lookups also throw when the view is of another type.
   */
  public AlertModeStrobeSirenSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The activity's setTitleBar and inits use these fields, so they are null until this
    // constructor has run.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.strobe_siren_bar, "field 'titleBar'", MyTitleBar.class);
    target.mEnableTb = Utils.findRequiredViewAsType(source, R.id.strobe_siren_enable_tb, "field 'mEnableTb'", ToggleButton.class);
    target.mModeOneRb = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_one, "field 'mModeOneRb'", RadioButton.class);
    target.mModeTwoRb = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_two, "field 'mModeTwoRb'", RadioButton.class);
    target.mModeThreeRb = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_three, "field 'mModeThreeRb'", RadioButton.class);
    target.mModeRg = Utils.findRequiredViewAsType(source, R.id.strobe_radio_group_rg, "field 'mModeRg'", RadioGroup.class);
    // For click targets the view is found once, cast into the field, stored for unbind and only
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.strobe_light_low_rb, "field 'mLightLowRb' and method 'onClick'");
    target.mLightLowRb = Utils.castView(view, R.id.strobe_light_low_rb, "field 'mLightLowRb'", RadioButton.class);
    view2131297801 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled on the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_light_middle_rb, "field 'mLightMiddleRb' and method 'onClick'");
    target.mLightMiddleRb = Utils.castView(view, R.id.strobe_light_middle_rb, "field 'mLightMiddleRb'", RadioButton.class);
    view2131297802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_light_high_rb, "field 'mLightHighRb' and method 'onClick'");
    target.mLightHighRb = Utils.castView(view, R.id.strobe_light_high_rb, "field 'mLightHighRb'", RadioButton.class);
    view2131297800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Rows without click handling are looked up and cast in a single step.
    target.mLightRl = Utils.findRequiredViewAsType(source, R.id.alarm_light_rl, "field 'mLightRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.strobe_sound_low_rb, "field 'mSoundLowRb' and method 'onClick'");
    target.mSoundLowRb = Utils.castView(view, R.id.strobe_sound_low_rb, "field 'mSoundLowRb'", RadioButton.class);
    view2131297817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_sound_middle_rb, "field 'mSoundMiddleRb' and method 'onClick'");
    target.mSoundMiddleRb = Utils.castView(view, R.id.strobe_sound_middle_rb, "field 'mSoundMiddleRb'", RadioButton.class);
    view2131297818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.strobe_sound_high_rb, "field 'mSoundHighRb' and method 'onClick'");
    target.mSoundHighRb = Utils.castView(view, R.id.strobe_sound_high_rb, "field 'mSoundHighRb'", RadioButton.class);
    view2131297816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mSoundRl and mLightRl are the rows the activity hides per mode.
    target.mSoundRl = Utils.findRequiredViewAsType(source, R.id.alarm_sound_rl, "field 'mSoundRl'", RelativeLayout.class);
    target.mSetLy = Utils.findRequiredViewAsType(source, R.id.strobe_siren_set_ly, "field 'mSetLy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields drops the activity's references to the views.
    target.titleBar = null;
    target.mEnableTb = null;
    target.mModeOneRb = null;
    target.mModeTwoRb = null;
    target.mModeThreeRb = null;
    target.mModeRg = null;
    target.mLightLowRb = null;
    target.mLightMiddleRb = null;
    target.mLightHighRb = null;
    target.mLightRl = null;
    target.mSoundLowRb = null;
    target.mSoundMiddleRb = null;
    target.mSoundHighRb = null;
    target.mSoundRl = null;
    target.mSetLy = null;

    // Listeners are removed so the buttons no longer call into the activity after unbinding.
    view2131297801.setOnClickListener(null);
    view2131297801 = null;
    view2131297802.setOnClickListener(null);
    view2131297802 = null;
    view2131297800.setOnClickListener(null);
    view2131297800 = null;
    view2131297817.setOnClickListener(null);
    view2131297817 = null;
    view2131297818.setOnClickListener(null);
    view2131297818 = null;
    view2131297816.setOnClickListener(null);
    view2131297816 = null;

    this.target = null;
  }
}
