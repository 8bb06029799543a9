/*
 * Derives device properties from fixed character positions in a serial number (SN). The first four
 * characters select a DeviceType code, index 8 the add-net method, index 9 the hardware version
 * and index 7 the chip flag. Each type predicate has a String overload that runs getDeviceType and
 * then the Int overload, so both give the same answer for the same device. An unrecognised prefix
 * yields UNKNOWN_DEVICE, which every type predicate rejects.
 */
package com.belrifen.home.constant.device

import android.text.TextUtils

class DeviceUtil {
    companion object {
        /**
         * Returns UNKNOWN_DEVICE for SNs under four characters; otherwise matches the first four
         * characters exactly and case-sensitively, so "SRW3…" gives SENSOR (201) but "srw3…" gives
         * UNKNOWN_DEVICE.
         */
        fun getDeviceType(sn:String):Int{
            if(sn.length < 4){
                return DeviceType.UNKNOWN_DEVICE
            }
            val geTypeSN = sn.substring(0, 4)
            when(geTypeSN){
                "SWW1" -> {
                    return DeviceType.POWER_PLUG
                }
                "SWW6" -> {
                    return DeviceType.POWER_STRIP
                }
                "SWW4" -> {
                    return DeviceType.POWER_STRIP_FOUR
                }
                "WSW2" -> {
                    return DeviceType.POWER_STRIP_TWO
                }
                "CTW2" -> {
                    return DeviceType.SMART_STRIP
                }
                "CTW3" ->{
                    return DeviceType.SMART_BULB
                }
                "CTW4" ->{
                    return DeviceType.SMART_BULB_RGB
                }
                "CTW1" ->{
                    return DeviceType.SMART_BULB_CT
                }
                "SRW1", "SRW3" -> {
                    return DeviceType.SENSOR
                }
                "SPW1" -> {
                    return DeviceType.MELODY_LIGHT
                }
                "SSW1" -> {
                    return DeviceType.POWER_SWITCH
                }
                "CMW1" ->{
                    return DeviceType.CAMERA
                }
            }
            return DeviceType.UNKNOWN_DEVICE
        }

        /**
         * Resolves the SN to a type and defers to the Int overload below.
         */
        fun isSmartBulb(sn:String):Boolean{
            return isSmartBulb(getDeviceType(sn))
        }

        fun isSmartBulb(type:Int):Boolean{
            return (type == DeviceType.SMART_STRIP) || (type == DeviceType.SMART_BULB) || (type == DeviceType.SMART_BULB_RGB) || (type == DeviceType.SMART_BULB_CT)
        }

        fun getDeviceAddNetType(sn:String):Int{
            // Needs at least nine characters because it reads index 8; e.g. "SWW1ABCD5…" has '5'
            // there and gives EASY_LINK.
            if(sn.length < 9){
                return DeviceAddNetType.UNKNOWN_DEVICE
            }
            val type = sn.substring(8, 9)
            return when(type){
                "0" -> {
                    DeviceAddNetType.AP
                }
                "1", "2", "3" ->{
                    DeviceAddNetType.SMART_LINK
                }
                "4", "5","7", "8" ->{
                    DeviceAddNetType.EASY_LINK
                }
                "6" ->{
                    DeviceAddNetType.CAMERA
                }
                else ->{
                    DeviceAddNetType.UNKNOWN_DEVICE
                }
            }
        }

        /**
         * 获取硬件版本，定制序号SN的第9位
         */
        fun getDeviceHardwareVersion(sn:String):Int{
            // Returns 0 for SNs under ten characters, otherwise the digit at index 9; a non-digit
            // there throws NumberFormatException.
            if(sn.length < 10){
                return 0
            }
            return TextUtils.substring(sn, 9, 10).toInt()
        }

        /**
         * 获取配网类型代码，定制序号SN的第8位
         */
        fun getDeviceAddNetTypeCode(sn:String):Int{
            // Reads the same index 8 as getDeviceAddNetType but returns the raw digit, and it
            // demands ten characters rather than nine, so a nine-character SN gives 0 here while
            // getDeviceAddNetType still classifies it.
            if(sn.length < 10){
                return 0
            }
            return sn.substring(8, 9).toInt()
        }


        /**
         * 判断通道是否包含扩展测量单元
         */
        fun isHasNoWattPower(sn:String):Boolean{
            // True for POWER_SWITCH and POWER_STRIP_TWO regardless of the chip digit, and also
            // whenever isNoWattChip holds, which includes every SN shorter than ten characters.
            val queryNetType = getDeviceType(sn)
            if (queryNetType == DeviceType.POWER_SWITCH || queryNetType == DeviceType.POWER_STRIP_TWO || isNoWattChip(sn)) {
                return true
            }
            return false
        }


        /**
         * 判断是否有扩展芯片。
         * 定制序号SN的第8位
         */
        fun isNoWattChip(sn:String):Boolean{
            // SNs under ten characters count as true; otherwise the digit at index 7 decides, "1"
            // giving true and any other digit false, while a non-digit throws
            // NumberFormatException.
            if(sn.length < 10){
                return true
            }
            val type = TextUtils.substring(sn, 7, 8).toInt()
            return type == 1
        }

        fun isAllOnePower(sn:String):Boolean{
            return isAllOnePower(getDeviceType(sn))
        }

        fun isAllOnePower(type:Int):Boolean{
            // Single-outlet types; POWER_PLUG is here and POWER_SWITCH is the other.
            return (type == DeviceType.POWER_SWITCH) || (type == DeviceType.POWER_PLUG)
        }

        fun isPower(sn:String):Boolean{
            return isPower(getDeviceType(sn))
        }

        fun isWallPower(sn:String):Boolean{
            return isWallPower(getDeviceType(sn))
        }

        fun isWallPower(type:Int):Boolean{
           // POWER_STRIP_TWO also appears in isAllMorePower, so a two-way strip is both wall and
           // multi-outlet.
           return (type == DeviceType.POWER_SWITCH) || (type == DeviceType.POWER_STRIP_TWO)
        }

        fun isAllMorePower(sn:String):Boolean{
            return isAllMorePower(getDeviceType(sn))
        }

        fun isAllMorePower(type:Int):Boolean{
            // Multi-outlet types: the six-, four- and two-way strips.
            return (type == DeviceType.POWER_STRIP_FOUR) || (type == DeviceType.POWER_STRIP) || (type == DeviceType.POWER_STRIP_TWO)
        }

        fun isAllPower(sn:String):Boolean{
            return isAllPower(getDeviceType(sn))
        }

        fun isAllPower(type:Int):Boolean{
            // Covers all five power types: the three strips plus POWER_PLUG and POWER_SWITCH.
            return isAllMorePower(type) || isAllOnePower(type)
        }

        fun isPower(type:Int):Boolean{
            // Differs from isAllPower only by leaving out POWER_SWITCH, so a power switch passes
            // isAllPower but fails isPower.
            return isAllMorePower(type) || (type == DeviceType.POWER_PLUG)
        }
    }
}
