/*
 * Builds an HTML report in a WebView from planet rows returned by getPoruthamPlanet, with column 1
 * for one chart and column 2 for the other, and stores a match result through saveKujaDoshaMatch.
 * onCreate takes the shared database and font settings; the first onCreateView calls
 * buildKujaReport. For rows 1, 3 and 7 in each column, kujaStatus sets kujaFlag and the describe
 * helpers may clear it, and buildKujaReport adds the final flag to that column's counter right
 * after each call. The difference of the two counters picks one of three verdicts.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KujaFragment extends Fragment{
static WebView webView;
AstroDatabase database;
/**
 * Set to 1 by kujaStatus on a match, reset to 0 by it or by any helper that adds text; read by
 * buildKujaReport after each kujaStatus call.
 */
int kujaFlag=0;
static String lastHtml;
/**
 * Instance buffer that grows on every onCreateView; nothing clears it.
 */
StringBuffer html2s = new StringBuffer();
/**
 * Totals of kujaFlag for column 2 and column 1, each 0 to 3; never reset, as the report is built
 * once per instance.
 */
int kujaCountSecond;
int kujaCountMain;
String fontAsset;
int fontSize;
boolean firstVisit=true;
static final String[] monthNames = new String[]{"\u0d2e\u0d47\u0d1f\u0d02", "\u0d07\u0d1f\u0d35\u0d02","\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02", "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02", "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02", "\u0d15\u0d28\u0d4d\u0d28\u0d3f", "\u0d24\u0d41\u0d32\u0d3e\u0d02", "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02", "\u0d27\u0d28\u0d41", "\u0d2e\u0d15\u0d30\u0d02", "\u0d15\u0d41\u0d02\u0d2d\u0d02", "\u0d2e\u0d40\u0d28\u0d02"};    
   

		private String kujaStatus(int r, int pos)
		{int[] kujadosha={1,2,4,7,8,12};
		 int kp = 0;
		 Boolean isKuja = false;
		 String h="";
		 // Row r gives the reference position and row 4 the compared one, both from column pos.
		 Cursor	database2 = database.getPoruthamPlanet(r);
		 int starPosition = 0;
		 starPosition = database2.getInt(pos);
		 database2.close();
		 Cursor	database1 = database.getPoruthamPlanet(4);
		 kp = 0;
		 int kujaPosition = 0;
		 kujaPosition = database1.getInt(pos);
		 database1.close();
		 // House of Mars counted from the reference position
		 if(kujaPosition > starPosition)
         {
         kp = kujaPosition - starPosition + 1;
		 } else if (kujaPosition == starPosition) {
         kp = 1;
        }
		else{
				 kp = 12 - starPosition + kujaPosition+1;
		 }
		 // Scans all six entries; any match marks the position.
		 for (int i =0;i < 6; i++)
			{
			 if(kujadosha[i] == kp)
			 {
			  isKuja = true;
              }
			 }
		 // The flag is set before describeKujaDetails runs, so a helper match can clear it again.
		 if (isKuja == true)
			{
			 kujaFlag = 1;
			 h = kp + "-\u0d32\u0d4d\u200d \u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35.\u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35\u0d26\u0d4b\u0d37\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d."+describeKujaDetails(r,kujaPosition,pos);
			}
			else {
			 h= kp + "-\u0d32\u0d4d\u200d \u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35. \u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35\u0d26\u0d4b\u0d37\u0d2e\u0d3f\u0d32\u0d4d\u0d32.";
			 kujaFlag = 0;
			 }
         return h;
			 
		 }
		private String describeConjunctions(int planet, int pos)
		{String conjunctionValues = "";
		
		
		 // Rows compared against planet; for 3 or 7 the planet's own row is left out.
		 int [] conjplanets={3,5,6,7};
		 if (planet == 3)
		  conjplanets=new int[]{5,6,7};
		 if (planet == 7)
		  conjplanets=new int[]{3,5,6};
		  int [] kendramplanets={1,2,7,9};
		  
		 List<Integer> h = new ArrayList<Integer>(); 
		 Cursor e = database.getPoruthamPlanet(planet);
		 int planetkendram = e.getInt(pos);
		 int kendramval = 0;
		 e.close();
		 Cursor e1 =null;
		 for(int i: conjplanets)
		{
		e1=database.getPoruthamPlanet(i);
		kendramval = e1.getInt(pos);
		
		e1.close();
		// Same inclusive count as kujaStatus: planet at 5 and row 6 at 11 gives 7, which is kept.
		if(kendramval > planetkendram)
		{
			kendramval = kendramval - planetkendram + 1;
		}
		
		else if (kendramval == planetkendram){
			kendramval = 1;
		}
		else
		  kendramval = 12 - planetkendram + kendramval + 1;
		// The entries differ, so each compared row adds at most one house.
		for (int k: kendramplanets){
			if(kendramval == k)
				h.add(kendramval);
		}
		}
		// h holds house numbers, not row numbers; formatPlanetList drops duplicates, e.g. two rows
		// in house 7 print one 7.
		if(h.size() > 0)
		{
			kujaFlag = 0;
			return conjunctionValues = " \u0d36\u0d41\u0d2d\u0d28\u0d4d\u0d2e\u0d3e\u0d30\u0d41\u0d33\u0d4d\u0d33 \u0d2d\u0d3e\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d - "+formatPlanetList(h)+" \u0d26\u0d40\u0d30\u0d4d\u200d\u0d18\u0d2e\u0d02\u0d17\u0d32\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d02 \u0d2b\u0d32\u0d02. \u0d26\u0d4b\u0d37\u0d02 \u0d15\u0d41\u0d31\u0d2f\u0d41\u0d02.";
		}
		return conjunctionValues;
		}
		/**
		 * Only indices 0, 3, 6 and 9 produce text, so monthNames is never indexed out of range
		 * here. Like the other helpers, a match clears kujaFlag.
		 */
		private String describeSignLord(int signIndex)
		{int[] signLords= new int[]{0,3,6,9};
		String lordValues = "";
		if(containsValue(signLords,signIndex))
		{
			kujaFlag = 0;
			lordValues = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35 \u0d28\u0d3f\u0d32\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28 \u0d30\u0d3e\u0d36\u0d3f\u0d2f\u0d3e\u0d2f "+monthNames[signIndex]+" \u0d30\u0d3e\u0d36\u0d3f \u0d1a\u0d30\u0d30\u0d3e\u0d36\u0d3f\u0d2f\u0d3f\u0d32\u0d3e\u0d15\u0d2f\u0d3e\u0d32\u0d4d\u200d \u0d26\u0d4b\u0d37\u0d02 \u0d15\u0d41\u0d31\u0d2f\u0d41\u0d02.";
		return lordValues;
		}
		else
		return "";
		}
		private String describeLagnaMonths(int pos)
		{String [] lagnaMonths={"\u0d2e\u0d47\u0d1f\u0d02","\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02","\u0d24\u0d41\u0d32\u0d3e\u0d02","\u0d2e\u0d15\u0d30\u0d02","\u0d2e\u0d40\u0d28\u0d02"};
		 String lagnaLoc = "";
		 Boolean isKuja = false;
		int lagnamo = 0;
		 // Row 1, column pos, plus one; only 1, 4, 7, 10 and 12 add an entry, and as they exclude
		 // each other at most one does, e.g. a stored 3 becomes 4 and picks lagnaMonths[1].
		 Cursor d = database.getPoruthamPlanet(1);
		 lagnamo = d.getInt(pos);
		lagnamo++;
		 d.close();
		 if(lagnamo == 1)
		 {
		  lagnaLoc = lagnaLoc + lagnaMonths[0];
		  isKuja = true;
		 }
		 if(lagnamo == 4)
		 {
		   lagnaLoc = lagnaLoc + lagnaMonths[1];
		  isKuja = true;
		 }
		 if(lagnamo == 7)
		 {
		   lagnaLoc = lagnaLoc + lagnaMonths[2];
		  isKuja = true;
		 }
		 if(lagnamo == 10)
		 {
		   lagnaLoc = lagnaLoc + lagnaMonths[3];
		  isKuja = true;
		 }
		 if(lagnamo == 12)
		 {
		   lagnaLoc = lagnaLoc + lagnaMonths[4];
		  isKuja = true;
		 }
		 // On a match this clears kujaFlag and returns the sentence; otherwise lagnaLoc is still
		 // empty and is returned as the empty string.
		 if(isKuja == true)
		 {
		 kujaFlag = 0;
		 return "\u0d32\u0d17\u0d4d\u0d28\u0d02 " + lagnaLoc + " \u0d30\u0d3e\u0d36\u0d3f\u0d2f\u0d3e\u0d15\u0d2f\u0d3e\u0d32\u0d4d\u200d \u0d26\u0d4b\u0d37\u0d02 \u0d15\u0d41\u0d31\u0d2f\u0d41\u0d02.";
		 } else
		 return lagnaLoc;
		}
		public boolean containsValue(int array[], int v)
		{
		  // Linear scan; an empty array returns false.
		  for(int i = 0; i < array.length; i ++)
		  {
		    if( v == array[ i ] )
		      return true;
		  }
		  return false;
		}
		private void loadFontSettings() {
			// Same columns 15 and 19 as AscendantTableFragment reads; the cursor is read without
			// being moved.
			Cursor c = database.getSettings();
			fontSize = c.getInt(15);
			
			fontAsset = c.getString(19);
			c.close();
		
		}
		private void initDatabase(){
			database = Porutham.database;
		}	
	@Override
		public void onDestroyView() {
			  super.onDestroyView(); 
			  webView = null;
			  }
		@Override
		public void onPause() {
			
			   super.onPause(); 
			   // Uses the static webView set in onCreateView.
			   webView.stopLoading();
			 }
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // Inflate the layout for this fragment

	        View view =inflater.inflate(R.layout.fragment1, container, false);
	        webView = (WebView)view.findViewById(R.id.wv);
	        // The style block is appended on every call and the report only on the first, so later
	        // view creations add further style blocks after the report.
	        html2s.append("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontAsset+"');}body{margin:0;padding:0;}table,body{font-family: 'MyFont';" +
	        		"font-size:"+fontSize+";}.band{ background-color:#996600;color:#fff;width:100%;padding:1;font-weight: bold;}table.TBKujadosha {border:thin;margin-left:10;width:95%}.TBKujadosha tr:nth-child(odd) {background: #EBECED}.TBKujadosha tr:nth-child(even) {background: #FFF}.TBKujadosha td:nth-child(1){width:20%}.TBKujadosha td:nth-child(2){word-break:break-all;}</style>");
	    if(firstVisit) {html2s.append("<div class='band'>\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d02</div>");
		buildKujaReport();
	    firstVisit = false;
		}
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadDataWithBaseURL(null, html2s.toString(), "text/html", "UTF-8",null);   
		// Static copy of the whole buffer as just loaded.
		lastHtml = html2s.toString();
	    return view;
	    }

		public String describeKujaDetails(int r, int kujaPosition,int pos)
		{int rh=0;
		 String KujaStatusValues = "";
		 // Compares kujaPosition with rows 6 and 5 in the same column; each equality clears
		 // kujaFlag and adds its sentence.
		 Cursor d = database.getPoruthamPlanet(6);
		 rh = d.getInt(pos);
		 if(kujaPosition == rh)
		 {
		  kujaFlag = 0;
		  KujaStatusValues = KujaStatusValues+"\u0d1a\u0d4a\u0d35\u0d4d\u0d35\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d2f\u0d4b\u0d17\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d \u0d26\u0d4b\u0d37\u0d02 \u0d15\u0d41\u0d31\u0d2f\u0d41\u0d02.";
		 }
		 d.close();
		 Cursor d1 =database.getPoruthamPlanet(5);
		 if(kujaPosition == d1.getInt(pos))
		 {
		  kujaFlag = 0;
		  KujaStatusValues = KujaStatusValues+"\u0d1a\u0d4a\u0d35\u0d4d\u0d35\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d4d \u0d2c\u0d41\u0d27\u0d2f\u0d4b\u0d17\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d \u0d26\u0d4b\u0d37\u0d02 \u0d15\u0d41\u0d31\u0d2f\u0d41\u0d02.";
		 }
		 d1.close();
		 // The rest always runs: conjunctions for r, the describeLagnaMonths check only for row 1,
		 // then describeSignLord with kujaPosition used as a monthNames index.
		 KujaStatusValues =KujaStatusValues+ describeConjunctions(r,pos);
		 if(r==1) {
		  KujaStatusValues = KujaStatusValues+describeLagnaMonths(pos);
		 }
		 KujaStatusValues = KujaStatusValues+
		 describeSignLord(kujaPosition);
		 return KujaStatusValues;
		}
		public String formatPlanetList(List<Integer> h2){
			StringBuffer html3 = new StringBuffer();
	        int list_size=h2.size();
	        Set<Integer> set = new HashSet<Integer>();
	        for (int i = 0; i < list_size; i++) {
	            set.add(h2.get(i));
	        }
	        // Order follows the HashSet's iteration, not the list's.
	        for(int element:set) {
	        	html3.append(element+",");
	        }
	        String test = html3.toString();
	        // Drops the trailing comma; an empty list would make substring throw, so callers pass
	        // at least one value, as describeConjunctions does.
	        test=test.substring(0,test.length()-1);
	        return test;
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			  super.onCreate(savedInstanceState);
			  // database must be set before loadFontSettings reads it.
			  initDatabase();
			  loadFontSettings();
			  }
	   public void buildKujaReport(){
	        html2s.append("<body><b>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d1c\u0d3e\u0d24\u0d15\u0d3e\u0d32\u0d4d\u200d</b><br/>" +
				        "<table class='TBKujadosha' cellspacing=0 border=1>");
				html2s.append("<tr><td><b>\u0d32\u0d17\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d</b></td></tr><tr><td>"+kujaStatus(1,1)+"</td></tr>");
				// Each counter takes kujaFlag right after the kujaStatus call on the line before,
				// so no other flag-changing call may come between them.
				kujaCountMain=kujaCountMain+kujaFlag;
				html2s.append("<tr><td><b>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</b></td></tr><tr><td>"+kujaStatus(3,1)+"</td></tr>");
				kujaCountMain=kujaCountMain+kujaFlag;
				html2s.append("<tr><td><b>\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</b></td></tr><tr><td>"+kujaStatus(7,1)+"</td></tr></table>");
				kujaCountMain=kujaCountMain+kujaFlag;
				html2s.append("<b>\u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d3e\u0d32\u0d4d\u200d</b>\u200d</b><br/>" +
				          		"<table class='TBKujadosha' cellspacing=0 border=1>");
				html2s.append("<tr><td><b>\u0d32\u0d17\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d</b></td></tr><tr><td>"+kujaStatus(1,2)+"</td></tr>");
				kujaCountSecond=kujaCountSecond+kujaFlag;
				html2s.append("<tr><td><b>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</b></td></tr><tr><td>"+kujaStatus(3,2)+"</td></tr>");
				kujaCountSecond=kujaCountSecond+kujaFlag;
				html2s.append("<tr><td><b>\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</b></td></tr><tr><td>"+kujaStatus(7,2)+"</td></tr></table><br/>");
				kujaCountSecond=kujaCountSecond+kujaFlag;
		        
		        // The difference column 2 minus column 1 picks the verdict: 0 or 1 stores 1, e.g.
		        // counts 1 and 2; exactly 2 stores 1 with the second text; negative or 3 stores 0,
		        // e.g. 2 and 0 gives -2.
		        if (((kujaCountSecond - kujaCountMain) < 2) && ((kujaCountSecond - kujaCountMain) >= 0))
		        {
		         html2s.append("\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02 \u0d24\u0d43\u0d2a\u0d4d\u0d24\u0d3f\u0d15\u0d30\u0d2e\u0d3e\u0d23\u0d4d. \u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d02.");
		        
		         database.saveKujaDoshaMatch(1);
		        }
		        else if ((kujaCountSecond - kujaCountMain) == 2)
		        {
		         html2s.append("\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02 \u0d2e\u0d27\u0d4d\u0d2f\u0d2e\u0d02.");
		        
		         database.saveKujaDoshaMatch(1);
		        }
		        else
		        {
		         html2s.append("\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02 \u0d05\u0d27\u0d2e\u0d02");
		        
		         database.saveKujaDoshaMatch(0);
		        }
		        html2s.append("<br/><br/><br/></body>");
	        }
	   
	   }
