/*
 * On click, sets the horoscope input to the name "U" and the current date and time, shows them and
 * saves both to the database.
 */
package com.belsanix.astroguide;

import android.view.View;

import java.util.Calendar;

class NowButtonListener implements View.OnClickListener {

    final Horoinput screen;

    NowButtonListener(Horoinput scrn) {
        screen = scrn;
    }

    @Override
    public void onClick(final View view) {
        final Calendar calendar = Calendar.getInstance();
        screen.setNameText("U");
        screen.setDate(calendar);
        screen.db.saveName("U");
        // The month is saved 1-based because Calendar.MONTH counts from 0.
        screen.db.saveHoroscopeDate(calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.YEAR),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
    }
}
