/*
 * Handles a choice in the Settings font dialog. It shows the name in list row 10 and saves a font
 * file name plus display name to the chart database. It then dismisses the dialog and restarts
 * Settings.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class FontChoiceListener implements DialogInterface.OnClickListener {
    final Settings settings;
    final String[] fontNames;

    FontChoiceListener(Settings settings, String[] fontNames) {
        this.settings = settings;
        this.fontNames = fontNames;
    }

    @Override
    public void onClick(DialogInterface dlgInterface, int fontId) {
        // Row 10 of the settings list shows the chosen font name.
        TextView fontSelector = (TextView) settings.getListItemView(10, settings.listView).findViewById(R.id.txt1);
        fontSelector.setText(fontNames[fontId]);
        String fontFileName = "";
        if (fontId == 0) {
            settings.chartDatabase.saveFontSettings(fontFileName, fontNames[fontId]);
        } else {
            // The file name is the display name with its spaces removed and ".ttf" added, so "Font
            // One" becomes "FontOne.ttf". Index 0 stores fontFileName unchanged instead.
            settings.chartDatabase.saveFontSettings(fontNames[fontId].replaceAll(" ", "") + ".ttf", fontNames[fontId]);
        }
        settings.fontDialog.dismiss();
        settings.restartActivity();
    }
}
