package com.belsanix.astroguide;

import android.view.View;

class EditChartSaveListener implements View.OnClickListener {
    final EditChart chart;

    EditChartSaveListener(EditChart ec) {
        chart = ec;
    } // EditChartSaveListener

    @Override
    public void onClick(View v) {
        // The name is saved before any picker opens, so it persists even if the date dialog is
        // cancelled.
        chart.dbHelper.saveName(chart.nameInput.getText().toString());

        // pickerType 1 uses the chart's own picker. Any other value builds a DateTimePickerDialog that
        // reports to DateSelectListener.
        if(chart.pickerType == 1) {
            chart.showDatePicker();
        } else {
            DateTimePickerDialog ldpd = new DateTimePickerDialog(chart,
                chart.calendar, new DateSelectListener(this));
            ldpd.show();
        } // else
    } // onClick(View)
} // EditChartSaveListener
