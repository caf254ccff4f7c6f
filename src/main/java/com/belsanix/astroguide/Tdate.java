/*
 * Screen for choosing a date range, a place and one entry from a nine-item spinner before transit
 * results are opened. onCreate looks up the views, restores the last dates, place and spinner
 * position from the default shared preferences, applies the font and text size from the database
 * settings row, and attaches the listeners. On Proceed, DateRangeSubmitListener calls
 * validateRequired, isYearAllowed, isSpanWithinLimit and isRangeOrdered in that order. The frmdate
 * and todate fields hold the range these checks read, and setFromDate and setToDate update them.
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
import java.util.Set;

public class Tdate  extends Activity{
	EditText frmdt,todt,place;
	Button proceed;
	ImageButton homedt;
	TextView frm,to,ttplace;
	Spinner spinplanets;
	SharedPreferences myfavorite_prefs;
	/**
	 * All three start at the current instant; restoreSelections overwrites frmdate and todate in
	 * place, and setFromDate later makes seldate and frmdate the same object.
	 */
	Calendar frmdate=Calendar.getInstance(),todate=Calendar.getInstance(),seldate=Calendar.getInstance();
	Typeface newFace;
	AstroDatabase dmtHelper;
	int pickerType;
    boolean tempval=false;
	/**
	 * Closes the database opened in onCreate; dmtHelper is set even when openDatabase failed,
	 * because that exception is caught there.
	 */
	@Override
	protected void onDestroy() {
		dmtHelper.close();
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tdate);
		
		myfavorite_prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		pickerType=myfavorite_prefs.getInt("pickertype",0);
		final SharedPreferences.Editor myfavorite_edit = myfavorite_prefs.edit();
		proceed=(Button)findViewById(R.id.Proceed);
		frmdt=(EditText)findViewById(R.id.frdate);
		todt=(EditText)findViewById(R.id.todate);
		place=(EditText)findViewById(R.id.placeet);
		frm=(TextView)findViewById(R.id.fromtext);
		to=(TextView)findViewById(R.id.totext);
		ttplace=(TextView)findViewById(R.id.place);
		spinplanets=(Spinner)findViewById(R.id.Transplanet);
        homedt=(ImageButton)findViewById(R.id.homebt);
		ArrayList<String> planetlist=new ArrayList<String>();
		dmtHelper=new AstroDatabase(this);
		try {
			dmtHelper.openDatabase();
		} catch (SQLException sqle) {
			// ignored
		}
        // Nine entries; an entry's index is the spinner position that is saved, passed to
        // Transittime and tested in isSpanWithinLimit, where position 1 gets the shorter limit.
        planetlist.add("\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d");
        planetlist.add("\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d");
		planetlist.add("\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d");
		planetlist.add("\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d");
		planetlist.add("\u0d1a\u0d4a\u0d35\u0d4d\u0d35");
		planetlist.add("\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02");
		planetlist.add("\u0d36\u0d28\u0d3f");
		planetlist.add("\u0d30\u0d3e\u0d39\u0d41");
		planetlist.add("\u0d15\u0d47\u0d24\u0d41");
		CityListAdapter adapterCity=new CityListAdapter(dmtHelper,this,planetlist);
		spinplanets.setAdapter(adapterCity);
		// Must come after the adapter is set, because it calls setSelection on the spinner, and
		// after every view lookup, because it writes into those views.
		restoreSelections();
       // Settings column 19 is a font asset path; an empty value leaves newFace null, otherwise
       // the typeface is loaded from assets.
       Cursor settings = dmtHelper.getSettings();
       String font = settings.getString(19);
       settings.close();
       if(!font.isEmpty())
		    newFace = Typeface.createFromAsset(getAssets(), font);
	    // Column 15 is the base size in dip; the two date fields use three less, so a value of 18
	    // gives 18dip labels and 15dip dates.
	    int mlsiz=dmtHelper.getSettings().getInt(15);
        frm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mlsiz);
        place.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mlsiz);
        to.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mlsiz);
        frmdt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mlsiz-3);
        todt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mlsiz-3);
        ttplace.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mlsiz);
		frmdt.setOnClickListener(new TdateSaveClick(this, myfavorite_edit));
		todt.setOnClickListener(new ConfirmClickListener(this, myfavorite_edit));
        homedt.setOnClickListener(new TdateHomeListener(this));
		place.setOnClickListener(new SaveChecksListener(this, myfavorite_edit));
		proceed.setOnClickListener(new DateRangeSubmitListener(this, myfavorite_edit));
    }
	/**
	 * Uses the same dd-MM-yyyy pattern that the date fields display; non-lenient parsing rejects
	 * out-of-range fields, such as day 31 in month 02, instead of rolling them forward, and any
	 * parse failure returns false.
	 */
	public static boolean isValidDate(String inDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setLenient(false);
        try {
               sdf.parse(inDate);
        } catch (ParseException pe) {
              return false;
        }
          return true;
  }
	/**
	 * Returns true when the trimmed text is empty, after setting an error on the field, so input
	 * of only spaces counts as empty; callers negate the result, so true means the check failed.
	 */
	boolean validateRequired(EditText textField) {
	boolean flag=false;
	String value=textField.getText().toString().trim();
	if (!(value.length() > 0)) {
	    textField.setError("this field is required");
	    flag=true;
	}
	return flag;
	}
    /**
     * Always returns a one-element list holding the spinner's selected position, which is why
     * callers read only its first entry.
     */
    final ArrayList<Integer> getSelectedPlanets(){
        ArrayList<Integer> req=new ArrayList<Integer>();
        int pos=spinplanets.getSelectedItemPosition();
        req.add((pos==0)?0:spinplanets.getSelectedItemPosition());
        return req;
	}

    /**
     * When registration column 2 is 0, the from and to years must both equal one fixed year, or a
     * Free Version alert is shown and false is returned; any other registration value skips the
     * check.
     */
    final boolean isYearAllowed(){
        boolean flag=true;
        if(dmtHelper.getRegistration().getInt(2)==0) {
            if ((frmdate.get(Calendar.YEAR)!=2018)||(todate.get(Calendar.YEAR)!=2018)) {
                new AlertDialog.Builder(this)
                        .setTitle("Free Version")
                        .setMessage("Year Supported 2018 only. For further years please contact- +00 0000000000")
                        .setPositiveButton(android.R.string.ok, new TdateDialogCancelClick(this))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return false;
            }
        }
        return flag;
        }

	final boolean isReady(){
		boolean flag=true;
        return flag;
	}

	/**
	 * Builds a day, month and year entry dialog, prefilled from seldate, or from todate when
	 * tempval is true. It is stretched to full width by copying the window attributes before
	 * overriding width and height. DateSaveClickListener and DialogDismissClickListener receive
	 * the dialog and the three fields.
	 */
	final void showDateDialog(){
		final Dialog dialog = new Dialog(this);
		final SharedPreferences.Editor myfavorite_edit = myfavorite_prefs.edit();
		dialog.setContentView(R.layout.pickerdialogdateonly);
		dialog.setTitle("Select Date");
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		final EditText dd=(EditText)dialog.findViewById(R.id.dday);
		final EditText mm=(EditText)dialog.findViewById(R.id.dmonth);
		final EditText yy=(EditText)dialog.findViewById(R.id.dyear);
		if(!tempval) {
			dd.setText(String.valueOf(seldate.get(Calendar.DAY_OF_MONTH)));
			// Calendar.MONTH is zero-based, so month 0 is shown as 1.
			mm.setText(String.valueOf(seldate.get(Calendar.MONTH)+1));
			yy.setText(String.valueOf(seldate.get(Calendar.YEAR)));
		}
		else {
			dd.setText(String.valueOf(todate.get(Calendar.DAY_OF_MONTH)));
			mm.setText(String.valueOf(todate.get(Calendar.MONTH)+1));
			yy.setText(String.valueOf(todate.get(Calendar.YEAR)));
		}
		Button okbt=(Button)dialog.findViewById(R.id.okbt);
		Button cancelbt=(Button)dialog.findViewById(R.id.cancelbt);
		okbt.setOnClickListener(new DateSaveClickListener(this, dd, mm, yy, myfavorite_edit, dialog));
		cancelbt.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Compares the absolute day count between frmdate and todate with 180 when spinner position 1
	 * is selected and with 1100 otherwise. The limit is exclusive: 180 days passes and 181 fails.
	 * For example, position 3 with a span of 1200 days fails and shows the three-year message.
	 */
	final boolean isSpanWithinLimit(){
        boolean flag=true;
        boolean comparedresult;
        int planet=(getSelectedPlanets()).get(0);
        if(planet==1)
           comparedresult=(Math.abs(getDateDifference(frmdate,todate))>180);//for moon
        else
           comparedresult=(Math.abs(getDateDifference(frmdate,todate))>1100);//for planets
        String message="The year diffrence between from and to dates should be less than 6 months.";
        if(planet!=1)
            message="The year diffrence between from and to dates should be less than 3 years.";
        if(comparedresult) {
            flag=false;
            new AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage(comparedresult==false?"":message)
                    .setPositiveButton(android.R.string.ok, new TdateDialogCancelClick(this))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
		return flag;
		}
/**
 * Fails only when frmdate is strictly after todate as full instants, so equal values pass, and a
 * pair on the same day can still fail when the from time of day is later.
 */
final boolean isRangeOrdered(){
        boolean flag=true;
        boolean comparedresult=frmdate.after(todate);
        if(comparedresult) {
            flag=false;
            new AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage(comparedresult==false?"":"Start date should not be greater than end date.")
                    .setPositiveButton(android.R.string.ok,new TdateDialogCancelClick(this))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return flag;
}
	
	// signed number of days between the two dates
	public int getDateDifference(Calendar first,Calendar second){
        // Joda subtracts its first argument from its second, so the result is first minus second
        // in calendar days, with time of day dropped: day 10 against day 3 of the same month gives
        // 7.
        return org.joda.time.Days.daysBetween(new org.joda.time.LocalDate(second), new org.joda.time.LocalDate(first)).getDays();
	}
	
	/**
	 * Reads Tfrm and Tto as epoch milliseconds, defaulting to now, and shows them in the date
	 * fields; tplacename fills the place field, and the tchecks set, when present, selects the
	 * spinner position parsed from its first element.
	 */
	public void restoreSelections() {
		frmdate.setTimeInMillis(myfavorite_prefs.getLong("Tfrm", Calendar.getInstance().getTimeInMillis()));
		showDateIn(frmdate, frmdt);
		todate.setTimeInMillis(myfavorite_prefs.getLong("Tto", Calendar.getInstance().getTimeInMillis()));
		showDateIn(todate, todt);
		place.setText(myfavorite_prefs.getString("tplacename","Calicut, Kerala, India"));
		Set<String> checks =myfavorite_prefs.getStringSet("tchecks",null);
		ArrayList<String> chckss=new ArrayList<String>();
		if(checks!=null){
			chckss.addAll(checks);
			spinplanets.setSelection(Integer.parseInt(chckss.get(0)));
		}
	}
	/**
	 * Works on a clone, so later changes to the caller's Calendar leave frmdate unchanged; seldate
	 * and frmdate then share that one clone.
	 */
	public void setFromDate(Calendar calendar){
		// The date checked on Proceed; it also seeds showDateDialog when tempval is false.
		seldate=frmdate=(Calendar)calendar.clone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String formattedDate = sdf.format(calendar.getTime());
        frmdt.setText(formattedDate);
	}
	 /**
	  * Formats as dd-MM-yyyy in the default locale, the same pattern isValidDate accepts.
	  */
	 public void showDateIn(Calendar calendar,EditText editbox){
	        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
	        String formattedDate = sdf.format(calendar.getTime());
	        editbox.setText(formattedDate);
		}
		/**
		 * Clones for the same reason as setFromDate but leaves seldate unchanged; neither setter
		 * writes to preferences.
		 */
		public void setToDate(Calendar calendar){
			todate=(Calendar)calendar.clone();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			String formattedDate = sdf.format(calendar.getTime());
			todt.setText(formattedDate);
		}
	}
