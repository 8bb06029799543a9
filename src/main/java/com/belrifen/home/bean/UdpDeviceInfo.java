/*
 * Plain Serializable holder for one device's details, with only setters, getters and toString. sn
 * and regid start as empty strings, while name, ver, mac, sak and url stay null until they are
 * set.
 */
package com.belrifen.home.bean;

import java.io.Serializable;

/**
 * Java serialization writes every instance field, so adding, removing or retyping fields changes
 * what stored or sent copies contain.
 */
public class UdpDeviceInfo implements Serializable {
    private String sn = "";
    private String name;
    private String regid = "";
    private String ver;
    private String mac;
    private String sak;
    private String url;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSak(String sak) {
        this.sak = sak;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public String getRegid() {
        return regid;
    }

    public String getVer() {
        return ver;
    }

    public String getMac() {
        return mac;
    }

    public String getSak() {
        return sak;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prints url first, then the rest in declaration order; fields that were never set appear as
     * null.
     */
    @Override
    public String toString() {
        return "UdpDeviceInfo{" +
                "url='" + url + '\'' +
                ", sn='" + sn + '\'' +
                ", name='" + name + '\'' +
                ", regid='" + regid + '\'' +
                ", ver='" + ver + '\'' +
                ", mac='" + mac + '\'' +
                ", sak='" + sak + '\'' +
                '}';
    }
}
