/*
 * Binds TimerActivity's view fields and click handling to a root view, and undoes both on unbind.
 * The constructor finds each required view by ID, casts it to the field's type, and wires six
 * clickable views to target.onClick through DebouncingOnClickListener. It keeps each clickable
 * view in its own field so unbind can later remove the listener. unbind nulls the activity's
 * fields, detaches the listeners and clears target, so calling it a second time throws
 * IllegalStateException. The title bar is not bound here, because the activity looks it up itself
 * in setTitleBar.
 */
package com.belrifen.home.activity.plug;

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

/**
 * The type bound lets this binder serve TimerActivity or any subclass of it.
 */
public class TimerActivity_ViewBinding<T extends TimerActivity> implements Unbinder {
  protected T target;

  /**
   * These fields hold the clickable views only so that unbind can detach their listeners.
   */
  private View view2131297890;

  private View view2131297891;

  private View view2131297871;

  private View view2131297867;

  private View view2131297874;

  private View view2131297869;

  /**
   * The description strings passed to Utils name the field or method involved, so a missing or
   * mistyped view fails with a message pointing at it.
   */
  public TimerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.timer_status_tv, "field 'mTimerStatusTv'", TextView.class);
    target.timerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.timer_turn_on_cb, "field 'timerTurnOnCb'", CheckBox.class);
    target.mHourNp = Utils.findRequiredViewAsType(source, R.id.timer_hour_np, "field 'mHourNp'", NumberPicker.class);
    target.mMinNp = Utils.findRequiredViewAsType(source, R.id.timer_min_np, "field 'mMinNp'", NumberPicker.class);
    target.mTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.timer_numberPicker_rl, "field 'mTimerNumberPickerRl'", RelativeLayout.class);
    target.mTimerHourTv = Utils.findRequiredViewAsType(source, R.id.timer_hour, "field 'mTimerHourTv'", TextView.class);
    target.mTimerMinTv = Utils.findRequiredViewAsType(source, R.id.timer_min, "field 'mTimerMinTv'", TextView.class);
    target.mTimerSecTv = Utils.findRequiredViewAsType(source, R.id.timer_sec, "field 'mTimerSecTv'", TextView.class);
    target.mTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.timer_tickView_rl, "field 'mTimerTickViewRl'", RelativeLayout.class);
    View view;
    // The start label is both a bound field and a click target, so it is found once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.timer_status_start, "field 'mTimerStatusStartTv' and method 'onClick'");
    target.mTimerStatusStartTv = Utils.castView(view, R.id.timer_status_start, "field 'mTimerStatusStartTv'", TextView.class);
    view2131297890 = view;
    // The debouncing listener drops rapid repeat clicks; TimerActivity adds its own
    // isFastDoubleClick check on top of this for starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_status_stop, "field 'mTimerStatusStopTv' and method 'onClick'");
    target.mTimerStatusStopTv = Utils.castView(view, R.id.timer_status_stop, "field 'mTimerStatusStopTv'", TextView.class);
    view2131297891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.timer_key_ll, "field 'mTimerKeyLy'", LinearLayout.class);
    target.mTimerPicLl = Utils.findRequiredViewAsType(source, R.id.timer_pic_ll, "field 'mTimerPicLl'", LinearLayout.class);
    target.mTickView = Utils.findRequiredViewAsType(source, R.id.timer_tickview, "field 'mTickView'", TickView.class);
    // The preset buttons have no activity field, so the view is kept only to remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.timer_30s, "method 'onClick'");
    view2131297871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_1m, "method 'onClick'");
    view2131297867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_5m, "method 'onClick'");
    view2131297874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_30m, "method 'onClick'");
    view2131297869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes a second unbind fail loudly instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTimerStatusTv = null;
    target.timerTurnOnCb = null;
    target.mHourNp = null;
    target.mMinNp = null;
    target.mTimerNumberPickerRl = null;
    target.mTimerHourTv = null;
    target.mTimerMinTv = null;
    target.mTimerSecTv = null;
    target.mTimerTickViewRl = null;
    target.mTimerStatusStartTv = null;
    target.mTimerStatusStopTv = null;
    target.mTimerKeyLy = null;
    target.mTimerPicLl = null;
    target.mTickView = null;

    // Removing each listener drops the views' references to the anonymous listeners that capture
    // the activity.
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
    view2131297891.setOnClickListener(null);
    view2131297891 = null;
    view2131297871.setOnClickListener(null);
    view2131297871 = null;
    view2131297867.setOnClickListener(null);
    view2131297867 = null;
    view2131297874.setOnClickListener(null);
    view2131297874 = null;
    view2131297869.setOnClickListener(null);
    view2131297869 = null;

    this.target = null;
  }
}
