/*
 * Shows one HTML text block in a WebView, built from database rows. onCreate opens the database,
 * reads the font size and font file from the settings row, and starts html with a style sheet and
 * a header band. On its first run only, onCreateView picks a text by a chart value plus one and by
 * gender, appends it with one phrase replaced, and closes the body. Later view creations reload
 * the same html, and onDestroy closes the database opened in onCreate.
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

public class ChartTextFragment extends Fragment {

	/**
	 * Page markup, set in onCreate and extended once in onCreateView.
	 */
	String html = "";
	/**
	 * Copy of the last html loaded, shared by all instances.
	 */
	static String lastHtml;
	WebView webView;
	/**
	 * Stays true until the text has been appended, so recreating the view does not append it
	 * twice.
	 */
	Boolean firstRender = true;
	AstroDatabase database;
	String fontFile;
	int fontSize;
	/**
	 * Settings columns 15 and 19 hold the font size and the font asset file name; this must run
	 * after openDatabase.
	 */
	private void loadFontSettings() {
		Cursor c = database.getSettings();
		this.fontSize = c.getInt(15);
		this.fontFile = c.getString(19);
		c.close();
	}

	private void openDatabase() {
		database = new AstroDatabase(getActivity());
		try {
			database.openDatabase();
		} catch (SQLException e) {
			// Rethrows unchanged, so a failed open stops onCreate.
			throw e;
		}
	}
	
	// Releases the web view
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView = null;
	}

	// Closes the database opened in onCreate
	@Override
	public void onDestroy() {
		database.close();
		super.onDestroy();
	}
	
	// Stops any page still loading
	@Override
	public void onPause() {
		super.onPause();
		webView.stopLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment1, container, false);
		webView = (WebView) rootView.findViewById(R.id.wv);
		if (firstRender) {
			Cursor c = database.getHoroscopeData();
			String gender = c.getString(11);
			c.close();
			Cursor displayCursor = database.getPlanet(3);
			// One is added to the stored column-4 value before it is used as the lookup key, so a
			// stored 0 looks up 1.
			int chartDisplay = displayCursor.getInt(4) + 1;
			displayCursor.close();
			Cursor textCursor;
			// Gender "Male" reads text column 2 and any other value reads column 3; both get the
			// same phrase replacement.
			if (gender.equals("Male")) {
				textCursor = database.getMoonSignResult(chartDisplay);
				html += textCursor.getString(2).replaceAll(
						"\u0d32\u0d17\u0d4d\u0d28\u0d30\u0d3e\u0d36\u0d3f",
						"\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d30\u0d3e\u0d36\u0d3f");
			} else {
				textCursor = database.getMoonSignResult(chartDisplay);
				html += textCursor.getString(3).replaceAll(
						"\u0d32\u0d17\u0d4d\u0d28\u0d30\u0d3e\u0d36\u0d3f",
						"\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d30\u0d3e\u0d36\u0d3f");
			}
			textCursor.close();
			
			html += "</body>";
			webView.getSettings().setBuiltInZoomControls(true);
			firstRender = false;
		}
		// The three line breaks are added only at load time, so they are stored in neither html
		// nor lastHtml.
		webView.loadDataWithBaseURL(null, html + "<br/><br/><br/>", "text/html", "UTF-8",
				null);
		lastHtml = html;
		return rootView;

	}

	// Opens the database and builds the page header
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
		// Must run before html is built, since the style sheet embeds fontFile and fontSize.
		loadFontSettings();
		html = "<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + this.fontFile + "');}body{font-family:'MyFont';word-break: break-all;margin:0;padding:0;font-size:" + this.fontSize + ";}.band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}</style>";
		html += "<body><div class='band'>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d2b\u0d32\u0d02</div>";

	}
}
