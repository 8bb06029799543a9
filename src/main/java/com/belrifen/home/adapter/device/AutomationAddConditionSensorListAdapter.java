/*
 * Lists sensors as tappable rows in a RecyclerView for choosing an automation condition.
 * onBindViewHolder sets the name and dividers, hides the action text, and then calls setType,
 * which picks the icon from getFirstTowID and styles the row by getOnline. A tap on the row's
 * action container reports the position saved at bind time to mListener. That listener can be set
 * through setListener, or directly because the field is public.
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

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.listener.RecyclerListClickListener;

import java.util.List;

public class AutomationAddConditionSensorListAdapter extends RecyclerListBaseAdapter<SensorDetailsInfo> {

    /**
     * Public, so it can be assigned without setListener; while it is null, taps do nothing.
     */
    public RecyclerListClickListener mListener;

    public AutomationAddConditionSensorListAdapter(Context context, List<SensorDetailsInfo> mDataList) {
        this.mContext = context;
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        // Saved so the row's click reports this position, and refreshed each time a recycled
        // holder is bound.
        holder.mPosition = holder.getAdapterPosition();

        SensorDetailsInfo sensorDetailsInfo = mDataList.get(position);

        holder.mNameTv.setText(sensorDetailsInfo.getName());
        //设置分割线显示
        holder.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.mMiddleLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);

        //设置图片
        setType(holder, sensorDetailsInfo);

        //内容显示
        holder.mActionTv.setVisibility(View.GONE);
    }

    /**
     * Chooses the row icon and the online or offline look. Both branches set the same background
     * and differ only in name color and arrow visibility.
     */
    private void setType(ViewHolder holder,SensorDetailsInfo sensorDetailsInfo){
        int id;

        // Each id maps to a drawable. 41 and 42 reuse the icons of 1 and 2, and any id not listed,
        // including 0, falls back to the temperature icon.
        switch (sensorDetailsInfo.getFirstTowID()) {
            case 1:
                id = R.drawable.ic_type_temperature;
                break;
            case 2:
                id = R.drawable.ic_type_humidity;
                break;
            case 3:
                id = R.drawable.ic_type_light;
                break;
            case 4:
                id = R.drawable.ic_type_noise;
                break;
            case 20:
                id = R.drawable.ic_type_montion;
                break;
            case 21:
                id = R.drawable.ic_type_door;
                break;
            case 227:
                id = R.drawable.ic_type_bulb;
                break;
            case 225:
                id = R.drawable.ic_type_keyfob_remote;
                break;
            case 23:
                id = R.drawable.ic_type_smoke;
                break;
            case 24:
                id = R.drawable.ic_type_flood;
                break;
            case 25:
                id = R.drawable.ic_type_smart_button;
                break;
            case 41:
                id = R.drawable.ic_type_temperature;
                break;
            case 42:
                id = R.drawable.ic_type_humidity;
                break;
            default:
                id = R.drawable.ic_type_temperature;
                break;
        }
        // Online 0 turns the name gray and hides the arrow. Any other value, negatives included,
        // gives black text and a visible arrow.
        if (sensorDetailsInfo.getOnline() == 0){
            holder.mActionRl.setBackgroundResource(R.drawable.background_select);
            holder.mNameTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorGray));
            holder.mArrowIv.setVisibility(View.GONE);
        }else{
            holder.mActionRl.setBackgroundResource(R.drawable.background_select);
            holder.mNameTv.setTextColor(ContextCompat.getColor(mContext,R.color.colorBlack));
            holder.mArrowIv.setVisibility(View.VISIBLE);
        }
        // The icon is set on every bind, so a recycled holder always replaces the previous row's
        // icon.
        holder.mIconIv.setImageResource(id);
    }

    public void setListener(RecyclerListClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_scene_bottom_line)
        View mBottomLine;
        @BindView(R.id.item_scene_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_scene_action_rl)
        RelativeLayout mActionRl;
        @BindView(R.id.item_scene_action_tv)
        TextView mActionTv;
        @BindView(R.id.item_scene_name_tv)
        TextView mNameTv;
        @BindView(R.id.item_scene_icon_iv)
        ImageView mIconIv;
        @BindView(R.id.item_scene_arrow_iv)
        ImageView mArrowIv;
        private int mPosition;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Sends the position stored at bind time, not one looked up at the moment of the tap.
         */
        @OnClick(R.id.item_scene_action_rl)
        public void onClick() {
            if (mListener != null) {
                mListener.onItemClick(mPosition);
            }
        }
    }
}
