/*
 * On each spinner selection, stores the gender spinner's current item through the EditChart's
 * dbHelper. The position argument is ignored, and clearing the selection does nothing.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

class ChartSpinnerListener2 implements AdapterView.OnItemSelectedListener {
    final EditChart chart;

    ChartSpinnerListener2(EditChart chart) {
        this.chart = chart;
    }

    @Override
    public void onItemSelected(AdapterView<?> view, View spinnerView, int position, long id) {
        chart.dbHelper.saveGender(chart.genderSpinner.getSelectedItem().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> view) {
    }
}
