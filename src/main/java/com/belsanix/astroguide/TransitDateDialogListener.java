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
	                		// The clone keeps fromDate apart from the dialog's calendar. The date
	                		// is also kept as epoch millis under "Tfrm", and apply() writes it
	                		// asynchronously.
	                		screen.owner.fromDate = (Calendar)selectedDate.clone();
	                		screen.owner.showDateIn(selectedDate, screen.owner.fromDateField);
	                		screen.editor.putLong("Tfrm", selectedDate.getTimeInMillis());
	                		screen.editor.apply();
                    dialog.dismiss();
	            }
}
