/*
 * Handles a choice in the Kalachakra dialog. It shows the chosen name on the settings list row,
 * saves it to the default shared preferences and closes the dialog. It then restarts the Settings
 * activity so the new choice takes effect.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

class KalachakraChoiceListener implements DialogInterface.OnClickListener {

	final Settings settings;
	final String[] kalaNames;
	
	KalachakraChoiceListener(Settings settings, String[] kalaNames) {
		this.settings = settings;
		this.kalaNames = kalaNames;
	}	
	
	@Override public void onClick(DialogInterface dialog,int selectedNumber)
	{		
		//Show the choice in the list and store it in the preferences
	 	((TextView) settings.getListItemView(16, settings.listView).findViewById(R.id.txt1) ).setText(kalaNames[selectedNumber]);

	 	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext()).edit(); //private to this app   	  
		editor.putString("kala",kalaNames[selectedNumber]);		
		// The flag is false only for the exact name "Research (Regular)".
		editor.putBoolean("kalab", !kalaNames[selectedNumber].equals("Research (Regular)"));
		// apply updates the in-memory preferences at once, so the restart below already sees the
		// new values.
		editor.apply();
		
		settings.currentDialog.dismiss();

		settings.restartActivity();
	}
	
}
