/*
 * Binds and clears the three views that LightScheduleFragment marks with BindView, looking each up
 * by id in the inflated layout.
 */
package com.belrifen.home.fragment.melodylight;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class LightScheduleFragment_ViewBinding<T extends LightScheduleFragment> implements Unbinder {
    protected T target;

    public LightScheduleFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or has another type, naming the field
        // in its message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.light_schedule_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.lightScheduleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.light_schedule_SwipeRefresh, "field 'lightScheduleSwipeRefresh'", SwipeRefreshLayout.class);
        target.lightPromptAddScheduleTv = Utils.findRequiredViewAsType(source, R.id.light_prompt_add_schedule_tv, "field 'lightPromptAddScheduleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled after the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.lightScheduleSwipeRefresh = null;
        target.lightPromptAddScheduleTv = null;

        this.target = null;
    }
}
