/*
 * Runs a power-plug screen with four tabs (power, energy, timer and schedule), each a fragment in
 * one shared container. onCreate reads a DeviceInfo from the intent extras and sets isLine from
 * it. When isLine is false, three tabs are disabled and the energy tab is forced. A tab click
 * first pulls mInfo back from the fragment being left through getDeviceInfo. Then setChecked
 * updates the radio buttons and setChoiceItem shows the chosen fragment and passes it mInfo, so
 * device state carries across tabs. The bound view fields must already be set when onCreate
 * touches them.
 */
package com.belrifen.home.activity.plug;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.belrifen.home.R;
import com.belrifen.home.activity.base.BaseActivity;
import com.belrifen.home.bean.DeviceInfo;
import com.belrifen.home.constant.device.DeviceUtil;
import com.belrifen.home.fragment.plug.EnergyFragment;
import com.belrifen.home.fragment.plug.PowerFragment;
import com.belrifen.home.fragment.plug.ScheduleFragment;
import com.belrifen.home.fragment.plug.TimerFragment;
import com.belrifen.home.lib.Config;
import com.belrifen.home.tool.StaticUtils;

public class PowerPlugMainActivity extends BaseActivity {
	private FragmentManager manager;

	RadioButton plugPowerFragmentRb;
	RadioButton plugEnergyFragmentRb;
	RadioButton plugTimerFragmentRb;
	RadioButton plugScheduleFragmentRb;
	View lineVw;
	LinearLayout navigationLy;

	/**
	 * Index of the tab shown: 0 power, 1 energy, 2 timer, 3 schedule. Only setChoiceItem writes
	 * it, and onSaveInstanceState saves it.
	 */
	int mIndex = 0;
	private PowerFragment mPowerFragment;
	private EnergyFragment mEnergyFragment;
	private TimerFragment mTimerFragment;
	private ScheduleFragment mScheduleFragment;
	DeviceInfo mInfo;

	/**
	 * True only when getLine() returns 1. While false, tabs 0, 2 and 3 cannot be checked or
	 * clicked.
	 */
	private boolean isLine;

	@Override
	protected void setTitleBar() {

	}

	@Override
	protected void getLayout() {
		setContentView(R.layout.activity_power_plug_fragment);
	}

	@Override
	protected void inits() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extras hold no entry under this key, an empty DeviceInfo is used instead, so the
		// later calls on mInfo have an object.
		mInfo = (DeviceInfo) getIntent().getExtras().getSerializable("esi_Device_Info");
		if (mInfo == null) {
			mInfo = new DeviceInfo();
		}

		isLine = mInfo.getLine() == 1;
		// fragment manager
		manager = getSupportFragmentManager();


		// 没有联网的状态
		if (!isLine) {
			// Only the energy tab stays usable, and it is shown whatever position was saved.
			plugPowerFragmentRb.setEnabled(false);
			plugTimerFragmentRb.setEnabled(false);
			plugScheduleFragmentRb.setEnabled(false);
			setChecked(1);
			setChoiceItem(1);
		} else {
			// A saved position is honoured only in this branch; the first launch uses the default
			// 0.
			if (savedInstanceState != null)
				mIndex = savedInstanceState.getInt("position");

			setChecked(mIndex);
			setChoiceItem(mIndex);
		}

		if (Config.isLocalMode) {
			// INVISIBLE hides the divider and the tab bar but keeps their space in the layout.
			lineVw.setVisibility(View.INVISIBLE);
			navigationLy.setVisibility(View.INVISIBLE);
		}

		if (DeviceUtil.Companion.isHasNoWattPower(mInfo.getSn())){
			// GONE drops the energy tab and its space for devices that DeviceUtil flags by serial
			// number.
			plugEnergyFragmentRb.setVisibility(View.GONE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back under the same "position" key in onCreate.
		outState.putInt("position", mIndex);

	}

	public void onClick(View view) {
		// Capture the info of the fragment being left before switching. For example, on tab 2
		// tapping schedule takes the timer's info and hands it to the schedule fragment. This
		// works because the fragment at mIndex always exists once onCreate has shown one.
		getDeviceInfo(mIndex);
		switch (view.getId()) {
			case R.id.plug_power_fragment_rb:
				setChecked(0);
				setChoiceItem(0);
				break;
			case R.id.plug_energy_fragment_rb:
				setChecked(1);
				setChoiceItem(1);
				break;
			case R.id.plug_timer_fragment_rb:
				setChecked(2);
				setChoiceItem(2);
				break;
			case R.id.plug_schedule_fragment_rb:
				setChecked(3);
				setChoiceItem(3);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 获取当前显示的fragement的device info
	 *
	 * @param position 顺序
	 */
	public void getDeviceInfo(int position) {
		// A position outside 0–3 leaves mInfo unchanged.
		if (position == 0) {
			mInfo = mPowerFragment.getPowerPlugInfo();
		} else if (position == 1) {
			mInfo = mEnergyFragment.getPowerPlugInfo();
		} else if (position == 2) {
			mInfo = mTimerFragment.getPowerPlugInfo();
		} else if (position == 3) {
			mInfo = mScheduleFragment.getPowerPlugInfo();
		}
	}

	/**
	 * 设置RadioButton的选中状态
	 */
	public void setChecked(int index) {
		// Clearing all four first keeps at most one checked. If isLine is false, index 0, 2 or 3
		// leaves none checked.
		plugPowerFragmentRb.setChecked(false);
		plugEnergyFragmentRb.setChecked(false);
		plugTimerFragmentRb.setChecked(false);
		plugScheduleFragmentRb.setChecked(false);
		if (index == 0 && isLine) {
			plugPowerFragmentRb.setChecked(true);
		} else if (index == 1) {
			plugEnergyFragmentRb.setChecked(true);
		} else if (index == 2 && isLine) {
			plugTimerFragmentRb.setChecked(true);
		} else if (index == 3 && isLine) {
			plugScheduleFragmentRb.setChecked(true);
		}
	}

	private void hideFragment(FragmentTransaction transaction) {
		// Fragments not created yet are skipped.
		if (mPowerFragment != null) {
			transaction.hide(mPowerFragment);
		}

		if (mEnergyFragment != null) {
			transaction.hide(mEnergyFragment);
		}

		if (mTimerFragment != null) {
			transaction.hide(mTimerFragment);
		}

		if (mScheduleFragment != null) {
			transaction.hide(mScheduleFragment);
		}
	}

	/**
	 * 显示某个fragment
	 */
	private void setChoiceItem(int i) {
		// One transaction hides every fragment, then adds the chosen one on its first visit or
		// shows it again later. Each fragment is created once and keeps its own state across
		// switches.
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragment(transaction);
		// 把选中的Fragment添加到Activity里面去
		switch (i) {
			case 0:
				if (mPowerFragment == null) {
					mPowerFragment = new PowerFragment();
					// Only the power fragment gets the intent extras as its arguments.
					mPowerFragment.setArguments(getIntent().getExtras());
					transaction.add(R.id.activity_power_plug_fragment_content, mPowerFragment);
				} else {
					transaction.show(mPowerFragment);
				}
				// Pushes the current mInfo into the fragment on every switch, including its first
				// creation.
				mPowerFragment.updateFragmentData(mInfo);
				break;
			case 1:
				if (mEnergyFragment == null) {
					mEnergyFragment = new EnergyFragment();
					transaction.add(R.id.activity_power_plug_fragment_content, mEnergyFragment);
				} else {
					transaction.show(mEnergyFragment);
				}
				mEnergyFragment.updateFragmentData(mInfo);
				break;
			case 2:
				if (mTimerFragment == null) {
					mTimerFragment = new TimerFragment();
					transaction.add(R.id.activity_power_plug_fragment_content, mTimerFragment);
				} else {
					transaction.show(mTimerFragment);
				}
				mTimerFragment.updateFragmentData(mInfo);
				break;
			case 3:
				if (mScheduleFragment == null) {
					mScheduleFragment = new ScheduleFragment();
					transaction.add(R.id.activity_power_plug_fragment_content, mScheduleFragment);
				} else {
					transaction.show(mScheduleFragment);
				}
				mScheduleFragment.updateFragmentData(mInfo);
				break;
		}
		// Set for any i, including values with no matching case, where nothing new is shown.
		mIndex = i;

		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, plays the exit animation and consumes the key. Other keys
		// fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			StaticUtils.exitAnimation(mContext);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
