/*
 * Click handler on the Tdate screen that starts MainActivity with an intent built from the
 * application context; it does not finish Tdate.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class TdateHomeListener implements View.OnClickListener {
    final Tdate dateActivity;

    TdateHomeListener(Tdate tdate) {
        this.dateActivity = tdate;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.dateActivity.getApplicationContext(), MainActivity.class);
        this.dateActivity.startActivity(intent);
    }
}
