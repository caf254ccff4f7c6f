/*
 * Takes a year, month and place, opens the database, restores the last inputs from shared
 * preferences, and sets up an Ephemeris with a sidereal mode read from settings. Work on the
 * inputs is handed to separate listeners, each given this activity. computeCusps fills cuspp using
 * two offset helpers that share the arcsin helper.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class RasiPramana extends Activity {

	EditText yy,xx;
	Spinner dd;
	ArrayList<String> rti = new ArrayList<String>();
	Calendar c = Calendar.getInstance();

	int mode;
	int index;
	JulianDate gg;
	String citName;
	WebView pp;
	Button ht;
	double latt,lonn,tzz;
	TextView fgf;
	Ephemeris hhh;
	StringBuilder sb = new StringBuilder();
	Typeface tImperial;

	AstroDatabase database = new AstroDatabase(this);

	/**
	 * Truncates each part rather than rounding. Example: 12.5125 gives 12, then 0.5125 * 60 =
	 * 30.75 gives 30, then 0.75 * 60 = 45. The result is three cells and a closing </tr> with no
	 * opening tag.
	 */
	final String formatDegrees(double degrees) {
		double sec;
		int min,deg;
		String buf;
		deg = (int) degrees;
		sec = (degrees - deg) * 60.0;
		min = (int)sec;
		sec = ((sec - min) * 60.0);
		buf="<td>"+deg+"</td><td>"+min+"</td><td>"+(int)sec+"</td></tr>";
		return buf;

	}

	final boolean validateInputs(){
		// True only when both fields are non-blank; because || short-circuits, an empty year stops
		// xx from being checked or flagged.
		return !(requireText(yy) || requireText(xx));
	}

	private boolean requireText(EditText e){
		String t = e.getText().toString().trim();
		if(t.length() > 0){
			return false;
		} else {
			e.setError("this field is required");
			return true;
		}
	}



	/**
	 * computeCusps writes indexes 0 to 11; index 12 is never set here.
	 */
	double[] cuspp = new double[13];

	public String computeCusps(double ayanamsa, double R){


		double U= 0;
		double V;
		double M;
		int P =0;
		// Runs 13 times, with P from 0 to 12 at longitudes 30 to 390 plus ayanamsa. U starts at 0,
		// so the first pass stores V/6 in cuspp[0], but the last pass overwrites it with the
		// difference between the 390 and 360 values. Every entry ends as the difference of
		// neighbouring values divided by 6.
		while(P<=12){
			M=((P+1)*30)+ayanamsa;

			V = M + computeHouseOffset(M, R) + computeOffset(M);

			if(P<12)cuspp[P] = ((V-U)/6);
			else cuspp[0] = ((V-U)/6);
			U=V;P++;
		}


		// Always empty; the results are only in cuspp.
		return "";

	}



	private double arcsin(double a2) {
		// Exactly ±1 is handled first because the tangent form below would divide by zero; inputs
		// beyond ±1 give NaN from the square root.
		if(Math.abs(a2) == 1.0) {
			return Math.signum(a2) * 1.5707963267949;
		}
		double n1 = a2 / Math.sqrt(1 - (a2 * a2));
		return Math.atan(n1);

	}




	private void openDatabase() {
		// Replaces the instance created at field initialisation; any SQLException is rethrown
		// unchanged.
		database = new AstroDatabase(this);
		try {
			database.openDatabase();
		} catch (SQLException sqle) {

			throw sqle;
		}

	}




	private void applyTextSettings() {

		int h;

		// Settings column 15 sets the city label size in dip, and both input fields use 3 less.
		// Year and month are filled from the current date here, but onCreate then overwrites them
		// with saved preferences.
		Cursor rc = database.getSettings();
		h=rc.getInt(15);

		yy.setTypeface(tImperial);
		xx.setTypeface(tImperial);
		fgf.setTypeface(tImperial);



		yy.setText(String.valueOf(c.get(Calendar.YEAR)));
		dd.setSelection(c.get(Calendar.MONTH));
		yy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,h-3);
		fgf.setTextSize(TypedValue.COMPLEX_UNIT_DIP,h);
		xx.setTextSize(TypedValue.COMPLEX_UNIT_DIP,h-3);

		rc.close();

	}

	private double computeHouseOffset(double longitude, double R) {


		// Angles are in degrees and converted at 57.29578 per radian; the result is -arcsin(eV *
		// tan(R) / cos(arcsin(eV))), converted back to degrees.
		double eV = Math.sin(longitude/57.29578) * 0.40927970959267;
		double T = Math.cos(arcsin(eV));

		double S = R/57.29578;
		S = arcsin(eV * Math.sin(S) / Math.cos(S) / T);

		S *=(57.29578);
		S*=-1;


		return S;

	}


	private double computeOffset(double longitude){
		double E = longitude / 57.29578;

		double W = Math.cos(arcsin(Math.sin(E) * 0.40927970959267));

		return Math.sin(E) * Math.cos(E) * 0.082592306425 / W * 57.29578 * -1.0;

	}



	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy, so the connection ends with the activity.
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rasipramana);



		// Must run before applyTextSettings and the getSettings call below, which both read from
		// the database.
		openDatabase();

		yy = (EditText) findViewById(R.id.myear);
		dd = (Spinner) findViewById(R.id.mmonth);
		ht = (Button) findViewById(R.id.okrasimanam);
		xx = (EditText) findViewById(R.id.city);
		pp = (WebView) findViewById(R.id.webviewoutput);
		fgf=(TextView) findViewById(R.id.citytext);
		homeButton =(ImageButton)findViewById(R.id.homebt);

		rti.add("January");
		rti.add("February");
		rti.add("March");
		rti.add("April");
		rti.add("May");
		rti.add("June");
		rti.add("July");
		rti.add("August");
		rti.add("September");
		rti.add("October");
		rti.add("November");
		rti.add("December");


		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, rti);
		dataAdapter.setDropDownViewResource
				(android.R.layout.simple_spinner_dropdown_item);
		dd.setAdapter(dataAdapter);

		mode=1;

		// Needs the views and adapter set above; its year and month are replaced by the preference
		// values read next.
		applyTextSettings();

		SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		yy.setText(shp.getString("yearrr", "2021"));
		dd.setSelection(shp.getInt("Monthh", 0));
		String placeName=shp.getString("placename", "Calicut, Kerala, India");
		// Stored as strings; a non-numeric saved value makes parseDouble throw and stops onCreate.
		latt=Double.parseDouble(shp.getString("lat", "11.25"));
		lonn=Double.parseDouble(shp.getString("lon", "75.77"));
		tzz=Double.parseDouble(shp.getString("tz", "5.5"));




		xx.setText(placeName);

		hhh=new Ephemeris(getFilesDir()+File.separator+"/ephe");


		Cursor vc=database.getSettings();

		// Settings column 1 is the sidereal mode; 255 is passed with two extra values, and any
		// other mode is passed with zeros.
		if(vc.getInt(1)==255){
			hhh.setSiderealMode(255, 1806240.72368, 0);
		} else {
			hhh.setSiderealMode(vc.getInt(1), 0, 0);
		}

		vc.close();




		// Each listener is given this activity and works through its fields.
		dd.setOnItemSelectedListener(new RasiSpinnerListener(this));
		yy.setOnClickListener(new RasiYearSaveClick(this));
		xx.setOnClickListener(new RasiPramanaSubmitClick(this));
		ht.setOnClickListener(new RasiRenderClickListener(this));

		homeButton.setOnClickListener(new HomeClickListener(this));
	}
	/**
	 * Assigned in onCreate before its listener is set.
	 */
	ImageButton homeButton;


}
