/*
 * Shows the history of one sensor reading as a horizontally scrolling chart with hour, day and
 * month modes, plus a separate chart shown in landscape. Each mode owns a float series, a page
 * counter and a page size of 24, 30 or 12 slots. Opening a mode for the first time fills
 * placeholder zeros and requests the newest page, and scrolling to the left edge requests an older
 * page. Each response is reversed into a per-mode cache, disposeData fills gaps and converts the
 * raw integers, and the *Back methods resize the axis and relabel the date range. inits must run
 * initHourChart first, because it captures the layout params that the other modes reuse.
 */
package com.belrifen.home.activity.sensor;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.TemperatureHistoryDataBean;
import com.belrifen.home.bean.sensor.HistoryDataInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.CustomScrollView;
import com.belrifen.home.view.sensor.SensorHistoryLandView;
import com.belrifen.home.view.sensor.TemperatureSensorViewX;
import com.belrifen.home.view.sensor.TemperatureSensorViewY;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureSensorActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener, SensorHistoryLandView.MoveListener {
    MyTitleBar titleBar;
    CustomScrollView mChartviewSv;
    TextView mDate;
    TemperatureSensorViewX mChartviewX;
    TextView mUnit;
    TemperatureSensorViewY mChartviewY;
    RadioGroup mDateRg;
    RadioButton mHourRb;
    RadioButton mDayRb;
    RadioButton mMonthRb;
    LinearLayout mPortLy;
    RelativeLayout mLandRl;
    TextView mLandDateTv;
    TextView mLandValueTv;
    TextView mLandTimeTv;
    SensorHistoryLandView mLandChart;

    /**
     * Sensor type taken from the details info. It picks the unit in inits and the raw-value
     * conversion in disposeData.
     */
    private int twoId;
    private SensorDetailsInfo mSensorDetailsInfo;
    private DeviceInfo mInfo;
    /**
     * Reference time for every request and axis label. It is taken once when the activity is
     * created and never advanced.
     */
    private Date mDate1 = new Date();
    /**
     * Each series is filled with placeholder zeros before its first response, then cleared and
     * rebuilt from the cache every time a page arrives.
     */
    private ArrayList<Float> dayHour = new ArrayList<>(); // 一天 一小时为一个格子
    private ArrayList<Float> monthDay = new ArrayList<>(); // 一个月 一天为一个格子
    private ArrayList<Float> yearMonth = new ArrayList<>(); // 一年 一月为一个格子
    private String unitStr;
    private ViewGroup.LayoutParams layoutParams;
    //存放历史数据的集合
    private Map<String, TemperatureHistoryDataBean> historyDataBeans = new HashMap<>();
    /**
     * Number of pages loaded for each mode. Zero means the mode has not been opened yet, and each
     * successful response increments the matching counter.
     */
    private int hours;  //天
    private int days;   //月
    private int months; //年
    /**
     * Most recently parsed response. The left-edge handler reads its content size to decide
     * whether the hour mode may page further back.
     */
    private TemperatureHistoryDataBean historyDataBean;
    public static final String HOUR = "HOUR";
    public static final String DAY = "DAY";
    public static final String MONTH = "MONTH";
    private Drawable mDrawable;
    private Drawable mDefaultDrawable;
    private String time;
    private List<HistoryDataInfo> mDataInfos = new ArrayList<>();
    /**
     * Indexed by the switch in inits: 0 for twoId 41 and 1, 1 for 42 and 2, 2 for 3, 3 for 4, and
     * 4 for 6.
     */
    private String[] unit = {"℃", "%", "lux", "db", "mbar"};

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_sensor_temperature);
    }

    @Override
    protected void setTitleBar() {
        titleBar.initViewsVisible(true, true, false, true, false, true);
        titleBar.setLeftIcon(R.drawable.selector_back);
        titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
    }

    @Override
    protected void inits() {
        Bundle bundle = getIntent().getExtras();
        // Both extras must be present. The sensor details give the type and id, and the device
        // info gives the serial sent with every request.
        mSensorDetailsInfo = (SensorDetailsInfo) bundle.getSerializable("sensor_info");
        mInfo = (DeviceInfo) bundle.getSerializable("esi_Device_Info");
        twoId = mSensorDetailsInfo.getFirstTowID();
        titleBar.setAppTitle(StaticUtils.getSensorName(mContext, twoId, mSensorDetailsInfo.getName(), mSensorDetailsInfo.getState()));
        // A twoId not listed here leaves unitStr null.
        switch (twoId) {
            case 41:
                unitStr = unit[0];
                break;
            case 42:
                unitStr = unit[1];
                break;
            case 1:
                unitStr = unit[0];
                break;
            case 2:
                unitStr = unit[1];
                break;
            case 3:
                unitStr = unit[2];
                break;
            case 4:
                unitStr = unit[3];
                break;
            case 6:
                unitStr = unit[4];
                break;
        }
        mUnit.setText(unitStr);
        // Formatted once, so the first request of every mode and the landscape request all send
        // this same timestamp.
        time = StaticUtils.dateFormat("yyyy/MM/dd/HH/mm/ss").format(mDate1);
        // Checked before setCompoundDrawables so the hour button draws the selected indicator. The
        // group listener is registered only later in initEvents, so this does not call
        // onCheckedChanged.
        mHourRb.setChecked(true);
        setCompoundDrawables();
        initEvents();
        // Starts the hour mode and captures layoutParams, which initDayChart and initMonthChart
        // later write to.
        initHourChart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the portrait chart and asks for hour data with a count of 1440. That
        // response then goes through the num check in getTemHistory.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            mPortLy.setVisibility(View.GONE);
            mLandRl.setVisibility(View.VISIBLE);
            getTemHistory(0, time, 1440);
        } else { // 竖屏
            mPortLy.setVisibility(View.VISIBLE);
            mLandRl.setVisibility(View.GONE);
        }
    }

    public void setCompoundDrawables() {
        // Both drawables are loaded once and given explicit bounds, because setCompoundDrawables
        // draws with whatever bounds are set. The checked button gets the highlighted drawable
        // below its text, and the others get the default one.
        if (mDrawable == null) {
            mDrawable = getResources().getDrawable(R.drawable.ic_energy_triangle);
            if (mDrawable != null) {
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            }
        }
        if (mDefaultDrawable == null) {
            mDefaultDrawable = getResources().getDrawable(R.drawable.ic_energy_triangle_default);
            if (mDefaultDrawable != null) {
                mDefaultDrawable.setBounds(0, 0, mDefaultDrawable.getMinimumWidth(), mDefaultDrawable.getMinimumHeight());
            }
        }
        mHourRb.setCompoundDrawables(null, null, null, mHourRb.isChecked() ? mDrawable : mDefaultDrawable);
        mDayRb.setCompoundDrawables(null, null, null, mDayRb.isChecked() ? mDrawable : mDefaultDrawable);
        mMonthRb.setCompoundDrawables(null, null, null, mMonthRb.isChecked() ? mDrawable : mDefaultDrawable);
    }

    private void initEvents() {
        mDateRg.setOnCheckedChangeListener(this); // 注册时间间隔切换事件
        // 注册滑动监听事件
        mChartviewSv.setOnTouchListener((v, event) -> {
            // On release, the scroll view snaps using the current mode's step and page counter:
            // 3600 for hours, 4500 for days and 1800 for months. These match the offsets passed to
            // scrollToLeft in the dispose methods.
            if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起触屏
                if (mHourRb.isChecked()) {
                    mChartviewSv.startScrollerTask(3600, hours);
                } else if (mDayRb.isChecked()) {
                    mChartviewSv.startScrollerTask(4500, days);
                } else {
                    mChartviewSv.startScrollerTask(3600 / 2, months);
                }
            }
            // Returning false lets the scroll view still handle the touch itself.
            return false;
        });
        mChartviewSv.setOnScrollStopListener(new CustomScrollView.OnScrollStopListener() {
            @Override
            public void onScrollToRightEdge() {
            }

            @Override
            public void onScrollToRandom() {
            }

            @Override
            public void onScrollToLeftEdge() {
                // In hour mode, an older page is requested only when the last response was
                // non-empty and dayHour holds a whole number of 24-slot pages. The request time
                // steps back one day per loaded page, so with hours = 2 it is two days before
                // mDate1.
                if (mHourRb.isChecked()) { // 小时
                    if (historyDataBean.getContent().size() != 0 && dayHour.size() % 24 == 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(mDate1);
                        calendar.add(Calendar.DATE, -hours);
                        getTemHistory(0, setTime(calendar), 0);
                    }
                } else if (mDayRb.isChecked()) { // 天
                    // Day mode follows the same rule with 30-slot pages, so with days = 2 the
                    // request moves back 60 days.
                    if (monthDay.size() != 0 && monthDay.size() % 30 == 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(mDate1);
                        calendar.add(Calendar.DATE, -(days * 30));
                        getTemHistory(1, setTime(calendar), 0);
                    }
                } else { // 月
                    // Month mode steps back 12 months per page, so with months = 1 it asks for the
                    // page ending 12 months before mDate1.
                    if (yearMonth.size() != 0 && yearMonth.size() % 12 == 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(mDate1);
                        calendar.add(Calendar.MONTH, -(months * 12));
                        getTemHistory(2, setTime(calendar), 0);
                    }
                }
            }

            // Uses the same pattern as the initial time, so every request sends one format.
            private String setTime(Calendar calendar) {
                Date date = calendar.getTime();
                return StaticUtils.dateFormat("yyyy/MM/dd/HH/mm/ss").format(date);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Refreshes the indicator drawables first so the newly checked button is highlighted
        // whichever branch follows.
        setCompoundDrawables();
        int id = group.getId();
        if (id == R.id.temperature_sense_date_rg) {
            switch (checkedId) {
                case R.id.temperature_sense_hour_rb: // 小时
                    // The first visit to a mode loads its first page. Later visits redraw from the
                    // cached series without a request and jump to the right end of the chart.
                    if (hours == 0) {
                        initHourChart();
                    } else {
                        hourBack();
                        setCount(dayHour, twoId, 0);
                        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
                    }
                    break;
                case R.id.temperature_sense_day_rb: // 天
                    if (days == 0) {
                        initDayChart();
                    } else {
                        dayBack();
                        setCount(monthDay, twoId, 1);
                        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
                    }
                    break;
                case R.id.temperature_sense_month_rb: // 月
                    if (months == 0) {
                        initMonthChart();
                    } else {
                        monthBack();
                        setCount(yearMonth, twoId, 2);
                        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
                    }
                    break;
            }
        }
    }

    @Override
    public void onMove(String date, float value) {
        mLandDateTv.setText(date + unitStr);
        mLandValueTv.setText(value + unitStr);
    }

    @Override
    public void onLeft() {
    }

    /**
     * 初始化小时切换的数据
     */
    private void initHourChart() {
        mDate.setText("");
        layoutParams = mChartviewX.getLayoutParams();
        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
        // Hour mode is 24 slots wide per page. The same layoutParams object is reused by every
        // later width change.
        layoutParams.width = TemperatureSensorViewX.setViewWidth(24, mContext);
        mChartviewX.requestLayout();
        mChartviewX.setDate(HOUR, 1, mDate1);
        // Placeholder zeros give the axes a series to draw while the request is in flight.
        // disposeHourData clears them.
        for (int i = 0; i < 24; i++) {
            dayHour.add(0F);
        }
        getTemHistory(0, time, 0);
    }

    /**
     * 初始化天切换的数据
     */
    private void initDayChart() {
        mDate.setText("");
        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
        layoutParams.width = TemperatureSensorViewX.setViewWidth(30, mContext);
        mChartviewX.requestLayout();
        mChartviewX.setDate(DAY, 1, mDate1);
        for (int i = 0; i < 30; i++) {
            monthDay.add(0F);
        }
        getTemHistory(1, time, 0);
    }

    /**
     * 初始化月切换的数据
     */
    private void initMonthChart() {
        mDate.setText("");
        StaticUtils.scrollToRight(mChartviewSv, mChartviewX, 0);
        layoutParams.width = TemperatureSensorViewX.setViewWidth(12, mContext);
        mChartviewX.requestLayout();
        mChartviewX.setDate(MONTH, 1, mDate1);
        for (int i = 0; i < 12; i++) {
            yearMonth.add(0F);
        }
        getTemHistory(2, time, 0);
    }

    /**
     * type is 0 for hours, 1 for days and 2 for months, and time is the newest point of the
     * requested page. Each branch stores the page and bumps its counter before redrawing, so the
     * counter already includes the new page when the dispose method sizes the chart.
     */
    private void getTemHistory(final int type, String time, int count) {
        RequestClient.queryTemHistory(mContext, mInfo.getSn(), mSensorDetailsInfo.getId(), type, time, count,
                new RequestCallback<JSONObject>(true, true) {
                    @Override
                    public void onResponse(JSONObject response) throws JSONException {
                        Tip.closeLoadDialog();
                        if (JSONParseUtils.isSuccessRequest(mContext, response)) {

                            JSONObject data = new JSONObject(response.getString("data"));
                            historyDataBean = new Gson().fromJson(data.toString(), TemperatureHistoryDataBean.class);
                            List<Integer> content = historyDataBean.getContent();
                            switch (type) {
                                case 0: // 小时
                                    // Only a response with num 0 goes through the paged hour path.
                                    // Any other value fills the landscape chart instead.
                                    if (historyDataBean.getNum() == 0) {
                                        setData(content, HOUR);
                                        hours++;
                                        disposeHourData();
                                    } else {
                                        for (int i = 0; i < 14400; i++) {
                                            HistoryDataInfo info = new HistoryDataInfo();
                                            info.setxValue(i * 3600 + 3600);
                                            info.setyValue(i);
                                            mDataInfos.add(info);
                                        }
                                        mLandChart.setData(mDataInfos);
                                    }
                                    break;
                                case 1: // 天
                                    setData(content, DAY);
                                    days++;
                                    disposeDayData();
                                    break;
                                case 2: // 月
                                    setData(content, MONTH);
                                    months++;
                                    disposeMonthData();
                                    break;
                            }
                        }
                    }

                    // Inserting each item at index 0 reverses the page, and later pages are
                    // prepended in front of the cached list. For example, [a, b, c] is stored as
                    // [c, b, a], and a later page [d, e] makes it [e, d, c, b, a].
                    private void setData(List<Integer> content, String type) {
                        List<Integer> datas = new ArrayList<>();
                        // The first page reuses the just-parsed bean as this mode's cache entry,
                        // with its content replaced by the reversed list.
                        if (!historyDataBeans.containsKey(type)) {
                            for (int i = 0; i < content.size(); i++) {
                                datas.add(0, content.get(i));
                            }
                            historyDataBean.setContent(datas);
                            historyDataBeans.put(type, historyDataBean);
                        } else {
                            List<Integer> list = historyDataBeans.get(type).getContent();
                            for (int i = 0; i < content.size(); i++) {
                                list.add(0, content.get(i));
                            }
                        }
                    }
                });
    }

    /**
     * 处理第一次请求时数据
     */
    private void disposeHourData() {
        // Drops the placeholders or the previous rendering, then rebuilds the whole series from
        // the cache, so all loaded pages are redrawn each time.
        dayHour.clear();
        disposeData(dayHour, HOUR);
        hourBack();
        // After the older page is prepended, the view scrolls to a fixed offset from the left
        // edge.
        StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 3600 + 200);
        setCount(dayHour, twoId, 0);
    }

    /**
     * 将数据绘制到图表
     */
    private void disposeDayData() {
        monthDay.clear();
        disposeData(monthDay, DAY);
        dayBack();
        StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 4500);
        setCount(monthDay, twoId, 1);
    }

    /**
     * 将数据绘制到图表
     */
    private void disposeMonthData() {
        yearMonth.clear();
        disposeData(yearMonth, MONTH);
        monthBack();
        StaticUtils.scrollToLeft(mChartviewSv, mChartviewX, 3600 / 2);
        setCount(yearMonth, twoId, 2);
    }

    /**
     * 小时返回
     */
    private void hourBack() {
        // The width covers every loaded hour page. The label starts hours * 24 - 1 hours before
        // mDate1 and ends at mDate1, so with hours = 1 it covers 24 hourly slots.
        layoutParams.width = TemperatureSensorViewX.setViewWidth(hours * 24, mContext);
        Calendar endCalendar = Calendar.getInstance();
        Calendar beginCalendar = Calendar.getInstance();
        endCalendar.setTime(mDate1);
        beginCalendar.setTime(mDate1);
        beginCalendar.add(Calendar.HOUR_OF_DAY, -hours * 24 + 1);
        String to = getResources().getString(R.string.to);
        mDate.setText(StaticUtils.stringFormat("%02d-%02d %02d:00  " + to + "  " + "%02d-%02d %02d:00", (beginCalendar.get(Calendar.MONTH) + 1),
                beginCalendar.get(Calendar.DATE), beginCalendar.get(Calendar.HOUR_OF_DAY),
                (endCalendar.get(Calendar.MONTH) + 1), endCalendar.get(Calendar.DATE),
                endCalendar.get(Calendar.HOUR_OF_DAY)));
        mChartviewX.requestLayout();
        mChartviewX.setDate(HOUR, hours, mDate1);
    }

    /**
     * 天返回
     */
    private void dayBack() {
        // With days = 1, the label runs from 30 days before mDate1 to the day before it.
        layoutParams.width = TemperatureSensorViewX.setViewWidth(days * 30, mContext);
        Calendar endCalendar = Calendar.getInstance();
        Calendar beginCalendar = Calendar.getInstance();
        endCalendar.setTime(mDate1);
        beginCalendar.setTime(mDate1);
        beginCalendar.add(Calendar.DAY_OF_MONTH, -days * 30);
        endCalendar.add(Calendar.DAY_OF_MONTH, -1);
        String to = getResources().getString(R.string.to);
        String s = String.format("%02d-%02d  " + to + "  %02d-%02d", (beginCalendar.get(Calendar.MONTH) + 1),
                beginCalendar.get(Calendar.DATE), (endCalendar.get(Calendar.MONTH) + 1),
                endCalendar.get(Calendar.DATE));
        mDate.setText(s);
        mChartviewX.requestLayout();
        mChartviewX.setDate(DAY, days, mDate1);
    }

    /**
     * 月返回
     */
    private void monthBack() {
        layoutParams.width = TemperatureSensorViewX.setViewWidth(months * 12, mContext);
        Calendar endCalendar = Calendar.getInstance();
        Calendar beginCalendar = Calendar.getInstance();
        endCalendar.setTime(mDate1);
        beginCalendar.setTime(mDate1);
        // The label prints year and month at each end. With months = 1, it runs from 12 months
        // back to the previous month.
        beginCalendar.add(Calendar.MONTH, -months * 12);
        endCalendar.add(Calendar.MONTH, -1);
        String to = getResources().getString(R.string.to);
        String s = String.format("%02d-%02d  " + to + "  %02d-%02d", beginCalendar.get(Calendar.YEAR),
                (beginCalendar.get(Calendar.MONTH) + 1), endCalendar.get(Calendar.YEAR),
                endCalendar.get(Calendar.MONTH) + 1);
        mDate.setText(s);
        mChartviewX.requestLayout();
        mChartviewX.setDate(MONTH, months, mDate1);
    }

    /**
     * 设置显示刻度的个数
     */
    private void setCount(ArrayList<Float> monthDay, int twoId, int i) {
        // Both axes receive the same series, and only the X axis also gets the mode index.
        mChartviewX.setCount(monthDay, twoId, i);
        mChartviewY.setCount(monthDay, twoId);
    }

    /**
     * 处理数据
     */
    private void disposeData(ArrayList<Float> monthDay, String num) {
        // Leading -1 entries are replaced by the first real value, repeated so that dayHours keeps
        // one entry per cached index. Later -1 entries copy the previous value. For example, [-1,
        // -1, 250, -1, 260] becomes [250, 250, 250, 250, 260], and a series of only -1 yields
        // nothing.
        List<Integer> dayHours = new ArrayList<>();
        boolean first = true;
        int size = historyDataBeans.get(num).getContent().size();
        for (int x = 0; x < size; x++) { // 去除开始的-1
            int temperature = historyDataBeans.get(num).getContent().get(x);
            if (first) {
                if (temperature != -1) {
                    for (int j = 0; j < x + 1; j++) {
                        dayHours.add(temperature);
                    }
                    first = false;
                }
            } else {
                if (temperature == -1) {
                    temperature = isZero(dayHours, x, temperature);
                }
                dayHours.add(temperature);
            }
        }
        for (Integer temperature : dayHours) {
            float tem = (float) temperature;
            // Converts raw integers by sensor type. For 41 and 1, a non-zero value is divided by
            // 10 and offset by -100, so 1250 becomes 25.0 while 0 stays 0. Types 42, 2, 5 and 6
            // are divided by 10, so 655 becomes 65.5. Types 3 and 4 pass through unchanged, and
            // any other twoId adds nothing.
            switch (twoId) {
                case 41:
                case 1:
                    if (tem != 0) {
                        tem = (tem / 10) - 100;
                    }
                    monthDay.add(tem);
                    break;
                case 42:
                    monthDay.add(tem / 10);
                    break;
                case 2:
                    monthDay.add(tem / 10);
                    break;
                case 3:
                    monthDay.add(tem);
                    break;
                case 4:
                    monthDay.add(tem);
                    break;
                case 5:
                    monthDay.add(tem / 10);
                    break;
                case 6:
                    monthDay.add(tem / 10);
                    break;
            }
        }
    }

    /**
     * Relies on dayHours staying aligned with the cached indices, so x - 1 is the value written
     * just before. For x = 0, the -1 is returned unchanged.
     */
    private int isZero(List<Integer> dayHours, int x, int temperature) {
        if (temperature == -1 && x != 0) { // 判断当前-1数据之前是否有数据,有的话取前一位数据
            temperature = dayHours.get(x - 1);
        }
        return temperature;
    }
}
