/*
 * Lets the user set a countdown after which a Wi-Fi light is switched on or off, and shows that
 * countdown as it runs. On setup and whenever the fragment is shown again, it asks the server for
 * the light's current timer. If time is left, it restores the ticking display; otherwise it shows
 * the hour/minute pickers. Starting or stopping sends the chosen delay and on/off choice to the
 * server, and only a successful response changes the screen. The server callbacks, the local
 * MyCountDownTimer and cal share mTimerInfo, pastSec and the hour/minute/second fields, which
 * together drive the digit labels and the tick ring.
 */
package com.belrifen.home.fragment.colorlight;

import android.app.Activity;
import android.util.Log;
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
import com.belrifen.home.bean.TimerInfo;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.fragment.base.BaseFragment;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.CountDownTimer;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.TickView;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks, picker scrolls and checkbox changes, so initEvents must register this
 * fragment with every control before any of them respond.
 */
public class ColorLightTimerFragment extends BaseFragment implements View.OnClickListener, NumberPicker.OnScrollListener,CompoundButton.OnCheckedChangeListener {
    TextView mLightTimerStatusTv;
    CheckBox mLightTimerTurnOnCb;
    LinearLayout mTimerLightPicLl;
    LinearLayout mLightTimerTimeLy;
    NumberPicker mLightTimerHourNp;
    NumberPicker mLightTimerMinNp;
    RelativeLayout mLightTimerNumberPickerRl;
    TickView mLightTimerTickview;
    TextView mLightTimerHour;
    TextView mLightTimerMin;
    TextView mLightTimerSec;
    RelativeLayout mLightTimerTickViewRl;
    TextView mLightTimer30s;
    TextView mLightTimer30stv;
    TextView mLightTimer1m;
    TextView mLightTimer1mTv;
    TextView mLightTimer5m;
    TextView mLightTimer5mTv;
    TextView mLightTimer30m;
    TextView mLightTimer30mTv;
    TextView mLightTimerStatusStart;
    TextView mLightTimerStatusStop;
    LinearLayout mLightTimerLy;
    LinearLayout mLightTimerKeyLy;
    private int delay;
    /**
     * Parts of the duration last chosen or restored from the server, shown as two-digit labels.
     */
    private int hour;
    private int min;
    private int sec;
    /**
     * Total delay in seconds, built as hour*3600 + min*60 + sec.
     */
    private int countSec;
    /**
     * Set only by the 30-second preset, because the minute picker cannot show 30 seconds.
     * eventStart clears it on every path so the next start uses the pickers again.
     */
    private boolean isOnclick30s;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Seconds already counted down. cal adds one per tick, and the tick ring shows delayTime minus
     * this value.
     */
    private int pastSec;
    private WifiLightInfo mWifiLightInfo;
    private boolean isStartButton;
    private TimerInfo mTimerInfo;

    private boolean mcheck=false;
    /**
     * The on/off action chosen for the end of the timer (true means on). It is sent as switchX 1
     * or 0 and flipped by onCheckedChanged.
     */
    private boolean mcheckswitch=false;

    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.colorlight_timer_fragment, container, false);
    }

    @Override
    protected void inits() {

        // Every server request uses this light's serial number, so the argument must be present
        // before inits runs.
        mWifiLightInfo = (WifiLightInfo) getArguments().getSerializable("wifiLightInfo");

        ViewGroup.LayoutParams layoutParams = mLightTimerTickview.getLayoutParams();
        mLightTimerTickview.setScale(layoutParams.width, layoutParams.height);

        // Pickers are set up before the query so that an idle timer shows the default 00:01, and
        // listeners are added last.
        initNumberPicker();
        getTime();
        initEvents();
    }

    /**
     * Hiding stops the local countdown. Showing again queries the server, so the display resumes
     * from the server's remaining time and does not rely on ticks missed while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (myCountDownTimer != null)
                myCountDownTimer.cancel();
        } else
            getTime();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so onTick and onFinish no longer touch this fragment's views.
        super.onDestroy();
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
    }

    @Override
    protected void setTitleBar() {
    }

    /**
     * 初始化计时器参数
     */
    private void getTime() {
        // Queries timer type 0, the same type setTimer sends. Only the first returned timer is
        // used, and an empty list leaves the screen as it is.
        RequestClient.QueryTimer(mContext, mWifiLightInfo.getSn(), 0, new RequestCallback<JSONObject>(true, true) {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(mContext, response)) {
                    List<TimerInfo> timerInfoList = JSONParseUtils.parsePlugTimerData(response);
                    if(timerInfoList.size()>0){
                        // The response can arrive after the activity has gone, so views are not
                        // touched then.
                        if(getActivity()==null||getActivity().isFinishing())
                            return;
                        mTimerInfo=timerInfoList.get(0);
                        initTick(mTimerInfo);
                    }
                }
            }
        });
    }

    /**
     * 初始化计时器
     */
    private void initTick(TimerInfo mTimerInfo) {
        // Zero remaining time means no timer is running, so the picker screen is shown.
        if(mTimerInfo.getSurplusTime()==0){
            timerStopVisibility();
            mLightTimerTurnOnCb.setChecked(mcheckswitch);

        }else {
            hour = mTimerInfo.getHour();
            min = mTimerInfo.getMinutes();
            sec = mTimerInfo.getSeconds();
            countSec = mTimerInfo.getDelayTime();
            mLightTimerHour.setText(StaticUtils.stringFormat("%02d", hour));//显示时
            mLightTimerMin.setText(StaticUtils.stringFormat("%02d", min));//显示分
            mLightTimerSec.setText(StaticUtils.stringFormat("%02d", sec));//显示秒
            timerStartVisibility(mTimerInfo.getSwitchX() == 1);
            // Runs for the remaining seconds in 1-second steps, e.g. 120 seconds left gives 120000
            // ms.
            myCountDownTimer = new MyCountDownTimer(mTimerInfo.getSurplusTime() * 1000, 1000);
            myCountDownTimer.start();
        }
    }

    /**
     * @param isTurnOnLight 开启/关闭灯
     */
    public void timerStartVisibility(boolean isTurnOnLight) {
        // Elapsed time is delay minus what is left, e.g. delay 300 and surplus 120 give pastSec
        // 180. The ring then starts at 120 of 300.
        pastSec = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        int remaining = mTimerInfo.getDelayTime() - pastSec;
        mLightTimerTickview.setdata(remaining, mTimerInfo.getDelayTime());

        mLightTimerNumberPickerRl.setVisibility(View.GONE);//计数器滚轮隐藏
        mTimerLightPicLl.setVisibility(View.GONE);
        mLightTimerTickViewRl.setVisibility(View.VISIBLE);
        mLightTimerStatusStart.setVisibility(View.GONE);
        mLightTimerStatusStop.setVisibility(View.VISIBLE);
        mLightTimerTurnOnCb.setVisibility(View.GONE);
        mLightTimerKeyLy.setVisibility(View.GONE);
        mLightTimerStatusTv.setVisibility(View.VISIBLE);
        mLightTimerStatusTv.setText(isTurnOnLight ? getResources().getString(R.string.turn_on) : getResources().getString(R.string.turn_off));
    }

    /**
     * 定时器初始距离
     */
    public void timerStopVisibility() {
        // Resets the counters so a later start counts from zero.
        pastSec = 0;
        countSec = 0;
        mLightTimerTickViewRl.setVisibility(View.GONE);
        mLightTimerNumberPickerRl.setVisibility(View.VISIBLE);//计数器滚轮显示

        mTimerLightPicLl.setVisibility(View.VISIBLE);
        mLightTimerStatusStart.setVisibility(View.VISIBLE);
        mLightTimerStatusStop.setVisibility(View.GONE);
        mLightTimerTurnOnCb.setVisibility(View.VISIBLE);
        mLightTimerKeyLy.setVisibility(View.VISIBLE);
        mLightTimerStatusTv.setVisibility(View.GONE);
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        mLightTimer30s.setOnClickListener(this);
        mLightTimer1m.setOnClickListener(this);
        mLightTimer5m.setOnClickListener(this);
        mLightTimer30m.setOnClickListener(this);
        mLightTimerHourNp.setOnScrollListener(this);
        mLightTimerMinNp.setOnScrollListener(this);
        mLightTimerStatusStart.setOnClickListener(this);
        mLightTimerStatusStop.setOnClickListener(this);
        mLightTimerTurnOnCb.setOnCheckedChangeListener(this);
    }

    /**
     * Clears both pickers so a preset sets only the minute it needs.
     */
    private void emptyNumberPicker() {
        mLightTimerHourNp.setValue(0);
        mLightTimerMinNp.setValue(0);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.light_timer_30s://30s
                emptyNumberPicker();
                isOnclick30s = true;
                eventStart();
                break;
            case R.id.light_timer_1m://1分钟
                emptyNumberPicker();
                mLightTimerMinNp.setValue(1);
                eventStart();
                break;
            case R.id.light_timer_5m://5分钟
                emptyNumberPicker();
                mLightTimerMinNp.setValue(5);
                eventStart();
                break;
            case R.id.light_timer_30m://30分钟
                emptyNumberPicker();
                mLightTimerMinNp.setValue(30);
                eventStart();
                break;
            case R.id.light_timer_status_start://开始
                eventStart();
                break;
            case R.id.light_timer_status_stop://停止
                // Stopping sends a delay of 0. setTimer's response then restores the picker screen
                // and cancels the countdown.
                setTimer(mContext, mWifiLightInfo.getSn(), 0, 0, 0);
                break;
        }
    }

    /**
     * 开始事件
     */
    private void eventStart() {
        // A rapid second tap is ignored. The 30-second flag is also cleared so a later tap does
        // not inherit it.
        if (StaticUtils.isFastDoubleClick()) {
            isOnclick30s = false;
            return;
        }

        mLightTimerHour.setText("00");//显示时
        mLightTimerMin.setText("00");//显示分
        mLightTimerSec.setText("00");//显示秒
        if (!isOnclick30s) {
            // A 00:00 choice becomes one minute, so the delay is never zero from the pickers.
            if (mLightTimerHourNp.getValue() == 0 && mLightTimerMinNp.getValue() == 0) {
                mLightTimerMinNp.setValue(1);
                min=1;
            } else {
                min = mLightTimerMinNp.getValue();
            }
            hour = mLightTimerHourNp.getValue();
            sec = 0;
            mLightTimerHour.setText(StaticUtils.stringFormat("%02d", hour));
            mLightTimerMin.setText(StaticUtils.stringFormat("%02d", min));
        } else {
            hour = 0;
            min = 0;
            sec = 30;
            mLightTimerSec.setText(StaticUtils.stringFormat("%02d", 30));
        }
        // For example, 1 hour 30 minutes gives 5400 seconds, and the 30-second preset gives 30.
        countSec = hour * 3600 + min * 60 + sec;


        int ii=mcheckswitch==false?0:1;
        setTimer(getActivity(), mWifiLightInfo.getSn(), 0, ii, countSec);
        isOnclick30s = false;
    }


    /**
     * 设置定时器
     */
    public void setTimer(final Activity context, String sn, int timerType, int switchX, int delayTime) {
        // The timestamp is the current epoch seconds moved by the default time zone's raw offset
        // plus StaticUtils.getDaylightZeon() hours. For example, a +8 hour zone adds 28800
        // seconds.
        RequestClient.setTimer(context, sn, timerType, switchX, (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 + StaticUtils.getDaylightZeon() * 60 * 60), delayTime, new RequestCallback<JSONObject>(true, true) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, response) && getActivity() != null) {
                    // A positive delay starts the display. Delay and surplus are set equal so
                    // timerStartVisibility computes pastSec as 0, and a TimerInfo is created when
                    // no query has filled one in.
                    if(delayTime>0) {
                        if (mTimerInfo == null)
                            mTimerInfo = new TimerInfo();
                        mTimerInfo.setDelayTime(delayTime);
                        mTimerInfo.setSurplusTime(delayTime);
                        timerStartVisibility(mcheckswitch);
                        myCountDownTimer = new MyCountDownTimer(delayTime * 1000, 1000);
                        myCountDownTimer.start();
                    }else{
                        timerStopVisibility();
                        myCountDownTimer.cancel();
                    }
                }
            }
        });
    }

    /**
     * 解决时分都为0问题
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // All three scroll states share one branch, so the zero check runs on every scroll state
        // change.
        switch (scrollState) {
            case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
            case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
            case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                Log.e("ccc","mLightTimerMinNp.getValue(): "+mLightTimerMinNp.getValue());
                Log.e("ccc","mLightTimerHourNp.getValue(): "+mLightTimerHourNp.getValue());

                // Pushes the minute wheel to 1 when both wheels reach 0, keeping the pickers from
                // showing a zero duration.
                if (mLightTimerMinNp.getValue() == 0 && mLightTimerHourNp.getValue() == 0) {
                    mLightTimerMinNp.setValue(1);
                }


                break;
        }
    }

    /**
     * 自定义倒计时器类
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can outlive the fragment's attachment, so updates stop once there is no
            // activity.
            if(getActivity()==null) return;
            // Passes whole seconds left, which cal splits into hours, minutes and seconds.
            cal(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            if(getActivity()==null) return;
            // At the end the screen goes back to the pickers. No request is sent, since the server
            // runs the same countdown.
            timerStopVisibility();

        }
    }

    /**
     * 计算时分秒
     *
     * @param second 剩余秒数
     */
    public void cal(long second) {
        // Splits seconds by 60 twice, e.g. 3725 gives 5 seconds, then 62 minutes gives 2 minutes
        // and 1 hour, shown as 01:02:05.
        long sec_tmp = second % 60;
        second /= 60;
        long min = second % 60;
        second /= 60;
        long hour = second;
        mLightTimerHour.setText(StaticUtils.stringFormat("%02d", hour));//显示时
        mLightTimerMin.setText(StaticUtils.stringFormat("%02d", min));//显示分
        mLightTimerSec.setText(StaticUtils.stringFormat("%02d", sec_tmp));//显示秒
        // The ring advances by tick count, not by millisUntilFinished, so it relies on pastSec
        // having been set by timerStartVisibility or timerStopVisibility first.
        pastSec++;
        int remaining = mTimerInfo.getDelayTime() - pastSec;
        mLightTimerTickview.setdata(remaining, mTimerInfo.getDelayTime());
    }


    /**
     * Flips mcheckswitch on each change without reading isChecked, so the flag stays right only if
     * every change reaches here. The label is updated only while the fragment is attached.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isAdded()) {
            if(mcheckswitch==false){
                mcheckswitch=true;
                mLightTimerTurnOnCb.setText(getResources().getString(R.string.on));
            }else{
                mcheckswitch=false;
                mLightTimerTurnOnCb.setText(getResources().getString(R.string.off));
            }
        }
    }

    private void initNumberPicker() {
        // Hour labels 00 to 23 match values 0 to 23 one-to-one.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format("%02d", i);
        }
        mLightTimerHourNp.setDisplayedValues(hours);
        mLightTimerHourNp.setMinValue(0);
        mLightTimerHourNp.setMaxValue(23);
        mLightTimerHourNp.setValue(0);

        // Blocks focus on the inner edit field so values change only by scrolling.
        mLightTimerHourNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format("%02d", i);
        }
        mLightTimerMinNp.setDisplayedValues(minutes);
        mLightTimerMinNp.setMinValue(0);
        mLightTimerMinNp.setMaxValue(59);
        // Starts at one minute so the first screen never shows 00:00.
        mLightTimerMinNp.setValue(1);

        mLightTimerMinNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }
}
