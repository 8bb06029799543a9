/*
 * Binds the power_details_rv RecyclerView to the recyclerView field of a PowerDetailsActivity,
 * throwing if it is missing. unbind nulls the field and the target, and a second call throws
 * IllegalStateException.
 */
package com.belrifen.home.activity.plug;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class PowerDetailsActivity_ViewBinding<T extends PowerDetailsActivity> implements Unbinder {
  protected T target;

  public PowerDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.power_details_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
