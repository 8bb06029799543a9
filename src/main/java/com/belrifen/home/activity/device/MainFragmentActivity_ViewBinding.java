/*
 * Wires MainFragmentActivity's tab views to its fields through ButterKnife's Utils and routes
 * clicks on the three tab rows to target.onClick. It keeps each clicked row so unbind can detach
 * its listener. Every lookup is for a required view, so the constructor needs a source holding all
 * nine ids; unbind then clears fields and listeners and may run only once.
 */
package com.belrifen.home.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class MainFragmentActivity_ViewBinding<T extends MainFragmentActivity> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws IllegalStateException.
   */
  protected T target;

  private View view2131297322;

  private View view2131297330;

  private View view2131297315;

  public MainFragmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDevicesIv = Utils.findRequiredViewAsType(source, R.id.main_devices_iv, "field 'mDevicesIv'", ImageView.class);
    target.mDevicesTv = Utils.findRequiredViewAsType(source, R.id.main_devices_tv, "field 'mDevicesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_devices_ly, "field 'mDevicesLy' and method 'onClick'");
    target.mDevicesLy = Utils.castView(view, R.id.main_devices_ly, "field 'mDevicesLy'", LinearLayout.class);
    view2131297322 = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a rapid
    // double tap reaches onClick once, with the clicked row as argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mScenesIv = Utils.findRequiredViewAsType(source, R.id.main_scenes_iv, "field 'mScenesIv'", ImageView.class);
    target.mScenesTv = Utils.findRequiredViewAsType(source, R.id.main_scenes_tv, "field 'mScenesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_scenes_ly, "field 'mScenesLy' and method 'onClick'");
    target.mScenesLy = Utils.castView(view, R.id.main_scenes_ly, "field 'mScenesLy'", LinearLayout.class);
    view2131297330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mAutomationIv = Utils.findRequiredViewAsType(source, R.id.main_automation_iv, "field 'mAutomationIv'", ImageView.class);
    target.mAutomationTv = Utils.findRequiredViewAsType(source, R.id.main_automation_tv, "field 'mAutomationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_automation_ly, "field 'mAutomationLy' and method 'onClick'");
    target.mAutomationLy = Utils.castView(view, R.id.main_automation_ly, "field 'mAutomationLy'", LinearLayout.class);
    view2131297315 = view;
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
    // Stops a second unbind, which would otherwise call setOnClickListener on references already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDevicesIv = null;
    target.mDevicesTv = null;
    target.mDevicesLy = null;
    target.mScenesIv = null;
    target.mScenesTv = null;
    target.mScenesLy = null;
    target.mAutomationIv = null;
    target.mAutomationTv = null;
    target.mAutomationLy = null;

    // Detaching the listeners lets the row views drop the anonymous listeners that hold the
    // activity.
    view2131297322.setOnClickListener(null);
    view2131297322 = null;
    view2131297330.setOnClickListener(null);
    view2131297330 = null;
    view2131297315.setOnClickListener(null);
    view2131297315 = null;

    this.target = null;
  }
}
