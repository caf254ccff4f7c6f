/*
 * Shows an HTML table of star names, signs and star parts derived from two planet rows in the
 * database. onCreate opens the database, reads font settings, loads the longitudes and signs, and
 * derives nak, so it must run before onCreateView uses them. onCreateView builds the HTML from
 * offsets of nak only on its first run, loads it into the WebView, and copies it into the static
 * lastHtml. onDestroy closes the database.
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

public class NakshatraFragment extends Fragment {
	WebView wv;
	AstroDatabase db;
	double moonLon, sunLon;
	String htmlData;
	int fontSize;
	String fontFile;	
	/**
	 * Stays true until the HTML is first built; later view recreations reuse htmlData without
	 * querying again.
	 */
	Boolean ff = true;
	int nak;
	int sunRaasi;
	int moonRaasi;
	/**
	 * Static, so it is shared by every instance and holds the HTML most recently shown.
	 */
	static String lastHtml;
	/**
	 * Twelve sign names indexed 0 to 11; wraparoundR and formatR produce indexes into this array.
	 */
	static final String[] raasi = new String[] {"മേടം", "ഇടവം","മിഥുനം",
		"കര്‍ക്കിടകം", "ചിങ്ങം", "കന്നി", "തുലാം", "വൃശ്ചികം", "ധനു", "മകരം", "കുംഭം", "മീനം"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment1, container, false);
				
		wv = (WebView) v.findViewById(R.id.wv);

		if(ff == true){
			Cursor n = db.getNakshatra(nak);
			String nakshatraName1 = n.getString(1); // Nakshatra
			n.close();

			// Each offset wraps into 1..27 with one subtraction, which is enough because nak is at
			// most 27 and the offset at most 26; for example nak 26 plus 2 gives 28, which becomes
			// 1.
			int nakshatra2 = nak + 2;
			if (nakshatra2 > 27)
				nakshatra2 = nakshatra2 - 27;
			n = db.getNakshatra(nakshatra2);
			String nakshatraName2 = n.getString(1); // Nakshatra
			n.close();
			int nakshatra3 = nak + 4;
			if (nakshatra3 > 27)
				nakshatra3 = nakshatra3 - 27;
			n = db.getNakshatra(nakshatra3);
			String nakshatraName3 = n.getString(1); // Nakshatra
			n.close();

			int nakshatra4 = nak + 6;
			if (nakshatra4 > 27)
				nakshatra4 = nakshatra4 - 27;

			n = db.getNakshatra(nakshatra4);
			String nakshatraName4 = n.getString(1); // Nakshatra
			n.close();

			int nakshatra5 = nak + 21;
			if (nakshatra5 > 27)
				nakshatra5 = nakshatra5 - 27;

			n = db.getNakshatra(nakshatra5);
			String nakshatraName5 = n.getString(1); // Nakshatra
			n.close();

			int nakshatra6 = nak + 26;
			if (nakshatra6 > 27)
				nakshatra6 = nakshatra6 - 27;
			n = db.getNakshatra(nakshatra6);
			String nakshatraName6 = n.getString(1); // Nakshatra
			n.close();

			// The font-face rule loads fontFile from the app assets, and fontSize is inserted as a
			// bare number with no unit.
			htmlData = "<style type='text/css'>"
					+ "@font-face {font-family: 'MyFont';src: url('file:///android_asset/"
					+ fontFile
					+ "');}"
					+ "body{margin: 0; padding: 0}"
						+ "table.TBKarthru{width:100%;font-family:'MyFont';font-size:"
					+ fontSize
					+ ";}"
					+ ".TBKarthru tr:nth-child(even) {background: #EBECED}"
					+ ".TBKarthru tr:nth-child(odd) {background: #FFF}"
					+ ".TBKarthru td{padding-top:3;padding-bottom:3}"
					+ ".TBKarthru td:nth-child(3){word-break:break-all;}"
					+ "</style>"
					+ "<body>"
					+"<table class='TBKarthru' border='0' cellspacing='0'><tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>കര്‍തൃദോഷം</b></td></tr>"
					+ "<tr><td>ജന്മനക്ഷത്രം" +"</td><td>" + ": "  +"</td><td>" + nakshatraName1 + "</td></tr>"
					+"<tr><td>വിപത് നക്ഷത്രം"+"</td><td>" + ": "  +"</td><td>" + nakshatraName2 + "</td></tr>"
					+"<tr><td>പ്രത്യര നക്ഷത്രം"+"</td><td>" + ": "  +"</td><td>" + nakshatraName3 + "</td></tr>"
					+"<tr><td>വധ നക്ഷത്രം" +"</td><td>" + ": "  +"</td><td>" + nakshatraName4 + "</td></tr>"
					+"<tr><td>ലഗ്നാഷ്ടമരാശി" +"</td><td>" + ": "  +"</td><td>" + raasi[wraparoundR(this.moonRaasi+7)] + "</td></tr>"
					+"<tr><td>ചന്ദ്രാഷ്ടരാശി" +"</td><td>" + ": "  +"</td><td>" + raasi[wraparoundR(this.sunRaasi+7)] + "</td></tr>"
					+"<tr><td>22-ആം നക്ഷത്രം (വൈനാശികനക്ഷത്രം)" +"</td><td>" + ": "  +"</td><td>" + nakshatraName5 + "</td></tr>"
					+"<tr><td>88-ആം നക്ഷത്രപാദം (വൈനാശികാംശം)" + "</td><td>"+": " + "</td><td>" + format(normalize(sunLon + 290.0)) + "</td></tr>"
					+"<tr><td>22-ആം ദ്രേക്കാണം " + "</td><td>" + ": " + "</td><td>" + formatR(normalize(moonLon + 210.0)) + "</td></tr>"
					+"<tr><td>108-ആം നക്ഷത്രപാദം (വൈനാശികാംശം)" + "</td><td>" + ": " + "</td><td>" + format(normalize(sunLon - 3.0)) + "</td></tr>"
					+"<tr><td>27-ആം നക്ഷത്രം (വൈനാശികനക്ഷത്രം)" +"</td><td>" + ": "  +"</td><td>" + nakshatraName6 + "</td></tr></table><br/>"
					+ "ഈ നക്ഷത്രങ്ങളിലും ഈ കൂറുകളിലും ജനിച്ചവരുമായി കൊടുക്കല്‍ വാങ്ങലുകളും വിവാഹാദി ബന്ധങ്ങളും കൂട്ടുകച്ചവടവും ഒഴിവാക്കുന്നത് ഉത്തമം."
					+ "<br/>"
					+ "ശുഭകര്‍മ്മങ്ങള്‍ക്കായി മുഹൂര്‍ത്തം നിശ്ചയിക്കുമ്പോള്‍ ഈ നക്ഷത്രങ്ങളും, കൂറുകളും, നക്ഷത്രപാദങ്ങളും ഒഴിവാക്കുന്നത് ഉത്തമം."
					+ "</body>";
			ff = false;
		}
		wv.getSettings().setBuiltInZoomControls(true);
		// Software rendering is selected for this WebView instead of hardware layers.
		wv.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		wv.loadDataWithBaseURL(null, htmlData + "<br/><br/><br/>", "text/html", "UTF-8", null);
		lastHtml = htmlData;
		return v;	
	}

	private void loadFontSettings() {
		Cursor c = db.getSettings();
		// Font size and font file come from columns 15 and 19 of the settings row.
		fontSize = c.getInt(15);
		fontFile = c.getString(19);
		c.close();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		wv = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (db != null)
			db.close();
	}

	@Override
	public void onPause() {
		super.onPause();
		// wv is set in onCreateView and cleared only in onDestroyView, which runs after onPause.
		wv.stopLoading();

	}	
	/**
	 * Makes one adjustment, so it only brings inputs in the range -360 to 720 into range; for
	 * example 100 + 290 = 390 becomes 30, and exactly 360 is returned unchanged.
	 */
	double normalize(double d){
		if (d > 360.0)
			d = d - 360.0;
		if(d<0)
			d = d + 360.0;
		return d;
	}
	
	/**
	 * Subtracts 12 once, so inputs up to 23 land in 0..11; for example sign 5 plus 7 gives 12,
	 * which becomes 0.
	 */
	int wraparoundR(int r){
		if(r > 11)
			r = r - 12;
		return r;
	}
	/**
	 * Maps 28..54 back onto 1..27 with one subtraction, the same wrap that onCreateView writes out
	 * inline.
	 */
	int wraparound(int r) {
		if (r > 27)
			r = r - 27;
		return r;
	}

	/**
	 * Splits 360 degrees into 27 segments of 80/6 degrees, each with four parts. For d = 30, x =
	 * 2.25, so i = 2 selects star row 3 and the fraction 0.25 gives part 2.
	 */
	String format(double d) {
		double x = d * 6.0 / 80.0;
		int i = (int) x;
		double y = x - i;
		int z = (int) (y * 4) + 1;
		String s;
        Cursor n = db.getNakshatra(i + 1);

		s = n.getString(1)+ " പാദം" + " - " + z;
        n.close();
		return s;
	}

	/**
	 * Splits a longitude into 30-degree signs with three parts each. For d = 215, y is about 7.17,
	 * so the sign index is 7 and the fraction 0.17 gives part 1.
	 */
	String formatR(double d) {
		double y = d / 30.0;
		int i = (int) y;
		double z = (y - i);
		int x = (int) (z * 3) + 1;
		String s;
		s = raasi[i] + ", " + "ദ്രേക്കാണം" + " - " + x;
		return s;
	}

	private void openDatabase() {
		db = new AstroDatabase(getActivity());
		try {
			// The catch rethrows SQLException, so an open failure escapes onCreate and the
			// fragment is not created.
			db.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
		loadFontSettings();
		Cursor c;
		// Planet row 3 gives sunLon from column 6 and sunRaasi from column 4. Planet row 1 then
		// supplies moonLon and moonRaasi from the same columns.
		c = db.getPlanet(3);
		sunLon = c.getDouble(6);
		sunRaasi = c.getInt(4);
		c.close();
		c = db.getPlanet(1);
		moonLon = c.getDouble(6);
		double y = sunLon * 6.0 / 80.0;
		moonRaasi = c.getInt(4);
		c.close();
		// nak is the 1-based segment of sunLon, using the 80/6-degree segments that format uses;
		// for example sunLon 100 gives y = 7.5 and nak 8.
		nak = (int) y + 1;
	}
}
