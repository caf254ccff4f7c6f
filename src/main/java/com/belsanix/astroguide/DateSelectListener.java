/*
 * Takes the date and time chosen in DateTimePickerDialog for EditChartSaveListener, applies them
 * to the chart, stores day, month, year, hour and minute, and sets enabledFlag.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class DateSelectListener implements DateTimePickerDialog.DateSetListener {
    final EditChartSaveListener owner;

    DateSelectListener(EditChartSaveListener listener) {
        owner = listener;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    } // onCancel(Dialog)

    @Override
    public void onDateSet(Dialog dialog, Calendar date) {
        owner.chart.setDateTime(date);
        // Month is converted from Calendar's zero-based form before it is saved.
        owner.chart.dbHelper.saveHoroscopeDate(date.get(Calendar.DATE), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
        owner.chart.enabledFlag = true;
        dialog.dismiss();
    } // onDateSet(Dialog, Calendar)
} // DateSelectListener
