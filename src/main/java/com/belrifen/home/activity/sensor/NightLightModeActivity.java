/*
 * Edits a device's night-light settings: an on/off switch, a delay from 0 to 60 minutes, one of
 * seven colors, and a set of motion sensors. Starting values come from the launching intent as a
 * NightLightBean, a DeviceInfo and a sensor list. Edits are held in temporary fields and picker
 * state until the title bar's right button copies them into the bean and sends them with
 * RequestClient. Sensor choice is delegated to NightLightModeChooseSensorActivity, which hands
 * back the same list with updated choose flags. On a successful response, the updated bean is
 * returned to the caller.
 */
package com.belrifen.home.activity.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.api.RequestClient;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.bean.NightLightBean;
import com.belrifen.home.bean.SensorDetailsInfo;
import com.belrifen.home.net.JSONParseUtils;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.view.MyTitleBar;
import com.belrifen.home.view.PickerViewNum;
import com.belrifen.home.view.toggleButton.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NightLightModeActivity extends BaseActivity implements View.OnClickListener {
	MyTitleBar titleBar;

	ToggleButton mSwitch;
	LinearLayout mSettingLy;

	/**
	 * colorIv, color, selectColor, selectYes and selectNo are parallel arrays; index i matches the
	 * swatch color_(i+1).
	 */
	private ImageView[] colorIv = new ImageView[7];
	private boolean[] color = new boolean[7];
	private PickerViewNum numPv;
	/**
	 * Last accepted delay; the picker is reset to it on cancel and it is saved on confirm.
	 */
	private int temSelectDelay;
	/**
	 * Stays 0 unless a swatch is preselected in inits() or tapped.
	 */
	private int temSelectColor;
	private TextView delayTimeTv;
	private TextView delayTimeHiteTv;
	private RelativeLayout delayTimeRl;
	/**
	 * Lower and upper bounds handed to the number picker each time its value is set.
	 */
	private int[] delayTimeRange = new int[]{0, 60};
	private int[] selectColor = new int[7];
	private int[] selectYes = new int[7];
	private int[] selectNo = new int[7];

	private NightLightBean nightLightBean;

	private RelativeLayout humanSensorRl;
	private TextView humanSensorValueTv;
	/**
	 * Holds only sensors whose first-two ID is 20; their choose flags are the current selection.
	 */
	private List<SensorDetailsInfo> motions = new ArrayList<>();
	private String sn;
	public static final int REQUEST_MOTIONS_SENSOR = 1;
	public static final String MOTIONS_SENSOR_LIST = "MOTIONS_SENSOR_LIST";
	private DeviceInfo mInfo;

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_sensor_night_light_mode);
	}

	@Override
	protected void setTitleBar() {
		titleBar.initViewsVisible(true, true, true, true, true, true);
		titleBar.setLeftIcon(R.drawable.selector_back);
		titleBar.setAppTitle(getString(R.string.night_light_mode));
		titleBar.setRightTitle(getString(R.string.ok));

		titleBar.setOnLeftButtonClickListener(v -> defaultFinish());
		titleBar.setOnRightButtonClickListener(v -> eventSave());
	}

	@Override
	protected void inits() {
		// Must run first: initEvents() creates numPv, which is used at the setNum call below.
		initViews();
		initEvents();

		// A missing extra falls back to a fresh bean, so later getters always have an object.
		nightLightBean = getIntent().getParcelableExtra("night_light_action");
		if (nightLightBean == null) {
			nightLightBean = new NightLightBean();
		}

		Bundle bundle = getIntent().getExtras();
		List<SensorDetailsInfo> sensors = (List<SensorDetailsInfo>) bundle.getSerializable("sensor_info");
		if (sensors == null) {
			sensors = new ArrayList<>();
		}
		mInfo = (DeviceInfo) getIntent().getSerializableExtra("devices");
		// Read without a null check, so callers must supply the "devices" extra.
		sn = mInfo.getSn();
		for (SensorDetailsInfo sensor : sensors) {
			if (sensor.getFirstTowID() == 20) {
				motions.add(sensor);
			}
		}

		temSelectDelay = nightLightBean.getDelay();
		numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]);

		setDelayTime(temSelectDelay);
		// Runs after motions is filled, because it marks entries in that list.
		initMotionSensorValueTv();

		// Color values and selected/unselected icons are consecutive resource ids
		for (int i = 0; i < selectColor.length; i++) {
			selectColor[i] = getResources().getColor(2131099836 + i);
			selectYes[i] = 2131231496 + i;
			selectNo[i] = 2131231504 + i;
			colorIv[i].setImageResource(selectNo[i]);

			// The bean's stored color is compared with each of the seven values. A match
			// preselects that swatch. With no match, every swatch shows unselected.
			if (nightLightBean.getColor() == selectColor[i]) {
				temSelectColor = selectColor[i];
				color[i] = true;
				colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
			}
		}

		// en is 1 for on; any other value shows the switch off.
		mSwitch.setToggle(nightLightBean.getEn() == 1);
		// The settings panel follows the switch, both now and on every later toggle.
		mSettingLy.setVisibility(mSwitch.getToggleOn() ? View.VISIBLE : View.GONE);
		mSwitch.setOnToggleChanged(on -> mSettingLy.setVisibility(on ? View.VISIBLE : View.GONE));
	}

	@Override
	public void onClick(View v) {
		// Swatch ids map to indexes 0–6. The delay row opens the picker. The sensor row opens the
		// chooser only when at least one motion sensor exists; otherwise it shows a dialog.
		switch (v.getId()) {
			case R.id.color_1:
				setColorIv(0);
				break;
			case R.id.color_2:
				setColorIv(1);
				break;
			case R.id.color_3:
				setColorIv(2);
				break;
			case R.id.color_4:
				setColorIv(3);
				break;
			case R.id.color_5:
				setColorIv(4);
				break;
			case R.id.color_6:
				setColorIv(5);
				break;
			case R.id.color_7:
				setColorIv(6);
				break;
			case R.id.mode_delay_time_choose_rl:
				numPv.show();
				break;
			case R.id.mode_choose_human_sensor_rl:
				if (motions.size() == 0) {
					StaticUtils.showCustomDialog(this, R.string.no_human_sensor);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, NightLightModeChooseSensorActivity.class);
					intent.putExtra("devices", mInfo);
					// The whole list is passed, and the chooser edits its choose flags.
					intent.putExtra(MOTIONS_SENSOR_LIST, (Serializable) motions);
					startActivityForResult(intent, REQUEST_MOTIONS_SENSOR);
					StaticUtils.enterAnimation(this);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result replaces motions; a cancelled chooser leaves the earlier selection in
		// place.
		if (requestCode == REQUEST_MOTIONS_SENSOR && resultCode == Activity.RESULT_OK) {
			motions = (List<SensorDetailsInfo>) data.getSerializableExtra(MOTIONS_SENSOR_LIST);
			setMotionSensorValueTv();
		}
	}

	private void initViews() {
		View view = findViewById(R.id.mode_night_light_night_light_include);
		for (int i = 0; i < colorIv.length; i++) {
			// Assumes the seven swatch ids are consecutive, so color_1 + 2 resolves to color_3.
			colorIv[i] = (ImageView) view.findViewById(R.id.color_1 + i);
		}

		delayTimeTv = (TextView) findViewById(R.id.mode_delay_time_choose_value);
		delayTimeHiteTv = (TextView) findViewById(R.id.mode_delay_time_choose_hint);
		delayTimeRl = (RelativeLayout) findViewById(R.id.mode_delay_time_choose_rl);
		humanSensorRl = (RelativeLayout) findViewById(R.id.mode_choose_human_sensor_rl);
		humanSensorValueTv = (TextView) findViewById(R.id.mode_choose_human_sensor_value);
	}

	private void initEvents() {
		for (int i = 0; i < colorIv.length; i++) {
			colorIv[i].setOnClickListener(this);
		}
		delayTimeRl.setOnClickListener(this);
		humanSensorRl.setOnClickListener(this);

		numPv = new PickerViewNum(this);

		// Confirming a number stores it and refreshes both labels at once.
		numPv.setOnNumSelectListener(num -> {
					temSelectDelay = num;
					setDelayTime(temSelectDelay);
				}
		);

		// On cancel, the picker goes back to the last accepted value, so reopening it does not
		// show the abandoned choice.
		numPv.setOnCancelListener(dialog -> numPv.setNum(temSelectDelay, delayTimeRange[0], delayTimeRange[1]));
	}

	private void setDelayTime(int delayTime) {
		// For a delay of 15, the value label shows "15" followed by the min1 string, and the
		// hint's format is filled with 15.
		delayTimeTv.setText(StaticUtils.stringFormat("%d%s", delayTime, getResources().getString(R.string.min1)));
		delayTimeHiteTv.setText(String.format(getResources().getString(R.string.delay_recover_choose_hint), delayTime));
	}

	/**
	 * Keeps exactly one swatch selected. For example, index 2 marks the third swatch, clears the
	 * other six and sets temSelectColor to selectColor[2].
	 */
	private void setColorIv(int index) {
		for (int i = 0; i < colorIv.length; i++) {
			if (i == index) {
				color[i] = true;
				colorIv[i].setImageResource(color[i] ? selectYes[i] : selectNo[i]);
				temSelectColor = selectColor[i];
			} else {
				color[i] = false;
				colorIv[i].setImageResource(selectNo[i]);
			}
		}
	}

	private void initMotionSensorValueTv() {
		// Each saved sensor id marks the first motion sensor with the same id. Ids with no
		// matching sensor are ignored.
		List<String> groupDetails = nightLightBean.getSeid();
		for (String groupDetail : groupDetails) {
			for (SensorDetailsInfo sensor : motions) {
				if (sensor.getId().equals(groupDetail)) {
					sensor.setChoose(true);
					break;
				}
			}
		}

		setMotionSensorValueTv();
	}

	private void setMotionSensorValueTv() {
		StringBuilder stringBuilder = new StringBuilder();
		for (SensorDetailsInfo sensor : motions) {
			if (sensor.isChoose()) {
				stringBuilder.append(StaticUtils.getSensorName(mContext, sensor.getFirstTowID(), sensor.getName(), sensor.getState()));
				stringBuilder.append(",");
			}
		}

		// The trailing comma is stripped, so two chosen sensors A and B give "A,B," and then
		// "A,B". With none chosen, the builder is empty and the not-set text is shown.
		if (stringBuilder.length() > 1) {
			stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
			humanSensorValueTv.setText(stringBuilder.toString());
		} else {
			humanSensorValueTv.setText(R.string.not_set_operation);
		}
	}

	/**
	 * Collects the ids of chosen sensors in list order. The temporary values are written into the
	 * bean before the request, so the bean returned on success matches what was sent.
	 */
	private void eventSave() {
		List<String> groupDetails = new ArrayList<>();
		for (SensorDetailsInfo sensor : motions) {
			if (sensor.isChoose()) {
				groupDetails.add(sensor.getId());
			}
		}
		nightLightBean.setDelay(temSelectDelay);
		nightLightBean.setColor(temSelectColor);
		nightLightBean.setEn(mSwitch.getToggleOn() ? 1 : 0);
		nightLightBean.setSeid(groupDetails);

		setNightLightMode(sn, nightLightBean.getSeid(), nightLightBean.getEn(), nightLightBean.getDelay(),
				nightLightBean.getColor());
	}

	private void setNightLightMode(String sn, List<String> seids, int en, int delay, int color) {
		RequestClient.setNightLightMode(mContext, sn, seids, en, delay, color, new RequestCallback<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) throws JSONException {
				// Only on success does the activity return RESULT_OK with the bean under
				// "night_light_action", the key inits() reads. Otherwise the screen stays open.
				if (JSONParseUtils.isSuccessRequest(mContext, response)) {
					Intent intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("night_light_action", nightLightBean);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					defaultFinish();
				}
			}
		});
	}
}
