package com.belrifen.home.bean;

import java.io.Serializable;

/**
 * One kind of device of the catalogue assets/deviceInfo.xml.
 */
public class DeviceSnInfo implements Serializable {
    /** drawable name of its icon */
    public String imagePath;
    public String deviceName;
    /** SN prefix that identifies the kind */
    public String mMarkSn;
    public int deviceType;
    public int county;
    /** 1 = listed when adding a device */
    public int uiShow;
}
