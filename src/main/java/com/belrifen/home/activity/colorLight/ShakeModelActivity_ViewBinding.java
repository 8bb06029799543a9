/*
 * Fills the shake screen's four view fields from the layout by id, with each view required and
 * type-checked, including the GIF ImageView that Glide draws into. unbind clears every field and
 * the target, and throws if called a second time.
 */
package com.belrifen.home.activity.colorLight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class ShakeModelActivity_ViewBinding<T extends ShakeModelActivity> implements Unbinder {
  protected T target;

  public ShakeModelActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvlLeftGoBack = Utils.findRequiredViewAsType(source, R.id.ivlLeftGoBack, "field 'mIvlLeftGoBack'", ImageView.class);
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tvCenterTitle, "field 'mTvCenterTitle'", TextView.class);
    target.mIvRightComplete = Utils.findRequiredViewAsType(source, R.id.ivRightComplete, "field 'mIvRightComplete'", ImageView.class);
    target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mIvGif'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvlLeftGoBack = null;
    target.mTvCenterTitle = null;
    target.mIvRightComplete = null;
    target.mIvGif = null;

    this.target = null;
  }
}
