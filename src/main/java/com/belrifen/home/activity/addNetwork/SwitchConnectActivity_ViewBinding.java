/*
 * Binds the views of SwitchConnectActivity's layout into its package-private fields and forwards
 * taps on the bottom button to onClick through Butter Knife's debouncing listener, which ignores
 * rapid repeat taps. Each required lookup fails when its id is missing from the layout; unbind
 * reverses every assignment and detaches the listener.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SwitchConnectActivity_ViewBinding<T extends SwitchConnectActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View bottomConnectBtView;

    public SwitchConnectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.switch_connect_titleBar, "field 'mTitle'", MyTitleBar.class);
        target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
        target.apNotConnectedBg = Utils.findRequiredViewAsType(source, R.id.ap_not_connected_bg, "field 'apNotConnectedBg'", ImageView.class);
        // Looked up once and cast separately so one reference serves both the field and the
        // listener; the description names both uses in the error raised for a missing id.
        bottomConnectBtView = Utils.findRequiredView(source, R.id.bottom_switch_connect_bt, "field 'bottomConnectBt' and method 'onClick'");
        target.bottomConnectBt = Utils.castView(bottomConnectBtView, R.id.bottom_switch_connect_bt, "field 'bottomConnectBt'", TextView.class);
        bottomConnectBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.ap_wifi, "field 'mWifiTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.searchTv = null;
        target.apNotConnectedBg = null;
        target.bottomConnectBt = null;
        target.mWifiTv = null;

        bottomConnectBtView.setOnClickListener(null);
        bottomConnectBtView = null;

        this.target = null;
    }
}
