/*
 * Binds RebootActivity's views. The constructor looks up the toggle switch and the list view into
 * the activity's fields, and routes clicks on the save view to onClick through a debouncing
 * listener. unbind clears those fields and the listener, and throws IllegalStateException if
 * called again after the bindings are cleared.
 */
package com.belrifen.home.activity.plug;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.toggleButton.ToggleButton;

public class RebootActivity_ViewBinding<T extends RebootActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the save view's listener.
   */
  private View view2131296729;

  public RebootActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRebootSwitchTb = Utils.findRequiredViewAsType(source, R.id.device_reboot_switch, "field 'mRebootSwitchTb'", ToggleButton.class);
    target.deviceRebootLv = Utils.findRequiredViewAsType(source, R.id.device_reboot_lv, "field 'deviceRebootLv'", ListView.class);
    view2131296729 = Utils.findRequiredView(source, R.id.device_reboot_save, "method 'onClick'");
    view2131296729.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRebootSwitchTb = null;
    target.deviceRebootLv = null;

    view2131296729.setOnClickListener(null);
    view2131296729 = null;

    this.target = null;
  }
}
