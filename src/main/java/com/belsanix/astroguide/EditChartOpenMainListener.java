/*
 * Opens MainActivity when clicked, using the EditChart activity passed in both for the application
 * context and to start it.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class EditChartOpenMainListener implements View.OnClickListener {
    final EditChart chart;

    EditChartOpenMainListener(EditChart chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View view) {
        Intent startIntent = new Intent(chart.getApplicationContext(), MainActivity.class);
        chart.startActivity(startIntent);
    }
}
