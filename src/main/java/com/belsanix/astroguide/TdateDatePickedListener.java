package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class TdateDatePickedListener implements DatePickerDialog.DateSetListener{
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
        // setDate runs before the entry field is updated.
        activity.panchinput.setDate(calendar);
        activity.panchinput.dateEntry.setDateTime(calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        datePickerDialog.dismiss();
    }
}
