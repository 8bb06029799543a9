package com.belrifen.home.bean;

import com.belrifen.home.activity.sensor.SensorDetailsInfoAlarmState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device of the account: what the cloud lists (JSON keys sn, name, ver, line (1 online), sak, mac, ip,
 * pname = port names) plus what the app learns about it on the LAN and from its state queries.
 */
public class DeviceInfo implements Serializable {
    /* From the cloud device list (cmd 500, data.dev[]) or LAN discovery: */
    private String sn;
    private String name;
    private String ver;
    private int line;
    private String sak;
    private String mac;
    private String ip;
    private List<String> pname = new ArrayList<>();

    /* Worked out by the app: */
    private int deviceType;
    /** newest firmware version for this kind of device */
    private float newVer;
    /** true when that firmware is newer than ver */
    private boolean isNewVer;
    /** found on the LAN (at localIp) */
    private boolean round;
    private String localIp = "";
    /** driven by UDP on the LAN (local mode) */
    private boolean udpControl;
    /* Camera: stream quality, SD card size and free space (MB) */
    private int quality;
    private int totalSize;
    private int free;
    /* Live state of a plug, a colour bulb, a melody light, a sensor hub */
    private PowerPlugInfo powerPlugInfo = new PowerPlugInfo();
    private WifiLightInfo wifiLightInfo = new WifiLightInfo();
    private LightStateInfo lightStateInfo = new LightStateInfo();
    private SensorDetailsInfoAlarmState sensorDetailsInfo;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public String getSak() {
        return sak;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<String> getPname() {
        return pname;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public float getNewVer() {
        return newVer;
    }

    public void setNewVer(float newVer) {
        this.newVer = newVer;
    }

    public boolean isNewVer() {
        return isNewVer;
    }

    public void setNewVer(boolean isNewVer) {
        this.isNewVer = isNewVer;
    }

    public boolean isRound() {
        return round;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public boolean isUdpControl() {
        return udpControl;
    }

    public void setUdpControl(boolean udpControl) {
        this.udpControl = udpControl;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public PowerPlugInfo getPowerPlugInfo() {
        return powerPlugInfo;
    }

    public void setPowerPlugInfo(PowerPlugInfo powerPlugInfo) {
        this.powerPlugInfo = powerPlugInfo;
    }

    public WifiLightInfo getWifiLightInfo() {
        return wifiLightInfo;
    }

    public void setWifiLightInfo(WifiLightInfo wifiLightInfo) {
        this.wifiLightInfo = wifiLightInfo;
    }

    public LightStateInfo getLightStateInfo() {
        return lightStateInfo;
    }

    public void setLightStateInfo(LightStateInfo lightStateInfo) {
        this.lightStateInfo = lightStateInfo;
    }

    public SensorDetailsInfoAlarmState getSensorDetailsInfo() {
        return sensorDetailsInfo;
    }

    public void setSensorDetailsInfo(SensorDetailsInfoAlarmState sensorDetailsInfo) {
        this.sensorDetailsInfo = sensorDetailsInfo;
    }
}
