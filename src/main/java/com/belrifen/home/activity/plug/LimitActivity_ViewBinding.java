/*
 * Binds LimitActivity's four tick ImageViews to its fields and sends clicks on the four level rows
 * to its onClick. The rows are bound only for click handling, so their views are kept in private
 * fields just so unbind can reach them. unbind clears the tick fields, removes the four listeners
 * and then drops the target. Calling unbind a second time throws.
 */
package com.belrifen.home.activity.plug;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class LimitActivity_ViewBinding<T extends LimitActivity> implements Unbinder {
    /**
     * The activity being bound. It is null after unbind, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * The row views have no field on the activity. These references exist only so unbind can
     * remove their click listeners.
     */
    private View limitLowRlView;
    private View limitMediumRlView;
    private View limitHighRlView;
    private View limitPeakRlView;

    public LimitActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.limitLowTick = Utils.findRequiredViewAsType(source, R.id.limit_low_tick, "field 'limitLowTick'", ImageView.class);
        target.limitMediumTick = Utils.findRequiredViewAsType(source, R.id.limit_medium_tick, "field 'limitMediumTick'", ImageView.class);
        target.limitHighTick = Utils.findRequiredViewAsType(source, R.id.limit_high_tick, "field 'limitHighTick'", ImageView.class);
        target.limitPeakTick = Utils.findRequiredViewAsType(source, R.id.limit_peak_tick, "field 'limitPeakTick'", ImageView.class);
        View view;
        // findRequiredView fails if the layout has no view with this id, and the description
        // string is used in that failure.
        view = Utils.findRequiredView(source, R.id.limit_low_rl, "method 'onClick'");
        limitLowRlView = view;
        // All four row listeners forward to the same target.onClick, which switches on the clicked
        // view's id to pick the level.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.limit_medium_rl, "method 'onClick'");
        limitMediumRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.limit_high_rl, "method 'onClick'");
        limitHighRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.limit_peak_rl, "method 'onClick'");
        limitPeakRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, since the fields and listeners are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.limitLowTick = null;
        target.limitMediumTick = null;
        target.limitHighTick = null;
        target.limitPeakTick = null;

        // Removes each row's listener before dropping the reference, so the rows no longer call
        // into the released activity.
        limitLowRlView.setOnClickListener(null);
        limitLowRlView = null;
        limitMediumRlView.setOnClickListener(null);
        limitMediumRlView = null;
        limitHighRlView.setOnClickListener(null);
        limitHighRlView = null;
        limitPeakRlView.setOnClickListener(null);
        limitPeakRlView = null;

        this.target = null;
    }
}
