/*
 * Binds the portrait playback layout's title bar, monitor, monitor container, loading indicator
 * and status text into a PlayBackActivity. The status text also gets a debouncing listener that
 * calls onViewClicked() with no argument. unbind() nulls those fields, removes the listener and
 * clears the target, and it throws if called a second time.
 */
package com.belrifen.home.activity.camera;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.AVLoadingIndicatorView;
import com.belrifen.home.view.MyTitleBar;
import com.tutk.IOTC.Monitor;

public class PlayBackActivity_ViewBinding<T extends PlayBackActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind() can remove the listener after the typed field on the target has been
     * nulled.
     */
    private View mStatusTvView;

    public PlayBackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_title, "field 'mTitle'", MyTitleBar.class);
        target.mMonitor = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_monitor, "field 'mMonitor'", Monitor.class);
        target.mMonitorRl = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_monitor_rl, "field 'mMonitorRl'", RelativeLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.play_back_portrait_loading, "field 'mLoading'", AVLoadingIndicatorView.class);
        // A missing view or a wrong type fails here, with a message naming both the field and the
        // click method.
        View view = Utils.findRequiredView(source, R.id.play_back_portrait_status_tv, "field 'mStatusTv' and method 'onViewClicked'");
        target.mStatusTv = Utils.castView(view, R.id.play_back_portrait_status_tv, "field 'mStatusTv'", TextView.class);
        mStatusTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A cleared target means unbind() already ran, so a repeat call is rejected.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        t.mTitle = null;
        t.mMonitor = null;
        t.mMonitorRl = null;
        t.mLoading = null;
        t.mStatusTv = null;

        // Detaching the listener drops its captured reference to the activity.
        mStatusTvView.setOnClickListener(null);
        mStatusTvView = null;

        target = null;
    }
}
