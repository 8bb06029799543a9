/*
 * Callback pair: success takes a List of UdpDeviceInfo, and failure takes no arguments, so no
 * cause is passed on.
 */
package com.belrifen.home.listener;

import com.belrifen.home.bean.UdpDeviceInfo;

import java.util.List;

public interface UdpDataCallBackListener {
    /**
     * UDP通信发现设备
     * @param deviceInfoList
     */
    void callUdpData(List<UdpDeviceInfo> deviceInfoList);

    /**
     * 创建UDP Socket 失败
     */
    void socketException();
}
