/*
 * Connects the five view fields of a TriggerSceneListAdapter.ViewHolder to views in its row, found
 * by ID, when it is constructed. Each lookup uses a Butter Knife required-view helper that fails
 * if the ID or type does not match. unbind nulls the same five fields and drops the holder
 * reference.
 */
package com.belrifen.home.adapter.sensor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class TriggerSceneListAdapter$ViewHolder_ViewBinding<T extends TriggerSceneListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TriggerSceneListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mDate = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_date, "field 'mDate'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.item_sensor_trigger_group_line, "field 'mLine'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_icon, "field 'mIcon'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_time, "field 'mTime'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.item_sensor_trigger_group_status, "field 'mStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDate = null;
    target.mLine = null;
    target.mIcon = null;
    target.mTime = null;
    target.mStatus = null;

    this.target = null;
  }
}
