/*
 * Closes the Dialog handed to its constructor when the bound view is clicked; the Mdate screen is
 * also held in a field.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class DateDialogDismissListener implements android.view.View.OnClickListener {

    final Dialog dialog;
    final Mdate mdate;

    DateDialogDismissListener(Mdate mdate, Dialog dialog2) {
        super();
        this.mdate = mdate;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }


}
