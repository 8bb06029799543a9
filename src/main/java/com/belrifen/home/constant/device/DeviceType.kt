/*
 * Defines the integer device-type codes that DeviceUtil.getDeviceType picks from an SN prefix; the
 * hundreds digit groups them: unknown and plugs or strips in the 100s, sensor 201, lights 301–305,
 * camera 401, switch 501.
 */
package com.belrifen.home.constant.device

class DeviceType {
    companion object {
        const val UNKNOWN_DEVICE = 100
        //插座类
        const val POWER_PLUG = 101
        const val POWER_STRIP = 102
        const val POWER_STRIP_FOUR = 103
        const val POWER_STRIP_TWO = 104
        //传感器类
        const val SENSOR = 201
        /**
         * SMART_STRIP through SMART_BULB_CT are the four codes that DeviceUtil.isSmartBulb
         * accepts; MELODY_LIGHT is not among them.
         */
        const val SMART_STRIP = 302
        const val SMART_BULB = 303
        const val SMART_BULB_RGB = 304
        const val SMART_BULB_CT = 305
        const val MELODY_LIGHT = 301
        const val CAMERA = 401
        const val POWER_SWITCH = 501
    }
}
