/*
 * Receiver interface that is given lists of DeviceInfo through two separate callbacks, setDevices
 * and setWifiLightNow.
 */
package com.belrifen.home.listener;

import com.belrifen.home.bean.DeviceInfo;

import java.util.List;

public interface DeviceListListener {
    public void setDevices(List<DeviceInfo> deviceInfoList);
    public void setWifiLightNow(List<DeviceInfo> deviceInfoList);
}
