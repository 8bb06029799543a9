/*
 * Connects RandomGeneratorActivity's view fields to the views in its layout and routes clicks on
 * the strip, start, end and OK rows to the activity's onClick, each through a
 * DebouncingOnClickListener. The four clicked views are kept in view804, view802, view803 and
 * view801 so unbind can detach their listeners. unbind then clears every field it set and the
 * target itself, and may be called only once.
 */
package com.belrifen.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class RandomGeneratorActivity_ViewBinding<T extends RandomGeneratorActivity> implements Unbinder {
  protected T target;

  /**
   * Strip row, kept only so unbind can remove its click listener.
   */
  private View view804;

  private View view802;

  private View view803;

  private View view801;

  @UiThread
  public RandomGeneratorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mDeviceRandomSwitch = Utils.findRequiredViewAsType(source, R.id.device_random_switch, "field 'mDeviceRandomSwitch'", ToggleButton.class);
    target.weekRecyclerView = Utils.findRequiredViewAsType(source, R.id.random_week_recyclerView, "field 'weekRecyclerView'", RecyclerView.class);
    target.mRandomEnabledRl = Utils.findRequiredViewAsType(source, R.id.random_enabled_rl, "field 'mRandomEnabledRl'", LinearLayout.class);
    target.mRandomTitleBar = Utils.findRequiredViewAsType(source, R.id.random_titleBar, "field 'mRandomTitleBar'", MyTitleBar.class);
    target.mStartStripPortTv = Utils.findRequiredViewAsType(source, R.id.start_strip_port_tv, "field 'mStartStripPortTv'", TextView.class);
    // random_strip_rl is both stored in mRandomStripRl and wired to onClick, so it is looked up
    // once and cast separately.
    view = Utils.findRequiredView(source, R.id.random_strip_rl, "field 'mRandomStripRl' and method 'onClick'");
    target.mRandomStripRl = Utils.castView(view, R.id.random_strip_rl, "field 'mRandomStripRl'", RelativeLayout.class);
    view804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_start_rl, "method 'onClick'");
    view802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_end_rl, "method 'onClick'");
    view803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.random_ok_tv, "method 'onClick'");
    view801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mDeviceRandomSwitch = null;
    target.weekRecyclerView = null;
    target.mRandomEnabledRl = null;
    target.mRandomTitleBar = null;
    target.mStartStripPortTv = null;
    target.mRandomStripRl = null;

    // Removing the listeners drops the references from these views back to the activity.
    view804.setOnClickListener(null);
    view804 = null;
    view802.setOnClickListener(null);
    view802 = null;
    view803.setOnClickListener(null);
    view803 = null;
    view801.setOnClickListener(null);
    view801 = null;

    this.target = null;
  }
}
