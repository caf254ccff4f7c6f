/*
 * Dialog button listener tied to an Mdate screen; its onClick body is empty, so clicks run nothing
 * here.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class DateDialogCancelListener implements DialogInterface.OnClickListener {

    final Mdate mdate;

    DateDialogCancelListener(Mdate mdate) {
        super();
        this.mdate = mdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
