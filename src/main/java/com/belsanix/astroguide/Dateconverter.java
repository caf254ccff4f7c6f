/*
 * Converts a date in the local calendar (day, month, year, plus a nazhika and vinazhika time
 * counted from sunrise or sunset) into a Gregorian date and clock time for a place read from
 * preferences. onCreate opens the database, fills the spinners and restores the last inputs. The
 * convert button's listener starts ConvertTask, which runs computeEnglishDate or
 * computeEnglishDateAlt (chosen by the calendar type spinner) in the background. Both methods
 * guess a Gregorian month, correct it using DateSearch summaries, step to the requested day,
 * verify the result, and leave text in shared fields that onPostExecute shows. openNextActivity
 * parses that text back and saves it for the screen named by the launching intent.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Dateconverter extends Activity {

    /**
     * Indexed by calendarTypeSpinner position, in the same order as calendarTypeItems.
     */
    static final String[] calendarTypeLabels = new String[] { "വടക്കന്\u200d കേരള സംക്രമഗണിത പ്രകാരം", "തെക്കന്\u200d കേരള സംക്രമഗണിത പ്രകാരം" };
    
    /**
     * Replaced by openDatabase in onCreate, and that instance is the one opened and used
     * afterwards.
     */
    AstroDatabase store=new AstroDatabase(this);
	ImageButton homeButton;
	Button convertButton, revertButton;
	TextView resultView, subResultView;
	EditText dayField, yearField, nazhikaField, vinazhikaField,placeField;
	Typeface typeface;
	/**
	 * resultText and subResultText are written by the background conversion. dateString is copied
	 * from resultText on the UI thread and later parsed by openNextActivity.
	 */
	String dateString, resultText, subResultText;
	/**
	 * Inputs to ConvertTask. They must be set before the task is executed, because doInBackground
	 * reads them directly.
	 */
	int inputDay, inputMonth, inputYear;
	/**
	 * The place coordinates and time zone come from preferences in onCreate and feed every
	 * PlanetaryPositionCalculator built here.
	 */
	double nazhika, vinazhika, latitude, longitude, timeZone;
	Spinner monthSpinner, typeSpinner,calendarTypeSpinner;
	ArrayList<String> monthNames = new ArrayList<String>();
	ArrayList<String> ntypeItems = new ArrayList<String>();
	ArrayList<String> calendarTypeItems = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.converter);

		// Must run before the getSettings and getSign calls below, since they read from the opened
		// store.
		openDatabase();
		dayField = (EditText) findViewById(R.id.mday);

		monthSpinner = (Spinner) findViewById(R.id.mmonth);
		yearField = (EditText) findViewById(R.id.myear);

		convertButton = (Button) findViewById(R.id.convert);
		revertButton = (Button) findViewById(R.id.Reverttofile);
		resultView = (TextView) findViewById(R.id.result);
		placeField=(EditText) findViewById(R.id.placeet);
		
		                            
		typeSpinner = (Spinner) findViewById(R.id.ntype);
        calendarTypeSpinner = (Spinner) findViewById(R.id.ctype);
		nazhikaField = (EditText) findViewById(R.id.nazhika);
		vinazhikaField = (EditText) findViewById(R.id.vinazhika);
		
		homeButton =(ImageButton)findViewById(R.id.homebt);
		
		subResultView = (TextView) findViewById(R.id.subresult);

		// Settings column 19 names a font asset. When it is empty, typeface stays null and the
		// fields keep their default face.
		if (!store.getSettings().getString(19).isEmpty())
            typeface = Typeface.createFromAsset(getAssets(), store.getSettings()
                    .getString(19));

		applyFontSettings();

		// Order matters: positions 0 and 1 are measured from sunrise and 2 and 3 from sunset,
		// while 1 and 3 add the time and 0 and 2 subtract it.
		ntypeItems.add("ഉദയാൽപൂർവ്വം");
		ntypeItems.add("ഉദയാൽപരം");
		ntypeItems.add("അസ്തമനാൽപൂർവ്വം");
		ntypeItems.add("അസ്തമനാൽപരം");

		dateString = "";

		CityListAdapter Ntypeadapter = new CityListAdapter(store, this,
				ntypeItems);
		typeSpinner.setAdapter(Ntypeadapter);

        calendarTypeItems.add("North Kerala");
        calendarTypeItems.add("South Kerala");

        CityListAdapter calendarTypeadapter = new CityListAdapter(store, this,
                calendarTypeItems);
        calendarTypeSpinner.setAdapter(calendarTypeadapter);

        // Needs revertButton to be assigned already, and reads the launching intent's extras.
        updateRevertButton();

		// List position p holds the name of sign p+1, taken from column 4 of getSign.
		for (int m = 1; m < 13; m++) {
			monthNames
					.add(store.getSign(m)
							.getString(4));
		}

		CityListAdapter monthadapter = new CityListAdapter(store, this,
				monthNames);
		monthSpinner.setAdapter(monthadapter);

		// Load preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		String mplace=prefs.getString("placename", "Calicut, Kerala, India");

		// Coordinates and time zone are kept as strings in preferences, so they are parsed here. A
		// non-numeric stored value would throw NumberFormatException.
		latitude = Double.parseDouble(prefs.getString("lat", "11.25"));
		longitude = Double.parseDouble(prefs.getString("lon", "75.77"));
		timeZone = Double.parseDouble(prefs.getString("tz", "5.5"));

		int mmonth,mtype,ctype;
		String mday = prefs.getString("mdd", "1");
		String myear = prefs.getString("myy", "1190");
		String mnz = prefs.getString("mnz", "1");
		String mvn = prefs.getString("mvn", "1");
        // Spinner positions are stored as ints, unlike the text fields, which are restored as
        // strings.
        mmonth= prefs.getInt("mmm" , 0);
		mtype=prefs.getInt("nntype" , 0);
        ctype=prefs.getInt("cctype" , 0);

		dayField.setText(mday);
		yearField.setText(myear);
		nazhikaField.setText(mnz);
		vinazhikaField.setText(mvn);
	
		monthSpinner.setSelection(mmonth);
		typeSpinner.setSelection(mtype);
        calendarTypeSpinner.setSelection(ctype);
		placeField.setText(mplace);
		
		convertButton.setOnClickListener(new DateconverterSaveListener(this)); // Register the convert button action listener

		homeButton.setOnClickListener(new DateconverterHomeListener(this)); // Register the home button action listener
		
		placeField.setOnClickListener(new DateconverterSaveListener2(this)); // Register the place field click listener
		
		revertButton.setOnClickListener(new DateconverterNextListener(this)); // Register the revert button action listener
	}

    /**
     * Finds the Gregorian date for a local date using DateSearch.getEventSummary. The summary
     * string is split on spaces into day, month index and year, judging by what they are compared
     * against. The result goes into resultText and subResultText instead of being returned, so
     * ConvertTask can run this off the UI thread.
     */
    private void computeEnglishDate(int menuDay, int monthIndex, int menuYear,
            double nazhika, double vinazhika) {

		int ntype = typeSpinner.getSelectedItemPosition();

		// The break at the end of the loop body means only attempt 1 runs, so attempt is still 1
		// when it is used after the loop.
		int attempt = 1; // First attempt
		// First guess: for example, year 1190 and month 9 give year 2014 and month 13, which wraps
		// to 1 below.
		int matchedYear = menuYear + 824;
		int matchedMonth = monthIndex + 4;

		if (matchedMonth > 12)
			matchedMonth = matchedMonth - 12;

		DateSearch ds;
		String sfe[]; // search from end

		search_from_end : for (attempt = 1; attempt <= 2; attempt++) {
			PlanetaryPositionCalculator rd = new PlanetaryPositionCalculator(
					matchedYear, matchedMonth, 1, longitude, latitude,
					timeZone, store.getSettings()
							.getInt(11), getApplicationContext());
			ds = new DateSearch(rd, matchedYear, matchedMonth, 1, store,
					getApplicationContext());
			// Token 2 is the local year reported for the 1st of the guessed Gregorian month.
			sfe = ds.getEventSummary(attempt).split(" ");
			int result_year = Integer.parseInt(sfe[2]);

			// A mismatched year moves the guess one Gregorian year later, then the summary is
			// recomputed for the new year.
			if (result_year != menuYear)
				matchedYear++;

			PlanetaryPositionCalculator rd1 = new PlanetaryPositionCalculator(
					matchedYear, matchedMonth, 1, longitude, latitude,
					timeZone, store.getSettings()
							.getInt(11), getApplicationContext());
			ds = new DateSearch(rd1, matchedYear, matchedMonth, 1, store,
					getApplicationContext());
			sfe = ds.getEventSummary(attempt).split(" ");
			// A positive error means the guessed month's 1st falls in a later local month than
			// wanted, so the guess steps back one month, and the reverse for a negative error.
			// Only a single step of correction is made.
			int month_error = Integer.parseInt(sfe[1]) - monthIndex;

			if (month_error < 0)
				matchedMonth--;
			else if (month_error > 0)
				matchedMonth++;

			if (matchedMonth > 12)
				matchedMonth = matchedMonth - 12;
			else if (matchedMonth < 0)
				matchedMonth = matchedMonth + 12;

			break search_from_end;
		}
		// Get the preliminary result
		Calendar englishDate = Calendar.getInstance();
		// Month is 0-based in Calendar, hence the minus 1. The time-of-day fields keep the current
		// time, but only the date is used from here on.
		englishDate.set(matchedYear, matchedMonth - 1, 1);
		PlanetaryPositionCalculator rd2 = new PlanetaryPositionCalculator(
				matchedYear, matchedMonth, 1, longitude, latitude, timeZone,
				store.getSettings()
						.getInt(11), getApplicationContext());
		ds = new DateSearch(rd2, matchedYear, matchedMonth, 1, store,
				getApplicationContext());
		// firstday is the local day number that falls on the 1st of the chosen Gregorian month.
		sfe = ds.getEventSummary(attempt).split(" ");
		int firstday=Integer.parseInt(sfe[0]);
		
		// For example, if the 1st is local day 17 and day 20 is wanted, the date moves forward 3
		// days. A negative difference moves it back.
		englishDate.add(Calendar.DAY_OF_YEAR,menuDay-firstday);
		// Recomputed for the candidate day so that sunrise and sunset belong to that exact date.
		PlanetaryPositionCalculator rd3 = new PlanetaryPositionCalculator(
                englishDate.get(Calendar.YEAR), englishDate.get(Calendar.MONTH)+1, englishDate.get(Calendar.DAY_OF_MONTH), longitude, latitude, timeZone,
                store.getSettings().getInt(11), getApplicationContext());
		
		ds = new DateSearch(rd3, englishDate.get(Calendar.YEAR), englishDate.get(Calendar.MONTH)+1, englishDate.get(Calendar.DAY_OF_MONTH), store, getApplicationContext());
		
		double ntypeHrs;
		// Sunrise comes from getDegreeText. For sunset types, 12 is added to the parsed
		// getAdjustedDegreeText value.
		if (ntype == 0 || ntype == 1) // 0,1==sunrise
			ntypeHrs = parseHours(rd3.getDegreeText());
		else
			// if type 2,3 - sunset
			ntypeHrs = 12 + parseHours(rd3.getAdjustedDegreeText());

		// The time is converted at 2.5 nazhika per hour. For example, 10 nazhika 30 vinazhika
		// gives (0.5 + 10) / 2.5 = 4.2 hours, so with a 6:15 sunrise, type 1 gives 6.25 + 4.2 =
		// 10.45 hours.
		if (ntype == 1 || ntype == 3) { // if nalpharam
			ntypeHrs = ntypeHrs + (vinazhika / 60 + nazhika) / 2.5; // adding
																			// nazhika
																			// vinazhika
		} else {
			ntypeHrs = ntypeHrs - (vinazhika / 60 + nazhika) / 2.5; // subtracting
																			// nazhika
																			// vinazhika
		}

		// An overflow past 24 rolls the date forward and a negative time rolls it back. ds was
		// built before this roll, so the check below tests the date before it.
		if (ntypeHrs > 24) {
			ntypeHrs = ntypeHrs - 24;
			englishDate.add(Calendar.DATE, 1); //add one day if surpassed 24 hours
		} else if (ntypeHrs < 0) {
			ntypeHrs = ntypeHrs + 24;
			englishDate.add(Calendar.DATE, -1);
		}

		sfe = ds.getEventSummary(1).split(" ");
		// Succeeds only when the summary for the candidate date matches the entered day, month and
		// year exactly. Otherwise no date is reported, rather than a nearby one.
		boolean conversion_successful = menuDay == Integer.parseInt(sfe[0])
				&& monthIndex == Integer.parseInt(sfe[1])
				&& menuYear == Integer.parseInt(sfe[2]) ? true : false;

		SimpleDateFormat dateTextFormat = new SimpleDateFormat("dd MMM yyyy",
				Locale.getDefault());

		if (conversion_successful) {
			// Gives text such as "dd MMM yyyy" followed by the formatTime output. openNextActivity
			// later parses this with the pattern "dd MMM yyyy hh:mm a".
			resultText = dateTextFormat.format(englishDate.getTime()) + " "
					+ formatTime(ntypeHrs);
            // The first line is the selected calendar type label. The second line echoes the input
            // with the local weekday, and the third line gives the Gregorian date with its
            // weekday.
            subResultText = calendarTypeLabels[calendarTypeSpinner.getSelectedItemPosition()];
            subResultText += "\n"
                     + menuDay + " "
                     + store.getSign(monthIndex)
                             .getString(4) + " "
                     + menuYear + " "
                     + (int) nazhika + " നാ. "
                     + (int) vinazhika + " വി. "
                     + weekdayName(0, rd3, ntypeHrs, englishDate);

            subResultText += "\n"
                    + dateTextFormat.format(englishDate.getTime())+" "+formatTime(ntypeHrs)+" "+weekdayName(1, rd3, ntypeHrs, englishDate);
		} else {
            // This text cannot be parsed by openNextActivity, which would throw ParseException if
            // called after a failed conversion.
            resultText = "No English Date Found";
            subResultText = "";
		}
	}

	/**
	 * Checks if the provided EditText field has a value; otherwise displays an
	 * error message in its dropdown.
	 * 
	 * @param origin
	 *            The EditText to check.
	 * @return true if an error occurred; otherwise, false if everything is
	 *         alright.
	 */
	private boolean validateRequired(EditText origin) {
		// Whitespace-only text counts as empty.
		if (origin.getText().toString().trim().length() > 0)
			return false;
		else {
			origin.setError("this field is required");
			return true;
		}
	}

    /**
     * Same search and verification as computeEnglishDate, except that every summary comes from
     * getEventSummaryAtMidpoint(1) instead of getEventSummary(attempt). ConvertTask runs this one
     * for any calendar type position other than 0.
     */
    private void computeEnglishDateAlt(int menuDay, int monthIndex, int menuYear,
                                    double nazhika, double vinazhika) {

        int ntype = typeSpinner.getSelectedItemPosition();

        int attempt = 1; // First attempt
        int matchedYear = menuYear + 824;
        int matchedMonth = monthIndex + 4;

        if (matchedMonth > 12)
            matchedMonth = matchedMonth - 12;

        DateSearch ds;
        String sfe[]; // search from end

        search_from_end : for (attempt = 1; attempt <= 2; attempt++) {
            PlanetaryPositionCalculator rd = new PlanetaryPositionCalculator(
                    matchedYear, matchedMonth, 1, longitude, latitude,
                    timeZone, store.getSettings()
                    .getInt(11), getApplicationContext());
            ds = new DateSearch(rd, matchedYear, matchedMonth, 1, store,
                    getApplicationContext());
            // Tokens are day, month index and year, read in the same way as in computeEnglishDate.
            String midTimeST=ds.getEventSummaryAtMidpoint(1);

            sfe = midTimeST.split(" ");
            int result_year = Integer.parseInt(sfe[2]);

            if (result_year != menuYear)
                matchedYear++;

            PlanetaryPositionCalculator rd1 = new PlanetaryPositionCalculator(
                    matchedYear, matchedMonth, 1, longitude, latitude,
                    timeZone, store.getSettings()
                    .getInt(11), getApplicationContext());
            ds = new DateSearch(rd1, matchedYear, matchedMonth, 1, store,
                    getApplicationContext());
            sfe = ds.getEventSummaryAtMidpoint(1).split(" ");
            int month_error = Integer.parseInt(sfe[1]) - monthIndex;

            if (month_error < 0)
                matchedMonth--;
            else if (month_error > 0)
                matchedMonth++;

            if (matchedMonth > 12)
                matchedMonth = matchedMonth - 12;
            else if (matchedMonth < 0)
                matchedMonth = matchedMonth + 12;

            break search_from_end;
        }
        // Get the preliminary result
        Calendar englishDate = Calendar.getInstance();
        englishDate.set(matchedYear, matchedMonth - 1, 1);
        PlanetaryPositionCalculator rd2 = new PlanetaryPositionCalculator(
                matchedYear, matchedMonth, 1, longitude, latitude, timeZone,
                store.getSettings()
                        .getInt(11), getApplicationContext());
        ds = new DateSearch(rd2, matchedYear, matchedMonth, 1, store,
                getApplicationContext());
        sfe=ds.getEventSummaryAtMidpoint(1).split(" ");
        int firstday=Integer.parseInt(sfe[0]);

        englishDate.add(Calendar.DAY_OF_YEAR,menuDay-firstday);
        PlanetaryPositionCalculator rd3 = new PlanetaryPositionCalculator(
                englishDate.get(Calendar.YEAR), englishDate.get(Calendar.MONTH)+1, englishDate.get(Calendar.DAY_OF_MONTH), longitude, latitude, timeZone,
                store.getSettings().getInt(11), getApplicationContext());

        ds = new DateSearch(rd3, englishDate.get(Calendar.YEAR), englishDate.get(Calendar.MONTH)+1, englishDate.get(Calendar.DAY_OF_MONTH), store, getApplicationContext());

        double ntypeHrs;
        if (ntype == 0 || ntype == 1) // 0,1==sunrise
            ntypeHrs = parseHours(rd3.getDegreeText());
        else
            // if type 2,3 - sunset
            ntypeHrs = 12 + parseHours(rd3.getAdjustedDegreeText());

        if (ntype == 1 || ntype == 3) { // if nalpharam
            ntypeHrs = ntypeHrs + (vinazhika / 60 + nazhika) / 2.5; // adding
            // nazhika
            // vinazhika
        } else {
            ntypeHrs = ntypeHrs - (vinazhika / 60 + nazhika) / 2.5; // subtracting
            // nazhika
            // vinazhika
        }

        // As above, ds still refers to the day before this roll.
        if (ntypeHrs > 24) {
            ntypeHrs = ntypeHrs - 24;
            englishDate.add(Calendar.DATE, 1); //add one day if surpassed 24 hours
        } else if (ntypeHrs < 0) {
            ntypeHrs = ntypeHrs + 24;
            englishDate.add(Calendar.DATE, -1);
        }

        sfe = ds.getEventSummaryAtMidpoint(1).split(" ");
        boolean conversion_successful = menuDay == Integer.parseInt(sfe[0])
                && monthIndex == Integer.parseInt(sfe[1])
                && menuYear == Integer.parseInt(sfe[2]) ? true : false;

        SimpleDateFormat dateTextFormat = new SimpleDateFormat("dd MMM yyyy",
                Locale.getDefault());

        if (conversion_successful) {
            resultText = dateTextFormat.format(englishDate.getTime()) + " "
                    + formatTime(ntypeHrs);
            subResultText = calendarTypeLabels[calendarTypeSpinner.getSelectedItemPosition()];
            subResultText += "\n"
                    + menuDay + " "
                    + store.getSign(monthIndex)
                    .getString(4) + " "
                    + menuYear + " "
                    + (int) nazhika + " നാ. "
                    + (int) vinazhika + " വി. "
                    + weekdayName(0, rd3, ntypeHrs, englishDate);

            subResultText += "\n"
                    + dateTextFormat.format(englishDate.getTime())+" "+formatTime(ntypeHrs)+" "+weekdayName(1, rd3, ntypeHrs, englishDate);
        } else {
            resultText = "No English Date Found";
            subResultText = "";
        }
    }
	
	final void hideKeyboard() {
		// Hides the soft keyboard if a view has focus
		View v = this.getCurrentFocus();

		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Verifies that all required fields are filled.
	 * 
	 * @return true if all required fields are filled; otherwise, false.
	 */
	final boolean validateInputs() {
		// Because || short-circuits, only the first empty field gets an error marker, and
		// validation stops there.
		return !(validateRequired(dayField) || validateRequired(yearField)
				|| validateRequired(yearField)
				|| validateRequired(nazhikaField) || validateRequired(vinazhikaField));
	}

	// Function to open/create database
	private void openDatabase() {

		// A failure to open is rethrown unchanged, so onCreate fails with the SQLException.
		store = new AstroDatabase(this);

		try {
			store.openDatabase();
		} catch (SQLException e) {
			throw e;
		}

	}

	private void applyFontSettings() {
		dayField.setTypeface(typeface);
		yearField.setTypeface(typeface);
		nazhikaField.setTypeface(typeface);
		vinazhikaField.setTypeface(typeface);
		placeField.setTypeface(typeface);

		// Settings column 15 is the text size in dip. The place field is drawn 3 dip smaller than
		// the others.
		int fontSize = store.getSettings()
				.getInt(15);

		dayField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		yearField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		nazhikaField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		vinazhikaField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		placeField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize - 3);
	}

	/**
	 * Runs the conversion off the UI thread. onPreExecute and onPostExecute run on the UI thread
	 * before and after doInBackground, so the views are only touched there.
	 */
	class ConvertTask extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... arg0) {
            // Position 0 uses the sunrise-based summaries; any other position uses the midpoint
            // summaries.
            if (calendarTypeSpinner.getSelectedItemPosition()==0) {
                computeEnglishDate(inputDay, inputMonth, inputYear, nazhika,
                        vinazhika);
            }
            else {
                computeEnglishDateAlt(inputDay, inputMonth, inputYear, nazhika,
                        vinazhika);
            }
			// The result travels through the resultText and subResultText fields, not through the
			// return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Keeping a copy in dateString lets openNextActivity parse the last shown result.
			dateString = resultText;
			resultView.setText(dateString);
            subResultView.setText(subResultText);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Dateconverter.this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Converting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	/**
	 * Reads "H:M" text as decimal hours. For example, "6:15" becomes 6.25. Only the first two
	 * colon-separated parts are read.
	 */
	public double parseHours(String hdh) {
		String tokens[] = hdh.split(":");
		return Double.parseDouble(tokens[0]) + (Double.parseDouble(tokens[1]))
				/ 60;
	}

	/**
	 * Gives 12-hour text with unpadded minutes. For example, 10.45 gives "10:27 AM", 12.5 gives
	 * "12:30 PM", 0.25 gives "12:15 AM" and 6.05 gives "6:3 AM".
	 */
	public String formatTime(double d) {
		// The time is rounded to whole minutes and capped at 1439 (23:59), so a value that rounds
		// to 24:00 prints as "11:59 PM" instead of rolling over.
		d = Math.min(Math.round(d * 60), 1439) / 60.0;
		if (d >= 12)
			if ((int) d == 12) // convert 12 hrs to 12 PM
				return "12:" + Math.round(((d - (int) d) * 60)) + " PM";
			else
				return ((int) d - 12) + ":"
						+ Math.round((d - (int) d) * 60) + " PM";
		else if ((int) d == 0) // convert 0 hrs to 12 AM
			return "12:" + Math.round((d - (int) d) * 60) + " AM";
		else
			// convert 0-12 hrs to AM
			return (int) d + ":" + Math.round((d - (int) d) * 60) + " AM";
	}

    /**
     * Indexed by DAY_OF_WEEK minus 1, and Calendar.SUNDAY is 1, so index 0 is Sunday.
     */
    static final String[] weekdayNames = new String[] {
            "ഞായറാഴ്ച", "തിങ്കളാഴ്ച", "ചൊവ്വാഴ്ച", "ബുധനാഴ്ച", "വ്യാഴാഴ്ച", "വെള്ളിയാഴ്ച",
            "ശനിയാഴ്ച" };

    /**
     * Option 0 gives the local-calendar weekday, where a time before sunrise still belongs to the
     * previous day. Any other option gives the plain weekday of englishDate.
     */
    public String weekdayName(int option, PlanetaryPositionCalculator rd,
                              double ntypeHrs, Calendar englishDate) {
        double sunrise = parseHours(rd.getDegreeText());

        // The clone keeps englishDate unchanged for the caller, who formats it again after this
        // call.
        Calendar tomorrow = (Calendar) englishDate.clone();
        if (option == 0 && sunrise > ntypeHrs) {
            // if the time of observation is before sunrise lets take the
            // previous day's weekday
            tomorrow.add(Calendar.DATE, -1);
            return weekdayNames[tomorrow.get(Calendar.DAY_OF_WEEK) - 1];
        } else// normal name
            return weekdayNames[tomorrow.get(Calendar.DAY_OF_WEEK) - 1];
    }

	public void updateRevertButton()  {
		// Requires the launching intent to carry extras with an MLActivity string. Unknown values
		// hide the button, so openNextActivity is then never reached from it.
		String activity = getIntent().getExtras().getString("MLActivity");
		
		Log.d(">>>>>>>>>>>>ac " , activity);
		if (activity.equals("prasnam")) {
			revertButton.setText("Back to Prasna");	
		}
		else if (activity.equals("Horoscope")) {
			revertButton.setText("Back to Horoscope");
		}
		else if (activity.equals("Femaleplace") || activity.equals("Maleplace")) {
			revertButton.setText("Back to Porutham");
		}	else if (activity.equals("Panch")) {
			revertButton.setText("Back to Panchangam");
		}	else {
			revertButton.setVisibility(View.GONE);	
	}
	}
	
	/**
	 * Parses the last shown result back into a Calendar, saves it in the form the calling screen
	 * reads, then opens that screen and closes this one. The date and time are parsed with the
	 * same pattern and default locale used to format them, so the round trip holds. A value that
	 * does not match the pattern throws ParseException.
	 */
	public void openNextActivity()  throws ParseException {
		Intent intent;
		String activity = getIntent().getExtras().getString("MLActivity");
		
		if (activity.equals("prasnam")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
         
			SimpleDateFormat dateTextFormat1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
			 Date pdate = dateTextFormat1.parse(dateString);
           
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(pdate);
            int asyday=cal1.get(Calendar.DAY_OF_MONTH);
            int asmonth=cal1.get(Calendar.MONTH)+1;
            int asyear=cal1.get(Calendar.YEAR);
            int hours=cal1.get(Calendar.HOUR_OF_DAY);
            int mins=cal1.get(Calendar.MINUTE);
     

        	// Day, 1-based month, year, 24-hour hour and minute are passed as separate ints.
        	store.savePrasnaDate(asyday, asmonth, asyear, hours, mins);
    	 
    		
			intent = new Intent(getApplicationContext(), Prasinput.class);
		  
		}
		
		else if (activity.equals("Horoscope")) {
			Log.d("content", "content="+resultText+"  DateStrval="+dateString);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

			SimpleDateFormat dateTextFormat1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
			 Date pdate = dateTextFormat1.parse(dateString);
           
           Calendar cal1 = Calendar.getInstance();
           cal1.setTime(pdate);
           int asyday=cal1.get(Calendar.DAY_OF_MONTH);
           int asmonth=cal1.get(Calendar.MONTH)+1;
           int asyear=cal1.get(Calendar.YEAR);
           int hours=cal1.get(Calendar.HOUR_OF_DAY);
           int mins=cal1.get(Calendar.MINUTE);
    

      	store.saveHoroscopeDate(asyday, asmonth, asyear, hours, mins);
      	


			intent = new Intent(getApplicationContext(), Horoinput.class);
		}
		
		else if (activity.equals("Femaleplace")) {
		
			SimpleDateFormat dateTextFormat1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
			 Date pdate = dateTextFormat1.parse(dateString);
           
        	
           Calendar cal1 = Calendar.getInstance();
           cal1.setTime(pdate);
           int asyday=cal1.get(Calendar.DAY_OF_MONTH);
           int asmonth=cal1.get(Calendar.MONTH)+1;
           int asyear=cal1.get(Calendar.YEAR);
           int hours=cal1.get(Calendar.HOUR_OF_DAY);
           int mins=cal1.get(Calendar.MINUTE);
           // The same d/M/y/H/m slash form and "dd-MM-yyyy hh:mm a" text form that
           // DateSetClickListener saves, so Poruthaminput reads either source alike.
           store.saveFemaleDate(asyday+"/"+asmonth+"/"+asyear+"/"+hours+"/"+mins);
         
           
           
           SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
           String dstr=dateFormat.format(cal1.getTime());
           store.saveFemaleDateText(dstr);
         
        	
			intent = new Intent(getApplicationContext(), Poruthaminput.class);
          
			
		} else if (activity.equals("Maleplace")) {
			SimpleDateFormat dateTextFormat1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
			 Date pdate = dateTextFormat1.parse(dateString);
			 Calendar cal1 = Calendar.getInstance();
	         cal1.setTime(pdate);
	         int asyday=cal1.get(Calendar.DAY_OF_MONTH);
	         int asmonth=cal1.get(Calendar.MONTH)+1;
	         int asyear=cal1.get(Calendar.YEAR);
	         int hours=cal1.get(Calendar.HOUR_OF_DAY);
	         int mins=cal1.get(Calendar.MINUTE);
	         store.saveMaleDate(asyday+"/"+asmonth+"/"+asyear+"/"+hours+"/"+mins);
	        
	         SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a",Locale.getDefault());
	         String dstr =dateFormat.format(cal1.getTime());
	         store.saveMaleDateText(dstr);
	    	
			intent = new Intent(getApplicationContext(), Poruthaminput.class);
		}
		
	else if (activity.equals("Panch")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
			
			SimpleDateFormat dateTextFormat1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
			 Date pdate = dateTextFormat1.parse(dateString);
           
          Calendar cal1 = Calendar.getInstance();
           cal1.setTime(pdate);
           int asyday=cal1.get(Calendar.DAY_OF_MONTH);
           int asmonth=cal1.get(Calendar.MONTH)+1;
           int asyear=cal1.get(Calendar.YEAR);
           int hours=cal1.get(Calendar.HOUR_OF_DAY);
           int mins=cal1.get(Calendar.MINUTE);

       	store.savePanchangamDate(asyday, asmonth, asyear, hours, mins);
       	
			intent = new Intent(getApplicationContext(), Panchinput.class);
		}
		else return;
		
		// Finishing removes this screen, so the back button does not return to it.
		startActivity(intent);
		// Finish current activity.
		finish();
	}
}
