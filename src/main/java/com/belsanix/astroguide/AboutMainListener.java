/*
 * Click handler on the About screen that starts MainActivity, building the intent from the
 * application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class AboutMainListener implements View.OnClickListener{
	final About about;
	AboutMainListener(About about){
		this.about=about;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(about.getApplicationContext(), MainActivity.class);
		about.startActivity(intent);
		
	}

}
