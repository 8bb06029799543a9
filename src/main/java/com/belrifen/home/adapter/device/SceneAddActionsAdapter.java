/*
 * Shows a list of DeviceInfo items as rows to pick as scene actions, and reports a tapped row to a
 * listener. onCreateViewHolder inflates item_scene_edit_action. onBindViewHolder fills in the
 * name, icon and styling from mDataList at the given position. The holder's click handler passes
 * the position saved at bind time to mListener, which is set through setListener. Icons are found
 * by device serial in mDeviceSnInfos, which this class only reads.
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
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class SceneAddActionsAdapter extends RecyclerListBaseAdapter<DeviceInfo> {

    /**
     * Lookup table that StaticUtils.getDeviceIcon uses to turn a device serial into a drawable
     * resource.
     */
    private List<DeviceSnInfo> mDeviceSnInfos;
    public RecyclerListClickListener mListener;


    public SceneAddActionsAdapter(Context mContext, List<DeviceInfo> mDataList, List<DeviceSnInfo> mDeviceSnInfos) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mDeviceSnInfos = mDeviceSnInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_edit_action, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Saved so the click handler can report the row. It is set again on every bind because
        // recycled holders move between positions.
        viewHolder.mPosition = holder.getAdapterPosition();
        DeviceInfo item = mDataList.get(position);
        viewHolder.mNameTv.setText(item.getName());
        String sn = item.getSn();
        int icon = StaticUtils.getDeviceIcon(sn, mDeviceSnInfos);
        viewHolder.mIconIv.setImageResource(icon);
        int line = item.getLine();
        // Only a line value of exactly 1 gets the selectable background, black text and visible
        // arrow. Any other value, such as 0, gets grey styling, and INVISIBLE still keeps the
        // arrow's space in the layout.
        if (line == 1) {
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            viewHolder.mActionRl.setBackgroundResource(R.drawable.background_select);
            viewHolder.mArrowIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
            viewHolder.mActionRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBackground));
            viewHolder.mArrowIv.setVisibility(View.INVISIBLE);
        }
        // This list never uses the action text, so it is hidden on every bind.
        viewHolder.mActionTv.setVisibility(View.GONE);
        // Only the last row shows the bottom divider; the others show the middle one. With three
        // items, position 2 gets the bottom line and positions 0 and 1 the middle line.
        viewHolder.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.mMiddleLine.setVisibility(position == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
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

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.item_scene_action_rl)
        public void onClick() {
            // If no listener has been set, taps are ignored.
            if (null != mListener) {
                mListener.onItemClick(mPosition);
            }
        }
    }

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }
}
