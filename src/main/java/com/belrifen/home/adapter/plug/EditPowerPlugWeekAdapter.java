/*
 * Shows the days of the week as check boxes, each bound from a WeekInfo whose week value 1 means
 * checked, and reports taps through CallBack. With type 1 from the three-argument constructor, a
 * tap writes the new state into the WeekInfo and will not let every day end up unchecked. With any
 * other type, including the default 0 from the two-argument constructor, the list is left alone
 * and the caller hears of every tap. Each holder remembers its adapter position from its last
 * bind, and its click listener uses that position to find the item.
 */
package com.belrifen.home.adapter.plug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belrifen.home.R;
import com.belrifen.home.bean.WeekInfo;

import java.util.List;

public class EditPowerPlugWeekAdapter extends RecyclerView.Adapter {

    private List<WeekInfo> weekList;
    private LayoutInflater mLayoutInflater;

    /**
     * Receives the tapped row's position and its new state, 1 for checked and 0 for unchecked.
     */
    public interface CallBack {
        void onClickEditWeek(int position, int week);
    }

    public CallBack mCallBack;

    public void setCallBackListener(CallBack callBackListener) {
        mCallBack = callBackListener;
    }

    public EditPowerPlugWeekAdapter(Context mContext, List<WeekInfo> weekList) {
        this.weekList = weekList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A value of 1 turns on the in-adapter update and the at-least-one-day rule in the click
     * listener. The two-argument constructor leaves it at 0.
     */
    private int mType;

    public EditPowerPlugWeekAdapter(Context mContext, List<WeekInfo> weekList, int type) {
        this.mType = type;
        this.weekList = weekList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The holders' click listeners read weekList afresh on each tap, so after this call they act
     * on the new list.
     */
    public void setDataList(List<WeekInfo> weekList) {
        this.weekList = weekList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekDayViewHolder(mLayoutInflater.inflate(R.layout.item_edit_rule_week, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekDayViewHolder mHolder = (WeekDayViewHolder) holder;
        // Stored on the holder because the click listener is created once per holder, yet must act
        // on whichever item the holder currently shows.
        mHolder.position = mHolder.getAdapterPosition();
        WeekInfo weekInfo = weekList.get(position);
        mHolder.checkBox.setText(weekInfo.getWeekName());
        // Any week value other than 1 shows as unchecked.
        mHolder.checkBox.setChecked(weekInfo.getWeek() == 1);
    }

    @Override
    public int getItemCount() {
        return weekList.size();
    }

    class WeekDayViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private int position;

        public WeekDayViewHolder(View view) {
            super(view);

            checkBox = view.findViewById(R.id.edit_rules_repeat);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        if (mType == 1) {
                            WeekInfo weekInfo = weekList.get(position);
                            weekInfo.setWeek(checkBox.isChecked() ? 1 : 0);
                            // 当所有的 week 都为 0 时，把当前项重新设为 1 并保持选中，不通知调用者
                            boolean isAllNone = validateAllZero(weekList);
                            if (isAllNone) {
                                weekInfo.setWeek(1);
                                checkBox.setChecked(true);
                            } else {
                                // Reached only when at least one day is still set. For example,
                                // unchecking one of two checked days sends its position with 0.
                                mCallBack.onClickEditWeek(position, checkBox.isChecked() ? 1 : 0);
                            }
                        } else {
                            // Without type 1 the WeekInfo keeps its old value and only the
                            // callback learns the new state, so any change to the list is left to
                            // the caller.
                            mCallBack.onClickEditWeek(position, checkBox.isChecked() ? 1 : 0);
                        }
                    }
                }
            });
        }
    }

    // returns true if no item has week set to 1
    boolean validateAllZero(List<WeekInfo> dataList) {

        // Stops at the first item whose week equals 1. An empty list gives true.
        for (int index = 0; index < dataList.size(); index++) {
            WeekInfo mWeek = dataList.get(index);

            if (mWeek.getWeek() == 1) {
                return false;
            }
        }

        return true;
    }
}
