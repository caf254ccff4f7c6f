/*
 * Shows five database text results, fetched by the weekday, nakshatra, thithi, karanam and yogam
 * lookups, as one HTML page in a WebView. onCreate opens AstroDatabase, reads the birth record and
 * settings, builds a PlanetaryPositionCalculator and reads the sun and moon longitudes.
 * onCreateView turns these into row indexes and gender-chosen columns, then joins the text into
 * body. needsBuild limits building to one pass per instance, and the result is also copied to the
 * static sharedHtml.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Calendar;

public class ChartFragment3 extends androidx.fragment.app.Fragment {

	int day, month, year, genderIndex,chartIndex,fontSize;
	Calendar calendar = Calendar.getInstance();
	double  localTime,hours,minutes,longitude,latitude,timezone, sunLongitude,moonLongitude;
	String body="",styleHtml, fontFile;
	WebView webView;
	AstroDatabase db;
	PlanetaryPositionCalculator calculator;
	double values[] = new double[6];
	StringBuffer buffer = new StringBuffer();
	static String sharedHtml;
	Boolean needsBuild = true;

	/**
	 * Reads "H:M" as decimal hours, so "6:30" gives 6.5; a string without a colon throws at the
	 * second index.
	 */
	public static double parseTime(String time) {

		String values[] = time.split(":");
		return Double.parseDouble(values[0])+(Double.parseDouble(values[1])/60);
	}
	private void loadBasicInfo() {

		Cursor cursor = db.getSettings();

		chartIndex = cursor.getInt(11);
		fontSize = cursor.getInt(15);
		fontFile = cursor.getString(19);	
		cursor.close();

	}

	private void openDatabase() {

		db = new AstroDatabase(getActivity());

		try {
			db.openDatabase();
		} catch (SQLException sae) {
			throw sae;
		}

	}

	private void loadBirthDetails() {

		Cursor chartCursor = db.getHoroscopeData();

		year = chartCursor.getInt(2);
		month = chartCursor.getInt(3);
		day = chartCursor.getInt(4);
		hours = chartCursor.getInt(5);
		minutes = chartCursor.getInt(6);
		longitude = chartCursor.getDouble(8);
		latitude = chartCursor.getDouble(9);
		timezone = chartCursor.getDouble(10);
		// "Male" selects 3 and anything else 4; onCreateView reads this column, or the one 2 below
		// or 2 above it, so each lookup picks one of two adjacent columns.
		if(chartCursor.getString(11).equals("Male"))
			genderIndex = 3;
		else
			genderIndex = 4;
		// The time zone is subtracted here; getWeekdayOffset adds it back, so its comparison uses
		// plain clock hours.
		localTime = hours+(minutes/60) - timezone;
		chartCursor.close();

		calendar.set(Calendar.DATE, day);
		calendar.set(Calendar.MONTH, month-1);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.HOUR_OF_DAY, (int) hours); 
		calendar.set(Calendar.MINUTE, (int) minutes);
	}

	@Override
	public void onDestroy() {
		db.close();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView = null;
	}
	@Override
	public void onPause() { 
		super.onPause();
		webView.stopLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){

		View rootView=inflater.inflate(R.layout.fragment1,container,false);

		webView = (WebView) rootView.findViewById(R.id.wv);

		// styleHtml and body are fields, so a recreated view reloads the same HTML without new
		// queries; body is appended to, and without the flag it would grow on each call.
		if(needsBuild) {

			styleHtml = "<style type='text/css'> @font-face {"+
					"font-family: 'MyFont';"+
					"src: url('file:///android_asset/"+fontFile+"');"+
					"}"+
					"body{font-family: 'MyFont';word-break: break-all;margin:0;padding:0;font-size:"+fontSize+";}"+
					".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}</style>";

			Cursor cursor,cursor1;
			// Example: sunLongitude 100 gives 100*60/800+1 = 8.5, and intValue truncates this to
			// row 8.
			Double sunSix = (sunLongitude*60)/800 + 1;
			cursor = db.getWeekdayResult(getWeekdayOffset(0));
			String day = cursor.getString(genderIndex);
			cursor.close();
			cursor = db.getNakshatraResult(sunSix.intValue());
			String nakshathram = cursor.getString(genderIndex-2);
			cursor.close();
			cursor1 = db.getThithiResult(thithiIndex().intValue());
			String thidhi = cursor1.getString(genderIndex+2);
			cursor1.close();
			cursor = db.getKaranamResult(diffSixIndex().intValue());
			String karanam = cursor.getString(genderIndex+2);
			cursor.close();
			cursor = db.getYogamResult(sumIndex().intValue());
			String yogam = cursor.getString(genderIndex+2);
			cursor.close();

			body+="<body><div class='band'>പഞ്ചാംഗഫലം</div><b>വാരഫലം</b><br/>"+day+"<br/><b>നക്ഷത്രഫലം</b><br/>"+
					nakshathram+"<br/><b>തിഥിഫലം</b><br/>"+thidhi+"<br/><b>കരണഫലം</b><br/>"
					+karanam+"<br/><b>നിത്യയോഗഫലം</b><br/>"+yogam;
			needsBuild = false;
		}

		webView.getSettings().setBuiltInZoomControls(true);

		webView.loadDataWithBaseURL(null, styleHtml + body +"<br/><br/><br/>", "text/html", "UTF-8", null);
		sharedHtml = styleHtml+body;
		return rootView;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		openDatabase();
		loadBirthDetails();
		loadBasicInfo();
		calculator = new  PlanetaryPositionCalculator( year,  month,  day,  latitude, longitude, timezone, chartIndex, getActivity());
		// Longitude is column 6 of planet row 3 for the sun and of row 2 for the moon; all three
		// index methods depend on both values.
		Cursor spCursor = db.getPlanet(3);
		sunLongitude = spCursor.getDouble(6);
		spCursor.close();
		spCursor = db.getPlanet(2);
		moonLongitude = spCursor.getDouble(6);
		spCursor.close();
	}

	public int getWeekdayOffset(int position) {

		// Before the calculator's time of day the previous weekday applies
		if(position==0)
			if(parseTime(calculator.getDegreeText())>localTime+timezone)
				return calendar.get(Calendar.DAY_OF_WEEK)-1;
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public Double diffSixIndex() {
		// Sun minus moon, wrapped by adding 360 when negative: sun 30 and moon 100 give 290, so
		// this returns 290/6+1 ≈ 49.3, which intValue turns into row 49.
		Double diff = (sunLongitude-moonLongitude<0)?((sunLongitude+360)-moonLongitude):sunLongitude-moonLongitude;
		return ((diff)/6)+1;
	}
	public Double sumIndex() {
		Double sum = sunLongitude+moonLongitude;
		// A sum of exactly 360 is not reduced. Example: 30+100 = 130, and 130*6/80+1 = 10.75 gives
		// row 10.
		sum = (sum>360)?(sum-360):sum;
		return ((sum)*6/80)+1;
	}

	public Double thithiIndex() {
		Double diff = (sunLongitude-moonLongitude<0)?((sunLongitude+360)-moonLongitude):sunLongitude-moonLongitude;
		// Uses the same wrapped difference as diffSixIndex, in spans of 12: 290/12+1 ≈ 25.2 gives
		// row 25.
		return (diff/12)+1;
	}

}
