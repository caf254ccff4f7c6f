/*
 * Sends a click to the DateSetListener as onCancel, passing the owning DateTimePickerDialog, and
 * builds no Calendar.
 */
package com.belsanix.astroguide;

import android.view.View;

class ChartClickListener implements View.OnClickListener {
    final DateTimePickerDialog owner;
    final DateTimePickerDialog.DateSetListener callback;

    ChartClickListener(DateTimePickerDialog owner, DateTimePickerDialog.DateSetListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onCancel(owner);
    }
}
