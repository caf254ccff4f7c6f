/*
 * Click handler that opens the Poruthaminput screen from Porutham, building the Intent from the
 * application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PoruthamButtonListener2 implements View.OnClickListener {

	final Porutham activity;
	
	PoruthamButtonListener2(Porutham activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		Intent pgt=new Intent(activity.getApplicationContext(),Poruthaminput.class);
        activity.startActivity(pgt); 
	}
	
}
