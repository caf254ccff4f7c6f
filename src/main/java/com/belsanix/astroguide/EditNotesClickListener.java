package com.belsanix.astroguide;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Opens the notes of the chart file named by the "name" extra in an editor dialog. Save writes them
 * back as the file's remarks line; a chart not saved yet has no file to hold them.
 */
class EditNotesClickListener implements View.OnClickListener {
    final Horoscope horoscope;
    EditNotesClickListener(Horoscope horoscope) {
        this.horoscope = horoscope;
    }
    @Override
    public void onClick(View view) {
        String name = horoscope.getIntent().getStringExtra("name");
        if (name == null || !horoscope.chartExists(name)) {
            Toast.makeText(horoscope.getApplicationContext(), "Please save the chart first", Toast.LENGTH_SHORT).show();
            return;
        }
        horoscope.loadChart(name);
        Dialog dialog = new Dialog(horoscope);
        dialog.setTitle("Notes");
        LinearLayout layout = new LinearLayout(horoscope);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText notesField = new EditText(horoscope);
        // Line 13 holds the remarks with line breaks stored as "|n".
        if (horoscope.chartLines.length > 12) {
            notesField.setText(horoscope.chartLines[12].replace("|n", "\n"));
        }
        Button saveButton = new Button(horoscope);
        saveButton.setText("Save");
        saveButton.setOnClickListener(new NameSaveClickListener(this, notesField, name, dialog));
        Button cancelButton = new Button(horoscope);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
        layout.addView(notesField);
        layout.addView(saveButton);
        layout.addView(cancelButton);
        dialog.setContentView(layout);
        dialog.show();
    }
}
