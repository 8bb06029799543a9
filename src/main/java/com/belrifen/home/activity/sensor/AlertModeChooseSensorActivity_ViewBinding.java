/*
 * Wires the sensor-choice screen's title bar and ListView from the inflated layout into the target
 * activity's fields, and clears them on unbind. The constructor must run before the activity uses
 * those fields. unbind works once only: it sets target to null, so a second call throws
 * IllegalStateException.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AlertModeChooseSensorActivity_ViewBinding<T extends AlertModeChooseSensorActivity> implements Unbinder {
  protected T target;

  public AlertModeChooseSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alert_choose_sensor_title, "field 'titleBar'", MyTitleBar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.alert_choose_sensor_lv, "field 'mList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.mList = null;

    this.target = null;
  }
}
