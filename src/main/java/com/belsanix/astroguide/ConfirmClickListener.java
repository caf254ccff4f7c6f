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
		// Picker type 0 opens a WheelDatePickerDialog for todate. Any other type reuses the date picker
		// of tdate.
		if(tdate.pickerType==0){
			new WheelDatePickerDialog(tdate, tdate.todate, new TtoDatePickerListener(this)).show();
		}  else {
			// Set before showDateDialog is called.
			tdate.tempval=true;
			tdate.showDateDialog();
		}
	}



}
