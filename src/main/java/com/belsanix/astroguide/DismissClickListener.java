/*
 * Closes the dialog it was given when clicked; the EditNotesClickListener owner is stored but
 * never read.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final EditNotesClickListener owner;
    final Dialog dialog;

    DismissClickListener(EditNotesClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
