/*
 * Opens MainActivity when the home button on the nakshatra input screen is clicked. The input
 * screen is not finished, so it stays on the back stack.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class NakinputHomeListener implements View.OnClickListener {
	final Nakinput screen;

	NakinputHomeListener(Nakinput screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(screen.getApplicationContext(), MainActivity.class);
		screen.startActivity(intent);
	}
}
