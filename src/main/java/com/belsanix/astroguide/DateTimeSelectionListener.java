/*
 * Receives the result of the female date-time picker. It keeps a copy of the chosen calendar in
 * the Poruthaminput activity and saves the value in two forms.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateTimeSelectionListener implements DateTimePickerDialog.DateSetListener {
    final DateButtonListener owner;

    DateTimeSelectionListener(DateButtonListener dateButtonListener) {
        owner = dateButtonListener;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(Dialog dialog, Calendar calendar) {
        owner.activity.femaleDateTime = (Calendar) calendar.clone();
        // Stored as day/month/year/hour/minute with a one-based month and a 24-hour hour, for
        // example 5/3/1990/14/30.
        owner.activity.database.saveFemaleDate(calendar.get(5) + "/" + (calendar.get(2) + 1) + "/" + calendar.get(1) + "/" + calendar.get(11) + "/" + calendar.get(12));
        // The display text uses a 12-hour clock with AM/PM in the device locale, for example
        // 05-03-1990 02:30 PM.
        String formatted = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(calendar.getTime());
        owner.activity.femaleDate.setText(formatted);
        owner.activity.database.saveFemaleDateText(formatted);
        dialog.dismiss();
    }
}
