package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.view.View;

class TdateSaveClick implements View.OnClickListener{
    final Tdate activity;
    final SharedPreferences.Editor editor;
    TdateSaveClick(Tdate tdate,SharedPreferences.Editor editor2){
        this.activity=tdate;
        this.editor=editor2;
    }
    @Override
    public void onClick(View view) {
        // Type 0 uses the wheel dialog, starting from frmdate.
        if(activity.pickerType == 0){
            final WheelDatePickerDialog drd = new WheelDatePickerDialog(activity, activity.frmdate, new TransitDateDialogListener(this));
            drd.show();
        }else {
            // Cleared before showDateDialog runs, so this path never opens the picker with
            // tempval set.
            activity.tempval = false;
            activity.showDateDialog();
        }
    }
}
