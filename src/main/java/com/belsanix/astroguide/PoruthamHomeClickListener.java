/*
 * Starts MainActivity from the Porutham screen on click, building the Intent from the application
 * context and launching it through Porutham.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

// Delegate class implementing OnClickListener for Porutham
class PoruthamHomeClickListener implements View.OnClickListener {

    final Porutham porutham;

    PoruthamHomeClickListener(Porutham porutham) {
        super();
        this.porutham = porutham;
    }

    @Override
    public void onClick(View v) {
        {
            Intent home = new Intent(porutham.getApplicationContext(), MainActivity.class);
            porutham.startActivity(home);
        }

    }
}
