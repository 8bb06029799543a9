/*
 * Binds the power action screen's views for Butter Knife. The constructor resolves six required
 * views into the target's fields and calls the target's no-argument onClick when the delay-time
 * row is clicked; that row gets no field of its own. unbind nulls the fields, removes the click
 * listener and clears the target, throwing if called again.
 */
package com.belrifen.home.activity.device;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SceneAddActionsPowerDetailActivity_ViewBinding<T extends SceneAddActionsPowerDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The only reference to the delay-time row, kept so unbind can remove its listener.
   */
  private View view2131296369;

  public SceneAddActionsPowerDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.actions_detail_title, "field 'titleBar'", MyTitleBar.class);
    target.mOnePortOpenRb = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_open_rb, "field 'mOnePortOpenRb'", RadioButton.class);
    target.mOnePortCloseRb = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_close_rb, "field 'mOnePortCloseRb'", RadioButton.class);
    target.mOnePortRg = Utils.findRequiredViewAsType(source, R.id.actions_detail_one_port_rg, "field 'mOnePortRg'", RadioGroup.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.actions_detail_delay_time, "field 'mTimeTv'", TextView.class);
    target.mTimeHintTv = Utils.findRequiredViewAsType(source, R.id.actions_detail_delay_time_hint, "field 'mTimeHintTv'", TextView.class);
    // A missing id throws here, and the error message names the bound method.
    view = Utils.findRequiredView(source, R.id.actions_detail_delay_time_rl, "method 'onClick'");
    view2131296369 = view;
    // The debouncing listener ignores clicks until the main thread has handled the previous one,
    // so one tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    target.titleBar = null;
    target.mOnePortOpenRb = null;
    target.mOnePortCloseRb = null;
    target.mOnePortRg = null;
    target.mTimeTv = null;
    target.mTimeHintTv = null;

    view2131296369.setOnClickListener(null);
    view2131296369 = null;

    this.target = null;
  }
}
