/*
 * Saves the entered names first, then opens Porutham only when the field check and the
 * free-version year check both pass. The year check is skipped when the fields are incomplete.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PoruthaminputCheckListener implements View.OnClickListener {
	final Poruthaminput screen;

	PoruthaminputCheckListener(Poruthaminput screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.saveNames();
		if (screen.allFieldsFilled() && screen.checkFreeVersionYear()){
			Intent intent = new Intent(screen.getApplicationContext(),
					Porutham.class);
			screen.startActivity(intent);
		}
	}
}
