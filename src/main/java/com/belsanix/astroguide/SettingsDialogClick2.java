/*
 * Choice handler for the Kollam era list. It writes the label into row 2 of the settings list,
 * stores the choice, closes the dialog and restarts the screen.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class SettingsDialogClick2 implements DialogInterface.OnClickListener {
	final Settings settings;
	final CharSequence[] items;
	
	SettingsDialogClick2(Settings settings, CharSequence[] items) {
		this.settings = settings;
		this.items = items;
	}

	public void onClick(DialogInterface dialog, int item) {
		TextView statusText=(TextView) settings.getListItemView(2,settings.listView).findViewById(R.id.txt1);
		statusText.setText(items[item]);
		switch (item){
		// The mapping is reversed: item 0 stores 1 and item 1 stores 0. Any other index is only
		// shown.
		case 0:settings.chartDatabase.setKollamEra(1,items[item]);break;
		case 1:settings.chartDatabase.setKollamEra(0,items[item]);break;
		}
		settings.kollamEraDialog.dismiss();
		settings.restartActivity();
	}
}
