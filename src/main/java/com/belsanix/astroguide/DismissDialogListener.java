/*
 * Click listener that dismisses the dialog passed to its constructor, as the cancel button of the
 * Panchinput date picker dialog does.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener
{
	final Panchinput parentActivity;
	final Dialog dialog;
	
	DismissDialogListener(Panchinput activity, Dialog dialog) {
		parentActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	 dialog.dismiss();
	}
	
}
