/*
 * Callbacks that deliver a color and brightness pair, a switch's checked state, and a set action
 * with no arguments.
 */
package com.belrifen.home.listener.sensor;

/**
 * 夜灯模式监听
 */

public interface OnNightLightModeListener {
    void onNightLightModeColor(int color, int br);

    void onNightLightModeSwitchX(boolean ischeck);

    void onNightLightModeSet();
}
