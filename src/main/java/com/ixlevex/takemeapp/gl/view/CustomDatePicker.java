/*
 * Opens a date dialog bounded by start and end, optionally followed by a 24-hour time dialog, and
 * clamps the chosen moment to the bounds before formatting it for the handler. Any part of the
 * time of day that is not picked comes from the start bound.
 */
package com.ixlevex.takemeapp.gl.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date between a start and an end ("yyyy-MM-dd HH:mm"), then, with showSpecificTime, the
 * hour and minute; the handler gets the result in the same form, kept within the bounds.
 */
public class CustomDatePicker {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean specificTime;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // Locale.ROOT keeps both parsing and output independent of the user's locale.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.ROOT);
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    public void show() {
        // Cloned so each show starts from the start bound without altering it; without the time
        // dialog, the result keeps start's hour and minute.
        final Calendar picked = (Calendar) start.clone();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                picked.set(year, month, day);
                if (!specificTime) {
                    deliver(picked);
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        picked.set(Calendar.HOUR_OF_DAY, hour);
                        picked.set(Calendar.MINUTE, minute);
                        deliver(picked);
                    }
                }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // These limit only the days offered, so a time outside the bounds on the first or last day
        // is still possible, and deliver handles that.
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    private void deliver(Calendar picked) {
        // Example: with start at 09:30 and end at 18:00 on the same day, picking 08:00 delivers
        // the start, 19:00 delivers the end, and 12:15 delivers itself.
        Date date = picked.before(start) ? start.getTime() : picked.after(end) ? end.getTime() : picked.getTime();
        handler.handle(new SimpleDateFormat(FORMAT, Locale.ROOT).format(date));
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
