/*
 * Dialog button listener with an empty onClick, so the button runs no code of its own; it holds
 * the registration response handler it was built with.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final Process.RegistrationResponseHandler owner;

    NoOpDialogClickListener(Process.RegistrationResponseHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
