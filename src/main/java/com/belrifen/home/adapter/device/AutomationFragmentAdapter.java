/*
 * Shows a list of automation rules, one row per rule. Each row names the trigger sensor and shows
 * up to five action icons, an optional message icon and an on/off toggle. onBindViewHolder
 * resolves the trigger by matching the rule's serial and its first condition's sensor id against
 * mDeviceInfoList, and falls back to an unknown-device label. It then fills the action slots
 * through setImage, applies the enabled state and sets the divider lines. Clicks, long clicks and
 * user toggles are forwarded, with the row position recorded at bind time, to the
 * RecyclerListClickListener given to setListener.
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
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.bean.device.AutomationBean;
import com.belrifen.home.bean.device.SceneActionBean;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

/**
 * 自动化列表
 */
public class AutomationFragmentAdapter extends RecyclerListBaseAdapter<AutomationBean> {
    /**
     * 用触发器的SN号在deviceInfoList里寻找设备，
     * 没找到则给此设备item为未知设备处理
     */
    private List<DeviceInfo> mDeviceInfoList;
    private Context mContext;
    private List<DeviceSnInfo> mDeviceSnInfos;

    public AutomationFragmentAdapter(Context context, List<AutomationBean> automationBeanList, List<DeviceInfo> deviceInfoList, List<DeviceSnInfo> deviceSnInfos) {
        mContext = context;
        mDataList = automationBeanList;
        mDeviceInfoList = deviceInfoList;
        mDeviceSnInfos = deviceSnInfos;
    }

    /**
     * Replaces the list used to resolve triggers. Rows already on screen keep their text and icons
     * until they are bound again, because nothing here requests a refresh.
     */
    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        mDeviceInfoList = deviceInfoList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_automation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored so the holder's click and toggle handlers can report their row. It keeps this
        // value until the row is bound again.
        viewHolder.mPosition = holder.getAdapterPosition();

        // Holders are recycled, so every action slot is hidden first; otherwise a rule with fewer
        // actions would still show icons left over from an earlier row.
        viewHolder.mActionIcon1Iv.setVisibility(View.GONE);
        viewHolder.mActionIcon2Iv.setVisibility(View.GONE);
        viewHolder.mActionIcon3Iv.setVisibility(View.GONE);
        viewHolder.mActionIcon4Iv.setVisibility(View.GONE);
        viewHolder.mActionIcon5Iv.setVisibility(View.GONE);
        viewHolder.mActionIcon6Iv.setVisibility(View.GONE);


        AutomationBean automationBean = mDataList.get(position);
        String triggersSn = automationBean.getSn();
        //触发器
        String sensorType = automationBean.getIfX().get(0).getSeid();

        boolean isSetDeviceInfo = false;

        //先处理触发器
        for (DeviceInfo deviceInfo : mDeviceInfoList) {
            if (deviceInfo.getSn().equals(triggersSn) && deviceInfo.getSensorDetailsInfo() != null) {
                for (SensorDetailsInfo sensorDetailsInfo : deviceInfo.getSensorDetailsInfo().getSensorDetailsInfos()) {
                    if (sensorType.equals(sensorDetailsInfo.getId())) {
                        isSetDeviceInfo = true;
                        viewHolder.mNameTv.setText(StaticUtils.getSensorName(mContext, sensorDetailsInfo.getFirstTowID(), sensorDetailsInfo.getName(), sensorDetailsInfo.getState()));
                        viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
                        viewHolder.mConditionIconIv.setAlpha(1f);
                        viewHolder.mConditionIconIv.setImageResource(SensorType.Companion.getIconResource(sensorType, sensorDetailsInfo.getState()));
                        break;
                    }
                }
            }
        }
        //如果没有找到触发器
        if (!isSetDeviceInfo) {
            viewHolder.mNameTv.setText(mContext.getText(R.string.unknown_device));
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            viewHolder.mConditionIconIv.setAlpha(0.5f);
            viewHolder.mConditionIconIv.setImageResource(SensorType.Companion.getIconResource(sensorType, 0));
        }

        // When msg is 1, slot 1 holds the message icon and the actions move one slot to the right.
        int msg = automationBean.getMsg();
        if (msg == 1) {
            viewHolder.mActionIcon1Iv.setVisibility(View.VISIBLE);
            viewHolder.mActionIcon1Iv.setImageResource(R.drawable.message);
        }

        //处理动作
        List<SceneActionBean> actionBeanList = automationBean.getDoX();
        // Only action indexes 0 to 4 get a slot, so later actions are not shown. Three actions
        // fill slots 2 to 4 when msg is 1 and slots 1 to 3 otherwise, so slot 6 is used only when
        // the message icon is present.
        for (int i = 0; i < actionBeanList.size(); i++) {
            if (msg == 1) {
                if (i == 0) {
                    setImage(viewHolder.mActionIcon2Iv, actionBeanList, i);
                } else if (i == 1) {
                    setImage(viewHolder.mActionIcon3Iv, actionBeanList, i);
                } else if (i == 2) {
                    setImage(viewHolder.mActionIcon4Iv, actionBeanList, i);
                } else if (i == 3) {
                    setImage(viewHolder.mActionIcon5Iv, actionBeanList, i);
                } else if (i == 4) {
                    setImage(viewHolder.mActionIcon6Iv, actionBeanList, i);
                }
            } else {
                if (i == 0) {
                    setImage(viewHolder.mActionIcon1Iv, actionBeanList, i);
                } else if (i == 1) {
                    setImage(viewHolder.mActionIcon2Iv, actionBeanList, i);
                } else if (i == 2) {
                    setImage(viewHolder.mActionIcon3Iv, actionBeanList, i);
                } else if (i == 3) {
                    setImage(viewHolder.mActionIcon4Iv, actionBeanList, i);
                } else if (i == 4) {
                    setImage(viewHolder.mActionIcon5Iv, actionBeanList, i);
                }
            }
        }

        // This step runs after the trigger step, so its name colour replaces the one set there,
        // and its alpha covers the condition icon too. An enabled rule with an unknown trigger
        // therefore ends up with a black name and full-opacity icons.
        int en = automationBean.getEn();
        if (en == 1) {
            viewHolder.mSwitchTb.setChecked(true);
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            setAlpha(viewHolder, 1f);
        } else {
            viewHolder.mSwitchTb.setChecked(false);
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            setAlpha(viewHolder, 0.5f);
        }

        //做分割线处理
        viewHolder.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.mMiddleLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);

    }

    /**
     * Shows the slot and sets the icon for action i. An action whose getFirstTowID() is 227 gets a
     * SensorType icon from its id in state 0. Any other action gets the device icon looked up by
     * its getTagsn() in mDeviceSnInfos.
     */
    private void setImage(ImageView imageView, List<SceneActionBean> actionBeanList, int i) {
        imageView.setVisibility(View.VISIBLE);
        if (actionBeanList.get(i).getFirstTowID() == 227) {
            imageView.setImageResource(SensorType.Companion.getIconResource(actionBeanList.get(i).getId(), 0));
        } else {
            imageView.setImageResource(StaticUtils.getDeviceIcon(actionBeanList.get(i).getTagsn(), mDeviceSnInfos));
        }
    }

    private void setLine(ViewHolder viewholder, int line) {
        if (line == 1) {
            viewholder.mRl.setBackgroundResource(R.drawable.background_select);
            viewholder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            setAlpha(viewholder, 1f);
        } else {
            viewholder.mRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBackground));
            viewholder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            viewholder.mNameTv.setText(mContext.getText(R.string.unknown_device));
        }
    }

    /**
     * Also sets the opacity of hidden slots, so a slot shown later already has the row's opacity.
     */
    private void setAlpha(ViewHolder viewholder, float alpha) {
        viewholder.mConditionIconIv.setAlpha(alpha);
        viewholder.mActionIcon1Iv.setAlpha(alpha);
        viewholder.mActionIcon2Iv.setAlpha(alpha);
        viewholder.mActionIcon3Iv.setAlpha(alpha);
        viewholder.mActionIcon4Iv.setAlpha(alpha);
        viewholder.mActionIcon5Iv.setAlpha(alpha);
        viewholder.mActionIcon6Iv.setAlpha(alpha);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTv;
        View mMiddleLine;
        View mBottomLine;
        RelativeLayout mRl;
        ImageView mConditionIconIv;
        ImageView mActionIcon1Iv;
        ImageView mActionIcon2Iv;
        ImageView mActionIcon3Iv;
        ImageView mActionIcon4Iv;
        ImageView mActionIcon5Iv;
        ImageView mActionIcon6Iv;

        ToggleButton mSwitchTb;
        private int mPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The toggle also changes when onBindViewHolder calls setChecked. isPressed is false
            // then, so only a change made by the user's press reaches onSwitch.
            mSwitchTb.setOnCheckedChangeListener((compoundButton, b) -> {
                if (!compoundButton.isPressed()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onSwitch(mPosition, b);
                }
            });
        }

        public void onClick() {
            if (mListener != null) {
                mListener.onItemClick(mPosition);
            }
        }

        /**
         * Returns true even when no listener is set, so the long press is always consumed.
         */
        public boolean onLongClick() {
            if (mListener != null)
                mListener.onItemLongClick(mPosition);
            return true;
        }
    }

    public RecyclerListClickListener mListener;

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }
}
