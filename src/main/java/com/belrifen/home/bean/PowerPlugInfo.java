/*
 * Serializable state record for a power plug, grouping a PowerMasterInfo, a PowerRebootInfo,
 * schedules, icon names, an online flag, a software version and three Integer lists. All lists
 * start empty, but the two nested objects stay null until their setters run, so callers must check
 * them before use. The switchX list maps to the JSON key "switch" through Gson's SerializedName.
 */
package com.belrifen.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PowerPlugInfo implements Serializable {
    private PowerMasterInfo powerMasterInfo;
    private PowerRebootInfo powerRebootInfo;
    /**
     * Starts as an empty list, which setScheduleInfoList may replace with any list, including
     * null.
     */
    private List<ScheduleInfo> scheduleInfoList = new ArrayList<>();
    private List<String> pIconNameList = new ArrayList<>();

    public List<String> getpIconNameList() {
        return pIconNameList;
    }

    public void setpIconNameList(List<String> pIconNameList) {
        this.pIconNameList = pIconNameList;
    }

    public List<ScheduleInfo> getScheduleInfoList() {
        return scheduleInfoList;
    }

    public void setScheduleInfoList(List<ScheduleInfo> scheduleInfoList) {
        this.scheduleInfoList = scheduleInfoList;
    }

    private int online;
    private String softver;
    private List<Integer> amp = new ArrayList<>();
    private List<Integer> watt = new ArrayList<>();
    @SerializedName("switch")
    private List<Integer> switchX = new ArrayList<>();

    public String getSoftver() {
        return softver;
    }

    /**
     * The setter is spelled setSoftVer while the getter and field use softver, so tools that pair
     * accessors by name see two separate properties. Gson's default field-based mapping uses the
     * key softver.
     */
    public void setSoftVer(String softver) {
        this.softver = softver;
    }

    public List<Integer> getAmp() {
        return amp;
    }

    public void setAmp(List<Integer> amp) {
        this.amp = amp;
    }

    public List<Integer> getWatt() {
        return watt;
    }

    public void setWatt(List<Integer> watt) {
        this.watt = watt;
    }

    public List<Integer> getSwitchX() {
        return switchX;
    }

    public void setSwitchX(List<Integer> switchX) {
        this.switchX = switchX;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public PowerMasterInfo getPowerMasterInfo() {
        return powerMasterInfo;
    }

    public void setPowerMasterInfo(PowerMasterInfo powerMasterInfo) {
        this.powerMasterInfo = powerMasterInfo;
    }

    public PowerRebootInfo getPowerRebootInfo() {
        return powerRebootInfo;
    }

    public void setPowerRebootInfo(PowerRebootInfo powerRebootInfo) {
        this.powerRebootInfo = powerRebootInfo;
    }


    /**
     * Logs the schedule list under the label powerPlugScheduleList rather than its field name, and
     * prints softver in quotes.
     */
    @Override
    public String toString() {
        return "PowerPlugInfo{" +
                "powerMasterInfo=" + powerMasterInfo +
                ", powerRebootInfo=" + powerRebootInfo +
                ", powerPlugScheduleList=" + scheduleInfoList +
                ", pIconNameList=" + pIconNameList +
                ", online=" + online +
                ", softver='" + softver + '\'' +
                ", amp=" + amp +
                ", watt=" + watt +
                ", switchX=" + switchX +
                '}';
    }
}
