/*
 * Single callback that reports a selected position as an int index.
 */
package com.belrifen.home.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
