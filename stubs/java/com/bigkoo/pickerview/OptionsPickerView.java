/*
 * Stand-in for com.bigkoo.pickerview.OptionsPickerView of Android-PickerView 3.x (not served): one
 * or two linked wheels (the second shows the list of the first's item); submit reports the
 * indexes picked.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private List<List<T>> options2;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.decorView, builder.cancelText, builder.cancelColor, builder.submitText, builder.submitColor);
        listener = builder.listener;
        wheel1 = addWheel(builder.textColorCenter, builder.contentTextSize);
        wheel2 = addWheel(builder.textColorCenter, builder.contentTextSize);
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (options2 != null) wheel2.setAdapter(new ArrayWheelAdapter<>(options2.get(newVal)));
            }
        });
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options2 = options2;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        if (options2 != null && !options2.isEmpty()) {
            wheel2.setVisibility(View.VISIBLE);
            wheel2.setAdapter(new ArrayWheelAdapter<>(options2.get(0)));
        }
    }

    @Override
    protected void returnData(View submit) {
        // The third index is always 0 because this stub has only two wheels, while the library's
        // OptionsPickerView can also show a third linked wheel.
        if (listener != null) listener.onOptionsSelect(wheel1.getCurrentItem(), options2 == null ? 0 : wheel2.getCurrentItem(), 0, submit);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private ViewGroup decorView;
        private int textColorCenter;
        private String cancelText;
        private int cancelColor;
        private String submitText;
        private int submitColor;
        private int contentTextSize;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
