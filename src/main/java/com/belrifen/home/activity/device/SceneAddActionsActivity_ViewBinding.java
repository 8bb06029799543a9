/*
 * Binds the scene-action list screen's views for Butter Knife. The constructor looks up four
 * required views in the source layout, stores them in the target's fields, and routes clicks on
 * the message row to the target's onViewClicked. unbind reverses this by clearing the fields and
 * the click listener, and it can run only once per binding.
 */
package com.belrifen.home.activity.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SceneAddActionsActivity_ViewBinding<T extends SceneAddActionsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the message row so unbind can still detach its click listener after the target's field
   * is cleared.
   */
  private View view2131296415;

  public SceneAddActionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.add_actions_title, "field 'mTitle'", MyTitleBar.class);
    target.mActionRv = Utils.findRequiredViewAsType(source, R.id.add_actions_lv, "field 'mActionRv'", RecyclerView.class);
    // Looked up once as a plain View because it serves both the field cast and the click listener;
    // the description string only appears in the error thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.add_actions_message_rl, "field 'mMessageRl' and method 'onViewClicked'");
    target.mMessageRl = Utils.castView(view, R.id.add_actions_message_rl, "field 'mMessageRl'", RelativeLayout.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mMessageRlView = Utils.findRequiredView(source, R.id.add_actions_message_rl_view, "field 'mMessageRlView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mActionRv = null;
    target.mMessageRl = null;
    target.mMessageRlView = null;

    view2131296415.setOnClickListener(null);
    view2131296415 = null;

    this.target = null;
  }
}
