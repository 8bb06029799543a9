/*
 * Assigns the fragment's view fields from the inflated layout by id and sends clicks on six views
 * to target.onClick through DebouncingOnClickListener. unbind undoes both. Each clickable view is
 * also kept in its own field so unbind can detach its listener. A required lookup fails at bind
 * time if the id is missing or the view has the wrong type, and the quoted field and method text
 * becomes part of that error message.
 */
package com.belrifen.home.fragment.melodylight;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.TickView;

public class LightTimerFragment_ViewBinding<T extends LightTimerFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * This and the five fields below hold the click-wired views only so unbind can remove their
   * listeners. The names are used as they stand.
   */
  private View view2131297221;

  private View view2131297222;

  private View view2131297208;

  private View view2131297204;

  private View view2131297210;

  private View view2131297206;

  /**
   * Every field the fragment touches in inits and its other methods is assigned here, so the
   * fragment depends on this binding having run first.
   */
  public LightTimerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lightTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.light_timer_status_tv, "field 'lightTimerStatusTv'", TextView.class);
    target.lightTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.light_timer_turn_on_cb, "field 'lightTimerTurnOnCb'", CheckBox.class);
    target.mHourNp = Utils.findRequiredViewAsType(source, R.id.light_timer_hour_np, "field 'mHourNp'", NumberPicker.class);
    target.mMinNp = Utils.findRequiredViewAsType(source, R.id.light_timer_min_np, "field 'mMinNp'", NumberPicker.class);
    target.lightTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.light_timer_numberPicker_rl, "field 'lightTimerNumberPickerRl'", RelativeLayout.class);
    target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.light_timer_hour, "field 'mTimerHourTv'", TextView.class);
    target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.light_timer_min, "field 'mTimerMinTv'", TextView.class);
    target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.light_timer_sec, "field 'mTimerSecTv'", TextView.class);
    target.lightTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.light_timer_tickView_rl, "field 'lightTimerTickViewRl'", RelativeLayout.class);
    target.lightTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.light_timer_key_ly, "field 'lightTimerKeyLy'", LinearLayout.class);
    // Start and stop are both fields and click targets, so each is looked up once as a plain View,
    // stored, then cast, rather than found with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.light_timer_status_start, "field 'lightTimerStatusStart' and method 'onClick'");
    target.lightTimerStatusStart = Utils.castView(view, R.id.light_timer_status_start, "field 'lightTimerStatusStart'", TextView.class);
    view2131297221 = view;
    // The debouncing listener filters rapid repeat clicks before calling target.onClick, on top of
    // the fragment's own double-click check in eventStart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_status_stop, "field 'lightTimerStatusStop' and method 'onClick'");
    target.lightTimerStatusStop = Utils.castView(view, R.id.light_timer_status_stop, "field 'lightTimerStatusStop'", TextView.class);
    view2131297222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timerLightPicLl = Utils.findRequiredViewAsType(source, R.id.timer_light_pic_ll, "field 'timerLightPicLl'", LinearLayout.class);
    target.mTickView = Utils.findRequiredViewAsType(source, R.id.light_timer_tickview, "field 'mTickView'", TickView.class);
    // Preset buttons only get click handlers, and the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.light_timer_30s, "method 'onClick'");
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_1m, "method 'onClick'");
    view2131297204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_5m, "method 'onClick'");
    view2131297210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_timer_30m, "method 'onClick'");
    view2131297206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target was already set to null by the first.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fragment's fields to null releases its references to the layout's views.
    target.lightTimerStatusTv = null;
    target.lightTimerTurnOnCb = null;
    target.mHourNp = null;
    target.mMinNp = null;
    target.lightTimerNumberPickerRl = null;
    target.mTimerHourTv = null;
    target.mTimerMinTv = null;
    target.mTimerSecTv = null;
    target.lightTimerTickViewRl = null;
    target.lightTimerKeyLy = null;
    target.lightTimerStatusStart = null;
    target.lightTimerStatusStop = null;
    target.timerLightPicLl = null;
    target.mTickView = null;

    // Listeners are removed before the stored views are released, so no click can reach the
    // fragment afterwards.
    view2131297221.setOnClickListener(null);
    view2131297221 = null;
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131297204.setOnClickListener(null);
    view2131297204 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
    view2131297206.setOnClickListener(null);
    view2131297206 = null;
    this.target = null;
  }
}
