/*
 * Binds the activity's six view fields to views found by resource id in the source hierarchy. It
 * also routes clicks on the four tab radio buttons to target.onClick through a debouncing
 * listener. The message strings name the field or method for the error raised when a required view
 * is missing. unbind clears the fields and detaches the listeners, and it may run only once.
 */
package com.belrifen.home.activity.plug;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class PowerPlugMainActivity_ViewBinding<T extends PowerPlugMainActivity> implements Unbinder {
    /**
     * The bound activity. A null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Each of these four fields keeps one clickable tab button so unbind can remove its listener.
     */
    private View view2131297468;

    private View view2131297467;

    private View view2131297475;

    private View view2131297470;

    @UiThread
    public PowerPlugMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The same found view is cast into the field and also used as the click source.
        view = Utils.findRequiredView(source, R.id.plug_power_fragment_rb, "field 'plugPowerFragmentRb' and method 'onClick'");
        target.plugPowerFragmentRb = Utils.castView(view, R.id.plug_power_fragment_rb, "field 'plugPowerFragmentRb'", RadioButton.class);
        view2131297468 = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plug_energy_fragment_rb, "field 'plugEnergyFragmentRb' and method 'onClick'");
        target.plugEnergyFragmentRb = Utils.castView(view, R.id.plug_energy_fragment_rb, "field 'plugEnergyFragmentRb'", RadioButton.class);
        view2131297467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plug_timer_fragment_rb, "field 'plugTimerFragmentRb' and method 'onClick'");
        target.plugTimerFragmentRb = Utils.castView(view, R.id.plug_timer_fragment_rb, "field 'plugTimerFragmentRb'", RadioButton.class);
        view2131297475 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plug_schedule_fragment_rb, "field 'plugScheduleFragmentRb' and method 'onClick'");
        target.plugScheduleFragmentRb = Utils.castView(view, R.id.plug_schedule_fragment_rb, "field 'plugScheduleFragmentRb'", RadioButton.class);
        view2131297470 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // lineVw is kept as a plain View while navigationLy is cast to LinearLayout. Neither gets
        // a click listener.
        target.lineVw = Utils.findRequiredView(source, R.id.mainFragment_line, "field 'lineVw'");
        target.navigationLy = Utils.findRequiredViewAsType(source, R.id.mainFragment_navigation, "field 'navigationLy'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.plugPowerFragmentRb = null;
        target.plugEnergyFragmentRb = null;
        target.plugTimerFragmentRb = null;
        target.plugScheduleFragmentRb = null;
        target.lineVw = null;
        target.navigationLy = null;

        // Detaching the listeners stops the buttons from calling back into the activity.
        view2131297468.setOnClickListener(null);
        view2131297468 = null;
        view2131297467.setOnClickListener(null);
        view2131297467 = null;
        view2131297475.setOnClickListener(null);
        view2131297475 = null;
        view2131297470.setOnClickListener(null);
        view2131297470 = null;

        this.target = null;
    }
}
