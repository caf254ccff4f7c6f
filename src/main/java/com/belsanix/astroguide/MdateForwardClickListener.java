/*
 * Starts picking the to date: with pickerType 0 it shows a wheel dialog on toCalendar reporting to
 * MdateForwardDateListener, otherwise it sets showingToDate and calls showDatePicker.
 */
package com.belsanix.astroguide;

import android.view.View;

class MdateForwardClickListener implements View.OnClickListener{
    final Mdate owner;

    MdateForwardClickListener(Mdate owner) { this.owner = owner; }

    @Override
    public void onClick(View v){
        if (owner.pickerType == 0){
            WheelDatePickerDialog dlg = new WheelDatePickerDialog(owner,
                    owner.toCalendar, new MdateForwardDateListener(this));
            dlg.show();
        }
        else{
            owner.showingToDate = true;
            owner.showDatePicker();
        }
    }
}
