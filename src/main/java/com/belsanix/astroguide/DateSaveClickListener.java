/*
 * Saves a day, month and year typed into a dialog as either the from-date or the to-date of the
 * Tdate owner. It stores the date's epoch milliseconds through the SharedPreferences editor it was
 * given, then closes the dialog. Missing fields stop it without a message, and an invalid date
 * shows a toast and leaves the dialog open.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

class DateSaveClickListener implements View.OnClickListener {
    final Tdate owner;
    final EditText dayField;
    final EditText monthField;
    final EditText yearField;
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    DateSaveClickListener(Tdate owner,
                          EditText dayField,
                          EditText monthField,
                          EditText yearField,
                          SharedPreferences.Editor editor,
                          Dialog dialog) {
        this.owner = owner;
        this.dayField = dayField;
        this.monthField = monthField;
        this.yearField = yearField;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A true result from any validateRequired call ends the click with no message, and the
        // later fields are then not checked.
        if (owner.validateRequired(dayField) || owner.validateRequired(monthField) || owner.validateRequired(yearField)) {

        } else {

            int day = Integer.parseInt(dayField.getText().toString());
            int month = Integer.parseInt(monthField.getText().toString());
            int year = Integer.parseInt(yearField.getText().toString());
            Calendar cal = Calendar.getInstance();

            if (Tdate.isValidDate(day + "-" + month + "-" + year)) {
                // Only year, month and day are set, so the current time of day from getInstance
                // stays in the saved milliseconds; Transittime reads back only the date fields.
                // The month is zero-based here, so 3 is stored as 2.
                cal.set(year, month - 1, day);
                // tempval chooses between the "Tto" and "Tfrm" keys, the same keys
                // Transittime reads.
                if (!owner.tempval) {
                    owner.setFromDate(cal);
                    editor.putLong("Tfrm", cal.getTimeInMillis());
                } else {
                    owner.setToDate(cal);
                    editor.putLong("Tto", cal.getTimeInMillis());
                }
                // apply writes to disk in the background, but later reads through the same
                // SharedPreferences instance see the new value at once.
                editor.apply();
                dialog.dismiss();

            } else {
                Toast toast = Toast.makeText(owner.getApplicationContext(), "Enter Correct Date", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
}
