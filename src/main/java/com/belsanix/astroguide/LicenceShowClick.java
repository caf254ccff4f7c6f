/*
 * Click handler that builds a new licence dialog on every click, fills its text view with the
 * licence terms and shows it. The dialog's OK button gets a LicenceDismissClick that closes this
 * same dialog.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class LicenceShowClick implements View.OnClickListener {

	/**
	 * The Process screen serves as the dialog's context.
	 */
	final Process activity;

	LicenceShowClick(Process activity) { this.activity = activity; }
	public void onClick(View v) {
	  	Dialog dialog = new Dialog(activity);
	    dialog.setContentView(R.layout.licencedialog);
	    TextView loadList = (TextView) dialog.findViewById(R.id.loadlist);
	    Button okbt=(Button)dialog.findViewById(R.id.okbt);
	    dialog.setTitle("Licence");
	    loadList.setText("Please read the software license terms and conditions given below before request for Activation code.  Request for activation code indicates your acceptance of these terms and conditions.\n" +
	    		"1.\tThe license of the software is up to the life of the mobile/tab from which you make the activation request, and for which we had given the activation key.\n" +
	    		"2.\tThe transfer of this software license to another mobile/tab is not possible in any circumstances.\n");
	    okbt.setOnClickListener(new LicenceDismissClick(this,dialog));
	    dialog.show();
	}
}
