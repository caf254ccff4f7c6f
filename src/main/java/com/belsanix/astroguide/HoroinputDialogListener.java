/*
 * Dialog button listener that holds a Horoinput reference; its onClick ignores both the dialog and
 * the pressed button, so clicks change no state.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class HoroinputDialogListener implements DialogInterface.OnClickListener {

    final Horoinput horoinput;

    HoroinputDialogListener(Horoinput horoinput) {
        this.horoinput = horoinput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
