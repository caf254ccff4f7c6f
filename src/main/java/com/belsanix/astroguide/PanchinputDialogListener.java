package com.belsanix.astroguide;

import android.content.DialogInterface;

/**
 * OK of Panchinput's free-version notice; the screen stays as it is.
 */
class PanchinputDialogListener implements DialogInterface.OnClickListener {
    final Panchinput activity;

    PanchinputDialogListener(Panchinput activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
