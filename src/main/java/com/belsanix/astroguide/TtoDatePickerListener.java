/*
 * Handles the "to" date picker: cancel only closes the dialog, while a chosen date is copied to
 * the screen, shown, and saved as epoch milliseconds under "Tto".
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class TtoDatePickerListener implements WheelDatePickerDialog.DatePickerListener {
    final ConfirmClickListener owner;

    TtoDatePickerListener(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelled(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDateSet(Dialog dialog, Calendar cal) {
        // Cloned so that later changes to the picker's calendar cannot alter the stored date.
        owner.tdate.todate = (Calendar) cal.clone();
        owner.tdate.showDateIn(cal, owner.tdate.todt);
        owner.editor.putLong("Tto", cal.getTimeInMillis());
        owner.editor.apply();
        dialog.dismiss();
    }
}
