/*
 * Binds the four views of ScheduleFragment. The constructor looks each one up by id in the given
 * root view and assigns it to the fragment's field. unbind nulls those fields and drops the stored
 * fragment.
 */
package com.belrifen.home.fragment.plug;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class ScheduleFragment_ViewBinding<T extends ScheduleFragment> implements Unbinder {
    protected T target;



    @UiThread
    public ScheduleFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.schedule_titleBar, "field 'titleBar'", MyTitleBar.class);
        target.promptAddScheduleTv = Utils.findRequiredViewAsType(source, R.id.prompt_add_schedule_tv, "field 'promptAddScheduleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.plug_schedule_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.plugScheduleSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.plug_schedule_SwipeRefresh, "field 'plugScheduleSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so a binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.promptAddScheduleTv = null;
        target.recyclerView = null;
        target.plugScheduleSwipeRefresh = null;

        // Dropping the reference marks this binding as cleared and stops it from holding the
        // fragment.
        this.target = null;
    }
}
