/*
 * Binds the views of the EditPowerPlugRuleActivity layout to that activity's fields. It also sends
 * clicks on the time text, the date text and the two one-port radio buttons to the activity's
 * single onClick method. The constructor looks up each view by id in the source view, and Butter
 * Knife's Utils fails if a required view is missing. The four clickable views are kept in private
 * fields so that unbind can remove their listeners later. unbind nulls the activity's fields,
 * clears those listeners and then drops the target, so a second call throws.
 */
package com.belrifen.home.activity.plug;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class EditPowerPlugRuleActivity_ViewBinding<T extends EditPowerPlugRuleActivity> implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * These clickable views are kept only so unbind can remove their listeners. Views bound purely
     * as fields are not stored here.
     */
    private View timeView;
    private View dateView;
    private View onePortOnView;
    private View onePortOffView;

    public EditPowerPlugRuleActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.edit_rules_time, "field 'editRulesTime' and method 'onClick'");
        target.editRulesTime = Utils.castView(view, R.id.edit_rules_time, "field 'editRulesTime'", TextView.class);
        timeView = view;
        // DebouncingOnClickListener passes the click on through doClick. All four listeners call
        // the same target.onClick, which receives the clicked view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_rules_date, "field 'editRulesDate' and method 'onClick'");
        target.editRulesDate = Utils.castView(view, R.id.edit_rules_date, "field 'editRulesDate'", TextView.class);
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The two RecyclerViews and the radio group below are bound as fields only, with no click
        // handling.
        target.weekRecyclerView = Utils.findRequiredViewAsType(source, R.id.week_recyclerView, "field 'weekRecyclerView'", RecyclerView.class);
        target.sixPortRecyclerView = Utils.findRequiredViewAsType(source, R.id.six_port_RecyclerView, "field 'sixPortRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.edit_rules_one_port_on_rb, "field 'editRulesOnePortOnRb' and method 'onClick'");
        target.editRulesOnePortOnRb = Utils.castView(view, R.id.edit_rules_one_port_on_rb, "field 'editRulesOnePortOnRb'", RadioButton.class);
        onePortOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_rules_one_port_off_rb, "field 'editRulesOnePortOffRb' and method 'onClick'");
        target.editRulesOnePortOffRb = Utils.castView(view, R.id.edit_rules_one_port_off_rb, "field 'editRulesOnePortOffRb'", RadioButton.class);
        onePortOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.editRulesOnePortRg = Utils.findRequiredViewAsType(source, R.id.edit_rules_one_port_rg, "field 'editRulesOnePortRg'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second unbind, because the fields and listeners have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.editRulesTime = null;
        target.editRulesDate = null;
        target.weekRecyclerView = null;
        target.sixPortRecyclerView = null;
        target.editRulesOnePortOnRb = null;
        target.editRulesOnePortOffRb = null;
        target.editRulesOnePortRg = null;

        // Removes each listener before dropping the reference, so these views no longer call into
        // the activity being released.
        timeView.setOnClickListener(null);
        timeView = null;
        dateView.setOnClickListener(null);
        dateView = null;
        onePortOnView.setOnClickListener(null);
        onePortOnView = null;
        onePortOffView.setOnClickListener(null);
        onePortOffView = null;

        // Cleared last. From here on, any further unbind call throws.
        this.target = null;
    }
}
