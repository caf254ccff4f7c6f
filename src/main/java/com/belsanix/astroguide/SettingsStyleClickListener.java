/*
 * Applies a sunrise-mode choice: settings row 6 shows the chosen label, saveSunriseMode stores
 * that position's fixed code with the label, and the dialog closes before the activity restarts.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class SettingsStyleClickListener implements DialogInterface.OnClickListener {
    final Settings        settings;
    final String          items[];

    SettingsStyleClickListener(Settings s, String i[]) {
        settings = s;
        items = i;
    } // s, i

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TextView) settings.getListItemView(6, settings.listView).findViewById(R.id.txt1)).setText(items[which]);
        // Each of the four positions saves its fixed rise/set code.
        switch(which) {
            // A which outside 0–3 matches no case, so the row label changes but no mode is saved,
            // and the dialog still closes and the activity restarts.
            case 0:
                settings.chartDatabase.saveSunriseMode(768, items[which]);
                break;
            case 1:
                settings.chartDatabase.saveSunriseMode(8704, items[which]);
                break;
            case 2:
                settings.chartDatabase.saveSunriseMode(256, items[which]);
                break;
            case 3:
                settings.chartDatabase.saveSunriseMode(8192, items[which]);
                break;
        } // switch


        settings.sunriseDialog.dismiss();
        settings.restartActivity();
    } // onClick
} // SettingsStyleClickListener
