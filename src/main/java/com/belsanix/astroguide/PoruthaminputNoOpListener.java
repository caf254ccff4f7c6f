/*
 * Dialog button listener whose click handler does nothing, leaving any dismissal to the dialog
 * itself.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class PoruthaminputNoOpListener implements DialogInterface.OnClickListener {
	final Poruthaminput screen;

	PoruthaminputNoOpListener(Poruthaminput screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
