/*
 * Connects the views of a ConnectWlanActivity layout to the activity's fields and to its single
 * onClick handler, then undoes that on unbind. The constructor runs once against the inflated root
 * view. It looks up every required id, casts it to the field's type and gives each of the five
 * clickable views a debouncing listener that forwards to target.onClick. Those five views are also
 * kept in private fields. unbind, which may run only once after construction, uses them to detach
 * the listeners, then drops every reference.
 */
package com.belrifen.home.activity.addNetwork;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class ConnectWlanActivity_ViewBinding<T extends ConnectWlanActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a second call.
   */
  protected T target;

  /**
   * This field and the four view fields below keep the clickable views, so unbind can still clear
   * their listeners after the target's own fields have been nulled.
   */
  private View view2131297691;

  private View view2131297992;

  private View view2131297419;

  private View view2131296567;

  private View view2131297988;

  public ConnectWlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception quoting the description string if the id is absent
    // from source, so every view bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.wifi_name_ed, "field 'mSSidEditText'");
    target.mSSidEditText = Utils.castView(view, R.id.wifi_name_ed, "field 'mSSidEditText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_wifi_ib, "field 'selectWifiIb' and method 'onClick'");
    target.selectWifiIb = Utils.castView(view, R.id.select_wifi_ib, "field 'selectWifiIb'", ImageButton.class);
    view2131297691 = view;
    // The debouncing listener drops a click that arrives before an earlier click has been handled,
    // so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_pwd_ed, "field 'mPasswordEditText'");
    target.mPasswordEditText = Utils.castView(view, R.id.wifi_pwd_ed, "field 'mPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wlan_display_ib, "field 'wlanDisplayIb' and method 'onClick'");
    target.wlanDisplayIb = Utils.castView(view, R.id.wlan_display_ib, "field 'wlanDisplayIb'", ImageButton.class);
    view2131297992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_record_pwd_rb, "field 'nextRecordPwdRb' and method 'onClick'");
    target.nextRecordPwdRb = Utils.castView(view, R.id.next_record_pwd_rb, "field 'nextRecordPwdRb'", CheckBox.class);
    view2131297419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_next_bt, "field 'mStartButton' and method 'onClick'");
    target.mStartButton = Utils.castView(view, R.id.camera_next_bt, "field 'mStartButton'", TextView.class);
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_name_rl, "field 'mWifiName_Rl' and method 'onClick'");
    target.mWifiName_Rl = Utils.castView(view, R.id.wifi_name_rl, "field 'mWifiName_Rl'", RelativeLayout.class);
    view2131297988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar and parent view take no clicks, so they are not kept for unbind; mParentView
    // stays a plain View with no cast.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.connect_titlebar, "field 'myTitleBar'", MyTitleBar.class);
    target.mParentView = Utils.findRequiredView(source, R.id.parent_view, "field 'mParentView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSSidEditText = null;
    target.selectWifiIb = null;
    target.mPasswordEditText = null;
    target.wlanDisplayIb = null;
    target.nextRecordPwdRb = null;
    target.mStartButton = null;
    target.mWifiName_Rl = null;
    target.myTitleBar = null;
    target.mParentView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, each of which
    // captures target.
    view2131297691.setOnClickListener(null);
    view2131297691 = null;
    view2131297992.setOnClickListener(null);
    view2131297992 = null;
    view2131297419.setOnClickListener(null);
    view2131297419 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131297988.setOnClickListener(null);
    view2131297988 = null;

    this.target = null;
  }
}
