/*
 * Builds an HTML page of three square sign charts (rashi, navamsa and bhava) for the saved birth
 * data and shows it in a WebView. onCreate reads birth data and settings from the shared database
 * and turns the time into a JulianDate. onCreateView, on its first run only, computes house spans,
 * fills the twelve cell strings once per chart and renders each one to a table. The house fields
 * are shared scratch state: each fill method resets them and cellHtml reads them, so each fill
 * must be followed by its cellHtml call before the next fill.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import astrocalc.JulianDate;
import astrocalc.Ephemeris;

public class ChartFragment extends Fragment {
	String bhavaSection, navamsaSection, rashiSection, headerStyle,fontFile,headerBand;
	WebView wv;
	AstroDatabase database;
	int year,month,day,chartType,fontSize;
	double hour,minute,longitude,latitude,storedTimezone,localHours,timezone;
	Ephemeris calculator;
	String houseSystem;
	String house1="", house2="", house3="", house4="", house5="", house6="",
			 house7="", house8="", house9="", house10="", house11="", house12="";
	/**
	 * Cleared after the first HTML build, so the cached sections are reused when the view is
	 * recreated.
	 */
	Boolean firstLoad=true;
	/**
	 * One-based house number for each planet index from 1 to 11, written by computeHouseSpans and
	 * read by fillPlanetHouses; slot 0 is not used.
	 */
	int houseindex[]=new int[12];
	JulianDate chartInput;
	Calendar calendar=Calendar.getInstance();

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		wv=null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		wv.stopLoading();
	}
	

	// Distributes planet names into the twelve sign cells using the given cursor column
	private void fillCells(int a){
		house1="";house2="";house3="";house4="";house5="";house6="";
		house7="";house8="";house9="";house10="";house11="";house12="";

		// Planets 1 to 11 are read; column a holds a zero-based sign index and column 3 the name
		// appended to that sign's cell, so planets sharing a sign are joined with spaces.
		for(int i=1;i<12;i++){
			Cursor cr=database.getPlanet(i);
			switch(cr.getInt(a)){
			   case 0: house1=house1+" "+cr.getString(3);break;
			   case 1: house2=house2+" "+cr.getString(3);break;
			   case 2: house3=house3+" "+cr.getString(3);break;
			   case 3: house4=house4+" "+cr.getString(3);break;
			   case 4: house5=house5+" "+cr.getString(3);break;
			   case 5: house6=house6+" "+cr.getString(3);break;
			   case 6: house7=house7+" "+cr.getString(3);break;
			   case 7: house8=house8+" "+cr.getString(3);break;
			   case 8: house9=house9+" "+cr.getString(3);break;
			   case 9: house10=house10+" "+cr.getString(3);break;
			   case 10: house11=house11+" "+cr.getString(3);break;
			   case 11: house12=house12+" "+cr.getString(3);break;
			   // An index outside 0 to 11 overwrites the last cell with the word error.
			   default: house12="error"; break;
			}
			cr.close();
		}
	}
	
	// Each house spans from the midpoint with the previous cusp to the midpoint with the next one
	private void computeHouseSpans(){
		double cuspValues[]=new double[13];
		double tempcuspValues[]=new double[10];
		double houseBegin,houseEnd;
		int i;
		int nextHouse,lastHouse;
		int houseCode=0;
		// chartType 0 leaves houseCode at 0; the other types pass a fixed code to calcHouses.
		if(chartType==1)
		    houseCode=80;
		else if(chartType==2)
			houseCode=79;
		else if(chartType==3)
			houseCode=75;
		
		// Cusps are read from index 1 to 12, which is why cuspValues has 13 slots and the loop
		// below starts at 1.
		calculator.calcHouses(chartInput.getJulianDay(),65618,latitude,longitude,houseCode,cuspValues,tempcuspValues);
		
		for(i=1;i<=12;i++){
			nextHouse=(i + 1) > 12 ? 1:i+1;   
			lastHouse=(i - 1) < 1 ? 12:i-1;
			// When the previous cusp is numerically larger, the span crosses 0 degrees, so 360 is
			// added before averaging; e.g. cusps 350 and 20 give (350+360+20)/2 = 365, reduced to
			// 5.
			if(cuspValues[lastHouse] < cuspValues[i])
			houseBegin=(cuspValues[lastHouse]+cuspValues[i])/2.0;
			else
			houseBegin=((cuspValues[lastHouse] + 360.0 + cuspValues[i])/2.0)%360.0;
			if(cuspValues[i] < cuspValues[nextHouse] )
			houseEnd=(cuspValues[nextHouse]+cuspValues[i])/2;
			else
			houseEnd=((cuspValues[nextHouse]+cuspValues[i]+360.0)/2.0)%360.0;
		
			for(int k=1;k<=11;k++){
				Cursor cr=database.getPlanet(k);
				double planetValue=cr.getDouble(6);
				cr.close();
				// A span that wraps past 0, e.g. begin 340 and end 10, is tested on an unrolled
				// scale: a planet at 5 becomes 365 and falls within 340 to 370.
				if(houseBegin>houseEnd){
					if (planetValue<houseBegin)
						planetValue +=360.0;
					if((houseBegin<=planetValue)&&(planetValue<houseEnd+360.0))
						houseindex[k]=i;
				}
				else
					if((houseBegin <= planetValue) && (planetValue < houseEnd))
						houseindex[k]=i;
			}
		}
	}
	
	private void loadSettings(){
		Cursor c=database.getSettings();
		chartType=c.getInt(7);
		houseSystem=c.getString(8);
		storedTimezone=c.getDouble(9);
		fontSize=c.getInt(15);
		fontFile=c.getString(19);
		c.close();
	}
	
	/**
	 * Takes the smaller of screen width and height, each less 20 pixels, and divides by density;
	 * e.g. 1080 by 2340 at density 3 gives 1060/3, about 353.3px.
	 */
	private String cellSize(){
		    DisplayMetrics dm=new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width=dm.widthPixels-20;
			int height=dm.heightPixels-20;
		    int sz = width > height?height:width;
		    float scale = getResources().getDisplayMetrics().density;
		    return sz/scale+"px";
		}
	
	private void loadDatabase() {
		database=Divasapanchangam.database;
	}
	
	// Places planets by the house spans, counted from the ascendant's sign
	private void fillPlanetHouses(){
		 house1="";house2="";house3="";house4="";house5="";house6="";
		 house7="";house8="";house9="";house10="";house11="";	house12="";		 
		 int lagna;
		 Cursor c=database.getPlanet(1);
		 // Column 4 of planet 1 is the ascendant's zero-based sign, which anchors house 1.
		 lagna=c.getInt(4);
		 c.close();

	 	 for(int i=1;i<12;i++){
	 		 int currentHouse;
	 		 Cursor cr=database.getPlanet(i);
	 		 if(i==1)
	 		   currentHouse=cr.getInt(4);
	 		 else{
	 		   // House numbers are one-based, so house 1 lands on the ascendant's sign; e.g. sign
	 		   // 10 and house 5 give 14, which wraps to 2. This relies on houseindex already being
	 		   // filled by computeHouseSpans.
	 		   currentHouse=houseindex[i]+lagna-1;
	 		   if( currentHouse > 11)
	 			   currentHouse=currentHouse - 12; 
	 		 }	
	 		 switch(currentHouse){
	 			case 0: house1=house1+" "+cr.getString(3);break;
	 			case 1: house2=house2+" "+cr.getString(3);break;
	 			case 2: house3=house3+" "+cr.getString(3);break;
	 			case 3: house4=house4+" "+cr.getString(3);break;
	 			case 4: house5=house5+" "+cr.getString(3);break;
	 			case 5: house6=house6+" "+cr.getString(3);break;
	 			case 6: house7=house7+" "+cr.getString(3);break;
	 			case 7: house8=house8+" "+cr.getString(3);break;
	 			case 8: house9=house9+" "+cr.getString(3);break;
	 			case 9: house10=house10+" "+cr.getString(3);break;
	 			case 10: house11=house11+" "+cr.getString(3);break;
	 			case 11: house12=house12+" "+cr.getString(3);break;
	 			default: house12="error"; break;
	 		 }
			 cr.close(); 
	 	 }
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
		   // Subtracting the timezone gives universal hours; e.g. 8:30 at zone 5.5 gives 3.0.
		   localHours=hour+(minute/60.0)-timezone;
		   calendar.set(Calendar.DATE, day);
		   calendar.set(Calendar.MONTH,	month-1);
		   calendar.set(Calendar.YEAR, year);
		   calendar.set(Calendar.HOUR_OF_DAY, (int) hour);
		   calendar.set(Calendar.MINUTE, (int) minute);
		   c.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment1, container, false);   
		wv=(WebView) view.findViewById(R.id.wv);
		// headerStyle uses fontFile and fontSize, so loadSettings in onCreate must already have
		// run.
		if(firstLoad){
			headerStyle="<style>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontFile+"');}body{margin:0;padding:0;background-color:#fff;}table,body{font-family:'MyFont';font-size:"+fontSize+";}td{width:25%;height:25%;table-layout:fixed;}table{background-color:#fff;margin:10}.band{ background-color:#996600;color:#fff;width:100%;font-weight: bold;}</style>";
			
			// Must come before fillPlanetHouses, which reads the houseindex filled here.
			computeHouseSpans();
			headerBand="<div class='band'>ഗ്രഹനില, നവാംശം, ഭാവം</div>";
			// Column 4 gives each planet's rashi sign and column 5 its navamsa sign.
			fillCells(4);
			rashiSection=cellHtml("രാശി");
			fillCells(5);
			navamsaSection=cellHtml("നവാംശം");
			fillPlanetHouses();
			bhavaSection=cellHtml("ഭാവം");
		    // For chartType 0 the bhava chart is replaced by the rashi placement.
		    if(chartType==0){
		      fillCells(4);
		      bhavaSection=cellHtml("ഭാവം");
		    }
		    firstLoad=false;
		}

		wv.getSettings().setBuiltInZoomControls(true);
		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wv.loadDataWithBaseURL(null, headerStyle+headerBand+rashiSection+navamsaSection+bhavaSection+ "&nbsp;&nbsp;House System : " + houseSystem+"<br/><br/><br/>", "text/html", "UTF-8", null);
		return view;
	}

	/**
	 * Lays the twelve cells clockwise around a 4 by 4 table, with house1 in the second top cell
	 * and house12 at the top left, and merges the centre 2 by 2 for the icon and title; only the
	 * navamsa title gets the tinted background.
	 */
	public String cellHtml(String title){
		StringBuilder sb;
		if(title.equals("നവാംശം"))
		    sb=new StringBuilder("<table style='background-color:#FFF8DC;' border=" + "'1' width='" + cellSize() + "' height='" + cellSize() + "' cellspacing='0'>");
		else
		    sb=new StringBuilder("<table style='background-color:#fff;' border=" + "'1' width='" + cellSize() + "' height='" + cellSize() + "' cellspacing='0'>");
		
		sb.append("<tr><td>" + house12 + "</td><td>" + house1 + "</td><td>" +	house2 + "</td><td>" + house3 + "</td></tr>");
		sb.append("<tr><td>"+house11+"</td><td colspan='2' align='center' rowspan='2'><img src='file:///android_asset/charticon.png'><br/>"+title+"</td><td>"+house4+"</td></tr>");
	    sb.append("<tr><td>"+house10+"</td><td>"+house5+"</td>");
	    sb.append("<tr>  <td>"+ house9 + "</td><td>" + house8 +"</td><td>" + house7 + "</td><td>" + house6 + "</td></tr>");
	    sb.append("</table>");
		return sb.toString();  
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		  // database must be set before the loaders; JulianDate uses localHours, already shifted
		  // by timezone.
		  super.onCreate(savedInstanceState);
		  loadDatabase();
		  loadBirthData();
		  loadSettings();
		  calculator=Divasapanchangam.ephemeris;
		  chartInput=new JulianDate(year,month,day,localHours);
	}
}
