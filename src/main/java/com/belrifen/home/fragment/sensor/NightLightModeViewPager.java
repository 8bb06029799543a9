/*
 * Lets the user pick a night-light color and switch the light on or off, and forwards each choice
 * to the host activity, which must implement OnNightLightModeListener. The color view reports both
 * color picks and switch taps through setColor. The checkbox reports direct presses through
 * onCheckedChanged. An "alertModeStatus" broadcast brings the switch and the stored color index in
 * from outside; its receiver is registered in onViewCreated and unregistered in onDestroyView.
 * showColor keeps the last color so the switch area can be repainted when turned back on, and gray
 * marks it as off.
 */
package com.belrifen.home.fragment.sensor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrifen.home.R;
import com.belrifen.home.activity.sensor.SmartSensorMainActivity;
import com.belrifen.home.listener.sensor.OnNightLightModeListener;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.view.sensor.NightLightColorView;

public class NightLightModeViewPager extends Fragment implements NightLightColorView.OnColorChangeListener, CompoundButton.OnCheckedChangeListener {
    NightLightColorView mColorView;
    CheckBox mSwitchCb;
    RelativeLayout mSwitchRL;
    TextView mSet;

    Unbinder unbinder;

    private Context mContext;

    private OnNightLightModeListener mLightModeListener;

    private IntentFilter filter;

    /**
     * Last chosen color; stays 0 until a pick or a broadcast sets it.
     */
    private int showColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_pager_night_light_mode, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because both the listener cast and the receiver registration need the activity.
        mContext = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mColorView.setColorChangeListener(this);
        mSwitchCb.setOnCheckedChangeListener(this);

        // Throws ClassCastException if the host activity does not implement
        // OnNightLightModeListener.
        mLightModeListener = (OnNightLightModeListener) mContext;

        filter = new IntentFilter();
        filter.addAction("alertModeStatus");
        // Each registration here is matched by the unregister in onDestroyView on the same
        // context.
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void setColor(int position, int type, int color) {


        // 如果 type 是 99 则代表switch
        if (type == 99) {
            // This setChecked call is not a press, so onCheckedChanged returns early, and the
            // listener hears of the toggle only once, from the next line.
            mSwitchCb.setChecked(!mSwitchCb.isChecked());

            mLightModeListener.onNightLightModeSwitchX(mSwitchCb.isChecked());
            if (mSwitchCb.isChecked()) {
                mSwitchRL.setBackgroundColor(showColor);
            } else {
                mSwitchRL.setBackgroundColor(Color.GRAY);
            }
        } else {
            // A color pick also turns the switch on: picking red sets showColor to red, paints the
            // switch area red and checks the box.
            showColor = color;
            mSwitchRL.setBackgroundColor(color);
            mSwitchCb.setChecked(true);
            mLightModeListener.onNightLightModeColor(position, type);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only real presses pass; the setChecked calls from setColor and the receiver stop here
        // and do not notify the listener a second time.
        if (!compoundButton.isPressed()) {
            return;
        }

        if (isChecked) {
            mSwitchRL.setBackgroundColor(showColor);
        } else {
            mSwitchRL.setBackgroundColor(Color.GRAY);
        }

        mLightModeListener.onNightLightModeSwitchX(isChecked);
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("alertModeStatus")) {
                boolean isOn = intent.getBooleanExtra("NightLightStatus", false);
                // The broadcast's state updates the checkbox without telling the listener, since
                // this change is not a press.
                mSwitchCb.setChecked(isOn);

                // The color index is stored per device serial number, with 3 when none is saved;
                // mContext must be a SmartSensorMainActivity or this cast throws.
                int postion = (Integer) Preferences.getParam(mContext, "night_light_color" + ((SmartSensorMainActivity) mContext).getInfo().getSn(), 3);

                mColorView.setPositon(postion);
                // The color view turns the index into a display color, which becomes the color
                // used while the switch is on.
                showColor = mColorView.getShowColor(postion);
                if (isOn) {
                    mSwitchRL.setBackgroundColor(showColor);
                } else {
                    mSwitchRL.setBackgroundColor(Color.GRAY);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder throws if it is called a second time, so this must run once per bound view.
        unbinder.unbind();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

}
