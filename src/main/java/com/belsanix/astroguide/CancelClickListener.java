/*
 * Dialog button handler that cancels its dialog, whatever button index is passed.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final DeleteChartListener2 host;

	CancelClickListener(DeleteChartListener2 host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}

}
