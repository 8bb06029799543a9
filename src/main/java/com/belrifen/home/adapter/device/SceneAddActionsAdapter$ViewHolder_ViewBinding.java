/*
 * Wires a SceneAddActionsAdapter.ViewHolder to the views of one inflated row. The constructor
 * finds each required view in source, stores it on the holder and attaches a click listener to the
 * action row, and unbind undoes all of it. Each lookup goes through ButterKnife's Utils, which
 * throws when a required ID is absent or the view has the wrong type. So a layout missing any of
 * these seven IDs fails when the holder is created, not when it is bound.
 */
package com.belrifen.home.adapter.device;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class SceneAddActionsAdapter$ViewHolder_ViewBinding<T extends SceneAddActionsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mActionRl so that unbind can still remove the click listener after the
   * holder's field has been cleared.
   */
  private View view2131297067;

  @UiThread
  public SceneAddActionsAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.item_scene_icon_iv, "field 'mIconIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_scene_name_tv, "field 'mNameTv'", TextView.class);
    target.mActionTv = Utils.findRequiredViewAsType(source, R.id.item_scene_action_tv, "field 'mActionTv'", TextView.class);
    view2131297067 = Utils.findRequiredView(source, R.id.item_scene_action_rl, "field 'mActionRl' and method 'onClick'");
    target.mActionRl = Utils.castView(view2131297067, R.id.item_scene_action_rl, "field 'mActionRl'", RelativeLayout.class);
    ((View) view2131297067).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the holder with no view argument; the holder reports the position it stored
        // itself.
        target.onClick();
      }
    });
    target.mMiddleLine = Utils.findRequiredView(source, R.id.item_scene_middle_line, "field 'mMiddleLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.item_scene_bottom_line, "field 'mBottomLine'");
    target.mArrowIv = Utils.findRequiredViewAsType(source, R.id.item_scene_arrow_iv, "field 'mArrowIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind ends here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconIv = null;
    target.mNameTv = null;
    target.mActionTv = null;
    target.mActionRl = null;
    target.mMiddleLine = null;
    target.mBottomLine = null;
    target.mArrowIv = null;

    ((View) view2131297067).setOnClickListener(null);
    view2131297067 = null;

    this.target = null;
  }
}
