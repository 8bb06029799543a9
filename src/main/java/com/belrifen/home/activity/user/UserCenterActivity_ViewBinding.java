/*
 * Binds UserCenterActivity's view fields and click handlers to its inflated layout, and later
 * releases them. The constructor finds each required view by id, stores eleven of them in the
 * activity's fields, and attaches a debouncing listener to seven clickable rows that forwards the
 * tap to the activity's onClick. unbind clears the fields and those listeners. A second call
 * throws because target is already null.
 */
package com.belrifen.home.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.CircularImageView;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can detach their listeners, including rows the
   * activity has no field for.
   */
  private View displayRlView;

  private View settingHeadRlView;

  private View settingNameRlView;

  private View settingChangePwdRlView;

  private View logoutRlView;

  private View priceRlView;

  private View generalRlView;

  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so every id
    // used here must exist in the activity's layout.
    view = Utils.findRequiredView(source, R.id.center_display_rl, "field 'displayRl' and method 'onClick'");
    target.displayRl = Utils.castView(view, R.id.center_display_rl, "field 'displayRl'", RelativeLayout.class);
    displayRlView = view;
    // The debouncing listener drops further clicks until the main thread resets it, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDisplayTv = Utils.findRequiredViewAsType(source, R.id.center_display_tv, "field 'mDisplayTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.center_price_tv, "field 'mPriceTv'", TextView.class);
    target.settingHeadIv = Utils.findRequiredViewAsType(source, R.id.setting_head_iv, "field 'settingHeadIv'", CircularImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_head_rl, "field 'settingHeadRl' and method 'onClick'");
    target.settingHeadRl = Utils.castView(view, R.id.setting_head_rl, "field 'settingHeadRl'", RelativeLayout.class);
    settingHeadRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_name_rl, "field 'settingNameRl' and method 'onClick'");
    target.settingNameRl = Utils.castView(view, R.id.setting_name_rl, "field 'settingNameRl'", RelativeLayout.class);
    settingNameRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_change_password_rl, "field 'settingChangePwdRl' and method 'onClick'");
    target.settingChangePwdRl = Utils.castView(view, R.id.setting_change_password_rl, "field 'settingChangePwdRl'", RelativeLayout.class);
    settingChangePwdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.settingHeadArrowIv = Utils.findRequiredViewAsType(source, R.id.setting_head_arrow_iv, "field 'settingHeadArrowIv'", ImageView.class);
    target.settingName = Utils.findRequiredViewAsType(source, R.id.setting_name, "field 'settingName'", TextView.class);
    target.settingAccount = Utils.findRequiredViewAsType(source, R.id.setting_account, "field 'settingAccount'", TextView.class);
    target.settingId = Utils.findRequiredViewAsType(source, R.id.setting_id, "field 'settingId'", TextView.class);
    // Logout, price and general rows have no field on the activity: they are only listened to, and
    // onClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.app_logout_rl, "method 'onClick'");
    logoutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_price_rl, "method 'onClick'");
    priceRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_general_rl, "method 'onClick'");
    generalRlView = view;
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
    // Binding is single-use; after unbind, this object cannot be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.displayRl = null;
    target.mDisplayTv = null;
    target.mPriceTv = null;
    target.settingHeadIv = null;
    target.settingHeadRl = null;
    target.settingNameRl = null;
    target.settingChangePwdRl = null;
    target.settingHeadArrowIv = null;
    target.settingName = null;
    target.settingAccount = null;
    target.settingId = null;

    // The listeners hold the target, so they are removed to stop the views keeping the activity
    // referenced after unbinding.
    displayRlView.setOnClickListener(null);
    displayRlView = null;
    settingHeadRlView.setOnClickListener(null);
    settingHeadRlView = null;
    settingNameRlView.setOnClickListener(null);
    settingNameRlView = null;
    settingChangePwdRlView.setOnClickListener(null);
    settingChangePwdRlView = null;
    logoutRlView.setOnClickListener(null);
    logoutRlView = null;
    priceRlView.setOnClickListener(null);
    priceRlView = null;
    generalRlView.setOnClickListener(null);
    generalRlView = null;

    this.target = null;
  }
}
