/*
 * Binds the devices screen's views onto the fragment's fields. It sends clicks on the head
 * portrait and on the add-device view to the fragment's single onClick method. Both listeners are
 * Butter Knife debouncing listeners, which guard against rapid repeated clicks. unbind clears the
 * fields and also detaches both listeners, which is why the two clickable views are also kept on
 * this object.
 */
package com.belrifen.home.fragment.device;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.CircularImageView;

public class DevicesFragment_ViewBinding<T extends DevicesFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener; the fragment's own field is nulled
   * separately.
   */
  private View mHeadPortraitView;
  private View mAddDeviceView;

  public DevicesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.display_account_tv, "field 'mAccountTv'", TextView.class);
    View view;
    // findRequiredView followed by castView is used here instead of findRequiredViewAsType,
    // because the raw view is also needed to attach the listener. The description names both the
    // field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.head_portrait_iv, "field 'mHeadPortrait' and method 'onClick'");
    target.mHeadPortrait = Utils.castView(view, R.id.head_portrait_iv, "field 'mHeadPortrait'", CircularImageView.class);
    mHeadPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view through, so the fragment's onClick gets whichever
        // view was tapped and must tell the two apart itself.
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.main_SwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mPhotoAngle = Utils.findRequiredViewAsType(source, R.id.photo_angel_iv, "field 'mPhotoAngle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_add_device, "field 'addDeviceIv' and method 'onClick'");
    target.addDeviceIv = Utils.castView(view, R.id.main_add_device, "field 'addDeviceIv'", ImageView.class);
    mAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPressure = Utils.findRequiredViewAsType(source, R.id.main_pressure, "field 'mPressure'", TextView.class);
    target.mHumidity = Utils.findRequiredViewAsType(source, R.id.main_humidity, "field 'mHumidity'", TextView.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.main_temperature, "field 'mTemperature'", TextView.class);
    target.temRl = Utils.findRequiredViewAsType(source, R.id.main_tem_rl, "field 'temRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountTv = null;
    target.mHeadPortrait = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mPhotoAngle = null;
    target.addDeviceIv = null;
    target.mPressure = null;
    target.mHumidity = null;
    target.mTemperature = null;
    target.temRl = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment after unbinding.
    mHeadPortraitView.setOnClickListener(null);
    mHeadPortraitView = null;
    mAddDeviceView.setOnClickListener(null);
    mAddDeviceView = null;
  }
}
