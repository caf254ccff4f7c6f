/*
 * Shows a table of the twelve bhavas, each with its start, cusp and end degree and the entries
 * whose degree falls inside it, in a WebView. onCreate opens AstroDatabase, reads the birth record
 * and settings, and builds a JulianDate from the birth time converted to universal hours; it must
 * run before onCreateView, which reads all of these fields. onCreateView gets the twelve cusps
 * either as fixed 30-degree steps or from the shared Ephemeris. It then builds the HTML once into
 * the html buffer, loads it, and copies it to the static lastHtml.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class BhavaTableFragment extends androidx.fragment.app.Fragment {

	/**
	 * Static, so it holds the HTML from the most recent onCreateView of any instance of this
	 * fragment.
	 */
	static String lastHtml;
	final int ayanamsaCode = 65872;
	/**
	 * Eleven labels, indexed by i-1 for the ids 1 to 11 that signsBetween reads.
	 */
	static final String[] signNames = {"\u0d32", "\u0d30", "\u0d1a", "\u0d15\u0d41", "\u0d2c\u0d41", "\u0d17\u0d41",
			"\u0d36\u0d41", "\u0d2e", "\u0d38", "\u0d36\u0d3f", "\u0d2e\u0d3e"};
    
	int fontSize;
	String fontFile;
	double longitude;
	double latitude;
	double timeZone;
	int houseSystem;
	String houseSystemName;
	StringBuilder html = new StringBuilder();
	JulianDate calculation;
	int birthDay, birthMonth, birthYear;
	double birthHour, birthMinute;
	double localHours;
	AstroDatabase database;
	/**
	 * Guards the HTML build so a recreated view reloads the buffered text instead of appending a
	 * second copy of the table.
	 */
	Boolean needsRender = true;
	Ephemeris horoscope;
	double cusps[] = new double[6];
	int[] houseSigns = new int[12];
	WebView webView;
	
	/**
	 * Truncates rather than rounds both parts, padding whole degrees to width 3 and minutes to two
	 * digits, e.g. 45.5 gives " 45°30'".
	 */
	static String formatDegrees(double degrees)	{
		// The added 1/72000000 degree lifts a value like 29.99999999999 just past 30, so it prints
		// 30°00' instead of 29°59'.
		degrees = degrees + 1/72000000d; //guard against floating point error before truncating
		int value = (int) degrees;
		return String.format(Locale.getDefault(), "%3d\u00B0%02d'", value, (int) ((degrees - value)*60));
	}

	/**
	 * Reads the degree in column 6 for ids 1 to 11 and returns the matching labels, each followed
	 * by a space, for those in [degree1, degree2); returns "" when none match. Each call opens and
	 * closes eleven cursors.
	 */
	private String signsBetween(double degree1, double degree2) {
        String result = "";
        int bhavaSign;
        Cursor cursor;
        double signDegrees;
        for ( int i = 1 ; i<=11 ; i++) {
        	bhavaSign = i;
        	cursor = database.getPlanet(bhavaSign);
        	signDegrees = cursor.getDouble(6);
        	cursor.close();
        	// Range wraps past 0: e.g. 350 to 20, where a degree of 5 becomes 365 and passes 350
        	// <= 365 < 380.
        	if ( degree1 > degree2 ) {//178 to 182
        		if ( signDegrees < degree1 ) {
        			signDegrees+=360;
        		}
        		if ( degree1 <= signDegrees && signDegrees < degree2+360 ) {
        			result += signNames[i-1] + " ";
        		}
        	} else { //degree1<=degree2
        		if ( degree1 <= signDegrees && signDegrees < degree2 ) {
        			result += signNames[i-1] + " ";
        		}
        	}
        }
        
        return result;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the reference so the destroyed view can be freed; onCreateView assigns a new one.
		webView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses webView, which is set in onCreateView and only cleared in onDestroyView, after
		// pause.
		webView.stopLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (database != null) {
			// The database opened in onCreate stays open across view recreation and is closed only
			// here.
			database.close();
		}
	}

	private void openDatabase() {
		database = new AstroDatabase(getActivity());
		try {
			database.openDatabase();
		} catch (SQLException e) {
			throw e;
		}
	}
		
    private void loadBirthData() {
    	Cursor cursor = database.getHoroscopeData();
		birthDay   = cursor.getInt(2);
		birthMonth = cursor.getInt(3);
        birthYear  = cursor.getInt(4);
        birthHour  = cursor.getInt(5);
        birthMinute  = cursor.getInt(6);
        latitude    = cursor.getDouble(8);
        longitude   = cursor.getDouble(9);
        timeZone    = cursor.getDouble(10);
		// Converts local birth time to universal hours, e.g. 10:30 in zone 5.5 gives 10 + 0.5 -
		// 5.5 = 5.0.
		localHours = birthHour +  (birthMinute/60.0d) - timeZone;
		
        cursor.close();       
    }
    
    private void loadHouseSettings() {
        Cursor cursor = database.getSettings();      
        houseSystem = cursor.getInt(7);  //house system
        houseSystemName= cursor.getString(8);
        fontSize = cursor.getInt(15);
        fontFile = cursor.getString(19);
        cursor.close();
    }	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
		
        loadBirthData();
        loadHouseSettings();
        // Uses the Ephemeris instance held statically by Horoscope, not a copy of its own.
        horoscope = Horoscope.ephemeris;
        calculation = new JulianDate(birthDay, birthMonth, birthYear, localHours);
	}
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment1, container, false);
		webView = (WebView) view.findViewById(R.id.wv);

        // Cusps are written to indices 1 to 12, so index 0 is left unused.
        double[] results = new double[13];
		double[] tw = new double[10];
		
		if ( needsRender ) {
			// Cusps fall at 15, 45, ..., 345 degrees.
			if (houseSystem == 0 ) { //equal houses, cusps at 15 degrees of each sign
				double cuspDegree = 15;
				for ( int i = 1 ; i<=12 ; i++) {
					results[i]=cuspDegree;
					cuspDegree+=30;
				}
			} else {
		    	// Values 1 to 3 map to the house codes passed to calcHouses; any other nonzero
		    	// value passes 0.
		    	int houseCode = 0;
		    	if (houseSystem == 1) {
		    		houseCode = 80;
		    	}
		    	if (houseSystem == 2 ) {
		    		houseCode = 79;
		    	}
		    	if (houseSystem == 3 ) {
		    		houseCode = 75;
		    	}
	            horoscope.calcHouses(calculation.getJulianDay(),ayanamsaCode,latitude,longitude,houseCode,results,tw);
			}
 
            html.append("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" +
                		"body{margin:0;padding:0;}" +
                		"table.TBBhava{" +
                			"font-family:'MyFont';" +
                			"font-size:" + fontSize + ";" +
                			"width:100%;" +
                			"padding:0;" +
                			"border:thin" +
                			"}" +
                			".TBBhava tr{padding:0}" +
                			".TBBhava td{padding:0}" +
                			".TBBhava tr:nth-child(even) {background: #EBECED}" +
                			".TBBhava tr:nth-child(odd){background: #FFF}" +
                "</style>");

            html.append("<body><table class='TBBhava' border=1 cellspacing=0>" +
                       "<tr><td colspan=5 style='background-color:#996600;color:#fff;padding:2'><b>" +
                       "\u0d2d\u0d3e\u0d35\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02" +   //ഭാവസ്ഫുടം
                       "</b></td></tr>" +
                       "<tr><td><b>" +
                       "\u0d2d\u0d3e." + //ഭാ. - bhava
                       "</b></td><td><b>" +
                       "\u0d06." +  //ആ. - start degree
                       "</b></td><td><b>" +
                       "\u0d2e." + //മ. - middle degree
                       "</b></td><td><b>" +
                       "\u0d05." + //അ. - end degree
                       "</b></td><td><b>" +
                       "\u0d17\u0d4d\u0d30." + //ഗ്ര. - planets
                       "</b></td></tr>");

			// Bhava boundaries are midpoints between neighbouring cusps, with bhava 1 and 12
			// wrapping to each other.
			for ( int bhava = 1; bhava<=12; bhava++) {
		    	String signs;
		    	double startDegree, endDegree;
		    	int nextBhava = bhava + 1;
		    	if ( nextBhava > 12 ) {
		    		nextBhava = 1;
		    	}
		    	int prevBhava = bhava - 1;
		    	if ( prevBhava < 1 ) {
		    		prevBhava = 12;
		    	}
		    	// When the earlier cusp is numerically higher, the range crosses 0, so 360 is
		    	// added and the sum reduced. With equal houses, bhava 1 gets (345+360+15)/2 = 360,
		    	// which is 0.
		    	if ( results[prevBhava] < results[bhava] ) {
		    		startDegree = (results[prevBhava]+results[bhava])/2;
		    	} else {
		    		startDegree = (results[prevBhava]+360+results[bhava])/2;
		    		startDegree = startDegree % 360;
		    	}

		    	// Bhava 12 with equal houses: (15+345+360)/2 = 360, giving an end of 0, so
		    	// signsBetween(330, 0) takes its wrap-around branch.
		    	if ( results[bhava] < results[nextBhava] ) {
		    		endDegree = (results[nextBhava]+results[bhava])/2;
		    	} else {
		    		endDegree = (results[nextBhava]+results[bhava]+360)/2;
		    		endDegree = endDegree % 360;
		    	}

		    	if ( houseSystem == 0 && bhava == 1) { //equal houses: first bhava starts at 0
		    		// Forces the first bhava to begin at 0 with equal houses.
		    		startDegree = 0;
		    	}

		    	signs = signsBetween(startDegree, endDegree);
		    	html.append("<tr>" +"<td>" + bhava + "</td>" + "<td>" + formatDegrees(startDegree) + "</td>" + "<td>" + formatDegrees(results[bhava]) + "</td>" + "<td>" + formatDegrees(endDegree) + "</td><td>" +  signs + "</td></tr>");

			}
            html.append("</table><br/>House System : " + houseSystemName);

            //Write the degrees table footer
            html.append("<br/>\u0d2d\u0d3e = \u0d2d\u0d3e\u0d35\u0d02, \u0d06 = \u0d06\u0d26\u0d4d\u0d2f\u0d02, \u0d2e = \u0d2e\u0d27\u0d4d\u0d2f\u0d02, \u0d05 = \u0d05\u0d28\u0d4d\u0d24\u0d4d\u0d2f\u0d02, \u0d17\u0d4d\u0d30 = \u0d17\u0d4d\u0d30\u0d39\u0d02");	//bh = bhavam, al = aadyam, me = madhyam, an = anthyam, gr = graham
			// Set only after the whole table is appended, so a later view reuses the complete
			// buffer.
			needsRender = false;
		}		
	    WebSettings webSettings	= webView.getSettings();
	    webSettings.setBuiltInZoomControls(true);
	    webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	    // The trailing breaks are added only to the loaded page, not to html or lastHtml.
	    webView.loadDataWithBaseURL(null, html.toString() + "<br/><br/><br/>", "text/html", "UTF-8", null);
	    lastHtml = html.toString();
        return view;
    }

}
