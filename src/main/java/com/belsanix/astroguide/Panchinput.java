/*
 * Input screen for a date, a city and a nakshatra. onCreate opens AstroDatabase, loads a font
 * named in settings, restores the saved city and date, applies font sizes, fills the spinner with
 * nakshatra names 1 to 27 and hands each control to a listener class. The chosen date lives in
 * selectedDate, which setDate replaces with a copy and shows in the date field. showDatePicker
 * pre-fills its dialog from selectedDate and passes the fields to DateEntryOkListener.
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
import android.util.Log;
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

public class Panchinput extends Activity{
		
	int pickerType;	       	
	AstroDatabase database;	
	Button proceedButton,nowButton ;
	TextView dateText,cityText,pickerText,malayalamDateText;
	EditText dateInput,cityInput;
	Spinner nakshatraSpinner;	
	ImageButton homeButton;
	Typeface malayalamFont;
	/**
	 * Starts as the current time; setDate replaces it.
	 */
	Calendar selectedDate =  Calendar.getInstance();
	ArrayList<String> nakshatraNames = new ArrayList<String>();
	/**
	 * Returns true when the field is empty or only whitespace, after putting an error on it; true
	 * means missing, not valid.
	 */
	boolean requireText(EditText editText) {
	    if (editText.getText().toString().trim().length() <= 0) {
	      editText.setError("this field is required");
	      return true;
	    }
	    return false;
	  }
	
	/**
	 * Reads column 2 of the registration row and the year in column 1 of the saved panchangam row.
	 * When the first is 0 and the year is not 2018, it shows an alert whose OK goes to
	 * PanchinputDialogListener and returns false; otherwise it returns true. The alert is
	 * non-blocking, so false returns before the user responds.
	 */
	final boolean isYearSupported() {	
		Cursor vCursor = database.getRegistration();		
		int expired = vCursor.getInt(2);
		vCursor.close();
		
		Cursor yrCursor = database.getSavedPanchangamData();		
		int yr = yrCursor.getInt(1);
		yrCursor.close();
		
		if (expired == 0 && yr != 2018) {	
			new AlertDialog.Builder(this)
            .setTitle("Free Version")
            .setMessage("Year Supported 2018 only. For further years please contact- +91 0000000000")
            .setPositiveButton(android.R.string.ok, new PanchinputDialogListener(this) )
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
			return false;
		} 	
		return true;
	}
		
	/**
	 * Strict day-month-year check: setLenient(false) rejects day 31 in a 30-day month instead of
	 * rolling it forward. parse reads from the start and need not consume the whole string, so
	 * trailing text does not cause a failure.
	 */
	public static boolean isValidDate(String input) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            formatter.setLenient(false);
            formatter.parse(input);
        }
        catch (ParseException e) {
            return false;
        }
        return true;
    }
	
	/**
	 * Short-circuits: when the date field is empty, the city field is not checked and gets no
	 * error mark.
	 */
	final boolean validateInputs() {	
		return !requireText(dateInput) && !requireText(cityInput);		
	}
	/**
	 * An SQLException from opening is rethrown, so onCreate stops before any query.
	 */
	private void openDatabase() {
		database = new AstroDatabase(this);
		try {
			database.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}
	
	/**
	 * Size comes from settings column 15 in dip; input fields use three less than the labels. Must
	 * run after malayalamFont is loaded in onCreate.
	 */
	private void applyFontSizes() {
		Cursor cursor = database.getSettings();
		int fontSize = cursor.getInt(15);
		cursor.close();
		
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		cityText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		pickerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		dateInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize-3);
		cityInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize-3);
		
		dateText.setTypeface(malayalamFont);
		cityText.setTypeface(malayalamFont);
		pickerText.setTypeface(malayalamFont);
		dateInput.setTypeface(malayalamFont);		
	    cityInput.setTypeface(malayalamFont);	   
	}
	
	/**
	 * Opens a full-width dialog whose fields are pre-filled from selectedDate.
	 */
	final void showDatePicker() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.pickerdilaog);
		dialog.setTitle("Select Date");
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow() .getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	
		final EditText day = (EditText) dialog.findViewById(R.id.dday);
		final EditText month = (EditText) dialog.findViewById(R.id.dmonth);
		final EditText year = (EditText) dialog.findViewById(R.id.dyear);
		final EditText hour = (EditText) dialog.findViewById(R.id.dhour);
		final EditText minute = (EditText) dialog.findViewById(R.id.dminute);		
		
		day.setText(String.valueOf(  selectedDate.get(Calendar.DAY_OF_MONTH) ));
		month.setText(String.valueOf(  selectedDate.get(Calendar.MONTH)+1 ));
		year.setText(String.valueOf(  selectedDate.get(Calendar.YEAR) ));
		// Calendar.HOUR runs 0 to 11, so 0 is shown as 12 for the 12-hour field.
		int hourOfMonth = selectedDate.get(Calendar.HOUR);
		hour.setText(String.valueOf( (hourOfMonth == 0 ) ? 12 : hourOfMonth ));
		minute.setText(String.valueOf( selectedDate.get(Calendar.MINUTE)) );
		
		final Spinner ampm = (Spinner) dialog.findViewById(R.id.dampm);		
		// AM_PM is 0 or 1 and is used as the spinner position, so the spinner's first item must be
		// AM.
		ampm.setSelection( selectedDate.get(Calendar.AM_PM));
		
		Button ok = (Button) dialog.findViewById(R.id.okbt);
		Button cancel = (Button) dialog.findViewById(R.id.cancelbt);
			
		ok.setOnClickListener(new DateEntryOkListener(this, day, month, year, hour, minute, ampm, dialog));
		
		cancel.setOnClickListener(new DismissDialogListener(this,dialog));
		
		dialog.show();
	}
	
	/**
	 * Acts only when saved rows exist. The city from column 6 is always applied, the date only
	 * when column 1 is not null; columns 1 to 5 are year, 1-based month, day, hour and minute.
	 */
	public void loadSavedLocation() {
		Cursor cursor = database.getSavedPanchangamData();		
		
		if(cursor.getCount() != 0){	
			
			if(cursor.getString(6)!=null){						
				Log.d("city>>>>>>>>>>", cursor.getString(6));
			}			
			
			setCity(cursor.getString(6));
			
			if(cursor.getString(1)!=null)
			{				
			// Month minus one for Calendar's zero-based months.
			selectedDate.set(cursor.getInt(1), cursor.getInt(2)-1, cursor.getInt(3), cursor.getInt(4), cursor.getInt(5) );				
				setDate(selectedDate);
			}		
		}
		cursor.close();
	}
	
	public void setCity(String city) {
		cityInput.setText(city);		
	}
	public void setDate(Calendar date) {
		// Calendar.clone gives a separate object, so later changes to the caller's Calendar leave
		// selectedDate alone; the field shows day-month-year and 12-hour time with the locale's
		// am/pm marker.
		selectedDate = (Calendar) date.clone();
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());		
		dateInput.setText( formatter.format( date.getTime() ));		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened first because settings, saved data and nakshatra names are all read during
		// onCreate.
		openDatabase();
		setContentView(R.layout.panchinput);	
		
		proceedButton = (Button) findViewById(R.id.Proceed);
		dateInput = (EditText) findViewById(R.id.dateinput);
		cityInput = (EditText) findViewById(R.id.city);
		nowButton = (Button) findViewById(R.id.Now);			
		nakshatraSpinner = (Spinner) findViewById(R.id.pnakshathram);	
	
		dateText = (TextView) findViewById(R.id.datetext);
		malayalamDateText = (TextView) findViewById(R.id.malayalamdate);
		cityText = (TextView) findViewById(R.id.citytext);
		pickerText = (TextView) findViewById(R.id.ptext);
		homeButton = (ImageButton) findViewById(R.id.homebt);		
		
		SharedPreferences prefs = PreferenceManager	.getDefaultSharedPreferences(getApplicationContext());
	    pickerType = prefs.getInt("pickertype", 0);
	    String fontfile;
	    Cursor cursor =  database.getSettings();		    	   
		// Column 19 holds an asset font file name; an empty name leaves malayalamFont null.
		fontfile = cursor.getString(19);
		
	    if (!fontfile.isEmpty())	
	    	malayalamFont = Typeface.createFromAsset(getAssets(), fontfile);		
	    	
	    cursor.close();
	    
	    // Order matters: the views are found above and the font loaded before applyFontSizes uses
	    // them.
	    loadSavedLocation();
	    applyFontSizes();
	    
				
		// Nakshatra indices 1 to 27 become list positions 0 to 26.
		for (int index = 1; index < 28; index++) {			
			Cursor nakshatuCursor = database.getNakshatra(index);						
			nakshatraNames.add( nakshatuCursor.getString(1));		
			nakshatuCursor.close();
		}
		
		CityListAdapter adapter = new CityListAdapter(database,this,nakshatraNames);
		 nakshatraSpinner.setAdapter(adapter);
		 
		 Cursor savedData = database.getSavedPanchangamData();
		 // Saved column 10 is used directly as a zero-based spinner position.
		 nakshatraSpinner.setSelection(savedData.getInt(10));
		 savedData.close();
		
		 dateInput.setOnClickListener(new PanchinputSaveListener(this));
		 nakshatraSpinner.setOnItemSelectedListener(new PanchinputSpinnerListener(this));
		 cityInput.setOnClickListener(new PanchPlaceClickListener(this));
		 malayalamDateText.setOnClickListener(new OpenDateConverterListener(this));
		 nowButton.setOnClickListener(new NowButtonListener2(this));
		 homeButton.setOnClickListener(new HomeClickListener2(this));
		 proceedButton.setOnClickListener(new PanchinputGoListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// database is null only if onCreate never reached openDatabase.
		if (database != null) {
			database.close();
		}
		super.onDestroy();
	}
}
