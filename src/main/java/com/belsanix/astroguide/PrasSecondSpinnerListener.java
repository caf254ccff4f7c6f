/*
 * Each time the spinner's selection changes, the chosen prichaka star position is written straight
 * to the database.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the prichaka star position (prasna column 11) on every selection.
 */
class PrasSecondSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Prasinput prasinput;

	PrasSecondSpinnerListener(Prasinput prasinput) {
		this.prasinput = prasinput;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// The saved value is read from prasinput.spin, not from the callback's position argument.
		prasinput.database.savePrasnaStar(prasinput.spin.getSelectedItemPosition());
	}

	/**
	 * With nothing selected, the saved value stays unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
