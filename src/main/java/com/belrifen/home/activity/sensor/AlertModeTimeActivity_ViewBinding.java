/*
 * Binds the title bar of AlertModeTimeActivity by id through ButterKnife, while the activity finds
 * its other views with findViewById; unbind nulls that field and throws IllegalStateException on a
 * second call.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AlertModeTimeActivity_ViewBinding<T extends AlertModeTimeActivity> implements Unbinder {
  protected T target;

  public AlertModeTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_new_scene_title, "field 'titleBar'", MyTitleBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;

    this.target = null;
  }
}
