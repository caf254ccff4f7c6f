/*
 * Click handler that opens the Gdate screen from the given Gochresult activity, building its
 * intent on the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class EditClickListener implements View.OnClickListener {
	final Gochresult activity;
	EditClickListener(Gochresult activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				Gdate.class);
		activity.startActivity(intent);
	}
}
