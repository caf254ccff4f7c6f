/*
 * Handles a pick in the Settings dasa-mode dialog. It writes the chosen name into settings list
 * row 11 and stores both the index ("dasa") and the name ("dasamode") in default shared
 * preferences. It then dismisses the current dialog and restarts the activity.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

class DasaChoiceListener implements DialogInterface.OnClickListener {
    final Settings settings;
    final String[] dasaNames;

    DasaChoiceListener(Settings settings, String[] dasaNames) {
        this.settings = settings;
        this.dasaNames = dasaNames;
    }

    @Override
    public void onClick(DialogInterface dlgInterface, int modeId) {
        // Row 11 of the settings list shows the chosen dasa mode.
        View dasaRow = settings.getListItemView(11, settings.listView);
        TextView modeSelector = (TextView) dasaRow.findViewById(R.id.txt1);
        // modeId indexes dasaNames directly, so the dialog's items must be in the same order as
        // this array.
        modeSelector.setText(dasaNames[modeId]);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("dasa", modeId);
        editor.putString("dasamode", dasaNames[modeId]);
        editor.apply();
        settings.currentDialog.dismiss();
        settings.restartActivity();
    }
}
