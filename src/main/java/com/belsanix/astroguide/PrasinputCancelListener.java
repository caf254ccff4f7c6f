/*
 * Dialog button listener whose onClick body is empty, so a click runs no code of its own.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class PrasinputCancelListener implements DialogInterface.OnClickListener {
    final Prasinput prasinput;

    PrasinputCancelListener(Prasinput prasinput) {
        this.prasinput = prasinput;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
