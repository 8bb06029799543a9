/*
 * Single callback, onDismiss, given an untyped Object that implementers must cast themselves.
 */
package com.belrifen.home.listener;

public interface OnDismissListener {
    void onDismiss(Object object);
}
