/*
 * Dialog button listener holding an Mdate screen; onClick has an empty body and so runs no code on
 * a click.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class DateDialogNoopListener implements android.content.DialogInterface.OnClickListener {

    final Mdate mdate;

    DateDialogNoopListener(Mdate mdate) {
        super();
        this.mdate = mdate;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }


}
