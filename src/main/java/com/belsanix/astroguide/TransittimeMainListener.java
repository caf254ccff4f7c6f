/*
 * Click handler on the Transittime screen that returns to MainActivity, building the intent from
 * the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class TransittimeMainListener implements View.OnClickListener {
	final Transittime transittime;
	TransittimeMainListener(Transittime transittime){
		this.transittime=transittime;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(transittime.getApplicationContext(), MainActivity.class);
		transittime.startActivity(intent);	
		
	}

}
