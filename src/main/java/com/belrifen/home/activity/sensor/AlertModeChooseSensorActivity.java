/*
 * Lets the user mark sensors in a list passed in, then hands that list back. inits reads the
 * serialized list from the incoming intent under sensor_list_action, gives the same list to the
 * adapter, and sends row clicks to the adapter's chooseItem. The right title-bar button returns
 * mSensors under the same key with RESULT_OK. The left button finishes without setting a result.
 */
package com.belrifen.home.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.adapter.sensor.AlertModeChooseSensorListAdapter;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.view.MyTitleBar;

import java.io.Serializable;
import java.util.List;

/**
 * 选择传感器: 进 sensor_list_action, 出 RESULT_OK + sensor_list_action (isChoose 已设置)
 */
public class AlertModeChooseSensorActivity extends BaseActivity {
	/**
	 * Package-visible so AlertModeChooseSensorActivity_ViewBinding can assign it; that class nulls
	 * it again in unbind.
	 */
	MyTitleBar titleBar;
	ListView mList;

	private AlertModeChooseSensorListAdapter mAdapter;
	private List<SensorDetailsInfo> mSensors;

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_sensor_alert_mode_choose_sensor);
	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, true, true, true, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setAppTitle(getString(R.string.choose_sensor_device));
		titleBar.setRightTitle(getString(R.string.ok));

		titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
		titleBar.setOnRightButtonClickListener(v -> {
			Intent intent = new Intent();
			// mSensors is the same list reference given to the adapter in inits, so the list is
			// returned as it stands after the user's choices; if the incoming extra was absent,
			// this puts null.
			intent.putExtra("sensor_list_action", (Serializable) mSensors);
			setResult(Activity.RESULT_OK, intent);
			defaultFinish();
		});
	}

	@Override
	protected void inits() {
		// Unchecked cast of the serialized extra; a list of another element type is not caught
		// here.
		mSensors = (List<SensorDetailsInfo>) getIntent().getSerializableExtra("sensor_list_action");
		mAdapter = new AlertModeChooseSensorListAdapter(mContext, mSensors);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener((parent, view, position, id) -> mAdapter.chooseItem(position));
	}
}
