/*
 * Connects the push settings screen to its layout: the constructor fills the title bar, toggle,
 * period text, period row and arrow fields, and routes clicks on the period row to the activity's
 * onClick. unbind nulls those fields, detaches the single listener and drops the activity, and
 * throws if it is called again.
 */
package com.belrifen.home.activity.camera;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

/**
 * 消息推送设置
 */

public class CameraPushStatusSettingActivity_ViewBinding<T extends CameraPushStatusSettingActivity> implements Unbinder {
    protected T target;

    /**
     * The period row, kept so unbind can remove its listener.
     */
    private View fwdndTimeRlClickView;

    public CameraPushStatusSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.ipc_push_title, "field 'titleBar'", MyTitleBar.class);
        target.mFwdndTb = Utils.findRequiredViewAsType(source, R.id.ipc_push_fwdnd_tb, "field 'mFwdndTb'", ToggleButton.class);
        target.mFwdndTimeTv = Utils.findRequiredViewAsType(source, R.id.ipc_push_fwdnd_time_tv, "field 'mFwdndTimeTv'", TextView.class);
        // The description string is used only in the error raised when the period row is missing
        // or is not a RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.ipc_push_fwdnd_time_rl, "field 'mFwdndTimeRl' and method 'onClick'");
        target.mFwdndTimeRl = Utils.castView(view, R.id.ipc_push_fwdnd_time_rl, "field 'mFwdndTimeRl'", RelativeLayout.class);
        fwdndTimeRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mFwdndArrow = Utils.findRequiredView(source, R.id.ipc_push_fwdnd_arrow, "field 'mFwdndArrow'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a repeat call fails here before anything
        // is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mFwdndTb = null;
        target.mFwdndTimeTv = null;
        target.mFwdndTimeRl = null;
        target.mFwdndArrow = null;

        fwdndTimeRlClickView.setOnClickListener(null);
        fwdndTimeRlClickView = null;

        this.target = null;
    }
}
