/*
 * Collects eight compile-time string keys in a companion object; every value is its constant's
 * name in lowercase, so a key and its name differ only by case.
 */
package com.belrifen.home.constant.device

class DeviceConfig {
    companion object {
        /**
         * 设备特殊主动消息的关键字
         */
        const val DEVICES: String = "devices"
        const val SCENES: String = "scenes"
        /**
         * 设备的序列号
         */
        const val SN: String = "sn"
        /**
         * 设备的名称
         */
        const val NAME: String = "name"
        const val AUTOMATION: String = "automation"
        const val SCENE_ACTION: String = "scene_action"
        const val AUTOMATION_IF_ACTION: String = "automation_if_action"
        const val SCENES_POSITION: String = "scenes_position"

    }
}
