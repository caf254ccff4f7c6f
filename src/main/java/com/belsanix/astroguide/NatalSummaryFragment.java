/*
 * Builds an HTML page of stored horoscope text and shows it in a WebView. onCreate opens a private
 * database, reads the font settings and starts the page with a style block and a heading. The
 * first onCreateView appends the text row chosen by body 1's sign and the gender, and later view
 * creations reload the same cached string. The database stays open until onDestroy closes it.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows stored horoscope text looked up by body 1's column 4 value plus one. Unlike
 * ThirdIconFragment, it opens its own AstroDatabase.
 */
public class NatalSummaryFragment extends Fragment {
	AstroDatabase database;
	WebView webView;
	String html = "";
	/**
	 * Static, so the last rendered page outlives this instance; it leaves out the trailing breaks
	 * that are added only for display.
	 */
	static String lastHtml;
	Boolean firstLoad = true;
	String fontFile;
	int fontSize;

	private void readFontInfo()
	{
		Cursor chartRow = database.getSettings();
		fontSize = chartRow.getInt(15);
		fontFile = chartRow.getString(19);
		chartRow.close();
	}

	private void openDatabase() {
		database = new AstroDatabase(getActivity());
		try {
		database.openDatabase();
		} catch (SQLException sqle) {
		throw sqle;
		}
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    webView = null;
	}

	@Override
	public void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	    webView.stopLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment1, container, false);
		webView = (WebView) rootView.findViewById(R.id.wv);
		if (firstLoad) {
			Cursor chartRow = database.getHoroscopeData();
			String gender = chartRow.getString(11);
			chartRow.close();
			Cursor planetRow = database.getPlanet(1);
			// Adds one to column 4, so a stored 0 fetches horoscope row 1 and a stored 11 fetches
			// row 12.
			int nakshatra = planetRow.getInt(4) + 1;
			planetRow.close();
			Cursor horoscopeRow;
			// A gender of exactly "Male" selects column 2 of the row; every other value selects
			// column 3.
			if(gender.equals("Male"))
			{
				horoscopeRow = database.getHoroscopeRow(nakshatra);
				html += horoscopeRow.getString(2);
			}
			else
			{
				horoscopeRow = database.getHoroscopeRow(nakshatra);
				html += horoscopeRow.getString(3);
			}
			horoscopeRow.close();
			html += "</body>";
			WebSettings websettings = webView.getSettings();
			websettings.setBuiltInZoomControls(true);
			firstLoad = false;
		}
		webView.loadDataWithBaseURL(null, html + "<br/><br/><br/>",
				"text/html", "UTF-8", null);
		lastHtml = html;
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
		readFontInfo();
		// This runs before onCreateView, which appends to html, so the style block and heading
		// always lead the page; fontFile names the asset loaded as the page font.
		html = "<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}"
				+ "body{font-family:'MyFont';word-break: break-all;margin:0;padding:0;font-size:" + fontSize + ";}"
				+ ".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}</style>";
			html += "<body><div class='band'>ലഗ്നഫലം</div>";
	}
}
