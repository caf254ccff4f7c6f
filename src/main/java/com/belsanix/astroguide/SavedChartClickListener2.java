/*
 * Click handler that saves the selected chart's details to the database and then opens EditChart
 * for it.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class SavedChartClickListener2 implements View.OnClickListener{
final SavedCharts savedCharts;
final String st[];

SavedChartClickListener2(SavedCharts obj,String[] c){
	savedCharts=obj;
	st=c;
	}

@Override
public void onClick(View v) {
	String gender;
	// Reads chartDetails by fixed position, parsing positions 4 to 8 as integers and 9 to 11 as
	// doubles; non-numeric text there throws before the insert runs.
	savedCharts.dbHelper.insertChart(savedCharts.chartDetails[0], Integer.parseInt(savedCharts.chartDetails[6]), Integer.parseInt(savedCharts.chartDetails[5]), Integer.parseInt(savedCharts.chartDetails[4]), Integer.parseInt(savedCharts.chartDetails[7]), Integer.parseInt(savedCharts.chartDetails[8]), savedCharts.chartDetails[2], Double.parseDouble(savedCharts.chartDetails[9]), Double.parseDouble(savedCharts.chartDetails[10]), Double.parseDouble(savedCharts.chartDetails[11]), savedCharts.chartDetails[3]);
	// Any gender text other than Male maps to F.
	gender=savedCharts.chartDetails[3].equals("Male")?"M":"F";
	Intent intent=new Intent(savedCharts.getApplicationContext(),EditChart.class);
	// Builds a name of the form AG+a b+c+M.txt, turning each %20 in st[0] and st[1] into a space.
	intent.putExtra("name","AG+"+st[0].replace("%20"," ")+"+"+st[1].replace("%20"," ")+"+"+gender+".txt");
	intent.putExtra("from", "saved");
	savedCharts.startActivity(intent);
}
}
