/*
 * Click handler for the SavedCharts screen that starts MainActivity, building the intent from the
 * activity's application context and starting it from the activity itself.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class SavedChartsHomeListener implements View.OnClickListener {
	final SavedCharts savedCharts;

	SavedChartsHomeListener(SavedCharts savedCharts) {
		this.savedCharts = savedCharts;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(savedCharts.getApplicationContext(), MainActivity.class);
		savedCharts.startActivity(i);
	}
}
