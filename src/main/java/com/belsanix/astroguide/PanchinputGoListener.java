package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

/**
 * Proceed of Panchinput: with the fields filled and the year allowed, opens Divasapanchangam.
 */
class PanchinputGoListener implements View.OnClickListener {
    final Panchinput activity;

    PanchinputGoListener(Panchinput activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInputs() && activity.isYearSupported()) {
            activity.startActivity(new Intent(activity.getApplicationContext(), Divasapanchangam.class));
        }
    }
}
