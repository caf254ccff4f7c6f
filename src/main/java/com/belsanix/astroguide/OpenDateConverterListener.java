/*
 * Opens the Dateconverter screen from Panchinput and tags the intent with the extra MLActivity set
 * to Panch; Panchinput stays on the back stack.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenDateConverterListener implements
		android.view.View.OnClickListener {
	final Panchinput panchinput;

	OpenDateConverterListener(Panchinput panchinput) {
		this.panchinput = panchinput;
	}

	@Override
	public void onClick(View view) {
		 Intent intent = new Intent(panchinput.getApplicationContext(),
				 Dateconverter.class);
		 intent.putExtra("MLActivity", "Panch");
		panchinput.startActivity(intent);
	}
}
