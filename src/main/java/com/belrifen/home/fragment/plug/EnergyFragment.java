/*
 * Shows a plug's energy history as a horizontally scrolling bar chart, by hour of day, day of
 * month or month of year, as either energy or cost at a user-set price. Data for each mode arrives
 * one chunk at a time. The first request covers the current period, and scrolling to the chart's
 * left edge requests the next older chunk. Each successful reply bumps that mode's counter (days,
 * months or years) and widens the chart by one chunk. Replies are parsed into per-port lists and
 * summed across ports, and the chart draws either the total or the port chosen in the popup. The
 * DeviceInfo must be supplied through updateFragmentData before inits runs, because init and every
 * request read its name and serial number.
 */
package com.belrifen.home.fragment.plug;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.CommonAdapter;
import com.belrifen.home.adapter.base.ViewHolder;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.BelrifenData;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.LanguageUtil;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.CustomScrollView;
import com.belrifen.home.view.EnergyBarChartView;
import com.belrifen.home.view.PickerViewPrice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class EnergyFragment extends BasePowerFragment implements View.OnKeyListener {

    @BindView(R.id.energy_chart)
    EnergyBarChartView chartView;

    @BindView(R.id.energy_hour_rb)
    RadioButton energyHourRb;

    @BindView(R.id.energy_day_rb)
    RadioButton energyDayRb;

    @BindView(R.id.energy_month_rb)
    RadioButton energyMonthRb;

    @BindView(R.id.energy_energy_rb)
    RadioButton energyEnergyRb;

    @BindView(R.id.energy_kwh)
    TextView energyKwh;

    @BindView(R.id.energy_power_strip)
    TextView energyPowerStrip;

    @BindView(R.id.energy_title_right)
    TextView energyTitleRight;

    @BindView(R.id.energy_now)
    TextView energyNow;

    @BindView(R.id.energy_date)
    TextView energyDate;

    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;

    /**
     * Fixed reference moment: every range label, chart date and older-chunk request is computed
     * backward from it, and no shown code reassigns it.
     */
    private Date mDate = new Date();
    /**
     * mDate formatted as yyyy/MM/dd/HH/mm/ss; it is the time sent with the first request of each
     * mode.
     */
    private String mCurrentTime; //当前时间
    private PickerViewPrice pricePv;
    private DeviceInfo mInfo;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * The price's whole part and fractional part, stored separately so setPrice can preset the
     * price picker with them.
     */
    private int data1; //电价
    private int data2;
    /**
     * Also the row index in the port popup: 0 draws the summed list, and n greater than 0 draws
     * entry n - 1 of the per-port watt lists.
     */
    private int flag = 0; //选择不同插座 0为当前插座， 1为端口1， 2为端口2.。。。
    /**
     * Stays 0 until the first layout pass measures the strip label; it is then used as the popup
     * width.
     */
    private int mPowerStripWidth; //当前插座的宽度
    /**
     * Pixel width of one chunk of the chart for each mode. The chart's width is this value times
     * the number of chunks loaded, and the same value is passed to the scroll view's scroller
     * task.
     */
    private final int MONTH_DAY_WIDTH = 4500; //切换到月为单位时，每一个月的宽度
    private final int DAY_HOUR_WIDTH = 3600; //切换到日为单位时，每一天的宽度
    private final int YEAR_MONTH_WIDTH = 1800; //切换到年为单位，每个月的宽度
    /**
     * Mode names passed to chartView.setDate from initChart.
     */
    private final String DAY = "day";
    private final String MONTH = "month";
    private final String YEAR = "year";
    /**
     * Chunks received per mode, incremented only on a successful reply. A value of 0 means the
     * mode has never loaded, so its tab calls initChart instead of redrawing cached data.
     */
    private int days, months, years;//请求周期
    /**
     * Set when a left-edge request goes out, so repeated edge events do not send it again. It is
     * cleared when a range is redrawn or the server reports failure.
     */
    private boolean isLeftScroll; //是否正在左滑
    /**
     * Each of these three totals is replaced by calValue on every reply of its mode, holding the
     * per-slot sum across ports of the matching watt list.
     */
    private List<Float> dayHour = new ArrayList<>(); //一天内的时间点对应的耗电值
    private List<Float> monthDay = new ArrayList<>(); //一月内的日期对应的耗电值
    private List<Float> yearMonth = new ArrayList<>(); //一年内月对应的耗电值
    /**
     * 外层list表示各个端口，内层list表示每个时间点的耗电值
     */
    public List<List<Float>> yearWattList = new ArrayList<>();
    /**
     * Filled by JSONParseUtils.parseHistoryEnergy; entry flag - 1 is drawn when a single port is
     * selected.
     */
    public List<List<Float>> monthWattList = new ArrayList<>();
    public List<List<Float>> dayWattList = new ArrayList<>();


    @Override
    protected View getLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_energy, container, false);
    }

    @Override
    protected void inits() {
        // init must run before initEvent, because initEvent attaches listeners to pricePv, which
        // init creates.
        init();
        initEvent();
    }

    private void init() {
        SimpleDateFormat simpleDateFormat = StaticUtils.dateFormat("yyyy/MM/dd/HH/mm/ss");
        mCurrentTime = simpleDateFormat.format(mDate);
        energyPowerStrip.setText(mInfo.getName());
        pricePv = new PickerViewPrice(getActivity());
        // The currency symbol follows the saved language setting, with "es" used when none is
        // stored.
        String lang = (String) Preferences.getParam(mContext, "languages_new", "es");
        String symbol = LanguageUtil.getSymbol(lang);
        energyTitleRight.setText(symbol);
        String price = BelrifenData.getInstance().getPrice(getActivity());
        // The price is a decimal string split at the dot: "0.15" gives data1 = 0 and data2 = 15,
        // and the chart receives 0.15 / 1000 = 0.00015.
        data1 = Integer.parseInt(price.split("\\.")[0]);
        data2 = Integer.parseInt(price.split("\\.")[1]);
        chartView.setPrice(Float.valueOf(price) / 1000);
        // Opens in hourly mode and sends its first request.
        initChart(0, DAY, dayHour);
        setPrice();

        // The label has no size until layout, so the listener reads it after the first global
        // layout.
        energyPowerStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the width is captured once rather than on every
                // later layout.
                energyPowerStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height=energyPowerStrip.getHeight();
                mPowerStripWidth= energyPowerStrip.getWidth();
                ILogger.e("获取TextView宽高宽度:"+mPowerStripWidth+",高度:"+height);
            }
        });
    }

    private void initEvent() {
        // On finger release, passes the visible mode's chunk width and chunk count to
        // startScrollerTask. Returning false leaves the event unconsumed, so normal scrolling
        // still runs.
        scrollView.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() ==MotionEvent.ACTION_UP){
                if (energyHourRb.isChecked())
                    scrollView.startScrollerTask(DAY_HOUR_WIDTH, days);
                else if (energyDayRb.isChecked())
                    scrollView.startScrollerTask(MONTH_DAY_WIDTH,months);
                else
                    scrollView.startScrollerTask(YEAR_MONTH_WIDTH, years);
            }
            return false;
        });
        scrollView.setOnScrollStopListener(new CustomScrollView.OnScrollStopListener() {
            @Override
            public void onScrollToLeftEdge() {
                if (energyHourRb != null && !isLeftScroll) {
                    isLeftScroll = true;
                    // The mode is taken from the checked tab: the hour tab gives 0, the day tab
                    // gives 1, and anything else gives 2.
                    int type = energyHourRb.isChecked() ? 0 : (energyDayRb.isChecked() ? 1 : 2); //0 day hour; 1 day; 2 month;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mDate);
                    // Steps back from mDate by the chunks already loaded: days = 2 asks for two
                    // days earlier, months = 1 for 30 days earlier, and years = 1 for 12 months
                    // earlier.
                    int calendarType = type == 0 ? (-days) : (type == 1 ? (-30 * months) : -12 * years);
                    if (type == 0 || type == 1) calendar.add(Calendar.DATE, calendarType);
                    else calendar.add(Calendar.MONTH, calendarType);
                    Date date = calendar.getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault());
                    String time = simpleDateFormat.format(date);
                    QueryHistoryEnergyData(getActivity(), mInfo.getSn(), type, time);
                }
            }
            @Override
            public void onScrollToRightEdge() {
                // The "now" shortcut is hidden at the right edge, which holds the newest data, and
                // shown anywhere else.
                if (energyNow != null) energyNow.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onScrollToRandom() {
                if (energyNow != null) energyNow.setVisibility(View.VISIBLE);
            }
        });
        // A picked price such as "1.25" is split on the literal dot and saved both in memory and
        // in preferences. It is then pushed to the chart, and the current mode is redrawn as cost
        // unless the energy tab is checked.
        pricePv.setOnTimeSelectListener(address -> {
            String[] split = address.split(Pattern.quote("."));
            data1 = Integer.parseInt(split[0]);
            data2 = Integer.parseInt(split[1]);
            String price = address;
            BelrifenData.getInstance().setPrice(price);
            Preferences.setParam(getActivity(), "price", price);
            chartView.setPrice(Float.valueOf(price) / 1000);
            eventCost(!energyEnergyRb.isChecked());
        });

        // Cancelling resets the picker to the last accepted parts held in data1 and data2.
        pricePv.setOnCancelListener(dialog -> {
            setPrice();
        });
    }

    private void setPrice() {
        pricePv.setPrice(data1, data2);
    }

    /**
     * Prepares a mode that has no data yet. It clears the labels, sets the width to one chunk, and
     * fills wattList with zero placeholders (24 hours, 30 days or 12 months) so the axis can draw.
     * It then requests the current period, and the reply replaces those placeholders.
     */
    private void initChart(int type, String typeStr, List<Float> wattList) {
        energyDate.setText("");
        energyKwh.setText("");
        layoutParams = chartView.getLayoutParams();
        StaticUtils.scrollToRight(scrollView, chartView,0);
        layoutParams.width = type == 0 ? DAY_HOUR_WIDTH : (type == 1 ? MONTH_DAY_WIDTH : YEAR_MONTH_WIDTH);
        chartView.requestLayout();
        chartView.setDate(typeStr, 1, mDate);
        int space; //x轴分为几块
        if (type == 0) space = 24;
        else if (type == 1) space = 30;
        else space = 12;
        for (int i = 0; i < space; i++) {
            wattList.add(0F);
        }
        chartView.setCount(wattList, !energyEnergyRb.isChecked(), false);
        // Requests the current period from mCurrentTime; the reply later widens the chart through
        // dayBack, monthBack or yearBack.
        QueryHistoryEnergyData(getActivity(), mInfo.getSn(), type, mCurrentTime);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and hourly mode has never loaded, the first hourly
        // request is repeated.
        if(!hidden){
            if(days==0){
                QueryHistoryEnergyData(getActivity(), mInfo.getSn(), 0, mCurrentTime);
            }
        }
    }

    public void QueryHistoryEnergyData(Activity context, String sn, int type, String time) {
        // The time is turned into the period's start timestamp by StaticUtils.timeToZero and
        // timesTamp before it is sent.
        RequestClient.QueryHistoryEnergyData(context, sn, type, Integer.parseInt(StaticUtils.timesTamp(StaticUtils.timeToZero(type, time, 0))), new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getString("data"));
                        // The reply is routed by the type inside its data, not by the type
                        // argument, so a late reply still updates the mode it belongs to. The
                        // chart is redrawn only while that mode's tab is checked.
                        int type = jsonObject.getInt("type");
                        if (type == 0) { //天
                            dayHour.clear();
                            // Counted only on success. After the first reply and one left-edge
                            // load, days = 2 and dayBack makes the chart 2 * 3600 = 7200 wide.
                            days++;
                            // Parses the reply into per-port lists in dayWattList, then sums them
                            // into dayHour.
                            JSONParseUtils.parseHistoryEnergy(jsonObject, dayWattList);
                            dayHour = calValue(dayWattList);
                            if (energyHourRb.isChecked()) {
                                dayBack();
                                StaticUtils.scrollToLeft(scrollView, chartView, DAY_HOUR_WIDTH);
                                setCount(dayHour, dayWattList,!energyEnergyRb.isChecked());
                            }
                        } else if (type == 1) { //月
                            months++;
                            monthDay.clear();
                            JSONParseUtils.parseHistoryEnergy(jsonObject, monthWattList);
                            monthDay = calValue(monthWattList);
                            if (energyDayRb.isChecked()) {
                                monthBack();
                                StaticUtils.scrollToLeft(scrollView,chartView, MONTH_DAY_WIDTH);
                                setCount(monthDay, monthWattList,!energyEnergyRb.isChecked());
                            }
                        } else if (type == 2) {//年
                            years++;
                            yearMonth.clear();
                            JSONParseUtils.parseHistoryEnergy(jsonObject, yearWattList);
                            yearMonth = calValue(yearWattList);
                            if (energyMonthRb.isChecked()) {
                                yearBack();
                                StaticUtils.scrollToLeft(scrollView, chartView,YEAR_MONTH_WIDTH);
                                setCount(yearMonth, yearWattList,!energyEnergyRb.isChecked());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed reply releases the left-edge guard, so the next edge scroll can try
                    // again.
                    isLeftScroll = false;
                }
            }
        });
    }

    @OnClick({R.id.energy_title_left, R.id.energy_power_strip, R.id.energy_title_right,
            R.id.energy_hour_rb, R.id.energy_day_rb, R.id.energy_month_rb, R.id.energy_energy_rb, R.id.energy_cost_rb, R.id.energy_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.energy_title_left:
                getActivity().finish();
                // The exit animation is applied to the hosting activity right after finish.
                StaticUtils.exitAnimation(getActivity());
                break;
            case R.id.energy_power_strip:
                showPopupWindow(energyPowerStrip);
                break;
            case R.id.energy_title_right:
                //电价设置
                pricePv.show();
                break;
            case R.id.energy_hour_rb:
                //按天
                if (days > 0) {
                    dayBack();
                    setCount(dayHour, dayWattList,!energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView,chartView,0);
                } else {
                    initChart(0, DAY, dayHour);
                }
                break;
            case R.id.energy_day_rb:
                //按月
                if (months > 0) {
                    monthBack();
                    setCount(monthDay, monthWattList,!energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView,0);
                } else {
                    initChart(1, MONTH, monthDay);
                }
                break;
            case R.id.energy_month_rb:
                //按年
                if (years > 0) {
                    yearBack();
                    setCount(yearMonth, yearWattList,!energyEnergyRb.isChecked());
                    StaticUtils.scrollToRight(scrollView, chartView,0);
                } else {
                    initChart(2, YEAR, yearMonth);
                }
                break;
            case R.id.energy_energy_rb:
                //能耗
                eventCost(false);
                // The kWh/Wh unit label is shown only with energy and hidden with cost.
                energyKwh.setVisibility(View.VISIBLE);
                break;
            case R.id.energy_cost_rb:
                //电费
                eventCost(true);
                energyKwh.setVisibility(View.GONE);
                break;
            case R.id.energy_now:
                //状态栏 "现在"
                energyNow.setVisibility(View.INVISIBLE);
                StaticUtils.scrollToRight(scrollView, chartView,0);
                break;
        }
    }


    /**
     * Redraws whichever period tab is checked using the given cost flag, or starts that mode if it
     * has no data yet. It is called after a price, port or energy/cost change.
     */
    private void eventCost(boolean isCost) {
        if (energyHourRb.isChecked()) {
            if (days > 0) {
                dayBack();
                setCount(dayHour, dayWattList,isCost);
            } else {
                initChart(0, DAY, dayHour);
            }
        } else if (energyDayRb.isChecked()) {
            if (months > 0) {
                monthBack();
                setCount(monthDay, monthWattList,isCost);
            } else {
                initChart(1, MONTH, monthDay);
            }
        } else if (energyMonthRb.isChecked()) {
            if (years > 0) {
                yearBack();
                setCount(yearMonth, yearWattList,isCost);
            } else {
                initChart(2, YEAR, yearMonth);
            }
        }
    }

    /**
     * 设置图表单位与数据
     *
     * @param list
     */
    public void setCount(List<Float> list, List<List<Float>> watt, boolean isCost) {
        // Choosing the third popup row sets flag to 2, so watt.get(1) is drawn. The unit label is
        // chosen from whichever list is drawn.
        if (flag == 0) {
            chartView.setCount(list, isCost, setKwh(list));
        } else {
            chartView.setCount(watt.get(flag - 1), isCost, setKwh(watt.get(flag - 1)));
        }
    }

    /**
     * 设置能耗量级 true:kwh false:wh
     *
     * @param list
     */
    private boolean setKwh(List<Float> list) {
        // The unit label follows StaticUtils.anyOver1000 for the drawn list: true selects kWh,
        // false selects Wh.
        boolean isKwh = StaticUtils.anyOver1000(list);
        energyKwh.setText(isKwh ? R.string.kwh : R.string.wh);
        return isKwh;
    }

    /**
     * 日Back
     */
    private void dayBack() {
        // Clears the left-edge guard, sizes the chart to days hourly chunks and writes the covered
        // range.
        isLeftScroll = false;
        layoutParams.width = DAY_HOUR_WIDTH * days;
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDate);
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(mDate);
        // The start lies days * 24 - 1 hours before mDate: with days = 1 it is 23 hours back,
        // giving a 24-hour window that ends at mDate's hour.
        calendarStart.add(Calendar.HOUR_OF_DAY, (-1 * days) * 24 + 1);
        String dataDate = getString(R.string.to);
        String str = String.format(Locale.getDefault(), "%02d-%02d %02d:00  " + dataDate + "  %02d-%02d %02d:00", calendarStart.get(Calendar.MONTH) + 1, calendarStart.get(Calendar.DATE), calendarStart.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY));
        energyDate.setText(str);
        chartView.requestLayout();
        chartView.setDate("day", days, mDate);
    }

    /**
     * 月Back
     */
    private void monthBack() {
        isLeftScroll = false;
        layoutParams.width = MONTH_DAY_WIDTH * months;
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDate);
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(mDate);
        // The range runs from 30 * months days back to the day before mDate; months = 2 starts 60
        // days back.
        calendarStart.add(Calendar.DAY_OF_MONTH, -30 * months);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String dataDate = getString(R.string.to);
        String str = String.format("%02d-%02d  " + dataDate + "  %02d-%02d", calendarStart.get(Calendar.MONTH) + 1, calendarStart.get(Calendar.DATE), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
        energyDate.setText(str);
        chartView.requestLayout();
        chartView.setDate("month", months, mDate);
    }

    /**
     * 年back
     */
    private void yearBack() {
        isLeftScroll = false;
        layoutParams.width = YEAR_MONTH_WIDTH * years;
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDate);
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(mDate);
        // The range runs from 12 * years months back to the month before mDate, printed as
        // year-month pairs.
        calendarStart.add(Calendar.MONTH, -12 * years);
        cal.add(Calendar.MONTH, -1);
        String dataDate = getString(R.string.to);
        String str = String.format("%02d-%02d  " + dataDate + "  %02d-%02d", calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        energyDate.setText(str);
        chartView.requestLayout();
        chartView.setDate("year", years, mDate);
    }

    /**
     * 计算值：按时间点累加各端口的耗电值
     */

    private List<Float> calValue(List<List<Float>> list) {
        // Sums each time slot across ports: ports [1, 2, 3] and [4, 5, 6] give [5, 7, 9]. The slot
        // count comes from the first port's list, and an empty outer list gives an empty result.
        ArrayList<Float> floats = new ArrayList<>();
        if (list.size() == 0)
            return floats;
        for (int i = 0; i < list.get(0).size(); i++) {
            float sum = 0;
            for (int i1 = 0; i1 < list.size(); i1++) {
                sum += list.get(i1).get(i);
            }
            floats.add(sum);
        }
        return floats;
    }

    /**
     * 更新插座信息
     *
     * @param deviceInfo
     */
    @Override
    public void updateFragmentData(DeviceInfo deviceInfo) {
        // Must be called before inits, since init and every request read the name and serial
        // number from mInfo.
        this.mInfo = deviceInfo;
    }

    @Override
    public DeviceInfo getPowerPlugInfo() {
        return mInfo;
    }

    /**
     * 显示PopupWindow
     *
     * @param view
     */
    private void showPopupWindow(View view) {
        //引入窗口配置文件
        View contentView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_energy,new LinearLayout(getActivity()),false);

        // Row 0 is the plug's own name and the following rows are port names, so a row's position
        // maps directly to flag.
        List<String> strings = new ArrayList<>();
        strings.addAll(mInfo.getPname());
        strings.add(0, mInfo.getName());
        //创建PopupWindow对象
        PopupWindow pop = new PopupWindow(view);
        // Matches the strip label's width, which is measured after the first layout.
        pop.setWidth(mPowerStripWidth);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        pop.setBackgroundDrawable(new ColorDrawable());
        //设置点击窗口外边窗口消失
        pop.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        pop.setFocusable(true);
        pop.setContentView(contentView);
        pop.showAsDropDown(view, 0, 0);
        ListView popListView = contentView.findViewById(R.id.energy_listView);
        CommonAdapter adapter = new CommonAdapter<String>(getActivity(), strings, R.layout.item_energy_popup_window) {
            @Override
            public void convert(ViewHolder holder, String data) {
                holder.setText(R.id.energy_pupup_window_port, data);
                // The tick marks the row whose position equals the current flag.
                holder.setVisible(R.id.energy_pupup_window_tick, flag == holder.getPosition());
            }
        };
        popListView.setAdapter(adapter);
        // Picking a row closes the popup, selects the total or that port, retitles the strip and
        // redraws the current mode.
        popListView.setOnItemClickListener((parent, view1, position, id) -> {
            pop.dismiss();
            flag = position;
            energyPowerStrip.setText((String)adapter.getItem(position));
            eventCost(!energyEnergyRb.isChecked());
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The back key first closes an open price picker and consumes the event; otherwise the key
        // is left unhandled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (pricePv != null && pricePv.isShowing()) {
                pricePv.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitleBar() {

    }
}
