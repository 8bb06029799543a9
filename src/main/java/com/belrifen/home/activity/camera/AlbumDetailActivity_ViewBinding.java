/*
 * Connects AlbumDetailActivity's titleBar and albumDetailViewPager fields to the views with
 * matching ids in the given source view, throwing if either is missing or of the wrong type.
 * unbind nulls both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.belrifen.home.activity.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.HackyViewPager;
import com.belrifen.home.view.MyTitleBar;

public class AlbumDetailActivity_ViewBinding<T extends AlbumDetailActivity> implements Unbinder {
  protected T target;

  public AlbumDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.album_detail_titerBar, "field 'titleBar'", MyTitleBar.class);
    target.albumDetailViewPager = Utils.findRequiredViewAsType(source, R.id.album_detail_viewPager, "field 'albumDetailViewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.albumDetailViewPager = null;

    this.target = null;
  }
}
