/*
 * Binds only a click handler: a press on bottom_pic_bt calls the no-argument onClick of
 * ConnectSuccessActivity. The view is kept in view2131296533 so unbind can remove the listener,
 * and a second unbind throws.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class ConnectSuccessActivity_ViewBinding<T extends ConnectSuccessActivity> implements Unbinder {
    protected T target;

    private View view2131296533;

    public ConnectSuccessActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.bottom_pic_bt, "method 'onClick'");
        view2131296533 = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        view2131296533.setOnClickListener(null);
        view2131296533 = null;

        this.target = null;
    }
}
