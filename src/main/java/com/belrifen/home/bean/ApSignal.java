package com.belrifen.home.bean;

/**
 * A Wi-Fi access point a device has scanned (ssid, security type, signal range).
 */
public class ApSignal {
    private String ssid;
    private int security;
    private int range;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setRange(int range) {
        this.range = range;
    }
}
