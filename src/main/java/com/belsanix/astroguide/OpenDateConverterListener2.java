/*
 * Click listener that opens the Dateconverter screen from a Prasinput activity, adding an
 * "MLActivity" extra whose value is "prasnam" to the intent.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenDateConverterListener2 implements View.OnClickListener {
    final Prasinput activity;
    OpenDateConverterListener2(Prasinput activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), Dateconverter.class);
        intent.putExtra("MLActivity", "prasnam");
        activity.startActivity(intent);
    }
}
