/*
 * Handles a choice in a Settings list dialog. The option at index which is written into the text
 * of list row 14 and stored under "ashta" with the flag "ashtab". Then the dialog closes and
 * Settings restarts its activity.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

class AshtaClickListener implements android.content.DialogInterface.OnClickListener {

    final Settings settings;
    final String[] options;

    AshtaClickListener(Settings settings, String[] ss) {
        super();
        this.settings = settings;
        options = ss;
    }

    /**
     * Ashta setting: shows the chosen option and
     * saves the selection as preferences
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        ((TextView) (settings.getListItemView(14, settings.listView)).findViewById(R.id.txt1)).setText(options[which]);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext()).edit();
        editor.putString("ashta", options[which]);
        // "ashtab" is true for every option except one whose text equals "Chart" exactly, with
        // case counted.
        editor.putBoolean("ashtab", !options[which].equals("Chart"));
        editor.apply();
        settings.currentDialog.dismiss();
        settings.restartActivity();
    }
}
