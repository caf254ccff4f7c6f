/*
 * On click, leaves Poruthaminput for the Dateconverter screen with "Femaleplace" passed under the
 * "MLActivity" extra; nothing typed on the input screen is saved here.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PoruthamNextClickListener implements View.OnClickListener {
    final Poruthaminput poruthaminput;

    PoruthamNextClickListener(Poruthaminput poruthaminput2) {
        this.poruthaminput = poruthaminput2;
    }

    @Override
    public void onClick(View v) {
        Intent navigateIntent = new Intent(this.poruthaminput.getApplicationContext(), Dateconverter.class);
        navigateIntent.putExtra("MLActivity", "Femaleplace");
        this.poruthaminput.startActivity(navigateIntent);
    }
}
