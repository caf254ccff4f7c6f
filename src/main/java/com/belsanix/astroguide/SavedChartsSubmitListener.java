/*
 * Stores the selected saved chart as a porutham person, then opens Poruthaminput. The chartDetails
 * fields go to savePoruthamPerson in a fixed order: 0, then 6, 5 and 4 parsed as ints, 7 and 8 as
 * ints, 2 as a string, and 9 to 11 as doubles. The last argument is 1 when field 3 equals "Female"
 * and 2 for any other value.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class SavedChartsSubmitListener implements View.OnClickListener {
	final SavedCharts savedCharts;
	SavedChartsSubmitListener(SavedCharts savedCharts2){
		this.savedCharts=savedCharts2;
	}

	@Override
	public void onClick(View v) {
		
 			if(savedCharts.chartDetails[3].equals("Female"))	
						{
							// Integer.parseInt and Double.parseDouble throw NumberFormatException
							// on non-numeric fields, so nothing is saved and no screen opens.
							savedCharts.dbHelper.savePoruthamPerson(savedCharts.chartDetails[0], Integer.parseInt(savedCharts.chartDetails[6]), 
										Integer.parseInt(savedCharts.chartDetails[5]), Integer.parseInt(savedCharts.chartDetails[4]), 
										Integer.parseInt(savedCharts.chartDetails[7]), Integer.parseInt(savedCharts.chartDetails[8]), savedCharts.chartDetails[2], 
										Double.parseDouble(savedCharts.chartDetails[9]),Double.parseDouble(savedCharts.chartDetails[10]),
										Double.parseDouble(savedCharts.chartDetails[11]),1);
												
						
						}
						else
						{
							savedCharts.dbHelper.savePoruthamPerson(savedCharts.chartDetails[0], Integer.parseInt(savedCharts.chartDetails[6]), 
								Integer.parseInt(savedCharts.chartDetails[5]), Integer.parseInt(savedCharts.chartDetails[4]), 
								Integer.parseInt(savedCharts.chartDetails[7]), Integer.parseInt(savedCharts.chartDetails[8]), savedCharts.chartDetails[2], 
								Double.parseDouble(savedCharts.chartDetails[9]), Double.parseDouble(savedCharts.chartDetails[10]),
								Double.parseDouble(savedCharts.chartDetails[11]),2);
								
 						}
			
			Intent intent = new Intent(savedCharts.getApplicationContext(), Poruthaminput.class);
			savedCharts.startActivity(intent);
			
		}

	}
