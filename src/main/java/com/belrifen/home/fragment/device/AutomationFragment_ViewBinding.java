/*
 * Binds the automation screen's title bar, list and refresh layout onto the fragment's fields when
 * constructed, throwing if an id is missing or of another type. unbind nulls the fields again and
 * may be called only once.
 */
package com.belrifen.home.fragment.device;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AutomationFragment_ViewBinding<T extends AutomationFragment> implements Unbinder {
  protected T target;

  public AutomationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.automation_title, "field 'mTitle'", MyTitleBar.class);
    target.mAutomationRv = Utils.findRequiredViewAsType(source, R.id.automation_rv, "field 'mAutomationRv'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.automation_swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAutomationRv = null;
    target.mSwipeRefresh = null;
  }
}
