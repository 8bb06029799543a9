/*
 * Draws the alert-mode list, in which each row pairs a name with the action chosen for it, both
 * read from one shared AlarmModeBean. Row 0 stands for the device itself and shows a ring taken
 * from the sensor_ring array. Every other row finds the AlarmBean whose id matches its sensor and
 * shows that bean's strobe/siren text. Any row with nothing set keeps the "not set" text.
 * setAlarmModeBean swaps the bean and redraws every row. A row click goes through the holder to
 * mListener with the position stored at bind time.
 */
package com.belrifen.home.adapter.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.AlarmModeBean;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class AlertModeAdapter extends  RecyclerListBaseAdapter<SensorDetailsInfo>{
    private Context mContext;
    private AlarmModeBean mAlarmModeBean;
    public RecyclerListClickListener mListener;
    /**
     * Loaded once in the constructor, so rows index a fixed copy of the ring names instead of
     * reading resources on every bind.
     */
    private String[] ringArray;
    public AlertModeAdapter(Context context,List<SensorDetailsInfo> dataList,AlarmModeBean alarmModeBean) {
        this.mContext = context;
        this.mAlarmModeBean = alarmModeBean;
        this.mDataList = dataList;
        ringArray = mContext.getResources().getStringArray(R.array.sensor_ring);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_alert_mode,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // The click handler reads mPosition, so it must be refreshed on every bind, because a
        // recycled holder may now show a different row.
        h.mPosition = h.getAdapterPosition();

        setInfo(h,mDataList.get(position),h.mPosition);

    }



    private void setInfo(ViewHolder h, SensorDetailsInfo sensorDetailsInfo, int position) {

        String name = "";
        // Set first so that any branch below that finds no matching setting leaves the "not set"
        // text and not text left over from a recycled row.
        h.mActionTv.setText(mContext.getString(R.string.not_set_operation));
        if (position == 0){
            // first row shows the ring chosen for the device itself
            name = sensorDetailsInfo.getName();
            // The ring is shown only when the bean is marked valid (1). Otherwise row 0 keeps "not
            // set".
            if (mAlarmModeBean.getValid() == 1){
                int showSpk = mAlarmModeBean.getShowSpk();
                // Only the upper bound is checked here. For example, showSpk 3 against three ring
                // names leaves "not set".
                if ( showSpk < ringArray.length){
                    h.mActionTv.setText(ringArray[showSpk]);
                }

            }

        }else {
            List<AlarmModeBean.AlarmBean> alarmBeen = mAlarmModeBean.getAlarmBeen();
            // A null or empty alarm list skips the search, and the row keeps "not set".
            if (alarmBeen != null && alarmBeen.size() != 0){
                for (AlarmModeBean.AlarmBean alarmBean : alarmBeen){
                    if (alarmBean.getId().equals(sensorDetailsInfo.getId())){
                        int mode = alarmBean.getMode();
                        // Modes are 1-based against strobeSirenArray, so mode 2 shows entry 1.
                        // Mode 0 or below keeps "not set". The loop stops at the first matching
                        // id, so any duplicate id is ignored.
                        if (mode > 0){
                            h.mActionTv.setText(mContext.getResources().getStringArray(R.array.strobeSirenArray)[mode - 1]);
                        }
                        break;
                    }
                }
            }

            name = StaticUtils.getSensorName(mContext, sensorDetailsInfo.getFirstTowID(),sensorDetailsInfo.getName(),sensorDetailsInfo.getState());
        }

        h.mNameTv.setText(name);
        // Only the last row shows the bottom divider and hides the middle one. With four rows,
        // position 3 gets the bottom line.
        int visibility = position == mDataList.size()-1 ? View.VISIBLE : View.GONE;
        h.mBottomLine.setVisibility(visibility);
        h.mMiddleLine.setVisibility(position == mDataList.size()-1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The bean drives the text of every row, so the whole list is redrawn rather than a single
     * item.
     */
    public void setAlarmModeBean(AlarmModeBean alarmModeBean) {
        mAlarmModeBean = alarmModeBean;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_alert_mode_key)
        TextView mNameTv;
        @BindView(R.id.item_alert_mode_value)
        TextView mActionTv;
        @BindView(R.id.item_alert_mode_middle_line)
        View mMiddleLine;
        @BindView(R.id.item_alert_mode_bottom_line)
        View mBottomLine;
        private int mPosition;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        /**
         * With no listener set, the click is silently dropped.
         */
        @OnClick(R.id.item_alert_mode_rl)
        public void onClick(){
            if (mListener != null)
                mListener.onItemClick(mPosition);
        }
    }

    public void setListener(RecyclerListClickListener listener) {
        mListener = listener;
    }
}
