/*
 * Click handler that opens the SavedCharts screen from a Poruthaminput activity, building its
 * intent on the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PoruthaminputSavedListener implements View.OnClickListener {
	final Poruthaminput activity;
	PoruthaminputSavedListener(Poruthaminput activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				activity.getApplicationContext(),
				SavedCharts.class);
		activity.startActivity(intent);
	}
}
