/*
 * Lets the user pick a countdown for one channel of a device, sends it to the server, and then
 * shows the time left as text and on a circular tick view. onCreate reads the device, the
 * channel's timer and the zero-based channel index from the intent extras. If the timer still has
 * time left, it resumes the countdown; otherwise it shows the pickers. The start button, the
 * presets and the stop button all go through setTimer, whose success callback either starts a new
 * MyCountDownTimer or cancels the running one. Each tick calls cal, and timerStartVisibility and
 * timerStopVisibility switch between the running layout and the picker layout.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.TimerInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.CountDownTimer;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.TickView;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Serves as the scroll listener for both number pickers and as the change listener for the on/off
 * check box, all registered in onCreate.
 */
public class TimerActivity extends BaseActivity implements NumberPicker.OnScrollListener,CompoundButton.OnCheckedChangeListener {

    MyTitleBar titleBar;
    @BindView(R.id.timer_status_tv)
    TextView mTimerStatusTv;

    @BindView(R.id.timer_turn_on_cb)
    CheckBox timerTurnOnCb;
    @BindView(R.id.timer_hour_np)
    NumberPicker mHourNp;
    @BindView(R.id.timer_min_np)
    NumberPicker mMinNp;
    @BindView(R.id.timer_numberPicker_rl)
    RelativeLayout mTimerNumberPickerRl;
    @BindView(R.id.timer_hour)
    TextView mTimerHourTv;
    @BindView(R.id.timer_min)
    TextView mTimerMinTv;
    @BindView(R.id.timer_sec)
    TextView mTimerSecTv;
    @BindView(R.id.timer_tickView_rl)
    RelativeLayout mTimerTickViewRl;
    @BindView(R.id.timer_status_start)
    TextView mTimerStatusStartTv;
    @BindView(R.id.timer_status_stop)
    TextView mTimerStatusStopTv;

    @BindView(R.id.timer_key_ll)
    LinearLayout mTimerKeyLy;
    @BindView(R.id.timer_pic_ll)
    LinearLayout mTimerPicLl;
    @BindView(R.id.timer_tickview)
    TickView mTickView;

    /**
     * Each preset first zeroes both pickers so that only its own value counts, then runs through
     * eventStart like the start button. Thirty seconds cannot be set on a minute picker, so that
     * preset sets isOnclick30s instead, and eventStart reads and clears it. Stop sends a count of
     * zero, which the response handler treats as cancellation. Channels go to the server
     * one-based, as mPosition + 1.
     */
    @OnClick({R.id.timer_status_start, R.id.timer_status_stop, R.id.timer_30s, R.id.timer_1m, R.id.timer_5m, R.id.timer_30m})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timer_status_start://开启定时
                eventStart();
                break;
            case R.id.timer_status_stop://停止定时
                setTimer(this, this.mInfo.getSn(), this.mPosition + 1, 0, 0);
                break;
            case R.id.timer_30s://30s
                emptyNumberPicker();
                isOnclick30s = true;

                eventStart();
                break;
            case R.id.timer_1m://1m
                emptyNumberPicker();
                mMinNp.setValue(1);

                eventStart();
                break;
            case R.id.timer_5m://5m
                emptyNumberPicker();
                mMinNp.setValue(5);

                eventStart();
                break;
            case R.id.timer_30m://30m
                emptyNumberPicker();
                mMinNp.setValue(30);

                eventStart();
                break;
            default:
                break;
        }
    }

    /**
     * Set only by the 30-second preset and only for the next eventStart call, which clears it,
     * including when the click is dropped as a fast double click.
     */
    private boolean isOnclick30s;
    private int hour, min, sec;
    /**
     * Total seconds last requested, as hour * 3600 + min * 60 + sec; reset to zero when the timer
     * stops.
     */
    private int countSec;//设置定时的时间
    /**
     * Seconds elapsed on the current timer: seeded by timerStartVisibility from delay minus
     * surplus, then raised by one on every tick in cal.
     */
    int pastSec;
    private MyCountDownTimer myCountDownTimer;

    /**
     * Filled from the intent extras in onCreate; mPosition indexes the device's per-channel lists
     * such as getPname and getSwitchX.
     */
    DeviceInfo mInfo;
    TimerInfo mTimerInfo = new TimerInfo();
    int mPosition;

    @Override
    protected void inits() {

    }
    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_timer);
    }
    @Override
    protected void setTitleBar() {
        titleBar = (MyTitleBar) findViewById(R.id.timer_titleBar);
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * The extras must carry the device under "esi_Device_Info", the channel's timer under
     * "plugTimer" and the channel index under "position".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        mTimerInfo = (TimerInfo) bundle.getSerializable("plugTimer");
        mPosition = bundle.getInt("position");

        titleBar.setAppTitle(mInfo.getPname().get(mPosition));

        initNumberPicker();

        mHourNp.setOnScrollListener(this);
        mMinNp.setOnScrollListener(this);
        timerTurnOnCb.setOnCheckedChangeListener(this);

        ViewGroup.LayoutParams lp = mTickView.getLayoutParams();
        mTickView.setScale(lp.width, lp.height);

        // A nonzero surplus means the timer is still running, so the labels are restored and
        // counting resumes from the surplus; for example, 90 seconds left becomes 90000 ms with a
        // 1000 ms interval.
        if (mTimerInfo.getSurplusTime() != 0) {
            hour = mTimerInfo.getHour();
            min = mTimerInfo.getMinutes();
            sec = mTimerInfo.getSeconds();
            countSec = mTimerInfo.getDelayTime();
            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));
            timerStartVisibility(mTimerInfo.getSwitchX()==1?true:false);

            myCountDownTimer = new MyCountDownTimer(mTimerInfo.getSurplusTime() * 1000, 1000L);
            myCountDownTimer.start();

        } else {
            // With no timer running, the check box starts opposite to the channel's current state:
            // a channel reading 0 gets the box checked, so the timer will switch it on.
            timerTurnOnCb.setChecked(mInfo.getPowerPlugInfo().getSwitchX().get(mPosition)==0?true:false);
        }
    }
    /**
     * Cancelling here stops ticks from reaching views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=myCountDownTimer){
            myCountDownTimer.cancel();
        }
    }
    /**
     * The back key is routed through onBackPressed and consumed, so it behaves like the title
     * bar's back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Both callbacks skip UI work once the activity is finishing. onTick passes whole seconds
     * left, truncated, to cal, and onFinish restores the picker layout.
     */
    public  class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            if(!TimerActivity.this.isFinishing()){
                long time = millisUntilFinished / 1000;
                cal(time);
            }


        }
        @Override
        public void onFinish() {
            if(!TimerActivity.this.isFinishing()){
                timerStopVisibility();
            }


        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds: 3725 gives sec 5, then 62 minutes gives
     * min 2 and h 1, shown as "01", "02", "05". It then advances pastSec, so the tick view gets
     * delay minus elapsed against the full delay; with a delay of 300, after 10 ticks it gets 290
     * and 300. Progress assumes exactly one call per second.
     */
    public void cal(long data) {
        long sec = data % 60; //总秒数对60求余
        data = data / 60;
        long min = data % 60;
        data = data / 60;
        long h = data;

        mTimerHourTv.setText(StaticUtils.stringFormat("%02d", h));
        mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
        mTimerSecTv.setText(StaticUtils.stringFormat("%02d", sec));

        pastSec += 1;
        int start = mTimerInfo.getDelayTime() - pastSec;
        int end = mTimerInfo.getDelayTime();
        mTickView.setdata(start, end);
    }



    /**
     * 设置定时
     */
    public void setTimer(final Activity context, String sn, final int ch, final int state, final int count) {

        // Current UTC seconds shifted by the default zone's raw offset plus getDaylightZeon hours;
        // a zone one hour ahead adds 3600 seconds. This time is sent along with the request.
        long time = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
        time += StaticUtils.getDaylightZeon() * 60 * 60;

        // The state argument (1 or 0, from the check box) is sent with the count, and a positive
        // count starts the timer while 0 stops it.
        RequestClient.setTimer(context, sn, ch, state, (int) time, count, new RequestCallback<JSONObject>(false,true) {
            @Override
            public void onResponse(JSONObject response) {

                if(JSONParseUtils.isSuccessRequest(context,response)){
                    // On success, delay and surplus are both set to count, so timerStartVisibility
                    // computes pastSec as 0 and the ring starts full before the fresh countdown
                    // begins.
                    if (count > 0) {
                        mTimerInfo.setDelayTime(count);
                        mTimerInfo.setSurplusTime(count);
                        timerStartVisibility(timerTurnOnCb.isChecked());

                        myCountDownTimer = new MyCountDownTimer(count * 1000, 1000L);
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        timerTurnOnCb.setText(isChecked?getString(R.string.on_lower):getString(R.string.off_lower));
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE://滚动完成
            case SCROLL_STATE_FLING://滚动降速，即将停止
            case SCROLL_STATE_TOUCH_SCROLL://用户触屏滚动
                if (mMinNp.getValue() == 0
                        && mHourNp.getValue() == 0
                        ) {
                    mMinNp.setValue(1);
                }
                break;

        }

    }

    /**
     * 初始化NumberPicker
     */
    private void initNumberPicker() {
        //数字格式化
        String[] hours = new String[24];
        // Displayed values are zero-padded labels for hours 0 to 23 and minutes 0 to 59. The
        // minute picker starts at 1, so the default selection is one minute.
        for (int i = 0; i < hours.length; i++) {
            hours[i] = StaticUtils.stringFormat("%02d", i);
        }
        mHourNp.setDisplayedValues(hours);
        mHourNp.setMinValue(0);
        mHourNp.setMaxValue(hours.length - 1);
        mHourNp.setValue(0);

        String[] mins = new String[60];
        for (int i = 0; i < mins.length; i++) {
            mins[i] = StaticUtils.stringFormat("%02d", i);
        }
        mMinNp.setDisplayedValues(mins);
        mMinNp.setMinValue(0);
        mMinNp.setMaxValue(mins.length - 1);
        mMinNp.setValue(1);

    }

    /**
     * 定时开始时圆圈初始化
     */
    public void timerStartVisibility(boolean value) {
        // Derives elapsed time from the stored timer: with delay 300 and surplus 120, pastSec is
        // 180 and the ring gets start 120, end 300. The value argument only chooses the turn-on or
        // turn-off status text.
        pastSec = mTimerInfo.getDelayTime() - mTimerInfo.getSurplusTime();
        int start = mTimerInfo.getDelayTime() - pastSec;
        int end = mTimerInfo.getDelayTime();
        mTickView.setdata(start, end);

        mTimerStatusStartTv.setVisibility(View.GONE);
        mTimerStatusStopTv.setVisibility(View.VISIBLE);

        mTimerNumberPickerRl.setVisibility(View.GONE);
        mTimerPicLl.setVisibility(View.GONE);
        mTimerTickViewRl.setVisibility(View.VISIBLE);
        mTimerKeyLy.setVisibility(View.GONE);
        timerTurnOnCb.setVisibility(View.GONE);

        mTimerStatusTv.setVisibility(View.VISIBLE);
        mTimerStatusTv.setText(value?getResources().getString(R.string.turn_on):getResources().getString(R.string.turn_off));

    }

    /**
     * 定时结束时，圆圈初始化
     */
    public void timerStopVisibility() {
        // Clears both counters so the next timerStartVisibility or cal starts from a clean state.
        // setdata(1, 1) gives the ring equal start and end values.
        pastSec = 0;
        countSec = 0;

        mTimerStatusStartTv.setVisibility(View.VISIBLE);
        mTimerStatusStopTv.setVisibility(View.GONE);

        mTimerNumberPickerRl.setVisibility(View.VISIBLE);
        mTimerPicLl.setVisibility(View.VISIBLE);
        mTimerTickViewRl.setVisibility(View.GONE);
        mTimerKeyLy.setVisibility(View.VISIBLE);
        timerTurnOnCb.setVisibility(View.VISIBLE);

        mTimerStatusTv.setVisibility(View.GONE);

        mTickView.setdata(1, 1);
    }

    /**
     * NumberPicker位置清空
     */
    private void emptyNumberPicker() {

        mHourNp.setValue(0);
        mMinNp.setValue(0);
    }

    /**
     * 选择完,开启定时
     */
    private void eventStart() {

        // A fast double click returns early and also clears the 30-second flag, so a later click
        // is not mistaken for that preset.
        if (StaticUtils.isFastDoubleClick()) {
            isOnclick30s = false;
            return;
        }

        mTimerHourTv.setText("00");
        mTimerMinTv.setText("00");
        mTimerSecTv.setText("00");

        if (isOnclick30s) {
            hour = min = 0;
            sec = 30;
            mTimerSecTv.setText(StaticUtils.stringFormat("%02d", 30));
        } else {
            // If both pickers are zero, one minute is used and shown, matching the scroll
            // listener's rule.
            if (0 == mHourNp.getValue() && 0 == mMinNp.getValue()) {
                mMinNp.setValue(1);
                min = 1;
                sec = 0;
            } else {
                min = mMinNp.getValue();
                sec = 0;
            }

            hour = mHourNp.getValue();
            mTimerHourTv.setText(StaticUtils.stringFormat("%02d", hour));
            mTimerMinTv.setText(StaticUtils.stringFormat("%02d", min));
        }

        // For example, 1 hour 30 minutes gives 5400 seconds, and the 30-second preset gives 30.
        countSec = hour * 3600 + min * 60 + sec;
        setTimer(this, mInfo.getSn(), mPosition + 1, timerTurnOnCb.isChecked() ? 1 : 0, countSec);


        isOnclick30s = false;
    }
}
