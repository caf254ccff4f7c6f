package com.belsanix.astroguide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens MainActivity from Settings or RasiPramana; the activity is not finished here.
 */
class HomeClickListener implements View.OnClickListener {
	final Activity activity;

	HomeClickListener(Activity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Goes back to MainActivity. The intent is built with the application context and started
		// from this activity.
		Intent i = new Intent(activity.getApplicationContext(),MainActivity.class);
		activity.startActivity(i);
	}

}
