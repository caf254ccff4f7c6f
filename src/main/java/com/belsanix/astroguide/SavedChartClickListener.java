/*
 * Copies the chart fields held by a SavedCharts activity into the database, then opens the
 * Horoinput screen. Entries 4 to 8 are parsed as integers and entries 9 to 11 as doubles. A
 * malformed entry throws NumberFormatException before the insert and navigation happen.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class SavedChartClickListener implements View.OnClickListener {
    final SavedCharts activity;
    SavedChartClickListener(SavedCharts activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dbHelper.insertChart(activity.chartDetails[0], Integer.parseInt(activity.chartDetails[6]), Integer.parseInt(activity.chartDetails[5]), Integer.parseInt(activity.chartDetails[4]), Integer.parseInt(activity.chartDetails[7]), Integer.parseInt(activity.chartDetails[8]), activity.chartDetails[2], Double.parseDouble(activity.chartDetails[9]), Double.parseDouble(activity.chartDetails[10]), Double.parseDouble(activity.chartDetails[11]), activity.chartDetails[3]);
        Intent intent = new Intent(activity.getApplicationContext(), Horoinput.class);
        activity.startActivity(intent);
    }
}
