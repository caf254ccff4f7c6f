/*
 * Receives the result of a date-time picker for the chart screen: a confirmed Calendar is applied
 * to prasinput and saved to its database, and cancelling only dismisses the dialog.
 */
package com.belsanix.astroguide;

import android.app.Dialog;

import java.util.Calendar;

class ChartDateSetListener implements DateTimePickerDialog.DateSetListener {
	final PrasCalendarClickListener chartScreen;
	ChartDateSetListener(PrasCalendarClickListener chartScreen) {
		this.chartScreen = chartScreen;
	}
	
	@Override
	public void onCancel(Dialog dialog) {
		dialog.dismiss();
	}
	@Override
	public void onDateSet(Dialog dialog, Calendar calendar) {
		chartScreen.prasinput.setDate(calendar);
		// Calendar months are zero-based, so one is added before saving; the hour comes from the
		// 24-hour field.
		chartScreen.prasinput.database.savePrasnaDate(calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		dialog.dismiss();
	}
}
