/*
 * Binds the progress bar, device name text and next button of UpdateDeviceActivity's layout into
 * the activity's fields and forwards debounced taps on the button to onClick. unbind clears those
 * three fields, detaches the listener and clears target, so calling it again throws
 * IllegalStateException.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.RoundProgressBar;

public class UpdateDeviceActivity_ViewBinding<T extends UpdateDeviceActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View updateDeviceNextBtnView;

    public UpdateDeviceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.roundProgressbar = Utils.findRequiredViewAsType(source, R.id.round_progressbar, "field 'roundProgressbar'", RoundProgressBar.class);
        target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_Name_tv, "field 'deviceNameTv'", TextView.class);
        // Looked up once and then cast, so the same view feeds the updateDeviceNextBtn field and
        // the listener; a missing id raises an error naming both.
        updateDeviceNextBtnView = Utils.findRequiredView(source, R.id.updateDevice_next_btn, "field 'updateDeviceNextBtn' and method 'onClick'");
        target.updateDeviceNextBtn = Utils.castView(updateDeviceNextBtnView, R.id.updateDevice_next_btn, "field 'updateDeviceNextBtn'", TextView.class);
        updateDeviceNextBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.roundProgressbar = null;
        target.deviceNameTv = null;
        target.updateDeviceNextBtn = null;

        updateDeviceNextBtnView.setOnClickListener(null);
        updateDeviceNextBtnView = null;

        this.target = null;
    }
}
