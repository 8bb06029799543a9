/*
 * Binds the alert-mode page's switch, hint texts and progress ring to its fields, and sends clicks
 * on the settings view to onViewClicked. unbind reverses this and can run only once per binding.
 */
package com.belrifen.home.fragment.sensor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.sensor.AlertModeSwitchView;

/**
 * Only the settings view has a click listener, so it is the one view kept in a field for unbind.
 */
public class AlertModeViewPager_ViewBinding<T extends AlertModeViewPager> implements Unbinder {
    protected T target;
    private View view2131297767;

    public AlertModeViewPager_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.switchCb = Utils.findRequiredViewAsType(source, R.id.alert_mode_switch, "field 'switchCb'", CheckBox.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", AlertModeSwitchView.class);
        target.hintTv = Utils.findRequiredViewAsType(source, R.id.alert_mode_hint, "field 'hintTv'", TextView.class);
        target.hint1Tv = Utils.findRequiredViewAsType(source, R.id.alert_mode_hint1, "field 'hint1Tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.smart_sensor_alert_set, "method 'onViewClicked'");
        view2131297767 = view;
        // Debouncing drops a second click that comes before the first one finishes, so
        // onAlertModeSet fires at most once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind finds target cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.switchCb = null;
        target.mProgressView = null;
        target.hintTv = null;
        target.hint1Tv = null;

        view2131297767.setOnClickListener(null);
        view2131297767 = null;

        this.target = null;
    }
}
