/*
 * Binds the title bar and the RecyclerView of an AutomationAddConditionGatewayListActivity to its
 * titleBar and mRecyclerView fields, throwing if either id is missing or has another type. unbind
 * nulls both fields and the target, and throws IllegalStateException when called a second time.
 */
package com.belrifen.home.activity.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AutomationAddConditionGatewayListActivity_ViewBinding<T extends AutomationAddConditionGatewayListActivity> implements Unbinder {
  protected T target;

  public AutomationAddConditionGatewayListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.auto_add_cond_title, "field 'titleBar'", MyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.auto_add_cond_rv, "field 'mRecyclerView'", RecyclerView.class);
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
