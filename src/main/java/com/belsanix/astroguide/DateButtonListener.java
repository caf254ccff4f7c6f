package com.belsanix.astroguide;

import android.view.View;

/**
 * Saves the female name if one is entered, then opens a picker. pickerType 0 uses
 * DateTimePickerDialog, and any other value calls showDatePicker with 2.
 */
class DateButtonListener implements android.view.View.OnClickListener {
    final Poruthaminput activity;

    DateButtonListener(Poruthaminput poruthaminput) {
        activity = poruthaminput;
    }

    @Override
    public void onClick(View view) {
        if (!activity.requireText(activity.femaleName)) {
            activity.database.saveFemaleName(activity.femaleName.getText().toString());
        }
        if (activity.pickerType == 0) {
            new DateTimePickerDialog(activity, activity.femaleDateTime, new DateTimeSelectionListener(this)).show();
        } else {
            activity.showDatePicker(activity.femaleDateTime, 2);
        }
    }
}
