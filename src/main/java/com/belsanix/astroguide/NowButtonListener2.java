/*
 * Reads the clock once into a single Calendar, so the date shown on Panchinput and the saved
 * panchangam date come from the same instant.
 */
package com.belsanix.astroguide;

import android.view.View;

import java.util.Calendar;

/**
 * Now button of Panchinput: shows and saves the current date and time.
 */
class NowButtonListener2 implements View.OnClickListener {
    final Panchinput screen;

    NowButtonListener2(Panchinput screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        screen.setDate(calendar);
        // Calendar months run from 0, so the +1 stores January as 1; the hour comes from
        // HOUR_OF_DAY, giving 0 to 23.
        screen.database.savePanchangamDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
}
