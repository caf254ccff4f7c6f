/*
 * Switches the dasa table to mode 2. It hides both sub-headings, sets a 20 pixel left margin and
 * rebuilds the table from the main heading's tag.
 */
package com.belsanix.astroguide;

import android.view.View;

class TabSelectClick2 implements View.OnClickListener {
	final DasaFragment host;
	TabSelectClick2(DasaFragment host) {
		this.host = host ;
	}

	public void onClick(View v) {
		host.pendingMode = 2;
		String tagStr = host.headText.getTag().toString();
		// The tag must hold two space-separated parts; "a b" calls buildDasaTable("b", "a", 1),
		// passing the second part first.
		String[] tag = tagStr.split(" ");
		host.headText1.setVisibility(android.view.View.GONE);
		host.listMargins.setMargins( 20,0, 0, 0);
		host.headText2.setVisibility(android.view.View.GONE);
		host.buildDasaTable(tag[1],tag[0], 1);
	}
}
