/*
 * Builds a day-by-day table over a stored date range. Each day has five cells, coloured green or
 * red by whether its weekday, nakshatra, tithi, yoga and karana indices appear in the filter
 * lists. onCreate reads location, time zone and sidereal settings from AstroDatabase, then for
 * each day gets moon and sun longitudes from Ephemeris at an hour supplied by
 * PlanetaryPositionCalculator, and renders the HTML into a WebView. Each row links to a URL
 * carrying that day's indices joined by '&'. showDayDetails takes a tag in that same form and
 * recomputes positions on that day and the next to estimate when each element ends. The index
 * helpers share one scheme: a wrapped angle divided by a fixed span, plus one.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

public class Panchangasudhi extends Activity {

	AstroDatabase database;
	ImageButton homeButton, editButton;
	/**
	 * Both are set in onCreate; startDate advances one day per table row until it reaches endDate,
	 * which is one day past the stored end date.
	 */
	Calendar endDate = Calendar.getInstance();
	Calendar startDate = Calendar.getInstance();

	double[] coordinates = new double[6];
	StringBuffer ephemerisLog = new StringBuffer();
	double longitude ,latitude,timeZoneOffset;
	/**
	 * calcMode comes from settings column 11 and is passed to every PlanetaryPositionCalculator
	 * built here.
	 */
	int calcMode,startYear,startDay,startMonth,endMonth,endDay,endYear;
	WebView webView;
	StringBuilder html = new StringBuilder();

	Ephemeris ephemeris;

	// Indices that mark a day as unfavourable in the corresponding column
	Integer[] nakshatraFilter = {02, 03, 06, 9, 10, 11, 16, 18, 19, 20, 25};
	/**
	 * Values with a leading zero are octal literals in Java, but all are below 8, so they equal
	 * their decimal values; an entry written as 08 would not compile. Tithi indices run 1 to 30 as
	 * tithiIndex computes them.
	 */
	Integer[] tithiFilter     = {04, 8, 9, 14, 19, 23, 24, 29, 30};
	/**
	 * Compared against Calendar.DAY_OF_WEEK, where 1 is Sunday, 3 Tuesday and 7 Saturday.
	 */
	Integer[] weekdayFilter   = {01,03,07};
	/**
	 * Checked against nakshatraIndex, which splits the sum of moon and sun longitudes into spans
	 * of 80/6 degrees.
	 */
	Integer[] yogaFilter      = {01, 06, 9, 10, 13, 15, 17, 19, 27};
	/**
	 * Checked against karanaIndex, whose values run 1 to 60.
	 */
	Integer[] karanaFilter    = {8,15, 22, 29, 36, 43, 50, 57,01,60,58,59};
	
	/**
	 * Divides the moon's elongation from the sun, wrapped into 0 to 360, into 6-degree spans
	 * numbered from 1. For moon 100 and sun 350 the elongation is 110, and 110 / 6 = 18.3, which
	 * truncates to 18, giving 19.
	 */
	public int karanaIndex(double moon ,double sun){
		double elongationAngle = moon - sun;
		if (moon - sun < 0) {
			elongationAngle =  moon +360 - sun;
		}
		return ((int)(elongationAngle / 6) +1);
	}
	
	  /**
	   * Turns decimal hours into 12-hour text with truncated minutes. Hours above 24 are moved
	   * back one day and marked with '*', which the table footnote explains. For 25.5 the value
	   * becomes 1.5, giving '1:30 am *'; 12.25 gives '12:15 pm'. Minutes are not zero-padded.
	   */
	  public String formatTime(double timeValue ) {
		  String nextDayMarker = "";		
		  
		  if( timeValue > 24 ){		
			  timeValue = timeValue - 24.00d;	 
			  nextDayMarker = "*";
		  }	  		  	  
		  		  	
	      if (timeValue >= 12) {       
	    	  
	    	  int wholehours = (int) timeValue;	    	 
	    	  
	    	  // Hour 12 stays 12 rather than becoming 0 pm.
	    	  if( wholehours == 12)	    		  
	    		  return "12:" + (int) Math.floor(((timeValue - wholehours) * 60)) + " pm "+nextDayMarker;
	    	  else	    		  
	    		  return (wholehours-12) + ":" + (int) Math.floor(((timeValue - wholehours) * 60)) + " pm "+ nextDayMarker;
	    	  
	      } else {
	    	  int wholehours = (int) timeValue;	    	 
	    	   
	    	  // Hour 0 is shown as 12 am.
	    	  if( wholehours == 0)	    		  
	    		  return "12:" + (int) Math.floor(((timeValue - wholehours) * 60)) + " am "+ nextDayMarker;
	    	  else
	    		  return wholehours + ":" + (int) Math.floor(((timeValue - wholehours) * 60)) + " am "+ nextDayMarker;	    	  
	      }
	    }
	
	
	/**
	 * Expects a tag of the form day-month-year&weekday&nakshatra&tithi&yoga&karana, the fields the
	 * table links carry. It shows them in a dialog with the estimated hour each element ends. A
	 * tag with fewer fields or non-numeric parts throws from the array indexing or
	 * Integer.parseInt.
	 */
	void showDayDetails(String tag) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.datadialog);
		TextView nakshatram = (TextView) dialog.findViewById(R.id.loadlist);
		
		String[] input = tag.split("&");
		
		Cursor titleWeekday = database.getWeekday(Integer.parseInt(input[1]));
		dialog.setTitle(input[0]+" "+Html.fromHtml(titleWeekday.getString(2)));
		titleWeekday.close();
		
		// Date part is day-month-year; Calendar months are zero-based, hence the minus one on the
		// next line.
		String[] dateStr =  input[0].split("-");  
		 
		Calendar calendar =  Calendar.getInstance();
		calendar.set(Integer.parseInt(dateStr[2]),Integer.parseInt(dateStr[1])-1,Integer.parseInt(dateStr[0]));
					  
		int month = (calendar.get(Calendar.MONTH)) +1;
			    
		  PlanetaryPositionCalculator chart = new PlanetaryPositionCalculator(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),
				 latitude,longitude,timeZoneOffset, calcMode,getApplicationContext());
			  		
			  // The value chart.getAdjustedDegree() returns is treated as a local hour of day;
			  // subtracting the time zone offset gives the UT hour that calcUt needs, while
			  // dayTime below keeps the local hour.
			  JulianDate date = new JulianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1,
					  calendar.get(Calendar.DAY_OF_MONTH), (chart.getAdjustedDegree()- timeZoneOffset) );
			  
			 
			   // calcUt writes into this one array, so each longitude is copied out of index 0
			   // before the next call overwrites it.
			   double[] coordinates = new double[6];
				StringBuffer ephemerisLog = new StringBuffer();
					
				// body 1 = moon, 0 = sun
				ephemeris.calcUt(date.getJulianDay(), 1, 65874,
						coordinates, ephemerisLog);												
				
				double moonStartDeg = coordinates[0];
	
				ephemeris.calcUt(date.getJulianDay(), 0, 65874,
						coordinates, ephemerisLog);
				
				double sunStartDeg = coordinates[0];
				// Nakshatra from the moon alone, in 27 spans of 80/6 = 13.33 degrees: a moon at
				// 100 degrees gives 600 / 80 = 7.5, truncated to 7, plus one = 8.
				int nakshatramIndexStart = (int) ((moonStartDeg * 6.0d) / 80)+1;
				// Moving the calendar forward one day gives the second sample; each difference
				// between the two samples is taken as the motion over 24 hours.
				calendar.add(Calendar.DATE, 1);			   
				int month2 = (calendar.get(Calendar.MONTH)) +1;
				  		    
				  PlanetaryPositionCalculator nextDayChart = new PlanetaryPositionCalculator(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),
						 latitude,longitude,timeZoneOffset, calcMode,getApplicationContext());
				  		
				  JulianDate nextDayDate = new JulianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1,
						  calendar.get(Calendar.DAY_OF_MONTH), (nextDayChart.getAdjustedDegree()- timeZoneOffset) );
				  
			
		
						ephemeris.calcUt(nextDayDate.getJulianDay(), 1, 65874,
								coordinates, ephemerisLog);
		
						double moonEndDeg = coordinates[0];
		
						ephemeris.calcUt(nextDayDate.getJulianDay(), 0, 65874,
								coordinates, ephemerisLog);
			
						double sunEndDeg = coordinates[0];
						
						double dayTime = chart.getAdjustedDegree();
						
						
						// Daily motion of the moon, adding 360 when it passed 0 degrees between
						// samples, so 355 to 8 gives 13.
						double moonDiff = moonEndDeg < moonStartDeg ? moonEndDeg + 360d - moonStartDeg  : moonEndDeg - moonStartDeg  ;
						
						// Same wrap for elongation: a smaller end value means the cycle crossed 0,
						// so 360 is added before the start is subtracted.
						double tithiDiff = elongation(moonEndDeg, sunEndDeg) < elongation(moonStartDeg, sunStartDeg) 
								?
								elongation(moonEndDeg, sunEndDeg) + 360d : elongation(moonEndDeg, sunEndDeg) ;   
						
					
						tithiDiff = tithiDiff - elongation(moonStartDeg,sunStartDeg);
						
						double karanaDiff = angularDistance(moonEndDeg, sunEndDeg) < angularDistance(moonStartDeg, sunStartDeg) 
								?
								angularDistance(moonEndDeg, sunEndDeg) + 360d : angularDistance(moonEndDeg, sunEndDeg) ;   
						
					
						karanaDiff = karanaDiff - angularDistance(moonStartDeg,sunStartDeg);
						
						double nakshathraDiff = normalizedSum(moonEndDeg, sunEndDeg) < normalizedSum(moonStartDeg, sunStartDeg) 
								?
								normalizedSum(moonEndDeg, sunEndDeg) + 360d : normalizedSum(moonEndDeg, sunEndDeg) ;   
						 
						nakshathraDiff = nakshathraDiff - normalizedSum(moonStartDeg,sunStartDeg);
						
						// Degrees left to the end of the current 12-degree tithi, divided by
						// degrees per hour, plus the sample hour. With elongation 30 the index is
						// 3, so 6 degrees remain; at 12 degrees a day that is 0.5 per hour, so the
						// tithi ends 12 hours after dayTime.
						double tithiTime = (tithiIndex(moonStartDeg,sunStartDeg) * 12 )  - elongation(moonStartDeg,sunStartDeg) ;
					  	 tithiTime = ( tithiTime / (tithiDiff/24.0d) ) + dayTime;
					  	 
					  	// Same estimate for karana over 6-degree spans of the wrapped elongation.
					  	double karanaTime = (karanaIndex(moonStartDeg,sunStartDeg) * 6 )  - angularDistance(moonStartDeg,sunStartDeg) ;
						 karanaTime = ( karanaTime / (karanaDiff/24.0d) ) + dayTime;
						 
					  	 // Same estimate over the sum of longitudes; this result is shown as the
					  	 // nityayoga end time, while nakshathramTime below, from the moon alone,
					  	 // is shown for the nakshatra.
					  	 double nakshathraTime = (nakshatraIndex(moonStartDeg,sunStartDeg) * 13.333333333 ) - normalizedSum(moonStartDeg,sunStartDeg) ;
					  	 nakshathraTime = ( nakshathraTime / (nakshathraDiff/24.0d) ) + dayTime;
							
				double nakshathramTime	= ( ( nakshatramIndexStart * 80 ) / 6.00d ) - moonStartDeg  ;
						nakshathramTime = ( nakshathramTime / (moonDiff/24.00d) ) + dayTime;
						
						// Queries follow tag fields 1 to 5 in the order weekday, nakshatra, tithi,
						// yoga, karana; each cursor holds what its query returns, so tithi holds
						// the weekday row and karaNam the tithi row.
						Cursor tithi = database.getWeekday(Integer.parseInt(input[1]));
				    	Cursor star = database.getNakshatra(Integer.parseInt(input[2]));
				    	Cursor karaNam = database.getTithi(Integer.parseInt(input[3]));
				    	Cursor yogam = database.getNithyaYoga(Integer.parseInt(input[4]));
				    	Cursor karanam = database.getKarana(Integer.parseInt(input[5]));
					
						// Text column differs per table: index 2 for weekday and tithi, 1 for
						// nakshatra, 4 for yoga and karana.
						nakshatram.setText( Html.fromHtml(tithi.getString(2))+" വാരം\n" + star.getString(1)+
								" നക്ഷത്രം " +formatTime(nakshathramTime )+" വരെ\n"+karaNam.getString(2)+" തിഥി "+formatTime(tithiTime)+
							 " വരെ\n"+Html.fromHtml(yogam.getString(4))+" നിത്യയോഗം "+ formatTime( nakshathraTime ) +" വരെ\n"+Html.fromHtml(karanam.getString(4))+" കരണം "+
										formatTime(karanaTime) +" വരെ");
		
						// All five cursors are closed before the dialog shows; the weekday cursor
						// used for the title was closed earlier.
						tithi.close();
						star.close();
						karaNam.close();
						yogam.close();
						karanam.close();
						dialog.show();
	}
	
	
	/**
	 * Same wrapped difference as elongation, used for karana; moon 10 and sun 350 give 20.
	 */
	public double angularDistance(double moon ,double sun){
		double elongationAngle = moon - sun;
		
		if (moon - sun < 0) {
			elongationAngle =  moon +360 - sun;
		}
		return (elongationAngle);
		
	}
	
	/**
	 * Adds moon and sun longitudes, subtracts 360 once if the sum is above 360, and splits the
	 * result into 80/6-degree spans from 1. Moon 200 and sun 250 give 450, then 90, and 90 * 6 /
	 * 80 = 6.75, which truncates to 6, giving 7.
	 */
	public int nakshatraIndex(double moon ,double sun){
		double elongationAngle = moon + sun;
		
		if (elongationAngle > 360) {
			elongationAngle =  elongationAngle - 360.0d ;
		}
		return ((int)(elongationAngle * 6.0d / 80) +1);
	}
	
	/**
	 * The same wrapped sum nakshatraIndex uses, returned unsplit for the end-time estimate.
	 */
	public double normalizedSum(double moon ,double sun){
		double elongationAngle = moon + sun;
		
		if (elongationAngle > 360) {
			elongationAngle =  elongationAngle - 360.0d ;
		}
		return elongationAngle ;		
	}
	
	/**
	 * Elongation in 12-degree spans numbered 1 to 30; elongation 110 gives 9.2, truncated to 9,
	 * plus one = 10.
	 */
	public int tithiIndex(double moon ,double sun){
		double elongationAngle = moon - sun;
		if (moon - sun < 0) {
			elongationAngle =  moon +360 - sun;
		}
		return ((int)(elongationAngle / 12) +1);
	}
	
	/**
	 * Moon minus sun, with 360 added once when negative.
	 */
	public double elongation(double moon ,double sun){
		double elongationAngle = moon - sun;
		
		if (moon - sun < 0) {
			elongationAngle =  moon +360 - sun;
		}
		return elongationAngle;		
	}
	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transit);
		// The database must be open before the date range and settings are read below.
		openDatabase();
		TextView heading = (TextView) findViewById(R.id.head);	
		String h = "പഞ്ചാംഗശുദ്ധി";
		heading.setText(h);
		homeButton = (ImageButton) findViewById(R.id.homebt);
		editButton = (ImageButton) findViewById(R.id.editbt);
	
		homeButton.setOnClickListener(new HomeButtonListener(this));		
		editButton.setOnClickListener(new MdateButtonListener(this));
		webView = (WebView) findViewById(R.id.webView1);				
		 
		// Ephemeris is created before the sidereal mode is set and before any calcUt call.
		ephemeris = new Ephemeris(this.getFilesDir() + File.separator + "/ephe");	
		
		  // Date range row: columns 1 and 2 hold start and end dates as day/month/year, 4
		  // longitude, 5 latitude, 6 time zone offset.
		  Cursor cursor = database.getDateRange();
		  String[] sdate = cursor.getString(1).split("/");
			String[] edate = cursor.getString(2).split("/");					
			longitude = cursor.getDouble(4);
			latitude = cursor.getDouble(5);
			timeZoneOffset = cursor.getDouble(6);
			startDay = Integer.parseInt(sdate[0]);
			startMonth  =  Integer.parseInt(sdate[1]);
			startYear =  Integer.parseInt(sdate[2]);			
			endDay = Integer.parseInt(edate[0]);
			endMonth =  Integer.parseInt(edate[1]);
			endYear =  Integer.parseInt(edate[2]);			
			cursor.close();			
		
				Cursor adminData = database.getSettings();				
				calcMode = adminData.getInt(11);	
					 
				// Sidereal mode comes from settings column 1; only the value 0xff is passed with a
				// nonzero second argument.
				if (adminData.getInt(1) == 0xff) {
					ephemeris.setSiderealMode(adminData.getInt(1),1806240.72368,0 );		
				} else {
					ephemeris.setSiderealMode(adminData.getInt(1),0, 0);		
				}
				adminData.close();	
			
			// Stored months are 1-based and Calendar months zero-based, so one is subtracted.
			startDate.set(startYear, startMonth - 1, startDay, 00, 00);								
			endDate.set(endYear, endMonth-1, endDay, 00, 00);			
			// One extra day makes the before() loop include the stored end date, so a range of the
			// 1st to the 3rd gives three rows.
			endDate.add(Calendar.DATE, 1);
			
			Cursor fontSettings = database.getSettings();
			// Table font size comes from settings column 15 and is inserted into the CSS; even
			// rows are shaded.
			html.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/Meera.ttf');}body{margin: 0; padding: 0}table{width:100%;font-family:'MyFont';font-size:"+fontSettings.getInt(15)+";}tr:nth-child(even) {background: #EBECED}tr:nth-child(odd) {background: #FFF}td{padding:3}a { text-decoration: none;color:#000}</style>");
			fontSettings.close();
			// Header cells follow the column order weekday, nakshatra, tithi, yoga, karana.
			html.append("<table><tr><td></td><td>വാ.</td><td>ന.</td><td>തി.</td><td>നി.</td><td>ക.</td></tr>");
		while (startDate.before(endDate)) {			
		
			 PlanetaryPositionCalculator chart = new PlanetaryPositionCalculator(startDate.get(Calendar.YEAR),
					startDate.get(Calendar.MONTH)+1, startDate.get(Calendar.DAY_OF_MONTH),
					 latitude,longitude,timeZoneOffset, calcMode,getApplicationContext());
				  		
				  JulianDate date = new JulianDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH)+1,
						  startDate.get(Calendar.DAY_OF_MONTH), (chart.getAdjustedDegree()- timeZoneOffset) );
				  
				
				   double[] coordinates = new double[6];
					StringBuffer ephemerisLog = new StringBuffer();
						
					ephemeris.calcUt(date.getJulianDay(), 1, 65874,
							coordinates, ephemerisLog);
					
					
					double moonStartDeg = coordinates[0];
		
					ephemeris.calcUt(date.getJulianDay(), 0, 65874,
							coordinates, ephemerisLog);
				
					double sunStartDeg = coordinates[0];
					
					// Nakshatra index from the moon alone, as in showDayDetails.
					int nakshatramIndexStart = (int) ((moonStartDeg * 6.0d) / 80)+1;
										
					// Each flag is true when the index is absent from its filter; Arrays.asList
					// over an Integer array lets contains compare the autoboxed int by value.
					boolean isNakshatramValid = !Arrays.asList(nakshatraFilter).contains(nakshatramIndexStart);
					boolean isTithiValid = !Arrays.asList(tithiFilter).contains(tithiIndex(moonStartDeg,sunStartDeg));
					boolean isWeekdayValid = !Arrays.asList(weekdayFilter).contains(startDate.get(Calendar.DAY_OF_WEEK));
					boolean isYogaValid = !Arrays.asList(yogaFilter).contains(nakshatraIndex(moonStartDeg,sunStartDeg));
					boolean isKaranaValid = !Arrays.asList(karanaFilter).contains(karanaIndex(moonStartDeg,sunStartDeg));
					
					// Date text as day-month-year without zero padding, which showDayDetails
					// splits on '-'.
					String dayData = startDate.get( Calendar.DAY_OF_MONTH ) + "-"+ (startDate.get(Calendar.MONTH)+1) + "-"  +startDate.get(Calendar.YEAR ) ;
										
					// The link carries the date, DAY_OF_WEEK, nakshatra, tithi, sum-based yoga and
					// karana indices joined by '&', in the order showDayDetails reads them.
					String dprops = "http://yes/" + dayData+ "&"+startDate.get(Calendar.DAY_OF_WEEK )+"&"+nakshatramIndexStart+"&"+tithiIndex(moonStartDeg,sunStartDeg)+"&"+nakshatraIndex(moonStartDeg,sunStartDeg)+
							"&"+karanaIndex(moonStartDeg,sunStartDeg);					   
					html.append("<tr><td width='45%'><a href='"+dprops+"'>"+dayData+"</a></td>");
					// Green for a passing index, red for a filtered one; every cell links to the
					// same URL, so a tap anywhere in the row carries the same data.
					html.append("<td bgcolor='"+((isWeekdayValid)?"#009900":"#990000")+"'><a href='"+dprops+"'>&nbsp</a></td>");
					html.append("<td bgcolor='"+((isNakshatramValid)?"#009900":"#990000")+"'><a href='"+dprops+"'>&nbsp</a></td>");
					html.append("<td bgcolor='"+((isTithiValid)?"#009900":"#990000")+"'><a href='"+dprops+"'>&nbsp</a></td>");
					html.append("<td bgcolor='"+((isYogaValid)?"#009900":"#990000")+"'><a href='"+dprops+"'>&nbsp</a></td>");
					html.append("<td bgcolor='"+((isKaranaValid)?"#009900":"#990000")+"'><a href='"+dprops+"'>&nbsp</a></td></tr>");
					// Advancing startDate is what ends the loop.
					startDate.add(Calendar.DATE, 1);
		}
				html.append("</table><br/><br/>* - Next day <br/><br/>");
	
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);	
			webView.setWebViewClient(new PanchangaLinkClient(this));
			
	}
	/**
	 * Creates the AstroDatabase helper bound to this activity and opens it.
	 */
	private void openDatabase() {
		database = new AstroDatabase(this);
		try {
			database.openDatabase();
		} catch (SQLException sqle) {
		}
	}
}
