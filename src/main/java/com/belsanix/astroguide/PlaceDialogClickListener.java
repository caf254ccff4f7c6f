/*
 * On any button of its dialog, reloads the place from the Placeselect intent, sets selectionMode
 * to 1 and closes the dialog.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class PlaceDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final Placeselect placeSelect;

    PlaceDialogClickListener(Placeselect placeselect) {
        super();
        placeSelect = placeselect;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        placeSelect.loadPlaceFromIntent();
        placeSelect.selectionMode = 1;
        dialog.dismiss();
    }
}
