/*
 * A click handler that only dismisses the dialog it was built with.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;

class PoruthamDismissListener implements View.OnClickListener {
    final Poruthaminput owner;
    final Dialog dialog;

    PoruthamDismissListener(Poruthaminput owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) { 
        this.dialog.dismiss();
    }
}
