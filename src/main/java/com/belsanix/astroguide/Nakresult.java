/*
 * Builds a Malayalam HTML report for one stored compatibility result and shows it in a WebView.
 * onCreate opens the database, styles the page from the settings row, and looks up the result by
 * the "nakvalue" extra. It splits that result on '-' into four parts: ten per-criterion letters,
 * two number-word keys and a verdict key. The two nakshatra names come from the preferences. All
 * output goes into the shared html buffer and is loaded once, and the database is closed in
 * onDestroy.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageButton;

public class Nakresult extends Activity {

	/**
	 * Built with this activity as its context at field initialisation, but only usable after
	 * openDatabase() runs in onCreate.
	 */
	AstroDatabase	db	= new AstroDatabase(this);

	/**
	 * The whole page is built up in this buffer during onCreate and handed to the WebView in a
	 * single load.
	 */
	StringBuffer	html	= new StringBuffer();

	WebView		webView;
	ImageButton	homeButton;
	ImageButton	editButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naklay);
		homeButton = (ImageButton) findViewById(R.id.homebt);
		editButton = (ImageButton) findViewById(R.id.editbt);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The database must be open before any of the cursors below are requested.
		openDatabase();
		webView = (WebView) findViewById(R.id.wv);
		// "nakvalue" must hold a decimal integer string, or Integer.parseInt below throws
		// NumberFormatException. "fpad" and "mpad" are appended into the HTML as they are.
		Bundle b = getIntent().getExtras();
		String out = b.getString("nakvalue");
		String fstr = b.getString("fpad");
		String mstr = b.getString("mpad");

		// Column 19 is used as a font file name under the asset folder and column 15 as the CSS
		// font size. The cursor is read without moving it first.
		Cursor settings = db.getSettings();
		html.append("<style type='text/css'>" + "@font-face {" + "font-family: 'MyFont';"
				+ "src: url('file:///android_asset/" + settings.getString(19) + "');" + "}" + "body{padding:0;margin:0;}"
				+ "body,table{font-family:'MyFont';font-size:" + settings.getInt(15)
				+ "}.band{ background-color:#996600;color:#fff;width:100%;padding:1;font-weight: bold;}"
				+ ".tbl table{margin:0;}.tbl td{padding:5}.tbl tr:nth-child(odd) {background: #EBECED}.tbl tr:nth-child(even) {background: #FFF}</style>");
		settings.close();

		// Look up the stored match result for this pair
		Cursor porutham = db.getPorutham(Integer.parseInt(out));
		// Column 1 holds the dash-separated result string. It needs at least four parts and a
		// first part of at least ten characters, or the indexing below fails.
		String temp = porutham.getString(1);
		porutham.close();
		// Convert output scoring to individual fields
		String[] out1 = temp.split("-");

		html.append("<body><div class='band'>നക്ഷത്രപൊരുത്തങ്ങള്‍</div>");

		// The stored preference value is shifted by one before the lookup, so the default 1
		// fetches nakshatra id 2.
		Cursor fnak = db.getNakshatra(sp.getInt("fnak", 1) + 1);
		html.append("<table width='100%'><tr><td>സ്ത്രീ</td><td>"
				+ fnak.getString(1) + "</td><td>"
				+ fstr + "</td></tr>");
		fnak.close();
		Cursor mnak = db.getNakshatra(sp.getInt("mnak", 1) + 1);
		html.append("<tr><td>പുരുഷന്‍</td><td>"
				+ mnak.getString(1) + "</td><td>"
				+ mstr + "</td></tr></table>");
		mnak.close();

		// Display the score of each compatibility criterion in a table

		html.append("<table class='tbl' width='100%' border='0' cellspacing='0'>");

		// Character i of the first part drives both the label and the weight. For example, 'G'
		// shows weight 1.0, 'M' shows 0.5, and 'S' gets its own label but weight 0.0.
		for (int i = 0; i < 10; ++i) {
			html.append("<tr><td>" + getCategoryLabel(i) + "</td>" + "<td>"
					+ getQualityLabel(out1[0].charAt(i)) + "</td>"
					+ "<td>" + getWeight(out1[0].charAt(i)) + "</td></tr>");
		}

		html.append("</table>");

		html.append("<b>പൊരുത്തസംഖ്യ</b>");
		// An unknown key makes getNumberWord return null, and string concatenation then shows the
		// text "null".
		html.append("<br/>എട്ടില്‍ " + getNumberWord(out1[1])
				+ " പൊരുത്തം");
		html.append("<br/>പത്തില്‍ " + getNumberWord(out1[2])
				+ " പൊരുത്തം" + "</br><b>അഭിപ്രായം</b><br/>");

		// An unmatched verdict key yields null, and StringBuffer.append writes it as "null".
		html.append(getVerdictText(out1[3]));

		html.append("</body><br/><br/><br/>");

		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8",
				null);
		homeButton.setOnClickListener(new NakresultHomeListener(this));
		editButton.setOnClickListener(new NakresultClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// The database is closed before the superclass teardown.
		db.close();
		super.onDestroy();
	}

	/**
	 * Any SQLException from opening is rethrown unchanged, so it propagates out of onCreate.
	 */
	private void openDatabase() throws SQLException {
		try {
			db.openDatabase();
		} catch (SQLException eSQL) {
			throw eSQL;
		}
	}

	/**
	 * Only 'G' and 'M' carry weight; every other character, 'S' included, scores 0.
	 */
	private double getWeight(char c) {
		if (c == 'G') return 1;
		if (c == 'M') return 0.5;
		return 0;
	}

	/**
	 * Indexes 0 to 9 match the ten-step loop in onCreate; any other index returns null.
	 */
	private String getCategoryLabel(int i) {
		switch(i) {
			case 0: return "1) രാശി";
			case 1: return "2) രാശ്യധിപം";
			case 2: return "3) വശ്യം";
			case 3: return "4) മാഹേന്ദ്രം";
			case 4: return "5) ഗണം";
			case 5: return "6) നക്ഷത്രയോനി";
			case 6: return "7) ദിനം";
			case 7: return "8) സ്ത്രീദീര്‍ഘം";
			case 8: return "9) മധ്യമരജ്ജു";
			case 9: return "10) നക്ഷത്രവേധം";
		}
		return null;
	}

	/**
	 * Any character other than 'G', 'M' or 'S' falls through to the last label.
	 */
	private String getQualityLabel(char c) {
		if (c == 'G') return "ഉത്തമം";
		if (c == 'M') return "മധ്യമം";
		if (c == 'S') return "സാമാന്യം";
		return "അധമം";
	}

	/**
	 * Maps eleven three-letter keys to fixed paragraphs and returns null for any other key.
	 */
	private String getVerdictText(String k) {
		return switch (k) {
			case "UNN" ->
					"വളരെ നല്ലത്! ധാരാളം ശുഭഫലങ്ങള്‍ പറയാം. രജ്ജുദോഷമോ വേധദോഷമോ ഇല്ല. നല്ല ബന്ധമാണ്. സമ്പത്തും ദീര്‍ഘമംഗല്യവും ഫലം";
			case "SNN" ->
					"നന്ന്. സ്വീകാര്യമാണ്. രജ്ജുദോഷമോ വേധദോഷമോ ഇല്ല. ശുഭകരമായ വിവാഹജീവിതവും, സമ്പത്തും പുരോഗതിയും ഫലം";
			case "MNN" ->
					"മധ്യമം. രജ്ജുദോഷമോ വേധദോഷമോ ഇല്ല. പൊരുത്തമുണ്ട്. മധ്യമമായി പരിഗണിക്കാവുന്നതാണ്.";
			case "PNN" ->
					"രജ്ജുദോഷമോ വേധദോഷമോ ഇല്ല. അത് നന്നാണ്. പക്ഷെ, നക്ഷത്രപൊരുത്തം വളരെ കുറവാണ്. അതിനാല്‍ സ്വീകാര്യമല്ല.";
			case "PNV" ->
					"നക്ഷത്രപൊരുത്തം വളരെ കുറവാണ്. വേധദോഷവുമുണ്ട്. രജ്ജുദോഷമില്ല. കലഹവും വിരഹവും ഫലം.വേധം വളരെ ദോഷഫലങ്ങള്‍ക്ക് കാരണമാവാം. അതിനാല്‍ ഇവ യോജിപ്പിക്കാതിരിക്കുന്നതാണ് നന്ന്.";
			case "ANN" ->
					"അത്യുത്തമം! രജ്ജുദോഷമോ വേധദോഷമോ ഇല്ല.ഏറ്റവും അനുയോജ്യമാണ്. സമ്പത്തും, ദീര്‍ഘായുസ്സും, സന്തോഷകരമായ ദാമ്പത്യജീവിതവും ഫലം.";
			case "SRN" ->
					"നക്ഷത്രപൊരുത്തമുണ്ടെങ്കില്‍ക്കൂടി മധ്യമരജ്ജുദോഷമുണ്ട്.മധ്യമേന പരിഗണിക്കാവുന്നതാണ്. ദീര്‍ഘായുസ്സും സമ്പത്തും ഫലം";
			case "MRN" ->
					"മധ്യമരജ്ജുദോഷമുണ്ട്. മധ്യമേന സ്വീകരിക്കാവുന്നതാണ്.ദോഷഫലങ്ങളുണ്ടാവാം.ജാതകപരിശോധനകൂടി ചെയ്തിട്ട് തീരുമാനിക്കുന്നതാവും നല്ലത്.";
			case "PRN" ->
					"നക്ഷത്രപൊരുത്തം വളരെ കുറവാണ്. മധ്യമരജ്ജുദോഷവുമുണ്ട്.വിരഹവും കലഹവും ഫലം. സ്വീകാര്യമല്ല.";
			case "PRV" ->
					"മധ്യമരജ്ജുദോഷവും വേധദോഷവുമുണ്ട്.മരണമോ വിവാഹമോചനമോ സംഭവിക്കാം. കുലത്തിനും കുടുംബത്തിനും ദോഷമാണ്. സ്വീകാര്യമല്ല.";
			case "URN" ->
					"മധ്യമരജ്ജുദോഷമുണ്ട്. നക്ഷത്രപൊരുത്തവും വളരെ ഉത്തമമാണ്. സമ്പത്തും അഭിവൃദ്ധിയും ഫലം. ഗുണാധിക്യം പരിഗണിച്ചാല്‍ മധ്യമരജ്ജുവിന് പ്രാധാന്യം നല്‍കേണ്ടതില്ല. സ്വീകരിക്കാവുന്നാണ്.";
			default -> null;
		};
	}

	/**
	 * Keys run from "0y" to "10z", a number 0 to 10 followed by 'y' or 'z', giving 22 entries.
	 * Anything else returns null.
	 */
	private String getNumberWord(String k) {
		return switch (k) {
			case "0y" -> "പൂജ്യം";
			case "0z" -> "അര";
			case "1y" -> "ഒന്ന്";
			case "1z" -> "ഒന്നര";
			case "2y" -> "രണ്ട്";
			case "2z" -> "രണ്ടര";
			case "3y" -> "മൂന്ന്";
			case "3z" -> "മൂന്നര";
			case "4y" -> "നാല്";
			case "4z" -> "നാലര";
			case "5y" -> "അഞ്ച്";
			case "5z" -> "അഞ്ചര";
			case "6y" -> "ആറ്";
			case "6z" -> "ആറര";
			case "7y" -> "ഏഴ്";
			case "7z" -> "ഏഴര";
			case "8y" -> "എട്ട്";
			case "8z" -> "എട്ടര";
			case "9y" -> "ഒന്‍പത്";
			case "9z" -> "ഒൻപതര";
			case "10y" -> "പത്ത്";
			case "10z" -> "പത്തര";
			default -> null;
		};
	}
}
