/*
 * Click handler that opens MainActivity from the Goch screen, building the Intent from the
 * application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class GochHomeClickListener implements View.OnClickListener {

	final Goch activity;
	
	GochHomeClickListener(Goch activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent pgt=new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(pgt);
	}

}
