/*
 * Edits a device's random on/off schedule: a start and end time, the weekdays it runs, whether it
 * is enabled and, for power strips, which ports take part. onCreate fills defaults of 08:00, 20:00
 * and today's weekday, then queryGeneratorInfo replaces them with the device's saved settings when
 * they arrive. Times live in two-element [hour, minute] lists that the picker, the labels and the
 * save step all share. The OK button checks the window with between and sends everything through
 * setGeneratorInfo, which closes the screen on success. Port choice round-trips through
 * RandomPortsSettingActivity with request code 100.
 */
package com.belrifen.home.activity.plug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.plug.EditPowerPlugWeekAdapter;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.RandomGeneratorInfo;
import com.belrifen.home.bean.WeekInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.DateUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewTime;
import com.belrifen.home.view.toggleButton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the weekday adapter's callback for day taps and as the time picker's cancel listener.
 */
public class RandomGeneratorActivity extends BaseActivity implements EditPowerPlugWeekAdapter.CallBack, PickerViewTime.OnCancelListener {
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    ToggleButton mDeviceRandomSwitch;
    RecyclerView weekRecyclerView;
    LinearLayout mRandomEnabledRl;
    MyTitleBar mRandomTitleBar;
    TextView mStartStripPortTv;
    RelativeLayout mRandomStripRl;

    private PickerViewTime timePv;
    private DeviceInfo mDeviceInfo;
    /**
     * [hour, minute] of the window start; it holds two entries once onCreate has run, and every
     * later get(0) and get(1) relies on that.
     */
    List<Integer> mStartTime;
    List<Integer> mEndTime;
    /**
     * One 0/1 flag per entry of weekArray, in the same order; it is sent to the server as is on
     * save.
     */
    List<Integer> mWeekList;
    /**
     * Starts as an empty instance, is replaced by the parsed server data, and may become null when
     * parsing yields nothing; its port list holds one 0/1 flag per strip port.
     */
    private RandomGeneratorInfo mGeneratorInfo;
    private EditPowerPlugWeekAdapter weekAdapter;
    private int mType = 0;//记录当前选择的是开始还是结束


    @Override
    protected void inits() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the device under the key esi_Device_Info; an intent with no extras
        // makes getExtras return null and this line throw.
        mDeviceInfo = (DeviceInfo) this.getIntent().getExtras().getSerializable("esi_Device_Info");
        mDeviceRandomSwitch.setToggleOff();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        weekRecyclerView.setLayoutManager(gridLayoutManager);
        weekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        weekRecyclerView.setHasFixedSize(true);
        mStartTime = new ArrayList<>();
        mEndTime = new ArrayList<>();
        mGeneratorInfo = new RandomGeneratorInfo();
        // The calendar is only used to read back the hours 8 and 20 as default times; minutes are
        // passed as 0 directly.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        int strartHour = calendar.get(Calendar.HOUR_OF_DAY);
        setTime(mStartTime, mStartTimeTv, strartHour, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        setTime(mEndTime, mEndTimeTv, endHour, 0);
        String[] weekArray = getResources().getStringArray(R.array.weekArray);
        List<WeekInfo> list = new ArrayList<>();
        mWeekList = new ArrayList<>();
        // Today's weekday from DateUtil, shifted down by one to serve as an index into weekArray,
        // so only today's day starts selected.
        int dayIndex = DateUtil.getWeek(calendar.getTime()) - 1;
        ILogger.e("week===" + dayIndex);
        for (int i = 0; i < weekArray.length; i++) {
            int select = 0;
            if (dayIndex == i) {
                select = 1;
            }
            mWeekList.add(select);
            list.add(new WeekInfo(select, weekArray[i]));
        }
        if (mDeviceInfo.getDeviceType() == DeviceType.POWER_PLUG) {//支持一路电源插座不需要显示控制端口
            mRandomStripRl.setVisibility(View.GONE);
        }
        weekAdapter = new EditPowerPlugWeekAdapter(this, list, 1);
        weekAdapter.setCallBackListener(this);
        weekRecyclerView.setAdapter(weekAdapter);
        // Must run after the default times are set, because the picker is seeded from mStartTime.
        initPickerView();
        // Saved settings arrive asynchronously and overwrite the defaults set above.
        queryGeneratorInfo(this, mDeviceInfo.getSn(), weekArray);
        // The time and weekday section is shown only while the switch is on.
        mDeviceRandomSwitch.setOnToggleChanged((on) -> {
            mRandomEnabledRl.setVisibility(on ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_random_generator);
    }

    private void initPickerView() {
        timePv = new PickerViewTime(this, PickerViewTime.Type.HOURS_MINS);
        timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));//设置时分
        timePv.setCyclic(true);
        timePv.setCancelable(true);
        timePv.setOnTimeSelectListener(new PickerViewTime.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // mType, set in onClick, decides whether the picked time goes to the start or the
                // end row; both the label and the matching [hour, minute] list are updated.
                if (mType == 0) {
                    mStartTimeTv.setText(format.format(date));
                    mStartTime.set(0, calendar.get(Calendar.HOUR_OF_DAY));
                    mStartTime.set(1, calendar.get(Calendar.MINUTE));
                } else {
                    mEndTimeTv.setText(format.format(date));
                    mEndTime.set(0, calendar.get(Calendar.HOUR_OF_DAY));
                    mEndTime.set(1, calendar.get(Calendar.MINUTE));
                }
            }
        });
        timePv.setOnCancelListener(this);
    }

    @Override
    public void onCancelSelect(boolean onCancel) {
        // Resets the picker to the start time whichever row was open; onClick reseeds it before
        // each show anyway.
        setTime(0);
    }

    /**
     * Seeds the picker with the start time for type 0 and with the end time for any other value.
     */
    private void setTime(int type) {
        if (type == 0) {
            timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));//设置时分
        } else {
            timePv.setTime(0, 0, 0, mEndTime.get(0), mEndTime.get(1));//设置时分
        }
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleManagerTv = (MyTitleBar) this.findViewById(R.id.random_titleBar);
        titleManagerTv.initViewsVisible(true, true, false, true, false, false);
        titleManagerTv.setAppTitle(getString(R.string.random_Generator));
        titleManagerTv.setLeftIcon(R.drawable.selector_back);
        titleManagerTv.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.random_start_rl:
                mType = 0;
                timePv.setTime(0, 0, 0, mStartTime.get(0), mStartTime.get(1));//设置时分
                timePv.show();
                break;
            case R.id.random_end_rl:
                mType = 1;
                timePv.setTime(0, 0, 0, mEndTime.get(0), mEndTime.get(1));//设置时分
                timePv.show();
                break;
            case R.id.random_ok_tv:
                setGeneratorInfo();
                break;
            case R.id.random_strip_rl:
                Bundle bundle = new Bundle();
                // The cast needs getPort to return an ArrayList; the chosen ports come back in
                // onActivityResult under request code 100.
                bundle.putIntegerArrayList("portList", (ArrayList<Integer>) mGeneratorInfo.getPort());
                bundle.putSerializable("esi_Device_Info", mDeviceInfo);
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                mIntent.setClass(mContext, RandomPortsSettingActivity.class);
                startActivityForResult(mIntent, 100);
                break;
        }
    }

    private void setGeneratorInfo() {
        // Times go to the server as minutes since midnight, e.g. 08:30 becomes 8 * 60 + 30 = 510.
        int startTime = mStartTime.get(0) * 60 + mStartTime.get(1);//开始时间
        int endTime = mEndTime.get(0) * 60 + mEndTime.get(1);//结束时间
        if (between(startTime, endTime)) {
            int enabled = mDeviceRandomSwitch.getToggleOn() ? 1 : 0;//是否启动
            // Single-outlet devices send one enabled port; power strips send their full per-port
            // flag list instead.
            Integer[] powerState = new Integer[]{1};//返回端口状态
            if(mDeviceInfo.getDeviceType()==DeviceType.POWER_STRIP){
                powerState=mGeneratorInfo.getPort().toArray(new Integer[mGeneratorInfo.getPort().size()]);
            }
            setGeneratorInfo(this, mDeviceInfo.getSn(), enabled, startTime, endTime, mWeekList, powerState);
        } else {
            if (!mContext.isFinishing()) {
                StaticUtils.showCustomDialog(this, R.string.Random_error_prompt);
            }
            // On a too-short window the switch is forced on, so the time rows stay visible for
            // correction.
            if (!mDeviceRandomSwitch.getToggleOn()) {
                mDeviceRandomSwitch.setToggleOn();
                mRandomEnabledRl.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onClickEditWeek(int week, int isSelect) {
        // week is the row index and isSelect its new 0/1 flag; the index must already exist, as
        // onCreate fills one entry per day.
        mWeekList.set(week, isSelect);
        ILogger.d(mWeekList.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 100:
                    // 101 is the result code RandomPortsSettingActivity sets when it closes; the
                    // returned list replaces the port flags and refreshes the port label.
                    if (resultCode == 101) {
                       ArrayList<Integer> list= data.getExtras().getIntegerArrayList("portList");
                        mGeneratorInfo.setPort(list);
                        setPortInfo(mGeneratorInfo.getPort());
                    }
                    break;
            }
        }
    }

    /**
     * 判断两个时间的间隔是否至少一小时
     */
    public boolean between(int startTime, int endTime) {
        ILogger.d(startTime + "==" + endTime);
        boolean isTure = true;
        // A start later than the end wraps past midnight: 22:30 (1350) to 00:10 (10) gives 1440 -
        // 1350 + 10 = 100 minutes, which passes.
        if (startTime > endTime) {
            int time = 24 * 60 - startTime + endTime;
            if (time < 60) {
                isTure = false;
            }

        } else {
            // Equal times give 0 and fail, as does 08:00 to 08:30, which is 30 minutes.
            if (endTime - startTime < 60) {
                isTure = false;
            }
        }
        return isTure;
    }

    public void setTime(List<Integer> time, TextView textView, int h, int m) {
        // An existing [hour, minute] list is overwritten and an empty one is filled, so the same
        // list can be reused; the label shows zero-padded HH:mm, e.g. 8 and 5 as 08:05.
        if (time.size() == 2) {
            time.set(0, h);
            time.set(1, m);
        } else {
            time.add(0, h);
            time.add(1, m);
        }
        String content = String.format(Locale.getDefault(), "%02d:%02d", time.get(0), time.get(1));
        textView.setText(content);
    }

    public void queryGeneratorInfo(Activity context, String sn, String[] weekArray) {
        RequestClient.queryGeneratorInfo(this, sn, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    // Skips all UI updates once the screen is closing.
                    if (isFinishing()) {
                        return;
                    }
                    mGeneratorInfo = JSONParseUtils.parseGeneratorData(response);
                    if (mGeneratorInfo != null) {
                        // Assumes the parsed start and end times each hold at least an hour and a
                        // minute entry.
                        setTime(mStartTime, mStartTimeTv, mGeneratorInfo.getStartTime().get(0), mGeneratorInfo.getStartTime().get(1));
                        setTime(mEndTime, mEndTimeTv, mGeneratorInfo.getEndTime().get(0), mGeneratorInfo.getEndTime().get(1));
                        if (mGeneratorInfo.getEnable() == 1) {
                            mDeviceRandomSwitch.setToggleOn();
                            mRandomEnabledRl.setVisibility(View.VISIBLE);
                        } else {
                            mDeviceRandomSwitch.setToggleOff();
                        }
                        if(mDeviceInfo.getDeviceType()==DeviceType.POWER_STRIP){
                            setPortInfo(mGeneratorInfo.getPort());
                        }
                        // Weekday flags are applied only when the server sends exactly one per
                        // displayed day; otherwise today's default selection stays.
                        if (mWeekList.size() == mGeneratorInfo.getWeek().size()) {
                            List<WeekInfo> list = new ArrayList<>();
                            for (int i = 0; i < mGeneratorInfo.getWeek().size(); i++) {
                                mWeekList.set(i, mGeneratorInfo.getWeek().get(i));
                                list.add(new WeekInfo(mWeekList.get(i), weekArray[i]));
                            }
                            weekAdapter.setDataList(list);
                        }
                    } else {
                        mRandomEnabledRl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Power strips with no parsed schedule get six ports all set to 1. The instance
                // made in onCreate is not null, so this only applies after parsing returned null.
                if (mGeneratorInfo == null&&mDeviceInfo.getDeviceType()==DeviceType.POWER_STRIP) {//没有数据时默认选中全部端口
                    mGeneratorInfo = new RandomGeneratorInfo();
                    for (int i = 0;i<6; i++) {
                        mGeneratorInfo.getPort().add(i, 1);
                    }
                    setPortInfo(mGeneratorInfo.getPort());
                }
            }
        });
    }

    public void setGeneratorInfo(Activity context, String sn, int enabled, int startTime,
                                 int endTime, List<Integer> week, Integer[] powerState) {
        // Closes the screen only when the server reports success; otherwise the user stays on the
        // form.
        RequestClient.setGeneratorInfo(context, sn, enabled, startTime, endTime, week, powerState, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                if (JSONParseUtils.isSuccessRequest(context, response)) {
                    onBackPressed();
                }
            }
        });
    }
    /**
     * 设置端口数据
     */
    void setPortInfo(List<Integer> ports) {
        // Joins the names of ports flagged 1, indexed into the device's port names, then cuts the
        // trailing comma: flags [1,0,1] with names P1, P2, P3 give P1,P3. With no port selected
        // the label is emptied.
        StringBuilder temPorts = new StringBuilder();
        for (int i = 0; i < ports.size(); i++) {
            if (ports.get(i) == 1) {
                temPorts.append(mDeviceInfo.getPname().get(i)).append(",");
            }
        }
        if (temPorts.length() > 1) {
            mStartStripPortTv.setText(temPorts.toString().substring(0, temPorts.length() - 1));
        } else {
            mStartStripPortTv.setText("");
        }
    }
}
