/*
 * Lists saved accounts by account name in a popup-style row and shows a tick only on the row whose
 * position equals flag. The list and flag are fixed at construction and the adapter has no setters
 * for them.
 */
package com.belrifen.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.bean.UserInfo;

import java.util.List;

public class AccountListAdapter extends BaseAdapter{
	private Context context;
	private List<UserInfo> list ;
	/**
	 * Position of the ticked row; any value outside 0..size-1 ticks no row.
	 */
	private int flag ;
	public AccountListAdapter(Context context, List<UserInfo> list, int flag){
		this.context = context;
		this.list = list;
		this.flag = flag;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_energy_popup_window, parent,false);
			holder = new ViewHolder();
			holder.portNameTv= (TextView) convertView.findViewById(R.id.energy_pupup_window_port);
			holder.tickIv = (ImageView) convertView.findViewById(R.id.energy_pupup_window_tick);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setVisibility(View.VISIBLE);
		// Recycled rows may still show an earlier tick, so the tick is hidden first and shown
		// again only for the selected position.
		holder.tickIv.setVisibility(View.GONE);
		holder.portNameTv.setVisibility(View.VISIBLE);
		holder.portNameTv.setText(list.get(position).getUserAccount());
		if(flag == position){
			holder.tickIv.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder{
		private TextView portNameTv;
		private ImageView tickIv;
	}

}
