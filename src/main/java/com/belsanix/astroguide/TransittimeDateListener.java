/*
 * Click handler on the Transittime screen that opens Tdate, building the intent from the
 * application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class TransittimeDateListener implements View.OnClickListener {
	final Transittime transittime;
	TransittimeDateListener(Transittime transittime){
		this.transittime=transittime;
	}
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(transittime.getApplicationContext(), Tdate.class);
		
		transittime.startActivity(intent);
		
	}

}
