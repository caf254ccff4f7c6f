/*
 * Closes the licence dialog when its OK button is clicked; the LicenceShowClick reference is
 * stored but onClick does not read it.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class LicenceDismissClick implements View.OnClickListener {
	final LicenceShowClick licenceOwner;
	final Dialog dialog;

	LicenceDismissClick(LicenceShowClick licenceOwner, Dialog dialog) {
		this.licenceOwner = licenceOwner;
		this.dialog = dialog;
	}

	public void onClick(View v) { dialog.dismiss();}
}
