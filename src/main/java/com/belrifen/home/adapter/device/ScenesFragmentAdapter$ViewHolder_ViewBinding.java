/*
 * Connects a ScenesFragmentAdapter.ViewHolder to its row. The scene image gets a debounced click
 * listener and a long-click listener, both passing the pressed view to the holder. The label is
 * looked up as a TextView, and unbind removes both listeners and clears the fields.
 */
package com.belrifen.home.adapter.device;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class ScenesFragmentAdapter$ViewHolder_ViewBinding<T extends ScenesFragmentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach both listeners after mScenesIV is cleared.
   */
  private View view2131297074;

  @UiThread
  public ScenesFragmentAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_scenes_iv, "field 'mScenesIV', method 'onClick', and method 'onLongClick'");
    target.mScenesIV = Utils.castView(view, R.id.item_scenes_iv, "field 'mScenesIV'", ImageView.class);
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p1) {
        return target.onLongClick(p1);
      }
    });
    target.mScenesTv = Utils.findRequiredViewAsType(source, R.id.item_scenes_tv, "field 'mScenesTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScenesIV = null;
    target.mScenesTv = null;

    view2131297074.setOnClickListener(null);
    view2131297074.setOnLongClickListener(null);
    view2131297074 = null;

    this.target = null;
  }
}
