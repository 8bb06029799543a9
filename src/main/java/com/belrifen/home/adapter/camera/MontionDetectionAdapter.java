/*
 * Shows a paged list of motion detection records, each row a formatted time plus a play icon shown
 * only while the camera has an SD card, with one loading footer row after the data while more
 * pages may follow. The owner sets the data with setDataList, ends paging with isMoreData(false)
 * and reports SD card changes with notifyDataSetChanged(boolean); each of these redraws all rows.
 * Clicks reach the listener as positions into the list.
 */
package com.belrifen.home.adapter.camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.camera.MotionDetectionInfo;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动侦测记录列表; 有 SD 卡时每条显示回放图标; 末尾在还有更多数据时显示加载 footer
 */
public class MontionDetectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final LayoutInflater mLayoutInflater;
    private List<MotionDetectionInfo> mDataList = new ArrayList<>();
    private RecyclerListClickListener mListener;
    /**
     * Starts true, so the footer shows under the first page until the owner says nothing more is
     * left.
     */
    private boolean isMoreData = true;
    /**
     * Read at bind time, so a change only reaches rows once they are bound again.
     */
    private boolean mHasSd;

    public MontionDetectionAdapter(Context context, boolean hasSd) {
        mLayoutInflater = LayoutInflater.from(context);
        mHasSd = hasSd;
    }

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }

    public void setDataList(List<MotionDetectionInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void isMoreData(boolean isMoreData) {
        this.isMoreData = isMoreData;
        notifyDataSetChanged();
    }

    /**
     * Stores the new SD card state before redrawing so every rebound row picks up the matching
     * icon visibility.
     */
    public void notifyDataSetChanged(boolean hasSd) {
        mHasSd = hasSd;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = mDataList == null ? 0 : mDataList.size();
        // Example: 15 records with more pending give 16 rows; with none pending, 15; an empty or
        // null list gives 0 and no footer.
        return isMoreData && size > 0 ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions from the list size on are the footer.
        return position < mDataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(mLayoutInflater.inflate(R.layout.recyclerview_footer, parent, false));
        }
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_motion_detection, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            h.mTimeTv.setText(StaticUtils.timesDate(mDataList.get(position).getTime(), "yyyy-MM-dd HH:mm:ss"));
            // Both branches set visibility, since a recycled row keeps whatever state its last
            // bind left.
            h.mPlayIv.setVisibility(mHasSd ? View.VISIBLE : View.GONE);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeTv;
        ImageView mPlayIv;

        ViewHolder(View view) {
            super(view);
            mTimeTv = (TextView) view.findViewById(R.id.item_motion_time_tv);
            mPlayIv = (ImageView) view.findViewById(R.id.item_motion_play_iv);
            view.setOnClickListener(v -> {
                // A negative adapter position means the row is no longer bound to data, so the
                // click is ignored.
                if (mListener != null && getAdapterPosition() >= 0) {
                    mListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View view) {
            super(view);
        }
    }
}
