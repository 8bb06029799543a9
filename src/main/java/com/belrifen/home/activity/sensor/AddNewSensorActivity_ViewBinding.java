/*
 * Binds AddNewSensorActivity's layout views into its fields and routes cancel-button clicks to
 * onClick through a debouncing listener; unbind clears the fields and the listener.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AddNewSensorActivity_ViewBinding<T extends AddNewSensorActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the cancel button so unbind can detach its listener after the target's fields are
     * cleared.
     */
    private View view2131296576;

    public AddNewSensorActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.sensor_title, "field 'titleBar'", MyTitleBar.class);
        target.mAddSmartSense = Utils.findRequiredViewAsType(source, R.id.add_smart_sense, "field 'mAddSmartSense'", ImageView.class);
        target.mAddSmartProbe = Utils.findRequiredViewAsType(source, R.id.add_smart_probe, "field 'mAddSmartProbe'", ImageView.class);
        target.mAddSmartFingerIv = Utils.findRequiredViewAsType(source, R.id.add_smart_finger, "field 'mAddSmartFingerIv'", ImageView.class);
        // The cancel button is looked up once and then used both for the field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onClick'");
        target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", TextView.class);
        view2131296576 = view;
        // The debouncing listener drops clicks that come too close together, so a double tap does
        // not send two cancel requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mCountDown = Utils.findRequiredViewAsType(source, R.id.add_count_down, "field 'mCountDown'", TextView.class);
        target.mAddSecondStep = Utils.findRequiredViewAsType(source, R.id.add_second_step, "field 'mAddSecondStep'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mAddSmartSense = null;
        target.mAddSmartProbe = null;
        target.mAddSmartFingerIv = null;
        target.mCancelButton = null;
        target.mCountDown = null;
        target.mAddSecondStep = null;

        // Detaching the listener drops its reference to the target activity.
        view2131296576.setOnClickListener(null);
        view2131296576 = null;

        this.target = null;
    }
}
