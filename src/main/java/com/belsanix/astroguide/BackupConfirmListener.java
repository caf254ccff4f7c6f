package com.belsanix.astroguide;

import android.content.DialogInterface;

/**
 * Yes of the "Restore existing backup?" dialog: unzips the backup into the charts folder.
 */
class BackupConfirmListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;

    BackupConfirmListener(SettingsItemClickListener host) {
        owner = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.settings.startRestore();
    }
}
