/*
 * When a selection is made in the watched list, refills the malePadham spinner with an adapter
 * built from the 0-based position plus one; position 0, for example, builds for 1.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

class NakinputSelectionListener implements AdapterView.OnItemSelectedListener {

	final Nakinput nakinput;

	NakinputSelectionListener(Nakinput nakinput) {
		this.nakinput = nakinput;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		nakinput.malePadham.setAdapter(nakinput.buildNakshatraAdapter(position + 1));

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
