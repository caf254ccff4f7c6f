/*
 * Opens the Dateconverter screen when clicked, passing the extra MLActivity set to Horoscope and
 * starting it from the Horoinput activity's application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class HoroinputDateConverterListener implements View.OnClickListener {
    final Horoinput activity;
    HoroinputDateConverterListener(Horoinput horoinput) {activity=horoinput;}




    @Override
    public void onClick(View v) {
        Intent intent1 = new Intent(activity.getApplicationContext() , Dateconverter.class);
        intent1.putExtra("MLActivity", "Horoscope");
        activity.startActivity(intent1);
    }
}
