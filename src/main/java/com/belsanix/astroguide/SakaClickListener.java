/*
 * Handles a choice in a Settings list dialog. The option at index which is shown in list row 3 and
 * stored under "saka" with the flag "sakab". Then the dialog closes and Settings restarts its
 * activity.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

class SakaClickListener implements DialogInterface.OnClickListener {

    final String[] options;
    final Settings settings;

    SakaClickListener(Settings settings, String[] ss) {
        super();
        this.settings = settings;
        options = ss;
    }

    /**
     * Saka setting: shows the chosen option and
     * saves the selection as preferences
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        ((TextView) (settings.getListItemView(3, settings.listView)).findViewById(R.id.txt1)).setText(options[which]);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext()).edit();
        editor.putString("saka", options[which]);
        // "sakab" is true for every option except one whose text equals "Traditional Saka"
        // exactly, with case counted.
        editor.putBoolean("sakab", !options[which].equals("Traditional Saka"));
        editor.apply();
        settings.currentDialog.dismiss();
        settings.restartActivity();
    }
}
