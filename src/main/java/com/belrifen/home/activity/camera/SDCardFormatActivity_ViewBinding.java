/*
 * Binds SDCardFormatActivity's title bar and two size labels to views looked up by id, and routes
 * clicks on the format button to onViewClicked through a debouncing listener. unbind reverses this
 * by clearing those fields and the click listener, and it works only once.
 */
package com.belrifen.home.activity.camera;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SDCardFormatActivity_ViewBinding<T extends SDCardFormatActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it sets.
   */
  private View formatButtonView;

  public SDCardFormatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.sdcard_title, "field 'mTitle'", MyTitleBar.class);
    target.mCapacityTv = Utils.findRequiredViewAsType(source, R.id.sdcard_capacity_tv, "field 'mCapacityTv'", TextView.class);
    target.mAvailableTv = Utils.findRequiredViewAsType(source, R.id.sdcard_available_tv, "field 'mAvailableTv'", TextView.class);
    // Required lookups throw if the id is missing, and the description names the field or method
    // that needed it.
    formatButtonView = Utils.findRequiredView(source, R.id.sdcard_format_bt, "method 'onViewClicked'");
    formatButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitle = null;
    target.mCapacityTv = null;
    target.mAvailableTv = null;

    formatButtonView.setOnClickListener(null);
    formatButtonView = null;

    this.target = null;
  }
}
