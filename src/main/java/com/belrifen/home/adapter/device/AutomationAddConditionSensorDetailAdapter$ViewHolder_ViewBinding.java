/*
 * Binds the detail row's views to an AutomationAddConditionSensorDetailAdapter.ViewHolder. The
 * constructor finds each required child of the inflated row, stores it in the holder's fields and
 * sends clicks on the row container to the holder's onClick. unbind undoes this and can succeed
 * only once.
 */
package com.belrifen.home.adapter.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class AutomationAddConditionSensorDetailAdapter$ViewHolder_ViewBinding<T extends AutomationAddConditionSensorDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener, because the row container has no field on the
   * holder.
   */
  private View itemDetailRlView;

  public AutomationAddConditionSensorDetailAdapter$ViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the quoted text names the field in
    // that error, so a renamed id fails at bind time instead of leaving a null for later.
    view = Utils.findRequiredView(source, R.id.item_detail_tick, "field 'mTickIv'");
    target.mTickIv = Utils.castView(view, R.id.item_detail_tick, "field 'mTickIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_detail_value, "field 'mValueTv'");
    target.mValueTv = Utils.castView(view, R.id.item_detail_value, "field 'mValueTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_detail_key, "field 'mKeyTv'");
    target.mKeyTv = Utils.castView(view, R.id.item_detail_key, "field 'mKeyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_detail_middle_line, "field 'mMiddleLine'");
    target.mMiddleLine = view;
    view = Utils.findRequiredView(source, R.id.item_detail_bottom_line, "field 'mBottomLine'");
    target.mBottomLine = view;
    view = Utils.findRequiredView(source, R.id.item_detail_rl, "method 'onClick'");
    itemDetailRlView = view;
    // The debouncing listener drops rapid repeat taps, so one tap produces one onClick on the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTickIv = null;
    target.mValueTv = null;
    target.mKeyTv = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;

    // Removing the listener drops the anonymous listener's reference to the holder before the view
    // itself is released.
    itemDetailRlView.setOnClickListener(null);
    itemDetailRlView = null;

    this.target = null;
  }
}
