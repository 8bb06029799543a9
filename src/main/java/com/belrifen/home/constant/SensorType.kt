/*
 * Holds one compile-time integer code, 1000, in a companion object.
 */
package com.belrifen.home.constant

import androidx.annotation.DrawableRes
import com.belrifen.home.R

class SensorType {
    /**
     * Codes 1–6 form the group tested by isInternally; codes from 20 upward are never internal,
     * and none of them except 20, 21, 23 and 25 count as triggers.
     */
    companion object {
        //向内
        const val TEMPERATURE:Int = 1
        @DrawableRes
        private val TEMPERATURE_ICON:Int = R.drawable.ic_type_temperature
        const val HUMIDITY:Int = 2
        @DrawableRes
        private val HUMIDITY_ICON:Int = R.drawable.ic_type_humidity
        const val LIGHT:Int = 3
        @DrawableRes
        private val LIGHT_ICON:Int = R.drawable.ic_type_light
        const val NOISE:Int = 4
        @DrawableRes
        private val NOISE_ICON:Int = R.drawable.ic_type_noise
        const val AIR_QUALITY:Int = 5
        @DrawableRes
        private val AIR_QUALITY_ICON:Int = R.drawable.ic_type_air_quality
        const val PRESSURE:Int = 6
        @DrawableRes
        private val PRESSURE_ICON:Int = R.drawable.ic_type_pressure
        //向外
        const val MONTION:Int = 20
        @DrawableRes
        private val MONTION_ICON:Int = R.drawable.ic_type_montion
        const val DOOR:Int = 21
        @DrawableRes
        private val DOOR_ICON:Int = R.drawable.ic_type_door
        const val SMOKE:Int = 23
        @DrawableRes
        private val SMOKE_ICON:Int = R.drawable.ic_type_smoke
        const val FLOOD:Int = 24
        @DrawableRes
        private val FLOOD_ICON:Int = R.drawable.ic_type_flood
        const val SMART_BUTTON:Int = 25
        /**
         * Unlike the other icons this is a two-element array indexed by state in getIconResource:
         * state 0 gives the smart-button drawable, state 1 the door-bell drawable.
         */
        @DrawableRes
        private val SMART_BUTTON_ICON:IntArray = intArrayOf(R.drawable.ic_type_smart_button, R.drawable.ic_type_door_bell)
        const val TEMPERATURE_OUTDOOR:Int = 41
        /**
         * Reuses the indoor temperature drawable, so indoor and outdoor temperature sensors share
         * one icon; the humidity pair below does the same.
         */
        @DrawableRes
        private val TEMPERATURE_OUTDOOR_ICON:Int = R.drawable.ic_type_temperature
        const val HUMIDITY_OUTDOOR:Int = 42
        @DrawableRes
        private val HUMIDITY_OUTDOOR_ICON:Int = R.drawable.ic_type_humidity
        const val KEYFOB_REMOTE:Int = 225
        @DrawableRes
        private val KEYFOB_REMOTE_ICON:Int = R.drawable.ic_type_keyfob_remote
        const val BULB:Int = 227
        @DrawableRes
        private val BULB_ICON:Int = R.drawable.ic_type_bulb
        const val STROBE_SIREN:Int = 228
        @DrawableRes
        private val STROBE_SIREN_ICON:Int = R.drawable.ic_type_strobe_siren
        /**
         * Has no icon and no branch in getIconResource; its seid prefix "99" (0x99 = 153)
         * therefore falls through to the temperature icon.
         */
        const val UNKNOWN_DEVICE:Int = 153

        /**
         * 是否向内
         */
        fun isInternally(id:Int):Boolean{
            // True only for codes 1 to 6; outdoor temperature (41) and humidity (42) return false.
            return id == TEMPERATURE || id == HUMIDITY || id == LIGHT || id == NOISE || id == AIR_QUALITY || id == PRESSURE
        }

        /**
         * 是否触发器
         */
        fun isTrigger(id:Int):Boolean{
            // Four codes qualify; FLOOD (24) and all codes from 41 upward return false.
            return id == MONTION || id == DOOR || id == SMOKE || id == SMART_BUTTON
        }

        /**
         * 仅可作为条件的是否触发器
         */
        fun isOnlyCondition(id:Int):Boolean{
            // A subset of isTrigger that leaves out DOOR, so a door sensor is a trigger but not
            // condition-only.
            return id == MONTION || id == SMOKE || id == SMART_BUTTON
        }

        fun getIconResource(seid:String, state:Int): Int {
            // Parses the first two characters as hexadecimal: seid "19…" gives 0x19 = 25
            // (SMART_BUTTON) and "E1…" gives 225 (KEYFOB_REMOTE). A seid shorter than two
            // characters or with non-hex characters there throws instead of returning.
            val type:Int = seid.substring(0, 2).toInt(16)
            return when (type) {
                TEMPERATURE -> {
                    TEMPERATURE_ICON
                }
                HUMIDITY -> {
                    HUMIDITY_ICON
                }
                LIGHT -> {
                    LIGHT_ICON
                }
                NOISE -> {
                    NOISE_ICON
                }
                AIR_QUALITY -> {
                    AIR_QUALITY_ICON
                }
                PRESSURE -> {
                    PRESSURE_ICON
                }
                MONTION -> {
                    MONTION_ICON
                }
                DOOR -> {
                    DOOR_ICON
                }
                SMOKE -> {
                    SMOKE_ICON
                }
                FLOOD -> {
                    FLOOD_ICON
                }
                SMART_BUTTON -> {
                    // state must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
                    SMART_BUTTON_ICON[state]
                }
                TEMPERATURE_OUTDOOR -> {
                    TEMPERATURE_OUTDOOR_ICON
                }
                HUMIDITY_OUTDOOR -> {
                    HUMIDITY_OUTDOOR_ICON
                }
                KEYFOB_REMOTE -> {
                    KEYFOB_REMOTE_ICON
                }
                BULB -> {
                    BULB_ICON
                }
                STROBE_SIREN -> {
                    STROBE_SIREN_ICON
                }
                else -> {
                    // Every unlisted code lands here, e.g. "1A" = 26 or "99" = 153, and gets the
                    // temperature icon rather than an error.
                    TEMPERATURE_ICON
                }
            }
        }
    }
}
