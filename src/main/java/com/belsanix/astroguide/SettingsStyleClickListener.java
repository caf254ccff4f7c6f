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
        ((TextView) settings.getListItemView(5, settings.listView).findViewById(R.id.txt1)).setText(items[which]);
        // Positions 0, 1, 3 and 4 save fixed codes. Position 2 or any other only changes the label
        // text, yet the dialog still closes and the activity restarts.
        switch(which) {
            case 0:
                settings.chartDatabase.saveSunriseMode(768, items[which]);
                break;
            case 1:
                settings.chartDatabase.saveSunriseMode(8704, items[which]);
                break;
            case 3:
                settings.chartDatabase.saveSunriseMode(256, items[which]);
                break;
            case 4:
                settings.chartDatabase.saveSunriseMode(8192, items[which]);
                break;
        } // switch


        settings.sunriseDialog.dismiss();
        settings.restartActivity();
    } // onClick
} // SettingsStyleClickListener
