/*
 * Same flow as the female place handler. It saves each porutham name whose field passes
 * requireText, then opens Placeselect with the "activity" extra set to "Maleplace".
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class MalePlaceClick implements View.OnClickListener {
	final Poruthaminput poruthaminput;
	MalePlaceClick(Poruthaminput dialog) {
		 this.poruthaminput = dialog;
	}

	public void onClick(View v) {
		if (!poruthaminput.requireText(poruthaminput.femaleName)) poruthaminput.database.saveFemaleName(poruthaminput.femaleName.getText().toString());
		if (!poruthaminput.requireText(poruthaminput.maleName)) poruthaminput.database.saveMaleName(poruthaminput.maleName.getText().toString());
		Intent i = new Intent(poruthaminput.getApplicationContext(),Placeselect.class);
		 i.putExtra("activity","Maleplace");
		 poruthaminput.startActivity(i);

	}

}
