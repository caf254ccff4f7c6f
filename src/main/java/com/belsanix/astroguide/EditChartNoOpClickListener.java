/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.belsanix.astroguide;

import android.view.View;

class EditChartNoOpClickListener implements View.OnClickListener {
    final EditChart chart;

    EditChartNoOpClickListener(EditChart chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View view) {
    }
}
