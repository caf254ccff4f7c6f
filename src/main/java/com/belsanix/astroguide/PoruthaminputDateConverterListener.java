/*
 * Opens the Dateconverter screen when clicked, passing the extra MLActivity set to Maleplace and
 * starting it from the Poruthaminput activity's application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class PoruthaminputDateConverterListener implements View.OnClickListener {
    final Poruthaminput activity;
    PoruthaminputDateConverterListener(Poruthaminput poruthaminput) {activity=poruthaminput;}




    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), Dateconverter.class);
        intent.putExtra("MLActivity", "Maleplace");
        activity.startActivity(intent);
    }
}
