/*
 * Builds an HTML table of thirty time divisions for a stored date and place, fifteen between
 * sunrise and sunset and fifteen across the night, and shows it in a WebView. onCreate must run
 * first: it opens the shared database, reads date, time, location and font settings, and creates
 * the calculator whose two time strings buildTable reads as sunrise and sunset. onCreateView
 * builds the HTML only on its first call for this instance and reloads the cached html when the
 * view is recreated. The row holding the stored local time is highlighted, and its database record
 * supplies the text under the table.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import astrocalc.Ephemeris;

public class PanchangamFragment extends Fragment {
	double[] values = new double[6];
	StringBuffer sb = new StringBuffer();
	static AstroDatabase database;
	String html = "";
	String fontFile;
	int fontSize;
	/**
	 * Cleared after the first build, because buildTable advances startTime and endTime, so
	 * building again would give shifted times.
	 */
	Boolean firstRender = true;
	/**
	 * Static, so onDestroyView clears it only while it still points at this fragment's WebView.
	 */
	static WebView webView;
	int ayanamsaType;
	double localTime, hourPart, minutePart, timezoneOffset;
	int year, month, day;
	double latitude, longitude;
	static PlanetaryPositionCalculator calculator;
	int matchRow;
	Ephemeris ephemeris;
	String sunrise, sunset;

	private void loadFontSettings() {
		Cursor c = database.getSettings();
		this.ayanamsaType = c.getInt(11);
		this.fontSize = c.getInt(15);
		this.fontFile = c.getString(19);
		c.close();
	}

	private void loadSettings() {
		Cursor c = database.getSavedPanchangamData();
		this.year = c.getInt(1);
		this.month = c.getInt(2);
		this.day = c.getInt(3);
		this.hourPart = c.getInt(4);
		this.minutePart = c.getInt(5);
		this.latitude = c.getDouble(7);
		this.longitude = c.getDouble(8);
		this.timezoneOffset = c.getDouble(9);
		// Decimal hours; for example 14 and 30 give 14.5, since minutePart is a double.
		this.localTime = this.hourPart + this.minutePart / 60;
		c.close();
	}

	private void initDatabase() {
		database = Divasapanchangam.database;
		try {
			database.openDatabase();
		} catch (SQLException e) {
			// A failed open propagates out of onCreate, so nothing below runs without a database.
			throw e;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment1, container, false);
		webView = (WebView) rootView.findViewById(R.id.wv);
		webView.getSettings().setBuiltInZoomControls(true);
		if (firstRender) {
			html = buildTable();
			firstRender = false;
		}
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Leaves the static reference alone if another instance has already replaced it.
		if (getView() != null && getView().findViewById(R.id.wv) == webView) {
			webView = null;
		}
		super.onDestroyView();
	}

	public String formatHour(double hour) {
		String formattedHour;
		// Rounds to whole minutes and wraps past midnight: 25.5 is 1530 minutes, 1530 % 1440 = 90,
		// giving 1.5. Minutes are not zero-padded, so 13.25 gives "1:15 pm".
		hour = (Math.round(hour * 60) % 1440) / 60.0;
		if (hour >= 12) {
			if ((int) hour == 12)
				formattedHour = "12" + ":"
						+ (int) Math.round((hour - (int) hour) * 60) + " pm";
			else
				formattedHour = ((int) hour - 12) + ":"
						+ (int) Math.round((hour - (int) hour) * 60) + " pm";
		} else {
			if ((int) hour == 0)
				formattedHour = "12" + ":"
						+ (int) Math.round((hour - (int) hour) * 60) + " am";
			else
				formattedHour = ((int) hour) + ":"
						+ (int) Math.round((hour - (int) hour) * 60) + " am";
		}
		return formattedHour;
	}

	double startTime, endTime;

	public double parseHours(String time) {
		// Expects "h:m" text; "6:15" gives 6.25.
		String[] sunrisearray = time.split(":");
		return Double.parseDouble(sunrisearray[0])
				+ Double.parseDouble(sunrisearray[1]) / 60;
	}

	// Loads the stored date, place and font settings and sets up the calculator
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDatabase();
		loadSettings();
		loadFontSettings();
		this.ephemeris = Divasapanchangam.ephemeris;
		calculator = new PlanetaryPositionCalculator(year, month, day, longitude, latitude, timezoneOffset, ayanamsaType, getActivity());
	}

	public String buildTable() {
		StringBuilder t = new StringBuilder();
		this.sunrise = calculator.getDegreeText();
		this.sunset = calculator.getAdjustedDegreeText();
		this.startTime = parseHours(this.sunrise);
		// The sunset hour has 12 added to it here and in both duration methods, so for example
		// "6:30" becomes 18.5.
		this.endTime = parseHours(this.sunset) + 12;
		// Sunrise 6:00 and sunset 6:30 give a 12.5 hour day, so each part lasts 50 minutes.
		double durationPerPadham = dayDuration() / 15;
		t.append("<style type='text/css'>@font-face {font-family: 'MyFont';"
				+ "src: url('file:///android_asset/"
				+ this.fontFile
				+ "');}body{margin:0;padding:0;}table,body{font-family:'MyFont';font-size:"
				+ this.fontSize
				+ ";width:100%;}"
				+ "tr:nth-child(odd) {background: #EBECED}tr:nth-child(even) {background: #FFF}td:nth-child(1) {word-break:break-all;width:45%;}td{padding:5}"
				+ ".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}</style>");
		t.append("<body><div class='band'>\u0d2e\u0d41\u0d39\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d02</div><table border=0 cellspacing=0>");
		t.append("<tr><th style='text-align:left;padding-top:3;padding-bottom:3;' colspan=3>\u0d2a\u0d15\u0d7d\u200d</th></tr>");
		
		// Each pass moves startTime one part forward; a local time exactly on a boundary matches
		// both neighbouring rows, and matchRow keeps the later one.
		for(int i = 0;i<15;i++) {
			double startInstant = this.startTime;
			this.startTime += durationPerPadham;
			double endInstant = this.startTime;
			if(startInstant <= this.localTime && endInstant >= this.localTime) {
				matchRow = i;
				t.append("<tr style='background-color:#B2E6FF'>");
			}
			else {
				t.append("<tr>");
			}
			if(this.endTime > 24) {
				this.endTime -= 24;
			}
			// Rows 0 to 29 use records 1 to 30; column 1 is the row label.
			Cursor c = database.getMuhurtha(i+1);
			String nemString = c.getString(1);
			c.close();
			t.append("<td>" + nemString + "</td>");
			t.append("<td>" + formatHour(startInstant)+"</td><td>");
			t.append(formatHour(endInstant) + "</td></tr>");
		}
		t.append("<tr><th style='text-align:left;padding-top:3;padding-bottom:3;' colspan=3>\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f</th></tr>");
		double durationPerPadham2 = nightDuration() / 15;
		// Night parts start from endTime, the sunset hour in 24-hour form.
		for(int i = 15;i<30;i++) {
			double startInstant = this.endTime;
			this.endTime += durationPerPadham2;
			double endInstant = this.endTime;
			// Adding 24 lets a local time after midnight match a part whose start has not yet
			// wrapped; with a part running from 23.8 to 24.6, local 0.3 becomes 24.3 and matches.
			if((startInstant <= this.localTime && endInstant >= this.localTime)
					|| (startInstant <= this.localTime + 24 && endInstant >= this.localTime + 24)) {
				matchRow = i;
				t.append("<tr style='background-color:#B2E6FF'>");
			}
			else {
				t.append("<tr>");
			}
			// Wrapping keeps each later start inside 0 to 24 for the next comparison and for
			// display.
			if(this.endTime > 24) {
				this.endTime -= 24;
			}
			Cursor c = database.getMuhurtha(i+1);
			String nemString = c.getString(1);
			c.close();
			t.append("<td>" + nemString + "</td>");
			t.append("<td>" + formatHour(startInstant)+"</td><td>");
			t.append(formatHour(this.endTime) + "</td></tr>");
		}
		// If no row matched, matchRow stays at its earlier value, 0 on a first build; column 2 of
		// that record is shown below the table.
		Cursor c = database.getMuhurtha(this.matchRow+1);
		String nemString = c.getString(2);
		c.close();
		t.append("</table><b>\u0d2e\u0d41\u0d39\u0d42\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d2b\u0d32\u0d02</b><br/>"+nemString+"</body><br/><br/>");

		return t.toString();
	}
	
	public double dayDuration() {
		String[] sunrisearray = this.sunrise.split(":");
		String[] sunsetarray = this.sunset.split(":");
		// In minutes, sunset "6:30" is 1110 and sunrise "6:00" is 360, so the duration is 750,
		// returned as 12.5 hours.
		int duration = (Integer.parseInt(sunsetarray[0]) + 12) * 60 + Integer.parseInt(sunsetarray[1]) - ((Integer.parseInt(sunrisearray[0]) * 60 + Integer.parseInt(sunrisearray[1])));
		return duration / 60 + (duration % 60) / 60.0;
	}
	
	public Double nightDuration() {
		String[] sunrisearray = this.sunrise.split(":");
		String[] sunsetarray = this.sunset.split(":");
		// The remainder of the day: 1440 - 1110 + 360 = 690 minutes, or 11.5 hours.
		int duration = 1440 - ((Integer.parseInt(sunsetarray[0]) + 12) * 60 + Integer.parseInt(sunsetarray[1])) + ((Integer.parseInt(sunrisearray[0]) * 60 + Integer.parseInt(sunrisearray[1])));
		return duration / 60 + (duration % 60) / 60.0;
	}
}
