/*
 * Receives the wheel date picker's result for MdateBackClickListener and writes it to that
 * listener's owner: a cloned Calendar, a day/month/year text shown in the from-date field, and the
 * same text saved through the database.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class DateDialogListener implements WheelDatePickerDialog.DatePickerListener {
    final MdateBackClickListener owner;

    DateDialogListener(MdateBackClickListener mdateh) {
        owner = mdateh;
    }

    @Override
    public void onCancelled(Dialog dialog) {
        dialog.dismiss();
    } // onCancelled

    @Override
    public void onDateSet(Dialog dialog, Calendar calendar) {
        owner.owner.fromCalendar = (Calendar) calendar.clone();
        // MONTH is zero-based, hence the +1, and no part is zero-padded.
        owner.owner.fromDateText = calendar.get(Calendar.DATE)+"/"+(calendar.get(Calendar.MONTH)+1)+
            "/"+calendar.get(Calendar.YEAR);
        owner.owner.fromDateField.setText(owner.owner.fromDateText);
        owner.owner.database.saveFromDate(owner.owner.fromDateText);
        dialog.dismiss();
    } // onDateSet
} // DateDialogListener
