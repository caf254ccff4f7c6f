package com.belsanix.astroguide;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ChartSpinnerListener implements AdapterView.OnItemSelectedListener {
	 final ParashariFragment chartActivity;
	ChartSpinnerListener(ParashariFragment par){
		chartActivity=par;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		int newdasha = chartActivity.optionSpinner.getSelectedItemPosition();
		
		// Spinner positions are 0-based; computeDivisionalChart and getDashaName take a 1-based number.
		newdasha=newdasha+1;
		
		chartActivity.computeDivisionalChart(newdasha);


		 chartActivity.dashaTable = chartActivity.buildChartHtml(chartActivity.getDashaName(newdasha));
		 chartActivity.planetTable="<table width='100%'>"+"<tr>"+"<td><b>\u0d35\u0d7c\u0d17\u0d4d\u0d17\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</b></td><td><b>രാ. ഭാ. ക.</b></td><td><b>ന.</b></td></tr>"; /*award planet longitude values to sign fraction,nakshatra, name and number*/
		// Reads 11 entries, so planetLongitudes and rashiNames must each hold at least 11 items.
		for (int i = 0; i<11; i++) {
			chartActivity.planetLongitude = 0;
			chartActivity.degreeInSign = 0;
			chartActivity.planetNumber = 0;
			chartActivity.signNumber = 0;
			chartActivity.signFraction = 0;

			chartActivity.planetLongitude = chartActivity.planetLongitudes[i];
			chartActivity.signFraction = chartActivity.planetLongitude/30 ;
			// Example: a longitude of 95.3 gives 3.18, so the sign is 4. The remainder 0.18 × 30
			// is 5.3, which rounds up to 6 degrees. A longitude of exactly 90 gives sign 4 at 0
			// degrees.
			chartActivity.signNumber  = (int)chartActivity.signFraction+1; /*whole number of sign fraction is sign number*/ /*take planet longitude value and divide it by 30 and add 1 to assign sign number of planet*/
			chartActivity.signFraction = chartActivity.signFraction - (int)chartActivity.signFraction; /*sign fraction removing the whole number*/
			chartActivity.signFraction = chartActivity.signFraction * 30; /*for getting degree within the sign ie, for getting degree in sign SIGN FRACTION*30 value and round the value upwards for making one peace value*/  
			chartActivity.signFraction = Math.ceil(chartActivity.signFraction);
			chartActivity.degreeInSign = (int)chartActivity.signFraction;
				
						
			chartActivity.planetNumber = i+1;
			chartActivity.planetTable =chartActivity.planetTable +"<tr>"+ "<td>"  +chartActivity.rashiNames[i]+"</td><td>"+PlanetFragment.formatDegrees(chartActivity.planetLongitudes[i])+"</td><td>"+ParashariFragment.formatNakshatra(chartActivity.planetLongitudes[i])+"</td></tr>";
			

		}
		chartActivity.planetTable =chartActivity.planetTable +"<tr><td colspan='3'></br>\u0D28. = \u0D28\u0D15\u0D4D\u0D37\u0D24\u0D4D\u0D30\u0D02 " + "(\u0D28\u0D15\u0D4D\u0D37\u0D24\u0D4D\u0D30\u0D3E\u0D27\u0D3F\u0D2A\u0D7B - " 
				+ "\u0D09\u0D2A\u0D3E\u0D27\u0D3F\u0D2A\u0D7B)</td></tr>";
		chartActivity.planetTable = chartActivity.planetTable +"</table>";
		chartActivity.planetTable = chartActivity.planetTable +chartActivity.buildLegendHtml();
		// Set only once the HTML for every table has been rebuilt.
		chartActivity.enabled = true;
		

		chartActivity.webView.loadDataWithBaseURL(null, chartActivity.styleHtml+" "+chartActivity.dashaTable+""+chartActivity.parashariTable+""+chartActivity.planetTable , "text/html", "UTF-8", null);

		
		// label holds the same HTML that was just loaded into the WebView.
		chartActivity.label = chartActivity.styleHtml+" "+chartActivity.dashaTable+""+chartActivity.parashariTable+""+chartActivity.planetTable;
				
				
		Log.d("sh>>>>>>>>>>>",chartActivity.getDashaName(newdasha)+" "+chartActivity.dashaTable+""+chartActivity.parashariTable+""+chartActivity.planetTable);


	}
	

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
