/*
 * Edits one timed rule of a melody light and sends it through RequestClient.editMelodyRule in a
 * single request. A new rule starts from the current date and time with the light on, red, and
 * brightness 200. An existing rule copies every value from the "LightSchedule" extra. The pickers,
 * weekday grid, on/off group, colour bar, brightness bar and sound screen each write straight into
 * the fields. The title bar's OK button runs saveRule, which picks weekly or one-shot mode from
 * the date label's visibility and finishes the screen on success.
 */
package com.belrifen.home.activity.melodyLight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.plug.EditPowerPlugWeekAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.ScheduleInfo;
import com.belrifen.home.bean.WeekInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.ColorBar;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 音乐灯作息：日期或星期、时间、开关、颜色、亮度、提示音
 */
public class EditMelodyLightRuleActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack,
        View.OnClickListener {
    private TextView mDateTv;
    private TextView mTimeTv;
    private TextView mSoundTv;
    private View mLightLy;

    private DeviceInfo mDeviceInfo;
    /**
     * Also set to true when editing was requested without a schedule, so saving then creates a new
     * rule.
     */
    private boolean isAdd;
    private int mId;
    private int mSwitch = 1;
    /**
     * mPoint is the colour bar position, stored alongside the RGB it produced so the bar can be
     * restored exactly.
     */
    private int mR = 255, mG, mB, mPoint;
    private int mBr = 200;
    /**
     * Never edited here: a loaded schedule's delay, or 0 for a new rule, is passed back unchanged
     * on save.
     */
    private int mDelay;
    private int mSpk;
    /**
     * One entry per weekday name, 1 for selected and 0 otherwise; any 1 makes the rule weekly.
     */
    private List<Integer> mWeekList = new ArrayList<>();
    /**
     * Year, month counted from 1, and day of the one-shot date.
     */
    private List<Integer> displayDate = new ArrayList<>();
    /**
     * Hour and minute, used in both modes.
     */
    private List<Integer> displayTime = new ArrayList<>();
    private String[] mSounds;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_melody_light_rule);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.melody_rule_titleBar);
        titleBar.initViewsVisible(true, true, true, true, true, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setAppTitle(getString(R.string.edit_rules));
        titleBar.setOnLeftButtonClickListener(view -> defaultFinish());
        titleBar.setOnRightButtonClickListener(view -> saveRule(mContext));
    }

    @Override
    protected void inits() {
        Bundle extras = getIntent().getExtras();
        isAdd = extras.getBoolean("isAdd", false);
        mDeviceInfo = (DeviceInfo) extras.getSerializable("esi_Device_Info");
        ScheduleInfo schedule = (ScheduleInfo) extras.getSerializable("LightSchedule");
        if (!isAdd && schedule != null) {
            mId = schedule.getId();
            mSwitch = schedule.getSwitchX();
            mR = schedule.getR();
            mG = schedule.getG();
            mB = schedule.getB();
            mBr = schedule.getBr();
            mPoint = schedule.getPoint();
            mDelay = schedule.getDelay();
            mSpk = schedule.getSpk();
            mWeekList = schedule.getWeek();
            displayDate = schedule.getDisplayDate();
            displayTime = schedule.getDisplayTime();
        } else {
            isAdd = true;
            Calendar calendar = Calendar.getInstance();
            displayDate.add(calendar.get(Calendar.YEAR));
            // Calendar months count from 0, so 1 is added here and subtracted again wherever a
            // Calendar or picker is set.
            displayDate.add(calendar.get(Calendar.MONTH) + 1);
            displayDate.add(calendar.get(Calendar.DATE));
            displayTime.add(calendar.get(Calendar.HOUR_OF_DAY));
            displayTime.add(calendar.get(Calendar.MINUTE));
        }

        mDateTv = (TextView) findViewById(R.id.melody_rule_date);
        mTimeTv = (TextView) findViewById(R.id.melody_rule_time);
        mSoundTv = (TextView) findViewById(R.id.melody_rule_sound_tv);
        mLightLy = findViewById(R.id.melody_rule_light_ly);
        mDateTv.setOnClickListener(this);
        mTimeTv.setOnClickListener(this);
        findViewById(R.id.melody_rule_sound_rl).setOnClickListener(this);
        // Expects at least three date entries and two time entries; a loaded schedule with shorter
        // lists throws here.
        mDateTv.setText(StaticUtils.stringFormat("%04d/%02d/%02d", displayDate.get(0), displayDate.get(1), displayDate.get(2)));
        mTimeTv.setText(StaticUtils.stringFormat("%02d:%02d", displayTime.get(0), displayTime.get(1)));

        //星期
        String[] weekArray = getResources().getStringArray(R.array.weekArray);
        List<WeekInfo> weekInfoList = new ArrayList<>();
        for (int i = 0; i < weekArray.length; i++) {
            // Pads the list with 0 up to the number of weekday names, e.g. an empty week gets one
            // 0 per day, so set() in onClickEditWeek stays in range.
            if (mWeekList.size() <= i) {
                mWeekList.add(0);
            }
            weekInfoList.add(new WeekInfo(mWeekList.get(i), weekArray[i]));
        }
        RecyclerView weekRv = (RecyclerView) findViewById(R.id.melody_rule_week_rv);
        weekRv.setLayoutManager(new GridLayoutManager(this, 7));
        EditPowerPlugWeekAdapter adapter = new EditPowerPlugWeekAdapter(this, weekInfoList);
        adapter.setCallBackListener(this);
        weekRv.setAdapter(adapter);
        // Applies the week rule once at startup, so an existing weekly schedule opens with its
        // date hidden.
        verdictWeekData();

        //开关
        RadioGroup switchRg = (RadioGroup) findViewById(R.id.melody_rule_switch_rg);
        // 1 means on; any other value selects the off button, and the colour and brightness
        // section shows only while the switch is on.
        switchRg.check(mSwitch == 1 ? R.id.melody_rule_on_rb : R.id.melody_rule_off_rb);
        mLightLy.setVisibility(mSwitch == 1 ? View.VISIBLE : View.GONE);
        switchRg.setOnCheckedChangeListener((group, checkedId) -> {
            mSwitch = checkedId == R.id.melody_rule_on_rb ? 1 : 0;
            mLightLy.setVisibility(mSwitch == 1 ? View.VISIBLE : View.GONE);
        });

        //颜色
        ColorBar colorBar = (ColorBar) findViewById(R.id.melody_rule_color_bar);
        colorBar.setProgress(mPoint, Color.rgb(mR, mG, mB));
        colorBar.setOnColorChangerListener((color, progress) -> {
            mR = Color.red(color);
            mG = Color.green(color);
            mB = Color.blue(color);
            mPoint = progress;
        });

        //亮度
        SeekBar brightSeek = (SeekBar) findViewById(R.id.melody_rule_bright_seek);
        // Brightness is stored as the raw progress, so 0 can be saved.
        brightSeek.setProgress(mBr);
        brightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBr = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //提示音
        mSounds = getResources().getStringArray(R.array.Pre_deposit_sounds);
        showSound();
    }

    private void showSound() {
        // A sound index past the end of the name list shows an empty label instead of failing.
        mSoundTv.setText(mSpk < mSounds.length ? mSounds[mSpk] : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.melody_rule_date:
                PickerViewTime datePv = new PickerViewTime(this, PickerViewTime.Type.YEAR_MONTH_DAY);
                Calendar calendar = Calendar.getInstance();
                // Years are limited to ten before and ten after the current one.
                datePv.setRange(calendar.get(Calendar.YEAR) - 10, calendar.get(Calendar.YEAR) + 10);
                // The picker opens on the stored date, with the month turned back to Calendar's
                // 0-based form.
                datePv.setTime(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
                datePv.setCyclic(true);
                datePv.setCancelable(true);
                datePv.setLable(mContext, true, true, true, false, false);
                datePv.setOnTimeSelectListener(date -> {
                    mDateTv.setText(StaticUtils.dateFormat("yyyy/MM/dd").format(date));
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    displayDate.set(0, c.get(Calendar.YEAR));
                    displayDate.set(1, c.get(Calendar.MONTH) + 1);
                    displayDate.set(2, c.get(Calendar.DATE));
                });
                datePv.show();
                break;
            case R.id.melody_rule_time:
                PickerViewTime timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
                // The time picker is also given the date so it opens on the full stored moment;
                // only hour and minute are read back.
                timePv.setTime(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
                timePv.setCyclic(true);
                timePv.setCancelable(true);
                timePv.setLable(mContext, false, false, false, true, true);
                timePv.setOnTimeSelectListener(date -> {
                    mTimeTv.setText(StaticUtils.dateFormat("HH:mm").format(date));
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    displayTime.set(0, c.get(Calendar.HOUR_OF_DAY));
                    displayTime.set(1, c.get(Calendar.MINUTE));
                });
                timePv.show();
                break;
            case R.id.melody_rule_sound_rl:
                Intent intent = new Intent(mContext, MelodyLightSettingAlertActivity.class);
                intent.putExtra("sn", mDeviceInfo.getSn());
                intent.putExtra("spk", mSpk);
                intent.putExtra("esi_Device_Info", mDeviceInfo);
                // Request code 1 and the "spk" extra are what onActivityResult checks.
                startActivityForResult(intent, 1);
                StaticUtils.enterAnimation(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // A result without "spk" sets the sound to index 0.
            mSpk = data.getIntExtra("spk", 0);
            showSound();
        }
    }

    @Override
    public void onClickEditWeek(int position, int status) {
        // position indexes mWeekList in the same order as the weekday names.
        mWeekList.set(position, status);
        verdictWeekData();
    }

    //有星期时按星期执行，不显示日期
    private void verdictWeekData() {
        // Uses INVISIBLE rather than GONE. saveRule tests for exactly INVISIBLE to choose weekly
        // mode, so the two must change together.
        mDateTv.setVisibility(mWeekList.contains(1) ? View.INVISIBLE : View.VISIBLE);
    }

    private void saveRule(Activity activity) {
        int day = 0;
        int time = 0;
        if (mDateTv.getVisibility() == View.INVISIBLE) {
            // Weekly mode sends only minutes since midnight, e.g. 07:30 gives 7 * 60 + 30 = 450,
            // with day left at 0.
            time = displayTime.get(0) * 60 + displayTime.get(1);
        } else {
            Calendar after = Calendar.getInstance();
            after.set(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
            // A one-shot time equal to or earlier than now is refused with a dialog, and nothing
            // is sent.
            if (!after.after(Calendar.getInstance())) {
                StaticUtils.showCustomDialog(activity, R.string.time_error);
                return;
            }
            // day holds getDstOffsetTime's value for the chosen date and time, with time left at
            // 0.
            day = StaticUtils.getDstOffsetTime(displayDate.get(0), displayDate.get(1), displayDate.get(2), displayTime.get(0), displayTime.get(1), 0);
        }
        //新增时 id 为 小时、分钟 加随机数
        int id = isAdd ? (displayTime.get(0) << 24) | (displayTime.get(1) << 16) | (int) (Math.random() * 99) : mId;
        // The operation argument is 0 for a new rule and 1 for an edit; the weekday list goes out
        // as it is.
        RequestClient.editMelodyRule(activity, mDeviceInfo.isRound(), mDeviceInfo.getLocalIp(), mDeviceInfo.getSn(), isAdd ? 0 : 1, id, 1,
                mR, mG, mB, mBr, mPoint, mSwitch, mDelay, mSpk, day, time, mWeekList, new RequestCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (JSONParseUtils.isSuccessRequest(activity, false, jsonObject)) {
                            defaultFinish();
                        } else if (!activity.isFinishing()) {
                            int code = jsonObject.optInt("code");
                            StaticUtils.showCustomDialog(activity, code == 500 ? R.string.device_off_line : R.string.setting_failure);
                        }
                    }
                });
    }
}
