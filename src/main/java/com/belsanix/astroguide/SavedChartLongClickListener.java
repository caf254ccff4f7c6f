package com.belsanix.astroguide;

import android.view.View;

/**
 * Returning true consumes every long click on the chart list.
 */
class SavedChartLongClickListener implements View.OnLongClickListener {
    final SavedCharts savedCharts;

    SavedChartLongClickListener(SavedCharts savedCharts) {
        this.savedCharts = savedCharts;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
