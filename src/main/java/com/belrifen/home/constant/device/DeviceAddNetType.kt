/*
 * Lists the integer codes that DeviceUtil.getDeviceAddNetType returns; UNKNOWN_DEVICE is 100,
 * outside the 0–3 range of the others.
 */
package com.belrifen.home.constant.device

class DeviceAddNetType {
    companion object{
        const val UNKNOWN_DEVICE = 100
        const val AP = 0
        //智能配网
        const val SMART_LINK = 1
        //二维码配网
        const val EASY_LINK = 2
        //摄像头
        const val CAMERA = 3
    }
}
