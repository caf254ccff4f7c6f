/*
 * Shows one reading per sign, for twelve signs, in a WebView. It starts from a sign taken from
 * planet 1 and pairs each sign with a house number relative to that start. onCreate opens the
 * database and picks the male or female reading column from the birth record. onCreateView then
 * queries each reading by running cell index and house number. The HTML is built once per
 * instance, kept in html and copied to the static lastHtml.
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

public class BhavaphalamFragment extends androidx.fragment.app.Fragment {

	static String lastHtml;
	int fontSize;
	String fontFile;
	StringBuilder html = new StringBuilder();
	int houseNumber;
	/**
	 * Counts 1 to 12 across the loop. It is never reset, which is fine only because needsRender
	 * limits the loop to one run per instance.
	 */
	int cellIndex = 1;
	AstroDatabase database;
	Boolean needsRender = true;
	WebView webView;
	int genderIndex;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.stopLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (database != null) {
			database.close();
		}
	}
	
	private void openDatabase() {
		database = new AstroDatabase(getActivity());
		try {
			database.openDatabase();
		} catch (SQLException e) {
			throw e;
		}
	}

	private void loadFontSettings() {
		Cursor cursor = database.getSettings();
		fontSize = cursor.getInt(15);
		fontFile = cursor.getString(19);
		cursor.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
        loadFontSettings();
		Cursor cursor = database.getHoroscopeData();
		String sex = cursor.getString(11);
		// Any value other than "Male" selects column 4.
		genderIndex = sex.equals("Male") ? 3 : 4; //column of the male or female reading
		cursor.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment1, container, false);
		webView = (WebView) view.findViewById(R.id.wv);

		if ( needsRender) {
			html.append("<style type='text/css'>" +
            		"@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" +
	            	"body,p{" +
	            						"font-family:'MyFont';" +
	            						"word-break: break-all;" +
	            						"margin:0;" +
	            						"padding:0;" +	            						
	            						"white-space:normal;" +
	            						"font-size:" + fontSize + 
	            				"}" +
	            	".band{background-color:#996600;" +
                    		"color:#fff;"+
                    		"width:100%;" +
                    		"font-weight:bold;" +
                    	"}" +	            
            		"</style>");
			
			html.append("<body><div class='band'>\u0d2d\u0d3e\u0d35\u0d2b\u0d32\u0d02</div><p>");	//Bhavaphalam

			Cursor cursor = database.getPlanet(1);
			// Column 4 plus 1 gives the starting sign, and house numbers are counted from it.
			int rashiStart = cursor.getInt(4) + 1;
			cursor.close();
			
			// Runs twelve times, wrapping past 12; e.g. a start of 10 visits 10, 11, 12, 1, ...,
			// 9.
			for ( int sign = rashiStart ; sign<=rashiStart+11 ; sign++) {
				int currentSign;

				if ( sign > 12 ) {
					currentSign = sign-12;
				} else {
					currentSign = sign;
				}
				
				cursor = database.getSign(currentSign);
				// The value read here is used as the id passed to getPlanet just below.
				int lagnam  = cursor.getInt(1);
				cursor.close();
				
				cursor = database.getPlanet(lagnam);
				int lagnamMonth = cursor.getInt(4) + 1;
				cursor.close();

				// House number is the 1-based distance from rashiStart, e.g. start 5: value 8
				// gives 4, value 3 gives 3-5+13 = 11, and value 5 gives 13, reset to 1 below.
				if ( lagnamMonth > rashiStart) {
					houseNumber = lagnamMonth - rashiStart + 1;
				} else {
					houseNumber = lagnamMonth - rashiStart + 13;
				}
				
				if ( houseNumber == 13 ) {
					houseNumber = 1;
				}

				// The reading depends on both the sign's position in the loop (cellIndex) and its
				// computed house.
				cursor = database.queryReading(cellIndex, houseNumber);
				String reading = cursor.getString(genderIndex);	//fourth column is male, fifth is Female
				cursor.close();
				html.append(reading + "<br/>");
				
				cellIndex++;
			}
			needsRender = false;
			html.append("</p></body>");						
		}

		WebSettings webSettings	= webView.getSettings();
		webSettings.setBuiltInZoomControls(true);

		webView.loadDataWithBaseURL(null, html.toString() + "<br/><br/><br/>", "text/html", "UTF-8", null);

		lastHtml = html.toString();
		return view;

	}

}
