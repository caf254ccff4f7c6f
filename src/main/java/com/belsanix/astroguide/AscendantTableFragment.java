/*
 * Builds a twelve-row HTML table of 30-degree ascendant segments for a stored date and place, with
 * each row's start and end as local clock times, and shows it in a WebView. onCreate takes the
 * shared database, reads display settings, then birth details, then the shared Ephemeris; birth
 * details need zone, so settings come first. onCreateView builds the HTML once per fragment
 * instance through buildAscendantTable and reloads the cached string on later view creations.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import astrocalc.AscendantTransit;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class AscendantTableFragment extends Fragment {
Calendar c= Calendar.getInstance();
int year;
int month;
int day;
    int zone;
    int fontSize;
/**
 * Cleared after the first onCreateView, so the table is computed once per fragment instance and
 * later views reuse html.
 */
boolean firstVisit=true; 
double hour;
double minute;
/**
 * Birth time as fractional hours, e.g. 14:30 gives 14.5; the row whose time span contains it is
 * highlighted.
 */
double decimalHour;
double latitude;
double longitude;
double utcOffset;
static WebView webView;  
/**
 * Julian day at hour 0.0 of the stored date; every transit search starts from it.
 */
double julianDay;
double [] results = new double[6];
String fontAsset;
StringBuffer html1 = new StringBuffer();
/**
 * Twelve names, one per 30-degree segment, indexed by (int)(degree/30), 0 to 11.
 */
static final String[] monthNames = new String[]{"\u0d2e\u0d47\u0d1f\u0d02", "\u0d07\u0d1f\u0d35\u0d02","\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02", "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02", "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02", "\u0d15\u0d28\u0d4d\u0d28\u0d3f", "\u0d24\u0d41\u0d32\u0d3e\u0d02", "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02", "\u0d27\u0d28\u0d41", "\u0d2e\u0d15\u0d30\u0d02", "\u0d15\u0d41\u0d02\u0d2d\u0d02", "\u0d2e\u0d40\u0d28\u0d02"};
String html = "";       
Ephemeris e;                                                                                                                        
static AstroDatabase database;
PlanetaryPositionCalculator depHelper;
public static double normalizeAngle(double angle)
{
	// Wraps the value in a JulianDate and returns its hour; callers pass a day value shifted by
	// utcOffset/24 and treat the result as a clock hour.
	return new JulianDate(angle).getHour();

}
private double computeLongitude() {
	  double[] retVal = new double[13];
	  double[] epheris = new double[10];
	  // Only epheris[0] is returned, and buildAscendantTable floors it to a 30-degree boundary.
	  e.calcHouses(julianDay,65858, longitude,latitude, 65, retVal, epheris);
	  return epheris[0];
}
					
private void loadSettings() {
	// Here c is this local Cursor, not the Calendar field; columns are read straight away, so the
	// cursor must already sit on a row.
	Cursor c = database.getSettings();
	zone= c.getInt(11);
	fontSize = c.getInt(15);
	
	fontAsset = c.getString(19);
	c.close();
}
private void loadBirthDetails() {
	Cursor cursor = database.getSavedPanchangamData();
	year = cursor.getInt(1);
	month = cursor.getInt(2);
	day = cursor.getInt(3);
	hour = cursor.getInt(4);
	minute = cursor.getInt(5);
	longitude =cursor.getDouble(7);
	latitude = cursor.getDouble(8);
	utcOffset = cursor.getDouble(9);
	decimalHour = hour + minute/60.0;
    // Uses zone, so loadSettings has to run before this, as onCreate does.
    depHelper=new PlanetaryPositionCalculator(year,month , day,latitude,longitude,utcOffset,zone,getActivity());
	julianDay = new JulianDate(year, month, day, 0.0).getJulianDay();
	c.set(Calendar.DAY_OF_MONTH, day);
	// Calendar months are zero-based, so a stored 3 becomes 2.
	c.set(Calendar.MONTH, month-1);
	c.set(Calendar.YEAR,year);
	c.set(Calendar.HOUR_OF_DAY,(int)hour);
	c.set(Calendar.MINUTE,(int)minute);
	cursor.close();
}

private void initDatabase(){
	database = Divasapanchangam.database;
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    View view =inflater.inflate(R.layout.fragment1, container, false);
    webView = (WebView)view.findViewById(R.id.wv);
	webView.getSettings().setBuiltInZoomControls(true);
	if(firstVisit){
	html=buildAscendantTable();
    firstVisit = false;
	}
	webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8",null);   
    return view;
    }

@Override
public void onDestroyView() {
	super.onDestroyView();
	webView = null;
}

public String formatHour(double decimalHour)
{
	String hourString = "";
// Minutes are truncated and not padded: 13.5 gives 1:30 pm, 12.25 gives 12:15 pm, 0.75 gives 12:45
// am.
if(decimalHour >= 12)
{
if (((int)decimalHour) == 12)
{
	return hourString=12+":"+(int)(60*(decimalHour-(int)decimalHour))+" pm";
}
else {
hourString=((int)decimalHour)-12+":"+(int)(60*(decimalHour-(int)decimalHour))+" pm";
return hourString;
}
}
else
{
if( ((int)decimalHour) == 0)
{
hourString="12:"+(int)(60*(decimalHour-(int)decimalHour))+" am";

}
else
{
hourString = ((int)decimalHour) + ":"+(int)(60*(decimalHour-(int)decimalHour))+" am";

}

}
return hourString;
}

@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	initDatabase();
	loadSettings();
	loadBirthDetails();
	e=Divasapanchangam.ephemeris;
	
}
public String buildAscendantTable(){
	StringBuilder table = new StringBuilder();
	table.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontAsset+"');}body{margin:0;padding:0;}table{font-family:'MyFont';font-size:"+fontSize+";width:100%;cellspacing:0}tr:nth-child(odd) {background: #EBECED}tr:nth-child(even) {background: #FFF}td{padding:5}</style><table>");
	table.append("<tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d32\u0d17\u0d4d\u0d28\u0d2a\u0d15\u0d7c\u0d1a\u0d4d\u0d1a</b></td></tr>");
	double ret = computeLongitude();
	// Start of the 30-degree segment holding the longitude, e.g. 47.3 gives 30.
	double t1=Math.floor(ret/30) * 30;
	double ascendant_degree = t1;
	double sunrise;
	// Transit for the segment start; its time opens the first row.
	AscendantTransit e1 = new AscendantTransit(e, 0, 80,latitude, longitude, 196608,ascendant_degree);                             
	sunrise=e.getTransitUt(e1, julianDay, false);
	
	// Adds utcOffset as a fraction of a day, e.g. 5.5 hours adds about 0.229, before the hour is
	// taken.
	double start_time = (sunrise + utcOffset/24);                                       
	start_time=normalizeAngle(start_time);
	// Moves one degree into the segment so ceil(degree/30) finds its end: 30 becomes 31, index 1,
	// end 60; without it ceil(30/30)*30 gives 30 and the row would end where it starts.
	ascendant_degree++;
	for (int i=0;i<=11;i++)
	{
		String month;
		month = monthNames[(int)(ascendant_degree/30)];
			double end_ascendant_degree=ascendant_degree/30;    
		end_ascendant_degree=Math.ceil(end_ascendant_degree)*30;
		// The last boundary is searched as 0 degrees, and the next row then starts at 1, index 0.
		if(end_ascendant_degree==360)
		end_ascendant_degree=0;
		e1 = new AscendantTransit(e, 0, 80,latitude, longitude, 196608,end_ascendant_degree);         

		double end_transit=e.getTransitUt(e1, julianDay, false);   
		double end_time=(end_transit+utcOffset/24); 
		end_time=normalizeAngle(end_time);
		// When end is before start the segment crosses midnight, e.g. 23.2 to 1.1, so 0.5 matches
		// through the second test.
		if(start_time <= end_time ? (start_time <= decimalHour && decimalHour <= end_time) : (decimalHour >= start_time || decimalHour <= end_time)){ // Current ascendant
	
		table.append("<tr style='background-color:#B2E6FF'>");
		}
		else{
		table.append("<tr>");
			
		}   
	table.append("<td>"+month+"</td><td>"+formatHour(start_time)+"</td><td>"+formatHour(end_time)+"</td></tr>");
	// Each end transit becomes the next row's start, so rows chain without gaps.
	start_time=(end_transit+utcOffset/24);
	start_time=normalizeAngle(start_time);   
	ascendant_degree=end_ascendant_degree+1;
	}
	table.append("</table><br/><br/>");
	return table.toString();
}

}
