/*
 * Handles the Prasinput submit button. Only when the three checks pass, evaluated left to right
 * and stopping at the first failure, does it save the two text fields through the database and
 * open Prasnam.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PrasinputSubmitListener2 implements View.OnClickListener {

	final Prasinput screen;

	PrasinputSubmitListener2(Prasinput screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(screen.getApplicationContext(), Prasnam.class);
		if (screen.validateSanghyas() && screen.validateDateAndCity()
				&& screen.checkFreeVersionYear()) {
			screen.database.savePrasnaInputs(screen.dogno.getText().toString(),
					screen.ano.getText().toString());
			screen.startActivity(i);
		}
	}

}
