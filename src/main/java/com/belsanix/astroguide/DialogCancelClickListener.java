/*
 * Closes the dialog it was given when clicked; the Prasinput owner is stored but never read.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final Prasinput owner;
    final Dialog dialog;

    DialogCancelClickListener(Prasinput owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
