/*
 * Turns the date and time typed into a dialog into a Calendar for either the male or the female
 * entry of a Poruthaminput screen, then stores it and shows it there. onClick checks that all five
 * fields are filled, range-checks the time, converts the AM/PM spinner choice to a 24-hour hour
 * and validates the date through Poruthaminput.isValidDate. Only a fully valid entry is written to
 * the activity's fields and database and closes the dialog. Any failure shows a toast and leaves
 * the dialog open for correction.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the dialog's input views and target activity, so one instance serves exactly one dialog
 * and one person.
 */
class DateSetClickListener implements View.OnClickListener {
	final Poruthaminput activity;
	final Dialog dialog;
	final EditText dateEditText, monthEditText, yearEditText, hourEditText,
			minutesEditText;
	final Spinner ampmSpinner;
	final int mplace; // Male(1), otherwise female

	DateSetClickListener(Poruthaminput activity, EditText dateEditText,
			EditText monthEditText, EditText yearEditText,
			EditText hourEditText, EditText minutesEditText,
			Spinner ampmSpinner, int mplace, Dialog dialog) {
		this.activity = activity;
		this.dateEditText = dateEditText;
		this.monthEditText = monthEditText;
		this.yearEditText = yearEditText;
		this.hourEditText = hourEditText;
		this.minutesEditText = minutesEditText;
		this.ampmSpinner = ampmSpinner;
		this.mplace = mplace; // male(1), otherwise female
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Each requireText call returning true stops the click. Because || short-circuits, the
		// checks stop at the first empty field.
		if (activity.requireText(dateEditText)
				|| activity.requireText(monthEditText)
				|| activity.requireText(yearEditText)
				|| activity.requireText(hourEditText)
				|| activity.requireText(minutesEditText))
			return;

		int day = Integer.parseInt(dateEditText.getText().toString());
		int month = Integer.parseInt(monthEditText.getText().toString());
		int year = Integer.parseInt(yearEditText.getText().toString());
		int hour = Integer.parseInt(hourEditText.getText().toString());
		int minutes = Integer.parseInt(minutesEditText.getText().toString());
		// Position 1 is treated as PM and position 0 as AM. Any other position leaves the typed
		// hour as it is.
		int timeSetting = ampmSpinner.getSelectedItemPosition();
		// With PM, hours above 12 are rejected. With AM, 0 to 23 still passes this check.
		if (hour < 0 || minutes < 0 || minutes > 59 || hour > 23 || (timeSetting == 1 && hour > 12)) {
			Toast.makeText(activity.getApplicationContext(), "Enter Correct Time", Toast.LENGTH_LONG).show();
			return;
		}
		Calendar newCalendar = Calendar.getInstance();

		// For example, 3 PM becomes 15 and 12 PM stays 12, while 12 AM becomes 0 below.
		if (timeSetting == 1 && hour != 12) // if it is PM, add 12 hours unless
											// it is 12 pm (which is same as 12)
			hour += 12;
		if (timeSetting == 0 && hour == 12) // if it is AM and hour is 12, then
											// store as 0
			hour = 0;

		if (Poruthaminput.isValidDate(day + "-" + month + "-" + year)) {

			// Seconds and milliseconds are not set here, so they keep the current time's values
			// from getInstance.
			newCalendar.set(year, month - 1, day, hour, minutes);
			SimpleDateFormat dateTextFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());

			if (mplace == 1) { //Male
				// The clone gives the activity its own copy, independent of newCalendar.
				activity.maleDateTime = (Calendar) newCalendar.clone();
				// Stored as unpadded day/month/year/hour/minute in 24-hour form. The month is
				// shifted back to 1-based.
				activity.database.saveMaleDate(newCalendar.get(Calendar.DAY_OF_MONTH) + "/"
						+ (newCalendar.get(Calendar.MONTH)+1) + "/" + 
						newCalendar.get(Calendar.YEAR) + "/" + 
						newCalendar.get(Calendar.HOUR_OF_DAY) + "/"
						+ newCalendar.get(Calendar.MINUTE));
				String maleDateTime= dateTextFormat.format(newCalendar.getTime());
				activity.maleDate.setText(maleDateTime);
				activity.database.saveMaleDateText(maleDateTime);
			} else {// female
				activity.femaleDateTime = (Calendar) newCalendar.clone();
				activity.database.saveFemaleDate(newCalendar.get(Calendar.DAY_OF_MONTH) + "/"
						+ (newCalendar.get(Calendar.MONTH)+1) + "/" + 
						newCalendar.get(Calendar.YEAR) + "/" + 
						newCalendar.get(Calendar.HOUR_OF_DAY) + "/"
						+ newCalendar.get(Calendar.MINUTE));
				String femaleDateTime= dateTextFormat.format(newCalendar.getTime());
				activity.femaleDate.setText(femaleDateTime);
				activity.database.saveFemaleDateText(femaleDateTime);
			}
			dialog.dismiss();
		}
		else {
			Toast toast = Toast
						.makeText(activity.getApplicationContext(),
								"Enter Correct Date", Toast.LENGTH_LONG);
				toast.show();
		}
	}
}
