package com.belsanix.astroguide;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {


    final SettingsItemClickListener owner;

    CloseDialogListener(SettingsItemClickListener host) {
        owner = host;
    }

    /**
     * Whichever button is pressed, which is ignored and startBackup() is called on owner's settings.
     */
    public void onClick(DialogInterface dialog, int which) {
        owner.settings.startBackup();
    }
}
