/*
 * Assigns the title bar and device grid of ChooseSmartDeviceActivity from the layout; unbind sets
 * them to null and throws if it is called twice.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class ChooseSmartDeviceActivity_ViewBinding<T extends ChooseSmartDeviceActivity> implements Unbinder {
    protected T target;

    public ChooseSmartDeviceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_smart_titleBar, "field 'mTitleBar'", MyTitleBar.class);
        target.currentGv = Utils.findRequiredViewAsType(source, R.id.device_current_gv, "field 'currentGv'", GridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.currentGv = null;

        this.target = null;
    }
}
