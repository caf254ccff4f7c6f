/*
 * Opens the SavedCharts activity from Horoinput when the attached view is clicked, building the
 * intent with the application context.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class SavedChartsOpener implements android.view.View.OnClickListener {
    final Horoinput host;

    SavedChartsOpener(Horoinput horoinput) {
        host = horoinput;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.getApplicationContext(), SavedCharts.class);
        host.startActivity(intent);
    }
}
