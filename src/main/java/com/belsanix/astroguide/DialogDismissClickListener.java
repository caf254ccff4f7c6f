/*
 * Closes the dialog it was given when clicked; the Tdate owner is stored but never read.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Tdate owner;
    final Dialog dialog;

    DialogDismissClickListener(Tdate owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
