/*
 * Fragment that shows one HTML table of results in a WebView. onCreate takes the shared database
 * from Prasnam and reads the font size and font file from settings, so it has to run first; the
 * Fragment lifecycle calls it before onCreateView. On the first onCreateView, the moon and sun
 * rows and the prasna input row are combined into rows of fixed labels and looked-up values. Later
 * view creations on the same instance reuse the stored html, and the static lastHtml keeps the
 * latest copy.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Locale;


public class PrasnaDetailsFragment extends Fragment{
	
	
	AstroDatabase chartDatabase;
	StringBuilder html = new StringBuilder("");
	double moonLongitude;
	double longitude;
	double sunLongitude;
	int moonRashi;
	int moonPada;
	int lagnaRashi;
	boolean firstLoad = true;
	static String lastHtml;
	
	
	String fontFile;
	int fontSize;
	
	/**
	 * Splits degrees into whole 30-degree signs, degrees within the sign and truncated minutes;
	 * for example, 75.5 gives signs 2, degree 15 and minutes 30, shown as 02 - 15 - 30 with
	 * default-locale digits.
	 */
	static String rd(double degrees) {
		int degree = (int) degrees;
		int signs =degree/30;
		int dgree = degree % 30;
		int minuites = (int) ((degrees - degree) * 60);
		return String.format(Locale.getDefault(), "%02d - %02d - %02d", signs, dgree, minuites);

	}
	
	static final String[] rashiNames ={"\u0d2e\u0d47\u0d1f\u0d02","\u0d07\u0d1f\u0d35\u0d02","\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02","\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02",
			"\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02","\u0d15\u0d28\u0d4d\u0d28\u0d3f","\u0d24\u0d41\u0d32\u0d3e\u0d02","\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02",
			"\u0d27\u0d28\u0d41","\u0d2e\u0d15\u0d30\u0d02","\u0d15\u0d41\u0d02\u0d2d\u0d02","\u0d2e\u0d40\u0d28\u0d02",};
	static final String[] weekdayNames = {"\u0d36\u0d28\u0d3f","\u0d38\u0d41\u0d30\u0d4d\u0d2f\u0d7b","\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d7b","\u0d1a\u0d4a\u0d35\u0d4d\u0d35","\u0d2c\u0d41\u0d27\u0d7b","\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02","\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d7b"};
	static final String[] weekdayEffects = {"\u0d2e\u0d30\u0d23\u0d02","\u0d26\u0d41\u0d03\u0d16\u0d02","\u0d38\u0d41\u0d16\u0d02","\u0d15\u0d32\u0d39\u0d02","\u0d27\u0d28\u0d32\u0d3e\u0d2d\u0d02","\u0d27\u0d28\u0d32\u0d3e\u0d2d\u0d02","\u0d38\u0d7c\u0d35\u0d4d\u0d35\u0d3e\u0d2d\u0d40\u0d37\u0d4d\u0d1f\u0d38\u0d3f\u0d26\u0d4d\u0d27\u0d3f"};
	
	static final String[] tharaDescriptions = {"\u0d15\u0d32\u0d39\u0d02","\u0d27\u0d28\u0d35\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d28\u0d35\u0d4d","\u0d2e\u0d43\u0d17\u0d2d\u0d40\u0d24\u0d3f","\u0d38\u0d41\u0d16\u0d35\u0d43\u0d26\u0d4d\u0d27\u0d3f","\u0d35\u0d2f\u0d31\u0d3f\u0d28\u0d4d \u0d30\u0d4b\u0d17\u0d02","\u0d36\u0d41\u0d2d\u0d02","\u0d17\u0d41\u0d23\u0d35\u0d41\u0d02 \u0d38\u0d32\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d40\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3f\u0d2f\u0d41\u0d02","\u0d36\u0d24\u0d4d\u0d30\u0d41\u0d35\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d28","\u0d06\u0d24\u0d4d\u0d2e\u0d38\u0d41\u0d16\u0d02","\u0d38\u0d4d\u0d25\u0d3e\u0d28\u0d28\u0d3e\u0d36\u0d02","\u0d2e\u0d30\u0d23\u0d26\u0d4b\u0d37\u0d02","\u0d38\u0d28\u0d4d\u0d24\u0d24\u0d3f\u0d35\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d28"};
	
	private void loadDatabase() {
		Prasnam prasnam = (Prasnam) getActivity();
		chartDatabase = Prasnam.database;
	}
	/**
	 * Maps a weekday index to a planet row id: 0 gives 8, and 1 to 6 give 2 to 7.
	 */
	private int nextIndex(int a){
		if(a == 0) return 8;
		else return a+1;
		}
	/**
	 * Setting columns 15 and 19 give the font size and font file used in the CSS.
	 */
	private void loadMoonData() {
		Cursor lagnaInfo = chartDatabase.getSettings();
		fontSize = lagnaInfo.getInt(15);
		fontFile = lagnaInfo.getString(19);
		lagnaInfo.close();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.fragment1, container, false);

		
		WebView wv = (WebView) view.findViewById(R.id.wv);
		
		
		if(firstLoad){
			
			Cursor moon = chartDatabase.getPlanet(1);
			moonLongitude = moon.getDouble(6);
			// Column 5 is stored zero-based, so 1 is added.
			moonPada = moon.getInt(5)+1;
			moon.close();
			Cursor sun = chartDatabase.getPlanet(2);
			sunLongitude = sun.getDouble(6);
			sun.close();
			// These two lines keep only the moon's position inside its 30-degree sign; for
			// example, 100 degrees gives 10.
			longitude=moonLongitude/30;
			longitude=(longitude-(int)longitude)*30;
			Cursor tharaInfo = chartDatabase.getPrasnaInput();
			int nakNumber = tharaInfo.getInt(10);
			int prNumber = tharaInfo.getInt(11);
			int thaNumber = tharaInfo.getInt(12);
			int athNumber = tharaInfo.getInt(13);
			tharaInfo.close();
			// Moves that in-sign position into the sign chosen by nakNumber; for example,
			// nakNumber 4 turns 10 into 130, giving lagnaRashi 5, while moonLongitude 100 gives
			// moonRashi 4.
			longitude=longitude + (nakNumber*30);
			moonRashi = ((int)(moonLongitude/30))+1;
			lagnaRashi=((int)(longitude/30))+1;
			html.append("<style type='text/css'>@font-face{font-family: 'MyFont';src: url('file:///android_asset/" +
					   fontFile + "');}body{margin:0;padding:0;}body,table.TBPdetails {font-family:'MyFont';font-size:" + fontSize + 
					   "}.TBPdetails tr:nth-child(even){background: #EBECED}.TBPdetails tr:nth-child(odd) {background: #FFF}.TBPdetails td{padding:5}</style>");
			html.append("<body><table class='TBPdetails' width='100%' border='0' cellspacing='0'>");
			html.append("<tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>"+ "\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d02" +"</b></td></tr>");
			// nakNumber indexes the 12-entry rashiNames, so it has to be 0 to 11.
			html.append("<tr><td>"+"\u0d2a\u0d4d\u0d30\u0d27\u0d3e\u0d28\u0d3e\u0d30\u0d42\u0d22\u0d02"+"</td><td>"+ rashiNames[nakNumber]+"</td></tr>");
			// prNumber is stored zero-based, and the nakshatra lookup takes it one-based.
			Cursor nakshatra = chartDatabase.getNakshatra(prNumber+1);
			html.append("<tr><td>"+"\u0d2a\u0d43\u0d1a\u0d4d\u0d1b\u0d15\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02"+"</td><td>"+nakshatra.getString(1)+"</td></tr>");
			nakshatra.close();
			html.append("<tr><td>"+"\u0d06\u0d30\u0d42\u0d22\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02"+"</td><td>"+rd(longitude)+"</td></tr>");
			// The returned fragment closes and opens its own inner rows, and relies on this line
			// for the first opening cell and the final closing one.
			html.append("<tr><td>" + buildVeedhiChathramHtml(moonLongitude, sunLongitude, moonRashi, lagnaRashi, 1) +"</td></tr>");
			html.append("<tr><td>"+"\u0d05\u0d37\u0d4d\u0d1f\u0d2e\u0d02\u0d17\u0d32\u0d38\u0d02\u0d16\u0d4d\u0d2f"+"</td><td>"+athNumber+"</td></tr>");
			html.append("<tr><td>"+"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d38\u0d02\u0d16\u0d4d\u0d2f"+"</td><td>"+thaNumber+"</td></tr>");
			// Maps thaNumber into 1 to 100 for the result lookup: 237 gives 37, and 100 or 200
			// give 100.
			int tharaTharNumber=thaNumber%100;
			if(tharaTharNumber==0) tharaTharNumber=100;
			Cursor thambulaResult = chartDatabase.getThambulaResult(tharaTharNumber);
			html.append("<tr><td>"+"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d38\u0d02\u0d16\u0d4d\u0d2f\u0d3e\u0d2b\u0d32\u0d02"+"</td><td>"+thambulaResult.getString(1)+"</td></tr>");
			thambulaResult.close();
			
			// For example, thaNumber 5 gives 51 % 7 = 2, which indexes both 7-entry weekday
			// arrays.
			int weekday = ((thaNumber*10)+1)%7;
			html.append("<tr><td>"+"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d17\u0d4d\u0d30\u0d39\u0d02"+"</td><td>"+ weekdayNames[weekday]+"</td></tr>");
			html.append("<tr><td>"+"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d17\u0d4d\u0d30\u0d39\u0d2b\u0d32\u0d02"+"</td><td>"+ weekdayEffects[weekday]+"</td></tr>");
			Cursor tharaPlanet = chartDatabase.getPlanet(nextIndex(weekday));
			// Column 4 of that planet row indexes both 12-entry arrays below, so it has to be 0 to
			// 11.
			int tharaRandNumber = tharaPlanet.getInt(4);
			tharaPlanet.close();
			html.append("<tr><td>"+"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d3e\u0d30\u0d42\u0d22\u0d02"+"</td><td>"+ rashiNames[tharaRandNumber]+"</td></tr>");
			html.append("<tr><td>"+"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d3e\u0d30\u0d42\u0d22\u0d2b\u0d32\u0d02"+"</td><td>"+ tharaDescriptions[tharaRandNumber]+"</td></tr></table><br/><br/><br/>");
			
			firstLoad = false;
			}
			// Runs on every view creation, whether or not the html was just built.
			wv.getSettings().setBuiltInZoomControls(true);
			wv.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
			lastHtml = html.toString();
			

		return view;

	}
	/**
	 * Valid for 0 up to but not including 360 degrees, since it indexes the 12 names by whole
	 * 30-degree signs.
	 */
	public String rashiName(double degrees){
		return rashiNames[(int)(degrees/30)]; 
	}
	public String buildVeedhiChathramHtml(double moonDegree,double sunDegree,int moonRashiNumber,int lagnaRashiNumber,int t) {
		
		Context context = getActivity();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference picks the formula and defaults to the first branch when unset.
		boolean precise = pref.getBoolean("veedhichathramb", true);
		
		
		double veedhi;
		double chathra;
		
		// veedhi is the moon's in-sign position plus 0 when the sun is strictly between 30 and
		// 150, plus 60 strictly between 210 and 330, and plus 30 otherwise, including the boundary
		// values.
		if(precise){
			
			double moonLocationWithPrevsLagna = moonDegree/30;
			moonLocationWithPrevsLagna = (moonLocationWithPrevsLagna-(int)moonLocationWithPrevsLagna)*30;
			if(sunDegree > 30 && sunDegree < 150 ){
				veedhi=moonLocationWithPrevsLagna;
				}	
				else if(sunDegree > 210 && sunDegree < 330){
					veedhi=60 + moonLocationWithPrevsLagna;
					}
					else{
						veedhi=30 + moonLocationWithPrevsLagna;
						}	
				// Adding 12 keeps the sign difference in 0 to 11; the whole signs of veedhi are
				// then added, and anything over 12 wraps back.
				if(moonRashiNumber < lagnaRashiNumber ) moonRashiNumber = moonRashiNumber + 12;
				
				int chathraRandomised = (moonRashiNumber - lagnaRashiNumber);
				if(chathraRandomised < 0) chathraRandomised = 1 ;
				
				int b = ((int)(veedhi/30));
				
				chathraRandomised = chathraRandomised + b;
				if(chathraRandomised > 12) chathraRandomised = chathraRandomised - 12;
				
				// For example, moon 100, sun 200, moonRashi 4 and lagnaRashi 5 give veedhi 40 and
				// count 16 - 5 + 1 = 12, so chathra = 360 + 10 = 370, which becomes 10.
				chathra=(((chathraRandomised * 30) + moonLocationWithPrevsLagna));
																				if(chathra > 360 ) 	chathra-=360;
				
		} else {

			
			// The sun in [90, 270) gives (sun - 90) / 2; otherwise the sun is moved into [270,
			// 450) and gives 90 - (sun - 270) / 2, so sun 120 gives 15 and sun 300 gives 75.
			if(sunDegree >= 90 && sunDegree < 270) veedhi=(sunDegree-90)/2;
			else {
				if(sunDegree >= 0 && sunDegree < 90)
					sunDegree = sunDegree + 360;
				veedhi=90-(sunDegree-270)/2;
			}
			
				double veedhiSigns = veedhi/30;
				int veedhiRashi = (int)veedhiSigns;
				
				if(moonRashiNumber < lagnaRashiNumber ) moonRashiNumber = moonRashiNumber + 12;
				
				int chathraRandomised = (moonRashiNumber - lagnaRashiNumber);
				if(chathraRandomised < 0) chathraRandomised = 1 ;
				
				chathraRandomised = chathraRandomised + veedhiRashi;
				if(chathraRandomised > 12) chathraRandomised = chathraRandomised - 12;
				
				// The sign count is scaled to degrees, and the fractional part of veedhi's sign is
				// added back; for example, sun 120 with the sign difference 11 gives 330 + 15 =
				// 345.
				chathra=(chathraRandomised * 30) + (veedhiSigns - veedhiRashi) * 30;
																				if(chathra > 360 ) 	chathra-=360;
		}
		StringBuilder n = new StringBuilder();

		n.append("\u0d35\u0d40\u0d25\u0d3f\u0d30\u0d3e\u0d36\u0d3f</td><td>"+rashiName(veedhi)+"</td></tr>");
		n.append("<tr><td>"+"\u0d35\u0d40\u0d25\u0d3f\u0d38\u0d4d\u0d2a\u0d41\u0d1f\u0d02"+"</td><td>"+rd(veedhi)+"</td></tr>");
		n.append("<tr><td>"+"\u0d1b\u0d24\u0d4d\u0d30\u0d30\u0d3e\u0d36\u0d3f"+"</td><td>"+rashiName(chathra)+"</td></tr>");
		n.append("<tr><td>"+"\u0d1b\u0d24\u0d4d\u0d30\u0d38\u0d4d\u0d2a\u0d41\u0d1f\u0d02"+"</td><td>"+rd(chathra));
		return n.toString();
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	loadDatabase();
		loadMoonData();
    }
	
}
