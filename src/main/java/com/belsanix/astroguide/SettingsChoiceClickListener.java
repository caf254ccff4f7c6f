/*
 * Applies a choice from the settings list dialog: row 7's value text becomes the chosen item,
 * savePapasamyaMethod stores the index with its label, and the dialog closes before the activity
 * restarts.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class SettingsChoiceClickListener implements DialogInterface.OnClickListener {
    final Settings        settings;
    final String          items[];

    SettingsChoiceClickListener(Settings s, String i[]) {
        settings = s;
        items = i;
    } // s, i

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TextView) settings.getListItemView(7, settings.listView).findViewById(R.id.txt1)).setText(items[which]);
        settings.chartDatabase.savePapasamyaMethod(which, items[which]);

        settings.papasamyaDialog.dismiss();
        settings.restartActivity();
    } // onClick
} // SettingsChoiceClickListener
