/*
 * Handles a pick in a dialog of method labels. It shows the picked label in the settings list row
 * at position 18 and stores it in the default preferences with a flag. It then dismisses the
 * dialog and restarts the settings activity so the screen is rebuilt.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

class MethodChoiceListener implements DialogInterface.OnClickListener {
	final String[] items;
	final Settings settings;

	MethodChoiceListener(Settings settings, String[] items) {
		this.settings = settings;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		View listItem = settings.getListItemView(18, settings.listView);
		TextView veedhichathram = (TextView) listItem.findViewById(R.id.txt1);
		veedhichathram.setText(items[which]);
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(settings.getApplicationContext())
				.edit();
		editor.putString("veedhichathram", items[which]);
		// The flag is false only for the label "Method 2" and true for any other label.
		editor.putBoolean("veedhichathramb", !items[which].equals("Method 2"));
		// apply saves in the background, but the in-memory preferences already hold the new values
		// when restartActivity runs.
		editor.apply();
		settings.currentDialog.dismiss();
		settings.restartActivity();
	}
}
