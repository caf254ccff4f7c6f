/*
 * Handles the font-size dialog's OK button: a valid size is saved, shown in settings row 9 and
 * followed by an activity restart; otherwise a toast appears and the dialog opens again.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class FontSizeClickListener implements DialogInterface.OnClickListener {
    final Settings    settings;
    final EditText    input;

    FontSizeClickListener(Settings s, EditText i) {
        this.settings = s;
        input = i;
    } // FontSizeClickListener

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String value = input.getText().toString();

        View rowView = settings.getListItemView(9, settings.listView);
        int size;
        try {
            size = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Empty or non-numeric input is treated as out of range
            size = 0;
        }
        // Both bounds are exclusive, so 9 to 71 pass while "8", "72", blank input or " 12"
        // (parseInt rejects the space) go to the else branch.
        if(size>8 && size<72) {
            // The raw text is passed for both arguments.
            settings.chartDatabase.saveFontSize(value,value);
            ((TextView)rowView.findViewById(R.id.txt1)).setText(value);
            settings.fontSizeDialog.dismiss();
            settings.restartActivity();
        } else {
            Toast.makeText(settings.getApplicationContext(), "Font size should be between 8 and 72 ", Toast.LENGTH_LONG).show();
            settings.showFontSizeDialog();
        } // else
    } // onClick
} // FontSizeClickListener
