/*
 * Click handler that saves whichever of the two porutham names pass requireText, then opens
 * Placeselect with the "activity" extra set to "Femaleplace".
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class FemalePlaceClick implements View.OnClickListener {
	final Poruthaminput poruthaminput;
	FemalePlaceClick(Poruthaminput poruthaminput) {
		this.poruthaminput = poruthaminput;

	}

	public void onClick(View v) {
		// Each name is saved only when requireText returns false for its field; both names are
		// handled whichever button was pressed.
		if (!poruthaminput.requireText(poruthaminput.femaleName)) poruthaminput.database.saveFemaleName(poruthaminput.femaleName.getText().toString());
		if (!poruthaminput.requireText(poruthaminput.maleName)) poruthaminput.database.saveMaleName(poruthaminput.maleName.getText().toString());
		Intent i = new Intent(poruthaminput.getApplicationContext(),Placeselect.class);
		i.putExtra("activity", "Femaleplace");
		poruthaminput.startActivity(i);
	}
}
