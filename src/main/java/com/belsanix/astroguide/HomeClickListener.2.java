package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

/**
 * Opens MainActivity from Settings; Settings is not finished here.
 */
class HomeClickListener implements android.view.View.OnClickListener {
	final Settings activity;

	HomeClickListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				MainActivity.class);
		activity.startActivity(intent);
	}
}
