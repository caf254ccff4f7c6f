/*
 * Returns from the Horoscope screen to MainActivity by starting it from the application context;
 * the Horoscope activity is not finished here.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HoroscopeHomeListener implements View.OnClickListener {
	final Horoscope horoscope;

	HoroscopeHomeListener(Horoscope horoscope) {
		this.horoscope = horoscope;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(horoscope.getApplicationContext(),MainActivity.class);
		horoscope.startActivity(i);
	}

}
