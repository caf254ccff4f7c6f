package com.belsanix.astroguide;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final ChartFileInfo host;

	CancelClickListener(ChartFileInfo host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses the dialog; host is not touched.
		dialog.cancel();

	}

}
