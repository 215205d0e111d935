/*
 * Stand-in for com.bigkoo.pickerview.model.IPickerViewData of Android-PickerView 3.x (not served):
 * an item that gives its own text to the wheel.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
