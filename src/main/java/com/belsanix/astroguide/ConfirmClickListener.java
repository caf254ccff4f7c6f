package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final Tdate tdate;

	final SharedPreferences.Editor editor;

	ConfirmClickListener(Tdate tdate, SharedPreferences.Editor editor) {
		this.tdate = tdate;
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// Picker type 0 opens a DateSelectDialog for toDate. Any other type reuses the date picker
		// of tdate.
		if(tdate.pickerType==0){
			new DateSelectDialog(tdate, tdate.toDate, new TtoDatePickerListener(this)).show();
		}  else {
			// Set before showDatePicker is called.
			tdate.pickingToDate=true;
			tdate.showDatePicker();
		}
	}



}
