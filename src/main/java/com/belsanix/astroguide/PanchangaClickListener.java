package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

// Delegate class implementing OnClickListener for Mdate
class PanchangaClickListener implements View.OnClickListener {

    final Mdate mdate;

    PanchangaClickListener(Mdate mdate) {
        super();
        this.mdate = mdate;
    }

    /**
     * check that both date fields are filled and pass the
     * year and duration checks, then open the Panchangasudhi activity
     */
    @Override
    public void onClick(View v) {
        Intent calculate = new Intent(mdate.getApplicationContext(), Panchangasudhi.class);
        // Stops when validateRequired returns true for either date field or checkYearSupported
        // returns false.
        if (mdate.validateRequired(mdate.fromDateField) || mdate.validateRequired(mdate.toDateField) || !mdate.checkYearSupported()) {
            return;
        }

        // The duration check is the last gate; the intent carries no extras.
        if (mdate.checkDurationLimit()) {
            mdate.startActivity(calculate);
        }
    }

}
