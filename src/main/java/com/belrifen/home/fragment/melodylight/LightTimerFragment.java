/*
 * Lets the user set, show and cancel a delayed on/off timer for a device identified by its serial
 * number, on channel 0. On start, inits wires the pickers and checkbox, then QueryTimerData loads
 * any running timer; initTick shows its countdown, and MyCountDownTimer drives cal once a second
 * until onFinish resets the view through timerStopVisibility. Preset or start clicks pass through
 * eventStart, which turns the picked time into seconds and calls setTimer, whose response starts
 * or stops the countdown. mTimerInfo, pastSec and myCountDownTimer are shared by the query, the
 * set response and the tick callbacks.
 */
package com.belrifen.home.fragment.melodylight;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.TimerInfo;
import com.belrifen.home.fragment.plug.BasePowerFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.CountDownTimer;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.TickView;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class LightTimerFragment extends BasePowerFragment implements NumberPicker.OnScrollListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set by the 30-second button just before eventStart, and cleared at the end of every
     * eventStart (and on a rejected fast click), so later starts read the pickers again.
     */
    private boolean isOnclick30s;
    /**
     * Replaced by a new instance each time a countdown starts; cancelled when the fragment is
     * hidden or destroyed so no ticks reach hidden views.
     */
    private MyCountDownTimer myCountDownTimer;


    TickView mTickView;

    private DeviceInfo mDeviceInfo;
    /**
     * Holds the total delay and remaining seconds of the current timer; pastSec and the tick view
     * progress are derived from these two values.
     */
    private TimerInfo mTimerInfo = new TimerInfo();
    private int hour, min, sec, countSec;
    /**
     * Seconds already elapsed in the countdown, seeded by timerStartVisibility and incremented
     * once per tick in cal.
     */
    private int pastSec;
    TextView lightTimerStatusTv;
    CheckBox lightTimerTurnOnCb;
    NumberPicker mHourNp;
    NumberPicker mMinNp;
    RelativeLayout lightTimerNumberPickerRl;
    TextView mTimerHourTv;
    TextView mTimerMinTv;
    TextView mTimerSecTv;
    RelativeLayout lightTimerTickViewRl;
    LinearLayout lightTimerKeyLy;
    TextView lightTimerStatusStart;
    TextView lightTimerStatusStop;
    LinearLayout timerLightPicLl;


    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_light_timer, container, false);
        return view;
    }

    @Override
    protected void inits() {
        // The tick view is scaled to the width and height from its layout params, so those must be
        // set in the layout.
        ViewGroup.LayoutParams params = mTickView.getLayoutParams();
        mTickView.setScale(params.width, params.height);

        mHourNp.setOnScrollListener(this);
        mMinNp.setOnScrollListener(this);

        lightTimerTurnOnCb.setOnCheckedChangeListener(this);    //定时开关
        initNumberPicker();
        // Runs after the pickers are set up, so that a running timer can take over the view; this
        // needs mDeviceInfo to have been supplied through updateFragmentData first.
        QueryTimerData(getActivity(), mDeviceInfo.getSn(), 0, false);
    }

    /**
     * Both pickers show zero-padded labels; the minute picker starts at 1 so the default duration
     * is 00:01 rather than zero.
     */
    private void initNumberPicker() {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = StaticUtils.stringFormat("%02d", i);

        }
        mHourNp.setDisplayedValues(hours);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(23);
        mHourNp.setValue(0);

        String[] minute = new String[60];
        for (int i = 0; i < 60; i++) {
            minute[i] = StaticUtils.stringFormat("%02d", i);
        }
        mMinNp.setDisplayedValues(minute);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(59);
        mMinNp.setValue(1);


    }

    /**
     * Returns at once without a context; on success only the first parsed timer is used, and the
     * view is touched only while the hosting activity is still alive, since the reply may arrive
     * after the fragment has been detached.
     */
    public void QueryTimerData(final Activity context, String sn, int channel,
                               boolean showLoadingBar) {
        if (context == null)
            return;
        RequestClient.QueryTimer(context, sn, channel,
                new RequestCallback<JSONObject>(showLoadingBar, true) {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (JSONParseUtils.isSuccessRequest(context, response)) {
                            List<TimerInfo> timerInfos = JSONParseUtils
                                    .parsePlugTimerData(response);
                            if (timerInfos.size() > 0) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    mTimerInfo = timerInfos.get(0);
                                    initTick(mTimerInfo);
                                }
                            }
                        }
                    }

                });
    }

    /**
     * A non-zero surplus time means a timer is still running: its stored time is shown and a
     * countdown starts for the remaining seconds, ticking every 1000 ms.
     */
    private void initTick(TimerInfo info) {
        if (info.getSurplusTime() != 0) {
            hour = info.getHour();
            min = info.getMinutes();
            sec = info.getSeconds();
            countSec = info.getDelayTime();
            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));
            timerStartVisibility(info.getSwitchX() == 1);
            //倒计时
            myCountDownTimer = new MyCountDownTimer(info.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        } else {
            // The checkbox state is what eventStart later sends as the power value.
            lightTimerTurnOnCb.setChecked(mDeviceInfo.getLightStateInfo().getSwitchX() == 0);   //判断插座状态，已知0为关，1为开,使开关显示与当前状态相反
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, ticking stops; when shown again, the picker view is restored and the timer
        // is queried again, so the countdown resumes from the device's remaining time.
        if (hidden) {
            if (myCountDownTimer != null)
                myCountDownTimer.cancel();
        } else {
            timerStopVisibility();
            QueryTimerData(getActivity(), mDeviceInfo.getSn(), 0, false);
        }
    }

    private void emptyNumberPicker() {
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // The three states tested cover all scroll states, so any scroll that leaves both pickers
        // at zero bumps the minute to 1 and keeps a zero duration from being chosen.
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
                mMinNp.setValue(1);
            }
        }
    }


    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mDeviceInfo;
    }

    @Override
    public void setTitleBar() {

    }


    /**
     * Builds the delay in seconds from the pickers or the 30-second preset; for example, 1 hour
     * and 30 minutes gives 3600 + 1800 = 5400, and the preset gives 30. A fast double click is
     * dropped.
     */
    private void eventStart() {
        if (StaticUtils.isFastDoubleClick()) {
            isOnclick30s = false;
            return;
        }
        mTimerHourTv.setText("00");
        mTimerMinTv.setText("00");
        mTimerSecTv.setText("00");
        if (!isOnclick30s) {
            if (mHourNp.getValue() == 0 && mMinNp.getValue() == 0) {
                mMinNp.setValue(1);
                min = 1;
            } else {
                min = mMinNp.getValue();
            }
            hour = mHourNp.getValue();
            sec = 0;
            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
        } else {
            hour = 0;
            min = 0;
            sec = 30;
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", 30));
        }
        countSec = hour * 60 * 60 + min * 60 + sec;
        // The power flag is 1 when the checkbox is checked and 0 otherwise.
        int b = lightTimerTurnOnCb.isChecked() ? 1 : 0;
        setTimer(getActivity(), mDeviceInfo.getSn(), 0, b, countSec);
        isOnclick30s = false;
    }

    public void setTimer(final Activity context, String sn, final int channel,
                         final int power, final int delay) {
        // Local wall-clock seconds: epoch milliseconds plus the zone's raw offset, without
        // daylight saving, divided by 1000; an offset of +8 hours adds 28800 seconds.
        long utcTime = (System.currentTimeMillis() + TimeZone.getDefault()
                .getRawOffset()) / 1000;
        RequestClient.setTimer(context, sn, channel, power, (int) utcTime,
                delay, new RequestCallback<JSONObject>(false, true) {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (JSONParseUtils.isSuccessRequest(context, response) && getActivity() != null) {
                            // A positive delay means a start: delay and surplus are set equal, so
                            // timerStartVisibility computes pastSec as 0 and the tick view shows
                            // the full time remaining. A delay of 0, sent by the stop button,
                            // switches back to the picker view.
                            if (delay > 0) {
                                mTimerInfo.setDelayTime(delay);
                                mTimerInfo.setSurplusTime(delay);
                                timerStartVisibility(lightTimerTurnOnCb.isChecked());
                                //倒计时
                                myCountDownTimer = new MyCountDownTimer(delay * 1000, 1000);
                                myCountDownTimer.start();
                            } else {
                                timerStopVisibility();
                                myCountDownTimer.cancel();
                            }
                        }
                    }

                });
    }

    /**
     * Each preset first clears both pickers and then sets the minute picker, so eventStart reads
     * exactly that preset; the 30-second preset instead raises isOnclick30s, because the pickers
     * have no seconds.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_timer_30s:
                emptyNumberPicker();
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.light_timer_1m:
                emptyNumberPicker();
                mMinNp.setValue(1);
                eventStart();
                break;
            case R.id.light_timer_5m:
                emptyNumberPicker();
                mMinNp.setValue(5);
                eventStart();
                break;
            case R.id.light_timer_30m:
                emptyNumberPicker();
                mMinNp.setValue(30);
                eventStart();
                break;
            case R.id.light_timer_status_start:
                eventStart();
                break;
            case R.id.light_timer_status_stop:
                setTimer(getActivity(), mDeviceInfo.getSn(), 0, 0, 0);
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox label follows its state; the state itself is only read when a timer is
        // sent.
        lightTimerTurnOnCb.setText(getResources().getString(isChecked ? R.string.on_lower : R.string.off_lower));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
    }

    /**
     * Splits the remaining seconds into hh:mm:ss; for example, 3725 gives ss 5, divide 62, mm 2
     * and hh 1, shown as 01:02:05. The tick view then gets the delay minus the incremented pastSec
     * as the time remaining.
     */
    public void cal(long s1) {
        long ss = (s1 % 60);
        long divide = s1 / 60;
        long mm = (divide % 60);
        long hh = divide / 60;
        mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hh));
        mTimerMinTv.setText(StaticUtils.stringFormat("%02d", mm));
        mTimerSecTv.setText(StaticUtils.stringFormat("%02d", ss));

        pastSec++;
        int i = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(i, mTimerInfo.getDelayTime());

    }

    /**
     * Resets both counters and shows the picker, preset and start controls again, hiding the tick
     * view and status text.
     */
    public void timerStopVisibility() {
        pastSec = 0;
        countSec = 0;
        lightTimerTickViewRl.setVisibility(View.GONE);
        lightTimerNumberPickerRl.setVisibility(View.VISIBLE);
        timerLightPicLl.setVisibility(View.VISIBLE);


        lightTimerStatusStart.setVisibility(View.VISIBLE);
        lightTimerStatusStop.setVisibility(View.GONE);
        lightTimerTurnOnCb.setVisibility(View.VISIBLE);
        lightTimerKeyLy.setVisibility(View.VISIBLE);
        lightTimerStatusTv.setVisibility(View.GONE);
    }

    /**
     * Seeds pastSec from the timer info; for example, a delay of 300 with 120 remaining gives
     * pastSec 180 and the tick view shows 120 of 300. The flag chooses the turn_on or turn_off
     * status text.
     */
    public void timerStartVisibility(boolean i) {
        pastSec = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        int i1 = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(i1, mTimerInfo.getDelayTime());

        lightTimerNumberPickerRl.setVisibility(View.GONE);
        timerLightPicLl.setVisibility(View.GONE);
        lightTimerTickViewRl.setVisibility(View.VISIBLE);


        lightTimerStatusStart.setVisibility(View.GONE);
        lightTimerStatusStop.setVisibility(View.VISIBLE);
        lightTimerTurnOnCb.setVisibility(View.GONE);
        lightTimerKeyLy.setVisibility(View.GONE);
        lightTimerStatusTv.setVisibility(View.VISIBLE);
        lightTimerStatusTv.setText(i ? getResources().getString(R.string.turn_on) : getResources().getString(R.string.turn_off));

    }

    /**
     * Bridges the countdown utility to this fragment; ticks are reduced to whole seconds for cal,
     * and both callbacks skip UI work once the fragment has no activity.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() != null)
                cal(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if (getActivity() != null)
                timerStopVisibility();
        }
    }
}
