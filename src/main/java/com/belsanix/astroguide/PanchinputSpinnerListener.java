/*
 * Saves the nakshatra spinner's selected position to the database on every selection, reading it
 * from the spinner field rather than the callback argument; an empty selection is ignored.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

class PanchinputSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Panchinput panchinput;

	PanchinputSpinnerListener(Panchinput panchinput) {
		this.panchinput = panchinput;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
							   int position, long id) {
		panchinput.database.saveSelection(panchinput.nakshatraSpinner.getSelectedItemPosition());
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}



}
