/*
 * Connects a ClockModeAdapter.ViewHolder to its row. The constructor finds the time and week
 * texts, the toggle, the container and both divider lines by id, and assigns them to the holder.
 * No listeners are attached here, because the holder wires its own. unbind nulls those fields and
 * clears target, so a second call throws.
 */
package com.belrifen.home.adapter.sensor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class ClockModeAdapter$ViewHolder_ViewBinding<T extends ClockModeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ClockModeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTime = Utils.findRequiredViewAsType(source, R.id.item_clock_time, "field 'mTime'", TextView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.item_clock_week, "field 'mWeek'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.item_clock_switch, "field 'mSwitch'", ToggleButton.class);
    // The container is bound as a RelativeLayout, so the holder can attach its click and
    // long-click listeners to it directly.
    target.mRl = Utils.findRequiredViewAsType(source, R.id.item_clock_time_rl, "field 'mRl'", RelativeLayout.class);
    target.mMiddleLine = Utils.findRequiredView(source, R.id.item_clock_middle_line, "field 'mMiddleLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.item_clock_bottom_line, "field 'mBottomLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails instead
    // of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTime = null;
    target.mWeek = null;
    target.mSwitch = null;
    target.mRl = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;

    this.target = null;
  }
}
