/*
 * Handles a choice in the ayanamsa dialog. It shows the chosen label in the first row of the
 * settings list and stores a numeric code with that label through updateAyanamsa. It then closes
 * the dialog and restarts the Settings activity.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.widget.TextView;

class SettingsChoiceListener implements DialogInterface.OnClickListener {
    final Settings settings;
    final CharSequence[] sequences;

    SettingsChoiceListener(Settings settings, CharSequence[] sequences) {
        this.settings = settings;
        this.sequences = sequences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Row 0 of the settings list is the row whose txt1 text shows the current choice.
        TextView textView = settings.getListItemView(0, settings.listView).findViewById(R.id.txt1);
        textView.setText(this.sequences[which]);
        AstroDatabase astroDatabase;
        // Positions map to stored codes as 0→1, 1→255, 2→5, 3→17, 4→3 and 5→0. For example,
        // choosing position 3 stores 17 with sequences[3]. Positions above 5 store nothing, but
        // the dialog still closes and the activity still restarts.
        if (which != 0) {
            if (which != 1) {
                if (which != 2) {
                    if (which != 3) {
                        if (which != 4) {
                            if (which == 5) {
                                this.settings.chartDatabase.updateAyanamsa(0, this.sequences[which]);
                            }
                        } else {
                            astroDatabase = this.settings.chartDatabase;
                            astroDatabase.updateAyanamsa(3, this.sequences[which]);
                        }
                    } else {
                        astroDatabase = this.settings.chartDatabase;
                        astroDatabase.updateAyanamsa(17, this.sequences[which]);
                    }
                } else {
                    astroDatabase = this.settings.chartDatabase;
                    astroDatabase.updateAyanamsa(5, this.sequences[which]);
                }
            } else {
                astroDatabase = this.settings.chartDatabase;
                astroDatabase.updateAyanamsa(255, this.sequences[which]);
            }
        } else {
            astroDatabase = this.settings.chartDatabase;
            astroDatabase.updateAyanamsa(1, this.sequences[which]);
        }
        // The dialog is dismissed before the restart.
        this.settings.ayanamsaDialog.dismiss();
        this.settings.restartActivity();
    }
}
