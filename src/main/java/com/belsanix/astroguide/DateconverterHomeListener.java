/*
 * Home button of Dateconverter: starts MainActivity with a plain intent and does not finish the
 * converter.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class DateconverterHomeListener implements View.OnClickListener {
	final Dateconverter dateconverter;

	DateconverterHomeListener(Dateconverter dateconverter) {
		this.dateconverter = dateconverter;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(dateconverter.getApplicationContext(), MainActivity.class);
		dateconverter.startActivity(i);
	}
}
