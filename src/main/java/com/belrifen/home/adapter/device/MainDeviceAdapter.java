/*
 * Shows the device list, one row per DeviceInfo. Each row has the device name, an icon looked up
 * by serial in mDeviceSnInfos, and a switch for power and smart-bulb types. onBindViewHolder first
 * resets the row to defaults and then branches on getLine(). A value of 1 styles the row as online
 * and fills the switch, update button, power reading and protect icon from the device data. Any
 * other value dims the row and disables the switch. Update, switch and row taps and row long
 * presses go to the CallBack set through setCallBackListener, each with the position recorded at
 * bind time.
 */
package com.belrifen.home.adapter.device;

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
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;
import com.belrifen.home.view.SwitchButton;

import java.util.List;

public class MainDeviceAdapter extends RecyclerListBaseAdapter<DeviceInfo> {

    private LayoutInflater mLayoutInflater;

    private List<DeviceSnInfo> mDeviceSnInfos;

    public MainDeviceAdapter(Context context, List<DeviceSnInfo> deviceSnInfos) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mDeviceSnInfos = deviceSnInfos;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_device_list, parent, false));
    }

    private int wifiChosePosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceInfo deviceInfo = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mPosition = holder.getAdapterPosition();
        viewHolder.deviceName_tv.setText(deviceInfo.getName());
        int deviceNumber = deviceInfo.getDeviceType();
        int drawable_id = StaticUtils.getDeviceIcon(deviceInfo.getSn(), mDeviceSnInfos);
        viewHolder.deviceIcon_iv.setImageResource(drawable_id);
        // Holders are recycled, so the switch is reset to unchecked and shown only for power and
        // smart-bulb types, opacity returns to full and the protect icon is hidden. This keeps the
        // previous device's state from carrying over.
        viewHolder.deviceSwitch_civ.setChecked(false);
        viewHolder.deviceSwitch_civ.setVisibility(DeviceUtil.Companion.isAllPower(deviceNumber) || DeviceUtil.Companion.isSmartBulb(deviceNumber) ? View.VISIBLE : View.INVISIBLE);
        viewHolder.deviceIcon_iv.setAlpha(1f);
        viewHolder.deviceSwitch_civ.setAlpha(1f);
        viewHolder.protectIv.setVisibility(View.GONE);

        if (deviceInfo.getLine() == 1) {
            viewHolder.device_list_item_rl.setBackground(mContext.getResources().getDrawable(R.drawable.background_select));
            viewHolder.deviceIcon_iv.setAlpha(1f);
            viewHolder.deviceSwitch_civ.setAlpha(1f);
            viewHolder.deviceName_tv.setAlpha(1f);
            viewHolder.device_list_item_rl.setBackgroundResource(R.drawable.background_select);
            viewHolder.deviceName_tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            viewHolder.deviceSwitch_civ.setEnabled(true);

            ILogger.d(deviceInfo.isNewVer() + " NewVer\tRound " + deviceInfo.isRound());
            // Shown only for an online device that reports both isNewVer() and isRound().
            viewHolder.deviceUpdate_btn.setVisibility(deviceInfo.isNewVer() && deviceInfo.isRound() ? View.VISIBLE : View.GONE);

            if (DeviceUtil.Companion.isAllPower(deviceNumber)) {
                // 是否打开了开关
                List<Integer> ip = deviceInfo.getPowerPlugInfo().getSwitchX();
                boolean isOpend = ip.contains(1);
                viewHolder.deviceSwitch_civ.setChecked(isOpend);
                // 获取watt数量
                List<Integer> wData = deviceInfo.getPowerPlugInfo().getWatt();
                // Wall power devices hide both the reading and the protect icon. Other power
                // devices show the reading only while switched on.
                if (DeviceUtil.Companion.isWallPower(deviceNumber)) {
                    viewHolder.deviceTemp_tv.setVisibility(View.GONE);
                    viewHolder.protectIv.setVisibility(View.GONE);
                } else {
                    viewHolder.deviceTemp_tv.setVisibility(isOpend ? View.VISIBLE : View.GONE);
                    viewHolder.protectIv.setVisibility(ip.contains(2) ? View.VISIBLE : View.GONE);
                    // The watt entries are summed and divided by 1000, then formatted with "%.1f"
                    // and a W suffix. For example, entries 1500 and 2300 sum to 3800, and 3.8 is
                    // what gets formatted.
                    double totalW = (double) getTotalWatt(wData) / (double) 1000;
                    String formatData = StaticUtils.stringFormat("%.1f", totalW) + "W";
                    viewHolder.deviceTemp_tv.setText(formatData);
                }
            } else {
                if (DeviceUtil.Companion.isSmartBulb(deviceNumber)) {

                    // Without light data, the switch keeps the unchecked default set above.
                    if (deviceInfo.getWifiLightInfo().getData() != null) {
                        boolean isOpend = deviceInfo.getWifiLightInfo().getData().getSwitchx() == 1;
                        viewHolder.deviceSwitch_civ.setChecked(isOpend);
                    }
                }
                viewHolder.deviceTemp_tv.setVisibility(View.GONE);
            }
        } else {
            // Any getLine() other than 1 is styled as offline. The switch is disabled so it can't
            // be toggled, and for switchable types it is also forced off.
            viewHolder.device_list_item_rl.setBackground(mContext.getResources().getDrawable(R.drawable.offline_background_select));
            viewHolder.deviceIcon_iv.setAlpha(0.5f);
            viewHolder.deviceSwitch_civ.setAlpha(0.5f);
            viewHolder.deviceName_tv.setAlpha(0.5f);
            if (DeviceUtil.Companion.isSmartBulb(deviceNumber) || DeviceUtil.Companion.isAllPower(deviceNumber)) {
                viewHolder.deviceSwitch_civ.setChecked(false);
            }
            viewHolder.deviceUpdate_btn.setVisibility(View.GONE);
            viewHolder.deviceName_tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            viewHolder.deviceSwitch_civ.setEnabled(false);
            viewHolder.deviceTemp_tv.setVisibility(View.GONE);
        }
        // Only the last row shows the bottom line and hides the middle one.
        viewHolder.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.mMiddleLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);

    }

    /**
     * Sums the entries in int arithmetic, so an empty list gives a total of 0.
     */
    private int getTotalWatt(List<Integer> wList) {
        int count = 0;
        int counts = wList.size();
        for (int i = 0; i < counts; i++) {
            count += wList.get(i);
        }
        return count;
    }

    private String sn;
    private int change;


    /**
     * The events a row reports, each carrying the position recorded when the row was last bound.
     */
    public interface CallBack {
        void onClickSwitch(int position);

        void onClickUpdate(int position);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public CallBack mCallBack;

    public void setCallBackListener(CallBack callBack) {
        mCallBack = callBack;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView deviceName_tv;
        private ImageView deviceIcon_iv;
        private SwitchButton deviceSwitch_civ;
        private TextView deviceUpdate_btn;
        private TextView deviceTemp_tv;
        private RelativeLayout device_list_item_rl;
        private ImageView protectIv;
        private View mMiddleLine;
        private View mBottomLine;
        private int mPosition;

        public ViewHolder(View view) {
            super(view);
            deviceName_tv = (TextView) view.findViewById(R.id.device_name_tv);
            deviceIcon_iv = (ImageView) view.findViewById(R.id.device_icon_iv);
            deviceSwitch_civ = (SwitchButton) view.findViewById(R.id.device_switch_sb);
            deviceUpdate_btn = (TextView) view.findViewById(R.id.device_update_btn);
            deviceTemp_tv = (TextView) view.findViewById(R.id.device_temp_tv);
            device_list_item_rl = (RelativeLayout) view.findViewById(R.id.device_list_item_rl);
            protectIv = (ImageView) view.findViewById(R.id.device_protect_iv);
            mMiddleLine = view.findViewById(R.id.item_device_middle_line);
            mBottomLine = view.findViewById(R.id.item_device_bottom_line);

            // The listeners read mCallBack when the event fires, so a callback set after the rows
            // were created still receives events. With no callback set, events are ignored.
            deviceUpdate_btn.setOnClickListener(updateView -> {
                if (mCallBack != null) {
                    mCallBack.onClickUpdate(mPosition);
                }
            });

            // After reporting the tap, calls the button's onStart with the opposite of its current
            // checked state. Nothing happens when no callback is set.
            deviceSwitch_civ.setOnClickListener(switchView -> {
                if (mCallBack != null) {
                    mCallBack.onClickSwitch(mPosition);
                    deviceSwitch_civ.onStart(!deviceSwitch_civ.isChecked());
                }
            });

            device_list_item_rl.setOnClickListener(itemView -> {
                if (mCallBack != null) {
                    mCallBack.onItemClick(mPosition);
                }
            });

            device_list_item_rl.setOnLongClickListener(itemView -> {
                if (mCallBack != null) {
                    mCallBack.onItemLongClick(mPosition);
                }
                return true; // the press is taken: lifting the finger does not also open the item
            });

        }

    }
}
