/*
 * Butter Knife binding for PhotoFragment: the constructor looks up each required view in the
 * inflated layout, casts it to the field's type and assigns it into the fragment, and unbind
 * clears those fields again. The four clickable views, the two title texts and both radio buttons,
 * get a DebouncingOnClickListener that forwards to onViewClicked. They are kept here so unbind can
 * remove the listeners.
 */
package com.belrifen.home.fragment.camera;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyViewPager;

public class PhotoFragment_ViewBinding<T extends PhotoFragment> implements Unbinder {
    /**
     * Fragment being bound; null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    private View mTitleLeftView;
    private View mPhotoRbView;
    private View mVideoRbView;
    private View mTitleRightView;

    public PhotoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method for that error message.
        View photo_title_left = Utils.findRequiredView(source, R.id.photo_title_left, "field 'mTitleLeft' and method 'onViewClicked'");
        target.mTitleLeft = Utils.castView(photo_title_left, R.id.photo_title_left, "field 'mTitleLeft'", TextView.class);
        mTitleLeftView = photo_title_left;
        // The debouncing listener drops a click that comes too soon after the previous one and
        // otherwise hands the view to onViewClicked, which switches on its id.
        photo_title_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View photo_photo_rb = Utils.findRequiredView(source, R.id.photo_photo_rb, "field 'mPhotoRb' and method 'onViewClicked'");
        target.mPhotoRb = Utils.castView(photo_photo_rb, R.id.photo_photo_rb, "field 'mPhotoRb'", RadioButton.class);
        mPhotoRbView = photo_photo_rb;
        photo_photo_rb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View photo_video_rb = Utils.findRequiredView(source, R.id.photo_video_rb, "field 'mVideoRb' and method 'onViewClicked'");
        target.mVideoRb = Utils.castView(photo_video_rb, R.id.photo_video_rb, "field 'mVideoRb'", RadioButton.class);
        mVideoRbView = photo_video_rb;
        photo_video_rb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views take no clicks, so they are looked up and cast in one step and not
        // stored here.
        target.mTitleRg = Utils.findRequiredViewAsType(source, R.id.photo_title_rg, "field 'mTitleRg'", RadioGroup.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mViewPager'", MyViewPager.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.photo_select_count_tv, "field 'mCountTv'", TextView.class);
        View photo_title_right = Utils.findRequiredView(source, R.id.photo_title_right, "field 'mTitleRight' and method 'onViewClicked'");
        target.mTitleRight = Utils.castView(photo_title_right, R.id.photo_title_right, "field 'mTitleRight'", TextView.class);
        mTitleRightView = photo_title_right;
        photo_title_right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }


    /**
     * Clears every bound field, then detaches the listeners from the four stored views so the
     * views no longer reference the fragment through them; target is nulled last, so a second call
     * throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mTitleLeft = null;
        target.mPhotoRb = null;
        target.mVideoRb = null;
        target.mTitleRg = null;
        target.mViewPager = null;
        target.mCountTv = null;
        target.mTitleRight = null;
        mTitleLeftView.setOnClickListener(null);
        mTitleLeftView = null;
        mPhotoRbView.setOnClickListener(null);
        mPhotoRbView = null;
        mVideoRbView.setOnClickListener(null);
        mVideoRbView = null;
        mTitleRightView.setOnClickListener(null);
        mTitleRightView = null;

        this.target = null;
    }
}
