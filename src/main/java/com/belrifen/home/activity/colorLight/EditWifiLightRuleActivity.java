/*
 * Creates or edits one scheduled rule for a light: whether it turns the light on or off, its
 * colour or effect, colour temperature, brightness and fade length, and either a one-off date and
 * time or a set of weekly repeat days. inits reads the device and the mode from the intent extras.
 * It then either fills a new rule bean with defaults taken from the device's current state
 * (initadddata) or loads a passed rule into the widgets (initchangedata), and only after that
 * attaches the listeners. From then on each widget handler writes straight into mRulebean, and the
 * pickers update displayDate and displayTime. On save those lists become either a
 * minutes-since-midnight time or a date stamp, depending on whether the date row is visible, and
 * the bean is sent with RequestClient.editWifiRule; the theme chooser round-trips the bean through
 * startActivityForResult to change the colour or effect.
 */
package com.belrifen.home.activity.colorLight;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.WifiLightInfo;
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

/**
 * editrules
 */
public class EditWifiLightRuleActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PickerViewTime.OnCancelListener {
    @BindView(R.id.tv_center_title)
    TextView mTvCenterTitle;

    @BindView(R.id.iv_right_complete)
    ImageView mIvRightComplete;
    @BindView(R.id.iv_left_back)
    ImageView mIvlLeftGoBack;

    @BindView(R.id.light_color_rl)
    RelativeLayout mLightColorRl;

    /**
     * Swatch whose background shows the rule's colour, gray when the rule switches the light off,
     * or a fixed drawable for effects 1 to 4.
     */
    @BindView(R.id.light_caise_tv)
    TextView mlightCaiseTv;

    @BindView(R.id.light_colortemp_rl)
    RelativeLayout mLightColortempRl;

    @BindView(R.id.light_br_rl)
    RelativeLayout mLightBrRl;

    @BindView(R.id.light_temperature_num_tv)
    TextView mLightTemperatureNumTv;

    @BindView(R.id.light_temp_seek)
    SeekBar mLightTempSeek;

    @BindView(R.id.light_brightening_num_tv)
    TextView mLightBrighteningNumTv;
    @BindView(R.id.light_brightening_finish_num_tv)
    TextView mLightBrighteningFinishNumTv;

    @BindView(R.id.light_brightening_tv)
    TextView mLightBrighteningTv;

    @BindView(R.id.light_brightening_finish_tv)
    TextView mLightBrighteningFinishTv;

    /**
     * Fade length in minutes; the rule stores it in seconds.
     */
    @BindView(R.id.light_brightening_seek)
    SeekBar mLightBrighteningSeek;

    @BindView(R.id.light_brightness_seek)
    SeekBar mLightBrightnessSeek;

    @BindView(R.id.light_save_tv)
    TextView mLightSaveTv;

    /**
     * Its visibility decides the rule type: visible means a one-off rule on a date, gone means a
     * weekly repeat. eventweek toggles it and setWifiLightSchedule reads it.
     */
    @BindView(R.id.light_edit_rules_date)
    TextView mLightEditRulesDate;

    @BindView(R.id.light_edit_rules_time)
    TextView mLightEditRulesTime;

    /**
     * The repeat-day boxes map to week list indexes Sunday 0, Monday 1 through Saturday 6.
     */
    @BindView(R.id.edit_rules_repeat_mon)
    CheckBox mEditRulesRepeatMon;

    @BindView(R.id.edit_rules_repeat_tue)
    CheckBox mEditRulesRepeatTue;

    @BindView(R.id.edit_rules_repeat_wed)
    CheckBox mEditRulesRepeatWed;

    @BindView(R.id.edit_rules_repeat_thu)
    CheckBox mEditRulesRepeatThu;

    @BindView(R.id.edit_rules_repeat_fri)
    CheckBox mEditRulesRepeatFri;

    @BindView(R.id.edit_rules_repeat_sat)
    CheckBox mEditRulesRepeatSat;

    @BindView(R.id.edit_rules_repeat_sun)
    CheckBox mEditRulesRepeatSun;
    @BindView(R.id.light_edit_power_cb)
    CheckBox mLightEditPowerCb;

    /**
     * The rule being edited; every handler writes into it, and it is what gets sent on save.
     */
    private wifilightScheduleInfo.DataBeanM.RuleBean mRulebean;
    /**
     * Selectable colour temperatures in kelvin; the temperature seek bar picks one entry per ten
     * steps of progress.
     */
    int[] colorTempDisplayValue = {
            2700, 3000, 3300, 3600,
            4000, 4500, 5000, 5500,
            6000, 6500};
    /**
     * the temperature num
     */
    private int mTempNum;
    /**
     * Fade length in minutes last read from the fade seek bar; setMin adds it to the start time.
     */
    private int mBrightNum;


    /**
     * The pickers are rebuilt on every tap of the date or time row and dropped on cancel.
     */
    private PickerViewTime datePv;
    private PickerViewTime timePv;
    /**
     * Rule start as [year, month 1-12, day] and [hour, minute], taken from the bean;
     * setWifiLightSchedule builds the saved day or time from them.
     */
    private List<Integer> displayDate;
    private List<Integer> displayTime;
    private String[] mNoRepeatStringSplit;
    private String mRepeatdateString;
    private WifiLightInfo mWifiInfo;
    /**
     * Rule returned by the theme chooser; only its colour, brightness and effect are copied into
     * mRulebean.
     */
    private wifilightScheduleInfo.DataBeanM.RuleBean mGuizebean;
    /**
     * True when creating a new rule; it is also sent as request type 0, against 1 for an edit.
     */
    private boolean mIsadd;
    private wifilightScheduleInfo.DataBeanM.RuleBean mNewRuleBean;
    /**
     * Seven zero flags, one per weekday, used as the week list of a new rule.
     */
    private List<Integer> mLlist;
    /**
     * These mirror the repeat checkboxes so that eventweek can tell when none is checked.
     */
    private boolean mTuechecked;
    private boolean mWedchecked;
    private boolean mThuchecked;
    private boolean mFrichecked;
    private boolean mSatchecked;
    private boolean mSunchecked;
    private boolean mMonchecked;
    /**
     * True when the serial number resolves to DeviceType.SMART_BULB.
     */
    private boolean mIscaise;

    @Override
    protected void getLayout() {
        setContentView(R.layout.edit_wifirule_activity);

    }

    @Override
    protected void setTitleBar() {
        mTvCenterTitle.setText(R.string.edit_rules);
        mIvRightComplete.setVisibility(View.GONE);
        // Back closes the screen without sending anything.
        mIvlLeftGoBack.setOnClickListener(view -> defaultFinish());
    }

    @Override
    protected void inits() {
        // Expects the extras isscheduleadd and WifiInfo, plus WifiLightSchedule when editing.
        Bundle bundle = getIntent().getExtras();
        mIsadd = bundle.getBoolean("isscheduleadd");
        mWifiInfo = (WifiLightInfo) getIntent().getExtras().getSerializable("WifiInfo");

        int deviceType = DeviceUtil.Companion.getDeviceType(mWifiInfo.getSn());
        mIscaise = deviceType == DeviceType.SMART_BULB;
        // Must be built before initadddata, which assigns it as the new rule's week list.
        mLlist = new ArrayList<>();
        mLlist.add(0, 0);
        mLlist.add(1, 0);
        mLlist.add(2, 0);
        mLlist.add(3, 0);
        mLlist.add(4, 0);
        mLlist.add(5, 0);
        mLlist.add(6, 0);
        if (mIscaise) {
            mLightColorRl.setVisibility(View.VISIBLE);
            mLightColortempRl.setVisibility(View.GONE);
            mLightBrRl.setVisibility(View.GONE);
        } else {
            mLightColorRl.setVisibility(View.VISIBLE);
            mLightColortempRl.setVisibility(View.GONE);
            mLightBrRl.setVisibility(View.GONE);
        }

        if (mIsadd) {
            mRulebean = new wifilightScheduleInfo.DataBeanM.RuleBean();
            initadddata();

        } else {
            mRulebean = (wifilightScheduleInfo.DataBeanM.RuleBean) getIntent().getExtras().getSerializable("WifiLightSchedule");
            initchangedata();
        }

        // Listeners are attached only after the initial values are set, so the setChecked and
        // setProgress calls above do not run the handlers and change the bean.
        initListener();
    }

    /**
     * Fills a new rule with defaults: it starts at the current date and time, switches the light
     * off, has no fade and no repeat days, and copies colour, brightness and location from the
     * device's current state.
     */
    private void initadddata() {
        Calendar nowcalendar = Calendar.getInstance();
        displayDate = mRulebean.getDisplayDate();
        displayTime = mRulebean.getDisplayTime();

        // The month is stored 1 to 12, one more than Calendar's 0-based month.
        displayDate.add(0, nowcalendar.get(Calendar.YEAR));
        displayDate.add(1, nowcalendar.get(Calendar.MONTH) + 1);
        displayDate.add(2, nowcalendar.get(Calendar.DAY_OF_MONTH));
        displayTime.add(0, nowcalendar.get(Calendar.HOUR_OF_DAY));
        displayTime.add(1, nowcalendar.get(Calendar.MINUTE));

        String dateformat = StaticUtils.stringFormat("%04d/%02d/%02d", displayDate.get(0), displayDate.get(1), displayDate.get(2));
        mLightEditRulesDate.setText(dateformat);
        // Hour 7 and minute 5 format as 07:05.
        String timeformat = StaticUtils.stringFormat("%02d:%02d", displayTime.get(0), displayTime.get(1));
        mLightEditPowerCb.setChecked(false);
        mLightBrighteningTv.setText(R.string.light_bright_time_colon);
        mLightBrighteningFinishTv.setText(R.string.light_dark_complete_time);
        mLightEditRulesTime.setText(timeformat);
        // Because the new rule starts switched off, the colour row does not open the theme chooser
        // until power is checked.
        isOnOff = false;

        int color = mWifiInfo.getData().getColor();
        if (mIscaise) {
            changetoCorner(getResources().getColor(R.color.gray_round));
        } else {
            changetoCorner(getResources().getColor(R.color.gray_round));
        }

        // The device's current colour value is shown as the temperature label.
        mLightTemperatureNumTv.setText("" + mWifiInfo.getData().getColor());

        // If the device colour equals a listed temperature, the seek bar is placed at that index
        // times ten; otherwise it stays where it is.
        for (int i = 0; i < colorTempDisplayValue.length; i++) {
            if (mWifiInfo.getData().getColor() == colorTempDisplayValue[i]) {
                mLightTempSeek.setProgress(i * 10);
            }
        }
        // Brightness 1 is shown as progress 0, the reverse of the brightness listener, which
        // stores progress 0 as 1.
        if (mWifiInfo.getData().getBr() == 1) {
            mLightBrightnessSeek.setProgress(0);
        } else {
            mLightBrightnessSeek.setProgress(mWifiInfo.getData().getBr());
        }

        mLightBrighteningNumTv.setText("0");
        mLightBrighteningSeek.setProgress(0);
        // With no fade, the finish time equals the start time.
        mLightBrighteningFinishNumTv.setText(timeformat);
        mEditRulesRepeatMon.setChecked(false);
        mEditRulesRepeatTue.setChecked(false);
        mEditRulesRepeatWed.setChecked(false);
        mEditRulesRepeatThu.setChecked(false);
        mEditRulesRepeatFri.setChecked(false);
        mEditRulesRepeatSat.setChecked(false);
        mEditRulesRepeatSun.setChecked(false);

        // id: hour in the top byte, minute in the next, plus a random low part
        int idcode = displayTime.get(0) << 24 | displayTime.get(1) << 16 | (int) (Math.random() * 99.0);
        // At 07:30 the shifted part is 119406592 and the random part adds 0 to 98.
        mRulebean.setId(idcode);
        mRulebean.setColor(mWifiInfo.getData().getColor());//set default with home num
        mRulebean.setEn(1);
        mRulebean.setSwitchX(0);        //default is false
        mRulebean.setBr(mWifiInfo.getData().getBr());
        mRulebean.setTime(0);
        long time = System.currentTimeMillis()*1000;
        int timeStamp = ( (int)time);
        mRulebean.setDay(timeStamp);

        mRulebean.setFade(0);//default is 0

        mRulebean.setWeek(mLlist);
        // The location is copied from the device's data into the rule.
        wifilightScheduleInfo.DataBeanM.RuleBean.DataBean dataBean = new wifilightScheduleInfo.DataBeanM.RuleBean.DataBean();
        dataBean.setLongX(mWifiInfo.getData().getData().getLongX());
        dataBean.setLat(mWifiInfo.getData().getData().getLat());
        mRulebean.setData(dataBean);
    }

    /**
     * Shows a rounded swatch in the given colour behind the colour label.
     */
    private void changetoCorner(int color) {
        GradientDrawable drawable = StaticUtils.changeToCorner(color, getApplicationContext());
        mlightCaiseTv.setBackgroundDrawable(drawable);
    }


    /**
     * Loads an existing rule into the widgets. A nonzero switchX means the rule turns the light
     * on, which selects the brightening labels and enables the colour row.
     */
    private void initchangedata() {
        mLightEditPowerCb.setChecked(mRulebean.getSwitchX() == 0 ? false : true);
        mLightEditPowerCb.setText(mRulebean.getSwitchX() == 0 ? R.string.off : R.string.on);

        if (mRulebean.getSwitchX() == 0) {
            mLightBrighteningTv.setText(R.string.light_bright_time_colon);
            mLightBrighteningFinishTv.setText(R.string.light_dark_complete_time);
        } else {
            mLightBrighteningTv.setText(R.string.light_bright_time);
            mLightBrighteningFinishTv.setText(R.string.light_bright_complete_time);
        }
        isOnOff = mRulebean.getSwitchX() == 0 ? false : true;

        displayDate = mRulebean.getDisplayDate();
        displayTime = mRulebean.getDisplayTime();
        // Day 0 marks a repeating rule: the date row is hidden and time holds minutes since
        // midnight, so 450 shows as 07:30.
        if (mRulebean.getDay() == 0) {
            mLightEditRulesDate.setVisibility(View.GONE);
            int i = mRulebean.getTime();
            //set time longth is min
            int hours = i / 60;
            int minutes = i % 60;
            String format = StaticUtils.stringFormat("%02d:%02d", hours, minutes);
            mLightEditRulesTime.setText(format);
        } else {
            // One-off rule: the date and time are shown from the bean's display lists.
            mLightEditRulesDate.setVisibility(View.VISIBLE);
            String format = StaticUtils.stringFormat("%04d/%02d/%02d", displayDate.get(0), displayDate.get(1), displayDate.get(2));
            mLightEditRulesDate.setText(format);
            String time = StaticUtils.stringFormat("%02d:%02d", displayTime.get(0), displayTime.get(1));
            mLightEditRulesTime.setText(time);
        }
        mLightTemperatureNumTv.setText("" + mRulebean.getColor());
        for (int i = 0; i < colorTempDisplayValue.length; i++) {
            if (mRulebean.getColor() == colorTempDisplayValue[i]) {
                mLightTempSeek.setProgress(i * 10);
            }
        }
        // 6500 is placed at the far right, progress 100, which the temperature listener maps back
        // to 6500.
        if (mRulebean.getColor() == 6500) {
            mLightTempSeek.setProgress(100);
        }
        // Fade is stored in seconds and shown in minutes, so 600 shows as 10.
        mLightBrighteningNumTv.setText("" + mRulebean.getFade() / 60);

        // The finish time is the start plus the fade in minutes, wrapped to one day: 23:50 with a
        // 1200-second fade gives 1430 + 20 = 1450 minutes, hour 24 % 24 = 0 and minute 10, so
        // 00:10.
        if (mRulebean.getDay() == 0) {
            List<Integer> displayTime = mRulebean.getDisplayTime();
            int time = (displayTime.get(0) * 60 + displayTime.get(1)) + mRulebean.getFade() / 60;
            int hours = time / 60 % 24;
            int minutes = time % 60;
            String format = String.format("%02d:%02d", hours, minutes);
            mLightBrighteningFinishNumTv.setText(format);
        } else {
            List<Integer> displayTime = mRulebean.getDisplayTime();
            int time = (displayTime.get(0) * 60 + displayTime.get(1)) + mRulebean.getFade() / 60;
            int hours = time / 60 % 24;
            int minutes = time % 60;
            String format = String.format("%02d:%02d", hours, minutes);
            mLightBrighteningFinishNumTv.setText(format);
        }
        // fade * 30 / 1800 equals fade / 60, so the seek position is the fade in minutes.
        mLightBrighteningSeek.setProgress(mRulebean.getFade() * 30 / (1800));

        if (mRulebean.getBr() == 1) {
            mLightBrightnessSeek.setProgress(0);
        } else {
            mLightBrightnessSeek.setProgress(mRulebean.getBr());
        }
        // Effect 0 is a plain colour, shown only when the rule switches on. Effects 1 to 4 each
        // get a fixed background drawable, and other values leave the swatch unchanged.
        if (mRulebean.getEffect() == 0) {
            if (isOnOff) {
                changetoCorner(togetLocaluseColor(mRulebean.getColor()));
            } else {
                changetoCorner(getResources().getColor(R.color.gray_round));
            }
        } else if (mRulebean.getEffect() == 1) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.daylight_bg));
        } else if (mRulebean.getEffect() == 2) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.color_cycle_bg));
        } else if (mRulebean.getEffect() == 3) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.candle_bg));
        } else if (mRulebean.getEffect() == 4) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.strobe_bg));
        }

        // Week index 0 is Sunday through 6 for Saturday. The day flags are assigned in the same
        // step so that later eventweek calls start from the loaded state.
        mEditRulesRepeatSun.setChecked(mSunchecked = mRulebean.getWeek().get(0) == 0 ? false : true);
        mEditRulesRepeatMon.setChecked(mMonchecked = mRulebean.getWeek().get(1) == 0 ? false : true);
        mEditRulesRepeatTue.setChecked(mTuechecked = mRulebean.getWeek().get(2) == 0 ? false : true);
        mEditRulesRepeatWed.setChecked(mWedchecked = mRulebean.getWeek().get(3) == 0 ? false : true);
        mEditRulesRepeatThu.setChecked(mThuchecked = mRulebean.getWeek().get(4) == 0 ? false : true);
        mEditRulesRepeatFri.setChecked(mFrichecked = mRulebean.getWeek().get(5) == 0 ? false : true);
        mEditRulesRepeatSat.setChecked(mSatchecked = mRulebean.getWeek().get(6) == 0 ? false : true);


    }


    /**
     * Wires every widget to handlers that write directly into mRulebean.
     */
    private void initListener() {

        mLightEditPowerCb.setOnCheckedChangeListener(this);
        mEditRulesRepeatMon.setOnCheckedChangeListener(this);
        mEditRulesRepeatTue.setOnCheckedChangeListener(this);
        mEditRulesRepeatWed.setOnCheckedChangeListener(this);
        mEditRulesRepeatThu.setOnCheckedChangeListener(this);
        mEditRulesRepeatFri.setOnCheckedChangeListener(this);
        mEditRulesRepeatSat.setOnCheckedChangeListener(this);
        mEditRulesRepeatSun.setOnCheckedChangeListener(this);

        mLightBrightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress 0 is stored as brightness 1, so the saved value runs from 1 to the
                // bar's maximum.
                if (progress == 0) {
                    mRulebean.setBr(1);
                } else {
                    mRulebean.setBr(progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mLightTempSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 19 selects 2700, and each later block of ten moves one step: 45
                // gives index 3, which is 3600, and 100 gives index 9, which is 6500.
                if (progress / 10 == 0) {
                    mTempNum = colorTempDisplayValue[0];
                } else {
                    mTempNum = colorTempDisplayValue[progress / 10 - 1];
                }
                mLightTemperatureNumTv.setText("" + mTempNum);
                if (mIsadd) {
                    mRulebean.setColor(mTempNum);
                } else {
                    mRulebean.setColor(mTempNum);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mLightBrighteningSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is the fade in minutes; the bean stores seconds, so 15 becomes 900.
                mBrightNum = progress;
                mLightBrighteningNumTv.setText("" + mBrightNum);
                // A new rule has no stored day or time yet, so setMin computes the finish from the
                // picked start; an existing rule uses its saved day or time in isRepead.
                if (mIsadd) {
                    mRulebean.setFade(progress * 60);
                    setMin();
                } else {
                    mRulebean.setFade(progress * 60);
                    isRepead(mBrightNum);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Save, the date and time rows, and the colour row are all handled in onClick.
        mLightSaveTv.setOnClickListener(this);
        mLightEditRulesDate.setOnClickListener(this);
        mLightEditRulesTime.setOnClickListener(this);
        mLightColorRl.setOnClickListener(this);
    }

    /**
     * 添加的时候，稍微有点难，因为第一次设备肯定时关的，所以设置灯光亮的时间的时候出现逻辑混乱的状态
     */
    private void setMin() {

        // The finish label is the start in minutes plus the fade in minutes, wrapped once past
        // midnight: 23:50 plus 20 gives 1450, minus 1440 is 10, so 00:10; a sum of exactly 1440
        // shows 00:00.
        int timeRement = (displayTime.get(0) * 60 + displayTime.get(1)) + mBrightNum;
        if (timeRement >= 24 * 60) {
            timeRement = timeRement - 24 * 60;
            int hours = timeRement / 60;
            int minutes = timeRement % 60;
            mLightBrighteningFinishNumTv.setText(StaticUtils.stringFormat("%02d:%02d", hours, minutes));
        } else {
            int hours = timeRement / 60;
            int minutes = timeRement % 60;
            mLightBrighteningFinishNumTv.setText(StaticUtils.stringFormat("%02d:%02d", hours, minutes));
        }


    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The power box sets switchX; each day box writes 1 or 0 into its week slot, updates its
        // flag and refreshes the date row.
        int id = compoundButton.getId();
        switch (id) {
            case R.id.light_edit_power_cb:
                setChecked(b);
                break;
            case R.id.edit_rules_repeat_mon:
                mRulebean.getWeek().set(1, b ? 1 : 0);
                mMonchecked = b;
                eventweek(b);
                break;
            case R.id.edit_rules_repeat_tue:
                mRulebean.getWeek().set(2, b ? 1 : 0);
                mTuechecked =b;
                eventweek(b);
                break;
            case R.id.edit_rules_repeat_wed:
                mRulebean.getWeek().set(3, b ? 1 : 0);
                mWedchecked = b;
                eventweek(b);
                break;
            case R.id.edit_rules_repeat_thu:
                mRulebean.getWeek().set(4, b ? 1 : 0);
                mThuchecked = b;
                eventweek(b);
                break;
            case R.id.edit_rules_repeat_fri:
                mRulebean.getWeek().set(5, b ? 1 : 0);
                mFrichecked = b;
                eventweek(b);
                break;
            case R.id.edit_rules_repeat_sat:
                mRulebean.getWeek().set(6, b ? 1 : 0);
                mSatchecked = b;
                eventweek(b);
                break;
            case R.id.edit_rules_repeat_sun:
                mRulebean.getWeek().set(0, b ? 1 : 0);
                mSunchecked = b;
                eventweek(b);
                break;
        }
    }
    private void eventweek(boolean b) {
        // The date row shows only when no repeat day is checked, which makes the rule a one-off;
        // any checked day hides it and makes the rule weekly.
        if (!mMonchecked&&!mTuechecked&&!mWedchecked&&!mThuchecked&&!mFrichecked &&!mSatchecked&&!mSunchecked) {
            mLightEditRulesDate.setVisibility(View.VISIBLE);
        } else {
            mLightEditRulesDate.setVisibility(View.GONE);
        }
    }

    /**
     * True while the rule switches the light on; it gates the theme chooser and decides whether
     * the swatch shows the colour or gray.
     */
    private boolean isOnOff = false;

    private void setChecked(boolean boo) {
        // 1 means the rule turns the light on and 0 off; the swatch switches between the rule
        // colour and gray, and the fade labels change to match.
        mRulebean.setSwitchX(boo ? 1 : 0);
        mLightEditPowerCb.setText(getText(boo ? R.string.on_lower : R.string.off_lower));
        if (boo) {
            isOnOff = true;
            changetoCorner(togetLocaluseColor(mRulebean.getColor()));
            mLightBrighteningTv.setText(R.string.light_bright_time);
            mLightBrighteningFinishTv.setText(R.string.light_bright_complete_time);
        } else {
            isOnOff = false;
            changetoCorner(getResources().getColor(R.color.gray_round));
            mLightBrighteningTv.setText(R.string.light_bright_time_colon);
            mLightBrighteningFinishTv.setText(R.string.light_dark_complete_time);

        }

    }

    private void isRepead(int num) {
        // Repeating rule: the time in minutes plus the fade minutes is turned into seconds and
        // wrapped once at 86400. Time 1430 with 20 gives 87000, minus 86400 is 600, so 00:10;
        // exactly 86400 shows 00:00.
        if (mRulebean.getDay() == 0) {
            int timeRement = (mRulebean.getTime() + num) * 60;
            if (timeRement > 24 * 60 * 60) {
                timeRement = timeRement - 24 * 60 * 60;
                int hours = timeRement / 3600;
                int minutes = timeRement % 3600 / 60;
                mLightBrighteningFinishNumTv.setText(StaticUtils.stringFormat("%02d:%02d", hours, minutes));
            } else if (timeRement == 24 * 60 * 60) {
                mLightBrighteningFinishNumTv.setText("00:00");
            } else if (timeRement < 24 * 60 * 60) {
                int hours = timeRement / 3600;
                int minutes = timeRement % 3600 / 60;
                mLightBrighteningFinishNumTv.setText(StaticUtils.stringFormat("%02d:%02d", hours, minutes));
            }
        } else {
            // One-off rule: the fade in seconds is added to the day stamp, and characters 11-12
            // and 14-15 of the string from getRealTime are used as hour and minute.
            int macbriGTime = mRulebean.getDay() + num * 60;
            String realTime = StaticUtils.getRealTime(macbriGTime);
            String time = realTime.substring(11, 13) + ":" + realTime.substring(14, 16);
            mLightBrighteningFinishNumTv.setText(time);
        }
    }

    @Override
    public void onClick(View view) {
        // A new picker is built on each tap so that it opens at the bean's current date and time.
        switch (view.getId()) {
            case R.id.light_edit_rules_date:
                initDatePickerView();
                datePv.show();
                break;
            case R.id.light_edit_rules_time:
                initPickerView();
                timePv.show();
                break;
            case R.id.light_save_tv:
                setWifiLightSchedule();
                break;
            case R.id.light_color_rl:
                // The theme chooser opens only while the rule switches on. It receives the serial
                // number, the mode and the current rule, and its answer arrives in
                // onActivityResult under request code 0x1aff.
                if (isOnOff) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("sn", mWifiInfo.getSn());
                    bundle.putBoolean("isAdd", mIsadd);
                    bundle.putSerializable("guizebean", mRulebean);
                    intent.putExtras(bundle);
                    intent.setClass(mContext, ChooseThemeActivity.class);
                    startActivityForResult(intent, 0x1aff);
                    StaticUtils.enterAnimation(mContext);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 0x1b0a from the chooser is applied; any other result leaves the rule
        // unchanged.
        if (0x1aff == requestCode && resultCode == 0x1b0a) {
            mGuizebean = (wifilightScheduleInfo.DataBeanM.RuleBean) data.getSerializableExtra("guizebean");
            mRulebean.setColor(mGuizebean.getColor());
            mRulebean.setBr(mGuizebean.getBr());
            if (mGuizebean.getEffect() == 0) {
                // For a plain colour, a top byte of 1 marks a colour that togetLocaluseColor makes
                // opaque for display, a top byte of 0 is used as is, and other values leave the
                // swatch untouched.
                int bit = mRulebean.getColor() >> 24;
                if (bit == 1) {
                    changetoCorner(togetLocaluseColor(mGuizebean.getColor()));
                } else if (bit == 0) {
                    changetoCorner(mGuizebean.getColor());
                }
                mRulebean.setEffect(0);
            } else {
                setanotherPic(mGuizebean);
            }
        }
    }

    /**
     * Shows the drawable for effects 1 to 4 and copies the effect into the rule; other values
     * change nothing.
     */
    private void setanotherPic(wifilightScheduleInfo.DataBeanM.RuleBean guizebean) {
        if (guizebean.getEffect() == 1) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.daylight_bg));
            mRulebean.setEffect(1);
        } else if (guizebean.getEffect() == 2) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.color_cycle_bg));
            mRulebean.setEffect(2);
        } else if (guizebean.getEffect() == 3) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.candle_bg));
            mRulebean.setEffect(3);
        } else if (guizebean.getEffect() == 4) {
            mlightCaiseTv.setBackground(getResources().getDrawable(R.drawable.strobe_bg));
            mRulebean.setEffect(4);
        }
    }

    /**
     * set the rule
     */
    private void setWifiLightSchedule() {
        // A one-off rule whose picked date and time is not after now is rejected with a dialog,
        // and nothing is sent.
        Calendar nowCalendar = Calendar.getInstance();
        Calendar selectCalendar = Calendar.getInstance();
        // Calendar months start at 0, hence the minus one.
        selectCalendar.set(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
        if (mLightEditRulesDate.isShown()) {
            if (!selectCalendar.after(nowCalendar)) {
                StaticUtils.showCustomDialog(mContext, R.string.time_error);
                return;
            }
        }

        // A hidden date row means a weekly rule: day is cleared and time becomes minutes since
        // midnight, so 07:30 is 450. Otherwise time is cleared and day comes from
        // StaticUtils.getDstOffsetTime for the picked date and time.
        if (mLightEditRulesDate.getVisibility() == View.GONE) {
            mRulebean.setDay(0);
            int timeRement = displayTime.get(0) * 60 + displayTime.get(1);
            mRulebean.setTime(timeRement);
        } else {
            mRulebean.setTime(0);
            int dstOffsetTime = StaticUtils.getDstOffsetTime(displayDate.get(0), displayDate.get(1), displayDate.get(2), displayTime.get(0), displayTime.get(1), 0);
            mRulebean.setDay(dstOffsetTime);
        }

        // The request type is 0 for adding and 1 for editing.
        int adaddtype = mIsadd ? 0 : 1;

        String sn = mWifiInfo.getSn();
        RequestClient.editWifiRule(mContext, 1, mRulebean, sn, adaddtype, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) throws JSONException {
                // On success the screen closes. Otherwise code 500 shows the device-offline
                // message and any other failure a generic one; both are skipped if the screen is
                // already finishing.
                if (JSONParseUtils.isSuccessRequest(mContext, true, object)) {
                    defaultFinish();
                } else {
                    int code = object.optInt("code");
                    if (!mContext.isFinishing()) {
                        if (500 == code) {
                            StaticUtils.showCustomDialog(mContext, R.string.device_off_line);
                        } else {
                            StaticUtils.showCustomDialog(mContext, R.string.setting_failure);
                        }
                    }
                }
            }
        });
    }

    /**
     * Choose the specified time
     */
    private void initDatePickerView() {
        // The date picker spans ten years either side of the current year and opens at the rule's
        // date, with the month passed 0-based.
        datePv = new PickerViewTime(this, PickerViewTime.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        datePv.setRange(calendar.get(Calendar.YEAR) - 10, calendar.get(Calendar.YEAR) + 10);
        datePv.setTime(mRulebean.getDisplayDate().get(0), mRulebean.getDisplayDate().get(1) - 1, mRulebean.getDisplayDate().get(2), mRulebean.getDisplayTime().get(0), mRulebean.getDisplayTime().get(1));
        datePv.setCyclic(true);
        datePv.setCancelable(true);
        datePv.setLable(mContext, true, true, true, false, false);
        datePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // Only displayDate changes here; the finish label shows a time of day, so it is
                // not recomputed.
                String format = StaticUtils.dateFormat("yyyy/MM/dd").format(date);
                mLightEditRulesDate.setText(format);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);
                displayDate.set(0, calendar1.get(Calendar.YEAR));
                displayDate.set(1, calendar1.get(Calendar.MONTH) + 1);
                displayDate.set(2, calendar1.get(Calendar.DAY_OF_MONTH));
            }
        });
        datePv.setOnCancelListener(this);
    }

    /**
     * Selected right time
     */
    private void initPickerView() {
        TimeZone tz = TimeZone.getDefault();
        int i = (int) (tz.getRawOffset() / 1000 / 3600);

        // The time picker shows hours and minutes only; after a pick, the finish label is
        // recomputed with setMin.
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        if (mIsadd) {
            timePv.setTime(mRulebean.getDisplayDate().get(0), mRulebean.getDisplayDate().get(1) - 1, mRulebean.getDisplayDate().get(2), mRulebean.getDisplayTime().get(0), mRulebean.getDisplayTime().get(1));
        } else {
            timePv.setTime(mRulebean.getDisplayDate().get(0), mRulebean.getDisplayDate().get(1) - 1, mRulebean.getDisplayDate().get(2), mRulebean.getDisplayTime().get(0), mRulebean.getDisplayTime().get(1));
        }

        timePv.setCyclic(true);
        timePv.setCancelable(true);
        timePv.setLable(mContext, false, false, false, true, true);
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                String format = StaticUtils.dateFormat("HH:mm").format(date);
                mLightEditRulesTime.setText(format);

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);
                displayTime.set(0, calendar1.get(Calendar.HOUR_OF_DAY));
                displayTime.set(1, calendar1.get(Calendar.MINUTE));
                setMin();
            }
        });
        timePv.setOnCancelListener(this);
    }

    @Override
    public void onCancelSelect(boolean isCancel) {
        // Dropping both pickers lets the next tap build new ones.
        datePv = null;
        timePv = null;
    }

    /**
     * 网络的
     *
     * @param color
     * @return
     */
    private int togetsendnetColor(int color) {
        // Packs the RGB of a colour under a top byte of 1, so opaque orange 0xFFFF8000 becomes
        // 0x01FF8000.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int effect = 1;
        int s_color = effect << 24 | red << 16 | green << 8 | blue;
        return s_color;
    }

    /**
     * the color use local
     *
     * @param color
     * @return
     */
    private int togetLocaluseColor(int color) {
        // Reverses that packing for display: a top byte of 1 becomes alpha 255, so 0x01FF8000
        // shows as 0xFFFF8000; other values are returned as they are.
        int i = color >> 24;
        int changeColor = 255;
        if (i == 1) {
            return Color.argb(changeColor, Color.red(color), Color.green(color), Color.blue(color));
        }
        return color;
    }

}
