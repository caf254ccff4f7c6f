/*
 * Click handler that goes from a Gochresult activity to MainActivity, building its intent on the
 * application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class GochresultHomeListener implements View.OnClickListener {
	final Gochresult activity;

	GochresultHomeListener(Gochresult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				MainActivity.class);
		activity.startActivity(intent);
	}
}
