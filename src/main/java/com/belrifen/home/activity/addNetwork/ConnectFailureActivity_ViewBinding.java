/*
 * Binds the list, the retry and AP buttons and the divider of ConnectFailureActivity, and sends
 * clicks on both buttons to its onClick. unbind clears the fields and listeners and throws on a
 * second call.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class ConnectFailureActivity_ViewBinding<T extends ConnectFailureActivity> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can remove the click listeners set on the two buttons.
     */
    private View view2131296897;
    private View view2131296895;

    public ConnectFailureActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLv = Utils.findRequiredViewAsType(source, R.id.connect_failure_error_lv, "field 'mLv'", ListView.class);
        view2131296897 = Utils.findRequiredView(source, R.id.failure_retry, "field 'mRetryBt' and method 'onClick'");
        target.mRetryBt = Utils.castView(view2131296897, R.id.failure_retry, "field 'mRetryBt'", TextView.class);
        view2131296897.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296895 = Utils.findRequiredView(source, R.id.failure_ap, "field 'mApBt' and method 'onClick'");
        target.mApBt = Utils.castView(view2131296895, R.id.failure_ap, "field 'mApBt'", TextView.class);
        view2131296895.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mLine has no listener, so unbind only sets it to null.
        target.mLine = Utils.findRequiredView(source, R.id.failure_line, "field 'mLine'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLv = null;
        target.mRetryBt = null;
        target.mApBt = null;
        target.mLine = null;

        view2131296897.setOnClickListener(null);
        view2131296897 = null;
        view2131296895.setOnClickListener(null);
        view2131296895 = null;

        this.target = null;
    }
}
