/*
 * Closes the Dialog it was built with when the attached view is clicked.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final LicenceButtonListener host;
    final Dialog dialog;

    DismissDialogListener2(LicenceButtonListener a, Dialog d) {
        host = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
