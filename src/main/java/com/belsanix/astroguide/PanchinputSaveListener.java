package com.belsanix.astroguide;

import android.view.View;

class PanchinputSaveListener implements View.OnClickListener
{
	final Panchinput panchinput;

	PanchinputSaveListener(Panchinput p)
	{
		panchinput = p;
	}

	@Override
	public void onClick(View view)
	{
		// pickerType 0 uses DateTimePickerDialog seeded with selectedDate. Any other value uses the
		// screen's own picker dialog.
		if (panchinput.pickerType == 0)
		{
			final DateTimePickerDialog datePickDialog = new DateTimePickerDialog(panchinput,
					panchinput.selectedDate, (new TdateDatePickedListener(this)));
			datePickDialog.show();
		} else
		{
			panchinput.showDatePicker();
		}
	}
}
