/*
 * Connects the fragment's three view fields to the views with ids scenes_title, scenes_rv and
 * scenes_SwipeRefresh in the inflated layout, failing if any view is missing or has another type;
 * unbind clears the fields again.
 */
package com.belrifen.home.fragment.device;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class ScenesFragment_ViewBinding<T extends ScenesFragment> implements Unbinder {
  protected T target;

  public ScenesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.scenes_title, "field 'mTitle'", MyTitleBar.class);
    target.mScenesRv = Utils.findRequiredViewAsType(source, R.id.scenes_rv, "field 'mScenesRv'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.scenes_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mScenesRv = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}
