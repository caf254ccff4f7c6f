/*
 * Input screen for a query: it opens the database, restores the last saved date, city and two
 * count fields, fills two spinners from sign and nakshatra rows, and wires each control to its
 * listener. The chosen date lives in the calendar field c, which setDate and loadSavedInput write
 * and showDatePicker reads to prefill its dialog. The helpers validateDateAndCity,
 * validateSanghyas and checkFreeVersionYear return false after marking the failing field or
 * showing a dialog. The database has to be opened before any other step in onCreate, and it is
 * closed in onDestroy.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Prasinput extends Activity {

	/**
	 * Holds the chosen date and time; setDate swaps in a copy, loadSavedInput sets its fields, and
	 * showDatePicker reads it.
	 */
	Calendar c = Calendar.getInstance();
	Button next, now;
	EditText pdate, pno;
	Spinner spin;
	Spinner pspin;
	EditText ano, dogno;
	ArrayList<String> ardhamnames;
	ArrayList<String> pnnames;
	AstroDatabase database;
	TextView datetext, malayalamdate, pdogtext, pnotext, ptext, pntext,
			achormtext;
	ImageButton home;
	Typeface font;
	int pickertype;

	/**
	 * Returns true when the trimmed text is empty, after setting an error on the field, so true
	 * means the check failed and a field of only spaces counts as empty.
	 */
	boolean validateRequired(EditText etText) {
		boolean isEmpty = false;

		String text = etText.getText().toString().trim();
		if (text.length() > 0) {
			isEmpty = false;
		} else {
			etText.setError("this field is required");
			isEmpty = true;
		}
		return isEmpty;
	}

	public static boolean isValidDate(String inDate) {

		// Non-lenient parsing rejects values such as day 31 in month 02 instead of rolling them
		// into the next month.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		dateFormat.setLenient(false);
		try {
			dateFormat.parse(inDate);
		} catch (ParseException pe) {
			return false;
		}
		return true;
	}

	final boolean checkFreeVersionYear() {
		// this condition is to know whether the current application is paid or
		// free 1=paid 0=free.
		if (database.getRegistration().getInt(2) == 0) {
			// Column 1 of the saved query input is its year; any year other than 2018 blocks the
			// free version with a dialog.
			if (database.getPrasnaInput().getInt(1) != 2018) {

				new AlertDialog.Builder(this)
						.setTitle("Free Version")
						.setMessage("Year Supported 2018 only. For further years please contact- +00 5550000000")
						.setPositiveButton(android.R.string.ok, new PrasinputCancelListener(this))
						// Set the Icon for the Dialog
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
				return false;
			}

		}
		return true;
	}

	final boolean validateDateAndCity() {
		// Stops at the first empty field, so with an empty date the city is not checked and only
		// one error shows.
		if (validateRequired(pdate))
			return false;
		if (validateRequired(pno))
			return false;
		return true;
	}

	/**
	 * Must run before any query; the SQLException is rethrown, so onCreate fails instead of going
	 * on without a database.
	 */
	private void openDatabase() {
		database = new AstroDatabase(this);

		try {
			database.openDatabase();

		} catch (SQLException eopen) {
			throw eopen;
		}

	}

	private void applyTextSizes() {
		Cursor c = database.getSettings();

		// Settings column 15 gives the size in dip; labels use it as is and input fields 3 less,
		// e.g. 18 gives 15.
		int textSize = c.getInt(15);
		c.close();

		datetext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		pnotext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		ptext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		pntext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		pdogtext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		achormtext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

		pdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 3);
		pno.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 3);
		dogno.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 3);
		ano.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 3);

		datetext.setTypeface(font);
		pnotext.setTypeface(font);
		ptext.setTypeface(font);
		pntext.setTypeface(font);
		pdogtext.setTypeface(font);
		achormtext.setTypeface(font);

		pdate.setTypeface(font);
		pno.setTypeface(font);
		dogno.setTypeface(font);
		ano.setTypeface(font);
	}

	final void showDatePicker() {
		final Dialog datepicker = new Dialog(this);

		datepicker.setContentView(R.layout.pickerdilaog);
		datepicker.setTitle("Select Date");

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(datepicker.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		datepicker.getWindow().setAttributes(lp);

		EditText dateEditText = (EditText) datepicker.findViewById(R.id.dday);
		EditText monthEditText = (EditText) datepicker
				.findViewById(R.id.dmonth);
		EditText yearEditText = (EditText) datepicker.findViewById(R.id.dyear);

		EditText hourEditText = (EditText) datepicker.findViewById(R.id.dhour);
		EditText minuteEditText = (EditText) datepicker
				.findViewById(R.id.dminute);
		dateEditText.setText(String.valueOf(c.get(Calendar.DATE)));
		monthEditText.setText(String.valueOf(c.get(Calendar.MONTH) + 1));
		yearEditText.setText(String.valueOf(c.get(Calendar.YEAR)));

		// Calendar.HOUR runs 0 to 11, so 0 is shown as 12; e.g. 12:30 PM gives HOUR 0, displayed
		// as 12, with AM_PM 1.
		int cHour = c.get(Calendar.HOUR);
		if (cHour == 0) {
			cHour = 12;
		}
		int cMinute = c.get(Calendar.MINUTE);
		hourEditText.setText(String.valueOf(cHour));
		minuteEditText.setText(String.valueOf(cMinute));

		Spinner ampmSpinner = (Spinner) datepicker.findViewById(R.id.dampm);
		int cAmPm = c.get(Calendar.AM_PM);
		// AM_PM is 0 for AM and 1 for PM and is used directly as the spinner position.
		ampmSpinner.setSelection(cAmPm);

		Button okbt = (Button) datepicker.findViewById(R.id.okbt);
		Button cancelbt = (Button) datepicker.findViewById(R.id.cancelbt);

		okbt.setOnClickListener(new DateEntryClickListener(this, dateEditText,
				monthEditText, yearEditText, hourEditText, minuteEditText,
				ampmSpinner, datepicker));

		cancelbt.setOnClickListener(new DialogCancelClickListener(this, datepicker));
		datepicker.show();
	}

	public void clearCachedStrings() {
		// These are static fields, so emptying them affects every instance of those fragments;
		// onCreate calls this each time the screen is created.
		SamayamFragment.lastHtml="";
		PlanetIconFragment.lastHtml="";
		ThirdIconFragment.lastHtml="";
		PrasnaSphudamFragment.lastHtml="";
		PrasnaDetailsFragment.lastHtml="";
		BavaResultFragment.lastHtml="";
		AstroTableFragment.lastHtml="";
		SapthaFragment.lastHtml="";
		AshtamangalamFragment.renderedHtml="";
		PrasnaChartFragment.lastChartHtml="";
	}

	public void setCityText(String city) {
		pno.setText(city);
	}

	public void setDate(java.util.Calendar ca) {

		// Cloning keeps later changes to the caller's calendar out of c, even when the caller
		// passes c itself as loadSavedInput does.
		c = (Calendar) ca.clone();
		// A time of 14:30 shows as 02:30 PM, with the AM/PM text taken from the default locale.
		java.text.DateFormat dateFormat = new SimpleDateFormat(
				"dd-MM-yyyy hh:mm a", Locale.getDefault());
		pdate.setText(dateFormat.format(ca.getTime()));
	}

	public void loadSavedInput() {
		Cursor savedInput = database.getPrasnaInput();

		if (savedInput.getCount() != 0) {
			if ((savedInput.getString(6) != null)) {

				setCityText(savedInput.getString(6));
			}
			// Columns 1 to 5 are year, month, day, hour of day and minute; the stored month is
			// 1-based, so 3 becomes Calendar index 2.
			if ((savedInput.getString(1) != null)) {
				c.set(savedInput.getInt(1), savedInput.getInt(2) - 1,
						savedInput.getInt(3), savedInput.getInt(4),
						savedInput.getInt(5));
				setDate(c);
			}
			// Columns 12 and 13 are written even when 0, so a stored 0 appears as the text 0.
			dogno.setText(String.valueOf(savedInput.getInt(12)));
			ano.setText(String.valueOf(savedInput.getInt(13)));

		}
		savedInput.close();

	}

	public boolean validateSanghyas() {
		if (dogno.getText().toString().trim().length() == 0) {

			dogno.setError("Enter Tamboola sanghya");
			dogno.requestFocus();
			return false;
		}
		// Three or more characters go on; four or more digits fail below because the hundreds
		// value then reaches 10 or more.
		if (ano.getText().toString().trim().length() > 2) {

			int a = 0, b = 0, d = 0, res = 0;
			// Non-numeric text makes parseInt throw NumberFormatException, which is not caught
			// here.
			int number = Integer.parseInt(ano.getText().toString().trim());

			a = number % 10; // rightmost digit
			b = (number / 10) % 10; // middle digit
			d = (number / 100); // leftmost digit
			res = a + b + d;

			// Each digit must be 1 to 8 and the three must sum to 4, 12 or 20: 112 and 857 pass,
			// while 134 sums to 8 and 190 has digits 0 and 9, so both fail.
			if (!(res == 4 || res == 12 || res == 20) || a <= 0 || a >= 9
					|| b <= 0 || b >= 9 || d <= 0 || d >= 9) {
				ano.setError("Enter Correct Ashtamangala sanghya");
				ano.requestFocus();
				return false;
			}

		} else {
			ano.setError("Ashtamangala sanghya must be 3 digits");
			ano.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		openDatabase();
		setContentView(R.layout.prasnainput);
		next = (Button) findViewById(R.id.Proceed);
		pdate = (EditText) findViewById(R.id.date);
		pno = (EditText) findViewById(R.id.city);
		spin = (Spinner) findViewById(R.id.pnakshathram);
		pspin = (Spinner) findViewById(R.id.arudam);
		dogno = (EditText) findViewById(R.id.tno);
		ano = (EditText) findViewById(R.id.ano);
		now = (Button) findViewById(R.id.Now);
		datetext = (TextView) findViewById(R.id.datetext);
		malayalamdate = (TextView) findViewById(R.id.malayalamdate);
		pnotext = (TextView) findViewById(R.id.citytext);
		ptext = (TextView) findViewById(R.id.arudatext);
		pntext = (TextView) findViewById(R.id.prichakatext);
		pdogtext = (TextView) findViewById(R.id.tamboolatext);
		achormtext = (TextView) findViewById(R.id.ashtatext);
		home = (ImageButton) findViewById(R.id.homebt);

		SharedPreferences settings = PreferenceManager
			.getDefaultSharedPreferences(getApplicationContext());
		pickertype = settings.getInt("pickertype", 0);

		Cursor settingsCursor = database.getSettings();
		if (!settingsCursor.getString(19).isEmpty())
			font = Typeface.createFromAsset(getAssets(),
					settingsCursor.getString(19));
		settingsCursor.close();

		// Runs after the views are bound, since it writes into pno, pdate and the count fields;
		// applyTextSizes then styles them.
		loadSavedInput();
		applyTextSizes();
		clearCachedStrings();

		// Read again for the spinner positions stored in columns 10 and 11, used as 0-based list
		// positions.
		Cursor savedInput = database.getPrasnaInput();

		// Adding all ardham names to ardhamnames list

		ardhamnames = new ArrayList<String>();

		// Signs 1 to 12 are read one at a time, taking column 4 as the name, so list position 0
		// holds sign 1.
		for (int i = 1; i < 13; i++) {
			Cursor ardhamCursor = database.getSign(i);
			ardhamnames.add(ardhamCursor.getString(4));
			ardhamCursor.close();
		}
		CityListAdapter adapter = new CityListAdapter(database,
				this, ardhamnames);

		pspin.setAdapter(adapter); // Set the custom adapter to the spinner

		pspin.setSelection(savedInput.getInt(10));

		// Adding All pnakshathram names to pnnames list
		pnnames = new ArrayList<String>();

		// Ids 1 to 27 give 27 names from column 1; spinner position n corresponds to id n + 1.
		for (int i = 1; i < 28; i++) {
			Cursor pnakshathramCursor = database.getNakshatra(i);
			pnnames.add(pnakshathramCursor.getString(1));
			pnakshathramCursor.close();
		}
		CityListAdapter adapter2 = new CityListAdapter(database,
				this, pnnames);
		spin.setAdapter(adapter2);
		spin.setSelection(savedInput.getInt(11));
		savedInput.close();

		// calender click listner
		pdate.setOnClickListener(new PrasCalendarClickListener(this));

		pspin.setOnItemSelectedListener(new FirstSpinnerListener(this));

		spin.setOnItemSelectedListener(new PrasSecondSpinnerListener(this));

		pno.setOnClickListener(new PrasinputSubmitListener(this));

		malayalamdate.setOnClickListener(new OpenDateConverterListener2(this));

		// Now Button ,action and functionality

		now.setOnClickListener(new NowButtonListener3(this));


		home.setOnClickListener(new PrasinputHomeListener(this));

		// Next button

		next.setOnClickListener(new PrasinputSubmitListener2(this));


	}
}
