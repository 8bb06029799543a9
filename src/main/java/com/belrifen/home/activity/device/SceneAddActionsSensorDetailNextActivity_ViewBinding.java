/*
 * Connects SceneAddActionsSensorDetailNextActivity to its layout: the constructor looks up each
 * view field the activity uses and points five clickable rows at its onClick, and unbind undoes
 * both. The constructor must run before the activity touches any of those fields, since they stay
 * null until then. Each lookup fails with an exception if the layout lacks the view or it has the
 * wrong type. After unbind the activity's fields are null again and a second unbind throws.
 */
package com.belrifen.home.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SceneAddActionsSensorDetailNextActivity_ViewBinding<T extends SceneAddActionsSensorDetailNextActivity> implements Unbinder {
    protected T target;
    /**
     * These five hold the clickable rows so unbind can clear their listeners; each is set right
     * after its lookup.
     */
    private View view2131296388;
    private View view2131296361;
    private View view2131296390;
    private View view2131296363;
    private View view2131296365;

    public SceneAddActionsSensorDetailNextActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
        target.mOpenAlertIv = Utils.findRequiredViewAsType(source, R.id.actions_open_alert_iv, "field 'mOpenAlertIv'", ImageView.class);
        target.mCloseAlertIv = Utils.findRequiredViewAsType(source, R.id.actions_close_alert_iv, "field 'mCloseAlertIv'", ImageView.class);
        target.mAlertLy = Utils.findRequiredViewAsType(source, R.id.actions_alert_ly, "field 'mAlertLy'", LinearLayout.class);
        target.mOpenLightIv = Utils.findRequiredViewAsType(source, R.id.actions_open_light_iv, "field 'mOpenLightIv'", ImageView.class);
        target.mCloseLightIv = Utils.findRequiredViewAsType(source, R.id.actions_close_light_iv, "field 'mCloseLightIv'", ImageView.class);
        target.mCutLightIv = Utils.findRequiredViewAsType(source, R.id.actions_cut_light_iv, "field 'mCutLightIv'", ImageView.class);
        target.mLightLy = Utils.findRequiredViewAsType(source, R.id.actions_light_ly, "field 'mLightLy'", LinearLayout.class);
        target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.actions_light_brightness_seek_bar, "field 'mBrightBar'", SeekBar.class);
        target.mBrightnessRl = Utils.findRequiredViewAsType(source, R.id.actions_light_brightness_rl, "field 'mBrightnessRl'", RelativeLayout.class);
        // The rows are looked up as plain views since only their listeners are needed; all forward
        // to the one onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.actions_open_alert_rl, "method 'onClick'");
        view2131296388 = view;
        // The butterknife DebouncingOnClickListener ignores a click that follows too quickly after
        // an accepted one, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.actions_close_alert_rl, "method 'onClick'");
        view2131296361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.actions_open_light_rl, "method 'onClick'");
        view2131296390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.actions_close_light_rl, "method 'onClick'");
        view2131296363 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.actions_cut_light_rl, "method 'onClick'");
        view2131296365 = view;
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
        // A null target means unbind already ran; throwing stops a second pass from reaching the
        // already-nulled row references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping the fields releases the activity's hold on its views once the layout is gone.
        target.titleBar = null;
        target.mOpenAlertIv = null;
        target.mCloseAlertIv = null;
        target.mAlertLy = null;
        target.mOpenLightIv = null;
        target.mCloseLightIv = null;
        target.mCutLightIv = null;
        target.mLightLy = null;
        target.mBrightBar = null;
        target.mBrightnessRl = null;

        // Each listener is removed before its row reference is dropped, so the rows no longer call
        // back into the activity.
        view2131296388.setOnClickListener(null);
        view2131296388 = null;
        view2131296361.setOnClickListener(null);
        view2131296361 = null;
        view2131296390.setOnClickListener(null);
        view2131296390 = null;
        view2131296363.setOnClickListener(null);
        view2131296363 = null;
        view2131296365.setOnClickListener(null);
        view2131296365 = null;

        // Cleared last, so the check above catches any later call.
        this.target = null;
    }
}
