/*
 * Date picker listener for panchangam input: cancel only closes the dialog, while a set date goes
 * to setDate, is stored in the database, and then the dialog is dismissed.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class TdateDatePickedListener implements DateTimePickerDialog.DateSetListener{
    final PanchinputSaveListener activity;
    TdateDatePickedListener( PanchinputSaveListener pib){
        this.activity=pib;
    }
    @Override
    public void onCancel(Dialog datePickerDialog) {
        datePickerDialog.dismiss();
    }
    @Override
    public void onDateSet(Dialog datePickerDialog, Calendar calendar) {
        // setDate runs before the date is saved.
        activity.panchinput.setDate(calendar);
        // Calendar months start at 0, hence the +1; the hour is the 24-hour field.
        activity.panchinput.database.savePanchangamDate(calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        datePickerDialog.dismiss();
    }
}
