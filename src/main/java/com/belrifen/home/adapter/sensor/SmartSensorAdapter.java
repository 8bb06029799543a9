/*
 * Binds a list of SensorDetailsInfo records into rows built from item_smart_sense, one row per
 * record. Each row gets an icon and a name, and then a value formatted by the record's
 * getFirstTowID code: a trigger time, a reading with a unit suffix, or the name again. Some codes
 * also show a low-battery icon. Offline records are greyed out and lose their value, arrow and
 * battery views. Taps and long taps on a row go to an optional CallBack with the position stored
 * at bind time, and Config.isLocalMode disables those taps.
 */
package com.belrifen.home.adapter.sensor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class SmartSensorAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The constructor and setData store the caller's list reference as-is; getItemCount and
     * onBindViewHolder read from that same list.
     */
    private List<SensorDetailsInfo> mList;
    /**
     * May be null; both click handlers check for null before calling it.
     */
    public CallBack mCallBack;

    public SmartSensorAdapter(Context context, List<SensorDetailsInfo> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecycleViewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_smart_sense, parent, false));
    }

    public void setData(List<SensorDetailsInfo> list) {
        mList = list;
        // Forces every visible row to rebind against the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewViewHolder myHolder = (RecycleViewViewHolder) holder;
        // Stores the position at bind time; onClick and onLongClick report this stored value
        // rather than asking the holder again.
        myHolder.position = myHolder.getAdapterPosition();
        SensorDetailsInfo bean = mList.get(position);
        // Holders are recycled, so every bind first restores the default visibilities; the switch
        // and the online check below then hide views as needed. Without this reset, a row could
        // keep views hidden by a previous item.
        myHolder.electricIv.setVisibility(View.GONE);
        myHolder.valueTv.setVisibility(View.VISIBLE);
        myHolder.arrowIv.setVisibility(View.VISIBLE);
        myHolder.noteTv.setVisibility(View.VISIBLE);
        myHolder.noteTv.setText(StaticUtils.getSensorName(mContext, bean.getFirstTowID(), bean.getName(), bean.getState()));
        double data = bean.getData();
        myHolder.iconIv.setImageResource(SensorType.Companion.getIconResource(bean.getId(), bean.getState()));

        // Codes 20, 21, 23, 24 and 25 show a trigger time, and 225 and 228 repeat the name in the
        // value field. Codes 1, 2, 3, 4, 6, 41 and 42 show a one-decimal reading with a unit, and
        // 227 shows a whole percent. Only the codes that call setElectricIv can show the battery
        // icon, and unlisted codes set no value text.
        switch (bean.getFirstTowID()) {
            case 20:
                setElectricIv(myHolder, bean);
                writeTime(myHolder.valueTv, (int) data);
                break;
            case 21:
                setElectricIv(myHolder, bean);
                writeTime(myHolder.valueTv, (int) data);
                break;

            case 225:
                setElectricIv(myHolder, bean);
                myHolder.valueTv.setText(StaticUtils.getSensorName(mContext, bean.getFirstTowID(), bean.getName(), bean.getState()));
                myHolder.noteTv.setVisibility(View.GONE);
                myHolder.arrowIv.setVisibility(View.GONE);
                break;

            case 1:
                // The third argument to changeFontSize equals the length of the unit suffix: 1 for
                // "℃" and "%", 2 for "db", 3 for "lux" and 4 for "mbar". A reading of 23.46
                // becomes "23.5℃".
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f℃", data), 1, mContext));
                break;
            case 2:
                // In the format string "%%" yields one literal percent sign, so 55.04 becomes
                // "55.0%".
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f%%", data), 1, mContext));
                break;
            case 3:
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1flux", data), 3, mContext));
                break;
            case 4:
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1fdb", data), 2, mContext));
                break;
            case 6:
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1fmbar", data), 4, mContext));
                break;
            case 227:
                // The cast truncates toward zero, so 45.9 is shown as "45%".
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, (int) data + "%", 1, mContext));
                break;
            case 41:
                setElectricIv(myHolder, bean);
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f℃", data), 1, mContext));
                break;
            case 42:
                setElectricIv(myHolder, bean);
                myHolder.valueTv.setText(StaticUtils.changeFontSize(12, StaticUtils.stringFormat("%.1f%%", data), 1, mContext));
                break;
            case 228:
                setElectricIv(myHolder, bean);
                myHolder.valueTv.setText(StaticUtils.getSensorName(mContext, bean.getFirstTowID(), bean.getName(), bean.getState()));
                myHolder.noteTv.setVisibility(View.GONE);
                myHolder.arrowIv.setVisibility(View.GONE);
                break;
            case 23:
                setElectricIv(myHolder, bean);
                writeTime(myHolder.valueTv,(int)data);
                break;
            case 24:
                setElectricIv(myHolder, bean);
                writeTime(myHolder.valueTv,(int)data);
                break;
            case 25:
                setElectricIv(myHolder, bean);
                writeTime(myHolder.valueTv,(int)data);
                break;
        }

        // An online value of 0 marks the sensor offline. This branch runs after the switch, so it
        // hides the value, arrow and battery views whatever the switch set, and it greys the name.
        if (bean.getOnline() == 0) {
            myHolder.itemRl.setBackgroundResource(R.drawable.background_select);
            myHolder.noteTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            myHolder.valueTv.setVisibility(View.GONE);
            myHolder.arrowIv.setVisibility(View.GONE);
            myHolder.electricIv.setVisibility(View.GONE);
        } else {
            myHolder.itemRl.setBackgroundResource(R.drawable.background_select);
            myHolder.noteTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            myHolder.valueTv.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the bottom line; every other row shows the middle divider
        // instead.
        if (position == mList.size() - 1) {
            myHolder.mBottomLine.setVisibility(View.VISIBLE);
            myHolder.mMiddleLine.setVisibility(View.GONE);
        } else {
            myHolder.mBottomLine.setVisibility(View.GONE);
            myHolder.mMiddleLine.setVisibility(View.VISIBLE);
        }

        // In local mode the row is disabled, so neither click listener fires, and the arrow is
        // hidden to match.
        myHolder.itemRl.setEnabled(!Config.isLocalMode);
        if (Config.isLocalMode) {
            myHolder.arrowIv.setVisibility(View.GONE);
        }
    }

    private void setElectricIv(RecycleViewViewHolder holder, SensorDetailsInfo info) {
        // Shows the icon for battery values up to 15 except exactly 0, so 15 shows it and 16 and 0
        // do not. The method never hides the icon; the reset in onBindViewHolder does that.
        if (info.getBatt() <= 15 && info.getBatt() != 0) {
            holder.electricIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A time of 0 shows the no_trigger text. Any other value first has 3600 times
     * StaticUtils.getDaylightZeon() subtracted, so a return of 1 moves it back by 3600, and is
     * then formatted as date and minutes.
     */
    private void writeTime(TextView textView, int time) {
        if (time == 0) {
            textView.setText(mContext.getString(R.string.no_trigger));
        } else {
            textView.setText(StaticUtils.timesDate(time - 60 * 60 * StaticUtils.getDaylightZeon(), "yyyy-MM-dd  HH:mm"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views and acts as its click and long-click listener; both listeners are set
     * only on itemRl.
     */
    private class RecycleViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView iconIv, arrowIv;
        private TextView valueTv, noteTv;
        private ImageView electricIv;
        private RelativeLayout itemRl;
        private int position;
        private View mMiddleLine, mBottomLine;

        private RecycleViewViewHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.item_sense_icon);
            valueTv = (TextView) itemView.findViewById(R.id.item_sense_value);
            noteTv = (TextView) itemView.findViewById(R.id.item_sense_note);
            electricIv = (ImageView) itemView.findViewById(R.id.item_sense_electric);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.item_sense_rl);
            mMiddleLine = itemView.findViewById(R.id.item_sense_middle_line);
            mBottomLine = itemView.findViewById(R.id.item_sense_bottom_line);
            arrowIv = (ImageView) itemView.findViewById(R.id.main_sense_arrow);
            itemRl.setOnClickListener(this);
            itemRl.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallBack != null) {
                if (v == itemRl)
                    mCallBack.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mCallBack != null) {
                if (v == itemRl)
                    mCallBack.onItemLongClick(position);
            }
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click for it.
            return true;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setCallBackListener(CallBack callBackListener) {
        mCallBack = callBackListener;
    }

    public interface CallBack {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
