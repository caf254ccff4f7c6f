/*
 * Starts MainActivity from the Settings screen on click, with the Intent built from the
 * application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class SettingsHomeClickListener implements View.OnClickListener {

    final Settings settings;

    SettingsHomeClickListener(Settings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        Intent home = new Intent(settings.getApplicationContext(), MainActivity.class);
        settings.startActivity(home);

    }

}
