/*
 * Binds the title bar and the delete divider view of EditClockModeActivity from the given root
 * view; unbind nulls both fields and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class EditClockModeActivity_ViewBinding<T extends EditClockModeActivity> implements Unbinder {
  protected T target;

  public EditClockModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.edit_clock_title, "field 'titleBar'", MyTitleBar.class);
    target.mView = Utils.findRequiredView(source, R.id.edit_clock_mode_delete_view, "field 'mView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mView = null;

    this.target = null;
  }
}
