/*
 * Runs a plug timer screen in one of two modes, chosen by DeviceUtil.Companion.isAllOnePower for
 * the device type. In the first mode a single-port panel lets the user pick hours and minutes or
 * tap a preset; it sends the timer through RequestClient.setTimer and shows a local countdown with
 * MyCountDownTimer, cal and the tick view. In the second mode the per-port timers appear in a
 * RecyclerView that refreshes on swipe, and updateRun lowers their remaining time once a second.
 * In both modes QueryTimerData fills mTimerList. updateFragmentData must supply mInfo before inits
 * runs, because init reads it at once. Hiding or destroying the fragment stops updateRun and
 * cancels the countdown.
 */
package com.belrifen.home.fragment.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belrifen.home.activity.plug.TimerActivity;
import com.belrifen.home.adapter.plug.SixTimerListAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.TimerInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.CountDownTimer;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.DividerItemDecoration;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.TickView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as its own listener for swipe refresh, picker scrolling, the on/off checkbox and the list
 * adapter's edit callback.
 */
public class TimerFragment extends BasePowerFragment implements SwipeRefreshLayout.OnRefreshListener, NumberPicker.OnScrollListener
        , CompoundButton.OnCheckedChangeListener, SixTimerListAdapter.CallBack {

    /********************************************公共view*****************************************/
    @BindView(R.id.titleBar)
    MyTitleBar titleBar;
    /**
     * List-mode views, made visible only for devices that fail the isAllOnePower check.
     */
    @BindView(R.id.plug_time_swipe_refresh)
    SwipeRefreshLayout mPlugTimeSwipeRefresh;
    @BindView(R.id.timer_six_recycler_view)
    RecyclerView mTimerSixRecyclerView;

    /**
     * Root of the single-port panel, made visible only when isAllOnePower holds.
     */
    @BindView(R.id.six_port_one_port_ly)
    LinearLayout sixPortOnePortLy;
    @BindView(R.id.six_port_one_port_timer_status_tv)
    TextView mTimerStatusTv;
    @BindView(R.id.six_port_one_port_timer_tick_view_rl)
    RelativeLayout mTimerTickViewRl;
    @BindView(R.id.six_port_one_port_timer_tick_view)
    TickView mTickView;
    @BindView(R.id.six_port_one_port_timer_time_plug_six_pic_ll)
    LinearLayout mTimePlugSixPicLl;
    @BindView(R.id.six_port_one_port_timer_hour_tv)
    TextView mTimerHourTv;
    @BindView(R.id.six_port_one_port_timer_min_tv)
    TextView mTimerMinTv;
    @BindView(R.id.six_port_one_port_timer_sec_tv)
    TextView mTimerSecTv;
    @BindView(R.id.six_port_one_port_timer_hour_np)
    NumberPicker mHourNp;
    @BindView(R.id.six_port_one_port_timer_min_np)
    NumberPicker mMinNp;
    @BindView(R.id.six_port_one_port_timer_number_picker_rl)
    RelativeLayout mTimerNumberPickerRl;
    @BindView(R.id.six_port_one_port_timer_status_start)
    TextView mTimerStatusStartTv;
    @BindView(R.id.six_port_one_port_timer_status_stop)
    TextView mTimerStatusStopTv;
    @BindView(R.id.six_port_one_port_timer_turn_on_cb)
    CheckBox sixPortOnePortTimerTurnOnCb;
    @BindView(R.id.six_port_one_port_timer_ly)
    LinearLayout mTimerKeyLy;

    /**
     * Device whose serial number, type and switch state every request and branch reads; it is null
     * until updateFragmentData is called.
     */
    private DeviceInfo mInfo;
    /**
     * Replaced by each successful query response, so updateRun passes the current list to the
     * adapter through setData.
     */
    List<TimerInfo> mTimerList = new ArrayList<>();
    SixTimerListAdapter adapter;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Seconds elapsed in the running countdown; timerStartVisibility seeds it, cal adds one per
     * tick and timerStopVisibility resets it.
     */
    int pastSec;
    /**
     * Total seconds of the last requested timer, for example 3900 for 1 h 5 min.
     */
    private int countSec;
    private int hour;
    private int min;
    private int sec;
    /**
     * One-shot flag set by the 30 s preset; eventStart clears it after sending, or when it ignores
     * a fast double click.
     */
    private boolean isOnclick30s;
    /**
     * Message id and delay in milliseconds for the deferred refresh query.
     */
    private final int REFRESH_MARK_WHAT = 1000;
    private final int REFRESH_DELAY_TIME = 600;
    /**
     * Single-port timer state; its delay time and remaining time drive the tick view.
     */
    private TimerInfo mTimerInfo = new TimerInfo();
    private boolean mHidden = false;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.fragment_timer, group, false);
    }

    @Override
    public void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.belrifen_home_select);
        // Finishes the host activity, then plays the exit animation on it.
        titleBar.setOnLeftButtonClickListener(v -> {
            getActivity().finish();
            StaticUtils.exitAnimation(getActivity());
        });
    }

    @Override
    protected void inits() {
        init();
    }

    /**
     * Sets the title from the device name, then wires up only the views of the chosen mode.
     */
    private void init() {
        titleBar.setAppTitle(mInfo.getName());
        if (DeviceUtil.Companion.isAllOnePower(mInfo.getDeviceType())) {
            ViewGroup.LayoutParams lp = mTickView.getLayoutParams();
            // Scales the tick view to the width and height given in its layout params.
            mTickView.setScale(lp.width, lp.height);

            sixPortOnePortLy.setVisibility(View.VISIBLE);
            mHourNp.setOnScrollListener(this);
            mMinNp.setOnScrollListener(this);
            initNumberPicker();
            sixPortOnePortTimerTurnOnCb.setOnCheckedChangeListener(this);
            // First query for port 0, shown with a progress indicator.
            QueryTimerData(getActivity(), mInfo.getSn(), 0, mInfo.getDeviceType(), true);
        } else {
            mPlugTimeSwipeRefresh.setVisibility(View.VISIBLE);
            mPlugTimeSwipeRefresh.setColorSchemeResources(R.color.colorMain, R.color.mainColor_pressed);
            mPlugTimeSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.refresh_color);
            mPlugTimeSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
            mPlugTimeSwipeRefresh.setOnRefreshListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mTimerSixRecyclerView.setLayoutManager(layoutManager);
            mTimerSixRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_bg, LinearLayout.VERTICAL));
            mTimerSixRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mTimerSixRecyclerView.setHasFixedSize(true);
            // The adapter receives the list instance present at this moment; later responses reach
            // it through setData.
            adapter = new SixTimerListAdapter(getActivity(), mTimerList, mInfo);
            mTimerSixRecyclerView.setAdapter(adapter);
            adapter.setCallBackListener(this);
        }
    }

    /**
     * Hour picker shows labels "00" to "23" for values 0 to 23, and the minute picker "00" to
     * "59". Minutes start at 1, so the panel never opens at 00:00.
     */
    private void initNumberPicker() {
        String[] displayOne = new String[24];
        for (int i = 0; i < displayOne.length; i++) {
            displayOne[i] = StaticUtils.stringFormat("%02d", i);
        }
        mHourNp.setDisplayedValues(displayOne);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(displayOne.length - 1);
        mHourNp.setValue(0);

        String[] displayTwo = new String[60];
        for (int i = 0; i < displayTwo.length; i++) {
            displayTwo[i] = StaticUtils.stringFormat("%02d", i);
        }
        mMinNp.setDisplayedValues(displayTwo);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(displayTwo.length - 1);
        mMinNp.setValue(1);
    }

    @Override
    public void updateFragmentData(DeviceInfo info) {
        mInfo = info;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mInfo;
    }

    @Override
    public void onRefresh() {
        // Queries after a 600 ms delay through the handler rather than at once.
        mHandler.sendEmptyMessageDelayed(REFRESH_MARK_WHAT, REFRESH_DELAY_TIME);
    }

    /**
     * Handles only the refresh message and also runs updateRun. Returning false leaves the message
     * to the Handler's own handleMessage.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MARK_WHAT:
                    QueryTimerData(getActivity(), mInfo.getSn(), 0, mInfo.getDeviceType(), false);
                    break;
            }
            return false;
        }
    });

    /**
     * When hidden, the per-second list update and the countdown stop. When shown again, one-port
     * mode resets the panel to stopped and re-queries with progress, while list mode shows the
     * spinner and refreshes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (hidden) {
            mHandler.removeCallbacks(updateRun);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
        } else {
            if (DeviceUtil.Companion.isAllOnePower(mInfo.getDeviceType())) {
                timerStopVisibility();
                QueryTimerData(getActivity(), mInfo.getSn(), 0, mInfo.getDeviceType(), true);
            } else {
                mHandler.removeCallbacks(updateRun);
                // The spinner is posted to the view's queue instead of being set directly.
                mPlugTimeSwipeRefresh.post(() -> {
                    mPlugTimeSwipeRefresh.setRefreshing(true);
                });
                onRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only while the fragment is not hidden and the isAllPower check holds
        // for the device type.
        if (!mHidden && DeviceUtil.Companion.isAllPower(mInfo.getDeviceType())) {
            mHandler.removeCallbacks(updateRun);
            mPlugTimeSwipeRefresh.post(() -> {
                mPlugTimeSwipeRefresh.setRefreshing(true);
            });
            onRefresh();
        }
    }

    /**
     * Fetches the timers for the given port; with a null context no request is made.
     */
    public void QueryTimerData(Activity context, String sn, int plugId, final int deviceType, final boolean showProgress) {
        if (context == null) {
            return;
        }
        RequestClient.QueryTimer(context, sn, plugId, new RequestCallback<JSONObject>(showProgress, true) {
            @Override
            public void onResponse(JSONObject json) {
                // Skips the response if the fragment is no longer attached, so views are not
                // touched after detach.
                if (JSONParseUtils.isSuccessRequest(context, json) && getActivity() != null) {
                    mTimerList = JSONParseUtils.parsePlugTimerData(json);
                    if (DeviceUtil.Companion.isAllMorePower(deviceType)) {
                        // Removing before posting keeps a single updateRun loop running, even
                        // after repeated refreshes.
                        mHandler.removeCallbacks(updateRun);
                        mHandler.post(updateRun);
                    } else {
                        // Single-port mode uses only the first entry; an empty list leaves the
                        // panel as it is.
                        if (mTimerList.size() > 0) {
                            mTimerInfo = mTimerList.get(0);
                            initTick(mTimerInfo);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ends the swipe spinner whatever the outcome, guarded because that view reference
                // can be null.
                super.onFinish();
                if (mPlugTimeSwipeRefresh != null) {
                    mPlugTimeSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * A nonzero remaining time resumes a running timer, restoring its h/m/s text, on/off label and
     * countdown. Otherwise the checkbox is preset to the opposite of port 0's current switch
     * state: a switch of 0 (off) checks it, and a switch of 1 unchecks it.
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
            boolean blIsCheck;
            if (info.getSwitchX() == 1) {
                blIsCheck = true;
            } else {
                blIsCheck = false;
            }
            timerStartVisibility(blIsCheck);
            // Counts down the remaining seconds in 1 s steps, for example 90 s becomes 90000 ms.
            myCountDownTimer = new MyCountDownTimer(info.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        } else {
            boolean isCheck;
            if (mInfo.getPowerPlugInfo().getSwitchX().get(0) == 0) {
                isCheck = true;
            } else {
                isCheck = false;
            }
            sixPortOnePortTimerTurnOnCb.setChecked(isCheck);
        }
    }

    private void emptyNumberPicker() {
        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    /**
     * Opens TimerActivity with the device, the tapped timer and its position in the list.
     */
    @Override
    public void onClickEditTimer(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("esi_Device_Info", mInfo);
        bundle.putSerializable("plugTimer", mTimerList.get(position));
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TimerActivity.class);
        startActivity(intent);
        StaticUtils.enterAnimation(getActivity());
    }

    /**
     * In every scroll state, moves the minute back to 1 if both pickers read 0, so a zero-length
     * timer can't be chosen.
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
            case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
                if (mMinNp.getValue() == 0 && mHourNp.getValue() == 0) {
                    mMinNp.setValue(1);
                }
                break;
        }
    }

    /**
     * Minute presets clear both pickers, set the minutes and start. The 30 s preset sets the flag
     * instead. Stop sends a delay of 0 with switch 0.
     */
    @OnClick({R.id.six_port_one_port_timer_status_start, R.id.six_port_one_port_timer_status_stop,
            R.id.six_port_one_port_timer_1m, R.id.six_port_one_port_timer_5m, R.id.six_port_one_port_timer_30m, R.id.six_port_one_port_timer_30s})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.six_port_one_port_timer_1m:
                emptyNumberPicker();
                mMinNp.setValue(1);
                eventStart();
                break;
            case R.id.six_port_one_port_timer_5m:
                emptyNumberPicker();
                mMinNp.setValue(5);
                eventStart();
                break;
            case R.id.six_port_one_port_timer_30m:
                emptyNumberPicker();
                mMinNp.setValue(30);
                eventStart();
                break;
            case R.id.six_port_one_port_timer_30s:
                emptyNumberPicker();
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.six_port_one_port_timer_status_start:
                eventStart();
                break;
            case R.id.six_port_one_port_timer_status_stop:
                setTimer(getActivity(), mInfo.getSn(), 0, 0, 0);
                break;
        }
    }

    /**
     * Builds the duration from the pickers, or 30 s when the preset flag is set, and sends it with
     * the checkbox's on/off choice.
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
            // A 00:00 selection is forced to 1 minute here as well.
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
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));
        }
        // For example 2 h 15 min gives 7200 + 900 = 8100 s, and the 30 s preset gives 30.
        countSec = hour * 3600 + min * 60 + sec;
        setTimer(getActivity(), mInfo.getSn(), 0, sixPortOnePortTimerTurnOnCb.isChecked() ? 1 : 0, countSec);
        isOnclick30s = false;
    }

    /**
     * The timestamp sent is local seconds: UTC milliseconds plus the raw zone offset, divided by
     * 1000, plus StaticUtils.getDaylightZeon() times 3600. With a +1 h zone that adds 3600 s.
     */
    public void setTimer(Activity context, String sn, final int plugID, final int switchX, final int delayTime) {
        RequestClient.setTimer(context, sn, plugID, switchX, (int) ((System.currentTimeMillis()
                + TimeZone.getDefault().getRawOffset()) / 1000 + StaticUtils.getDaylightZeon() * 60 * 60), delayTime, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject json) {
                if (JSONParseUtils.isSuccessRequest(context, json) && getActivity() != null) {
                    // A positive delay starts the local countdown; zero means stop, so the
                    // countdown is cancelled and the picker panel is restored.
                    if (delayTime > 0) {
                        // Setting remaining time equal to the delay makes timerStartVisibility
                        // compute zero elapsed seconds and a full tick view.
                        mTimerInfo.setDelayTime(delayTime);
                        mTimerInfo.setSurplusTime(delayTime);
                        timerStartVisibility(sixPortOnePortTimerTurnOnCb.isChecked());
                        myCountDownTimer = new MyCountDownTimer(delayTime * 1000, 1000);
                        myCountDownTimer.start();
                    } else {
                        myCountDownTimer.cancel();
                        timerStopVisibility();
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checkX) {
        // The checkbox label shows whether the timer will turn the plug on or off.
        sixPortOnePortTimerTurnOnCb.setText(getResources().getString(checkX ? R.string.on_lower : R.string.off_lower));
    }


    //队列消息控制时间倒计时
    Runnable updateRun = new Runnable() {

        @Override
        public void run() {

            // Each tick lowers every positive remaining time by one and recomputes h/m/s. For
            // example, 3726 becomes 3725, which is 1 h 2 min 5 s. Zero stays at zero.
            for (int i = 0; i < mTimerList.size(); i++) {
                TimerInfo info = mTimerList.get(i);
                if (info.getSurplusTime() > 0) {
                    info.setSurplusTime(info.getSurplusTime() - 1);
                }
                info.setHour(info.getSurplusTime() / 3600);
                info.setMinutes(info.getSurplusTime() % 3600 / 60);
                info.setSeconds(info.getSurplusTime() % 3600 % 60);
            }
            adapter.setData(mTimerList);
            // Reschedules itself every second until removeCallbacks is called.
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Countdown for the single-port panel; both callbacks do nothing once the fragment is
     * detached.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {                            //计时过程显示
            if (getActivity() == null)
                return;
            // Integer division truncates, for example 59999 ms shows as 59 s.
            cal(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {                                                //计时完毕时触发
            if (getActivity() == null)
                return;
            timerStopVisibility();
        }
    }

    /**
     * 刷新显示倒计时剩余时间
     *
     * @param durationSeconds 倒计时剩余时间 (单位: 秒)
     */
    public void cal(long durationSeconds) {

        // For example 3725 s splits into 1 h, 2 min, 5 s. Hours are not wrapped at 24.
        long seconds = durationSeconds % 60;    //秒数
        long minutes = (durationSeconds / 60) % 60;  //分钟数
        long hours = durationSeconds / 3600; //小时数

        mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hours));
        mTimerMinTv.setText(StaticUtils.stringFormat("%02d", minutes));
        mTimerSecTv.setText(StaticUtils.stringFormat("%02d", seconds));
        // The tick view is fed delay minus elapsed ticks, for example 57 of 60 after three ticks,
        // independent of millisUntilFinished.
        pastSec++;
        int surplusTime = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(surplusTime, mTimerInfo.getDelayTime());
    }

    /**
     * 界面还原到默认
     */
    public void timerStopVisibility() {
        // Clears both counters, shows the pickers, presets and checkbox, and hides the tick view
        // and status text.
        pastSec = 0;
        countSec = 0;
        mTimerStatusStartTv.setVisibility(View.VISIBLE);
        mTimerStatusStopTv.setVisibility(View.INVISIBLE);
        mTimerNumberPickerRl.setVisibility(View.VISIBLE);
        mTimePlugSixPicLl.setVisibility(View.VISIBLE);
        mTimerTickViewRl.setVisibility(View.GONE);
        mTimerKeyLy.setVisibility(View.VISIBLE);
        sixPortOnePortTimerTurnOnCb.setVisibility(View.VISIBLE);
        mTimerStatusTv.setVisibility(View.GONE);
    }

    public void timerStartVisibility(boolean checkx) {
        // Elapsed time is delay minus remaining, for example a delay of 300 with 120 remaining
        // gives 180 elapsed and a tick view of 120/300.
        int time = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        pastSec = time;
        int surplusTime = mTimerInfo.getDelayTime() - pastSec;
        mTickView.setdata(surplusTime, mTimerInfo.getDelayTime());
        mTimerStatusStartTv.setVisibility(View.INVISIBLE);
        mTimerStatusStopTv.setVisibility(View.VISIBLE);
        mTimerNumberPickerRl.setVisibility(View.GONE);
        mTimePlugSixPicLl.setVisibility(View.GONE);
        mTimerTickViewRl.setVisibility(View.VISIBLE);
        mTimerKeyLy.setVisibility(View.GONE);
        sixPortOnePortTimerTurnOnCb.setVisibility(View.GONE);
        mTimerStatusTv.setVisibility(View.VISIBLE);
        // The status text says whether the plug will be turned on or off when the timer ends.
        mTimerStatusTv.setText(checkx ? getResources().getString(R.string.turn_on) : getResources().getString(R.string.turn_off));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the per-second list loop and any running countdown, so neither fires after
        // destruction.
        mHandler.removeCallbacks(updateRun);
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

}
