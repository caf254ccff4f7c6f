package com.belsanix.astroguide;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {


    final DialogHost owner;

    CloseDialogListener(DialogHost host) {
        owner = host;
    }

    /**
     * Whichever button is pressed, which is ignored and t() is called on owner's settings.
     */
    public void onClick(DialogInterface dialog, int which) {
        owner.settings.t();
    }
}
