/*
 * Binds a list of ScheduleInfo entries to RecyclerView rows, one row per schedule for a plug,
 * power strip or light. onBindViewHolder uses each schedule and the device type fixed at
 * construction to choose what the row shows: either one on/off label or up to six port indicators,
 * and either weekday labels or a one-off date. It also colours the row by the schedule's enable
 * flag. Each holder keeps the position from its last bind, and its click, long-press and switch
 * listeners pass that position (and, for the switch, the edited schedule) to the CallBack set
 * through setCallBackListener. With no CallBack set, taps do nothing.
 */
package com.belrifen.home.adapter.plug;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belrifen.home.R;
import com.belrifen.home.bean.ScheduleInfo;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.tool.StaticUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 插座预约适配器
 */
public class ScheduleListAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Package-private so the holder's switch listener can find the schedule at its stored position
     * in the same list the rows were bound from.
     */
    List<ScheduleInfo> mList;
    /**
     * Compared with DeviceType constants and DeviceUtil checks to decide which parts of a row are
     * shown; it is only set in the constructor, so it stays the same for the adapter's life.
     */
    private int mDeviceType;
    /**
     * May stay null; every listener checks it before calling.
     */
    public CallBack mCallBack;
    private LayoutInflater mLayoutInflater;

    public void setCallBackListener(CallBack callBack)
    {
        mCallBack = callBack;
    }

    public ScheduleListAdapter(Context context, List<ScheduleInfo> list, int deviceType){
        mContext = context;
        mList = list;
        mDeviceType = deviceType;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the stored list reference and redraws every row.
     */
    public void setData(List<ScheduleInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    //返回Viewholer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PowerPlugScheduleViewHolder(mLayoutInflater.inflate(R.layout.item_power_plug_schedule, parent, false));
    }

    //绑定viewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        PowerPlugScheduleViewHolder holder = (PowerPlugScheduleViewHolder) h;
        // The schedule is looked up by getAdapterPosition, and that same value is stored on the
        // holder for the listeners to find this schedule again.
        ScheduleInfo schedule = mList.get(h.getAdapterPosition());
        holder.position = h.getAdapterPosition();
        // Zero-based; the number shown at the end of this method is id + 1.
        int id = position;

        //开关状态
        holder.scheduleSwitch_tb.setChecked(schedule.getEn() != 0);
        // The toggle was just set from en, before the date check below that may clear en.
        // Single-output devices and the melody light show one on/off label; multi-output strips
        // show the port row instead.
        if (DeviceUtil.Companion.isAllOnePower(mDeviceType)||mDeviceType==DeviceType.MELODY_LIGHT) {
            holder.scheduleStatus_tv.setVisibility(View.VISIBLE);
            holder.schedulePortLy.setVisibility(View.GONE);
        } else if (DeviceUtil.Companion.isAllMorePower(mDeviceType)) {
            holder.scheduleStatus_tv.setVisibility(View.GONE);
            holder.schedulePortLy.setVisibility(View.VISIBLE);
            // Slots are only hidden here and never made visible again, which holds because
            // mDeviceType does not change for this adapter. A four-port strip hides slots 5 and 6;
            // a two-port strip hides slots 3 to 6.
            if (mDeviceType == DeviceType.POWER_STRIP_FOUR) {
                holder.viewPortArray[4].setVisibility(View.GONE);
                holder.viewPortArray[5].setVisibility(View.GONE);
            } else if (mDeviceType == DeviceType.POWER_STRIP_TWO) {
                holder.viewPortArray[2].setVisibility(View.GONE);
                holder.viewPortArray[3].setVisibility(View.GONE);
                holder.viewPortArray[4].setVisibility(View.GONE);
                holder.viewPortArray[5].setVisibility(View.GONE);
            }
            // One indicator per port entry, dimmed when the schedule is off; a port list longer
            // than six would index past viewPortArray.
            for (int i = 0; i < schedule.getPort().size(); i++) {
                int state = (int) schedule.getPort().get(i);
                setDisplayState(holder.viewPortArray[i], state, i, holder.scheduleSwitch_tb.isChecked());
            }
        }

        // Walks the week flags and stops at the first 1, which marks a weekly schedule. An empty
        // week list leaves the time text and the week/date visibility as they were from this
        // holder's previous bind.
        for(int i = 0; i < schedule.getWeek().size(); i++) {
            //星期和日时间
            int state = (int) schedule.getWeek().get(i);
            List<Integer> time = schedule.getDisplayTime();
            List<Integer> date = schedule.getDisplayDate();
            // Pads both parts to two digits, so hour 9 and minute 5 show as 09:05.
            String timeStr = StaticUtils.stringFormat("%02d:%02d", time.get(0), time.get(1));
            holder.scheduleTime_tv.setText(timeStr);
            if (state == 1) {
                //按星期执行
                holder.scheduleWeekLy.setVisibility(View.VISIBLE);
                holder.scheduleDate_tv.setVisibility(View.GONE);
                break;
            } else {
                //按日期执行
                if (schedule.getTime() == 0) {
                    String dateStr = StaticUtils.stringFormat("%04d/%02d/%02d", date.get(0), date.get(1), date.get(2));
                    holder.scheduleDate_tv.setText(dateStr);
                    holder.scheduleDate_tv.setVisibility(View.VISIBLE);
                    holder.scheduleWeekLy.setVisibility(View.GONE);

                    Calendar calendarNow = Calendar.getInstance();
                    Calendar calendarSchedule = Calendar.getInstance();
                    // Calendar months are zero-based, hence the minus one. Seconds and
                    // milliseconds keep the values from the current instant because this set call
                    // does not clear them.
                    calendarSchedule.set(date.get(0), date.get(1) - 1, date.get(2), time.get(0), time.get(1));

                    // A schedule at or before now is switched off in the model only. The toggle
                    // and the colours below were already decided from the old en value during this
                    // bind.
                    if (!calendarSchedule.after(calendarNow)) {
                        //已过期则禁用预约
                        schedule.setEn(0);
                    }
                }
            }
        }

        //设置颜色
        if (holder.scheduleSwitch_tb.isChecked()) {
            // Enabled rows: status label black, time in the main colour, and all weekday labels
            // reset to gray before the set days are turned black. Both branches use the same
            // background.
            holder.scheduleItem_Ll.setBackgroundResource(R.drawable.background_select);
            holder.scheduleStatus_tv.setTextColor(Color.BLACK);
            holder.scheduleTime_tv.setTextColor(mContext.getResources().getColor(R.color.colorMain));
            int grayIndex = mContext.getResources().getColor(R.color.colorGray);
            holder.scheduleWeekSun_tv.setTextColor(grayIndex);
            holder.scheduleWeekMon_tv.setTextColor(grayIndex);
            holder.scheduleWeekTue_tv.setTextColor(grayIndex);
            holder.scheduleWeekWed_tv.setTextColor(grayIndex);
            holder.scheduleWeekThu_tv.setTextColor(grayIndex);
            holder.scheduleWeekFri_tv.setTextColor(grayIndex);
            holder.scheduleWeekSta_tv.setTextColor(grayIndex);
            // Index 0 is Sunday and 6 is Saturday. The fixed count of 7 needs a week list of at
            // least seven entries whenever the row is enabled.
            for(int i = 0; i < 7; i++) {
                if((int)schedule.getWeek().get(i) == 1) {
                    switch (i) {
                        case 0:
                            holder.scheduleWeekSun_tv.setTextColor(Color.BLACK);
                            break;
                        case 1:
                            holder.scheduleWeekMon_tv.setTextColor(Color.BLACK);
                            break;
                        case 2:
                            holder.scheduleWeekTue_tv.setTextColor(Color.BLACK);
                            break;
                        case 3:
                            holder.scheduleWeekWed_tv.setTextColor(Color.BLACK);
                            break;
                        case 4:
                            holder.scheduleWeekThu_tv.setTextColor(Color.BLACK);
                            break;
                        case 5:
                            holder.scheduleWeekFri_tv.setTextColor(Color.BLACK);
                            break;
                        case 6:
                            holder.scheduleWeekSta_tv.setTextColor(Color.BLACK);
                            break;
                    }
                }
            }
        } else {
            holder.scheduleItem_Ll.setBackgroundResource(R.drawable.background_select);
            int grayIndex = ContextCompat.getColor(mContext, R.color.colorGray);
            holder.scheduleStatus_tv.setTextColor(grayIndex);
            holder.scheduleTime_tv.setTextColor(grayIndex);
            holder.scheduleWeekSun_tv.setTextColor(grayIndex);
            holder.scheduleWeekMon_tv.setTextColor(grayIndex);
            holder.scheduleWeekTue_tv.setTextColor(grayIndex);
            holder.scheduleWeekWed_tv.setTextColor(grayIndex);
            holder.scheduleWeekThu_tv.setTextColor(grayIndex);
            holder.scheduleWeekFri_tv.setTextColor(grayIndex);
            holder.scheduleWeekSta_tv.setTextColor(grayIndex);
        }

        //预约执行的开关动作
        if (mDeviceType == DeviceType.MELODY_LIGHT) {
            // The melody light's action comes from switchX; every other type reads port entry 0,
            // so its port list must not be empty. A value of 1 shows on, anything else off.
            holder.scheduleStatus_tv.setText(schedule.getSwitchX() != 1 ? R.string.off_lower : R.string.on_lower);
        } else {
            holder.scheduleStatus_tv.setText((int) schedule.getPort().get(0) != 1 ? R.string.off_lower : R.string.on_lower);
        }

        //设置作息编号
        if (position <= 8) {
            // Positions 0 to 8 give one-digit numbers, padded with a space on each side: position
            // 3 shows " 4 ", while position 9 shows "10" with no padding.
            String idStr = " " + Integer.toString(id + 1) + " ";
            holder.scheduleId_tv.setText(idStr);
        }else {
            String idStr = Integer.toString(id + 1);
            holder.scheduleId_tv.setText(idStr);
        }
    }


    /**
     * 设置端口的显示状态
     */
    private void setDisplayState(TextView textView, int state, int position, boolean isScheduleChecked){
        // Labels the slot with its one-based number, so position 2 shows 3.
        textView.setText(String.valueOf(position+1));
        // State 2 is a gray hollow circle whether or not the schedule is enabled. State 1 is a
        // solid circle, in the main colour when enabled and gray otherwise. State 0 is hollow, in
        // the main colour or gray. Any other state leaves the slot's previous look.
        switch (state){
            case 2:
                if (isScheduleChecked){
                    textView.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
                    textView.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                }else {
                    textView.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
                    textView.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                }
                break;
            case 1:
                if (isScheduleChecked){
                    textView.setBackgroundResource(R.drawable.circle_solid_main_color_shape);
                    textView.setTextColor(Color.WHITE);
                }else {
                    textView.setBackgroundResource(R.drawable.circle_solid_gray_shape);
                    textView.setTextColor(Color.WHITE);
                }
                break;
            case 0:
                if (isScheduleChecked){
                    textView.setBackgroundResource(R.drawable.circle_hollow_main_color_shape);
                    textView.setTextColor(mContext.getResources().getColor(R.color.colorMain));
                }else {
                    textView.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
                    textView.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Listeners are attached once here and read the position field at tap time, so they follow
     * whichever row the holder currently shows.
     */
    private class PowerPlugScheduleViewHolder extends RecyclerView.ViewHolder{

        LinearLayout scheduleItem_Ll;
        LinearLayout scheduleWeekLy;
        LinearLayout schedulePortLy;
        TextView scheduleId_tv;
        TextView scheduleStatus_tv;
        TextView scheduleTime_tv;
        TextView scheduleDate_tv;
        TextView scheduleWeekSun_tv;
        TextView scheduleWeekMon_tv;
        TextView scheduleWeekTue_tv;
        TextView scheduleWeekWed_tv;
        TextView scheduleWeekThu_tv;
        TextView scheduleWeekFri_tv;
        TextView scheduleWeekSta_tv;
        ToggleButton scheduleSwitch_tb;
        TextView[] viewPortArray = new TextView[6];
        /**
         * Written by onBindViewHolder; every listener reports this value rather than asking the
         * holder for its current position.
         */
        protected int position;

        private PowerPlugScheduleViewHolder(View v)
        {
            super(v);
            scheduleId_tv = (TextView)v.findViewById(R.id.schedule_item_id);
            scheduleStatus_tv = (TextView)v.findViewById(R.id.schedule_item_status);
            scheduleTime_tv = (TextView)v.findViewById(R.id.schedule_item_time);
            scheduleWeekSun_tv = (TextView)v.findViewById(R.id.schedule_item_week_sun);
            scheduleWeekMon_tv = (TextView)v.findViewById(R.id.schedule_item_week_mon);
            scheduleWeekTue_tv = (TextView)v.findViewById(R.id.schedule_item_week_tue);
            scheduleWeekWed_tv = (TextView)v.findViewById(R.id.schedule_item_week_wed);
            scheduleWeekThu_tv = (TextView)v.findViewById(R.id.schedule_item_week_thu);
            scheduleWeekFri_tv = (TextView)v.findViewById(R.id.schedule_item_week_fri);
            scheduleWeekSta_tv = (TextView)v.findViewById(R.id.schedule_item_week_sat);
            scheduleSwitch_tb = (ToggleButton)v.findViewById(R.id.schedule_item_enable_switch);
            scheduleItem_Ll = (LinearLayout)v.findViewById(R.id.schedule_item_ly);
            scheduleWeekLy = (LinearLayout)v.findViewById(R.id.schedule_item_week_ly);
            schedulePortLy = (LinearLayout)v.findViewById(R.id.schedule_item_port_ly);
            scheduleDate_tv = (TextView)v.findViewById(R.id.schedule_item_date);

            for (int i=0;i<viewPortArray.length;i++){
                // Finds each view by adding i to port_one, which needs the six port ids to be
                // consecutive integers in the generated R class.
                viewPortArray[i] = (TextView) v.findViewById(R.id.port_one+i);
            }

            //设置点击事件
            scheduleItem_Ll.setOnClickListener(view -> {
                // Taps are ignored while no CallBack is set.
                if(mCallBack != null)
                    mCallBack.onItemClick(position);
            });

            //设置长按监听
            scheduleItem_Ll.setOnLongClickListener(view -> {
                if(mCallBack != null)
                    mCallBack.onItemLongClick(position);
                return true; // the press is taken: lifting the finger does not also open the item
            });

            //设置预约开关
            scheduleSwitch_tb.setOnClickListener(view -> {
                // Edits the schedule object found at the stored position before handing it on;
                // this listener never reads the toggle's checked state.
                ScheduleInfo schedule = mList.get(position);
                boolean expired = false;
                boolean isAllDisable = true;

                //判断是否过期
                if (schedule.getTime() == 0) {
                    // For a one-off schedule, day is compared in seconds against the current time
                    // shifted by the zone's raw offset, which leaves out daylight saving. If day
                    // is not later, one day (86400 seconds) is added and expired is set: day 1000
                    // with a shifted now of 1500 becomes 87400.
                    if (schedule.getDay() <= (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000) {
                        schedule.setDay(schedule.getDay() + 86400);
                        expired = true;
                    }
                }

                // Counts weekdays that are off. When all are off, including the case of an empty
                // week list, day is kept; otherwise day is set to 0.
                int sum = 0;
                for (int i = 0; i < schedule.getWeek().size(); i++)
                    if ((int) schedule.getWeek().get(i) == 0)
                        sum++;
                if (sum == schedule.getWeek().size()) {
                    isAllDisable = true;
                    schedule.setDay(schedule.getDay());
                } else {
                    isAllDisable = false;
                    schedule.setDay(0);
                }

                // Sends the edited schedule, both flags and the stored position. With no CallBack
                // set, nothing is sent, but the day changes above stay on the list entry.
                if (mCallBack != null) {
                    mCallBack.onClickEditSchedule(schedule, expired, isAllDisable, position);
                }
            });
        }
    }

    /**
     * Every position passed here is the holder's stored position from its last bind.
     */
    public interface CallBack
    {
        /**
         * 点击预约事件接口
         * @param position
         */
        void onItemClick(int position);
        /**
         * 长按预约事件接口
         * @param position
         */
        void onItemLongClick(int position);
        /**
         * 点击预约开关编辑监听
         * @param schedule 预约信息
         */
        void onClickEditSchedule(ScheduleInfo schedule, boolean expired, boolean isAllDisable, int position);
    }
}
