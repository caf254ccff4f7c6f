/*
 * Click listener that starts the SavedCharts activity from the given Poruthaminput activity,
 * building the intent with the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenSavedChartsListener implements android.view.View.OnClickListener {	
		
	final Poruthaminput parentActivity;
	
	OpenSavedChartsListener(Poruthaminput activity) {
		parentActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent( parentActivity.getApplicationContext(), SavedCharts.class);
		parentActivity.startActivity(intent);
	}
}
