/*
 * Connects the login layout to the target activity. It assigns eleven view fields and routes
 * clicks from five views (password clear, account clear, account select, login, forget password)
 * to the activity's one onClick(View), with the clicked view as argument. The binding keeps its
 * own references to those five views so unbind can detach their listeners. It then nulls the
 * activity's fields. A second unbind throws IllegalStateException.
 */
package com.belrifen.home.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.CircularImageView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * The five View fields exist so unbind can remove click listeners; unbind nulls the activity's
   * fields first, so it cannot reach the views through them.
   */
  private View loginPasswordCleanView;

  private View loginAccountCleanView;

  private View loginAccountSelectView;

  /**
   * The login button and forget-password link are looked up only for their clicks; the activity
   * gets no field for them, so this reference is the only one held.
   */
  private View loginView;

  private View forgetPasswordView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'mAccountEt'", EditText.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPwdEt'", EditText.class);
    target.mVisibleCb = Utils.findRequiredViewAsType(source, R.id.cb_visible, "field 'mVisibleCb'", CheckBox.class);
    target.automaticLoginCb = Utils.findRequiredViewAsType(source, R.id.automatic_login_cb, "field 'automaticLoginCb'", CheckBox.class);
    target.mProtocolTv = Utils.findRequiredViewAsType(source, R.id.login_protocol, "field 'mProtocolTv'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.login_avatar, "field 'avatarIv'", CircularImageView.class);
    // One lookup serves both the field and the click listener; the description names both, so an
    // error for a missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.login_password_clean, "field 'loginPasswordClean' and method 'onClick'");
    target.loginPasswordClean = Utils.castView(view, R.id.login_password_clean, "field 'loginPasswordClean'", Button.class);
    loginPasswordCleanView = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After a click, further clicks on any of these views are ignored until that flag is
    // re-enabled on a later posted frame, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_account_clean, "field 'loginAccountClean' and method 'onClick'");
    target.loginAccountClean = Utils.castView(view, R.id.login_account_clean, "field 'loginAccountClean'", Button.class);
    loginAccountCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_account_select, "field 'loginAccountSelect' and method 'onClick'");
    target.loginAccountSelect = Utils.castView(view, R.id.login_account_select, "field 'loginAccountSelect'", ImageButton.class);
    loginAccountSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as plain View with no cast, since only View methods are needed for these lines.
    target.accountLine = Utils.findRequiredView(source, R.id.account_line, "field 'accountLine'");
    target.passwordLine = Utils.findRequiredView(source, R.id.password_line, "field 'passwordLine'");
    view = Utils.findRequiredView(source, R.id.login_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountEt = null;
    target.mPwdEt = null;
    target.mVisibleCb = null;
    target.automaticLoginCb = null;
    target.mProtocolTv = null;
    target.avatarIv = null;
    target.loginPasswordClean = null;
    target.loginAccountClean = null;
    target.loginAccountSelect = null;
    target.accountLine = null;
    target.passwordLine = null;

    // Listeners are removed through the saved references; the activity fields for three of these
    // views were just nulled, and the other two never had one.
    loginPasswordCleanView.setOnClickListener(null);
    loginPasswordCleanView = null;
    loginAccountCleanView.setOnClickListener(null);
    loginAccountCleanView = null;
    loginAccountSelectView.setOnClickListener(null);
    loginAccountSelectView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;

    // Cleared last so that a repeated unbind hits the null check above and throws.
    this.target = null;
  }
}
