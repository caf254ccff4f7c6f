/*
 * Click handler that opens MainActivity from the given Horoinput activity, building the intent
 * with its application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class BackToMainListener implements View.OnClickListener {
	final Horoinput activity;
	
	BackToMainListener(Horoinput activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
	    	Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
	    	activity.startActivity(intent);
	}
	
}
