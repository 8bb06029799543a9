/*
 * Wires the camera device settings screen to its layout: the constructor looks up each required
 * view by id, stores it in the activity's fields, and routes clicks on six rows or buttons to the
 * activity's single onClick. unbind undoes this by clearing the activity's view fields, detaching
 * every click listener and dropping the activity reference, so it may be called only once per
 * binding. The views kept in the private click fields are exactly the ones that got listeners;
 * they are held so unbind can detach the listeners later.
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

/**
 * 设置首页
 */

public class CameraDeviceSettingActivity_ViewBinding<T extends CameraDeviceSettingActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind call
     * is detected.
     */
    protected T target;

    /**
     * Each click field keeps the view that received a listener, so unbind can remove it without
     * another lookup.
     */
    private View nameRlClickView;
    private View sdRlClickView;
    private View updateClickView;
    private View aboutRlClickView;
    private View resetClickView;
    private View messageRlClickView;

    /**
     * The quoted description strings only feed the error message raised when a required view is
     * missing or has the wrong type. Lookup and listener setup therefore fail fast while the
     * layout is being bound, not later on first use.
     */
    public CameraDeviceSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.ipc_device_setting_title, "field 'titleBar'", MyTitleBar.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.ipc_device_setting_name, "field 'mName'", TextView.class);
        // The view is found once and then cast, so the same instance serves both as the field and
        // as the click source.
        View view = Utils.findRequiredView(source, R.id.ipc_device_setting_name_rl, "field 'mNameRl' and method 'onClick'");
        target.mNameRl = Utils.castView(view, R.id.ipc_device_setting_name_rl, "field 'mNameRl'", RelativeLayout.class);
        nameRlClickView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, then forwards
        // a single click to the activity's onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ipc_device_setting_sdcard_rl, "field 'mSDRl' and method 'onClick'");
        target.mSDRl = Utils.castView(view, R.id.ipc_device_setting_sdcard_rl, "field 'mSDRl'", RelativeLayout.class);
        sdRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.ipc_device_setting_version_tv, "field 'mVersionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ipc_device_setting_update, "field 'mUpdate' and method 'onClick'");
        target.mUpdate = Utils.castView(view, R.id.ipc_device_setting_update, "field 'mUpdate'", TextView.class);
        updateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.ipc_device_setting_current, "field 'mCurrentVersionTv'", TextView.class);
        target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.ipc_device_setting_newversion_tv, "field 'mNewVersionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ipc_device_setting_about_rl, "field 'mAboutRl' and method 'onClick'");
        target.mAboutRl = Utils.castView(view, R.id.ipc_device_setting_about_rl, "field 'mAboutRl'", RelativeLayout.class);
        aboutRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_setting_reset, "field 'mReset' and method 'onClick'");
        target.mReset = Utils.castView(view, R.id.device_setting_reset, "field 'mReset'", TextView.class);
        resetClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSdcardLine = Utils.findRequiredView(source, R.id.ipc_device_setting_sdcard_line, "field 'mSdcardLine'");
        // The message row gets a click listener only; no activity field holds it, so unbind has
        // nothing to clear for it on the target.
        view = Utils.findRequiredView(source, R.id.ipc_device_setting_message_rl, "method 'onClick'");
        messageRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice: the first call nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.mName = null;
        target.mNameRl = null;
        target.mSDRl = null;
        target.mVersionTv = null;
        target.mUpdate = null;
        target.mCurrentVersionTv = null;
        target.mNewVersionTv = null;
        target.mAboutRl = null;
        target.mReset = null;
        target.mSdcardLine = null;

        // Listeners are removed before the references are dropped, so a detached view no longer
        // calls into the activity.
        nameRlClickView.setOnClickListener(null);
        nameRlClickView = null;
        sdRlClickView.setOnClickListener(null);
        sdRlClickView = null;
        updateClickView.setOnClickListener(null);
        updateClickView = null;
        aboutRlClickView.setOnClickListener(null);
        aboutRlClickView = null;
        resetClickView.setOnClickListener(null);
        resetClickView = null;
        messageRlClickView.setOnClickListener(null);
        messageRlClickView = null;

        // Cleared last, after the fields and listeners, so the guard above only trips once every
        // step has run.
        this.target = null;
    }
}
