/*
 * Handles the home button in Nakresult by starting MainActivity with an intent built on the
 * application context; Nakresult itself is not finished here.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class NakresultHomeListener implements View.OnClickListener {

    final Nakresult nakresult;

    NakresultHomeListener(Nakresult nakresult) {
        this.nakresult = nakresult;
    }

    @Override
    public void onClick(View v) {
        // go back to mainactivity
        final Intent intent = new Intent(nakresult.getApplicationContext(), MainActivity.class);
        nakresult.startActivity(intent);

    }
}
