/*
 * Choice handler for the node type list. It shows the chosen label in row 1 of the settings list,
 * stores the choice, closes the dialog and restarts the settings screen.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class SettingsDialogClick1 implements DialogInterface.OnClickListener {
	final Settings settings;
	final CharSequence[] items;
	SettingsDialogClick1(Settings settings, CharSequence[] items) {
		this.settings = settings;
		this.items = items;
	}

	public void onClick(DialogInterface dialog, int item) {
		TextView statusText=(TextView) settings.getListItemView(1,settings.listView).findViewById(R.id.txt1);
		statusText.setText(items[item]);
		switch (item){
		// Item 0 is stored with code 10 and item 1 with code 11; any other index only changes the
		// shown label.
		case 0:settings.chartDatabase.setNodeType(10,items[item]);break;
		case 1:settings.chartDatabase.setNodeType(11,items[item]);break;
		}
		settings.nodeTypeDialog.dismiss();
		settings.restartActivity();
	}
}
