/*
 * Callbacks for a switch toggle that carries its checked state and for a separate set action with
 * no arguments.
 */
package com.belrifen.home.listener.sensor;

public interface OnAlertModeListener {
    void onAlertModeSwitchX(boolean ischeck);

    void onAlertModeSet();
}
