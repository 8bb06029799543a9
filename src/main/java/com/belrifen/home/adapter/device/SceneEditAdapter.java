/*
 * Displays the actions of a scene being edited, one SceneActionBean per row, and finds each
 * action's target device by serial in mDeviceInfoList. setLine applies enabled or greyed styling.
 * setType picks the icon and shows the action either as one text (on, off, cut and similar) or as
 * up to six numbered port circles for multi-port power devices. Actions whose device is not found
 * are still shown, greyed and labelled unknown. Taps and long presses go to mListener with the
 * position saved at bind time.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.constant.device.DeviceType;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.Preferences;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

/**
 * 场景编辑界面的适配器
 */
public class SceneEditAdapter extends RecyclerListBaseAdapter<SceneActionBean> {

    private Context mContext;
    public RecyclerListClickListener mListener;
    private List<DeviceInfo> mDeviceInfoList;
    private List<DeviceSnInfo> mDeviceSnInfos;

    public SceneEditAdapter(Context mContext, List<SceneActionBean> mDataList, List<DeviceInfo> mDeviceInfoList, List<DeviceSnInfo> mDeviceSnInfos) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mDeviceInfoList = mDeviceInfoList;
        this.mDeviceSnInfos = mDeviceSnInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Saved for the click handlers and set again on each bind, because holders are recycled
        // across positions.
        viewHolder.mPosition = holder.getAdapterPosition();
        SceneActionBean item = mDataList.get(position);
        //查找对应设备，设置名称、图标和动作
        boolean isExist = false;
        for (DeviceInfo deviceInfo : mDeviceInfoList) {
            String sn = deviceInfo.getSn();
            // equals is called on the action's tag serial. A null tag serial throws here, while a
            // null device serial just fails to match.
            if (item.getTagsn().equals(sn)) {
                int line = deviceInfo.getLine();
                setLine(viewHolder, line);
                viewHolder.mNameTv.setText(deviceInfo.getName());
                // setType runs after setLine and the name here. So if a sensor's sub-sensor is
                // missing, it can still switch the row to greyed and the name to unknown.
                setType(viewHolder, item, deviceInfo);
                isExist = true;
                break;
            }
        }
        // An empty DeviceInfo is passed so setType can still draw the icon and action from the
        // serial alone. The name is set afterwards, so unknown_device replaces any name setType
        // wrote.
        if (!isExist) {
            setType(viewHolder, item, new DeviceInfo());
            setLine(viewHolder, 0);
            viewHolder.mNameTv.setText(mContext.getText(R.string.unknown_device));
        }
        // The last row shows the bottom divider and every other row the middle one. With four
        // actions, only position 3 gets the bottom line.
        viewHolder.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.mMiddleLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only a line value of exactly 1 gets the selectable background, black name and visible arrow.
     * Any other value greys the name and removes the arrow with GONE.
     */
    private void setLine(ViewHolder viewHolder, int line) {
        if (line == 1) {
            viewHolder.mActionRl.setBackgroundResource(R.drawable.background_select);
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            viewHolder.mArrowIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mActionRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBackground));
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            viewHolder.mArrowIv.setVisibility(View.GONE);
        }
    }

    /**
     * The render branch is chosen from the device type derived from the tag serial, not from
     * deviceInfo. deviceInfo is only read to find sensor sub-names.
     */
    private void setType(ViewHolder viewHolder, SceneActionBean item, DeviceInfo deviceInfo) {
        String sn = item.getTagsn();
        int icon = StaticUtils.getDeviceIcon(sn, mDeviceSnInfos);
        viewHolder.mIconIv.setImageResource(icon);
        int type = DeviceUtil.Companion.getDeviceType(sn);
        if (DeviceUtil.Companion.isAllOnePower(type)) {
            actionTvVisibility(viewHolder, View.VISIBLE, View.GONE);
            // Single-port devices read only the first port entry: 1 shows "turn on", anything else
            // "turn off". An empty port list throws IndexOutOfBoundsException.
            int port = item.getPort().get(0);
            setOnePortTv(viewHolder, port);
        } else if (DeviceUtil.Companion.isAllMorePower(type)) {
            // Number of trailing port circles to hide. Of the six, POWER_STRIP shows all six (0
            // hidden), POWER_STRIP_TWO shows two (4 hidden) and any other multi-port type shows
            // four (2 hidden).
            int extendPow = 2;
            if (type == DeviceType.POWER_STRIP) {
                extendPow = 0;
            } else if (type == DeviceType.POWER_STRIP_TWO) {
                extendPow = 4;
            }
            actionTvVisibility(viewHolder, View.GONE, View.VISIBLE, extendPow);
            setSixPortTv(viewHolder, item);
        } else if (type == DeviceType.SENSOR) {
            // Only this getFirstTowID value makes the row describe a single sub-sensor. Its icon
            // comes from the action id and its name from the device's sensor details.
            if (item.getFirstTowID() == 227) {
                int iconResource = SensorType.Companion.getIconResource(item.getId(), 0);
                viewHolder.mIconIv.setImageResource(iconResource);
                boolean isExist = false;
                // When the device has no sensor details, the caller's name and line styling are
                // kept.
                if (deviceInfo != null && deviceInfo.getSensorDetailsInfo() != null && deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos() != null) {
                    List<SensorDetailsInfo> sensorDetailsInfos = deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos();
                    for (int i = 0; i < sensorDetailsInfos.size(); i++) {
                        if (item.getId().equals(sensorDetailsInfos.get(i).getId())) {
                            viewHolder.mNameTv.setText(sensorDetailsInfos.get(i).getName());
                            isExist = true;
                            break;
                        }
                    }
                    // The sub-sensor id was not found, so the row is greyed and labelled unknown
                    // even though the device itself exists.
                    if (!isExist) {
                        setLine(viewHolder, 0);
                        viewHolder.mNameTv.setText(mContext.getText(R.string.unknown_device));
                    }
                }
                int switchX = item.getSwitchX();
                // switchX 1 shows "turn on", 0 shows "turn off", and any other value, such as 2,
                // shows "cut".
                viewHolder.mActionTv.setText(switchX == 1 ? R.string.turn_on : switchX == 0 ? R.string.turn_off : R.string.cut);
            } else {
                // Other sensor actions toggle an alert: 1 opens it, any other value closes it.
                viewHolder.mActionTv.setText(item.getSwitchX() == 1 ? R.string.alert_open : R.string.alert_close);
            }
            actionTvVisibility(viewHolder, View.VISIBLE, View.GONE);
        } else if (type == DeviceType.MELODY_LIGHT) {
            actionTvVisibility(viewHolder, View.VISIBLE, View.GONE);
            int switchX = item.getSwitchX();
            // Four-state mapping: 1 on, 2 neutral, 3 cut, and anything else, 0 included, off.
            viewHolder.mActionTv.setText(switchX == 1 ? R.string.turn_on : switchX == 2 ? R.string.neutral : switchX == 3 ? R.string.cut : R.string.turn_off);
        } else if (DeviceUtil.Companion.isSmartBulb(type)) {
            actionTvVisibility(viewHolder, View.VISIBLE, View.GONE);
            int switchX = item.getSwitchX();
            // Smart bulbs: 1 on, 3 cut, anything else (2 included) off.
            viewHolder.mActionTv.setText(switchX == 1 ? R.string.turn_on : switchX == 3 ? R.string.cut : R.string.turn_off);
        }
    }

    /**
     * 扩展口TextView的显示与隐藏
     *
     * @param viewHolder     持有者
     * @param action         动作文字的可见性
     * @param port           扩展口的可见性
     * @param extendPortSize 末尾不处理的扩展口数量
     */
    private void actionTvVisibility(ViewHolder viewHolder, int action, int port, int extendPortSize) {
        // Port circle i takes the port visibility only when i < length - extendPortSize. With six
        // circles and extendPortSize 2, indices 0 to 3 follow port, and 4 and 5 are always GONE.
        viewHolder.mActionTv.setVisibility(action);
        for (int i = 0; i < viewHolder.portTv.length; i++) {
            viewHolder.portTv[i].setVisibility(i < viewHolder.portTv.length - extendPortSize ? port : View.GONE);
        }
    }

    /**
     * 扩展口TextView的显示与隐藏
     *
     * @param viewHolder 持有者
     * @param action     动作文字的可见性
     * @param port       扩展口的可见性
     */
    private void actionTvVisibility(ViewHolder viewHolder, int action, int port) {
        // Gives all six port circles the same visibility. Used when a row shows text instead of
        // ports.
        viewHolder.mActionTv.setVisibility(action);
        for (int i = 0; i < viewHolder.portTv.length; i++) {
            viewHolder.portTv[i].setVisibility(port);
        }
    }

    /**
     * 扩展口TextView的颜色设置
     */
    private void setSixPortTv(ViewHolder viewHolder, SceneActionBean item) {
        // Each entry styles the circle at the same index, so the list may hold at most six
        // entries. A seventh throws ArrayIndexOutOfBoundsException.
        List<Integer> port = item.getPort();
        for (int i = 0; i < port.size(); i++) {
            int isOn = port.get(i);
            TextView textView = viewHolder.portTv[i];
            textView.setText(String.valueOf(i + 1));
            // 0 draws a hollow main-colour circle, 1 a solid main-colour circle with white text,
            // and any other value a hollow grey circle.
            if (isOn == 0) {
                textView.setTextColor(mContext.getResources().getColor(R.color.colorMain));
                textView.setBackgroundResource(R.drawable.circle_hollow_main_color_shape);
            } else if (isOn == 1) {
                textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                textView.setBackgroundResource(R.drawable.circle_solid_main_color_shape);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                textView.setBackgroundResource(R.drawable.circle_hollow_gray_shape);
            }
        }
    }

    /**
     * 一路联单品的操作行为
     */
    private void setOnePortTv(ViewHolder viewHolder, int port) {
        viewHolder.mActionTv.setText(port == 1 ? R.string.turn_on : R.string.turn_off);
    }

    private String setIcon(String name, String defaultIcon) {
        // The preference key is the name with "name" appended: "lamp" reads "lampname", with
        // defaultIcon as the default.
        return (String) Preferences.getParam(mContext, name + "name", defaultIcon);
    }

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_scene_icon_iv)
        ImageView mIconIv;
        @BindView(R.id.item_scene_name_tv)
        TextView mNameTv;
        @BindView(R.id.item_scene_action_tv)
        TextView mActionTv;
        @BindView(R.id.item_scene_action_rl)
        RelativeLayout mActionRl;
        @BindView(R.id.item_scene_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_scene_bottom_line)
        View mBottomLine;
        @BindView(R.id.item_scene_arrow_iv)
        ImageView mArrowIv;
        private int mPosition;
        private TextView[] portTv = new TextView[6];

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            for (int i = 0; i < portTv.length; i++) {
                // Relies on the six port views having consecutive resource IDs starting at
                // item_device_port_tv; for example, i = 2 looks up item_device_port_tv + 2.
                portTv[i] = (TextView) view.findViewById(R.id.item_device_port_tv + i);
            }
        }

        @OnClick(R.id.item_scene_action_rl)
        public void onClick() {
            if (null != mListener) {
                mListener.onItemClick(mPosition);
            }
        }

        @OnLongClick(R.id.item_scene_action_rl)
        public boolean onLongClick() {
            if (null != mListener) {
                mListener.onItemLongClick(mPosition);
            }
            // Returning true consumes the long press, so no click is delivered for it as well.
            return true;
        }
    }
}
