/*
 * Keeps a from-date, a to-date and a place, restores them from the database when the screen opens
 * and writes each change back. fromCalendar and toCalendar hold the parsed dates that the duration
 * check and the registration year check read. showingToDate chooses which of the two the picker
 * dialog starts from. onCreate finds the views before loading, because loadSavedDates writes into
 * the fields and applyTextSizes sizes them.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class Mdate extends Activity {

	EditText fromDateField, toDateField,placeField;

	SharedPreferences prefs;
	String fromDateText = null;
	String toDateText = null;
	int pickerType;
	TextView fromLabel, toLabel,placeLabel;
	Calendar fromCalendar = Calendar.getInstance(),
			toCalendar = Calendar.getInstance(),
			selectedCalendar = Calendar.getInstance();
	/**
	 * false fills the picker dialog from fromCalendar; true fills it from toCalendar.
	 */
	boolean showingToDate = false;
	AstroDatabase database;
	Button proceedButton;
	ImageButton homeButton;

	/**
	 * Returns true when the trimmed text is blank, after setting an error on the field. Returns
	 * false when the field holds any non-space text.
	 */
	boolean validateRequired(EditText et) {
		boolean ret = false;
		if (et.getText().toString().trim().length() > 0) {
			ret = false;
		} else {
			ret = true;
			et.setError("this field is required");
		}
		return ret;
	}

	/**
	 * Strict parsing rejects impossible dates, so day 31 in month 02 returns false instead of
	 * rolling into March.
	 */
	public static boolean isValidDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		sdf.setLenient(false);
		try {
			sdf.parse(dateStr);
		} catch (ParseException e) {
			return false;
		}
		return true;
	}

	/**
	 * When registration column 2 is 0, both chosen years must equal the single year checked below;
	 * otherwise an alert is shown and false is returned. Any other value in that column passes.
	 */
	final boolean checkYearSupported() {
		Cursor c = database.getRegistration();
		if (c.getInt(2) == 0) {
			int year = fromCalendar.get(Calendar.YEAR);
			int year2 = toCalendar.get(Calendar.YEAR);
			if ((year != 2018) || (year2 != 2018)) {
				new AlertDialog.Builder(Mdate.this)
						.setTitle("Free Version")
						.setMessage("Year Supported 2018 only. For further years please contact- +91 5550101234")
						.setPositiveButton(android.R.string.ok, new DateDialogNoopListener(this))
						.setIcon(
								android.R.drawable.ic_dialog_alert).show();
				return false;
			}
		}
		return true;
	}

	  private void openDatabase()
	    {
	        database = new AstroDatabase(this);
	        try {
	            database.openDatabase();
	        } catch (SQLException s) {

	        }		
	    }
	
	   
		  /**
		   * Settings column 15 is the size in sp for the labels and the place field. The two date
		   * fields get 3 less, so 18 gives 15.
		   */
		  private void applyTextSizes()
	      {
	  		Cursor settings = database.getSettings();
	  		String size = settings.getInt(15) + "";
	  		settings.close();
	  		int sz = Integer.parseInt(size);
	  		fromLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,sz);
	  		placeField.setTextSize(TypedValue.COMPLEX_UNIT_SP,sz);
	  		toLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,sz);
	  		fromDateField.setTextSize(TypedValue.COMPLEX_UNIT_SP,sz-3);
	  		toDateField.setTextSize(TypedValue.COMPLEX_UNIT_SP,sz-3);
	  		placeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,sz);
	      }
		  
	/**
	 * Builds a full-width, date-only dialog and prefills day, month and year from the calendar
	 * that showingToDate selects. The three fields and the dialog go to DateEntryConfirmListener.
	 */
	final void showDatePicker()
	{
		final Dialog datePickerDialog = new Dialog(this);
		datePickerDialog.setContentView(R.layout.pickerdialogdateonly);
		datePickerDialog.setTitle("Select Date");
		WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
		lWindowParams.copyFrom(datePickerDialog.getWindow().getAttributes());
		lWindowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		datePickerDialog.getWindow().setAttributes(lWindowParams);
		final EditText day = datePickerDialog.findViewById(R.id.dday);
		final EditText month = datePickerDialog.findViewById(R.id.dmonth);
		final EditText year = datePickerDialog.findViewById(R.id.dyear);
		if (!showingToDate) {
			day.setText(String.valueOf(fromCalendar.get(Calendar.DAY_OF_MONTH)));
			// Calendar months run from 0 to 11, so one is added for display, and March shows as 3.
			month.setText(String.valueOf(fromCalendar.get(Calendar.MONTH) + 1));
			year.setText(String.valueOf(fromCalendar.get(Calendar.YEAR)));
		} else {
			day.setText(String.valueOf(toCalendar.get(Calendar.DAY_OF_MONTH)));
			month.setText(String.valueOf(toCalendar.get(Calendar.MONTH) + 1));
			year.setText(String.valueOf(toCalendar.get(Calendar.YEAR)));
		}
		Button date = datePickerDialog.findViewById(R.id.okbt);
		Button timeCancel = datePickerDialog.findViewById(R.id.cancelbt);

		date.setOnClickListener(new DateEntryConfirmListener(this,day, month,year, datePickerDialog));
		timeCancel.setOnClickListener(new DateDialogDismissListener(this,datePickerDialog));
		datePickerDialog.show();
	}

	/**
	 * The absolute day count is used, so the order of the two dates does not matter. More than 93
	 * days fails: the 1st of January to the 5th of April in a non-leap year is 94 days and brings
	 * up the warning.
	 */
	final boolean checkDurationLimit() {
		boolean isMonth = false;
		int diff = Math.abs(daysBetween(fromCalendar, toCalendar));
		if (diff > 93) {
			isMonth = true;
		}

		if (isMonth) {
			new AlertDialog.Builder(Mdate.this)
					.setTitle("Warning")
					.setMessage(
							isMonth ? "The duration should be less than 3 months"
									: "")
					.setPositiveButton(android.R.string.ok, new DateDialogCancelListener(this))
					.setIcon(android.R.drawable.ic_dialog_alert).show();
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Counts from endDate to startDate, so the result is startDate minus endDate in whole days,
	 * negative when startDate is earlier. LocalDate drops the time of day.
	 */
	public int daysBetween(Calendar startDate, Calendar endDate) {
		LocalDate start = new LocalDate(endDate);
		LocalDate stop  = new LocalDate(startDate);
		Days p = Days.daysBetween(start, stop);
		return p.getDays();
	}

	/**
	 * Fills the fields from the saved range row, replacing each missing value with today's date or
	 * a default place and saving it back. If the query returns no rows, nothing is set and both
	 * calendars keep the time of creation.
	 */
	public void loadSavedDates()
    {
        Cursor cur = database.getDateRange();
        String curdate = "";
        Calendar cal = Calendar.getInstance() ;
        int cday = cal.get(Calendar.DATE);
        int cmonth = cal.get(Calendar.MONTH)+1;
        int cyear = cal.get(Calendar.YEAR);
    	String[] dates;
        // Today in the same d/M/yyyy form as the saved dates, without leading zeros.
        curdate  = cday + "/" + cmonth + "/" + cyear;
        if (cur.getCount()!=0)
        {
          if(cur.getString(1)!=null)
          {
            fromDateField.setText(cur.getString(1));
            dates = cur.getString(1).split("/");
            // Splitting d/M/yyyy text gives day, month and year. The month is reduced by one for
            // Calendar, so a stored 3 sets March.
            fromCalendar.set(Integer.parseInt(dates[2]),Integer.parseInt(dates[1]) - 1,Integer.parseInt(dates[0]));
          }
          else
          {
            // fromCalendar still holds today here, so the field and the calendar agree.
            fromDateField.setText(curdate);
            database.saveFromDate(curdate);
          }
            	 
          if(cur.getString(2)!=null)
          {
            toDateField.setText(cur.getString(2));
            dates = cur.getString(2).split("/");
  	        toCalendar.set(Integer.parseInt(dates[2]),Integer.parseInt(dates[1]) - 1,Integer.parseInt(dates[0]));
          }
          else
          {
            toDateField.setText(curdate);
            database.saveToDate(curdate);
          }
          
          if (cur.getString(3)!=null)
           placeField.setText(cur.getString(3));
          else
          {
            placeField.setText("Calicut");
            database.saveMuhurthamPlace("Calicut", 11.2588, 75.7804,5.5);
          }
            }
            cur.close();
    }

	/**
	 * Writes the date as d/M/yyyy, for example 5/3/2018, to the field and the database. The clone
	 * goes into fromCalendar, the date the checks read, and selectedCalendar.
	 */
	public void setFromDate(Calendar calendar) {
		selectedCalendar = fromCalendar = (Calendar) calendar.clone();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

		fromDateText = selectedCalendar.get(Calendar.DAY_OF_MONTH) + "/" + (selectedCalendar.get(Calendar.MONTH) + 1) + "/" + selectedCalendar.get(Calendar.YEAR);

		fromDateField.setText(fromDateText);
		database.saveFromDate(fromDateText);
	}

	/**
	 * Does what setFromDate does for the end of the range, but leaves selectedCalendar alone.
	 */
	public void setToDate(Calendar calendar) {
		toCalendar = (Calendar) calendar.clone();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

		toDateText = toCalendar.get(Calendar.DAY_OF_MONTH) + "/" + (toCalendar.get(Calendar.MONTH) + 1) + "/" + toCalendar.get(Calendar.YEAR);

		toDateField.setText(toDateText);
		database.saveToDate(toDateText);
	}


	/** Called when the activity is first created. */
	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdate);

		proceedButton = findViewById(R.id.Proceed);
		fromDateField = findViewById(R.id.frdate);
		toDateField = findViewById(R.id.todate);
		placeField = findViewById(R.id.placeet);
		fromLabel = findViewById(R.id.fromtext);
		toLabel = findViewById(R.id.totext);
		placeLabel = findViewById(R.id.place);
		homeButton = findViewById(R.id.homebt);

		openDatabase();

		loadSavedDates();
        
        applyTextSizes();
        
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to 0 when the pickertype key was never stored.
		pickerType = prefs.getInt("pickertype",0);

	    fromDateField.setOnClickListener(new MdateBackClickListener(this));

	    toDateField.setOnClickListener(new MdateForwardClickListener(this));

		homeButton.setOnClickListener(new OpenMainListener3(this));
		placeField.setOnClickListener(new MuhurthamClickListener(this));
		proceedButton.setOnClickListener(new PanchangaClickListener(this));
		}


}
