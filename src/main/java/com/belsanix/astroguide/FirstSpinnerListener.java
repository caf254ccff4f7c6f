/*
 * Each spinner selection passes the current index of the Prasinput's pspin to its database through
 * saveArudha. Clearing the selection does nothing.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

/**
 * Saves the arudha rasi position (prasna column 10) on every selection.
 */
class FirstSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Prasinput prasinput;

	FirstSpinnerListener(Prasinput prasinput) {
		this.prasinput = prasinput;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// This reads pspin's own selection instead of the position argument.
		prasinput.database.saveArudha(prasinput.pspin.getSelectedItemPosition());
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
