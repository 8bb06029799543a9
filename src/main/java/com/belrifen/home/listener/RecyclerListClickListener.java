/*
 * Callbacks keyed by list position for a click, a long press, and a switch toggle that carries its
 * new checked state.
 */
package com.belrifen.home.listener;

public interface RecyclerListClickListener {
    //单击
    void onItemClick(int position);
    //长按
    void onItemLongClick(int position);
    //开关
    void onSwitch(int position, boolean isChecked);
}
