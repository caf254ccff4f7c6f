/*
 * Handles a pick in a single-choice dialog of Settings: shows the chosen option in list row 17,
 * stores it as "dasasandhi" plus a "dasasandhib" flag that is false only for "From Birth Date",
 * then closes the dialog and restarts the activity.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

class DasaSandhiClickListener implements android.content.DialogInterface.OnClickListener {
    final Settings settings;
    final String[] options;

    DasaSandhiClickListener(Settings settings, String[] options) {
        this.settings = settings;
        this.options = options;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) this.settings.getListItemView(17, this.settings.listView).findViewById(R.id.txt1)).setText(this.options[i]);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.settings.getApplicationContext()).edit();
        edit.putString("dasasandhi", this.options[i]);
        edit.putBoolean("dasasandhib", !this.options[i].equals("From Birth Date"));
        // apply() updates the in-memory preferences at once, so the restarted activity sees the
        // new choice.
        edit.apply();
        this.settings.currentDialog.dismiss();
        this.settings.restartActivity();
    }
}
