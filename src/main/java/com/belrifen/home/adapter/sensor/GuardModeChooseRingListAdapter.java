/*
 * Backs a single-choice list of ring names. A row is ticked only when its index equals
 * choosePosition. chooseItem moves the tick and redraws the list, and getItem() reports the chosen
 * index. Rows reuse the item_language layout, with view lookups cached in a ViewHolder kept in the
 * tag.
 */
package com.belrifen.home.adapter.sensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;

public class GuardModeChooseRingListAdapter extends BaseAdapter {
    private String[] ringS;
    private Context context;
    /**
     * The index of the ticked ring. A value outside the array leaves no row ticked.
     */
    private int choosePosition = 0;

    public GuardModeChooseRingListAdapter(Context context, String[] ringS, int choosePosition) {
        this.context = context;
        this.ringS = ringS;
        this.choosePosition = choosePosition;
    }

    public void chooseItem(int choosePosition){
        this.choosePosition = choosePosition;
        notifyDataSetChanged();
    }
    /**
     * This overload with no argument returns the chosen index. getItem(int) returns a ring name
     * instead.
     */
    public int getItem(){
        return this.choosePosition;
    }
    @Override
    public int getCount() {
        return ringS.length;
    }

    @Override
    public Object getItem(int i) {
        return ringS[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_language, viewGroup, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.item_language_name_tv);
            holder.tickIv = (ImageView) view.findViewById(R.id.item_language_tick_iv);
            holder.mMiddleLine  = view.findViewById(R.id.item_language_middle_line);
            holder.mBottomLine  = view.findViewById(R.id.item_language_bottom_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rows beyond the array keep whatever text the recycled view had.
        if (position < ringS.length){
            holder.nameTv.setText(ringS[position]);
        }
        // Exactly one row matches choosePosition, so choosing a new index clears the old tick on
        // redraw.
        if (position == choosePosition) {
            holder.tickIv.setVisibility(View.VISIBLE);
        } else {
            holder.tickIv.setVisibility(View.GONE);
        }

        // The last ring swaps its middle divider for the bottom one. With five rings, only
        // position 4 shows it.
        holder.mBottomLine.setVisibility(position == ringS.length-1 ? View.VISIBLE : View.GONE);
        holder.mMiddleLine.setVisibility(position == ringS.length-1 ? View.GONE : View.VISIBLE);
        return view;
    }

    private class ViewHolder {
        private TextView nameTv;
        private ImageView tickIv;
        private View mMiddleLine;
        private View mBottomLine;
    }
}
