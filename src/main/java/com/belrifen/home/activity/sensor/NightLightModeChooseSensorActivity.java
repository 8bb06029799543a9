/*
 * Shows the motion sensors passed in by NightLightModeActivity and lets the user toggle which ones
 * are chosen. Taps go to the adapter's chooseItem, which changes the choose flags on the received
 * list. The right button returns that list under MOTIONS_SENSOR_LIST with RESULT_OK. The left
 * button calls defaultFinish without setting a result.
 */
package com.belrifen.home.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.activity.base.MyApplication;
import com.belrifen.home.adapter.sensor.NightLightModeChooseSensorListAdapter;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.view.MyTitleBar;

import java.io.Serializable;
import java.util.List;

public class NightLightModeChooseSensorActivity extends BaseActivity {
	MyTitleBar titleBar;
	ListView mlist;

	private NightLightModeChooseSensorListAdapter mAdapter;
	private DeviceInfo mInfo;

	private List<SensorDetailsInfo> motions;

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_sensor_night_light_mode_choose_sensor);
	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, true, true, true, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setAppTitle(getString(R.string.night_light_mode));
		titleBar.setRightTitle(getString(R.string.ok));

		titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
		titleBar.setOnRightButtonClickListener(v -> {
			Intent intent = new Intent();
			intent.putExtra(NightLightModeActivity.MOTIONS_SENSOR_LIST, (Serializable) motions);
			setResult(Activity.RESULT_OK, intent);
			defaultFinish();
		});
	}

	@Override
	protected void inits() {
		MyApplication application = (MyApplication) mContext.getApplication();

		initEvents();
		mInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
		motions = (List<SensorDetailsInfo>) getIntent().getExtras().getSerializable(NightLightModeActivity.MOTIONS_SENSOR_LIST);
		// The adapter also gets the application's device SN information alongside the sensor list
		// and device.
		mAdapter = new NightLightModeChooseSensorListAdapter(mContext, motions, mInfo, application.getDeviceSnInfos());
		mlist.setAdapter(mAdapter);
	}

	private void initEvents() {
		mlist.setOnItemClickListener((parent, view, position, id) -> {
			// Position 0 is the list header
			if (position != 0) {
				// Subtracting one turns a list position into a data index; tapping the second row
				// chooses motions entry 0.
				mAdapter.chooseItem(position - 1);
			}
		});
	}
}
