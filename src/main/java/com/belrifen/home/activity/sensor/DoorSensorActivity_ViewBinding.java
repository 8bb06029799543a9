/*
 * Binds the two views DoorSensorActivity needs. The constructor finds the title bar and the drag
 * layout in the given root view and stores them on the activity's fields, and unbind clears them.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.sensor.DragLayout;

public class DoorSensorActivity_ViewBinding<T extends DoorSensorActivity> implements Unbinder {
  protected T target;

  public DoorSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.door_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.mDray = Utils.findRequiredViewAsType(source, R.id.door_dray, "field 'mDray'", DragLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so unbind can run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mDray = null;

    this.target = null;
  }
}
