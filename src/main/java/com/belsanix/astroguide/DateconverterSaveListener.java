package com.belsanix.astroguide;

import android.view.View;

/**
 * Convert button: hands the entered date to the converter and runs its ConvertTask.
 */
class DateconverterSaveListener implements View.OnClickListener {
	final Dateconverter dateconverter;

	DateconverterSaveListener(Dateconverter dateconverter) {
		this.dateconverter = dateconverter;
	}

	@Override
	public void onClick(View v) {
		dateconverter.hideKeyboard();
		if (dateconverter.validateInputs()) {
			// Spinner position p is month p + 1, as the month names are loaded.
			dateconverter.inputDay = Integer.parseInt(dateconverter.dayField.getText().toString());
			dateconverter.inputMonth = dateconverter.monthSpinner.getSelectedItemPosition() + 1;
			dateconverter.inputYear = Integer.parseInt(dateconverter.yearField.getText().toString());
			dateconverter.nazhika = Double.parseDouble(dateconverter.nazhikaField.getText().toString());
			dateconverter.vinazhika = Double.parseDouble(dateconverter.vinazhikaField.getText().toString());
			dateconverter.new ConvertTask().execute();
		}
	}
}
