/*
 * Opens MainActivity from the Gdate screen when the bound view is clicked, using the application
 * context to build the Intent and Gdate to start it.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

// Delegate class implementing OnClickListener for Gdate
class GdateHomeClickListener implements View.OnClickListener {

    final Gdate gdate;

    GdateHomeClickListener(Gdate gdate) {
        super();
        this.gdate = gdate;
    }

    @Override
    public void onClick(View v) {
        {
            Intent home = new Intent(gdate.getApplicationContext(), MainActivity.class);
            gdate.startActivity(home);
        }

    }
}
