/*
 * Connects SceneAddActionsTemperatureLightDetailActivity to its layout: the constructor fills the
 * view fields and routes the color and power rows to onViewClicked, and unbind reverses that. The
 * fields are null until the constructor runs, and each lookup throws if the view is absent or of
 * the wrong type.
 */
package com.belrifen.home.activity.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SceneAddActionsTemperatureLightDetailActivity_ViewBinding<T extends SceneAddActionsTemperatureLightDetailActivity> implements Unbinder {
    protected T target;
    private View view2131296350;
    private View view2131296353;

    public SceneAddActionsTemperatureLightDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.action_temperature_title, "field 'titleBar'", MyTitleBar.class);
        target.mPower = Utils.findRequiredViewAsType(source, R.id.action_temperature_power, "field 'mPower'", TextView.class);
        target.mColor = Utils.findRequiredViewAsType(source, R.id.action_temperature_color, "field 'mColor'", TextView.class);
        // The color row is both a field, so the activity can enable or disable it, and a click
        // target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.action_temperature_color_rl, "field 'mColorRl' and method 'onViewClicked'");
        target.mColorRl = Utils.castView(view, R.id.action_temperature_color_rl, "field 'mColorRl'", RelativeLayout.class);
        view2131296350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_temperature_power_rl, "method 'onViewClicked'");
        view2131296353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of touching the already-cleared row references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mPower = null;
        target.mColor = null;
        target.mColorRl = null;

        // Listeners are removed so the rows stop calling into the activity before their references
        // are dropped.
        view2131296350.setOnClickListener(null);
        view2131296350 = null;
        view2131296353.setOnClickListener(null);
        view2131296353 = null;

        this.target = null;
    }
}
