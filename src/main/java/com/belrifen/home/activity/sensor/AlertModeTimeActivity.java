/*
 * Edits the time window and weekdays of an alarm-mode bean and returns it to the caller. inits
 * reads the bean, splits its two minute counts into hour and minute pairs for the text views and
 * pickers, and copies its week flags onto seven checkboxes. Confirming a picker updates startTime
 * or endTime, and clicking a checkbox refreshes week. eventSave refuses to finish until at least
 * one day is chosen; it then packs both back into the bean and sets RESULT_OK. Cancelling a picker
 * resets it to the last confirmed values.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlertModeTimeActivity extends BaseActivity implements PickerViewTime.OnCancelListener,View.OnClickListener {

    MyTitleBar titleBar;

    private AlarmModeBean mAlarmModeBean;

    private RelativeLayout startLy, endLy;

    private TextView startTv, endTv;

    /**
     * One flag per day, 1 for checked and 0 for not; index i matches weekCb[i].
     */
    private Integer[] week = new Integer[7];

    private PickerViewTime startTimePv, endTimePv;

    /**
     * Hour then minute; both stay 0 when the bean has no time pair.
     */
    private int[] startTime = new int[2];

    private int[] endTime = new int[2];

    private CheckBox[] weekCb = new CheckBox[7];

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_add_new_scene_time);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true,true,true,true,true,true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setAppTitle(getString(R.string.settings));
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    /**
     * Both pickers are reset whichever one was cancelled. Since startTime and endTime change only
     * on confirmation, this restores the last confirmed values.
     */
    @Override
    public void onCancelSelect(boolean isCancel) {
        initTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_scene_start_time_rl:
                startTimePv.show();
                break;
            case R.id.add_new_scene_end_time_rl:
                endTimePv.show();
                break;
            case R.id.add_new_scene_repeat_1:
            case R.id.add_new_scene_repeat_2:
            case R.id.add_new_scene_repeat_3:
            case R.id.add_new_scene_repeat_4:
            case R.id.add_new_scene_repeat_5:
            case R.id.add_new_scene_repeat_6:
            case R.id.add_new_scene_repeat_7:
                eventWeek();
                break;
        }
    }

    /**
     * Only titleBar is bound by ButterKnife; every other view is looked up here.
     */
    private void initViews() {
        startTv = (TextView) findViewById(R.id.add_new_scene_start_time);
        endTv = (TextView) findViewById(R.id.add_new_scene_end_time);
        startLy = (RelativeLayout) findViewById(R.id.add_new_scene_start_time_rl);
        endLy = (RelativeLayout) findViewById(R.id.add_new_scene_end_time_rl);
        // Index 0 holds the repeat_7 box and indices 1 to 6 hold repeat_1 to repeat_6, so the week
        // list positions follow this order.
        weekCb[0] = (CheckBox) findViewById(R.id.add_new_scene_repeat_7);
        weekCb[1] = (CheckBox) findViewById(R.id.add_new_scene_repeat_1);
        weekCb[2] = (CheckBox) findViewById(R.id.add_new_scene_repeat_2);
        weekCb[3] = (CheckBox) findViewById(R.id.add_new_scene_repeat_3);
        weekCb[4] = (CheckBox) findViewById(R.id.add_new_scene_repeat_4);
        weekCb[5] = (CheckBox) findViewById(R.id.add_new_scene_repeat_5);
        weekCb[6] = (CheckBox) findViewById(R.id.add_new_scene_repeat_6);
    }

    /**
     * initTime and the picker setup in inits need the pickers built here, so inits calls this
     * before either.
     */
    private void initEvents() {
        startLy.setOnClickListener(this);
        endLy.setOnClickListener(this);
        for (int i = 0; i < weekCb.length; i++) {
            weekCb[i].setOnClickListener(this);
        }
        startTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        endTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        // Each picker writes into its own array and text view.
        startTimePv.setOnTimeSelectListener(date -> setTime(startTv, startTime, date));
        endTimePv.setOnTimeSelectListener(date -> setTime(endTv, endTime, date));
        startTimePv.setOnCancelListener(this);
        endTimePv.setOnCancelListener(this);
    }

    @Override
    protected void inits() {
        initViews();
        initEvents();
        mAlarmModeBean = getIntent().getParcelableExtra("alert_mode_action");
        // Times are minutes of the day: 510 gives 510 / 60 = 8 and 510 % 60 = 30, shown as 08:30.
        // A list of any size other than 2 leaves both times at 00:00.
        if (mAlarmModeBean.getTime().size() == 2) {
            int startNumber = mAlarmModeBean.getTime().get(0);
            startTime[0] = startNumber / 60;
            startTime[1] = startNumber % 60;
            int endNumber = mAlarmModeBean.getTime().get(1);
            endTime[0] = endNumber / 60;
            endTime[1] = endNumber % 60;
        }
        startTv.setText(StaticUtils.stringFormat("%02d:%02d", startTime[0], startTime[1]));
        endTv.setText(StaticUtils.stringFormat("%02d:%02d", endTime[0], endTime[1]));
        // Entry i of the list goes to week[i] and weekCb[i]; a value of 1 checks the box and any
        // other value leaves it unchecked.
        for (int i = 0; i < mAlarmModeBean.getWeek().size(); i++) {
            week[i] = mAlarmModeBean.getWeek().get(i);
            weekCb[i].setChecked(week[i] == 1);
        }
        initTime();
        startTimePv.setCyclic(true);
        endTimePv.setCyclic(true);
        startTimePv.setCancelable(false);
        endTimePv.setCancelable(false);
        startTimePv.setLable(mContext, false, false, false, true, true);
        endTimePv.setLable(mContext, false, false, false, true, true);
    }

    /**
     * 初始化时间
     */
    private void initTime() {
        startTimePv.setTime(0, 0, 0, startTime[0], startTime[1]);
        endTimePv.setTime(0, 0, 0, endTime[0], endTime[1]);
    }

    /**
     * 将Date 转换为时分的格式显示
     * @param date date
     */
    private void setTime(TextView textView, int[] time, Date date) {
        textView.setText(StaticUtils.dateFormat("HH:mm").format(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour HH shown in the text view.
        time[0] = calendar.get(Calendar.HOUR_OF_DAY);
        time[1] = calendar.get(Calendar.MINUTE);
    }

    /**
     * 根据勾选状态更新星期数据
     */
    private void eventWeek() {
        // All seven flags are rebuilt from the boxes on every click, rather than flipping only the
        // one that was clicked.
        for (int i = 0; i < week.length; i++) {
            week[i] = weekCb[i].isChecked() ? 1 : 0;
        }
    }

    /**
     * 保存
     */
    private void eventSave() {
        // Counts unchecked days. When all seven are 0 a dialog is shown and the screen stays open
        // without a result.
        int isChoise = 0;
        for (int i = 0; i < weekCb.length; i++) {
            if (week[i] == 0) {
                isChoise++;
            }
        }
        if (isChoise == 7) {
            StaticUtils.showCustomDialog(this, R.string.choose_week);
        } else {
            List<Integer> times = new ArrayList<>();
            // Reverses the split in inits, for example 8 * 60 + 30 = 510; the list holds start
            // then end.
            times.add(startTime[0] * 60 + startTime[1]);
            times.add(endTime[0] * 60 + endTime[1]);
            mAlarmModeBean.setTime(times);
            ArrayList<Integer> weeks = new ArrayList<>();
            // Copies the seven flags in checkbox order.
            Collections.addAll(weeks, week);
            mAlarmModeBean.setWeek(weeks);
            // A new intent is used instead of the incoming one, so the result carries only the
            // bean under "alert_mode_action".
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("alert_mode_action", mAlarmModeBean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            defaultFinish();
        }
    }


}
