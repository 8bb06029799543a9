/*
 * Connects the camera main screen to its layout: the constructor fills the activity's icon, label,
 * divider and navigation fields and attaches click listeners to the three tab containers and the
 * delete button, all calling the activity's onClick. unbind clears those fields, detaches the four
 * listeners and drops the activity, and throws if it is called a second time.
 */
package com.belrifen.home.activity.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

/**
 * cameraMain
 */

public class CameraMainActivity_ViewBinding<T extends CameraMainActivity> implements Unbinder {
    protected T target;

    /**
     * Views that received listeners; they are kept so unbind can detach exactly these four.
     */
    private View deleteClickView;
    private View liveLyClickView;
    private View photoLyClickView;
    private View eventLyClickView;

    /**
     * The description strings are used only in the error raised when a required id is missing from
     * the layout or has the wrong type.
     */
    public CameraMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLiveIv = Utils.findRequiredViewAsType(source, R.id.camera_live_iv, "field 'mLiveIv'", ImageView.class);
        target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.camera_live_tv, "field 'mLiveTv'", TextView.class);
        target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.camera_photo_iv, "field 'mPhotoIv'", ImageView.class);
        target.mPhotoTv = Utils.findRequiredViewAsType(source, R.id.camera_photo_tv, "field 'mPhotoTv'", TextView.class);
        target.mEventIv = Utils.findRequiredViewAsType(source, R.id.camera_event_iv, "field 'mEventIv'", ImageView.class);
        target.mEventTv = Utils.findRequiredViewAsType(source, R.id.camera_event_tv, "field 'mEventTv'", TextView.class);
        target.mLineView = Utils.findRequiredView(source, R.id.activity_camera_line_view, "field 'mLineView'");
        target.mNavigationLy = Utils.findRequiredViewAsType(source, R.id.activity_camera_navigation_ly, "field 'mNavigationLy'", LinearLayout.class);
        // The delete button is both a field and a click source, so it is looked up once and then
        // cast.
        View view= Utils.findRequiredView(source,
                R.id.activity_camera_photo_delete_tv, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.activity_camera_photo_delete_tv, "field 'mDeleteTv'", TextView.class);
        deleteClickView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The tab containers are click targets only; the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.camera_live_ly, "method 'onClick'");
        liveLyClickView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_photo_ly, "method 'onClick'");
        photoLyClickView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_event_ly, "method 'onClick'");
        eventLyClickView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Must be paired with exactly one successful bind; target doubles as the "still bound" flag.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLiveIv = null;
        target.mLiveTv = null;
        target.mPhotoIv = null;
        target.mPhotoTv = null;
        target.mEventIv = null;
        target.mEventTv = null;
        target.mLineView = null;
        target.mNavigationLy = null;
        target.mDeleteTv = null;
        // Listeners are removed so the views no longer call into the activity after unbinding.
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
        liveLyClickView.setOnClickListener(null);
        liveLyClickView = null;
        photoLyClickView.setOnClickListener(null);
        photoLyClickView = null;
        eventLyClickView.setOnClickListener(null);
        eventLyClickView = null;

        this.target = null;
    }
}
