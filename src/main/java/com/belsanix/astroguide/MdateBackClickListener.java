/*
 * Starts picking the from date: with pickerType 0 it shows a wheel dialog on fromCalendar
 * reporting to DateDialogListener, otherwise it clears showingToDate and lets showDatePicker
 * handle it.
 */
package com.belsanix.astroguide;

import android.view.View;

class MdateBackClickListener implements View.OnClickListener{
    final Mdate owner;

    MdateBackClickListener(Mdate owner) { this.owner = owner; }

    @Override
    public void onClick(View v){
        if (owner.pickerType == 0){
            WheelDatePickerDialog dlg = new WheelDatePickerDialog(owner,
                    owner.fromCalendar, new DateDialogListener(this));
            dlg.show();
        }
        else{
            owner.showingToDate = false;
            owner.showDatePicker();
        }
    }
}
