/*
 * Stand-in for Android-PickerView's OnItemSelectedListener (com.lvfq.pickerview), which no
 * registry serves: told the index the user picked on a WheelView.
 */
package com.lvfq.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
