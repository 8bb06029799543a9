/*
 * Binds the landscape live-view layout's widgets into a LandLiveActivity and undoes that binding
 * later. The constructor looks up each required view by id in the given source view, casts it to
 * the field's type and assigns it to the target. Four views (back, quality, snapshot and refresh)
 * also get debouncing click listeners that forward to target.onViewClicked(v). Those four views
 * are kept in private fields so unbind() can detach their listeners after it has nulled every
 * bound field on the target.
 */
package com.belrifen.home.activity.camera;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.AVLoadingIndicatorView;
import com.belrifen.home.view.camera.SpeakButton;
import com.tutk.IOTC.IMonitor;

public class LandLiveActivity_ViewBinding<T extends LandLiveActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind(); a null value marks the binding as
     * already released.
     */
    protected T target;

    /**
     * The raw clickable views are held separately from the target's typed fields so unbind() can
     * still reach them to remove the listeners after those fields are nulled.
     */
    private View mBackIvView;
    private View mQualityTvView;
    private View mSnapshotTvView;
    private View mRefreshView;

    public LandLiveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call fails with an exception naming the quoted field if the
        // id is absent from source or the view has another type, so a layout mismatch shows up
        // here rather than as a later null.
        target.mSoftWareMonitor = Utils.findRequiredViewAsType(source, R.id.land_live_software_monitor, "field 'mSoftWareMonitor'", IMonitor.class);
        target.mHardMonitorRl = Utils.findRequiredViewAsType(source, R.id.land_live_hard_monitor_rl, "field 'mHardMonitorRl'", RelativeLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.land_live_loading, "field 'mLoading'", AVLoadingIndicatorView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.land_live_name_tv, "field 'nameTv'", TextView.class);
        View view;
        // Clickable views are fetched as a plain View first and cast in a second step, because the
        // uncast view is needed both for the listener and for the field kept for unbind().
        view = Utils.findRequiredView(source, R.id.land_live_back_iv, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.land_live_back_iv, "field 'mBackIv'", ImageView.class);
        mBackIvView = view;
        // The debouncing listener ignores clicks that arrive while an earlier click is still being
        // debounced, so a quick double tap reaches the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so a single handler on the activity can serve all
                // four buttons and tell them apart by the view.
                target.onViewClicked(v);
            }
        });
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.land_live_title_rl, "field 'mTitleRl'", RelativeLayout.class);
        target.mRecordingTimeIv = Utils.findRequiredViewAsType(source, R.id.land_live_recording_time_iv, "field 'mRecordingTimeIv'", ImageView.class);
        target.mRecordingTimeTv = Utils.findRequiredViewAsType(source, R.id.land_live_recording_time_tv, "field 'mRecordingTimeTv'", TextView.class);
        target.mRecordingRl = Utils.findRequiredViewAsType(source, R.id.land_live_recording_rl, "field 'mRecordingRl'", RelativeLayout.class);
        // The quality text is wired the same way as the back button: one lookup, a cast for the
        // field, a saved reference and a forwarding listener.
        View qualityTvView = Utils.findRequiredView(source, R.id.land_live_quality_tv, "field 'mQualityTv' and method 'onViewClicked'");
        target.mQualityTv = Utils.castView(qualityTvView, R.id.land_live_quality_tv, "field 'mQualityTv'", TextView.class);
        mQualityTvView = qualityTvView;
        qualityTvView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBpsTv = Utils.findRequiredViewAsType(source, R.id.land_live_bps_tv, "field 'mBpsTv'", TextView.class);
        target.mDisplayRl = Utils.findRequiredViewAsType(source, R.id.land_live_display_rl, "field 'mDisplayRl'", RelativeLayout.class);
        // The snapshot text uses the same lookup, cast, saved reference and forwarding listener as
        // the other clickable views.
        View snapshotTvView = Utils.findRequiredView(source, R.id.land_live_snapshot_tv, "field 'mSnapshotTv' and method 'onViewClicked'");
        target.mSnapshotTv = Utils.castView(snapshotTvView, R.id.land_live_snapshot_tv, "field 'mSnapshotTv'", TextView.class);
        mSnapshotTvView = snapshotTvView;
        snapshotTvView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSpeakTv = Utils.findRequiredViewAsType(source, R.id.land_live_speak_tv, "field 'mSpeakTv'", SpeakButton.class);
        target.mRecordingCb = Utils.findRequiredViewAsType(source, R.id.land_live_recording_cb, "field 'mRecordingCb'", CheckBox.class);
        target.mToolRl = Utils.findRequiredViewAsType(source, R.id.land_live_tool_rl, "field 'mToolRl'", RelativeLayout.class);
        target.mListenCb = Utils.findRequiredViewAsType(source, R.id.land_live_listen_cb, "field 'mListenCb'", CheckBox.class);
        // The refresh button is bound as an ImageButton, and its raw view is kept so its listener
        // can be removed in unbind().
        View refreshView = Utils.findRequiredView(source, R.id.land_live_refresh, "field 'mRefreshBt' and method 'onViewClicked'");
        target.mRefreshBt = Utils.castView(refreshView, R.id.land_live_refresh, "field 'mRefreshBt'", ImageButton.class);
        mRefreshView = refreshView;
        refreshView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.land_live_refresh_tv, "field 'mRefreshTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A second call to unbind() fails here instead of silently running again, because target
        // was cleared by the first call.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling every bound field lets the activity drop its references to the view hierarchy
        // once the binding is released.
        t.mSoftWareMonitor = null;
        t.mHardMonitorRl = null;
        t.mLoading = null;
        t.nameTv = null;
        t.mBackIv = null;
        t.mTitleRl = null;
        t.mRecordingTimeIv = null;
        t.mRecordingTimeTv = null;
        t.mRecordingRl = null;
        t.mQualityTv = null;
        t.mBpsTv = null;
        t.mDisplayRl = null;
        t.mSnapshotTv = null;
        t.mSpeakTv = null;
        t.mRecordingCb = null;
        t.mToolRl = null;
        t.mListenCb = null;
        t.mRefreshBt = null;
        t.mRefreshTv = null;
        // Removing the listeners matters because each anonymous listener captures target, so a
        // view that outlives the binding would otherwise keep the activity reachable.
        mBackIvView.setOnClickListener(null);
        mBackIvView = null;
        mQualityTvView.setOnClickListener(null);
        mQualityTvView = null;
        mSnapshotTvView.setOnClickListener(null);
        mSnapshotTvView = null;
        mRefreshView.setOnClickListener(null);
        mRefreshView = null;
        // Clearing target last is what makes a repeated unbind() hit the guard above.
        target = null;
    }
}
