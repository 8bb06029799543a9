/*
 * Connects MelodyLightDeviceSettingActivity to its layout: the constructor looks up each required
 * view in source, stores it in the activity's field, and puts a debouncing click listener on the
 * update, reset, about and name rows, each calling target.onClick. The four clicked views are also
 * kept in this object so unbind can remove their listeners. unbind clears the activity's fields,
 * detaches the listeners and drops target, after which a second call throws.
 */
package com.belrifen.home.activity.melodyLight;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class MelodyLightDeviceSettingActivity_ViewBinding<T extends MelodyLightDeviceSettingActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind uses that to refuse a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three view fields below
   * serve the same purpose.
   */
  private View view2131297170;

  private View view2131297167;

  private View view2131297159;

  private View view2131297165;

  public MelodyLightDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the id is missing from source
    // or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.light_setting_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.lightDeviceSettingName = Utils.findRequiredViewAsType(source, R.id.light_device_setting_name, "field 'lightDeviceSettingName'", TextView.class);
    target.lightDeviceSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.light_device_setting_version_tv, "field 'lightDeviceSettingVersionTv'", TextView.class);
    target.lightDeviceSettingCurrent = Utils.findRequiredViewAsType(source, R.id.light_device_setting_current, "field 'lightDeviceSettingCurrent'", TextView.class);
    target.lightDeviceSettingNewVersionTv = Utils.findRequiredViewAsType(source, R.id.light_device_setting_newVersion_tv, "field 'lightDeviceSettingNewVersionTv'", TextView.class);
    target.lightDeviceSettingSaveColor = Utils.findRequiredViewAsType(source, R.id.light_device_setting_save_color, "field 'lightDeviceSettingSaveColor'", ToggleButton.class);
    // The update view is both a field and a click target, so it is found once, cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.light_device_setting_update, "field 'lightUpdateTv' and method 'onClick'");
    target.lightUpdateTv = Utils.castView(view, R.id.light_device_setting_update, "field 'lightUpdateTv'", TextView.class);
    view2131297170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The reset, about and name rows have no field in the activity; they are looked up only to
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.light_device_setting_reset, "method 'onClick'");
    view2131297167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_device_setting_about_rl, "method 'onClick'");
    view2131297159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_device_setting_name_rl, "method 'onClick'");
    view2131297165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would find the fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.lightDeviceSettingName = null;
    target.lightDeviceSettingVersionTv = null;
    target.lightDeviceSettingCurrent = null;
    target.lightDeviceSettingNewVersionTv = null;
    target.lightDeviceSettingSaveColor = null;
    target.lightUpdateTv = null;

    // Removing the listeners stops the released views from calling back into the activity.
    view2131297170.setOnClickListener(null);
    view2131297170 = null;
    view2131297167.setOnClickListener(null);
    view2131297167 = null;
    view2131297159.setOnClickListener(null);
    view2131297159 = null;
    view2131297165.setOnClickListener(null);
    view2131297165 = null;

    this.target = null;
  }
}
