/*
 * Lets the user turn a siren alert for one sensor on or off, pick its mode and its light and sound
 * levels, and return the edited alarm-mode bean to the caller. inits reads the bean and the sensor
 * from the intent. It then finds the entry whose id matches the sensor, or creates a default one,
 * and mirrors that entry's mode, brightness and volume onto the radio buttons. The mode group and
 * the level buttons update the mode, lightData and soundData fields. eventSave writes those fields
 * back into the entry, or drops the entry when the toggle is off, then sets the result and leaves.
 */
package com.belrifen.home.activity.sensor;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.toggleButton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class AlertModeStrobeSirenSettingActivity extends BaseActivity {

    MyTitleBar titleBar;

    ToggleButton mEnableTb;

    RadioButton mModeOneRb,mModeTwoRb,mModeThreeRb;

    RadioGroup mModeRg;

    RadioButton mLightLowRb,mLightMiddleRb,mLightHighRb;

    RelativeLayout mLightRl;

    RadioButton mSoundLowRb,mSoundMiddleRb,mSoundHighRb;

    RelativeLayout mSoundRl;

    LinearLayout mSetLy;

    private AlarmModeBean mAlarmModeBean;

    /**
     * Entry for this sensor. Once inits has run it is always an element of alarmBeanList, either
     * found there or added by initBean, so edits made to it in eventSave show up in the list that
     * is returned.
     */
    private AlarmModeBean.AlarmBean mAlarmBean;

    /**
     * Mode code: 3 maps to the first radio button, 2 to the second, and any other value to the
     * third; mode 1 hides the sound row and mode 2 hides the light row, so only mode 3 shows both.
     */
    private int mode;

    /* 音量数据 */
    private int soundData;

    /* 亮度数据 */
    private int lightData;

    /**
     * Taken from the bean; initBean replaces it with a new list when it is null or empty.
     */
    private List<AlarmModeBean.AlarmBean> alarmBeanList;

    private SensorDetailsInfo mInfo;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_strobe_siren_setting_activtiy);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true,true,true,true,true,true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setRightIcon(R.drawable.devices_setting_select);
        titleBar.setRightTitle(getString(R.string.ok));
        titleBar.setOnLeftButtonClickListener(v -> onBackPressed());
        titleBar.setOnRightButtonClickListener(v -> eventSave());
    }

    @Override
    protected void inits() {
        mAlarmModeBean = getIntent().getParcelableExtra("alert_mode_action");
        mInfo = (SensorDetailsInfo) getIntent().getSerializableExtra("sensor_action");
        titleBar.setAppTitle(StaticUtils.getSensorName(mContext,mInfo.getFirstTowID(),mInfo.getName(),mInfo.getState()));
        boolean isFindAlarm = false;
        alarmBeanList = mAlarmModeBean.getAlarmBeen();
        if (alarmBeanList != null && alarmBeanList.size() != 0) {
            for (AlarmModeBean.AlarmBean alarmBean:alarmBeanList){
                if (alarmBean.getId().equals(mInfo.getId())){
                    isFindAlarm = true;
                    this.mAlarmBean = alarmBean;
                    mEnableTb.setToggle(true);
                    mSetLy.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        if (!isFindAlarm){
            initBean();
        }
        mode = mAlarmBean.getMode();
        soundData = mAlarmBean.getVol();
        lightData = mAlarmBean.getBr();
        // Levels above 3 are cut to 3 because each row has only three buttons; for example, a
        // stored volume of 5 is shown and held as 3.
        if (soundData > 3) soundData = 3;
        if (lightData > 3) lightData = 3;
        // Example: mode 2 checks mModeTwoRb, while mode 1 or any unknown value checks
        // mModeThreeRb.
        mModeRg.check((mode == 3 ? mModeOneRb : (mode == 2 ? mModeTwoRb:mModeThreeRb)).getId());
        setRb(lightData,soundData);
        // The group listener is attached only after the initial check, so checking the stored mode
        // does not fire it; the rows are therefore shown or hidden here directly.
        mSoundRl.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        mLightRl.setVisibility(mode == 2 ? View.GONE: View.VISIBLE);
        mModeRg.setOnCheckedChangeListener((group, checkedId) -> {
            mode = mModeOneRb.getId() == checkedId ? 3 : (mModeTwoRb.getId() == checkedId ? 2 : 1);
            mSoundRl.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
            mLightRl.setVisibility(mode == 2 ? View.GONE: View.VISIBLE);
        });
        // The toggle only shows or hides the settings; whether the entry is kept or removed is
        // decided in eventSave.
        mEnableTb.setOnToggleChanged(on -> mSetLy.setVisibility(on ? View.VISIBLE:View.GONE));
    }

    /**
     * Builds a default entry with the toggle off and adds it to the list, so eventSave has an
     * entry to write into if the user turns the toggle on.
     */
    private void initBean(){
        mEnableTb.setToggle(false);
        mSetLy.setVisibility(View.GONE);
        mAlarmBean = new AlarmModeBean.AlarmBean();
        mAlarmBean.setMode(1); // the mode the screen ticks for a new siren (strobe only)
        mAlarmBean.setBr(3); // and the levels it ticks (high)
        mAlarmBean.setVol(3);
        if (alarmBeanList == null || alarmBeanList.size() == 0) {
            alarmBeanList = new ArrayList<>();
        }
        alarmBeanList.add(mAlarmBean);
    }

    /**
     * Each level button's tag is parsed as an int and passed on; a tag that is not an integer
     * string makes parseInt throw NumberFormatException.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.strobe_light_low_rb:
            case R.id.strobe_light_middle_rb:
            case R.id.strobe_light_high_rb:
                setLightChecked(Integer.parseInt(v.getTag().toString()));
                break;
            case R.id.strobe_sound_low_rb:
            case R.id.strobe_sound_middle_rb:
            case R.id.strobe_sound_high_rb:
                setSoundChecked(Integer.parseInt(v.getTag().toString()));
                break;
        }
    }


    /**
     * In both rows, any value other than 1 or 2 checks the high button.
     */
    private void setRb(int lightData,int soundData){
         if (lightData == 1){
             mLightLowRb.setChecked(true);
        } else if (lightData == 2) {
            mLightMiddleRb.setChecked(true);
        } else {
            mLightHighRb.setChecked(true);
        }
        if (soundData == 1){
            mSoundLowRb.setChecked(true);
        } else if (soundData == 2) {
            mSoundMiddleRb.setChecked(true);
        } else {
            mSoundHighRb.setChecked(true);
        }
    }

    /**
     * 设置声音按钮是否被选中
     * 数值从1-3 分别对应 低中高
     * @param checkedNumber 声音等级
     */
    public void setSoundChecked(int checkedNumber){
        this.soundData = checkedNumber;
        // All three buttons are set, so for 1 to 3 exactly one ends checked and for any other
        // value none is.
        mSoundLowRb.setChecked(checkedNumber == 1);
        mSoundMiddleRb.setChecked(checkedNumber == 2);
        mSoundHighRb.setChecked(checkedNumber == 3);
    }

    /**
     * 设置亮度按钮是否被选中
     * 数值从1-3 分别对应 低中高
     * @param checkedNumber 亮度等级
     */
    public void setLightChecked(int checkedNumber){
        this.lightData = checkedNumber;
        mLightLowRb.setChecked(checkedNumber == 1);
        mLightMiddleRb.setChecked(checkedNumber == 2);
        mLightHighRb.setChecked(checkedNumber == 3);
    }

    /**
     * Both branches put the bean back under "alert_mode_action" on the incoming intent and return
     * RESULT_OK; setResult comes before onBackPressed so the caller receives it.
     */
    private void eventSave() {
        if (mEnableTb.getToggleOn()) {
            mAlarmBean.setId(mInfo.getId());
            mAlarmBean.setMode(mode);
            mAlarmBean.setVol(soundData);
            mAlarmBean.setBr(lightData);
            mAlarmModeBean.setAlarmBeen(alarmBeanList);
            Intent intent = getIntent();
            intent.putExtra("alert_mode_action",mAlarmModeBean);
            setResult(RESULT_OK,intent);
            onBackPressed();
        } else {
            // With the toggle off, this sensor's entry is removed from the list, so the returned
            // bean holds no entry for it and the mode and levels chosen on screen are not kept.
            alarmBeanList.remove(mAlarmBean);
            mAlarmBean.setId(mInfo.getId());
            mAlarmModeBean.setAlarmBeen(alarmBeanList);
            Intent intent = getIntent();
            intent.putExtra("alert_mode_action",mAlarmModeBean);
            setResult(RESULT_OK,intent);
            onBackPressed();
        }
    }

}
