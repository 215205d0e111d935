/*
 * Stand-in for com.bigkoo.pickerview.adapter.ArrayWheelAdapter of Android-PickerView 3.x (not
 * served): the items of a wheel from a list.
 */
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // Throws for an index out of range, where the library's adapter returns an empty string.
        return items.get(index);
    }
}
