/*
 * Handles the male partner's birth date-time picker: a confirmed choice is copied into the owner
 * screen's state, saved to the database in two formats and shown on a label; confirming or
 * cancelling closes the dialog.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateTimeSetListener implements DateTimePickerDialog.DateSetListener {

    final PoruthamButtonListener owner;

    DateTimeSetListener(PoruthamButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(Dialog dialog, Calendar calendar) {
        owner.screen.maleDateTime = (Calendar)calendar.clone();
        // Saved as day/month/year/hour/minute with a 1-based month, e.g. 5/3/1990/14/30 for 5
        // March 1990 at 14:30.
        owner.screen.database.saveMaleDate(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + 
                "/" + calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.HOUR_OF_DAY) + "/" +
                calendar.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        String dateString = sdf.format(calendar.getTime());

        owner.screen.maleDate.setText(dateString);
        owner.screen.database.saveMaleDateText(dateString);

        dialog.dismiss();
    }
}
