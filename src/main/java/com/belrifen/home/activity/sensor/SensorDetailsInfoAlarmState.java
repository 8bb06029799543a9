/*
 * Serializable holder for an alarm state value, a light value, a sensor list, a serial number and
 * a choose flag, each with a plain getter and setter. Because it is Serializable, it can travel in
 * intent extras, as long as the stored SensorDetailsInfo entries serialize too. toString lists all
 * five fields for logging.
 */
package com.belrifen.home.activity.sensor;

import com.belrifen.home.bean.SensorDetailsInfo;

import java.io.Serializable;
import java.util.List;

public class SensorDetailsInfoAlarmState implements Serializable {
	private int alarmstate;
	private int light;
	private List<SensorDetailsInfo> mSensorDetailsInfos;
	private String sn;
	private boolean isAlarmChoose;

	public int getAlarmstate() {
		return alarmstate;
	}

	public void setAlarmstate(int alarmstate) {
		this.alarmstate = alarmstate;
	}

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}

	public List<SensorDetailsInfo> getSensorDetailsInfos() {
		return mSensorDetailsInfos;
	}

	public void setSensorDetailsInfos(List<SensorDetailsInfo> sensorDetailsInfos) {
		mSensorDetailsInfos = sensorDetailsInfos;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public boolean isAlarmChoose() {
		return isAlarmChoose;
	}

	public void setAlarmChoose(boolean alarmChoose) {
		isAlarmChoose = alarmChoose;
	}

	@Override
	public String toString() {
		return "SensorDetailsInfoAlarmState{" +
				"alarmstate=" + alarmstate +
				", light=" + light +
				", mSensorDetailsInfos=" + mSensorDetailsInfos +
				", sn='" + sn + '\'' +
				", isAlarmChoose=" + isAlarmChoose +
				'}';
	}
}
