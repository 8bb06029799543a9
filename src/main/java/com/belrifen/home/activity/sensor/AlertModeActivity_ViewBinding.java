/*
 * Wires the alert-mode screen's title bar and RecyclerView from the inflated layout into the
 * target activity's fields, and clears them on unbind. The constructor must run before the
 * activity reads those fields. unbind works once only: it sets target to null, so a second call
 * throws IllegalStateException.
 */
package com.belrifen.home.activity.sensor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AlertModeActivity_ViewBinding<T extends AlertModeActivity> implements Unbinder {
  protected T target;

  public AlertModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alert_mode_title, "field 'titleBar'", MyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.alert_mode_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
