/*
 * Click handler that asks the owning WheelDatePickerDialog to build a Calendar from the three
 * stored pickers, then passes that Calendar and the dialog to the listener given at construction.
 */
package com.belsanix.astroguide;

import android.view.View;

import java.util.Calendar;

import b.b.o;

class DateClickListener implements View.OnClickListener {
    final o days;
    final o months;
    final WheelDatePickerDialog.DatePickerListener onDateSetListener;
    final WheelDatePickerDialog owner;
    final o years;

    DateClickListener(WheelDatePickerDialog dialog, o daysPicker, o monthsPicker, o yearsPicker, WheelDatePickerDialog.DatePickerListener listener) {
        owner = dialog;
        days = daysPicker;
        months = monthsPicker;
        years = yearsPicker;
        onDateSetListener = listener;
    }

    @Override
    public void onClick(View view) {
        final Calendar calendar = owner.computeSelectedDate(days, months, years);
        onDateSetListener.onDateSet(owner, calendar);
    }
}
