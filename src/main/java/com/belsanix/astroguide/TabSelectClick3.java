/*
 * Switches the dasa table to mode 3 using headText1's tag. It hides only headText2 and sets a 30
 * pixel left margin.
 */
package com.belsanix.astroguide;

import android.view.View;

class TabSelectClick3 implements View.OnClickListener {
	final DasaFragment host;

	TabSelectClick3(DasaFragment host) {
		this.host = host;
	}

	public void onClick(View v) {
		host.pendingMode = 3;
		String tagStr = host.headText1.getTag().toString();
		// Same tag rule as mode 2: the parts are passed second then first, here with level 2.
		String[] tag = tagStr.split(" ");
		host.headText2.setVisibility(android.view.View.GONE);
		host.listMargins.setMargins(30, 0, 0, 0);
		host.buildDasaTable(tag[1],tag[0], 2);
	}
	
}
