/*
 * Finds the item_clock_time_rl view in the given source and gives it a debounced click listener
 * that calls the adapter's onClick. unbind removes that listener, drops the view reference and
 * clears target. Once target is cleared, a further unbind throws.
 */
package com.belrifen.home.adapter.sensor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class ClockModeAdapter_ViewBinding<T extends ClockModeAdapter> implements Unbinder {
  protected T target;

  private View view2131297014;

  public ClockModeAdapter_ViewBinding(final T target, View source) {
    this.target = target;

    // The view is kept in a field so that unbind can later detach the same listener.
    view2131297014 = Utils.findRequiredView(source, R.id.item_clock_time_rl, "method 'onClick'");
    view2131297014.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131297014.setOnClickListener(null);
    view2131297014 = null;

    this.target = null;
  }
}
