/*
 * Wires the fragment's three @BindView fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor must run before the fragment touches these fields.
 * unbind may run only once per instance.
 */
package com.belrifen.home.fragment.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class ColorLightScheduleFragment_ViewBinding<T extends ColorLightScheduleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ColorLightScheduleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.light_schedule_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLightScheduleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.light_schedule_SwipeRefresh, "field 'mLightScheduleSwipeRefresh'", SwipeRefreshLayout.class);
    target.mLightPromptAddScheduleTv = Utils.findRequiredViewAsType(source, R.id.light_prompt_add_schedule_tv, "field 'mLightPromptAddScheduleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLightScheduleSwipeRefresh = null;
    target.mLightPromptAddScheduleTv = null;

    // Dropping target releases the fragment and marks these bindings as cleared.
    this.target = null;
  }
}
