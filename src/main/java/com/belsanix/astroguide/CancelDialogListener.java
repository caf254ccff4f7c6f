/*
 * Dialog button handler that cancels the dialog that raised the click, so its cancel path runs
 * instead of a plain dismiss.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final SavedCharts savedCharts;

	CancelDialogListener(final SavedCharts activity) {
		this.savedCharts = activity;
	}

	/** Called when a button is clicked. */
	public void onClick(final DialogInterface dialog,
			final int id) {
		dialog.cancel();
	}

}
