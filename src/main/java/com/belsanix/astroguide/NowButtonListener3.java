/*
 * Puts the current moment into Prasinput and stores the same Calendar values as the prasna date,
 * so both match.
 */
package com.belsanix.astroguide;

import android.view.View;

import java.util.Calendar;

class NowButtonListener3 implements View.OnClickListener {
	final Prasinput prasinput;

	NowButtonListener3(Prasinput prasinput) {
		this.prasinput = prasinput;
	}

	@Override
	public void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		prasinput.setDate(calendar);
		// MONTH is 0-based, so the +1 gives 1 to 12.
		prasinput.database.savePrasnaDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}
}
