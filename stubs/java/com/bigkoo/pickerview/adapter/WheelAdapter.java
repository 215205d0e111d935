/*
 * Stand-in for com.bigkoo.pickerview.adapter.WheelAdapter of Android-PickerView 3.x (not served):
 * the items of one wheel.
 */
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
