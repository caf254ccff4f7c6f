/*
 * Applies a year-length choice: settings row 5 shows the item, the number inside its parentheses
 * is saved with the label, then the dialog closes and the activity restarts.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class SettingsValueClickListener implements DialogInterface.OnClickListener {
    final Settings        settings;
    final String          items[];

    SettingsValueClickListener(Settings s, String i[]) {
        settings = s;
        items = i;
    } // s, i

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TextView) settings.getListItemView(5, settings.listView).findViewById(R.id.txt1)).setText(items[which]);
        // Takes the text between the first "(" and the next ")": "X (12.5)" saves 12.5, and an
        // item without "(" throws.
        settings.chartDatabase.saveYearLength(Double.parseDouble(items[which].split("\\(")[1].split("\\)")[0]), items[which]);

        settings.yearLengthDialog.dismiss();
        settings.restartActivity();
    } // onClick
} // SettingsValueClickListener
