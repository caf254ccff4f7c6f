/*
 * Replaces Horoscope with Horoinput: Horoscope is finished before the new screen starts, so Back
 * from Horoinput does not return to it.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class StartHoroinputListener implements
        android.view.View.OnClickListener {
    final Horoscope horoscope;

    StartHoroinputListener(Horoscope horoscope) {
        this.horoscope = horoscope;
    }

    @Override
    public void onClick(View view) {
    	Intent i = new Intent(horoscope.getApplicationContext(), Horoinput.class);
		horoscope.finish();
	    horoscope.startActivity(i);
    }
}
