/*
 * Binds AddNewSensorFailureOrSuccessActivity's title bar, result texts and OK button into its
 * fields and routes OK clicks to onClick through a debouncing listener; unbind clears them.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AddNewSensorFailureOrSuccessActivity_ViewBinding<T extends AddNewSensorFailureOrSuccessActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the OK button so unbind can remove its click listener.
     */
    private View view2131297433;

    public AddNewSensorFailureOrSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id or the view has the wrong type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.add_titleBar, "field 'titleBar'", MyTitleBar.class);
        target.mFailed = Utils.findRequiredViewAsType(source, R.id.add_failed, "field 'mFailed'", TextView.class);
        target.mSuccess = Utils.findRequiredViewAsType(source, R.id.add_success, "field 'mSuccess'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ok_button, "field 'mOkButton' and method 'onClick'");
        target.mOkButton = Utils.castView(view, R.id.ok_button, "field 'mOkButton'", TextView.class);
        view2131297433 = view;
        // Debouncing drops rapid repeat taps, so Retry cannot send two add requests at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mFailed = null;
        target.mSuccess = null;
        target.mOkButton = null;

        // Removing the listener releases the listener's reference to the activity.
        view2131297433.setOnClickListener(null);
        view2131297433 = null;

        this.target = null;
    }
}
