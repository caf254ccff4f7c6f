/*
 * Click listener that starts MainActivity from the given Activate activity, using the application
 * context for the intent.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenMainListener implements View.OnClickListener {
    final Activate activity;

    OpenMainListener(Activate activate) {
        this.activity = activate;
    }

    @Override
    public void onClick(View view) {
        Intent nextActivity = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(nextActivity);
    }
}
