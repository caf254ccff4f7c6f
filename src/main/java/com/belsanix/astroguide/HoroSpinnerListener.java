/*
 * Saves the gender spinner's current item text to the database each time a selection is made.
 * Clearing the selection does nothing.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

class HoroSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final Horoinput screen;
    HoroSpinnerListener(Horoinput screen) { this.screen = screen; }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		screen.db.saveGender(screen.genderSpinner.getSelectedItem().toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		}

	}
