/*
 * Builds an HTML list of yoga names and descriptions whose conditions match planet signs stored in
 * the database. onCreate opens the database, reads font settings, and picks the description column
 * from the horoscope's gender value. On its first run, onCreateView reads the signs of planets 4
 * to 8 and tests sign-distance and adjacent-sign rules, appending each matching yoga row. It then
 * loads the result into the WebView and copies it into the static lastHtml. Most helpers re-query
 * planet rows for every test.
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

public class YogaFragment extends Fragment {
	int fontSize;
	WebView wv;
	AstroDatabase db;
	String fontFile;	
	Boolean ff = true;
	static String lastHtml;
	int gColumn;
	String yogaHtml;
	String h = "";
	/**
	 * Index p pairs planets[p] with the raasi list r[p] and with yoga id planets[p] - 3, so ids 1
	 * to 5.
	 */
	int planets[] = {4,5,6,7,8};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment1, container, false);
		wv = (WebView) v.findViewById(R.id.wv);
		
		if(ff == true){
		
			// raasi lists checked for each of the planets 4..8 in turn
			int r[][] = {{0,7,9},
					{2,5},
					{3,8,11},
					{1,6,11},
					{6,9,10}};
			
			int p = 0;
			// Holds the signs of planets 4 to 8 in order; isShiftedSignIn searches this array.
			int signs[] = new int [5];
			Cursor c;
			c = db.getPlanet(4);
			signs[0] = getRaasi(c);
			c.close();
			
			c = db.getPlanet(5);
			signs[1] = getRaasi(c);
			c.close();
			
			c = db.getPlanet(6);
			signs[2] = getRaasi(c);
			c.close();
			
			c = db.getPlanet(7);
			signs[3] = getRaasi(c);
			c.close();
			
			c = db.getPlanet(8);
			signs[4] = getRaasi(c);
			c.close();
			
			h = "<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile
					+ "');}"
					+ "body{font-family:'MyFont';margin:0;padding:0;word-break: break-all;font-size:"
					+ fontSize
					+ ";}"
					+ ".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}"
					+ "</style>";
			yogaHtml = "<div class='band'>യോഗങ്ങളും ഫലവും</div>" +
					"ഈ ജാതകത്തിലുള്ള യോഗങ്ങളും ഫലവും താഴെച്ചേർക്കുന്നു" +
					" യോഗം പ്രദാനം ചെയ്യുന്ന  ഗ്രഹത്തിന്റെ ദശകാലങ്ങളിൽ ഈ  ഫലങ്ങൾ അനുഭവപ്പെടാം";
			
			
			for(p=0;p<5;p++){
				c = db.getPlanet(planets[p]);
				int my = getRaasi(c);
				c.close();
				
				c = db.getPlanet(1);
				int ta = getRaasi(c);
				c.close();
				
				int taoffset = signDistance(ta,my);
				// A planet's yoga applies when its inclusive distance from planet 1's sign is 1,
				// 4, 7 or 10 and its own sign is in its r list. For example, with ta 0 and my 9
				// the distance is 10, and 9 is in r[0], so yoga 1 is added for planet 4.
				if(onlyLimitedOffsets(taoffset) && contains(r[p], my))
				{
					c = db.getYoga(planets[p]-3);
					String plName = c.getString(1);
					// gColumn picks the column for the gender chosen in onCreate.
					String plEffect = c.getString(gColumn);
					c.close();
					yogaHtml += "<br/>" + "<b>" + plName + "</b>" + "<br/>" + plEffect;
				}
			}
			
			// Yoga ids 6 to 9 test whether any of planets 4 to 8 sits one sign before planet 3
			// (6), one sign after (7), on both sides (8) or on neither (9). For example, planet 3
			// in sign 0 makes the sign before it 11.
			if(isShiftedSignIn(3, signs, 12)){
				yogaHtml += yogaString(6);
			}
			
			if(isShiftedSignIn(3, signs, 2)){
				yogaHtml += yogaString(7);
			}
			
			if(isShiftedSignIn(3, signs, 12) && isShiftedSignIn(3, signs, 2)){
				yogaHtml += yogaString(8);
			}
			
			if(!isShiftedSignIn(3, signs, 12) && !isShiftedSignIn(3, signs, 2)){
				yogaHtml += yogaString(9);
			}
			
			// The same four-way test is repeated around planet 2 and adds yoga ids 10 to 13.
			if(isShiftedSignIn(2, signs, 12)){
				yogaHtml += yogaString(10);
			}
			
			if(isShiftedSignIn(2, signs, 2)){
				yogaHtml += yogaString(11);
			}
			
			if(isShiftedSignIn(2, signs, 12) && isShiftedSignIn(2, signs, 2)){
				yogaHtml += yogaString(12);
			}
			
			if(!isShiftedSignIn(2, signs, 12) && !isShiftedSignIn(2, signs, 2)){
				yogaHtml += yogaString(13);
			}
			
			// kVals are the inclusive distances 1, 4, 7 and 10; sunPos and chaydranPos hold planet
			// ids 6 and 3, not signs.
			int[] kVals = {1,4,7,10};
			int sunPos = 6;
			int chaydranPos = 3;
			if (isPlanetInSigns(chaydranPos, sunPos, kVals)) {
				yogaHtml += yogaString(14);
			}
			
			// Yoga 15 needs both planet 3 and planet 6 at one of the kVals distances from planet
			// 1.
			if (isPlanetInSigns(chaydranPos, 1, kVals)
					&& isPlanetInSigns(sunPos, 1, kVals)) {
				yogaHtml += yogaString(15);
			}
			
			int[] aVals = {6, 8, 12 };
			if (isPlanetInSigns(chaydranPos, sunPos, aVals)) {
				yogaHtml += yogaString(16);
			}
			
			int aVal = 2;
			// Yogas 17 to 19 test planet 3's distance from planet 2 against three groups of
			// distances.
			if (isPlanetInSigns(chaydranPos, aVal, kVals)) {
				yogaHtml += yogaString(17);
			}
			
			if (isPlanetInSigns(chaydranPos, aVal,new int []{ 2, 5, 8, 11})) {
				yogaHtml += yogaString(18);
			}
			
			if (isPlanetInSigns(chaydranPos, aVal,new int [] { 3, 6, 9, 12 })) {
				yogaHtml += yogaString(19);
			}
			ff = false;
		}
		
		wv.getSettings().setBuiltInZoomControls(true);
		wv.loadDataWithBaseURL(null, h + yogaHtml + "<br/><br/><br/>", "text/html", "UTF-8", null);
		lastHtml = h + yogaHtml;
		return v;
	}

	/**
	 * Reads the signs of planet p2 (the target) and planet p3 (the base) from column 4, and
	 * reports whether the distance from base to target is in the given set.
	 */
	public boolean isPlanetInSigns( int p2,int p3,
			int[] myKvals2) {
		boolean isCharidran = false;

		Cursor c1;
		

		c1 = db.getPlanet(p2);
		int targetSign = c1.getInt(4);
		c1.close();

		c1 = db.getPlanet(p3);
		int baseSign = c1.getInt(4);
		c1.close();

		int offset = signDistance(baseSign,targetSign);
		if (contains(myKvals2, offset)) {
			isCharidran = true;

		}

		return isCharidran;
	}

	/**
	 * A linear scan that returns false for an empty array.
	 */
	public boolean contains(int[] a, int element) {
		boolean contains = false;
		for (int i = 0; i < a.length; i++) {
			if (element == a[i]) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	private boolean isShiftedSignIn(int p,int[] my,int m) {
		
		if(contains(my,shiftedSign(p, m)))
			return true;
		return false;
	}
	// raasi of planet p shifted one back (m == 12) or one forward (m == 2)
	private int shiftedSign(int p, int m) {
		
		Cursor c = db.getPlanet(p);
		int sign = c.getInt(4);
		c.close();
		int t=0;
		if(m == 12)
			t = sign - 1;
		if(m == 2)
			t = sign + 1;
		// Wraps the shifted sign back into 0..11; for example sign 11 shifted forward gives 12,
		// which becomes 0. An m other than 12 or 2 leaves t at 0.
		if(t==-1)
			t=11;
		if(t==12)
			t=0;
		return t;
	}

	@Override
	public void onDestroy() {
		// db is closed without a null check, so this relies on onCreate having created it.
		db.close();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
			wv = null;
	}

	@Override
	public void onPause() {
		super.onPause();
			wv.stopLoading();
	}

	private void openDatabase() {
		db = new AstroDatabase(getActivity());
		try {
			db.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	private void loadFontSettings() {
		Cursor c = db.getSettings();
		fontSize = c.getInt(15);
		fontFile = c.getString(19);
		c.close();
	}

	/**
	 * Counts signs inclusively and forward around the twelve, so the same sign gives 1. For
	 * example (2, 10) gives 9 and (10, 2) gives 2 + 2 + 1 = 5.
	 */
	public int signDistance(int r1, int r2) {
		int offset;
		if (r1 < r2) {
			offset = r2 - r1 + 1;
		} else if (r1 == r2) {
			offset = 1;
		} else{
			offset = r2 + (12 - r1) + 1;
		}
		return offset;
	}
	/**
	 * Returns true only for distances 1, 4, 7 and 10, the same set as kVals.
	 */
	private boolean onlyLimitedOffsets(int taoffset) {
		boolean isSpecialOffset = false;

		switch (taoffset) {
		case 1:
			isSpecialOffset = true;
			break;
		case 4:
			isSpecialOffset = true;
			break;
		case 7:
			isSpecialOffset = true;
			break;
		case 10:
			isSpecialOffset = true;
			break;
		}
		return isSpecialOffset;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
		loadFontSettings();
		Cursor c = null; 
		String gen = "";
		c = db.getHoroscopeData();
		gen = c.getString(11);
		// Only the exact text "Male" in column 11 selects description column 2; any other value
		// selects column 3.
		gColumn = gen.equals("Male") ? 2 : 3;
		c.close();
	}
	
	public int getRaasi(Cursor c){
		int r = 0;
		r = c.getInt(4);
		return r;
	}
	
	/**
	 * Returns a break, the bold name from column 1 and the gendered description for the yoga row
	 * with this id.
	 */
	public String yogaString(int id){
		String s = "";
		Cursor e = db.getYoga(id);
		String yName = e.getString(1);
		String desc = e.getString(gColumn);
		e.close();
		s = "<br/>" + "<b>" + yName + "</b>" + "<br/>" + desc;
		return s;
	}
}
