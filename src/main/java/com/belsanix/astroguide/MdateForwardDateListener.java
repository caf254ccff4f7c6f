/*
 * Handles the wheel dialog opened for the to date: a chosen date is stored on the Mdate activity,
 * shown in its field and saved to the database; cancelling only closes the dialog.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class MdateForwardDateListener implements WheelDatePickerDialog.DatePickerListener {
    final MdateForwardClickListener owner;

    MdateForwardDateListener(MdateForwardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(Dialog dialog, Calendar c) {
        // Cloned so later changes to the dialog's calendar do not alter the stored to date.
        owner.owner.toCalendar = (Calendar) c.clone();
        // MONTH is zero-based, hence the +1: day 5 with MONTH 2 is written as 5/3/ followed by the
        // year, with no zero padding.
        owner.owner.toDateText = c.get(Calendar.DAY_OF_MONTH) + "/"
                + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        owner.owner.toDateField.setText(owner.owner.toDateText);
        owner.owner.database.saveToDate(owner.owner.toDateText);
        dialog.dismiss();
    }

    @Override
    public void onCancelled(Dialog dialog) {
        dialog.dismiss();
    }
}
