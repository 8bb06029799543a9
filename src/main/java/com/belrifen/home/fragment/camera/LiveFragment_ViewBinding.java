/*
 * Wires a LiveFragment's view fields and click handlers to the views inside a given root, and
 * undoes that wiring on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. Four of these views (snapshot, configuration, quality
 * and refresh) also get a debouncing click listener that forwards to target.onViewClicked. Those
 * four views are kept in fields so unbind can strip their listeners. unbind must run once, after
 * the constructor: a second call finds target null and throws.
 */
package com.belrifen.home.fragment.camera;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.AVLoadingIndicatorView;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.camera.SpeakButton;
import com.tutk.IOTC.IMonitor;

/**
 * The type bound lets one binding serve LiveFragment or any subclass, because only members
 * reachable through LiveFragment are touched.
 */
public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; null marks a binding that has
     * already been released.
     */
    protected T target;

    /**
     * Holds the snapshot view only so unbind can remove its click listener; the other three view
     * fields below do the same for the configuration, quality and refresh views.
     */
    private View view2131297263;

    private View view2131297251;

    private View view2131297256;

    private View view2131297261;

    /**
     * Every lookup throws IllegalStateException, naming the field, if the id is absent from source
     * or the view has another type. The layout must therefore contain every id listed here.
     */
    public LiveFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.live_land_title, "field 'titleBar'", MyTitleBar.class);
        target.mSoftWareMonitor = Utils.findRequiredViewAsType(source, R.id.live_software_monitor, "field 'mSoftWareMonitor'", IMonitor.class);
        target.mHardMonitorRl = Utils.findRequiredViewAsType(source, R.id.live_hard_monitor_rl, "field 'mHardMonitorRl'", RelativeLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.live_port_loading, "field 'mLoading'", AVLoadingIndicatorView.class);
        target.mPortLy = Utils.findRequiredViewAsType(source, R.id.live_port_ly, "field 'mPortLy'", LinearLayout.class);
        target.mListenCb = Utils.findRequiredViewAsType(source, R.id.live_port_listen_cb, "field 'mListenCb'", CheckBox.class);
        target.mRecordingCb = Utils.findRequiredViewAsType(source, R.id.live_port_recording_cb, "field 'mRecordingCb'", CheckBox.class);
        target.mSpeakTv = Utils.findRequiredViewAsType(source, R.id.live_port_speak_tv, "field 'mSpeakTv'", SpeakButton.class);
        // Clickable views are found and cast in two steps, so the untyped View can be stored for
        // unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.live_port_snapshot_tv, "field 'mSnapshotTv' and method 'onViewClicked'");
        target.mSnapshotTv = Utils.castView(view, R.id.live_port_snapshot_tv, "field 'mSnapshotTv'", TextView.class);
        view2131297263 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it
        // after the current one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners call the same onViewClicked, which must tell the views apart
                // by the clicked view p0.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_port_configuration_tv, "field 'mConfigurationTv' and method 'onViewClicked'");
        target.mConfigurationTv = Utils.castView(view, R.id.live_port_configuration_tv, "field 'mConfigurationTv'", TextView.class);
        view2131297251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mToolLy = Utils.findRequiredViewAsType(source, R.id.live_port_tool_ly, "field 'mToolLy'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.live_port_quality_tv, "field 'mQualityTv' and method 'onViewClicked'");
        target.mQualityTv = Utils.castView(view, R.id.live_port_quality_tv, "field 'mQualityTv'", TextView.class);
        view2131297256 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mBpsTv = Utils.findRequiredViewAsType(source, R.id.live_port_bps_tv, "field 'mBpsTv'", TextView.class);
        target.mRecordingTimeTv = Utils.findRequiredViewAsType(source, R.id.live_port_recording_time_tv, "field 'mRecordingTimeTv'", TextView.class);
        target.mRecordingRl = Utils.findRequiredViewAsType(source, R.id.live_port_recording_rl, "field 'mRecordingRl'", RelativeLayout.class);
        target.mRecordingTimeIv = Utils.findRequiredViewAsType(source, R.id.live_port_recording_time_iv, "field 'mRecordingTimeIv'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_live_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.camera_live_srl, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.live_port_refresh, "field 'mRefreshBt' and method 'onViewClicked'");
        target.mRefreshBt = Utils.castView(view, R.id.live_port_refresh, "field 'mRefreshBt'", ImageButton.class);
        view2131297261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.live_port_refresh_tv, "field 'mRefreshTv'", TextView.class);
    }

    /**
     * Nulls every field the constructor set so the fragment no longer holds the views, detaches
     * the four click listeners, then clears target.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails here with a clear message rather than with a
        // NullPointerException on the already-null view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mSoftWareMonitor = null;
        target.mHardMonitorRl = null;
        target.mLoading = null;
        target.mPortLy = null;
        target.mListenCb = null;
        target.mRecordingCb = null;
        target.mSpeakTv = null;
        target.mSnapshotTv = null;
        target.mConfigurationTv = null;
        target.mToolLy = null;
        target.mQualityTv = null;
        target.mBpsTv = null;
        target.mRecordingTimeTv = null;
        target.mRecordingRl = null;
        target.mRecordingTimeIv = null;
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mRefreshBt = null;
        target.mRefreshTv = null;

        // Each listener captures the target fragment, so the view would keep referring to it until
        // its listener is removed.
        view2131297263.setOnClickListener(null);
        view2131297263 = null;
        view2131297251.setOnClickListener(null);
        view2131297251 = null;
        view2131297256.setOnClickListener(null);
        view2131297256 = null;
        view2131297261.setOnClickListener(null);
        view2131297261 = null;

        // Cleared last, so the null check above treats this binding as released from now on.
        this.target = null;
    }
}
