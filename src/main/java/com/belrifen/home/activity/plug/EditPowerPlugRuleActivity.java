/*
 * Creates a new on/off timer rule for a power plug, or edits an existing one. inits takes date,
 * time, port and week lists from a ScheduleInfo, either one picked by the "position" extra or a
 * blank one, and fills them with defaults when adding. It builds a seven-day selector and,
 * depending on device type, either a per-port list or a single on/off radio group. Pickers, taps
 * and adapter callbacks write into those lists. The confirm button calls setPowerPlugSchedule,
 * which builds a repeating or one-off time plus a rule id, sends them, and closes the screen on
 * success.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.plug.EditPowerPlugWeekAdapter;
import com.belrifen.home.adapter.plug.EditSixPowerPlugPortAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.EditRuleInfo;
import com.belrifen.home.bean.ScheduleInfo;
import com.belrifen.home.bean.WeekInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EditPowerPlugRuleActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack, EditSixPowerPlugPortAdapter.EditSixPowerAdapterCallBack, PickerViewTime.OnCancelListener {

    @BindView(R.id.edit_rules_date)
    TextView editRulesDate;
    @BindView(R.id.week_recycler_view)
    RecyclerView weekRecyclerView;
    @BindView(R.id.six_port_recycler_view)
    RecyclerView sixPortRecyclerView;
    @BindView(R.id.edit_rules_time)
    TextView editRulesTime;
    @BindView(R.id.edit_rules_one_port_on_rb)
    RadioButton editRulesOnePortOnRb;
    @BindView(R.id.edit_rules_one_port_off_rb)
    RadioButton editRulesOnePortOffRb;
    @BindView(R.id.edit_rules_one_port_rg)
    RadioGroup editRulesOnePortRg;

    private DeviceInfo mDeviceInfo;
    private ScheduleInfo schedule;
    /**
     * Holds [year, month 1-12, day].
     */
    private List<Integer> displayDate;//显示时间
    /**
     * One flag per weekArray entry; 1 marks a repeat day.
     */
    private List<Integer> mWeekList;
    /**
     * Holds [hour, minute].
     */
    private List<Integer> displayTime;
    /**
     * One action code per port: the radio buttons write 1 for on and 0 for off, and new multi-port
     * rows default to 2.
     */
    private List<Integer> mPortList;
    /**
     * Both pickers are rebuilt on each tap and set to null on cancel; onKeyDown checks them for
     * null.
     */
    private PickerViewTime datePv;
    private PickerViewTime timePv;
    private boolean isAdd = false;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_edit_power_plug_rule);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBal = (MyTitleBar) findViewById(R.id.edit_rule_titleBar);
        titleBal.initViewsVisible(true, true, true, true, true, true);
        titleBal.setLeftIcon(R.drawable.selector_back);
        titleBal.setRightTitle(getString(R.string.ok));
        titleBal.setAppTitle(getString(R.string.edit_rules));
        titleBal.setOnLeftButtonClickListener(ClickView -> {
            // Leaving by the back icon discards edits without sending anything.
            finish();
            StaticUtils.exitAnimation(mContext);
        });
        titleBal.setOnRightButtonClickListener(ClickView -> {
            setPowerPlugSchedule(mContext, mDeviceInfo.getSn(),schedule, isAdd);
        });
    }

    @Override
    protected void inits() {
        Bundle extras = getIntent().getExtras();
        isAdd = extras.getBoolean("isAdd", false);
        mDeviceInfo = (DeviceInfo) extras.getSerializable("esi_Device_Info");
        // A missing device is replaced by an empty DeviceInfo so later getter calls have an object
        // to work on.
        if (null == mDeviceInfo) mDeviceInfo = new DeviceInfo();

        //如果不是新增规则
        if (!isAdd) {
            int position = extras.getInt("position");
            List<ScheduleInfo> list = mDeviceInfo.getPowerPlugInfo().getScheduleInfoList();
            // A position past the end of the list falls back to a blank rule.
            if (position < list.size()) {
                schedule = list.get(position);
            } else {
                schedule = new ScheduleInfo();
            }
        } else {
            schedule = new ScheduleInfo();
        }

        //时间日期
        displayDate = schedule.getDisplayDate();
        displayTime = schedule.getDisplayTime();
        //端口
        mPortList = schedule.getPort();
        //周一到周日
        mWeekList = schedule.getWeek();
        // Seven columns put the whole week on one row.
        GridLayoutManager horizontalLinearLayoutManager = new GridLayoutManager(this, 7);
        weekRecyclerView.setLayoutManager(horizontalLinearLayoutManager);
        weekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weekRecyclerView.setHasFixedSize(true);
        List<WeekInfo> weekInfoList = new ArrayList<>();
        String[] weekArray = getResources().getStringArray(R.array.weekArray);
        for (int i = 0, len = weekArray.length; i < len; i++) {
            WeekInfo weekInfo;
            if (!isAdd) {
                // Editing reads flag i, so the rule's week list needs at least as many entries as
                // weekArray. Adding appends 0 per day, so a new rule starts with no repeat days.
                weekInfo = new WeekInfo(mWeekList.get(i), weekArray[i]);
            } else {
                mWeekList.add(0);
                weekInfo = new WeekInfo(0, weekArray[i]);
            }
            weekInfoList.add(weekInfo);
        }
        // Sets the date row's visibility from the initial flags before any tap.
        verdictWeekData(mWeekList);
        EditPowerPlugWeekAdapter adapter = new EditPowerPlugWeekAdapter(this, weekInfoList);
        adapter.setCallBackListener(this);
        weekRecyclerView.setAdapter(adapter);
        if (DeviceUtil.Companion.isAllMorePower(mDeviceInfo.getDeviceType())) {
            sixPortRecyclerView.setVisibility(View.VISIBLE);
            List<EditRuleInfo> editRuleInfoList = new ArrayList<>();
            List<String> pnameList = mDeviceInfo.getPname();
            for (int i = 0; i < pnameList.size(); i++) {
                EditRuleInfo editRuleInfo = new EditRuleInfo();
                editRuleInfo.setName(pnameList.get(i));
                if (!isAdd) {
                    // Existing rules read the port action by name index; new rules append the
                    // default 2 per port.
                    editRuleInfo.setPort(schedule.getPort().get(i));
                } else {
                    mPortList.add(i, 2);
                    editRuleInfo.setPort(2);
                }
                editRuleInfoList.add(i, editRuleInfo);
            }
            LinearLayoutManager verticalLinearLayoutManager = new LinearLayoutManager(this);
            sixPortRecyclerView.setItemAnimator(new DefaultItemAnimator());
            sixPortRecyclerView.setHasFixedSize(true);
            sixPortRecyclerView.setLayoutManager(verticalLinearLayoutManager);
            EditSixPowerPlugPortAdapter editSixPowerPlugPortAdapter;
            editSixPowerPlugPortAdapter = new EditSixPowerPlugPortAdapter(this, editRuleInfoList);
            sixPortRecyclerView.setAdapter(editSixPowerPlugPortAdapter);
            editSixPowerPlugPortAdapter.setCallBackListener(this);
        } else if (DeviceUtil.Companion.isAllOnePower(mDeviceInfo.getDeviceType())) {
            editRulesOnePortRg.setVisibility(View.VISIBLE);
            if (isAdd) {
                // A new single-port rule defaults to on (1).
                mPortList.add(1);
            }
            int port = mPortList.get(0);
            editRulesOnePortOnRb.setChecked(port == 1);
            // Codes 0 and 2 both show as off.
            editRulesOnePortOffRb.setChecked(port == 0 || port == 2);
        }
        //显示时间
        if (isAdd) {
            // A new rule starts at the current date and time; the month gets +1 because
            // Calendar.MONTH is zero-based.
            Calendar calendar = Calendar.getInstance();
            displayDate.add(0, calendar.get(Calendar.YEAR));
            displayDate.add(1, calendar.get(Calendar.MONTH) + 1);
            displayDate.add(2, calendar.get(Calendar.DATE));
            displayTime.add(0, calendar.get(Calendar.HOUR_OF_DAY));
            displayTime.add(1, calendar.get(Calendar.MINUTE));
        }
        String dateFormat = "%04d/%02d/%02d";
        String timeFormat = "%02d:%02d";
        // Zero-padded output, e.g. hour 9 and minute 7 give "09:07".
        editRulesDate.setText(StaticUtils.stringFormat(dateFormat, displayDate.get(0), displayDate.get(1), displayDate.get(2)));
        editRulesTime.setText(StaticUtils.stringFormat(timeFormat, displayTime.get(0), displayTime.get(1)));
    }

    private void initDatePickerView() {
        datePv = new PickerViewTime(this, PickerViewTime.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The selectable years run from ten before to ten after the current year.
        datePv.setRange(calendar.get(Calendar.YEAR) - 10, calendar.get(Calendar.YEAR) + 10);
        // The stored 1-12 month is turned back into a zero-based month for the picker.
        datePv.setTime(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
        datePv.setCyclic(true);
        datePv.setCancelable(true);
        datePv.setLable(mContext, true, true, true, false, false);
        //监听确定选择按钮
        datePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                editRulesDate.setText(StaticUtils.dateFormat("yyyy/MM/dd").format(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // A confirmed pick updates both the label and the stored [year, month, day]; the
                // time list is left alone.
                displayDate.set(0, calendar.get(Calendar.YEAR));
                displayDate.set(1, calendar.get(Calendar.MONTH) + 1);
                displayDate.set(2, calendar.get(Calendar.DATE));
            }
        });
        //监听取消选择按钮
        datePv.setOnCancelListener(this);
    }

    private void initPickerView() {
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        // Only hours and minutes are labelled, but the full stored date is passed so the picker
        // starts from it.
        timePv.setTime(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
        timePv.setCyclic(true);
        timePv.setCancelable(true);
        timePv.setLable(mContext, false, false, false, true, true);
        //监听确定选择按钮
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                editRulesTime.setText(StaticUtils.dateFormat("HH:mm").format(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // A confirmed pick writes back hour and minute only.
                displayTime.set(0, calendar.get(Calendar.HOUR_OF_DAY));
                displayTime.set(1, calendar.get(Calendar.MINUTE));
            }
        });
        //监听取消选择按钮
        timePv.setOnCancelListener(this);
    }

    private void setPowerPlugSchedule(Activity activity, String sn, ScheduleInfo schedule, boolean isAdd) {
        int utcTime = 0;
        int time = 0;
        // A hidden date row means a repeating rule: time is minutes since midnight, e.g. 09:07
        // gives 9*60+7 = 547, and utcTime stays 0.
        if (editRulesDate.getVisibility() == View.INVISIBLE) {
            time = displayTime.get(0) * 60 + displayTime.get(1);
        } else {
            Calendar curr = Calendar.getInstance();
            Calendar after = Calendar.getInstance();
            after.set(displayDate.get(0), displayDate.get(1) - 1, displayDate.get(2), displayTime.get(0), displayTime.get(1));
            // A one-off rule must lie after the current moment. It then gets utcTime from
            // getDstOffsetTime with zero seconds, while time stays 0; otherwise an error dialog
            // shows and nothing is sent.
            if (after.after(curr)) {
                utcTime = StaticUtils.getDstOffsetTime(displayDate.get(0), displayDate.get(1), displayDate.get(2), displayTime.get(0), displayTime.get(1), 0);
            } else {
                StaticUtils.showCustomDialog(this, R.string.time_error);
                return;
            }
        }
        // Action 1 is used when editing and 0 when adding.
        int action = !isAdd ? 1 : 0;
        int code;
        if (isAdd) {
            // Math.random() is below 1, so the cast gives 0 to 98.
            int rand = (int) (Math.random() * 99);
            //如果是新增，id为一个随机值
            //code为小时，分钟，
            code = (displayTime.get(0) << 24) | (displayTime.get(1) << 16) | rand;
        } else {
            code = schedule.getId();
        }
        // The port and week lists sent here are read from schedule, not from the activity's own
        // fields.
        RequestClient.setPowerPlugSchedule(activity, sn, action, code, 1, schedule.getPort(), utcTime, time, schedule.getWeek(), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (JSONParseUtils.isSuccessRequest(activity, false, jsonObject)) {
                    finish();
                    StaticUtils.exitAnimation(mContext);
                } else {
                    // Code 500 shows the offline dialog and any other failure shows the generic
                    // one; nothing is shown if the activity is already finishing.
                    int code = jsonObject.optInt("code");
                    if (!mContext.isFinishing()) {
                        if (500 == code) {
                            StaticUtils.showCustomDialog(EditPowerPlugRuleActivity.this, R.string.device_off_line);
                        } else {
                            StaticUtils.showCustomDialog(EditPowerPlugRuleActivity.this, R.string.setting_failure);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.edit_rules_date,
            R.id.edit_rules_time,
            R.id.edit_rules_one_port_on_rb,
            R.id.edit_rules_one_port_off_rb
    })
    public void onClick(View v) {
        // Each picker is rebuilt from the current values on every tap, and the radio buttons write
        // the single port's action straight into slot 0.
        switch (v.getId()) {
            case R.id.edit_rules_time:
                initPickerView();
                timePv.show();
                break;
            case R.id.edit_rules_date:
                initDatePickerView();
                datePv.show();
                break;
            case R.id.edit_rules_one_port_on_rb:
                mPortList.set(0, 1);
                break;
            case R.id.edit_rules_one_port_off_rb:
                mPortList.set(0, 0);
                break;
        }
    }

    @Override
    public void onClickEditWeek(int position, int status) {
        mWeekList.set(position, status);
        verdictWeekData(mWeekList);
    }

    @Override
    public void onClickEditPort(int position, int portStatus) {
        // Stores the port's action code from the per-port list.
        mPortList.set(position, portStatus);
    }

    /**
     * Any selected weekday makes the rule repeating, which hides the date. setPowerPlugSchedule
     * reads exactly this INVISIBLE state.
     */
    public void verdictWeekData(List<Integer> list) {
        boolean loop = list.contains(1);
        editRulesDate.setVisibility(loop ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onCancelSelect(boolean flag) {
        // Both pickers are dropped, so the back key no longer tries to dismiss them.
        datePv = null;
        timePv = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whichever picker is showing and consumes the event; only when neither
        // is showing does it reach the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (null != datePv && datePv.isShowing()) {
                datePv.pickerDismiss();
                return true;
            } else if (null != timePv && timePv.isShowing()) {
                timePv.pickerDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
