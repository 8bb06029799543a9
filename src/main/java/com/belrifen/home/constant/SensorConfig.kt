/*
 * Holds four compile-time string keys, each value equal to its constant's name in lowercase.
 */
package com.belrifen.home.constant

class SensorConfig {
    companion object {
        const val SENSOR_ACTION = "sensor_action"
        const val NIGHT_LIGHT_ACTION = "night_light_action"
        const val ALERT_MODE_ACTION = "alert_mode_action"
        const val SENSOR_LIST_ACTION = "sensor_list_action"
    }
}
