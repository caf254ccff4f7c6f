/*
 * Reads a typed date and time from Panchinput's dialog and stores it only when both pass their
 * checks. Input flows from the five fields and the AM/PM spinner through owner.requireText, the
 * range test and Panchinput.isValidDate. It then goes into a Calendar handed to owner.setDate and
 * saved with AstroDatabase.savePanchangamDate. A failed check keeps the dialog open and shows a
 * toast.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

/**
 * OK of Panchinput's typed date-and-time dialog: checks the fields, turns the 12-hour time into
 * 24-hour time, shows and saves the date, then closes the dialog.
 */
class DateEntryOkListener implements View.OnClickListener {
    final Panchinput owner;
    final EditText dayField, monthField, yearField, hourField, minuteField;
    final Spinner ampmSpinner;
    final Dialog dialog;

    DateEntryOkListener(Panchinput owner, EditText dayField, EditText monthField, EditText yearField,
                        EditText hourField, EditText minuteField, Spinner ampmSpinner, Dialog dialog) {
        this.owner = owner;
        this.dayField = dayField;
        this.monthField = monthField;
        this.yearField = yearField;
        this.hourField = hourField;
        this.minuteField = minuteField;
        this.ampmSpinner = ampmSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The || chain stops at the first field for which requireText returns true, so that click
        // checks no later fields.
        if (owner.requireText(dayField) || owner.requireText(monthField) || owner.requireText(yearField)
                || owner.requireText(hourField) || owner.requireText(minuteField)) {
            return;
        }
        int day = Integer.parseInt(dayField.getText().toString());
        int month = Integer.parseInt(monthField.getText().toString());
        int year = Integer.parseInt(yearField.getText().toString());
        int hour = Integer.parseInt(hourField.getText().toString());
        int min = Integer.parseInt(minuteField.getText().toString());
        int pos = ampmSpinner.getSelectedItemPosition();
        // Position 1 acts as PM and rejects hours above 12; position 0 lets 13 to 23 through as
        // 24-hour time.
        if (hour < 0 || min < 0 || min > 59 || hour > 23 || (pos == 1 && hour > 12)) {
            Toast.makeText(owner.getApplicationContext(), "Enter Correct Time", Toast.LENGTH_LONG).show();
            return;
        }
        // Worked values: PM 3 becomes 15, PM 12 stays 12, PM 0 becomes 12, AM 12 becomes 0 and AM
        // 15 stays 15.
        if (pos == 1 && hour != 12)
            hour = hour + 12;
        if (pos == 0 && hour == 12)
            hour = 0;
        if (Panchinput.isValidDate(day + "-" + month + "-" + year)) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month - 1, day, hour, min);
            owner.setDate(cal);
            // Values are read back from the Calendar, and savePanchangamDate stores them as year,
            // month, day, hour, minute.
            owner.database.savePanchangamDate(cal.get(Calendar.DATE), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            dialog.dismiss();
        } else {
            Toast.makeText(owner.getApplicationContext(), "Enter Correct Date", Toast.LENGTH_LONG).show();
        }
    }
}
