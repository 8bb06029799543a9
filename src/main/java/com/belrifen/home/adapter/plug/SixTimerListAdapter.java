/*
 * Shows one row per TimerInfo, pairing each timer with the port name at the same index in the
 * DeviceInfo's name list. A timer with no remaining time hides its text and uses the plain
 * background; otherwise the row shows the on or off action and the remaining time as hh:mm:ss.
 * Each holder keeps the position from its last bind and reports it to the CallBack when the row is
 * tapped; with no CallBack set, the tap does nothing.
 */
package com.belrifen.home.adapter.plug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.TimerInfo;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class SixTimerListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TimerInfo> timerInfoList;
    /**
     * Supplies port names through getPname, read at the same index as the timer list, so it needs
     * at least as many names as there are timers.
     */
    private DeviceInfo mInfo;
    private LayoutInflater inflater;
    public CallBack mCallBack;

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    public SixTimerListAdapter(Context context, List<TimerInfo> list, DeviceInfo info) {
        mContext = context;
        timerInfoList = list;
        mInfo = info;
        inflater = LayoutInflater.from(context);
    }


    //更新数据
    public void setData(List<TimerInfo> list) {
        // Only the timer list is replaced; port names still come from the DeviceInfo given at
        // construction.
        this.timerInfoList = list;
        notifyDataSetChanged();
    }

    //返回Viewholer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SixTimerListViewHolder(inflater.inflate(R.layout.item_six_port_timer, parent, false));
    }

    //绑定viewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        SixTimerListViewHolder holder = (SixTimerListViewHolder) h;
        // The timer and the port name are both read at this position, and the holder keeps it for
        // its click listener.
        int adapterPosition = holder.getAdapterPosition();

        TimerInfo timerInfo = timerInfoList.get(adapterPosition);
        holder.position = adapterPosition;

        // The name entry is cast to CharSequence, so an entry of any other type throws
        // ClassCastException here.
        holder.portNameTv.setText((CharSequence) mInfo.getPname().get(adapterPosition));

        // Each branch sets both the visibility and the background, so a recycled holder never
        // keeps the look of its previous row.
        if (timerInfo.getSurplusTime() == 0) {
            holder.portTimerStatus.setVisibility(View.INVISIBLE);
            holder.portTimer.setVisibility(View.INVISIBLE);
            holder.portTimerRl.setBackgroundResource(R.color.colorBackground);
        } else {
            holder.portTimerRl.setBackgroundResource(R.drawable.background_select);
            holder.portTimerStatus.setVisibility(View.VISIBLE);
            holder.portTimer.setVisibility(View.VISIBLE);
            // A switchX of 1 shows the on text; any other value shows off.
            holder.portTimerStatus.setText(timerInfo.getSwitchX() == 1 ? mContext.getString(R.string.on) : mContext.getString(R.string.off));
            // Each part is padded to two digits: 1 hour, 5 minutes and 9 seconds shows as
            // 01:05:09.
            holder.portTimer.setText(StaticUtils.stringFormat("%02d:%02d:%02d", timerInfo.getHour(), timerInfo.getMinutes(), timerInfo.getSeconds()));
        }
    }

    @Override
    public int getItemCount() {
        return timerInfoList.size();
    }

    public interface CallBack {

        public void onClickEditTimer(int position);

    }

    public class SixTimerListViewHolder extends RecyclerView.ViewHolder {

        private TextView portNameTv, portTimerStatus, portTimer;
        private RelativeLayout portTimerRl;
        /**
         * Set on each bind and read by the click listener when the row is tapped.
         */
        private int position;

        public SixTimerListViewHolder(View v) {
            super(v);
            this.portNameTv = (TextView) v.findViewById(R.id.timer_port_name);
            this.portTimerStatus = (TextView) v.findViewById(R.id.timer_port_status);
            this.portTimer = (TextView) v.findViewById(R.id.timer_port_time);
            this.portTimerRl = (RelativeLayout) v.findViewById(R.id.item_timer_ly);

            portTimerRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallBack != null) {
                        mCallBack.onClickEditTimer(position);
                    }
                }
            });
        }
    }
}
