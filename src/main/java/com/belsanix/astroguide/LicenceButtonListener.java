/*
 * Shows a licence dialog each time the attached view is clicked. A fresh Dialog is inflated from
 * the licencedialog layout with the Activate activity as its context and filled with fixed terms
 * and contact text. Its OK button gets a listener built from both this listener and the dialog.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class LicenceButtonListener implements View.OnClickListener {
    final Activate activity;

    LicenceButtonListener(Activate activate) {
        activity = activate;
    }
    @Override
    public void onClick(View button)
    {
    	Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.licencedialog);
        TextView textView = (TextView) dialog.findViewById(R.id.loadlist);
        Button okButton = (Button) dialog.findViewById(R.id.okbt);
		dialog.setTitle("Licence");
		String english = "License terms and conditions given below.\n" +
				"1.\tThe license of the software is up to the life of the mobile/tab" +
				" from which you make the activation request, and for which " +
				"we had given the activation key.\n" +
				"2.\tThe transfer of this software license to another mobile/tab " +
				"is not possible in any circumstances.\n" +
				"More Details Contact:\nAcme Apps Inc.," +
				" Sampletown, Example City - 000000 \nFor details contact +00 5550100101\nWhatsApp : +00 5550100102";
		// The terms are one hard-coded English string, so the text is the same whatever the device
		// language.
		textView.setText(english);
        okButton.setOnClickListener(new DismissDialogListener2(this, dialog));
        dialog.show();
    }
}
