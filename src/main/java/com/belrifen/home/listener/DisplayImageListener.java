/*
 * Callback pair with no arguments, so implementers get a signal but no data.
 */
package com.belrifen.home.listener;

public interface DisplayImageListener {
    void setImage();
    void fileNotFount();
}
