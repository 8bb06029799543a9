/*
 * Lists scenes as icon-and-name tiles and passes taps and long presses on the icon to mListener
 * with the row's position. The first four positions are fixed scenes whose icon and name come from
 * resources, whatever mDataList holds there. Later positions show a custom-scene icon and the
 * SceneBean's own name.
 */
package com.belrifen.home.adapter.device;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.device.SceneBean;
import com.belrifen.home.listener.RecyclerListClickListener;

import java.util.List;

public class ScenesFragmentAdapter extends RecyclerListBaseAdapter<SceneBean> {

    private Context mContext;
    public RecyclerListClickListener mListener;
    public ScenesFragmentAdapter(Context mContext, List<SceneBean> mDataList) {
        this.mDataList = mDataList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scenes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored for the click handlers and also used below to pick the fixed scenes.
        viewHolder.mPosition = holder.getAdapterPosition();
        int icon = R.drawable.scene_custom_select;
        String sceneName ="";
        // Position 0 is at home, 1 leave home, 2 SOS and 3 dismiss alert. Position 5, for example,
        // falls through to the custom icon and mDataList.get(5).getName().
        if (viewHolder.mPosition == 0) {
            icon = R.drawable.scene_at_home_select;
            sceneName = mContext.getString(R.string.at_home);
        } else if(viewHolder.mPosition == 1) {
            icon = R.drawable.scene_leave_home_select;
            sceneName = mContext.getString(R.string.leave_home);
        } else if(viewHolder.mPosition == 2) {
            icon = R.drawable.scene_sos_select;
            sceneName = mContext.getString(R.string.sos);
        } else if(viewHolder.mPosition == 3) {
            icon = R.drawable.scene_dismiss_alert_select;
            sceneName = mContext.getString(R.string.dismiss_alert);
        } else {
            // The fixed tiles never read mDataList, but the list still needs entries at indices 0
            // to 3 so that index 4 onward lines up with custom scenes.
            sceneName =mDataList.get(position).getName();
        }
        viewHolder.mScenesIV.setImageResource(icon);
        viewHolder.mScenesTv.setText(sceneName);
    }


    /**
     * The two listener methods are reached through listeners the view binding attaches to the
     * scene image, not to the whole item view.
     */
    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.item_scenes_iv)
        ImageView mScenesIV;
        @BindView(R.id.item_scenes_tv)
        TextView mScenesTv;

        private int mPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onItemClick(mPosition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != mListener) {
                mListener.onItemLongClick(mPosition);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }
}
