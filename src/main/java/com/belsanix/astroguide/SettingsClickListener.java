/*
 * Forwards a click on its view to Settings.showConfirmDialog and does nothing else.
 */
package com.belsanix.astroguide;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final Settings settings;

    SettingsClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.showConfirmDialog();

    }
}
