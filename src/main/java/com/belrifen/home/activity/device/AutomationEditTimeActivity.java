/*
 * Lets the user edit the repeat days and the start and end times of an AutomationBean received
 * under the "automation" extra, then returns the edited bean as the activity result. inits splits
 * each stored time into hour and minute in startTime and endTime, and copies the day flags into
 * week and the seven check boxes. After that, picker selections and check-box clicks update those
 * arrays in place. eventSave runs from the title bar's right button: it rejects a selection with
 * no day; otherwise it packs the arrays back into the bean and finishes with RESULT_OK.
 */
package com.belrifen.home.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AutomationEditTimeActivity extends BaseActivity implements View.OnClickListener, PickerViewTime.OnCancelListener {

    private TextView startTv;
    private TextView endTv;
    private RelativeLayout startLy;
    private RelativeLayout endLy;
    private PickerViewTime startTimePv;
    private PickerViewTime endTimePv;
    private List<Integer> weeks;
    private List<Integer> times;

    /**
     * One 0/1 flag per check box, sharing its index with weekCb: index 0 belongs to the repeat_7
     * box, and indexes 1 to 6 belong to repeat_1 through repeat_6.
     */
    private Integer[] week = new Integer[7];
    /**
     * Holds the start time as {hour, minute}; setTime receives this array by reference and writes
     * a picked time straight into it.
     */
    private int[] startTime = new int[2];
    private int[] endTime = new int[2];

    private CheckBox[] weekCb = new CheckBox[7];
    MyTitleBar titleBar;

    private AutomationBean mAutomationBean;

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
        // The left button leaves without setting a result; only the right button saves anything.
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> eventSave());
    }

    @Override
    protected void inits() {
        // initViews must run before initEvents, which attaches listeners to the views it finds,
        // and both must run before the bean is read, because the day loop and initTime use the
        // check boxes and the pickers.
        initViews();
        initEvents();
        mAutomationBean = getIntent().getParcelableExtra("automation");
        weeks = mAutomationBean.getWeek();
        times = mAutomationBean.getTime();
        // Each stored time is split with /60 and %60, so a stored 450 gives startTime {7, 30},
        // shown as "07:30"; the list needs at least two entries.
        int startTimeSec = times.get(0);
        startTime[0] = startTimeSec / 60;
        startTime[1] = startTimeSec % 60;
        int endTimeSec = times.get(1);
        endTime[0] = endTimeSec / 60;
        endTime[1] = endTimeSec % 60;

        startTv.setText(StaticUtils.stringFormat("%02d:%02d", startTime[0], startTime[1]));
        endTv.setText(StaticUtils.stringFormat("%02d:%02d", endTime[0], endTime[1]));
        // Flags are copied by position, so list entry i drives check box i; a flag of 1 checks the
        // box and any other value leaves it unchecked.
        for (int i = 0; i < weeks.size(); i++) {
            week[i] = weeks.get(i);
            weekCb[i].setChecked(week[i] == 1);
        }
        initTime();

        startTimePv.setLable(mContext, false, false, false, true, true);
        endTimePv.setLable(mContext, false, false, false, true, true);
    }

    @Override
    public void onClick(View v) {
        // Each day box updates its own index in week; the two time rows open their pickers.
        switch (v.getId()) {
            case R.id.add_new_scene_repeat_7:
                eventWeek(0);
                break;
            case R.id.add_new_scene_repeat_1:
                eventWeek(1);
                break;
            case R.id.add_new_scene_repeat_2:
                eventWeek(2);
                break;
            case R.id.add_new_scene_repeat_3:
                eventWeek(3);
                break;
            case R.id.add_new_scene_repeat_4:
                eventWeek(4);
                break;
            case R.id.add_new_scene_repeat_5:
                eventWeek(5);
                break;
            case R.id.add_new_scene_repeat_6:
                eventWeek(6);
                break;
            case R.id.add_new_scene_start_time_rl:
                startTimePv.show();
                break;
            case R.id.add_new_scene_end_time_rl:
                endTimePv.show();
                break;
            default:
                break;
        }
    }

    /**
     * Re-applies the kept startTime and endTime to both pickers, so after a cancel they again show
     * the values stored in the arrays.
     */
    @Override
    public void onCancelSelect(boolean isCancelSelect) {
        initTime();
    }

    private void initViews() {
        startTv = (TextView) findViewById(R.id.add_new_scene_start_time);
        endTv = (TextView) findViewById(R.id.add_new_scene_end_time);
        startLy = (RelativeLayout) findViewById(R.id.add_new_scene_start_time_rl);
        endLy = (RelativeLayout) findViewById(R.id.add_new_scene_end_time_rl);
        weekCb[0] = (CheckBox) findViewById(R.id.add_new_scene_repeat_7);
        weekCb[1] = (CheckBox) findViewById(R.id.add_new_scene_repeat_1);
        weekCb[2] = (CheckBox) findViewById(R.id.add_new_scene_repeat_2);
        weekCb[3] = (CheckBox) findViewById(R.id.add_new_scene_repeat_3);
        weekCb[4] = (CheckBox) findViewById(R.id.add_new_scene_repeat_4);
        weekCb[5] = (CheckBox) findViewById(R.id.add_new_scene_repeat_5);
        weekCb[6] = (CheckBox) findViewById(R.id.add_new_scene_repeat_6);
    }

    private void initEvents() {
        startLy.setOnClickListener(this);
        endLy.setOnClickListener(this);
        for (int i = 0; i < weekCb.length; i++) {
            weekCb[i].setOnClickListener(this);
        }
        startTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        endTimePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);

        startTimePv.setOnTimeSelectListener(date -> setTime(startTv, startTime, date));
        endTimePv.setOnTimeSelectListener(date -> setTime(endTv, endTime, date));

        startTimePv.setOnCancelListener(this);
        endTimePv.setOnCancelListener(this);
    }

    private void eventWeek(int i) {
        // This runs from onClick after the CheckBox has already toggled itself, so isChecked
        // returns the new state.
        week[i] = weekCb[i].isChecked() ? 1 : 0;
    }

    /**
     * The parameters shadow the fields, so the caller chooses which label and which array to
     * update; a pick of 22:05 writes {22, 5}, since HOUR_OF_DAY runs from 0 to 23.
     */
    private void setTime(TextView startTv, int[] startTime, Date date) {
        startTv.setText(StaticUtils.dateFormat("HH:mm").format(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        startTime[0] = calendar.get(Calendar.HOUR_OF_DAY);
        startTime[1] = calendar.get(Calendar.MINUTE);
    }

    private void initTime() {
        // Only the hour and minute come from the arrays; the three leading arguments are always
        // zero here.
        startTimePv.setTime(0, 0, 0, startTime[0], startTime[1]);
        endTimePv.setTime(0, 0, 0, endTime[0], endTime[1]);
    }

    private void eventSave() {
        // sum counts the days set to 0; the dialog appears, and the activity stays open, only when
        // all seven are 0.
        int sum = 0;
        for (Integer aWeek : week) {
            if (aWeek == 0) {
                sum++;
            }
        }
        if (sum == 7) {
            StaticUtils.showCustomDialog(this, R.string.choose_week);
        } else {
            List<Integer> tList = new ArrayList<>();
            // Times are converted back into the same unit they were read in: {7, 30} becomes 450,
            // and {22, 0} becomes 1320.
            tList.add(startTime[0] * 60 + startTime[1]);
            tList.add(endTime[0] * 60 + endTime[1]);
            mAutomationBean.setTime(tList);

            ArrayList<Integer> mList = new ArrayList<>();
            // The week list is rebuilt from the array in index order, matching the order it was
            // read in.
            Collections.addAll(mList, week);
            mAutomationBean.setWeek(mList);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The bean is returned under the same "automation" key it arrived with.
            bundle.putParcelable("automation", mAutomationBean);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            defaultFinish();
        }
    }
}
