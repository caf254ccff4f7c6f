/*
 * Receives the date and time picked in the dialog and shows them on the horoscope input screen
 * through host. It saves day, month, year, hour and minute to that screen's database and dismisses
 * the dialog. Cancel only dismisses it.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class CalendarPickerListener implements DateTimePickerDialog.DateSetListener {
	final HoroinputProceedClick host;

	CalendarPickerListener(HoroinputProceedClick host) {
		this.host = host;
	}

	@Override
	public void onCancel(Dialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onDateSet(Dialog dialog, Calendar calendar) {
		host.horoinput.setDate(calendar);
		host.horoinput.db.saveHoroscopeDate(calendar.get(Calendar.DATE),
				calendar.get(Calendar.MONTH) + 1, // as month starts from 0
				calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		dialog.dismiss();
	}
}
