/*
 * Lists key/value choices for a sensor condition in a RecyclerView and marks one row as chosen.
 * Each bound row shows its key, plus a tick and a formatted value that appear only on the row
 * whose position equals choosePosition. The last row gets a bottom divider and every other row a
 * middle divider. A tap passes the row's position to the listener, and the caller then calls
 * setChoosePosition, which redraws every row so the tick moves.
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
import butterknife.OnClick;

import com.belrifen.home.R;
import com.belrifen.home.adapter.base.RecyclerListBaseAdapter;
import com.belrifen.home.bean.device.KeyValueBean;
import com.belrifen.home.listener.RecyclerListClickListener;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class AutomationAddConditionSensorDetailAdapter extends RecyclerListBaseAdapter<KeyValueBean> {

    /**
     * Null until setListener is called, and clicks before that are ignored.
     */
    private RecyclerListClickListener mListener;
    /**
     * Adapter position of the selected row; a value outside the list, such as -1, leaves every row
     * unticked.
     */
    private int choosePosition;
    /**
     * Selects the unit suffix used when formatting each value in onBindViewHolder.
     */
    private int firstTowId;

    public AutomationAddConditionSensorDetailAdapter(Context context, List<KeyValueBean> mDataList,int firstTowId,int choosePosition) {
        this.mContext = context;
        this.mDataList = mDataList;
        this.firstTowId = firstTowId;
        this.choosePosition = choosePosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_automation_add_condition_sensor_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, int position) {
        final ViewHolder holder = (ViewHolder) baseHolder;
        // The click reports this stored position, so it is refreshed on every bind as holders are
        // recycled.
        holder.mPosition = holder.getAdapterPosition();

        KeyValueBean keyValueBean = mDataList.get(position);

        holder.mKeyTv.setText(keyValueBean.getKey());
        // Tick and value share one condition, so the value text is visible only on the chosen row.
        holder.mTickIv.setVisibility(choosePosition == holder.mPosition ? View.VISIBLE : View.GONE);
        holder.mValueTv.setVisibility(choosePosition == holder.mPosition ? View.VISIBLE : View.GONE);

        // Ids not listed in the switch leave the value empty. With value 25, case 1 gives "25℃",
        // case 2 gives "25%" because %% prints one percent sign, and case 4 gives "25db".
        String value = "";
        switch (firstTowId){
            case 1:
                value = StaticUtils.stringFormat("%d℃",keyValueBean.getValue());
                break;
            case 2:
                value = StaticUtils.stringFormat("%d%%",keyValueBean.getValue());
                break;
            case 4:
                value = StaticUtils.stringFormat("%ddb",keyValueBean.getValue());
                break;
            case 41:
                value = StaticUtils.stringFormat("%d℃",keyValueBean.getValue());
                break;
            case 42:
                value = StaticUtils.stringFormat("%d%%",keyValueBean.getValue());
                break;
        }

        holder.mValueTv.setText(value);

        //设置分割线显示
        holder.mBottomLine.setVisibility(position == mDataList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.mMiddleLine.setVisibility(position != mDataList.size() - 1 ? View.VISIBLE : View.GONE);
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
        // Redraws all rows because both the old and the new chosen rows must change.
        notifyDataSetChanged();
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    public void setListener(RecyclerListClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_detail_tick) ImageView mTickIv;
        @BindView(R.id.item_detail_value) TextView mValueTv;
        @BindView(R.id.item_detail_key) TextView mKeyTv;
        @BindView(R.id.item_detail_middle_line) View mMiddleLine;
        @BindView(R.id.item_detail_bottom_line) View mBottomLine;
        private int mPosition;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Reports the position saved at the last bind, not one looked up at click time.
         */
        @OnClick(R.id.item_detail_rl) public void onClick(){
            if(mListener!=null){
                mListener.onItemClick(mPosition);
            }
        }
    }


}
