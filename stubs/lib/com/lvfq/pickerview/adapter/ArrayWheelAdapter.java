/*
 * Stand-in for Android-PickerView's ArrayWheelAdapter (com.lvfq.pickerview), which no registry
 * serves: the items of a WheelView, read from the list it wraps.
 */
package com.lvfq.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }
}
