/*
 * Applies a choice from the prasna option dialog: shows it in the settings list, saves it, closes
 * the dialog and restarts the activity.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

class SettingsChoiceClickListener2 implements DialogInterface.OnClickListener{
    final Settings settings;
    final String[] choices;

    SettingsChoiceClickListener2(Settings settings, String[] choices) {
        this.settings = settings;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 8 of the settings list holds the prasna option; its txt1 view shows the current
        // value.
        View menuView = settings.getListItemView(8, settings.listView);
        TextView valueText = (TextView) menuView.findViewById(R.id.txt1);
        // which indexes choices directly, so this array must match the items the dialog was built
        // with.
        valueText.setText(choices[which]);
        settings.chartDatabase.savePrasnaOption(which, choices[which]);
        settings.prasnaDialog.dismiss();
        settings.restartActivity();
    }
}
