/*
 * Binds the fragment's photo RecyclerView from the layout when constructed and clears it on
 * unbind. findRequiredViewAsType throws if the photo_rv view is missing or has another type, and a
 * second unbind throws IllegalStateException.
 */
package com.belrifen.home.fragment.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class PhotoChildVideoFragment_ViewBinding<T extends PhotoChildVideoFragment> implements Unbinder {
  protected T target;

  public PhotoChildVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoRv = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'mPhotoRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoRv = null;

    this.target = null;
  }
}
