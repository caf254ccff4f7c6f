/*
 * Stores the dialog's text as the horoscope's notes, saves the chart under the name fixed when
 * this listener was built, and closes the dialog.
 */
package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class NameSaveClickListener implements View.OnClickListener {
    final EditNotesClickListener owner;
    final EditText nameField;
    final String name;
    final Dialog dialog;

    NameSaveClickListener(EditNotesClickListener owner, EditText nameField, String name, Dialog dialog) {
        this.owner = owner;
        this.nameField = nameField;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // notes must be set before saveChart runs, so that the saved chart includes the new text.
        owner.horoscope.notes = nameField.getText().toString();
        owner.horoscope.saveChart(name, owner.horoscope.getApplicationContext());
        dialog.dismiss();
    }
}
