/*
 * Wires the bulb screen's views to the activity's fields by id and routes clicks on the switch
 * checkbox to its onClick through a debouncing listener. Each lookup fails at bind time if the
 * view is missing or has the wrong type. unbind clears the fields and the click listener, and it
 * may run only once because a second call throws.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PlaySongProgressSeekBar;

public class BulbSettingActivity_ViewBinding<T extends BulbSettingActivity> implements Unbinder {
  protected T target;

  private View bulbSwitchView;

  public BulbSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bulb_setting_bar, "field 'titleBar'");
    target.titleBar = Utils.castView(view, R.id.bulb_setting_bar, "field 'titleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.bulb_switch_cb, "field 'mBulbSwitchCb' and method 'onClick'");
    target.mBulbSwitchCb = Utils.castView(view, R.id.bulb_switch_cb, "field 'mBulbSwitchCb'", CheckBox.class);
    // Kept so that unbind can detach the click listener afterwards.
    bulbSwitchView = view;
    // The debouncing listener ignores a tap that follows another too quickly, which limits
    // duplicate switch requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bright_seek_bar, "field 'mBrightSeekBar'");
    target.mBrightSeekBar = Utils.castView(view, R.id.bright_seek_bar, "field 'mBrightSeekBar'", PlaySongProgressSeekBar.class);
    view = Utils.findRequiredView(source, R.id.bulb_setting_rl, "field 'mBulbSettingRl'");
    target.mBulbSettingRl = Utils.castView(view, R.id.bulb_setting_rl, "field 'mBulbSettingRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mBulbSwitchCb = null;
    target.mBrightSeekBar = null;
    target.mBulbSettingRl = null;

    bulbSwitchView.setOnClickListener(null);
    bulbSwitchView = null;

    this.target = null;
  }
}
