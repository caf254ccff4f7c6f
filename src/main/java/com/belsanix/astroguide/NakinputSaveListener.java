/*
 * On click, stores both selected nakshatra spinner positions in default shared preferences. It
 * then combines the male and female values from nextNakshatra into one number and opens Nakresult
 * with that number and both padham labels.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class NakinputSaveListener implements View.OnClickListener {
	final Nakinput screen;

	NakinputSaveListener(Nakinput screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(screen.getApplicationContext());
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("fnak", screen.femaleNakshatra.getSelectedItemPosition());
		edit.putInt("mnak", screen.maleNakshatra.getSelectedItemPosition());
		edit.apply();

		// Spinner positions are 0-based, so 1 is added to each before calling nextNakshatra.
		int nak1 = screen.nextNakshatra(screen.maleNakshatra.getSelectedItemPosition() + 1, screen.malePadham.getSelectedItemPosition() + 1);
		int nak2 = screen.nextNakshatra(screen.femaleNakshatra.getSelectedItemPosition() + 1, screen.femalePadham.getSelectedItemPosition() + 1);
		// Makes the female value 0-based: if nextNakshatra gave 5 for the male and 3 for the
		// female, nak2 becomes 2 and nakno is 2 * 36 + 5 = 77.
		nak2 = nak2 - 1;
		// combined index: one row of 36 values per female value
		int nakno = nak2 * 36 + nak1;

		String nakvalue = String.valueOf(nakno);

		Intent intent = new Intent(screen.getApplicationContext(), Nakresult.class);
		intent.putExtra("nakvalue", nakvalue);
		intent.putExtra("fpad", screen.femalePadham.getSelectedItem().toString());
		intent.putExtra("mpad", screen.malePadham.getSelectedItem().toString());
		screen.startActivity(intent);
	}
}
