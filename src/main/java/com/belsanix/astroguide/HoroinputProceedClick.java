package com.belsanix.astroguide;

import android.view.View;

class HoroinputProceedClick implements View.OnClickListener {
	final Horoinput horoinput;
	HoroinputProceedClick(Horoinput horoinput) {
		this.horoinput = horoinput ;
	}

	public void onClick(View v) {
		// the name is stored before any picker opens, even when empty
		horoinput.db.saveName(horoinput.nameInput.getText().toString());
		// only pickerType 1 shows the custom dialog; every other value uses DateTimePickerDialog
		if (horoinput.pickerType==1) horoinput.showDatePicker();
		else new DateTimePickerDialog(horoinput, horoinput.calendar, new CalendarPickerListener(this)).show();
	}
}
