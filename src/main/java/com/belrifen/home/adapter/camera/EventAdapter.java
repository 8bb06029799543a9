/*
 * Shows a paged list of camera events, each row with a formatted time and a thumbnail, and adds
 * one loading footer row after the data while more pages may follow. The owner swaps in each new
 * page list with setDataList and turns the footer off with isMoreData(false); both redraw every
 * row. Row clicks go to the listener as adapter positions, which index straight into the list
 * passed in.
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
import com.belrifen.home.bean.camera.EventInfo;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 摄像机 SD 卡事件录像列表, 末尾在还有更多数据时显示加载 footer
 */
public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a data row; TYPE_FOOTER marks the single extra row after the data.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final LayoutInflater mLayoutInflater;
    private List<EventInfo> mDataList = new ArrayList<>();
    private RecyclerListClickListener mListener;
    /**
     * Starts true, so a freshly filled list shows the footer until the owner reports that no more
     * data exists.
     */
    private boolean isMoreData = true;

    public EventAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }

    public void setDataList(List<EventInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void isMoreData(boolean isMoreData) {
        this.isMoreData = isMoreData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so neither rows nor the footer are shown.
        int size = mDataList == null ? 0 : mDataList.size();
        // Example: 20 events with more data pending gives 21 rows, the last one the footer; 20
        // events with no more gives 20; an empty list gives 0, never a lone footer.
        return isMoreData && size > 0 ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the footer, so with 20 events position 20 gets
        // TYPE_FOOTER.
        return position < mDataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(mLayoutInflater.inflate(R.layout.recyclerview_footer, parent, false));
        }
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_camera_event, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are bound to nothing; only data rows get a time and an image.
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            EventInfo info = mDataList.get(position);
            h.mTimeTv.setText(StaticUtils.dateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.EventTime.getTimeInMillis())));
            if (info.Thumbnail != null) {
                h.mThumbIv.setImageDrawable(info.Thumbnail);
            } else {
                // Set explicitly so a recycled row does not keep the previous event's thumbnail.
                h.mThumbIv.setImageResource(R.drawable.mis_default_error);
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mThumbIv;
        TextView mTimeTv;

        ViewHolder(View view) {
            super(view);
            mThumbIv = (ImageView) view.findViewById(R.id.item_event_iv);
            mTimeTv = (TextView) view.findViewById(R.id.item_event_time_tv);
            view.setOnClickListener(v -> {
                // getAdapterPosition is negative while the row is being removed or laid out again,
                // so such clicks are dropped.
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
