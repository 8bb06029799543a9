/*
 * Binds the views of a ModifyDeviceSettingActivity layout to its fields and routes four clickable
 * views to its onClick, then clears all of it in unbind. The constructor looks up each required id
 * in source and casts it to the field's type, failing with an exception if an id is missing. The
 * name row and the next button are bound only for their clicks, so each gets a listener and a
 * private field but no target field. The private view fields let unbind remove every listener, and
 * a second call to unbind throws IllegalStateException.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class ModifyDeviceSettingActivity_ViewBinding<T extends ModifyDeviceSettingActivity> implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View view2131297763;

  private View view2131296785;

  private View view2131296749;

  private View view2131297388;

  public ModifyDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.modify_titleBar, "field 'myTitleBar'");
    target.myTitleBar = Utils.castView(view, R.id.modify_titleBar, "field 'myTitleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.add_device_setting_name, "field 'deviceSettingName'");
    target.deviceSettingName = Utils.castView(view, R.id.add_device_setting_name, "field 'deviceSettingName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smart_cb, "field 'mSmartRb' and method 'onClick'");
    target.mSmartRb = Utils.castView(view, R.id.smart_cb, "field 'mSmartRb'", CheckBox.class);
    view2131297763 = view;
    // The debouncing listener drops a click that arrives before an earlier click has been handled,
    // so a quick double tap on the next button sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.door_cb, "field 'mDoorRb' and method 'onClick'");
    target.mDoorRb = Utils.castView(view, R.id.door_cb, "field 'mDoorRb'", CheckBox.class);
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_ll, "field 'mFunctionLl'");
    target.mFunctionLl = Utils.castView(view, R.id.function_ll, "field 'mFunctionLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    view2131296749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_next_btn, "method 'onClick'");
    view2131297388 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.myTitleBar = null;
    target.deviceSettingName = null;
    target.mSmartRb = null;
    target.mDoorRb = null;
    target.mFunctionLl = null;

    // Detaching the listeners stops the views from referencing target through the anonymous
    // listeners, which capture it.
    view2131297763.setOnClickListener(null);
    view2131297763 = null;
    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131297388.setOnClickListener(null);
    view2131297388 = null;

    this.target = null;
  }
}
