package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

class DatePickerClickListener implements DialogInterface.OnClickListener {

    final String[] options;
    final Settings settings;

    DatePickerClickListener(Settings settings, String[] ss) {
        super();
        this.settings = settings;
        options = ss;
    }

    /**
     * Date picker setting: shows the chosen option and
     * saves the selected picker type as preferences
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TextView) (settings.getListItemView(12, settings.listView)).findViewById(R.id.txt1)).setText(options[which]);
        // which must be a valid index into options, or the lookup above throws before anything is
        // saved.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext()).edit();
        // The index goes to "pickertype" and its label to "datep", written in one edit.
        editor.putInt("pickertype", which);
        editor.putString("datep", options[which]);
        editor.apply();
        settings.currentDialog.dismiss();
        // apply updates the in-memory preferences at once, so the restarted activity already reads
        // the new values.
        settings.restartActivity();
    }
}
