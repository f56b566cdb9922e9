/*
 * Stores the date picked in the dialog as the note's start time in milliseconds and shows it in
 * the start-time field.
 */
package com.vallalia.travelplan.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The picked start date becomes the note's trip start (kept in memory until Done).
 */
class BookStartDateListener implements DatePickerDialog.OnDateSetListener {

    private final NtCategoryActivity activity;

    BookStartDateListener(NtCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day that getInstance filled in, so the stored value is
        // local midnight of the picked day.
        calendar.clear();
        // The month is zero-based as the dialog gives it, so June arrives as 5 and is passed on
        // unchanged.
        calendar.set(year, month, dayOfMonth);
        activity.bkOverview.sTime = calendar.getTimeInMillis();
        activity.baseStartTime.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(calendar.getTime()));
    }
}
