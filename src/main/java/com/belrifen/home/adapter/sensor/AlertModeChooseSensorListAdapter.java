/*
 * Backs a multi-select list of sensors. Each row shows the sensor's display name, a type icon, and
 * a tick when that sensor's choose flag is set. chooseItem flips the flag on the SensorDetailsInfo
 * objects themselves. The selection therefore lives in the caller's list and not in the adapter,
 * and the list is then redrawn. Rows reuse the item_language layout, with view lookups cached in a
 * ViewHolder kept in the view's tag.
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
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class AlertModeChooseSensorListAdapter extends BaseAdapter {
	private List<SensorDetailsInfo> motions;
	private Context context;

	public AlertModeChooseSensorListAdapter(Context context, List<SensorDetailsInfo> motions) {
		this.context = context;
		this.motions = motions;
	}

	/**
	 * Toggles rather than sets, so two calls on the same index restore the first state. The index
	 * must lie within motions, or List.get throws.
	 */
	public void chooseItem(int choosePosition) {
		SensorDetailsInfo motionSensor = motions.get(choosePosition);
		motionSensor.setChoose(!motionSensor.isChoose());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return motions.size();
	}

	@Override
	public Object getItem(int i) {
		return motions.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Lookups happen only when a new row is inflated. A recycled view brings its holder back
		// through the tag.
		if (view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_language,viewGroup,false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) view.findViewById(R.id.item_language_name_tv);
			holder.tickIv = (ImageView) view.findViewById(R.id.item_language_tick_iv);
			holder.mMiddleLine  = view.findViewById(R.id.item_language_middle_line);
			holder.mBottomLine  = view.findViewById(R.id.item_language_bottom_line);
			holder.iconIv = (ImageView) view.findViewById(R.id.item_sense_icon);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// The icon is forced visible on each bind, since the shared item_language layout is not
		// known to show it already.
		holder.iconIv.setVisibility(View.VISIBLE);
		SensorDetailsInfo motionSensor = motions.get(position);
		holder.nameTv.setText(StaticUtils.getSensorName(context, motionSensor.getFirstTowID(), motionSensor.getName(), motionSensor.getState()));
		holder.iconIv.setImageResource(SensorType.Companion.getIconResource(motionSensor.getId(),motionSensor.getState()));
		// Both states are set explicitly, so a recycled row never keeps another sensor's tick.
		if (motionSensor.isChoose()){
			holder.tickIv.setVisibility(View.VISIBLE);
		}else {
			holder.tickIv.setVisibility(View.GONE);
		}
		// The last row swaps its middle divider for the bottom one. With three sensors, only
		// position 2 shows the bottom line.
		holder.mBottomLine.setVisibility(position == motions.size()-1 ? View.VISIBLE : View.GONE);
		holder.mMiddleLine.setVisibility(position == motions.size()-1 ? View.GONE : View.VISIBLE);
		return view;
	}
	
	private class ViewHolder{
		private TextView nameTv;
		private ImageView tickIv;
		private ImageView iconIv;
		private View mMiddleLine;
		private View mBottomLine;
	}
}
