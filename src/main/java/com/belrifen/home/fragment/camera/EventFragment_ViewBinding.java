/*
 * Connects EventFragment's three view fields to the views with the matching ids in the inflated
 * layout; each view must exist and have the expected type. unbind clears those fields and drops
 * the target, so calling it a second time throws.
 */
package com.belrifen.home.fragment.camera;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class EventFragment_ViewBinding<T extends EventFragment> implements Unbinder {
  protected T target;

  public EventFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_event_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.camera_event_title, "field 'mTitle'", MyTitleBar.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.camera_event_srl, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise null fields on a fragment that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
    target.mSwipeRefresh = null;
  }
}
