/*
 * Connects PowerPlugDeviceSettingActivity to its layout in the ButterKnife style. The constructor
 * looks up fifteen views by id inside source, casts them to the field types and stores them on the
 * activity. It also attaches click listeners to eight views, all of which forward to the
 * activity's single onClick. The clickable views are kept in private fields so unbind can remove
 * their listeners; unbind then nulls every bound field and the target, and a second call throws.
 */
package com.belrifen.home.activity.plug;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.toggleButton.ToggleButton;

/**
 * The bound fields on the activity have no access modifier, so this class has to sit in the same
 * package to assign them; target is held until unbind.
 */
public class PowerPlugDeviceSettingActivity_ViewBinding<T extends PowerPlugDeviceSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these eight references is a view given a click listener in the constructor, kept only
   * so unbind can detach it.
   */
  private View editSocketsRlClickView;

  private View masterSlaveRlClickView;

  private View updateDeviceClickView;

  private View rebootRlClickView;

  private View nameRlClickView;

  private View aboutRlClickView;

  private View resetClickView;

  private View theftRlClickView;

  /**
   * Lookups use the findRequired helpers, which throw with the quoted description when an id is
   * missing from source, so a layout lacking any of these ids fails at bind time.
   */
  public PowerPlugDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSettingNameTv = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'mSettingNameTv'", TextView.class);
    // For a view that is both a field and a click target, one lookup is reused: the view is cast
    // to the field type, remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.device_setting_edit_sockets_rl, "field 'mSettingEditSocketsRl' and method 'onClick'");
    target.mSettingEditSocketsRl = Utils.castView(view, R.id.device_setting_edit_sockets_rl, "field 'mSettingEditSocketsRl'", RelativeLayout.class);
    editSocketsRlClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, which switches on the clicked view's id.
        target.onClick(p0);
      }
    });
    target.mSettingMasterSlaveTv = Utils.findRequiredViewAsType(source, R.id.device_setting_master_slave, "field 'mSettingMasterSlaveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_master_slave_rl, "field 'mSettingMasterSlaveRl' and method 'onClick'");
    target.mSettingMasterSlaveRl = Utils.castView(view, R.id.device_setting_master_slave_rl, "field 'mSettingMasterSlaveRl'", RelativeLayout.class);
    masterSlaveRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'mSettingVersionTv'", TextView.class);
    target.mSettingCurrent = Utils.findRequiredViewAsType(source, R.id.device_setting_current, "field 'mSettingCurrent'", TextView.class);
    target.mSettingNewVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_newVersion_tv, "field 'mSettingNewVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_update, "field 'mUpdateDeviceTv' and method 'onClick'");
    target.mUpdateDeviceTv = Utils.castView(view, R.id.device_setting_update, "field 'mUpdateDeviceTv'", TextView.class);
    updateDeviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingRebootTv = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_tv, "field 'mSettingRebootTv'", TextView.class);
    target.mSettingRebootTb = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_switch, "field 'mSettingRebootTb'", ToggleButton.class);
    target.mSettingReboot = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot, "field 'mSettingReboot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_reboot_rl, "field 'mSettingRebootRl' and method 'onClick'");
    target.mSettingRebootRl = Utils.castView(view, R.id.device_setting_reboot_rl, "field 'mSettingRebootRl'", RelativeLayout.class);
    rebootRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingRebootArrowIv = Utils.findRequiredViewAsType(source, R.id.device_setting_reboot_arrow, "field 'mSettingRebootArrowIv'", ImageView.class);
    // These two are plain View dividers, so no cast is needed.
    target.mSettingEditSocketsView = Utils.findRequiredView(source, R.id.device_setting_edit_sockets_view, "field 'mSettingEditSocketsView'");
    target.mSettingMasterSlaveView = Utils.findRequiredView(source, R.id.device_setting_master_slave_view, "field 'mSettingMasterSlaveView'");
    // The rows from here on are click targets only and have no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    nameRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_about_rl, "method 'onClick'");
    aboutRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "method 'onClick'");
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_theft_rl, "method 'onClick'");
    theftRlClickView = view;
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
    // target is set to null at the end, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's view references; code that runs later, such as a
    // query callback, sees null, which visibilityReboot checks for.
    target.mSettingNameTv = null;
    target.mSettingEditSocketsRl = null;
    target.mSettingMasterSlaveTv = null;
    target.mSettingMasterSlaveRl = null;
    target.mSettingVersionTv = null;
    target.mSettingCurrent = null;
    target.mSettingNewVersionTv = null;
    target.mUpdateDeviceTv = null;
    target.mSettingRebootTv = null;
    target.mSettingRebootTb = null;
    target.mSettingReboot = null;
    target.mSettingRebootRl = null;
    target.mSettingRebootArrowIv = null;
    target.mSettingEditSocketsView = null;
    target.mSettingMasterSlaveView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners that point back to target.
    editSocketsRlClickView.setOnClickListener(null);
    editSocketsRlClickView = null;
    masterSlaveRlClickView.setOnClickListener(null);
    masterSlaveRlClickView = null;
    updateDeviceClickView.setOnClickListener(null);
    updateDeviceClickView = null;
    rebootRlClickView.setOnClickListener(null);
    rebootRlClickView = null;
    nameRlClickView.setOnClickListener(null);
    nameRlClickView = null;
    aboutRlClickView.setOnClickListener(null);
    aboutRlClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    theftRlClickView.setOnClickListener(null);
    theftRlClickView = null;

    this.target = null;
  }
}
