/*
 * Connects an AlertModeAdapter.ViewHolder to its row layout. The constructor looks up four
 * required views by id and stores them in the holder's fields. It also puts a debounced click
 * listener on the row container, which forwards to the holder's onClick. unbind reverses both
 * steps. It works once only, since it clears target, and a second call throws.
 */
package com.belrifen.home.adapter.sensor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class AlertModeAdapter$ViewHolder_ViewBinding<T extends AlertModeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View view2131296985;

    public AlertModeAdapter$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_alert_mode_key, "field 'mNameTv'", TextView.class);
        target.mActionTv = Utils.findRequiredViewAsType(source, R.id.item_alert_mode_value, "field 'mActionTv'", TextView.class);
        target.mMiddleLine = Utils.findRequiredView(source, R.id.item_alert_mode_middle_line, "field 'mMiddleLine'");
        target.mBottomLine = Utils.findRequiredView(source, R.id.item_alert_mode_bottom_line, "field 'mBottomLine'");
        // The description string passed here names the bound method, so a missing row container is
        // reported against onClick rather than against a field.
        view2131296985 = Utils.findRequiredView(source, R.id.item_alert_mode_rl, "method 'onClick'");
        view2131296985.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so reaching the field clears twice is refused
        // outright.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNameTv = null;
        target.mActionTv = null;
        target.mMiddleLine = null;
        target.mBottomLine = null;

        view2131296985.setOnClickListener(null);
        view2131296985 = null;

        this.target = null;
    }
}
