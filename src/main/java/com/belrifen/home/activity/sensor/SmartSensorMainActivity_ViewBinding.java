/*
 * Wires the views of a SmartSensorMainActivity layout into the activity's fields and sends clicks
 * on four views to its onClick method, using ButterKnife's lookup helpers. The constructor does
 * every lookup and listener setup in one pass. unbind reverses it by nulling each bound field,
 * detaching the four listeners and dropping the target, so it may be called only once per binding.
 */
package com.belrifen.home.activity.sensor;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.sensor.ProgressToggleButton;

public class SmartSensorMainActivity_ViewBinding<T extends SmartSensorMainActivity>
        implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields. unbind sets it to null at the end, which
     * marks the binding as released.
     */
    protected T target;

    /**
     * Each of these four fields keeps a view that received a click listener, so unbind can detach
     * that listener without looking the view up again.
     */
    private View view2131296452;

    private View view2131297770;

    private View view2131297768;

    private View view2131297765;

    public SmartSensorMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.smartSensorRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartSensorSr = Utils.findRequiredViewAsType(source, R.id.smart_sensor_sr, "field 'smartSensorSr'", SwipeRefreshLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.smart_sensor_titleBar, "field 'titleBar'", MyTitleBar.class);
        // Looked up as a plain View first because this view is both a bound field and a click
        // source. The cast to RelativeLayout happens separately below, and the same view is kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.add_new_sensor_rl, "field 'mAddNewSensorRl' and method 'onClick'");
        target.mAddNewSensorRl = Utils.castView(view, R.id.add_new_sensor_rl, "field 'mAddNewSensorRl'", RelativeLayout.class);
        view2131296452 = view;
        // Clicks pass through ButterKnife's debouncing wrapper, which drops rapid repeat clicks,
        // and then reach the activity's shared onClick with the clicked view as argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mAlertModeStatus = Utils.findRequiredViewAsType(source, R.id.smart_sensor_security_status, "field 'mAlertModeStatus'", ProgressToggleButton.class);
        target.mLightStatus = Utils.findRequiredViewAsType(source, R.id.smart_sensor_light_status, "field 'mLightStatus'", ProgressToggleButton.class);
        target.mAlarmStatus = Utils.findRequiredViewAsType(source, R.id.smart_sensor_alarm_status, "field 'mAlarmStatus'", ProgressToggleButton.class);
        // This view is only a click source, not a field, so the plain lookup is enough. The
        // description string goes into the error raised when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.smart_sensor_security_set, "method 'onClick'");
        view2131297770 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smart_sensor_light_set, "method 'onClick'");
        view2131297768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smart_sensor_alarm_set, "method 'onClick'");
        view2131297765 = view;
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
        // A second call finds target already null and fails here, before touching any cleared
        // view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.smartSensorSr = null;
        target.titleBar = null;
        target.mAddNewSensorRl = null;
        target.mAlertModeStatus = null;
        target.mLightStatus = null;
        target.mAlarmStatus = null;

        view2131296452.setOnClickListener(null);
        view2131296452 = null;
        view2131297770.setOnClickListener(null);
        view2131297770 = null;
        view2131297768.setOnClickListener(null);
        view2131297768 = null;
        view2131297765.setOnClickListener(null);
        view2131297765 = null;

        this.target = null;
    }
}
