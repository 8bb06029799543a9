/*
 * Lists clock alarms. Each row shows the alarm's time as HH:MM, an on/off toggle taken from its
 * enabled flag, and a summary of its repeat days. The holder forwards taps, long presses and
 * toggle changes to a CallBack, using the adapter position saved at bind time. setWeek reduces the
 * per-day flags to one label: every day, once, weekend, Monday to Friday, or a comma-separated
 * list of day names.
 */
package com.belrifen.home.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.ClockModeBean;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.toggleButton.ToggleButton;

import java.util.List;

public class ClockModeAdapter extends RecyclerListBaseAdapter<ClockModeBean.AlarmBean> {
    private LayoutInflater mLayoutInflater;

    private String[] weekArray;
    public CallBack mCallBack;
    public ClockModeAdapter(Context context){
        this.mLayoutInflater = LayoutInflater.from(context);
        // mContext is inherited from RecyclerListBaseAdapter and has to be set before it is read
        // on the next line.
        this.mContext = context;
        weekArray = mContext.getResources().getStringArray(R.array.weekArray);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_sensor_clock,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h  = (ViewHolder) holder;
        // The holder's listeners report mPosition, so it is refreshed on each bind to follow
        // recycling.
        h.mPosition = holder.getAdapterPosition();
        ClockModeBean.AlarmBean alarmBean = mDataList.get(position);
        int time = alarmBean.getTime();
        // The time is counted in minutes, so 485 shows as 08:05.
        h.mTime.setText(StaticUtils.stringFormat("%02d:%02d",time/60,time%60));
        // Only an en value of exactly 1 counts as switched on.
        h.mSwitch.setToggle(alarmBean.getEn() == 1);
        setWeek(h,alarmBean);
        h.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        h.mMiddleLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    private void setWeek(ViewHolder h, ClockModeBean.AlarmBean alarmBean) {
        List<Integer> weeks = alarmBean.getWeek();
        StringBuffer sb = new StringBuffer();
        boolean all = true;
        boolean once =true;
        boolean weekend = true;
        int number = 0;
        boolean monToFri = true;
        // indexes 1..5 are the weekdays, 0 and 6 the weekend
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i) == 1) {
                if (!(i > 0 && i < 6)){
                    monToFri = false;
                }
                if (i > 0 && i < 6){
                    weekend = false;
                }
                sb.append(weekArray[i]);
                sb.append(",");
                number++;
                once = false;
            }else {
                all = false;
            }
        }
        // The checks run in order. If no day is unset, including an empty list, the label is every
        // day. If no day is set, it is once only. Exactly two set days with none in 1..5 (days 0
        // and 6) give the weekend label. Days 1..5 set and nothing else gives Monday to Friday.
        if (all){
            h.mWeek.setText(R.string.everyday);
        }else if (once){
            h.mWeek.setText(R.string.once_only);
        }else if (weekend && number == 2){
            h.mWeek.setText(R.string.weekend);
        }else if (number == 5 && monToFri){
            h.mWeek.setText(R.string.mon_to_fri);
        }else {
            // Reached only when at least one day is set, so sb ends with a comma to trim. For
            // example, days 1 and 3 become "weekArray[1],weekArray[3]".
            sb.delete(sb.length()-1,sb.length());h.mWeek.setText(sb);
        }

    }


    @OnClick(R.id.item_clock_time_rl)
    public void onClick() {

    }

    /**
     * The listeners are attached in the constructor, once per holder, and not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener,ToggleButton.OnToggleChanged{

        @BindView(R.id.item_clock_time)
        TextView mTime;
        @BindView(R.id.item_clock_week)
        TextView mWeek;
        @BindView(R.id.item_clock_switch)
        ToggleButton mSwitch;
        @BindView(R.id.item_clock_time_rl)
        RelativeLayout mRl;
        @BindView(R.id.item_clock_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_clock_bottom_line)
        View mBottomLine;
        private int mPosition;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            mRl.setOnClickListener(this);
            mRl.setOnLongClickListener(this);
            mSwitch.setOnToggleChanged(this);
        }

        @Override
        public void onClick(View v) {
            // setCallBackListener must be called before any row is tapped, long-pressed or
            // toggled, because mCallBack is used without a null check.
            mCallBack.onItemClick(mPosition);
        }

        @Override
        public boolean onLongClick(View v) {
            mCallBack.onItemLongClick(mPosition);
            // Returning false leaves the long press unconsumed, so Android may also deliver
            // onClick when the finger lifts.
            return false;
        }

        @Override
        public void onToggle(boolean isOn) {
            mCallBack.onToggleButton(mPosition,isOn);
        }
    }

    public void setCallBackListener(CallBack callBack){
        mCallBack = callBack;
    }

    public interface CallBack{

        void onItemClick(int position);

        void onItemLongClick(int position);

        void onToggleButton(int position,boolean isOn);
    }
}
