/*
 * A ButterKnife binding: the constructor finds four views in the inflated layout and assigns them
 * to the fragment's package-visible fields, and unbind sets them back to null.
 * findRequiredViewAsType throws, naming the field, when a view is missing or is of another type.
 */
package com.belrifen.home.fragment.sensor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.sensor.NightLightColorView;

public class NightLightModeViewPager_ViewBinding<T extends NightLightModeViewPager> implements Unbinder {
  protected T target;

  public NightLightModeViewPager_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must match both the view id and the declared widget class.
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.night_light_view, "field 'mColorView'", NightLightColorView.class);
    target.mSwitchCb = Utils.findRequiredViewAsType(source, R.id.night_light_switch, "field 'mSwitchCb'", CheckBox.class);
    target.mSwitchRL = Utils.findRequiredViewAsType(source, R.id.night_light_switch_color, "field 'mSwitchRL'", RelativeLayout.class);
    target.mSet = Utils.findRequiredViewAsType(source, R.id.smart_sensor_alarm_set, "field 'mSet'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mColorView = null;
    target.mSwitchCb = null;
    target.mSwitchRL = null;
    target.mSet = null;

    // Clearing the target is what makes the check above fail on a repeated call.
    this.target = null;
  }
}
