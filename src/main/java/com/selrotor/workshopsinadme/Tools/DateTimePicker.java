/*
 * Asks the user for a date and then a time in two dialogs, and reports the combined moment both as
 * text and as epoch milliseconds. show opens the date dialog; choosing a date stores it and opens
 * the time dialog. Choosing a time builds a GregorianCalendar in the default time zone, stores its
 * milliseconds and calls the dismiss listener. Both dialogs start at the old values, which are
 * either the current time or the values passed in.
 */
package com.selrotor.workshopsinadme.Tools;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimePicker {
    Context context;
    DatePickerDialog datePickerDialog;
    DatePickerDialog.OnDateSetListener dateSetListener;
    TimePickerDialog timePickerDialog;
    TimePickerDialog.OnTimeSetListener timeSetListener;
    GregorianCalendar setCalendar;

    int oldYear;
    int oldMonth;
    int oldDayOfMonth;
    int oldHour;
    int oldMin;
    long oldtimestamp;

    /**
     * Filled only by the listeners, so getTime returns 0 until a time has been chosen.
     */
    int newYear;
    int newMonth;
    int newDayOfMonth;
    int newHour;
    int newMin;
    long newtimestamp;

    OnDismissListener dismissListener;

    public DateTimePicker(Context context) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        this.oldYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, with January as 0. The same 0-based month goes to the date
        // dialog and into GregorianCalendar.
        this.oldMonth = calendar.get(Calendar.MONTH);
        this.oldDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        this.oldHour = calendar.get(Calendar.HOUR_OF_DAY);
        this.oldMin = calendar.get(Calendar.MINUTE);
        initListener();
        initDialog();
    }

    public DateTimePicker(Context context, int oldYear, int oldMonth, int oldDayOfMonth, int oldHour, int oldMin) {
        this.context = context;
        this.oldYear = oldYear;
        this.oldMonth = oldMonth;
        this.oldDayOfMonth = oldDayOfMonth;
        this.oldHour = oldHour;
        this.oldMin = oldMin;
        initListener();
        initDialog();
    }

    private void initDialog() {
        initListener();
        datePickerDialog = new DatePickerDialog(this.context, this.dateSetListener, oldYear, oldMonth, oldDayOfMonth);
        // true selects 24-hour display, which matches the HH pattern used for the formatted text.
        timePickerDialog = new TimePickerDialog(this.context, this.timeSetListener, oldHour, oldMin, true);
    }

    private void initListener() {
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                newYear = year;
                newMonth = month;
                newDayOfMonth = dayOfMonth;
                // Cancelling the date dialog skips this callback, so the time dialog never opens
                // and the listener is not called.
                timePickerDialog.show();
            }
        };
        timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                newHour = hourOfDay;
                newMin = minute;

                // Seconds and milliseconds are zero, so newtimestamp always falls on a whole
                // minute.
                setCalendar = new GregorianCalendar(newYear, newMonth, newDayOfMonth, newHour, newMin);
                newtimestamp = setCalendar.getTimeInMillis();
                if (dismissListener != null) {
                    // Called only after a time is set; cancelling the time dialog keeps the
                    // earlier values and calls nothing.
                    dismissListener.onDismiss(getFormatDateTime(), getTime());
                }
            }
        };
    }

    public void show() {
        this.datePickerDialog.show();
    }

    public long getTime() {
        return this.newtimestamp;
    }

    private String getFormatDateTime() {
        // For example, day 3, month index 2, hour 9 and minute 5 format as "03/03/" followed by
        // the four-digit year and " 09:05".
        return (new SimpleDateFormat("dd/MM/yyyy HH:mm")).format(new Date(this.newtimestamp));
    }

    /**
     * Returns this so the call can be chained after the constructor and before show.
     */
    public DateTimePicker setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public interface OnDismissListener {
        void onDismiss(String formattedDate, long timestamp);
    }
}
