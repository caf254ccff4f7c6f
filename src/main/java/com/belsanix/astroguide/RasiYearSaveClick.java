/*
 * Stores the typed year under yearrr in default SharedPreferences, the same key the submit click
 * writes, without leaving the screen; apply writes to disk in the background.
 */
package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class RasiYearSaveClick implements View.OnClickListener{
    final RasiPramana activity;
    RasiYearSaveClick(RasiPramana rasiPramana){
        this.activity=rasiPramana;
    }
    @Override
    public void onClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("yearrr", activity.yy.getText().toString());
        editor.apply();
    }
}
