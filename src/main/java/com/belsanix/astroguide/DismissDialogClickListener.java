/*
 * Click listener that dismisses the dialog it was built with, alongside the restore task that
 * created it.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Settings.RestoreTask owner;

    DismissDialogClickListener(Settings.RestoreTask task, Dialog dialog2) {
        this.owner = task;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
