/*
 * Binds ChooseIconActivity's pager and dot container from the given root view by id, failing at
 * construction if either is missing. unbind nulls both fields and then the target, so a second
 * unbind throws.
 */
package com.belrifen.home.activity.user;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class ChooseIconActivity_ViewBinding<T extends ChooseIconActivity> implements Unbinder {
  protected T target;

  public ChooseIconActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.choose_icon_viewpager, "field 'mViewPager'", ViewPager.class);
    target.chooseIconDotLy = Utils.findRequiredViewAsType(source, R.id.choose_icon_dot_ly, "field 'chooseIconDotLy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.chooseIconDotLy = null;

    this.target = null;
  }
}
