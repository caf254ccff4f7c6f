/*
 * Dismisses the dialog it was built with when clicked; the Horoinput reference is kept but onClick
 * does not read it.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class HoroinputDismissClick implements View.OnClickListener {
	final Horoinput horoinput;
	final Dialog dialog;
	HoroinputDismissClick(Horoinput horoinput, Dialog dialog) {
		this.horoinput = horoinput;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

}
