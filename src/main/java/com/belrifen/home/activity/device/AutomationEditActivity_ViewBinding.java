/*
 * Binds an AutomationEditActivity to its layout with ButterKnife. The constructor looks up sixteen
 * views under the given root, stores each in a field of the target, and routes clicks on five of
 * them, plus one long click, to the target's onClick and OnLongClick. Each view that gets a
 * listener is also kept in a private field here. That lets unbind detach the listeners, clear the
 * target's fields and drop the target, after which the binding cannot be used again.
 */
package com.belrifen.home.activity.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class AutomationEditActivity_ViewBinding<T extends AutomationEditActivity> implements Unbinder {
  /**
   * Every lookup is required: if an id is missing from source or the view has the wrong type,
   * Utils throws an IllegalStateException that quotes the description string.
   */
  public AutomationEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.automation_title, "field 'mTitle'", MyTitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.automation_condition_add_iv, "field 'mConditionAddIv' and method 'onClick'");
    target.mConditionAddIv = Utils.castView(view, R.id.automation_condition_add_iv, "field 'mConditionAddIv'", ImageView.class);
    view2131296514 = view;
    // The debouncing listener ignores a click until a re-enable posted to the main thread has run,
    // so a fast double tap reaches target.onClick once; the target tells the five views apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoConditionAddTv = Utils.findRequiredViewAsType(source, R.id.automation_no_condition_add_tv, "field 'mNoConditionAddTv'", TextView.class);
    target.mConditionIconIv = Utils.findRequiredViewAsType(source, R.id.automation_condition_icon_iv, "field 'mConditionIconIv'", ImageView.class);
    target.mConditionNameTv = Utils.findRequiredViewAsType(source, R.id.automation_condition_name_tv, "field 'mConditionNameTv'", TextView.class);
    target.mConditionTv = Utils.findRequiredViewAsType(source, R.id.automation_condition_tv, "field 'mConditionTv'", TextView.class);
    target.mConditionTimeTv = Utils.findRequiredViewAsType(source, R.id.automation_condition_time_tv, "field 'mConditionTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.automation_condition_time_ib, "field 'mConditionTimeIb' and method 'onClick'");
    target.mConditionTimeIb = Utils.castView(view, R.id.automation_condition_time_ib, "field 'mConditionTimeIb'", ImageView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The condition row carries both listeners; if target.OnLongClick returns true, the long press
    // is consumed and no ordinary click is delivered when the finger lifts.
    view = Utils.findRequiredView(source, R.id.automation_condition_rl, "field 'mConditionRl', method 'onClick', and method 'OnLongClick'");
    target.mConditionRl = Utils.castView(view, R.id.automation_condition_rl, "field 'mConditionRl'", RelativeLayout.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ((View)view).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_new_scene_actions_add, "field 'mActionsAdd' and method 'onClick'");
    target.mActionsAdd = Utils.castView(view, R.id.add_new_scene_actions_add, "field 'mActionsAdd'", ImageButton.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNoActionAddRl = Utils.findRequiredViewAsType(source, R.id.automation_no_action_add_rl, "field 'mNoActionAddRl'", RelativeLayout.class);
    target.mAutomationRv = Utils.findRequiredViewAsType(source, R.id.automation_rv, "field 'mAutomationRv'", RecyclerView.class);
    target.mMessageRl = Utils.findRequiredViewAsType(source, R.id.automation_actions_message_rl, "field 'mMessageRl'", RelativeLayout.class);
    // Looked up without a type check and assigned as a plain View.
    target.mMessageLine = Utils.findRequiredView(source, R.id.automation_actions_message_line, "field 'mMessageLine'");
    view = Utils.findRequiredView(source, R.id.automation_delay_iv, "field 'mDelayIv' and method 'onClick'");
    target.mDelayIv = Utils.castView(view, R.id.automation_delay_iv, "field 'mDelayIv'", ImageView.class);
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDelayTv = Utils.findRequiredViewAsType(source, R.id.automation_delay_tv, "field 'mDelayTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call throws, because the first one ends by setting target to null.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mConditionAddIv = null;
    target.mNoConditionAddTv = null;
    target.mConditionIconIv = null;
    target.mConditionNameTv = null;
    target.mConditionTv = null;
    target.mConditionTimeTv = null;
    target.mConditionTimeIb = null;
    target.mConditionRl = null;
    target.mActionsAdd = null;
    target.mNoActionAddRl = null;
    target.mAutomationRv = null;
    target.mMessageRl = null;
    target.mMessageLine = null;
    target.mDelayIv = null;
    target.mDelayTv = null;

    // Listeners are removed through the views kept in this class, because the target's fields were
    // already cleared above; this stops the views holding anonymous listeners that reference the
    // target.
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296517.setOnClickListener(null);
    // The condition row is the only view with a long-click listener, so it is the only one cleared
    // twice.
    view2131296517.setOnLongClickListener(null);
    view2131296517 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    this.target = null;
  }

  protected T target;

  /**
   * This field and the four below hold, in constructor order, the condition add icon, time button,
   * condition row, actions add button and delay icon.
   */
  private View view2131296514;

  private View view2131296518;

  private View view2131296517;

  private View view2131296436;

  private View view2131296521;
}
