package com.belsanix.astroguide;

import android.view.View;

/**
 * Opens the date and time picker the "pickertype" setting names: 0 the wheel dialog, otherwise
 * the typed dialog.
 */
class PrasCalendarClickListener implements View.OnClickListener {
	final Prasinput prasinput;

	PrasCalendarClickListener(Prasinput prasinput) {
		this.prasinput = prasinput;
	}

	@Override
	public void onClick(View v) {
		if (prasinput.pickertype == 0) {
			new DateTimePickerDialog(prasinput, prasinput.c, new ChartDateSetListener(this)).show();
		} else {
			prasinput.showDatePicker();
		}
	}
}
