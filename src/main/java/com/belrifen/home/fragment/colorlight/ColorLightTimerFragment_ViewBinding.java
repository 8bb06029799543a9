/*
 * Fills the fragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each view by its id inside source and stores it in the matching field of the target
 * fragment. A missing view or a wrong type fails at once, with the field named in the message.
 * unbind sets all of those fields to null and drops the target, so it can run only once per
 * binding.
 */
package com.belrifen.home.fragment.colorlight;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.TickView;

public class ColorLightTimerFragment_ViewBinding<T extends ColorLightTimerFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; it is set to null by unbind, which marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * Runs every lookup at once, so all fields are set before the fragment's inits uses them.
   */
  public ColorLightTimerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view is not of the given class, this
    // call throws instead of leaving the field null.
    target.mLightTimerStatusTv = Utils.findRequiredViewAsType(source, R.id.light_timer_status_tv, "field 'mLightTimerStatusTv'", TextView.class);
    target.mLightTimerTurnOnCb = Utils.findRequiredViewAsType(source, R.id.light_timer_turn_on_cb, "field 'mLightTimerTurnOnCb'", CheckBox.class);
    target.mTimerLightPicLl = Utils.findRequiredViewAsType(source, R.id.timer_light_pic_ll, "field 'mTimerLightPicLl'", LinearLayout.class);
    target.mLightTimerHourNp = Utils.findRequiredViewAsType(source, R.id.light_timer_hour_np, "field 'mLightTimerHourNp'", NumberPicker.class);
    target.mLightTimerMinNp = Utils.findRequiredViewAsType(source, R.id.light_timer_min_np, "field 'mLightTimerMinNp'", NumberPicker.class);
    target.mLightTimerNumberPickerRl = Utils.findRequiredViewAsType(source, R.id.light_timer_numberPicker_rl, "field 'mLightTimerNumberPickerRl'", RelativeLayout.class);
    target.mLightTimerTickview = Utils.findRequiredViewAsType(source, R.id.light_timer_tickview, "field 'mLightTimerTickview'", TickView.class);
    target.mLightTimerHour = Utils.findRequiredViewAsType(source, R.id.light_timer_hour, "field 'mLightTimerHour'", TextView.class);
    target.mLightTimerMin = Utils.findRequiredViewAsType(source, R.id.light_timer_min, "field 'mLightTimerMin'", TextView.class);
    target.mLightTimerSec = Utils.findRequiredViewAsType(source, R.id.light_timer_sec, "field 'mLightTimerSec'", TextView.class);
    target.mLightTimerTimeLy = Utils.findRequiredViewAsType(source, R.id.light_timer_time_ly, "field 'mLightTimerTimeLy'", LinearLayout.class);
    target.mLightTimerTickViewRl = Utils.findRequiredViewAsType(source, R.id.light_timer_tickView_rl, "field 'mLightTimerTickViewRl'", RelativeLayout.class);
    target.mLightTimer30s = Utils.findRequiredViewAsType(source, R.id.light_timer_30s, "field 'mLightTimer30s'", TextView.class);
    target.mLightTimer30stv = Utils.findRequiredViewAsType(source, R.id.light_timer_30stv, "field 'mLightTimer30stv'", TextView.class);
    target.mLightTimer1m = Utils.findRequiredViewAsType(source, R.id.light_timer_1m, "field 'mLightTimer1m'", TextView.class);
    target.mLightTimer1mTv = Utils.findRequiredViewAsType(source, R.id.light_timer_1m_tv, "field 'mLightTimer1mTv'", TextView.class);
    target.mLightTimer5m = Utils.findRequiredViewAsType(source, R.id.light_timer_5m, "field 'mLightTimer5m'", TextView.class);
    target.mLightTimer5mTv = Utils.findRequiredViewAsType(source, R.id.light_timer_5m_tv, "field 'mLightTimer5mTv'", TextView.class);
    target.mLightTimer30m = Utils.findRequiredViewAsType(source, R.id.light_timer_30m, "field 'mLightTimer30m'", TextView.class);
    target.mLightTimer30mTv = Utils.findRequiredViewAsType(source, R.id.light_timer_30m_tv, "field 'mLightTimer30mTv'", TextView.class);
    target.mLightTimerKeyLy = Utils.findRequiredViewAsType(source, R.id.light_timer_key_ly, "field 'mLightTimerKeyLy'", LinearLayout.class);
    target.mLightTimerStatusStart = Utils.findRequiredViewAsType(source, R.id.light_timer_status_start, "field 'mLightTimerStatusStart'", TextView.class);
    target.mLightTimerStatusStop = Utils.findRequiredViewAsType(source, R.id.light_timer_status_stop, "field 'mLightTimerStatusStop'", TextView.class);
    target.mLightTimerLy = Utils.findRequiredViewAsType(source, R.id.light_timer_ly, "field 'mLightTimerLy'", LinearLayout.class);
  }

  /**
   * Call this when the fragment's views go away, so its fields no longer hold references to them.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any fragment method that touches these fields, such as a late countdown tick,
    // would hit null views.
    target.mLightTimerStatusTv = null;
    target.mLightTimerTurnOnCb = null;
    target.mTimerLightPicLl = null;
    target.mLightTimerHourNp = null;
    target.mLightTimerMinNp = null;
    target.mLightTimerNumberPickerRl = null;
    target.mLightTimerTickview = null;
    target.mLightTimerHour = null;
    target.mLightTimerMin = null;
    target.mLightTimerSec = null;
    target.mLightTimerTimeLy = null;
    target.mLightTimerTickViewRl = null;
    target.mLightTimer30s = null;
    target.mLightTimer30stv = null;
    target.mLightTimer1m = null;
    target.mLightTimer1mTv = null;
    target.mLightTimer5m = null;
    target.mLightTimer5mTv = null;
    target.mLightTimer30m = null;
    target.mLightTimer30mTv = null;
    target.mLightTimerKeyLy = null;
    target.mLightTimerStatusStart = null;
    target.mLightTimerStatusStop = null;
    target.mLightTimerLy = null;

    // Clearing target last is what makes a repeat call fail with the check above.
    this.target = null;
  }
}
