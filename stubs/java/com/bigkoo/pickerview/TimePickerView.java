/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView of Android-PickerView 3.x (not served): wheels
 * for the shown fields of year, month, day, hour, minute and second (setType), within the range
 * given; submit reports the date picked.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder builder;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar date;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.decorView, null, 0, null, 0);
        this.builder = builder;
        if (builder.backgroundColor != 0) rootView.setBackgroundColor(builder.backgroundColor);
        date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) continue;
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            final int shift = i == 1 ? 1 : 0;
            WheelView wheel = addWheel(0, builder.contentSize);
            wheel.setMinValue(i == 0 ? builder.startDate.get(Calendar.YEAR) : date.getActualMinimum(FIELDS[i]) + shift);
            wheel.setMaxValue(i == 0 ? builder.endDate.get(Calendar.YEAR) : i == 2 ? 31 : date.getActualMaximum(FIELDS[i]) + shift);
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheel.setValue(date.get(FIELDS[i]) + shift);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                }
            });
            wheels[i] = wheel;
        }
        readWheels();
    }

    /** Takes the wheels into the date and keeps the day wheel within the month. */
    private void readWheels() {
        if (wheels[2] != null) date.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) date.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (wheels[2] != null) {
            wheels[2].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
            date.set(Calendar.DAY_OF_MONTH, wheels[2].getValue());
        }
    }

    @Override
    protected void returnData(View submit) {
        readWheels();
        Date picked = date.getTime();
        // Only the year wheel follows the range, so a month or day outside it can be picked and is
        // clamped here; the library instead narrows the month and day wheels in the first and last
        // years.
        if (builder.startDate != null && picked.before(builder.startDate.getTime())) picked = builder.startDate.getTime();
        if (builder.endDate != null && picked.after(builder.endDate.getTime())) picked = builder.endDate.getTime();
        if (builder.listener != null) builder.listener.onTimeSelect(picked, submit);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = new String[6];
        private int contentSize;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int backgroundColor;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);
            endDate = Calendar.getInstance();
            endDate.set(2100, 11, 31);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Labels are shown on every item. */
        public Builder isCenterLabel(boolean centerLabel) {
            // The flag is ignored; in the library a true value shows each label only beside the
            // centre item.
            return this;
        }

        /** The framework wheel draws its own dividers. */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The colour of the layer behind the panel. */
        public Builder setBackgroundId(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
