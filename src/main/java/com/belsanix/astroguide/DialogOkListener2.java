package com.belsanix.astroguide;

import android.content.DialogInterface;

class DialogOkListener2 implements DialogInterface.OnClickListener {
	final DialogHost dialogHost;

	DialogOkListener2(DialogHost dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button routed here starts the backup; which is ignored.
		dialogHost.settings.startBackup();
	}

}
