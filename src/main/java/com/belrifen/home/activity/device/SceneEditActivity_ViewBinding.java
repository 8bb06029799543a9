/*
 * Connects SceneEditActivity's annotated view fields to views in its layout and routes clicks on
 * the delay icon, the name text and the add-action icon to its onClick. The constructor needs the
 * layout already set, because each required lookup fails when its id is absent. unbind undoes the
 * work and may run only once.
 */
package com.belrifen.home.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class SceneEditActivity_ViewBinding<T extends SceneEditActivity> implements Unbinder {
  protected T target;

  /**
   * These three click-target views are kept so unbind can detach their listeners.
   */
  private View viewDelay;

  private View viewName;

  private View viewAddAction;

  @UiThread
  public SceneEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.edit_scene_title, "field 'mTitle'", MyTitleBar.class);
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.scene_icon_iv, "field 'mIconIv'", ImageView.class);
    // findRequiredView fails if the id is missing, and castView then checks that the view is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.scene_delay_iv, "field 'mDelayIv' and method 'onClick'");
    target.mDelayIv = Utils.castView(view, R.id.scene_delay_iv, "field 'mDelayIv'", ImageView.class);
    viewDelay = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before passing the view to the
    // activity's onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDelayTv = Utils.findRequiredViewAsType(source, R.id.scene_delay_tv, "field 'mDelayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scene_name_tv, "field 'mNameTv' and method 'onClick'");
    target.mNameTv = Utils.castView(view, R.id.scene_name_tv, "field 'mNameTv'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_add_action_iv, "field 'mAddActionIv' and method 'onClick'");
    target.mAddActionIv = Utils.castView(view, R.id.scene_add_action_iv, "field 'mAddActionIv'", ImageView.class);
    viewAddAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mActionRv = Utils.findRequiredViewAsType(source, R.id.scene_action_rv, "field 'mActionRv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mIconIv = null;
    target.mDelayIv = null;
    target.mDelayTv = null;
    target.mNameTv = null;
    target.mAddActionIv = null;
    target.mActionRv = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    viewDelay.setOnClickListener(null);
    viewDelay = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewAddAction.setOnClickListener(null);
    viewAddAction = null;

    this.target = null;
  }
}
