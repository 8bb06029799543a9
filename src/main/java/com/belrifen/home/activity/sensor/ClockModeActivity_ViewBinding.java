/*
 * Binds the activity's title bar, alarm list and refresh layout by view id into its fields at
 * construction, and clears those fields again in unbind.
 */
package com.belrifen.home.activity.sensor;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class ClockModeActivity_ViewBinding<T extends ClockModeActivity> implements Unbinder {
  protected T target;

  public ClockModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is a required one, so a missing view or a wrong view type fails here rather than
    // later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.clock_mode_title, "field 'titleBar'", MyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.clock_mode_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}
