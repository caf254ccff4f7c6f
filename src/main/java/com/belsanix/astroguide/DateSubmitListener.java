/*
 * Handles the submit button of the birth date and time dialog. It validates the fields, converts
 * 12-hour input to 24-hour time, passes the result to Horoinput and saves it to the database. On a
 * bad time or date it shows a toast and leaves the dialog open.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

class DateSubmitListener implements View.OnClickListener {
    final EditText dayEdit;
    final Dialog dialog;
    final Horoinput horoinput;
    final EditText monthEdit;
    final Spinner meridiemSpinner;
    final EditText yearEdit;
	final EditText hourEdit;
	final EditText minuteEdit;

    DateSubmitListener(Horoinput horoinput, EditText dayEdit, EditText monthEdit, EditText yearEdit, EditText hourEdit, EditText minuteEdit,Spinner ampmEdit, Dialog dialog) {
        this.horoinput = horoinput;
        this.dayEdit = dayEdit;
        this.monthEdit = monthEdit;
        this.yearEdit = yearEdit;
		this.hourEdit = hourEdit;
		this.minuteEdit = minuteEdit;
		this.meridiemSpinner = ampmEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The code goes on only when requireText returns false for all five fields. Because &&
        // short-circuits, checking stops at the first field for which it returns true.
        if (!this.horoinput.requireText(this.dayEdit) && !this.horoinput.requireText(this.monthEdit) && !this.horoinput.requireText(this.yearEdit)&& !this.horoinput.requireText(this.hourEdit)&& !this.horoinput.requireText(this.minuteEdit)) {
            int day = Integer.parseInt(this.dayEdit.getText().toString()); 
            int month = Integer.parseInt(this.monthEdit.getText().toString());
            int year = Integer.parseInt(this.yearEdit.getText().toString()); 
			int hours = Integer.parseInt(this.hourEdit.getText().toString());
			int mins = Integer.parseInt(this.minuteEdit.getText().toString());
			// The conversion below treats spinner position 0 as AM and 1 as PM.
			int ampm = this.meridiemSpinner.getSelectedItemPosition();
			// Hours 0 to 23 pass when position 0 is selected, but PM caps hours at 12. So PM with
			// 13 is rejected, while AM with 15 passes and stays 15.
			if (hours < 0 || mins < 0 || mins > 59 || hours > 23 || (ampm == 1 && hours > 12)) {
				Toast.makeText(this.horoinput.getApplicationContext(), "Enter Correct Time", 1).show();
				return;
			}
			// Seconds and milliseconds are not reset by the set call below, so they keep the
			// current time's values.
			Calendar newGd = Calendar.getInstance();
			// Convert the 12-hour input to 24-hour time
			if(ampm==1 && hours!=12)
				hours += 12;
			else
			if(ampm==0 & hours==12)
				hours=0;

		 	// The date is checked as an unpadded day-month-year string, so day 5 and month 3 give
		 	// "5-3-" followed by the year.
		 	if (Horoinput.isValidDate(day+"-"+month+"-"+year)) {
				// Calendar months are zero-based, hence month - 1.
				newGd.set(year,month-1,day,hours,mins);
				this.horoinput.setDate(newGd);
				// Values are read back from the Calendar, with 1 added to the month to store it
				// 1-based again.
				this.horoinput.db.saveHoroscopeDate(newGd.get(Calendar.DAY_OF_MONTH), newGd.get(Calendar.MONTH) + 1, newGd.get(Calendar.YEAR),newGd.get(Calendar.HOUR_OF_DAY),newGd.get(Calendar.MINUTE));
				// The dialog closes only on success; the failure paths above keep it open for
				// correction.
				this.dialog.dismiss();
		 	} else {
				Toast.makeText(this.horoinput.getApplicationContext(), "Enter Correct Date", 1).show();
			}
        }
    }
}
