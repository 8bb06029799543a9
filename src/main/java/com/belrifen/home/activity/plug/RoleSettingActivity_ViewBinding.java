/*
 * Binds RoleSettingActivity's views. The limit text view serves both as a field and as a click
 * target, and the RecyclerView is stored in a field. Both the limit view and the save view forward
 * clicks to the same onClick, passing the clicked view so onClick can tell them apart by id.
 * unbind clears the fields and both listeners, and throws if called again after the bindings are
 * cleared.
 */
package com.belrifen.home.activity.plug;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;

public class RoleSettingActivity_ViewBinding<T extends RoleSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the limit view's click listener.
   */
  private View view2131297618;

  /**
   * Held so unbind can remove the save view's click listener.
   */
  private View view2131297619;

  public RoleSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.role_setting_limit, "field 'roleSettingLimitTv' and method 'onClick'");
    target.roleSettingLimitTv = Utils.castView(view, R.id.role_setting_limit, "field 'roleSettingLimitTv'", TextView.class);
    view2131297618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onClick switch on its id to open the limit screen.
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.role_setting_RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.role_setting_save, "method 'onClick'");
    view2131297619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same onClick receives the save view and takes the save branch by its id.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roleSettingLimitTv = null;
    target.mRecyclerView = null;

    view2131297618.setOnClickListener(null);
    view2131297618 = null;
    view2131297619.setOnClickListener(null);
    view2131297619 = null;

    this.target = null;
  }
}
