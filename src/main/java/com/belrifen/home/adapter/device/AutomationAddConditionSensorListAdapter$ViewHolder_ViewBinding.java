/*
 * Binds the rows of AutomationAddConditionSensorListAdapter to its ViewHolder. The constructor
 * finds each required child view, casts it to the field's type, stores it, and attaches a listener
 * to the action container that calls the holder's onClick. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package com.belrifen.home.adapter.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class AutomationAddConditionSensorListAdapter$ViewHolder_ViewBinding<T extends AutomationAddConditionSensorListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held separately so unbind can still remove the click listener after the holder's mActionRl
   * field has been set to null.
   */
  private View actionRlView;

  public AutomationAddConditionSensorListAdapter$ViewHolder_ViewBinding(final T target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_scene_icon_iv, "field 'mIconIv'");
    target.mIconIv = Utils.castView(view, R.id.item_scene_icon_iv, "field 'mIconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_scene_name_tv, "field 'mNameTv'");
    target.mNameTv = Utils.castView(view, R.id.item_scene_name_tv, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_scene_action_tv, "field 'mActionTv'");
    target.mActionTv = Utils.castView(view, R.id.item_scene_action_tv, "field 'mActionTv'", TextView.class);
    // The action container is both a bound field and the click target, so it is looked up once and
    // its description names both uses.
    view = Utils.findRequiredView(source, R.id.item_scene_action_rl, "field 'mActionRl' and method 'onClick'");
    target.mActionRl = Utils.castView(view, R.id.item_scene_action_rl, "field 'mActionRl'", RelativeLayout.class);
    actionRlView = view;
    // Debouncing drops repeated taps that arrive in quick succession, so each tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_scene_middle_line, "field 'mMiddleLine'");
    target.mMiddleLine = view;
    view = Utils.findRequiredView(source, R.id.item_scene_bottom_line, "field 'mBottomLine'");
    target.mBottomLine = view;
    view = Utils.findRequiredView(source, R.id.item_scene_arrow_iv, "field 'mArrowIv'");
    target.mArrowIv = Utils.castView(view, R.id.item_scene_arrow_iv, "field 'mArrowIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this guard makes a repeat call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconIv = null;
    target.mNameTv = null;
    target.mActionTv = null;
    target.mActionRl = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;
    target.mArrowIv = null;

    // Detaching the listener releases the anonymous class's reference to the holder.
    actionRlView.setOnClickListener(null);
    actionRlView = null;

    this.target = null;
  }
}
