/*
 * Lists one sensor's trigger events from the base class's mDataList as a timeline grouped by day.
 * A row shows the date header only when its day differs from the row above, and shows a divider
 * line otherwise. When idTwo is 21, each row also shows an open or closed door label and icon
 * chosen from the event state. While isMoreData is true, the last position past the first is given
 * a footer view type. Footer holders get nothing bound.
 */
package com.belrifen.home.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.TriggerSensorHistoryDataBean;
import com.belrifen.home.tool.StaticUtils;

public class TriggerSceneListAdapter extends RecyclerListBaseAdapter<TriggerSensorHistoryDataBean.EventBean> {

    private LayoutInflater mLayoutInflater;
    /**
     * The code passed to the constructor; only the value 21 changes how rows are drawn.
     */
    private int idTwo;

    /**
     * While true, the last position uses the footer layout; false makes every position a plain
     * item.
     */
    private boolean isMoreData = true;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public TriggerSceneListAdapter(Context context, int idTwo) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.idTwo = idTwo;
    }

    /**
     * Sets whether the footer is used and asks for a full rebind.
     */
    public void isMoreData(boolean isMoreData) {
        this.notifyDataSetChanged();
        this.isMoreData = isMoreData;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an item, so a one-entry list never gets a footer even when
        // isMoreData is true.
        if (position == 0) {
            return TYPE_ITEM;
        } else if (position + 1 == getItemCount()) {
            if (isMoreData) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no more data, every holder is built as an item, whatever view type was requested.
        if (!isMoreData) {
            viewType = TYPE_ITEM;
        }
        if (viewType != TYPE_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.item_sensor_trigger_group, parent, false);
            return new ViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.recyclerview_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and are left unbound.
        if (holder instanceof ViewHolder) {
            ViewHolder myHolder = (ViewHolder) holder;
            final TriggerSensorHistoryDataBean.EventBean bean = mDataList.get(position);
            final int time = bean.getTime();
            // A state of 0 shows the closed text and icon; any other state shows open.
            if (idTwo == 21) {
                myHolder.mStatus.setVisibility(View.VISIBLE);
                myHolder.mStatus.setText(bean.getState() == 0 ? mContext.getString(R.string.close_door) : mContext.getString(R.string.open_door));
                myHolder.mIcon.setImageResource(bean.getState() == 0 ? R.drawable.ic_door_close : R.drawable.ic_door_open);
            } else {
                myHolder.mStatus.setVisibility(View.GONE);
                myHolder.mIcon.setImageResource(R.drawable.ic_dots);
                myHolder.mDate.setAllCaps(isMoreData);
            }
            myHolder.mTime.setText(StaticUtils.timesDate(time, "HH:mm"));
            myHolder.mDate.setText(StaticUtils.timesDate(time, "yyyy-MM-dd"));
            // Compares this event's yyyy-MM-dd string with the previous event's. The same day
            // hides the date and shows the line, and a new day does the reverse. The first row
            // always shows its date.
            if (position > 0) {
                TriggerSensorHistoryDataBean.EventBean beanBeforeOne = mDataList.get(position - 1);
                String dateBefore = StaticUtils.timesDate(beanBeforeOne.getTime(), "yyyy-MM-dd");
                String dateNow = StaticUtils.timesDate(time, "yyyy-MM-dd");
                if (dateNow.equals(dateBefore)) {
                    setDateTv(View.GONE, View.VISIBLE, myHolder);
                } else {
                    setDateTv(View.VISIBLE, View.GONE, myHolder);
                }
            } else {
                setDateTv(View.VISIBLE, View.GONE, myHolder);
            }
            // The header text set above is replaced here. If the day string equals
            // StaticUtils.getCurrentDate(), the header shows the today string; otherwise it shows
            // the day string.
            String dateNow = StaticUtils.timesDate(time, "yyyy-MM-dd");
            if (StaticUtils.getCurrentDate().equals(dateNow)) {
                myHolder.mDate.setText(mContext.getResources().getString(R.string.today));
            } else {
                myHolder.mDate.setText(dateNow);
            }
        }
    }

    /**
     * The first argument sets the date header's visibility, and the second sets the divider
     * line's.
     */
    private void setDateTv(int visibility, int lineVisibility, ViewHolder myHolder) {
        myHolder.mDate.setVisibility(visibility);
        myHolder.mLine.setVisibility(lineVisibility);
    }

    /**
     * Fields are package-private so the binding class can assign them when ButterKnife.bind runs
     * in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mDate;
        View mLine;
        ImageView mIcon;
        TextView mTime;
        TextView mStatus;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Wraps the recyclerview_footer layout; it holds no view references.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private FooterViewHolder(View view) {
            super(view);
        }

    }

}
