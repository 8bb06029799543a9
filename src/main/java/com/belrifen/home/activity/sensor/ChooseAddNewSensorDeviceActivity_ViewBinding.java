/*
 * Binds the sensor-choice screen, where six tiles get both a field and a click handler and three
 * more, smart bulb, remote control and strobe siren, get only a click handler. Every handler
 * forwards the tapped view to the activity's onClick, which tells the tiles apart by id. Each
 * click-bound view is also stored here so that unbind can remove its listener. Lookups fail at
 * bind time if a view is missing or has the wrong type, and unbind throws if it is called after
 * the bindings are cleared.
 */
package com.belrifen.home.activity.sensor;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrifen.home.R;
import com.belrifen.home.view.MyTitleBar;

public class ChooseAddNewSensorDeviceActivity_ViewBinding<T extends ChooseAddNewSensorDeviceActivity> implements Unbinder {
  protected T target;

  /**
   * One retained view per click binding, nine in all, held only so that unbind can detach their
   * listeners.
   */
  private View motionView;

  private View doorView;

  private View smokeView;

  private View doorBellView;

  private View humidView;

  private View floodView;

  private View smartBulbView;

  private View remoteControlView;

  private View strobeSirenView;

  public ChooseAddNewSensorDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choose_sensor_titleBar, "field 'titleBar'");
    target.titleBar = Utils.castView(view, R.id.choose_sensor_titleBar, "field 'titleBar'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.choose_motion, "field 'mMotion' and method 'onClick'");
    target.mMotion = Utils.castView(view, R.id.choose_motion, "field 'mMotion'", RelativeLayout.class);
    motionView = view;
    // The debouncing listener ignores a tap that follows another too quickly, so a rapid double
    // tap on a tile does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_door, "field 'mDoor' and method 'onClick'");
    target.mDoor = Utils.castView(view, R.id.choose_door, "field 'mDoor'", RelativeLayout.class);
    doorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_smoke, "field 'mSmoke' and method 'onClick'");
    target.mSmoke = Utils.castView(view, R.id.choose_smoke, "field 'mSmoke'", RelativeLayout.class);
    smokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_door_bell, "field 'mDoorBell' and method 'onClick'");
    target.mDoorBell = Utils.castView(view, R.id.choose_door_bell, "field 'mDoorBell'", RelativeLayout.class);
    doorBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_humid, "field 'mHumid' and method 'onClick'");
    target.mHumid = Utils.castView(view, R.id.choose_humid, "field 'mHumid'", RelativeLayout.class);
    humidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_flood, "field 'mFlood' and method 'onClick'");
    target.mFlood = Utils.castView(view, R.id.choose_flood, "field 'mFlood'", RelativeLayout.class);
    floodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This tile has no activity field; the lookup only checks that it exists so the click can be
    // wired.
    view = Utils.findRequiredView(source, R.id.choose_smart_bulb_rl, "method 'onClick'");
    smartBulbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_remote_control_rl, "method 'onClick'");
    remoteControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_strobe_siren_rl, "method 'onClick'");
    strobeSirenView = view;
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
    // this.target is nulled at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the title bar and the six tile fields are cleared, because the three click-only tiles
    // were never stored on the activity.
    target.titleBar = null;
    target.mMotion = null;
    target.mDoor = null;
    target.mSmoke = null;
    target.mDoorBell = null;
    target.mHumid = null;
    target.mFlood = null;

    // Detaching every listener keeps a late tap from calling onClick on an activity whose views
    // are no longer bound.
    motionView.setOnClickListener(null);
    motionView = null;
    doorView.setOnClickListener(null);
    doorView = null;
    smokeView.setOnClickListener(null);
    smokeView = null;
    doorBellView.setOnClickListener(null);
    doorBellView = null;
    humidView.setOnClickListener(null);
    humidView = null;
    floodView.setOnClickListener(null);
    floodView = null;
    smartBulbView.setOnClickListener(null);
    smartBulbView = null;
    remoteControlView.setOnClickListener(null);
    remoteControlView = null;
    strobeSirenView.setOnClickListener(null);
    strobeSirenView = null;

    // Cleared last so that the guard above treats the bindings as active until every listener is
    // detached.
    this.target = null;
  }
}
