/*
 * Builds a table of twelve day and twelve night hora periods for the saved date and place and
 * shows it in a WebView. onCreate loads the birth data and settings and creates a
 * PlanetaryPositionCalculator. buildHtml, run once on the first view creation, takes sunrise and
 * sunset text from that calculator and splits daylight and night into twelve equal slots each.
 * Each slot is labelled with a ruler that advances through a seven-name list, and the slot holding
 * the saved time is highlighted. database and wb are static, so every instance of the fragment
 * shares them.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import astrocalc.Ephemeris;

public class PanchangFragment2 extends Fragment {
	String fontFile;
	Ephemeris calculator;
	Calendar calendar=Calendar.getInstance();
	int year, month, day, houseSystem, fontSize;
	double hour, minute, latitude, longitude, timezone, localHours, currentTime;
	double cuspValues[]=new double[6];
	StringBuffer buffer=new StringBuffer();
    String sunriseTime, sunsetTime;
    static AstroDatabase database;
    PlanetaryPositionCalculator chart;
    static WebView wb;
	Boolean firstLoad=true;
	String htmlContent="";
    			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		    View view=inflater.inflate(R.layout.fragment1, container, false);   
		    wb=(WebView) view.findViewById(R.id.wv);
		    wb.getSettings().setBuiltInZoomControls(true);
           // The HTML is built once per fragment instance and reloaded from htmlContent whenever
           // the view is recreated.
           if(firstLoad){
             htmlContent=buildHtml(); 
             firstLoad=false;
            }
		    wb.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

		    return view;
	  }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		wb=null;
	}
	
	public String formatTime(double time){
		String hh,mm,tt;
		// Rounds to the nearest minute and wraps at 24 hours, then writes a 12-hour clock: 13.5
		// gives 1:30 pm, 12.25 gives 12:15 pm and 0.25 gives 12:15 am.
		time=(Math.round(time*60)%1440)/60.0;

		if(time>=12){
			if((int)time==12){
			   hh="12"; 
			   mm=String.valueOf((int) Math.round(60 * (time - (int) time)));
			    tt=" pm";
			}
			else{
			hh=String.valueOf((int)time-12);
			mm=String.valueOf((int) Math.round(60*(time-(int)time)));
			tt=" pm";
			}
		}
		else{
			if((int)time==0){
				hh="12"; 
				mm=String.valueOf((int) Math.round(60 * (time - (int) time)));
				tt=" am";
			}
			else{
			 hh=String.valueOf((int)time);
		     mm=String.valueOf((int) Math.round(60*(time-(int)time)));
		     tt=" am";	
			}
		}
		return hh+":"+mm+tt;
	}
	
    /**
     * Parses h:m text into decimal hours, e.g. 6:30 gives 6.5; text without a colon throws.
     */
    public double parseTime(String tm){
    	double hh,mm;
    	String splitTime[]=tm.split(":");
    	hh=Double.parseDouble(splitTime[0]);
    	mm=Double.parseDouble(splitTime[1]);
    	hh=hh + (mm/60);
    	return hh;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  loadDatabase();
		  loadBirthData();
		  loadSettings();
		  calculator=Divasapanchangam.ephemeris;
		  chart=new PlanetaryPositionCalculator(year, month, day, longitude, latitude, timezone, houseSystem, getActivity());
	}
	
	private void loadSettings(){
		Cursor c=database.getSettings();
		houseSystem=c.getInt(11);
		fontSize=c.getInt(15);
		fontFile=c.getString(19);
		c.close();
	}

    // Index of the first hora ruler in the weekdays list; before sunrise the previous day counts
    public int weekdayRuler(){
    	int weekday;
    	Calendar d=(Calendar) calendar.clone();
    	
    	
    	// Here currentTime holds sunrise, so a saved time earlier than sunrise counts as part of
    	// the previous day.
    	if(currentTime > localHours)
    	{
    		d.add(Calendar.DATE,-1);
    	}

    	// Maps Calendar's Sunday=1 through Saturday=7 onto positions in the weekdays list used by
    	// buildHtml.
    	switch(d.get(Calendar.DAY_OF_WEEK)){
    	   case 1: weekday=0; break;
    	   case 2: weekday=3; break;
    	   case 3: weekday=6; break;
    	   case 4: weekday=2; break;
    	   case 5: weekday=5; break;
    	   case 6: weekday=1; break;
    	   case 7: weekday=4; break;
    	   default:  weekday=0; break;
    	}
    	return weekday;
    }
    
    // Sunset time is stored in 12-hour form, hence the +12
    public double dayLength(){
    	String sunrise[]=sunriseTime.split(":");
    	String sunset[]=sunsetTime.split(":");
    	
    	// Example: sunrise 6:30 and sunset 6:15 give (18*60+15) - (6*60+30) = 705 minutes.
    	int mins=(12+Integer.parseInt(sunset[0]))*60+Integer.parseInt(sunset[1])-(Integer.parseInt(sunrise[0])*60+Integer.parseInt(sunrise[1]));
    	
    	// Whole hours come from integer division and the leftover minutes are added as a fraction,
    	// so 705 minutes returns 11.75.
    	return (double) new Double(mins/60).intValue()+((double) ((mins%60)/60.0));
    	
    }

	public String buildHtml(){
		StringBuilder html;
		html=new StringBuilder();		
		html.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}body{margin:0;padding:0;}table{font-family:'MyFont';font-size:"+fontSize+";width:100%;cellspacing:0}tr:nth-child(odd) {background: #EBECED}tr:nth-child(even) {background: #FFF}td{padding:5}</style><table>");
		html.append("<tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>കാലഹോര</b></td></tr>");
		// Both texts are parsed as h:m, and the sunset text is taken to be in 12-hour form, as
		// dayLength and nightLength assume.
		sunriseTime=chart.getDegreeText();
		sunsetTime=chart.getAdjustedDegreeText();
		currentTime=parseTime(sunriseTime);
		int weekday=weekdayRuler();
		html.append("<tr><th style='text-align:left;padding-top:3;padding-bottom:3;' colspan=2>\u0d2a\u0d15\u0d7d\u200d</th></tr>");
	    String weekdays[]={"രവി",	"\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d",	"\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d",	"\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d",	"ശനി",	"വ്യാഴം",	"കുജൻ"};	
	    double hourLength=dayLength()/12.0,endTime;
	    currentTime=parseTime(sunriseTime);
    	// Each day slot is one twelfth of the daylight span; the ruler index wraps from 6 back to
    	// 0, and weekday carries on into the night loop.
    	for(int i=0;i<12;i++){
    		if(weekday > 6)
    			weekday=0;
			endTime=currentTime+hourLength;	       
			if(endTime > 24)
				endTime =endTime - 24.0;
			if((currentTime<=localHours) && (localHours < endTime))
			   html.append("<tr style='background-color:#B2E6FF'>");
			else
			   html.append("<tr>");
			html.append("<td>" + weekdays[weekday] + "</td>");
			html.append("<td>" + formatTime(currentTime) + "</td><td>");
			html.append(formatTime(endTime) + "</td></tr>");
			currentTime=endTime;
			weekday+=1;       						
		}
		html.append("<tr><th style='text-align:left;padding-top:3;padding-bottom:3;' colspan=3>രാത്രി</th></tr>");
    	hourLength=nightLength()/12.0;

		// Adding 12 turns the 12-hour sunset into 24-hour form for the start of the night slots.
		currentTime=parseTime(sunsetTime)+12.0;

    	for(int i=0;i<12;i++){
    		if(weekday > 6)
    			weekday=0;
    		endTime=currentTime+hourLength;

			if(endTime > 24)
				endTime =endTime - 24.0;

			// When a slot crosses midnight its end falls below its start, so the time matches if
			// it is after the start or before the end; e.g. the slot 23.5 to 0.5 matches 0.2.
			if((endTime >= currentTime) ? ((currentTime<=localHours) && (localHours < endTime)) : ((currentTime<=localHours) || (localHours < endTime)))
			html.append("<tr style='background-color:#B2E6FF'>");
			else
				html.append("<tr>");
			html.append("<td>" + weekdays[weekday] + "</td>");
			html.append("<td>" + formatTime(currentTime) + "</td><td>");
			html.append(formatTime(endTime) + "</td></tr>");
			currentTime=endTime;
			weekday+=1;
		}
		html.append("</table>");
		html.append("<br/><br/>");

		return html.toString();
	}
	
    public double nightLength(){
    	String sunrise[]=sunriseTime.split(":");
    	String sunset[]=sunsetTime.split(":");
    	
    	// With the same example, 1440 - 1095 + 390 = 735 minutes, or 12.25 hours, so the day and
    	// night lengths add up to 24.
    	int mins=24*60-((12+Integer.parseInt(sunset[0]))*60+Integer.parseInt(sunset[1]))+((Integer.parseInt(sunrise[0])*60+Integer.parseInt(sunrise[1])));
    	
    	return (double) new Double(mins/60).intValue()+((double) ((mins%60)/60.0));
    	
    }

	private void loadDatabase() {
		database=Divasapanchangam.database;
	}
	
	private void loadBirthData(){
		 Cursor c=database.getSavedPanchangamData();
		 year=c.getInt(1);
		 month=c.getInt(2);
		 day=c.getInt(3);
		 hour=c.getInt(4);
		 minute=c.getInt(5);
		 latitude=c.getDouble(7);
		 longitude=c.getDouble(8);
		 timezone=c.getDouble(9);
		 // No timezone shift is applied here, because this value is compared directly with the
		 // sunrise and sunset hours.
		 localHours=hour+(minute/60.0);
		 calendar.set(Calendar.DATE,day);
		 calendar.set(Calendar.MONTH,	month-1);
		 calendar.set(Calendar.YEAR,year);
		 calendar.set(Calendar.HOUR_OF_DAY,(int) hour);
		 calendar.set(Calendar.MINUTE,(int) minute);
		 c.close();
	}
}
