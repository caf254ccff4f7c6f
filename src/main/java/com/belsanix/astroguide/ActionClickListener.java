/*
 * Click handler that holds a WheelDatePickerDialog and its DatePickerListener; each click calls
 * the listener's onCancelled and passes back that same dialog.
 */
package com.belsanix.astroguide;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final WheelDatePickerDialog owner;
    final WheelDatePickerDialog.DatePickerListener action;

    ActionClickListener(WheelDatePickerDialog wheelDatePickerDialog, WheelDatePickerDialog.DatePickerListener datePickerListener) {
        this.owner = wheelDatePickerDialog;
        this.action = datePickerListener;
    }

    @Override
    public void onClick(View view) {
        this.action.onCancelled(this.owner);
    }
}
