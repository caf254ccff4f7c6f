package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
	final RasiPramana activity;

	HomeClickListener(RasiPramana pramana){
		activity = pramana;
	}
	@Override
	public void onClick(View v) {
		// Goes back to MainActivity. The intent is built with the application context and started
		// from this activity.
		Intent i = new Intent(activity.getApplicationContext(),MainActivity.class);
		activity.startActivity(i);
	}

}
