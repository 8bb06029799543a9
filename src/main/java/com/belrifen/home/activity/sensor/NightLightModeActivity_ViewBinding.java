/*
 * Binds the night-light screen's title bar, on/off switch and settings panel to the activity's
 * fields by id. unbind() nulls them once and throws if called again.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class NightLightModeActivity_ViewBinding<T extends NightLightModeActivity> implements Unbinder {
  protected T target;

  public NightLightModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mode_title, "field 'titleBar'", MyTitleBar.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.mode_light_switch, "field 'mSwitch'", ToggleButton.class);
    target.mSettingLy = Utils.findRequiredViewAsType(source, R.id.mode_light_setting_ly, "field 'mSettingLy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mSwitch = null;
    target.mSettingLy = null;
  }
}
