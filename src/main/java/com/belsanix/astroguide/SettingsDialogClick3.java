/*
 * Choice handler for the house system list. It shows the label in row 4 and passes the item index
 * itself, with its label, to setHouseSystem. It then closes the dialog and restarts the screen.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class SettingsDialogClick3 implements DialogInterface.OnClickListener {
	final Settings settings;
	final CharSequence[] items;
	
	SettingsDialogClick3(Settings settings, CharSequence[] items) {
		this.settings = settings;
		this.items = items;
	}

	public void onClick(DialogInterface dialog, int item) {
		TextView statusText=(TextView) settings.getListItemView(4,settings.listView).findViewById(R.id.txt1);
		statusText.setText(items[item]);
		settings.chartDatabase.setHouseSystem(item,items[item]);
		settings.houseSystemDialog.dismiss();
		settings.restartActivity();		
	}
}
