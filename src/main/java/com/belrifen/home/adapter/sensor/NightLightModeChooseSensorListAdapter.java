/*
 * Lists the device itself followed by its motion sensors, for picking which sensors drive the
 * night light. Row 0 is the device, shown with its own icon found by serial number in
 * mDeviceSnInfos, and it is always ticked. Row r for r ≥ 1 shows motions[r-1] and is ticked when
 * that sensor's choose flag is set. chooseItem flips the flag on the caller's SensorDetailsInfo
 * objects, so the selection lives in the shared list.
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
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.DeviceSnInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.constant.SensorType;
import com.belrifen.home.tool.StaticUtils;

import java.util.List;

public class NightLightModeChooseSensorListAdapter extends BaseAdapter {
	private List<SensorDetailsInfo> motions;
	private DeviceInfo mInfo;
	private List<DeviceSnInfo> mDeviceSnInfos;
	private Context context;

	public NightLightModeChooseSensorListAdapter(Context context, List<SensorDetailsInfo> motions, DeviceInfo info, List<DeviceSnInfo> deviceSnInfos) {
		this.context = context;
		this.motions = motions;
		this.mInfo = info;
		this.mDeviceSnInfos = deviceSnInfos;
	}

	/**
	 * The index points into motions, not into list rows. List row r corresponds to motions index
	 * r-1, so a caller holding a row number must subtract one.
	 */
	public void chooseItem(int position) {
		SensorDetailsInfo motionSensor = motions.get(position);
		motionSensor.setChoose(!motionSensor.isChoose());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra row is the device, so an empty motions list still yields one row.
		return motions.size()+1;
	}

	@Override
	public Object getItem(int i) {
		// Row 0 returns the DeviceInfo and every other row returns a SensorDetailsInfo, so callers
		// must check the type before casting.
		return i == 0 ? mInfo : motions.get(i - 1);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_night_light_mode_choose_sensor,viewGroup,false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) view.findViewById(R.id.item_night_light_choose_name_tv);
			holder.nameValueTv = (TextView) view.findViewById(R.id.item_night_light_choose_name_value);
			holder.tickIv = (ImageView) view.findViewById(R.id.item_night_light_choose_tick_iv);
			holder.mMiddleLine  = view.findViewById(R.id.item_night_light_choose_middle_line);
			holder.mBottomLine  = view.findViewById(R.id.item_night_light_choose_bottom_line);
			holder.iconIv = (ImageView) view.findViewById(R.id.item_sense_icon);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// Icon and tick are reset first because recycled views may carry the previous row's state.
		// Each branch below then sets them again.
		holder.iconIv.setVisibility(View.VISIBLE);
		holder.tickIv.setVisibility(View.INVISIBLE);
		if (position == 0){
			// first row is the device itself and is always ticked
			holder.nameTv.setText(mInfo.getName());
			holder.nameValueTv.setText(context.getString(R.string.night_light_sensor_hint));
			holder.iconIv.setImageResource(StaticUtils.getDeviceIcon(mInfo.getSn(),mDeviceSnInfos));
			holder.tickIv.setVisibility(View.VISIBLE);
		}else {
			SensorDetailsInfo motionSensor = motions.get(position-1);
			holder.nameTv.setText(StaticUtils.getSensorName(context, motionSensor.getFirstTowID(), motionSensor.getName(), motionSensor.getState()));
			holder.nameValueTv.setText(context.getString(R.string.night_light_motion_sensor_hint));
			holder.iconIv.setImageResource(SensorType.Companion.getIconResource(motionSensor.getId(),motionSensor.getState()));
			if (motionSensor.isChoose()){
				holder.tickIv.setVisibility(View.VISIBLE);
			}else {
				holder.tickIv.setVisibility(View.INVISIBLE);
			}
		}
		// Because of the device row, the last row is at position motions.size(). With three
		// sensors, rows run 0..3 and row 3 shows the bottom line.
		holder.mBottomLine.setVisibility(position == motions.size() ? View.VISIBLE : View.GONE);
		holder.mMiddleLine.setVisibility(position == motions.size() ? View.GONE : View.VISIBLE);
		return view;
	}
	
	private class ViewHolder{
		private TextView nameTv;
		private TextView nameValueTv;
		private ImageView tickIv;
		private ImageView iconIv;
		private View mMiddleLine;
		private View mBottomLine;
	}
}
