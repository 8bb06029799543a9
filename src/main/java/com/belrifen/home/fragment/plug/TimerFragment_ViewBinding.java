/*
 * Binds the timer fragment's views to its fields and wires its click handlers. The constructor
 * looks up each view in the inflated source and assigns it to a field of the target, using
 * ButterKnife's required-view lookups, which throw when a view is absent or has the wrong type.
 * Six clickable views get debouncing listeners that all call target.onClick, so the fragment must
 * tell them apart by the view it receives. unbind later clears every field and listener, and it
 * may run only once per binding.
 */
package com.belrifen.home.fragment.plug;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.TickView;

/**
 * Holds the target so unbind can null out its fields. It also holds the six clickable views so
 * their listeners can be detached without looking them up again.
 */
public class TimerFragment_ViewBinding<T extends TimerFragment> implements Unbinder {
    protected T target;
    /**
     * Each of these six fields holds one clickable view found in the constructor, and is used only
     * to clear that view's listener in unbind.
     */
    private View view2131297753;
    private View view2131297754;
    private View view2131297742;
    private View view2131297738;
    private View view2131297745;
    private View view2131297740;

    /**
     * Must run after the fragment's layout is inflated, because source is searched for every id.
     * The field-only lookups and the listener setups can run in any order, since each one touches
     * a different view.
     */
    public TimerFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.timer_titleBar, "field 'titleBar'", MyTitleBar.class);
        target.mTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_status_tv, "field 'mTimerStatusTv'", TextView.class);
        target.sixPortOnePortTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_turn_on_cb, "field 'sixPortOnePortTimerTurnOnCb'", CheckBox.class);
        target.mHourNp = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_hour_np, "field 'mHourNp'", NumberPicker.class);
        target.mMinNp = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_min_np, "field 'mMinNp'", NumberPicker.class);
        target.mTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_numberPicker_rl, "field 'mTimerNumberPickerRl'", RelativeLayout.class);
        target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_hour, "field 'mTimerHourTv'", TextView.class);
        target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_min, "field 'mTimerMinTv'", TextView.class);
        target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_sec, "field 'mTimerSecTv'", TextView.class);
        target.mTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_tickView_rl, "field 'mTimerTickViewRl'", RelativeLayout.class);
        target.mTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_timer_key_ly, "field 'mTimerKeyLy'", LinearLayout.class);
        // The start view is both stored in a fragment field and given a click handler, so it is
        // fetched once untyped, then cast for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_status_start, "field 'mTimerStatusStartTv' and method 'onClick'");
        target.mTimerStatusStartTv = Utils.castView(view, R.id.six_port_one_port_timer_status_start, "field 'mTimerStatusStartTv'", TextView.class);
        view2131297753 = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so fast double taps reach target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_status_stop, "field 'mTimerStatusStopTv' and method 'onClick'");
        target.mTimerStatusStopTv = Utils.castView(view, R.id.six_port_one_port_timer_status_stop, "field 'mTimerStatusStopTv'", TextView.class);
        view2131297754 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sixPortOnePortLy = Utils.findRequiredViewAsType(source, R.id.six_port_one_port_ly, "field 'sixPortOnePortLy'", LinearLayout.class);
        target.mTimerSixRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_six_recyclerView, "field 'mTimerSixRecyclerView'", RecyclerView.class);
        target.mPlugTimeSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.plug_timer_SwipeRefresh, "field 'mPlugTimeSwipeRefresh'", SwipeRefreshLayout.class);
        target.mTimePlugSixPicLl = Utils.findRequiredViewAsType(source, R.id.timer_plug_six_pic_ll, "field 'mTimePlugSixPicLl'", LinearLayout.class);
        target.mTickView = Utils.findRequiredViewAsType(source, R.id.six_timer_tickview, "field 'mTickView'", TickView.class);
        // The four preset views from here on are not stored in fragment fields; they exist only to
        // send their clicks to target.onClick.
        view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_30s, "method 'onClick'");
        view2131297742 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_1m, "method 'onClick'");
        view2131297738 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_5m, "method 'onClick'");
        view2131297745 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.six_port_one_port_timer_30m, "method 'onClick'");
        view2131297740 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must pair exactly one
        // unbind with each binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mTimerStatusTv = null;
        target.sixPortOnePortTimerTurnOnCb = null;
        target.mHourNp = null;
        target.mMinNp = null;
        target.mTimerNumberPickerRl = null;
        target.mTimerHourTv = null;
        target.mTimerMinTv = null;
        target.mTimerSecTv = null;
        target.mTimerTickViewRl = null;
        target.mTimerKeyLy = null;
        target.mTimerStatusStartTv = null;
        target.mTimerStatusStopTv = null;
        target.sixPortOnePortLy = null;
        target.mTimerSixRecyclerView = null;
        target.mPlugTimeSwipeRefresh = null;
        target.mTimePlugSixPicLl = null;
        target.mTickView = null;

        // The listeners are removed as well as the references dropped, so a view that outlives the
        // fragment no longer calls back into it.
        view2131297753.setOnClickListener(null);
        view2131297753 = null;
        view2131297754.setOnClickListener(null);
        view2131297754 = null;
        view2131297742.setOnClickListener(null);
        view2131297742 = null;
        view2131297738.setOnClickListener(null);
        view2131297738 = null;
        view2131297745.setOnClickListener(null);
        view2131297745 = null;
        view2131297740.setOnClickListener(null);
        view2131297740 = null;

        // Clearing target last is what makes the guard at the top catch a repeated unbind.
        this.target = null;
    }
}
