/*
 * Handles a choice in a Settings list dialog. The option at index which is shown in list row 15
 * and stored under "ashtarahukethu" with the flag "ashtarahukethub". Then the dialog closes and
 * Settings restarts its activity.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

class RahuKetuChoiceListener implements android.content.DialogInterface.OnClickListener {

    final Settings settings;
    final String[] options;

    RahuKetuChoiceListener(Settings settings, String[] ss) {
        super();
        this.settings = settings;
        options = ss;
    }

    /**
     * Rahu ketu setting: shows the chosen option and
     * saves the selection as preferences
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        ((TextView) (settings.getListItemView(15, settings.listView)).findViewById(R.id.txt1)).setText(options[which]);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext()).edit();
        editor.putString("ashtarahukethu", options[which]);
        // The flag is true for every option except one whose text equals "Don't Show" exactly,
        // with case counted.
        editor.putBoolean("ashtarahukethub", !options[which].equals("Don't Show"));
        editor.apply();
        settings.currentDialog.dismiss();
        settings.restartActivity();
    }
}
