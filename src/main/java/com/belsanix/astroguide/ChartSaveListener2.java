/*
 * Handles a click on an EditChart screen. Once the chart passes its readiness, name and input
 * checks, it saves the chart under the text of the name and date fields joined by "+". It then
 * opens the activity chosen by the launching intent's "from" extra.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ChartSaveListener2 implements View.OnClickListener {
    final EditChart chart;

    ChartSaveListener2(EditChart chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View view) {
        // The save goes ahead only when requireText returns false for the name field, so a true
        // result stops it.
        if (chart.isReady() && !EditChart.requireText(chart, chart.nameInput) && chart.validateInputs()) {
            String entryName = chart.nameInput.getText().toString() + "+" + chart.dateInput.getText().toString();
            chart.saveChart(entryName, chart.getApplicationContext());
            Bundle extras = chart.getIntent().getExtras();
            // The launching intent must carry a "from" string, or the equals calls below throw.
            // Any value other than "horo" or "porutham" leads to SavedCharts.
            String source = extras.getString("from");
            Intent nextIntent;
            if (source.equals("horo")) {
                nextIntent = new Intent(chart.getApplicationContext(), Horoinput.class);
            } else if (source.equals("porutham")) {
                nextIntent = new Intent(chart.getApplicationContext(), Poruthaminput.class);
            } else {
                nextIntent = new Intent(chart.getApplicationContext(), SavedCharts.class);
            }
            chart.startActivity(nextIntent);
        }
    }
}
