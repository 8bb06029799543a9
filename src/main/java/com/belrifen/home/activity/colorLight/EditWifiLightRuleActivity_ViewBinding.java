/*
 * Connects the views of an EditWifiLightRuleActivity layout to its fields and releases them again.
 * The constructor looks up each id under source with Butterknife's Utils.findRequiredViewAsType.
 * That call throws IllegalStateException, naming the field, when a view is absent or has another
 * type, so the layout must contain every id listed. unbind nulls each field and then the stored
 * target. A second unbind therefore fails with IllegalStateException, and the target's view fields
 * must not be used after unbinding.
 */
package com.belrifen.home.activity.colorLight;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

/**
 * Generic over the activity type so a subclass of EditWifiLightRuleActivity can be bound by the
 * same code; the fields are written directly from here, so they cannot be private.
 */
public class EditWifiLightRuleActivity_ViewBinding<T extends EditWifiLightRuleActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * source is the view tree searched for every id; each lookup result is written into a field of
   * target.
   */
  public EditWifiLightRuleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text appears only in the exception message if this lookup fails.
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.iv_right_complete, "field 'mIvRightComplete'", ImageView.class);
    target.mIvlLeftGoBack = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'mIvlLeftGoBack'", ImageView.class);
    target.mLightColorRl = Utils.findRequiredViewAsType(source, R.id.light_color_rl, "field 'mLightColorRl'", RelativeLayout.class);
    target.mlightCaiseTv = Utils.findRequiredViewAsType(source, R.id.light_caise_tv, "field 'mlightCaiseTv'", TextView.class);
    target.mLightColortempRl = Utils.findRequiredViewAsType(source, R.id.light_colortemp_rl, "field 'mLightColortempRl'", RelativeLayout.class);
    target.mLightBrRl = Utils.findRequiredViewAsType(source, R.id.light_br_rl, "field 'mLightBrRl'", RelativeLayout.class);
    target.mLightTemperatureNumTv = Utils.findRequiredViewAsType(source, R.id.light_temperature_num_tv, "field 'mLightTemperatureNumTv'", TextView.class);
    target.mLightTempSeek = Utils.findRequiredViewAsType(source, R.id.light_temp_seek, "field 'mLightTempSeek'", SeekBar.class);
    target.mLightBrighteningNumTv = Utils.findRequiredViewAsType(source, R.id.light_brightening_num_tv, "field 'mLightBrighteningNumTv'", TextView.class);
    target.mLightBrighteningFinishNumTv = Utils.findRequiredViewAsType(source, R.id.light_brightening_finish_num_tv, "field 'mLightBrighteningFinishNumTv'", TextView.class);
    target.mLightBrighteningTv = Utils.findRequiredViewAsType(source, R.id.light_brightening_tv, "field 'mLightBrighteningTv'", TextView.class);
    target.mLightBrighteningFinishTv = Utils.findRequiredViewAsType(source, R.id.light_brightening_finish_tv, "field 'mLightBrighteningFinishTv'", TextView.class);
    target.mLightBrighteningSeek = Utils.findRequiredViewAsType(source, R.id.light_brightening_seek, "field 'mLightBrighteningSeek'", SeekBar.class);
    target.mLightBrightnessSeek = Utils.findRequiredViewAsType(source, R.id.light_brightness_seek, "field 'mLightBrightnessSeek'", SeekBar.class);
    target.mLightSaveTv = Utils.findRequiredViewAsType(source, R.id.light_save_tv, "field 'mLightSaveTv'", TextView.class);
    target.mLightEditRulesDate = Utils.findRequiredViewAsType(source, R.id.light_edit_rules_date, "field 'mLightEditRulesDate'", TextView.class);
    target.mLightEditRulesTime = Utils.findRequiredViewAsType(source, R.id.light_edit_rules_time, "field 'mLightEditRulesTime'", TextView.class);
    // Seven repeat checkboxes are bound here, one per weekday from Monday to Sunday, in that
    // order.
    target.mEditRulesRepeatMon = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_mon, "field 'mEditRulesRepeatMon'", CheckBox.class);
    target.mEditRulesRepeatTue = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_tue, "field 'mEditRulesRepeatTue'", CheckBox.class);
    target.mEditRulesRepeatWed = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_wed, "field 'mEditRulesRepeatWed'", CheckBox.class);
    target.mEditRulesRepeatThu = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_thu, "field 'mEditRulesRepeatThu'", CheckBox.class);
    target.mEditRulesRepeatFri = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_fri, "field 'mEditRulesRepeatFri'", CheckBox.class);
    target.mEditRulesRepeatSat = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_sat, "field 'mEditRulesRepeatSat'", CheckBox.class);
    target.mEditRulesRepeatSun = Utils.findRequiredViewAsType(source, R.id.edit_rules_repeat_sun, "field 'mEditRulesRepeatSun'", CheckBox.class);
    target.mLightEditPowerCb = Utils.findRequiredViewAsType(source, R.id.light_edit_power_cb, "field 'mLightEditPowerCb'", CheckBox.class);
  }

  /**
   * Releases every bound view so the activity stops holding them; allowed once per binding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mIvlLeftGoBack = null;
    target.mLightColorRl = null;
    target.mlightCaiseTv = null;
    target.mLightColortempRl = null;
    target.mLightBrRl = null;
    target.mLightTemperatureNumTv = null;
    target.mLightTempSeek = null;
    target.mLightBrighteningNumTv = null;
    target.mLightBrighteningFinishNumTv = null;
    target.mLightBrighteningTv = null;
    target.mLightBrighteningFinishTv = null;
    target.mLightBrighteningSeek = null;
    target.mLightBrightnessSeek = null;
    target.mLightSaveTv = null;
    target.mLightEditRulesDate = null;
    target.mLightEditRulesTime = null;
    target.mEditRulesRepeatMon = null;
    target.mEditRulesRepeatTue = null;
    target.mEditRulesRepeatWed = null;
    target.mEditRulesRepeatThu = null;
    target.mEditRulesRepeatFri = null;
    target.mEditRulesRepeatSat = null;
    target.mEditRulesRepeatSun = null;
    target.mLightEditPowerCb = null;

    // Dropping the target last makes any further unbind call fail at the check above.
    this.target = null;
  }
}
