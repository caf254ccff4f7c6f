/*
 * Opens the Nakinput screen from Nakresult on each click, leaving Nakresult unfinished so it
 * remains beneath the new screen.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class NakresultClickListener implements View.OnClickListener {
	final Nakresult activity;

	NakresultClickListener(Nakresult activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Create intent to start the next activity.
		Intent intent = new Intent(activity.getApplicationContext(), Nakinput.class);

		activity.startActivity(intent);
	}

}
