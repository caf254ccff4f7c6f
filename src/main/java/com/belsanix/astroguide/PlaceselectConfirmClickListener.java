/*
 * Confirms the place form: with the checkbox ticked it submits directly; otherwise it submits only
 * when selectionMode is not 0, and shows the not-found alert when it is 0.
 */
package com.belsanix.astroguide;

import android.view.View;

class PlaceselectConfirmClickListener implements View.OnClickListener {
    final Placeselect placeselect;

    PlaceselectConfirmClickListener(Placeselect placeselect) {
        this.placeselect = placeselect;
    }

    @Override
    public void onClick(View view) {
        if (placeselect.listedCheck.isChecked()) {
            placeselect.submitPlace();
        } else if (placeselect.selectionMode == 0) {
            placeselect.showNotFoundAlert();
        } else {
            placeselect.submitPlace();
        }
    }
}
