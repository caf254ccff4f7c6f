/*
 * Turns manual place entry on or off from the clicked checkbox's state, setting the enabled flag
 * of the three spinners, the six degree, minute and hour fields, and the three text views on the
 * Placeselect activity to the same value.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.CheckBox;

class PlaceselectEnableToggleListener implements View.OnClickListener {
    final Placeselect placeselect;

    PlaceselectEnableToggleListener(Placeselect placeselect) {
        this.placeselect = placeselect;
    }

    @Override
    public void onClick(View view) {
        // The listener must be attached to a CheckBox; any other view makes this cast throw
        // ClassCastException.
        CheckBox checkBox = (CheckBox) view;
        boolean enabled = checkBox.isChecked();

        placeselect.longSpinner.setEnabled(enabled);
        placeselect.latSpinner.setEnabled(enabled);
        placeselect.gmtSpinner.setEnabled(enabled);
        placeselect.gmtHourField.setEnabled(enabled);
        placeselect.gmtMinuteField.setEnabled(enabled);
        placeselect.longDegreeField.setEnabled(enabled);
        placeselect.longMinuteField.setEnabled(enabled);
        placeselect.latDegreeField.setEnabled(enabled);
        placeselect.latMinuteField.setEnabled(enabled);
        placeselect.tzText.setEnabled(enabled);
        placeselect.latText.setEnabled(enabled);
        placeselect.lonText.setEnabled(enabled);
    }
}
