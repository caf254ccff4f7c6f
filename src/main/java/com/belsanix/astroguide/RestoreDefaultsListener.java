/*
 * Resets app settings once the user confirms the Settings dialog with its positive button. Chart
 * options go to the chart database, each stored value paired with its display label, while the
 * remaining choices are written to the default SharedPreferences. After saving, Settings finishes
 * and restarts with its own intent so the screen reloads showing the defaults. The confirmation
 * dialog is dismissed for every button.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

class RestoreDefaultsListener implements DialogInterface.OnClickListener {

    final Settings settings;

    RestoreDefaultsListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button skips all writes and only dismisses the dialog below.
        if (which == DialogInterface.BUTTON_POSITIVE) {

            settings.chartDatabase.updateAyanamsa(1, (CharSequence) "Chitrapaksha (Lahiri)");
            settings.chartDatabase.setNodeType(10, "Mean node");

            settings.chartDatabase.setKollamEra(1, (CharSequence) "North Kerala");
            settings.chartDatabase.setHouseSystem(2, (CharSequence) "Sripathi (Porphyry)");
            settings.chartDatabase.saveSunriseMode(768, "The center of Sun disk is truly on the eastern horizon");
            settings.chartDatabase.saveYearLength(365.2425, "Normal solar year(365.2425)");
            settings.chartDatabase.savePapasamyaMethod(0, "\u0d26\u0d2e\u0d4d\u0d2a\u0d24\u0d4d\u0d2f\u0d4b\u0d30\u0d48\u0d15\u0d4d\u0d2f\u0d15\u0d3e\u0d32\u0d47 \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d3e\u0d26\u0d3f \u0d28\u0d3f\u0d2f\u0d2e\u0d02");

            // Both font size values are set to the same string, 21.
            settings.chartDatabase.saveFontSize("21", "21");
            settings.chartDatabase.savePrasnaOption(0, "ലഗ്നസ്ഫുടം");
            settings.chartDatabase.saveFontSettings("Meera.ttf", "Meera");

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            // Most text preferences below have a companion boolean key ending in b, set right
            // after them.
            editor.putInt("dasa", 0);

            editor.putString("dasamode", "List View");
            editor.putInt("pickertype", 0);
            editor.putString("datep", "Scroll");
            editor.putString("saka", "Indian Govt. Saka");
            editor.putBoolean("sakab", true);
            editor.putString("rithu", "Nirayana");
            editor.putBoolean("rithub", false);
            editor.putString("ashta", "Chart");
            editor.putBoolean("ashtab", false);
            editor.putString("ashtarahukethu", "Don't Show");
            editor.putBoolean("ashtarahukethub", false);
            editor.putString("kala", "Parasari (Irregular)");
            editor.putBoolean("kalab", true);
            editor.putString("dasasandhi", "From Current Date");
            editor.putBoolean("dasasandhib", true);
            editor.putString("veedhichathram", "Method 1");
            editor.putBoolean("veedhichathramb", true);

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the restarted screen already reads the new values.
            editor.apply();
            Toast.makeText(settings.getApplicationContext(), "settings restored", Toast.LENGTH_LONG).show();
            settings.finish();
            // finish runs before startActivity, so Settings is relaunched with the same intent
            // instead of a second copy being stacked on top.
            settings.startActivity(settings.getIntent());
        }
        settings.confirmDialog.dismiss();
    }
}
