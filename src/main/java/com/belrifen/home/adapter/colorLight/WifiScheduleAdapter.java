/*
 * Binds schedule rules to rows that show a time, either a single date or a row of weekdays, an
 * enable toggle, an on/off label and a 1-based number. setDatas only stores the list without
 * notifying the view, and a null list counts as zero rows. Each holder caches its bound position,
 * and taps, long presses and toggle taps go to the CallBack with that position. Binding and the
 * toggle handler both change rule objects in place, so the owner of the list sees those edits.
 */
package com.belrifen.home.adapter.colorLight;

import android.app.Activity;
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
import com.belrifen.home.bean.colorLight.wifilightScheduleInfo;
import com.belrifen.home.tool.StaticUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class WifiScheduleAdapter extends RecyclerView.Adapter {
    private List<wifilightScheduleInfo.DataBeanM.RuleBean> list;
    public WifiScheduleAdapter.CallBack mCallBack;
    private Context mContext;

    public interface CallBack {
        void onItemClick(int position);
        void onItemLongClick(int position);
        /**
         * dayChanged is true when a one-time day that had passed was pushed forward. noWeekDays is
         * true when no weekday flag is set.
         */
        void onClickEditSchedule(wifilightScheduleInfo.DataBeanM.RuleBean bean, boolean dayChanged, boolean noWeekDays, int position);
    }

    public WifiScheduleAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public void setCallBackListener(WifiScheduleAdapter.CallBack listener) {
        mCallBack = listener;
    }

    public void setDatas(List<wifilightScheduleInfo.DataBeanM.RuleBean> list) {
        this.list = list;
    }

    private class WifiLightScheduleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind from getAdapterPosition and read by all three listeners.
         */
        protected int position;
        TextView scheduleId_tv;
        TextView scheduleStatus_tv;
        TextView scheduleTime_tv;
        TextView[] viewPortArray = new TextView[6];
        LinearLayout scheduleWeekLy;
        LinearLayout schedulePortLy;
        TextView scheduleDate_tv;
        TextView scheduleWeekSun_tv;
        TextView scheduleWeekMon_tv;
        TextView scheduleWeekTue_tv;
        TextView scheduleWeekWed_tv;
        TextView scheduleWeekThu_tv;
        TextView scheduleWeekFri_tv;
        TextView scheduleWeekSta_tv;
        ToggleButton scheduleSwitch_tb;
        LinearLayout scheduleItem_Ll;

        public WifiLightScheduleViewHolder(View itemView) {
            super(itemView);
            scheduleId_tv = (TextView) itemView.findViewById(R.id.schedule_item_id);
            scheduleStatus_tv = (TextView) itemView.findViewById(R.id.schedule_item_status);
            scheduleTime_tv = (TextView) itemView.findViewById(R.id.schedule_item_time);

            scheduleWeekLy = (LinearLayout) itemView.findViewById(R.id.schedule_item_week_ly);
            schedulePortLy = (LinearLayout) itemView.findViewById(R.id.schedule_item_port_ly);
            scheduleDate_tv = (TextView) itemView.findViewById(R.id.schedule_item_date);
            scheduleWeekSun_tv = (TextView) itemView.findViewById(R.id.schedule_item_week_sun);
            scheduleWeekMon_tv = (TextView) itemView.findViewById(R.id.schedule_item_week_mon);
            scheduleWeekTue_tv = (TextView) itemView.findViewById(R.id.schedule_item_week_tue);
            scheduleWeekWed_tv = (TextView) itemView.findViewById(R.id.schedule_item_week_wed);
            scheduleWeekThu_tv = (TextView) itemView.findViewById(R.id.schedule_item_week_thu);
            scheduleWeekFri_tv = (TextView) itemView.findViewById(R.id.schedule_item_week_fri);
            scheduleWeekSta_tv = (TextView) itemView.findViewById(R.id.schedule_item_week_sat);

            scheduleSwitch_tb = (ToggleButton) itemView.findViewById(R.id.schedule_item_enable_switch);
            scheduleItem_Ll = (LinearLayout) itemView.findViewById(R.id.schedule_item_ly);

            // Port views use consecutive ids
            for (int i = 0;i < viewPortArray.length;i++){
                viewPortArray[i] = (TextView) itemView.findViewById(R.id.schedule_item_port0 + i);
            }

            // Taps on the row body report the cached position; with no callback they are ignored.
            scheduleItem_Ll.setOnClickListener(view -> {
                if (mCallBack != null)
                    mCallBack.onItemClick(position);
            });
            scheduleItem_Ll.setOnLongClickListener(v->{
                if (mCallBack != null)
                    mCallBack.onItemLongClick(position);
                return true; // the press is taken: lifting the finger does not also open the item
            });

            scheduleSwitch_tb.setOnClickListener(view -> {
                // The rule is changed directly inside the adapter's list before the callback
                // receives it.
                wifilightScheduleInfo.DataBeanM.RuleBean bean = list.get(position);
                int status = bean.getTime();
                boolean enableJudgeSwitch = true;
                boolean enableChanged = false;
                // Epoch seconds shifted by the default zone's raw offset. The raw offset ignores
                // daylight saving, and the result is compared with getDay().
                long timestamp = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
                // A one-time schedule whose day has passed moves to the next day
                if (status == 0 && bean.getDay() <= timestamp) {
                    // 86400 seconds is one day.
                    bean.setDay(bean.getDay() + 86400);
                    enableChanged = true;
                }

                // Counts unset weekdays. If all seven are 0, the day value is kept and noWeekDays
                // stays true. If any is 1, as Monday in [0,1,0,0,0,0,0], day becomes 0 and
                // noWeekDays false. An empty week list counts as no weekdays, since 0 equals 0.
                int notChecked = 0;
                for (int i = 0; i < bean.getWeek().size(); i++) {
                    if (bean.getWeek().get(i) == 0)
                        notChecked += 1;
                }

                if (notChecked == bean.getWeek().size()) {
                    bean.setDay(bean.getDay());
                } else {
                    bean.setDay(0);
                    enableJudgeSwitch = false;
                }

                if (mCallBack != null)
                    mCallBack.onClickEditSchedule(bean, enableChanged, enableJudgeSwitch, position);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WifiLightScheduleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_power_plug_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        WifiLightScheduleViewHolder holder = (WifiLightScheduleViewHolder) viewHolder;
        holder.position = holder.getAdapterPosition();
        wifilightScheduleInfo.DataBeanM.RuleBean rule = list.get(index);
        holder.scheduleStatus_tv.setVisibility(View.VISIBLE);

        holder.schedulePortLy.setVisibility(View.GONE);

        // The first flag equal to 1 shows the weekday row, hides the date and ends the loop. Every
        // 0 met before that, on a rule whose time is 0, shows the date, and the rule is switched
        // off in place via setEn(0) if that date and time is not after now. The toggle below then
        // reflects that change.
        for (int i = 0; i < rule.getWeek().size(); i++) {
            int week = rule.getWeek().get(i);
            List<Integer> data = rule.getDisplayTime();
            List<Integer> displayDate = rule.getDisplayDate();
            // Hour and minute are zero-padded, so [7, 5] gives "07:05".
            String time = StaticUtils.stringFormat("%02d:%02d", data.get(0), data.get(1));
            holder.scheduleTime_tv.setText(time);
            if (week == 1) {
                holder.scheduleWeekLy.setVisibility(View.VISIBLE);
                holder.scheduleDate_tv.setVisibility(View.GONE);
                break;
            } else if(rule.getTime() == 0){
                String date = StaticUtils.stringFormat("%04d/%02d/%02d", displayDate.get(0), displayDate.get(1), displayDate.get(2));
                holder.scheduleDate_tv.setVisibility(View.VISIBLE);
                holder.scheduleDate_tv.setText(date);
                holder.scheduleWeekLy.setVisibility(View.GONE);
                Calendar c = Calendar.getInstance();

                Calendar calendar = Calendar.getInstance();
                // Calendar months start at 0, so month 3 becomes 2, which is March.
                calendar.set(displayDate.get(0),displayDate.get(1) - 1,displayDate.get(2),
                        data.get(0),data.get(1));
                if(!calendar.after(c)){
                    rule.setEn(0);
                }
            }
        }

        // Checked state follows en, after any switch-off done in the loop above.
        holder.scheduleSwitch_tb.setChecked(rule.getEn() != 0);

        if (holder.scheduleSwitch_tb.isChecked()) {
            holder.scheduleItem_Ll.setBackgroundResource(R.drawable.background_select);
            holder.scheduleStatus_tv.setTextColor(Color.BLACK);
            holder.scheduleDate_tv.setTextColor(Color.BLACK);
            holder.scheduleTime_tv.setTextColor(mContext.getResources().getColor(R.color.colorMain));
            int color = mContext.getResources().getColor(R.color.grayTextColor);

            holder.scheduleWeekSun_tv.setTextColor(color);
            holder.scheduleWeekMon_tv.setTextColor(color);
            holder.scheduleWeekTue_tv.setTextColor(color);
            holder.scheduleWeekWed_tv.setTextColor(color);
            holder.scheduleWeekThu_tv.setTextColor(color);
            holder.scheduleWeekFri_tv.setTextColor(color);
            holder.scheduleWeekSta_tv.setTextColor(color);

            // Index 0 is Sunday through 6 for Saturday; selected days turn black over the gray set
            // above. Needs at least seven week entries, or get throws.
            for (int i = 0; i < 7; i++) {
                if (rule.getWeek().get(i) == 1) {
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
            // Disabled rules are drawn all in gray on the plain background.
            holder.scheduleItem_Ll.setBackgroundResource(R.color.colorBackground);
            int color = ContextCompat.getColor(mContext, R.color.grayTextColor);
            holder.scheduleStatus_tv.setTextColor(color);
            holder.scheduleTime_tv.setTextColor(color);
            holder.scheduleDate_tv.setTextColor(color);

            holder.scheduleWeekSun_tv.setTextColor(color);
            holder.scheduleWeekMon_tv.setTextColor(color);
            holder.scheduleWeekTue_tv.setTextColor(color);
            holder.scheduleWeekWed_tv.setTextColor(color);
            holder.scheduleWeekThu_tv.setTextColor(color);
            holder.scheduleWeekFri_tv.setTextColor(color);
            holder.scheduleWeekSta_tv.setTextColor(color);
        }


        // switchX equal to 1 shows the on label; any other value shows off.
        holder.scheduleStatus_tv.setText(rule.getSwitchX() == 1 ? R.string.on_lower : R.string.off_lower);

        // Indexes 0 to 8 show 1 to 9 with a space on each side, so index 2 gives " 3 " while index
        // 9 gives "10".
        if (index <= 8) {
            String id = " " + Integer.toString(index + 1) + " ";
            holder.scheduleId_tv.setText(id);
        } else {
            String id = Integer.toString(index + 1);
            holder.scheduleId_tv.setText(id);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

}
