/*
 * Shows one row per PowerPlugDetailsInfo, each with a name, two icons and an on/off switch. Unless
 * the device type is a wall power type, each row also shows a reading in kilowatts, both as text
 * and on a PowerDetailsPanelView. Taps go to CallBack in two ways: a row tap reports its list
 * position, while a switch tap reports a port number one above the position along with command 0
 * or 1. Switching a port off also zeroes its shown reading at once, before any new list arrives
 * through setData.
 */
package com.belrifen.home.adapter.plug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.PowerPlugDetailsInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.PowerDetailsPanelView;
import com.belrifen.home.view.SwitchButton;

import java.util.List;

public class PowerSixDetailsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<PowerPlugDetailsInfo> mList;
    private DeviceInfo mInfo;

    /**
     * onItemClick takes the list position. onClickSwitch takes a 1-based port number, with 0 sent
     * when the switch was on and 1 when it was off.
     */
    public interface CallBack {
        void onItemClick(int position);

        void onClickSwitch(int port, int command);
    }

    public CallBack mCallBack;

    public void setCallBackListener(CallBack callBackListener) {
        mCallBack = callBackListener;
    }


    /**
     * Replaces the list and rebinds every row. The DeviceInfo from the constructor stays the same.
     */
    public void setData(List<PowerPlugDetailsInfo> godControlType) {
        this.mList = godControlType;
        notifyDataSetChanged();
    }

    public PowerSixDetailsAdapter(Context context, List<PowerPlugDetailsInfo> godControlType, DeviceInfo mInfo) {
        this.mList = godControlType;
        this.mContext = context;
        this.mInfo = mInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        holder = new RecycleViewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_power_details, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewViewHolder mHolder = (RecycleViewViewHolder) holder;
        // Saved so that the holder's onClick reports the row this holder currently shows.
        mHolder.position = mHolder.getAdapterPosition();
        PowerPlugDetailsInfo itemInfo = mList.get(position);

        // The device type comes from the single DeviceInfo given to the constructor, so every row
        // takes the same branch.
        boolean isPower = DeviceUtil.Companion.isWallPower(mInfo.getDeviceType());
        if (isPower) {
            // hide.
            mHolder.panelView.setVisibility(View.INVISIBLE);
            mHolder.powerValueTv.setVisibility(View.INVISIBLE);
        } else {
            // For example, 1530 watts gives 1.53, which the format turns into the text 1.5.
            double valueKw = itemInfo.getWatt() / 1000.0;
            Spannable spannable = StaticUtils.changeFontSize(45, StaticUtils.stringFormat("%.1f", valueKw), 2);
            mHolder.powerValueTv.setText(spannable);
            mHolder.panelView.setData(itemInfo.getWatt() / 1000);
            mHolder.panelView.invalidate();
        }

        mHolder.powerNameTv.setText(itemInfo.getpName());

        // port icons are consecutive drawable resources
        mHolder.powerPortIv.setImageResource(2131231199 + position);

        // Only a status of exactly 1 shows the switch as on.
        mHolder.switchSb.setChecked(itemInfo.getStatus() == 1);

        mHolder.powerIconIv.setImageResource(StaticUtils.getIdByName(itemInfo.getmIconPname()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecycleViewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout power_details_rl;
        PowerDetailsPanelView panelView;
        TextView powerNameTv;
        TextView powerValueTv;

        SwitchButton switchSb;
        ImageView powerIconIv;
        ImageView powerPortIv;
        int position;

        RecycleViewViewHolder(View itemView) {
            super(itemView);

            power_details_rl = itemView.findViewById(R.id.power_details_rl);

            panelView = itemView.findViewById(R.id.power_details_panelView);
            powerNameTv = itemView.findViewById(R.id.power_details_name);
            powerValueTv = itemView.findViewById(R.id.power_details_value);
            switchSb = itemView.findViewById(R.id.power_details_switch_sb);
            powerIconIv = itemView.findViewById(R.id.power_details_icon);
            powerPortIv = itemView.findViewById(R.id.power_details_port);

            switchSb.setOnClickListener(this);
            power_details_rl.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.power_details_rl:

                    if (mCallBack != null) {
                        // When StaticUtils.isFastDoubleClick(3000) reports true, the tap is
                        // dropped and no callback fires.
                        if (StaticUtils.isFastDoubleClick(3000)) {
                            return;
                        }
                        mCallBack.onItemClick(position);
                    }

                    break;
                case R.id.power_details_switch_sb:

                    if (mCallBack != null) {

                        // The checked state is read before onStart runs. A checked switch
                        // therefore sends command 0, and an unchecked one sends 1.
                        if (switchSb.isChecked()) {
                            switchSb.onStart(false);
                            // Position 0 is sent as port 1. The panel and text are cleared right
                            // away rather than waiting for new data.
                            mCallBack.onClickSwitch(position + 1, 0);
                            panelView.setData(0.0f);
                            panelView.invalidate();
                            powerValueTv.setText(StaticUtils.changeFontSize(45, "0.0", 2));
                        } else {
                            switchSb.onStart(true);
                            // Switching on leaves the shown reading as it was. A new value appears
                            // only after the row is bound again, for example through setData.
                            mCallBack.onClickSwitch(position + 1, 1);
                        }
                    }

                    break;
            }
        }
    }

}
