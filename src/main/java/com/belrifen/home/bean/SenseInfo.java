/*
 * Device record that extends DeviceInfo with an int protect value and a list of SensorDetailsInfo
 * entries that starts empty.
 */
package com.belrifen.home.bean;

import java.util.ArrayList;
import java.util.List;

public class SenseInfo extends DeviceInfo {
    private int protect;

    private List<SensorDetailsInfo> sensorDetailsInfo = new ArrayList<>();

    public int getProtect() {
        return protect;
    }

    public void setProtect(int protect) {
        this.protect = protect;
    }

}
