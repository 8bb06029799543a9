/*
 * Binds the temperature screen's sixteen views into fields of a TemperatureSensorActivity. The
 * constructor finds each view in the given root by resource id and casts it, and unbind later sets
 * every one of those fields back to null. The constructor must run before the activity touches
 * these fields, and unbind may run only once per binding.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.CustomScrollView;
import com.belrifen.home.view.sensor.SensorHistoryLandView;
import com.belrifen.home.view.sensor.TemperatureSensorViewX;
import com.belrifen.home.view.sensor.TemperatureSensorViewY;

public class TemperatureSensorActivity_ViewBinding<T extends TemperatureSensorActivity> implements Unbinder {
  /**
   * Kept only so that unbind can clear the same activity's fields; it becomes null after unbind.
   */
  protected T target;

  /**
   * Butter Knife's findRequiredViewAsType throws if an id is absent from source or the view is not
   * of the given class, and the quoted field name goes into that error message, so a layout
   * missing any one of these views fails here rather than later.
   */
  public TemperatureSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.temperature_titleBar, "field 'titleBar'", MyTitleBar.class);
    target.mHourRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_hour_rb, "field 'mHourRb'", RadioButton.class);
    target.mDayRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_day_rb, "field 'mDayRb'", RadioButton.class);
    target.mMonthRb = Utils.findRequiredViewAsType(source, R.id.temperature_sense_month_rb, "field 'mMonthRb'", RadioButton.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.temperature_sense_unit, "field 'mUnit'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.temperature_sense_date, "field 'mDate'", TextView.class);
    target.mChartviewX = Utils.findRequiredViewAsType(source, R.id.temperature_chartview, "field 'mChartviewX'", TemperatureSensorViewX.class);
    target.mChartviewSv = Utils.findRequiredViewAsType(source, R.id.temperature_chartview_sv, "field 'mChartviewSv'", CustomScrollView.class);
    target.mChartviewY = Utils.findRequiredViewAsType(source, R.id.temperature_chartview_y, "field 'mChartviewY'", TemperatureSensorViewY.class);
    target.mDateRg = Utils.findRequiredViewAsType(source, R.id.temperature_sense_date_rg, "field 'mDateRg'", RadioGroup.class);
    // Portrait and landscape containers, plus the landscape labels and chart, are all required, so
    // the one inflated layout must contain both sets of views.
    target.mPortLy = Utils.findRequiredViewAsType(source, R.id.temperature_port_ly, "field 'mPortLy'", LinearLayout.class);
    target.mLandRl = Utils.findRequiredViewAsType(source, R.id.temperature_land_rl, "field 'mLandRl'", RelativeLayout.class);
    target.mLandDateTv = Utils.findRequiredViewAsType(source, R.id.land_history_date_tv, "field 'mLandDateTv'", TextView.class);
    target.mLandTimeTv = Utils.findRequiredViewAsType(source, R.id.land_history_time_tv, "field 'mLandTimeTv'", TextView.class);
    target.mLandValueTv = Utils.findRequiredViewAsType(source, R.id.land_history_value_tv, "field 'mLandValueTv'", TextView.class);
    target.mLandChart = Utils.findRequiredViewAsType(source, R.id.sensor_history_land_view, "field 'mLandChart'", SensorHistoryLandView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mHourRb = null;
    target.mDayRb = null;
    target.mMonthRb = null;
    target.mUnit = null;
    target.mDate = null;
    target.mChartviewX = null;
    target.mChartviewSv = null;
    target.mChartviewY = null;
    target.mDateRg = null;
    target.mPortLy = null;
    target.mLandRl = null;
    target.mLandDateTv = null;
    target.mLandTimeTv = null;
    target.mLandValueTv = null;
    target.mLandChart = null;

    // Clearing target last is what lets that repeated call be detected.
    this.target = null;
  }
}
