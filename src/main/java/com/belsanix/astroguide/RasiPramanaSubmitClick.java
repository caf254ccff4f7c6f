/*
 * Submit handler that stores the month spinner position under Monthh and the typed year under
 * yearrr in default SharedPreferences, then opens Placeselect with the extra activity set to
 * RasiPramanam.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class RasiPramanaSubmitClick implements  View.OnClickListener{
    final RasiPramana activity;
    RasiPramanaSubmitClick(RasiPramana rasiPramana){
        this.activity=rasiPramana;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), Placeselect.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Monthh", activity.dd.getSelectedItemPosition());
        editor.putString("yearrr", activity.yy.getText().toString());
        // apply updates the in-memory preferences at once and writes to disk later, so Placeselect
        // already sees the values.
        editor.apply();
        intent.putExtra("activity", "RasiPramanam");
        activity.startActivity(intent);
    }
}
