/*
 * Closes the font size dialog held by Settings, whichever button or dialog triggered the click.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnClickListener{
    final Settings settings;

    SettingsDismissListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.fontSizeDialog.dismiss();
    }
}
