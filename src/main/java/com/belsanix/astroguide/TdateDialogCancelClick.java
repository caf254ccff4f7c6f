/*
 * Dialog button listener with an empty body, so pressing the button runs no code of its own.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class TdateDialogCancelClick implements DialogInterface.OnClickListener{
    final Tdate activity;
    TdateDialogCancelClick(Tdate tdate){
        this.activity=tdate;
    }
    @Override
    public void onClick(final DialogInterface dialogInterface, int i) {
    }
}
