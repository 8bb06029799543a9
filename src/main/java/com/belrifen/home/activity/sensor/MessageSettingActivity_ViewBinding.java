/*
 * Attaches the message-settings screen's views to the activity's fields with Butter Knife helpers,
 * and sends clicks on two rows to the activity's onClick through debouncing listeners. The
 * constructor looks up each required view by id. unbind() nulls those fields and detaches both
 * listeners. It can run only once.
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
import com.belrifen.home.view.toggleButton.ToggleButton;

public class MessageSettingActivity_ViewBinding<T extends MessageSettingActivity> implements Unbinder {
  /**
   * Cleared by unbind(); while it is null, a later unbind() call fails.
   */
  protected T target;

  /**
   * Kept here so unbind() can remove its click listener after the activity's field has been
   * nulled.
   */
  private View mFwdndTimeRlView;

  /**
   * This row has no field on the activity, so this reference is the only handle used to detach its
   * listener.
   */
  private View mDeviceRlView;

  public MessageSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'titleBar'", MyTitleBar.class);
    target.mFwdndTb = Utils.findRequiredViewAsType(source, R.id.message_fwdnd_tb, "field 'mFwdndTb'", ToggleButton.class);
    target.mFwdndTimeTv = Utils.findRequiredViewAsType(source, R.id.message_fwdnd_time_tv, "field 'mFwdndTimeTv'", TextView.class);
    // The description string becomes part of the exception message if the view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.message_fwdnd_time_rl, "field 'mFwdndTimeRl' and method 'onClick'");
    target.mFwdndTimeRl = Utils.castView(view, R.id.message_fwdnd_time_rl, "field 'mFwdndTimeRl'", RelativeLayout.class);
    mFwdndTimeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFwdndArrow = Utils.findRequiredView(source, R.id.message_fwdnd_arrow, "field 'mFwdndArrow'");
    view = Utils.findRequiredView(source, R.id.message_device_rl, "method 'onClick'");
    mDeviceRlView = view;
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
    // A second call throws here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mFwdndTb = null;
    target.mFwdndTimeTv = null;
    target.mFwdndTimeRl = null;
    target.mFwdndArrow = null;

    mFwdndTimeRlView.setOnClickListener(null);
    mFwdndTimeRlView = null;
    mDeviceRlView.setOnClickListener(null);
    mDeviceRlView = null;
  }
}
