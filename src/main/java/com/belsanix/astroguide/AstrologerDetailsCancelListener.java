/*
 * Dialog button listener bound to an AstrologerDetails screen; its onClick body is empty, so a
 * click runs no code here.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

// Delegate class implementing OnClickListener for AstrologerDetails
class AstrologerDetailsCancelListener implements DialogInterface.OnClickListener {

    final AstrologerDetails details;

    AstrologerDetailsCancelListener(AstrologerDetails details) {
        super();
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
