package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class TransitDateDialogListener implements WheelDatePickerDialog.DatePickerListener {
    final TdateSaveClick screen;
    TransitDateDialogListener(TdateSaveClick screen) { this.screen = screen; }

	           @Override
	            public void onCancelled(Dialog dialog) {
	             dialog.dismiss();
	            }

	            @Override
	            public void onDateSet(Dialog dialog, Calendar selectedDate) {
	                		// The clone keeps frmdate apart from the dialog's calendar. The date
	                		// is also kept as epoch millis under "Tfrm", and apply() writes it
	                		// asynchronously.
	                		screen.activity.frmdate = (Calendar)selectedDate.clone();
	                		screen.activity.showDateIn(selectedDate, screen.activity.frmdt);
	                		screen.editor.putLong("Tfrm", selectedDate.getTimeInMillis());
	                		screen.editor.apply();
                    dialog.dismiss();
	            }
}
