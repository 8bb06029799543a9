/*
 * Looks up the door group list and its swipe-refresh layout in the given view and stores them in
 * the fragment's fields, then clears both fields on unbind.
 */
package com.belrifen.home.fragment.sensor;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.sensor.DragRecyclerView;

public class DoorSensorGroupFragment_ViewBinding<T extends DoorSensorGroupFragment> implements Unbinder {
  protected T target;

  public DoorSensorGroupFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.door_group_rv, "field 'mRecyclerView'", DragRecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.door_group_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefresh = null;

    // Dropping the target makes a second unbind throw instead of clearing the fields again, and
    // the binding no longer holds the fragment.
    this.target = null;
  }
}
