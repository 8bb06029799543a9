/*
 * Shows and toggles an alert mode on and off, keeping a switch, hint texts and a countdown ring in
 * step with broadcasts from elsewhere in the app. User taps on the switch go to the host activity
 * through OnAlertModeListener. The activity then answers with "alertModeOpen", "alertModeClose" or
 * "alertModeStatus" broadcasts, which this class reacts to. The isUpdate flag, shared by the
 * timer, the receiver and the handler, makes status broadcasts be ignored during an arming
 * countdown and for a short while after one, until a delayed handler message sets it back.
 */
package com.belrifen.home.fragment.sensor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrifen.home.R;
import com.belrifen.home.listener.sensor.OnAlertModeListener;
import com.belrifen.home.view.sensor.AlertModeSwitchView;

public class AlertModeViewPager extends Fragment implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.progress)
    AlertModeSwitchView mProgressView;
    @BindView(R.id.alert_mode_hint)
    TextView hintTv;
    @BindView(R.id.alert_mode_switch)
    CheckBox switchCb;
    @BindView(R.id.alert_mode_hint1)
    TextView hint1Tv;


    /**
     * When false, "alertModeStatus" broadcasts are ignored, so a status report that arrives
     * mid-transition does not overwrite the countdown or result text.
     */
    private boolean isUpdate = true;

    /**
     * Counts 60 seconds in one-second ticks. The first tick clears isUpdate, and onFinish
     * schedules the handler message that sets it back.
     */
    private final CountDownTimer mTimer = new CountDownTimer(1000 * 60, 1000) {//60秒

        @Override
        public void onTick(long millisUntilFinished) {
            isUpdate = false;
            mProgressView.setVisibility(View.VISIBLE);
            hint1Tv.setVisibility(View.VISIBLE);
            hintTv.setText(String.format(getString(R.string.alert_opening), millisUntilFinished / 1000));
            // Turns the remaining whole seconds into a ring angle out of 360. For example, 45000
            // ms left gives 45 s and an angle of 360*45/60 = 270. The seconds are truncated first,
            // so 45999 ms also gives 270.
            mProgressView.setAngle(360L * (millisUntilFinished / 1000) / 60);
        }

        @Override
        public void onFinish() {
            // Status broadcasts stay ignored for 2 more seconds after the countdown ends, and then
            // the handler sets isUpdate back to true.
            mHandler.sendEmptyMessageDelayed(1, 2000);
            switchCb.setBackgroundResource(R.drawable.security_btn2);
            hint1Tv.setVisibility(View.VISIBLE);
            hintTv.setText(R.string.alert_open1);
            hint1Tv.setText(R.string.click_close);
            mProgressView.setVisibility(View.GONE);
        }
    };
    private Context mContext;
    private OnAlertModeListener mAlertModeListener;
    private IntentFilter filter;
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The open and close broadcasts act even while isUpdate is false. Only the status
            // broadcast further down checks the flag.
            if (action.equals("alertModeOpen")) {
                isUpdate = false;
                mTimer.start();
                switchCb.setBackgroundResource(R.drawable.security_btn1);
            } else if (action.equals("alertModeClose")) {
                switchCb.setBackgroundResource(R.drawable.security_btn1);
                isUpdate = false;
                mProgressView.setVisibility(View.GONE);
                mTimer.cancel();
                hint1Tv.setVisibility(View.VISIBLE);
                hintTv.setText(R.string.alert_close1);
                hint1Tv.setText(R.string.click_open);
                // After a close, status updates are suppressed for 7 seconds before the handler
                // clears the block.
                mHandler.sendEmptyMessageDelayed(1, 1000 * 7);
            } else if (action.equals("alertModeStatus")) {
                if (!isUpdate) return;
                boolean status = intent.getBooleanExtra("status", false);
                // This setChecked comes from code and not from a tap, so onCheckedChanged sees
                // isPressed false and does not send the change back to the listener.
                switchCb.setChecked(status);
                hint1Tv.setVisibility(View.VISIBLE);
                if (status) {
                    hintTv.setText(R.string.alert_open1);
                    hint1Tv.setText(R.string.click_close);
                    switchCb.setBackgroundResource(R.drawable.security_btn2);
                } else {
                    hintTv.setText(R.string.alert_close1);
                    hint1Tv.setText(R.string.click_open);
                    switchCb.setBackgroundResource(R.drawable.security_btn1);
                }

            }
        }
    };
    /**
     * Message 1 is the only message this handler acts on; it sets isUpdate back to true. Returning
     * false lets the Handler's own handleMessage also run.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == 1) {
            isUpdate = true;
        }
        return false;
    });
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_pager_alert_mode, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switchCb.setOnCheckedChangeListener(this);

        // The host activity must implement OnAlertModeListener, or this cast throws a
        // ClassCastException.
        mAlertModeListener = ((OnAlertModeListener) mContext);

        filter = new IntentFilter();
        filter.addAction("alertModeOpen");
        filter.addAction("alertModeClose");
        filter.addAction("alertModeStatus");

        mContext.registerReceiver(mBroadcastReceiver, filter);

    }

    @Override
    public void onCheckedChanged(CompoundButton p1, boolean p2) {
        // Only changes the user makes by pressing the switch go on. Programmatic changes from
        // status broadcasts stop here.
        if (!switchCb.isPressed()) {
            return;
        }

        // A tap cancels any running countdown and any pending isUpdate reset, so neither can
        // overwrite the state that follows the tap.
        mTimer.cancel();
        mHandler.removeMessages(1);
        mAlertModeListener.onAlertModeSwitchX(p2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.smart_sensor_alert_set)
    public void onViewClicked() {

        mAlertModeListener.onAlertModeSet();

    }
}
