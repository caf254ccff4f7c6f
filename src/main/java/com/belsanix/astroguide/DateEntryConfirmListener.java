/*
 * Confirms a day, month and year typed for the Mdate screen. The three fields must be filled and
 * the text must pass Mdate.isValidDate. The result is then stored as the from date or the to date,
 * chosen by showingToDate, before the dialog closes.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

class DateEntryConfirmListener implements android.view.View.OnClickListener {

    final Dialog dialog;
    final EditText day;
    final EditText month;
    final EditText year;
    final Mdate mdate;

    DateEntryConfirmListener(Mdate mdate, EditText p1, EditText p2, EditText p3, Dialog dialog2) {
        super();
        this.day = p1;
        this.month = p2;
        this.year = p3;
        this.dialog = dialog2;
        this.mdate = mdate;
    }

    /**
     * validate the fields and the date,
     * then set the from or to date and dismiss dialog.
     */
    @Override
    public void onClick(View v) {
        // Any validateRequired call that returns true stops the chain, and then nothing is parsed
        // or stored.
        if (!mdate.validateRequired(day) && !mdate.validateRequired(month) && !mdate.validateRequired(year)) {
            int date = Integer.parseInt(this.day.getText().toString());
            int month = Integer.parseInt(this.month.getText().toString());
            int year = Integer.parseInt(this.year.getText().toString());
            Calendar cal = Calendar.getInstance();
            String dateText = date + "-" + month + "-" + year;
            if (Mdate.isValidDate(dateText)) {
                // Calendar months start at 0, so a typed month 3 becomes index 2; the time of day
                // keeps the value set by getInstance.
                cal.set(year, month - 1, date);
                if (!mdate.showingToDate)
                    mdate.setFromDate(cal);
                else
                    mdate.setToDate(cal);
                dialog.dismiss();
            } else {
                // On an invalid date only the toast appears, so the dialog stays open for
                // correction.
                Toast.makeText(mdate.getApplicationContext(), "Enter Correct Date", Toast.LENGTH_LONG).show();

            }
        }
    }

}
