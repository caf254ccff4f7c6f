/*
 * A dialog click listener whose onClick does nothing, for buttons that need only the dialog's own
 * handling.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final Process.RegistrationResponseHandler owner;

    NoOpDialogListener(Process.RegistrationResponseHandler registrationResponseHandler) {
        owner = registrationResponseHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
