/*
 * Connects RandomPortsSettingActivity's title bar and port list fields to the views with matching
 * ids in the bound layout; unbind clears both fields and the target, and throws if called a second
 * time.
 */
package com.belrifen.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class RandomPortsSettingActivity_ViewBinding<T extends RandomPortsSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RandomPortsSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.randomPorts_TitleBar, "field 'titleBar'", MyTitleBar.class);
    target.mRandomPortsLv = Utils.findRequiredViewAsType(source, R.id.randomPorts_lv, "field 'mRandomPortsLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRandomPortsLv = null;

    this.target = null;
  }
}
