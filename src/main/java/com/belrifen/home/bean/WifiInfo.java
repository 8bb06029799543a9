package com.belrifen.home.bean;

import java.io.Serializable;

/**
 * A Wi-Fi network whose password the user asked to remember (kept serialized in preferences).
 */
public class WifiInfo implements Serializable {
    private String name;
    private String pwd;

    public WifiInfo(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
