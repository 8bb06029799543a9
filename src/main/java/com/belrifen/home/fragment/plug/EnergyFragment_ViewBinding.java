/*
 * Binds an energy screen's views from an inflated layout into an EnergyFragment and routes their
 * clicks to it. The constructor looks up each view by resource id, stores eleven of them in the
 * fragment's fields, and attaches a debouncing click listener to nine of them, all forwarding to
 * the fragment's single onClick. The binding keeps its own reference to each clicked view so
 * unbind can later detach every listener and null the fragment's fields. unbind may be called
 * once; a second call throws.
 */
package com.belrifen.home.fragment.plug;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.CustomScrollView;
import com.belrifen.home.view.EnergyBarChartView;

/**
 * The type parameter lets this binding serve EnergyFragment or any subclass of it. The fields it
 * writes are assigned directly, so they cannot be private in the fragment.
 */
public class EnergyFragment_ViewBinding<T extends EnergyFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    protected T target;
    /**
     * Holds the clicked view only so unbind can remove its listener. Where the fragment also has a
     * field for the view, both refer to the same object.
     */
    private View energyEnergyRbClickView;
    private View energyTitleRightClickView;
    private View energyHourRbClickView;
    private View energyDayRbClickView;
    private View energyMonthRbClickView;
    private View energyPowerStripClickView;
    private View energyNowClickView;
    private View energyTitleLeftClickView;
    private View energyCostRbClickView;

    /**
     * The source must contain every id below. findRequiredView throws if an id is missing and
     * castView throws if the view has another type, so a throw leaves any fields assigned before
     * it set.
     */
    public EnergyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only to name the field or method in the error message
        // when lookup or cast fails.
        view = Utils.findRequiredView(source, R.id.energy_energy_rb, "field 'energyEnergyRb' and method 'onClick'");
        target.energyEnergyRb = Utils.castView(view, R.id.energy_energy_rb, "field 'energyEnergyRb'", RadioButton.class);
        energyEnergyRbClickView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending. All nine listeners call the same onClick, so the fragment must tell them apart
        // by v's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This target is the final constructor parameter, not the field. The listener
                // keeps it after unbind nulls this.target, so removing the listener is what stops
                // calls reaching a detached fragment.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_title_right, "field 'energyTitleRight' and method 'onClick'");
        target.energyTitleRight = Utils.castView(view, R.id.energy_title_right, "field 'energyTitleRight'", TextView.class);
        energyTitleRightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_hour_rb, "field 'energyHourRb' and method 'onClick'");
        target.energyHourRb = Utils.castView(view, R.id.energy_hour_rb, "field 'energyHourRb'", RadioButton.class);
        energyHourRbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_day_rb, "field 'energyDayRb' and method 'onClick'");
        target.energyDayRb = Utils.castView(view, R.id.energy_day_rb, "field 'energyDayRb'", RadioButton.class);
        energyDayRbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_month_rb, "field 'energyMonthRb' and method 'onClick'");
        target.energyMonthRb = Utils.castView(view, R.id.energy_month_rb, "field 'energyMonthRb'", RadioButton.class);
        energyMonthRbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_power_strip, "field 'energyPowerStrip' and method 'onClick'");
        target.energyPowerStrip = Utils.castView(view, R.id.energy_power_strip, "field 'energyPowerStrip'", TextView.class);
        energyPowerStripClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_now, "field 'energyNow' and method 'onClick'");
        target.energyNow = Utils.castView(view, R.id.energy_now, "field 'energyNow'", TextView.class);
        energyNowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These four views take no clicks, so they get no ClickView field and unbind only nulls
        // them on the fragment.
        target.energyKwh = Utils.findRequiredViewAsType(source, R.id.energy_kwh, "field 'energyKwh'", TextView.class);
        target.energyDate = Utils.findRequiredViewAsType(source, R.id.energy_date, "field 'energyDate'", TextView.class);
        target.chartView = Utils.findRequiredViewAsType(source, R.id.energy_chart_view, "field 'chartView'", EnergyBarChartView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.energy_chart_view_sv, "field 'scrollView'", CustomScrollView.class);
        // Title-left and the cost button are bound for clicks only. The fragment has no field for
        // them, so the ClickView field is the sole reference this binding keeps.
        view = Utils.findRequiredView(source, R.id.energy_title_left, "method 'onClick'");
        energyTitleLeftClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.energy_cost_rb, "method 'onClick'");
        energyCostRbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the null check and the clearing below read one value.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the fragment's view fields are null, so fragment code must not touch them
        // once unbound.
        target.energyEnergyRb = null;
        target.energyTitleRight = null;
        target.energyHourRb = null;
        target.energyDayRb = null;
        target.energyMonthRb = null;
        target.energyPowerStrip = null;
        target.energyNow = null;
        target.energyKwh = null;
        target.energyDate = null;
        target.chartView = null;
        target.scrollView = null;
        // Each listener is removed before its reference is dropped, because the null field could
        // no longer reach the view. A constructor that throws returns no binding, so every
        // ClickView field is non-null here.
        energyEnergyRbClickView.setOnClickListener(null);
        energyEnergyRbClickView = null;
        energyTitleRightClickView.setOnClickListener(null);
        energyTitleRightClickView = null;
        energyHourRbClickView.setOnClickListener(null);
        energyHourRbClickView = null;
        energyDayRbClickView.setOnClickListener(null);
        energyDayRbClickView = null;
        energyMonthRbClickView.setOnClickListener(null);
        energyMonthRbClickView = null;
        energyPowerStripClickView.setOnClickListener(null);
        energyPowerStripClickView = null;
        energyNowClickView.setOnClickListener(null);
        energyNowClickView = null;
        energyTitleLeftClickView.setOnClickListener(null);
        energyTitleLeftClickView = null;
        energyCostRbClickView.setOnClickListener(null);
        energyCostRbClickView = null;

        // Cleared last, so any later unbind call fails the null check above.
        this.target = null;
    }
}
