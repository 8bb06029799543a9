/*
 * Connects CameraPhotoFragment's view fields to views in a layout and sends clicks on four of
 * those views to its onClick. The constructor finds every view by id and fails if one is missing
 * or has the wrong type. It keeps the four clickable views so unbind can remove their listeners.
 * After unbind the target's fields are null, and a second call throws.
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

public class CameraPhotoFragment_ViewBinding<T extends CameraPhotoFragment> implements
    Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind is detected.
   */
  protected T target;

  private View photoPhotoRbView;

  private View photoVideoRbView;

  private View titleRightView;

  private View titleLeftView;

  /**
   * Each listener is a DebouncingOnClickListener, which filters rapid repeated taps. It passes the
   * clicked view on, so onClick can switch on that view's id.
   */
  public CameraPhotoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.photo_photo_rb, "field 'mPhotoPhotoRb' and method 'onClick'");
    target.mPhotoPhotoRb = Utils.castView(view, R.id.photo_photo_rb, "field 'mPhotoPhotoRb'", RadioButton.class);
    photoPhotoRbView = view;
    photoPhotoRbView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_video_rb, "field 'mPhotoVideoRb' and method 'onClick'");
    target.mPhotoVideoRb = Utils.castView(view, R.id.photo_video_rb, "field 'mPhotoVideoRb'", RadioButton.class);
    photoVideoRbView = view;
    photoVideoRbView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get no listener, so this class keeps no reference to them.
    target.mPhotoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager,
        "field 'mPhotoViewPager'", MyViewPager.class);
    target.mAlbumSelectCountTv = Utils.findRequiredViewAsType(source, R.id.photo_select_count_tv,
        "field 'mAlbumSelectCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.photo_title_right, "field 'mAlbumEditTv' and method 'onClick'");
    target.mAlbumEditTv = Utils.castView(view, R.id.photo_title_right, "field 'mAlbumEditTv'", TextView.class);
    titleRightView = view;
    titleRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPhotoTitleRg = Utils.findRequiredViewAsType(source, R.id.photo_title_rg, "field 'mPhotoTitleRg'",
        RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.photo_title_left, "field 'mAlbumTitleLeftTv' and method 'onClick'");
    target.mAlbumTitleLeftTv = Utils.castView(view, R.id.photo_title_left, "field 'mAlbumTitleLeftTv'",
        TextView.class);
    titleLeftView = view;
    titleLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mPhotoPhotoRb = null;
    target.mPhotoVideoRb = null;
    target.mPhotoViewPager = null;
    target.mAlbumSelectCountTv = null;
    target.mAlbumEditTv = null;
    target.mPhotoTitleRg = null;
    target.mAlbumTitleLeftTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // target whose fields are now null.
    photoPhotoRbView.setOnClickListener(null);
    photoPhotoRbView = null;
    photoVideoRbView.setOnClickListener(null);
    photoVideoRbView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;

    this.target = null;
  }
}
