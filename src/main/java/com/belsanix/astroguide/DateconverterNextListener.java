/*
 * Handles the Next button of the date converter. With no converted date it returns to the input
 * screen named by the "MLActivity" extra and finishes the converter; otherwise it hands off to
 * openNextActivity.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

import java.text.ParseException;

class DateconverterNextListener implements View.OnClickListener {
	final Dateconverter dateconverter;
	DateconverterNextListener(Dateconverter dateconverter){
		this.dateconverter=dateconverter;
	
	}
	
	@Override
	public void onClick(View v) {
		if (dateconverter.dateString == "" || dateconverter.dateString == "No English Date Found")
		 {

			String text = dateconverter.getIntent().getExtras().getString("MLActivity");
	
			Intent in = null;
			// prasnam, Horoscope and Panch each get their own input screen, while Femaleplace and
			// Maleplace both go to Poruthaminput.
			if(text.equals("prasnam"))
		 	{
		 		in = new Intent(dateconverter.getApplicationContext(),Prasinput.class);
			 	
		 	}else if(text.equals("Horoscope"))
			 	{
			 		in = new Intent(dateconverter.getApplicationContext(),Horoinput.class);
				
				}else 
			{	if(text.equals("Femaleplace"))
				{
					in = new Intent(dateconverter.getApplicationContext(),Poruthaminput.class);
					
				}else if ((text.equals("Maleplace"))) 
				{
					in = new Intent(dateconverter.getApplicationContext(),
							Poruthaminput.class);

				} else if (text.equals("Panch")) {
					in = new Intent(dateconverter.getApplicationContext(),
							Panchinput.class);

				}

			}
		 				
			dateconverter.startActivity(in);
			// finish() drops the converter from the back stack, so Back from the input screen
			// skips it.
			dateconverter.finish();} else {
			try {

				dateconverter.openNextActivity();
							
			} catch (ParseException e) {
			}

		}
		
	
		
	}

}
