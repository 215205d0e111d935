/*
 * Picker option pairing a label with a duration; getPickerViewText gives the picker the label, and
 * duration is carried along for the caller.
 */
package com.ixlevex.takemeapp.gl.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 等待时间的说明文件
 */
public class DurationBean implements IPickerViewData {
    public String content;
    public long duration;

    public DurationBean(String content, long duration) {
        this.content = content;
        this.duration = duration;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
