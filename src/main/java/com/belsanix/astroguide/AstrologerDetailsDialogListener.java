/*
 * Dialog button listener holding an AstrologerDetails screen; onClick has an empty body, so a
 * click runs no code of its own.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

// Delegate class implementing OnClickListener for AstrologerDetails
class AstrologerDetailsDialogListener implements DialogInterface.OnClickListener {

    final AstrologerDetails details;

    AstrologerDetailsDialogListener(AstrologerDetails details2) {
        super();
        this.details = details2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
