package com.belsanix.astroguide;

import android.view.View;

/**
 * Reports cancellation through onCancel; no date is built.
 */
class ChartClickListener implements View.OnClickListener {
    final CalendarDialog owner;
    final CalendarDialog.DateSetListener callback;

    ChartClickListener(CalendarDialog owner, CalendarDialog.DateSetListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onCancel(owner);
    }
}
