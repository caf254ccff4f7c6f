/*
 * Dialog click handler that, on any button press, starts a backup through the settings object of
 * the given SettingsItemClickListener.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class DialogOkListener2 implements DialogInterface.OnClickListener {
	final SettingsItemClickListener dialogHost;

	DialogOkListener2(SettingsItemClickListener dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogHost.settings.startBackup();
	}

}
