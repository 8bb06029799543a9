/*
 * Supplies a grid view with one cell per ChooseIconImageInfo entry, showing that entry's icon and
 * a tick on any entry whose chooseFlag is 1. The constructor keeps the given list itself, so
 * getCount and getView read whatever the list holds at each call.
 */
package com.belrifen.home.adapter.plug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belrifen.home.R;
import com.belrifen.home.bean.ChooseIconImageInfo;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class ChooseIconGridViewAdapter extends BaseAdapter {

    private List<ChooseIconImageInfo> imageInfo;

    private Context context;

    public ChooseIconGridViewAdapter(Context context, List<ChooseIconImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    @Override
    public int getCount() {
        return imageInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return imageInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row passed in as convertView when there is one, taking its views from the
     * ViewHolder kept in its tag. A new row is inflated only when convertView is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_icon_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.choose_icon_item_icon_icon);
            viewHolder.tickIv = (ImageView) convertView.findViewById(R.id.choose_icon_item_icon_tick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.iconIv.setImageResource(StaticUtils.getIdByName(imageInfo.get(position).resName));
        // Only a chooseFlag of exactly 1 shows the tick. Both branches are needed because a reused
        // row may still show the tick from an earlier position. INVISIBLE keeps the tick's layout
        // space.
        if (imageInfo.get(position).chooseFlag == 1) {
            viewHolder.tickIv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tickIv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the two ImageViews so that a reused row skips findViewById.
     */
    private class ViewHolder {
        private ImageView iconIv, tickIv;
    }
}
