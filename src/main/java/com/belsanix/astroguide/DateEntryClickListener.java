/*
 * Checks the day, month, year, hour and minute typed into a dialog together with a spinner choice,
 * and turns them into a 24-hour Calendar. On success it hands the Calendar to the Prasinput owner,
 * saves it through owner.database.savePrasnaDate and closes the dialog. A failed check leaves the
 * dialog open, and a bad time or date also shows a toast.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

class DateEntryClickListener implements View.OnClickListener {
    final Prasinput owner;
    final EditText dayField;
    final EditText monthField;
    final EditText yearField;
    final EditText hourField;
    final EditText minuteField;
    final Spinner ampmSpinner;
    final Dialog dialog;

    DateEntryClickListener(Prasinput owner,
                           EditText dayField,
                           EditText monthField,
                           EditText yearField,
                           EditText hourField,
                           EditText minuteField,
                           Spinner ampmSpinner,
                           Dialog dialog) {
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
        // Any validateRequired call that returns true ends the click here, and because ||
        // short-circuits, the fields after it are not checked.
        if (owner.validateRequired(dayField) || owner.validateRequired(monthField) || owner.validateRequired(yearField)
                || owner.validateRequired(hourField) || owner.validateRequired(minuteField)) {

        } else {

            // Integer.parseInt throws NumberFormatException for text that is not a decimal
            // integer, such as "7a".
            int day = Integer.parseInt(dayField.getText().toString());
            int month = Integer.parseInt(monthField.getText().toString());
            int year = Integer.parseInt(yearField.getText().toString());
            int hour = Integer.parseInt(hourField.getText().toString());
            int min = Integer.parseInt(minuteField.getText().toString());
            Calendar cal = Calendar.getInstance();
            int pos = ampmSpinner.getSelectedItemPosition();
            // With spinner position 0 any hour from 0 to 23 is accepted, but position 1 allows
            // only 0 to 12; minutes must be 0 to 59.
            if (hour < 0 || min < 0 || min > 59 || hour > 23 || (pos == 1 && hour > 12)) {
                Toast.makeText(owner.getApplicationContext(), "Enter Correct Time", Toast.LENGTH_LONG).show();
                return;
            }
            // Position 1 maps hours 1 to 11 onto 13 to 23 and keeps 12 as 12, while position 0
            // maps 12 to 0. So 3 with position 1 becomes 15, and 12 with position 0 becomes
            // midnight. The non-short-circuit & gives the same result as && here.
            if (pos == 1 && hour != 12)
                hour = hour + 12;
            if (pos == 0 & hour == 12) {
                hour = 0;
            }

            if (Prasinput.isValidDate(day + "-" + month + "-" + year)) {
                // Calendar months are zero-based, so month 1 is stored as 0; seconds and
                // milliseconds keep the values getInstance gave.
                cal.set(year, month - 1, day, hour, min);
                owner.setDate(cal);
                // Values are read back from cal, and the month is turned back into a 1-based
                // number.
                owner.database.savePrasnaDate(cal.get(Calendar.DATE), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR),
                        cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                // Only a successful save closes the dialog.
                dialog.dismiss();

            } else {
                Toast toast = Toast.makeText(owner.getApplicationContext(), "Enter Correct Date", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
}
