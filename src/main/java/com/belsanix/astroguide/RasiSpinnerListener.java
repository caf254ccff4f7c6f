/*
 * On each selection, sets screen.mode to one more than the chosen position and stores a spinner
 * position in the default shared preferences.
 */
package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class RasiSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final RasiPramana screen;
	RasiSpinnerListener(RasiPramana screen) { this.screen = screen; }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		screen.mode=1;
		// Position 0 gives mode 1, and position 3 gives mode 4.
		screen.mode=screen.mode + pos;
		SharedPreferences.Editor savemonth;
		SharedPreferences  pref2 = PreferenceManager.getDefaultSharedPreferences(screen.getApplicationContext());
		savemonth = pref2.edit();
		// Stores dd's position under "Monthh", whichever spinner raised the event.
		savemonth.putInt("Monthh",screen.dd.getSelectedItemPosition());
		// apply() writes the preference asynchronously and reports no failure.
		savemonth.apply();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	}
