/*
 * Connects the view fields of CameraQRCodeActivity to layout views by id and sends clicks on
 * show_me_tv and camera_next_bt to its onClick. The constructor's Utils lookups throw when a
 * required view is absent. unbind clears the fields and listeners, and a second call throws.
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

public class CameraQRCodeActivity_ViewBinding<T extends CameraQRCodeActivity> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can remove the click listeners set on these views.
     */
    private View view2131297724;
    private View view2131296567;

    public CameraQRCodeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mQrImg = Utils.findRequiredViewAsType(source, R.id.qr_img, "field 'mQrImg'", ImageView.class);
        target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.camera_net_titleBar, "field 'myTitleBar'", MyTitleBar.class);
        view2131297724 = Utils.findRequiredView(source, R.id.show_me_tv, "field 'showMeTv' and method 'onClick'");
        target.showMeTv = Utils.castView(view2131297724, R.id.show_me_tv, "field 'showMeTv'", TextView.class);
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not run onClick twice.
        view2131297724.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296567 = Utils.findRequiredView(source, R.id.camera_next_bt, "field 'nextBt' and method 'onClick'");
        target.nextBt = Utils.castView(view2131296567, R.id.camera_next_bt, "field 'nextBt'", TextView.class);
        view2131296567.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mQrImg = null;
        target.myTitleBar = null;
        target.showMeTv = null;
        target.nextBt = null;

        view2131297724.setOnClickListener(null);
        view2131297724 = null;
        view2131296567.setOnClickListener(null);
        view2131296567 = null;

        this.target = null;
    }
}
