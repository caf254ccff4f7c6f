/*
 * On click, saves the male name when requireText returns false. It then opens DateTimePickerDialog
 * when pickerType is 0, and otherwise calls showDatePicker with code 1.
 */
package com.belsanix.astroguide;

import android.view.View;

class PoruthamButtonListener implements View.OnClickListener {
    final Poruthaminput screen;
    PoruthamButtonListener(Poruthaminput screen) { this.screen = screen; }

	@Override
	public void onClick(View v) {
		 if (!screen.requireText(screen.maleName))
         {
			 screen.database.saveMaleName(screen.maleName.getText().toString());
         }
		 if (screen.pickerType==0)
	     {
			 new DateTimePickerDialog(screen, screen.maleDateTime, new DateTimeSetListener(this)).show();
		 }
		 else
			 screen.showDatePicker(screen.maleDateTime,1);



	}

	}
