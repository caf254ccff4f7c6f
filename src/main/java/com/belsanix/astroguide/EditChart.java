/*
 * Activity that shows one saved chart's name, birth date and time, city, gender and remarks for
 * editing, and writes them back to a text file. onCreate opens the database and reads the font and
 * picker settings. It then calls loadFromIntent, which reads the chart file named in the intent
 * and fills the fields from that file or from the horoscope or porutham tables, depending on the
 * "from" extra. The calendar field holds the birth moment, and setDateTime keeps it in step with
 * the date text. saveChart writes the calendar out along with the place lines kept from
 * chartLines, so readChartFile must have run before any save.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EditChart extends Activity
{
	Button proceedButton,nowButton;
	EditText nameInput,dateInput,cityInput,remarksInput;
	Spinner genderSpinner;
	TextView nameLabel,remarksLabel,dateLabel,cityLabel,genderLabel;
	CityListAdapter genderAdapter;
	/**
	 * Birth moment being edited. setDateTime replaces it with a copy, loadFromIntent sets it in
	 * place, and saveChart and showDatePicker read it.
	 */
	Calendar calendar=Calendar.getInstance();
	AstroDatabase dbHelper;
	ArrayList<String> genderOptions=new ArrayList<String>();
	Boolean enabledFlag=false;
	ImageButton loadButton,homeButton,saveButton;
	/**
	 * Read from the "pickertype" default shared preference in onCreate; it is 0 when the key is
	 * absent.
	 */
	int pickerType;
	/**
	 * Stays null when the font setting is empty.
	 */
	Typeface typeface;
	/**
	 * Lines of the chart file as split by readChartFile. Index 12 holds the remarks with "|n" for
	 * line breaks. The field stays null if no file has been read.
	 */
	String[] chartLines;
	/**
	 * writes a 13-line file "AG+<name>+<M|F>.txt" under the private "AstroGuideCharts" folder:
	 * name, date, city, gender, the shown date's year, month, day, hour and minute, the loaded
	 * chart's latitude, longitude and zone, remarks ("-" when empty); readers expect remarks at
	 * index 12
	 */
	final void saveChart(String name,Context context){
	       AstroDatabase db=new AstroDatabase(getApplicationContext());
	       try{
	    	   ContextWrapper cw = new ContextWrapper(getApplicationContext());
	    	   // Charts live in a private directory obtained from getDir, named after the files
	    	   // directory, with an AstroGuideCharts subfolder that is created on the first save.
	    	   File file1=cw.getDir(getFilesDir().getName(),Context.MODE_PRIVATE);
	    	   File file=new File(file1,"AstroGuideCharts");
	    	   if(!file.exists())file.mkdirs();
	    	   String gender="F";
	    	   // Any selection other than "Male" is written as F in the file name.
	    	   if (genderSpinner.getSelectedItem().toString().equals("Male"))gender="M";	    	   
	    	   // Example: name "test" with Male selected gives AG+test+M.txt. Saving again with
	    	   // the same name and gender overwrites that file, because FileWriter truncates it.
	    	   file=new File(file,"/AG"+"+"+name+"+"+gender+".txt"); 
	    	   FileWriter w=new FileWriter(file);	    	   
	    	   try {
	    	   w.append(nameInput.getText());w.append("\n");
	    	   w.append(dateInput.getText());w.append("\n");
	    	   w.append(cityInput.getText());w.append("\n");
	    	   w.append((genderSpinner.getSelectedItem().toString()));w.append("\n");
	    	   // lines 4 to 11 hold this person's own birth numbers, whichever screen opened the
	    	   // editor; the place is not edited here, so it stays as loaded
	    	   w.append(String.valueOf(calendar.get(Calendar.YEAR))); w.append("\n");
	    	   w.append(String.valueOf(calendar.get(Calendar.MONTH)+1)); w.append("\n");
	    	   w.append(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))); w.append("\n");
	    	   // Hour is stored on the 24-hour clock, so 2 PM is written as 14.
	    	   w.append(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))); w.append("\n");
	    	   w.append(String.valueOf(calendar.get(Calendar.MINUTE))); w.append("\n");
	    	   // Copied unchanged from the loaded chart, so readChartFile must have filled
	    	   // chartLines with at least 12 lines before saving.
	    	   w.append(chartLines[9]); w.append("\n");
	    	   w.append(chartLines[10]); w.append("\n");
	    	   w.append(chartLines[11]); w.append("\n");
	    	   // line breaks in the remarks are stored as "|n" to keep them on one line
	    	   String remarks=remarksInput.getText().toString().replace("\n","|n");
	    	   // Empty remarks become "-". String.split in readChartFile drops trailing empty
	    	   // strings, so an empty last line would leave only 12 entries and chartLines[12]
	    	   // would not exist.
	    	   w.append(remarks.isEmpty()?"-":remarks);
	    	   w.flush();
	    	   } finally {
	    	       w.close();
	    	   }
	    	   Toast.makeText(context,"Saved successfully", Toast.LENGTH_SHORT).show();
	        }
	        catch(IOException e){
	    		e.printStackTrace();
	    	}
	}

	/**
	 * Returns true when the field is empty or holds only whitespace, after marking it with an
	 * error. It returns false for any visible text, so callers read true as "missing".
	 */
	private boolean requireField(EditText field){
		if(field.getText().toString().trim().length() > 0)return false;
		field.setError("this field is required");
		return true;
	}

	// lets the separate listener classes reach the private field check
	static boolean requireText(EditChart chart,EditText field){
		return chart.requireField(field);
	}

	final boolean isReady(){
		Cursor defaults=dbHelper.getRegistration();
		if (defaults.getInt(2)==0){}
		defaults.close();
		return true;
	}
	/**
	 * Checks date before city and returns at the first missing one, so with both empty only the
	 * date field gets the error mark. The name field is not checked.
	 */
	final boolean validateInputs()
	 {
		 if (requireField(dateInput)) return false;
		 if (requireField(cityInput)) return false;
		 return true;
	}

	/**
	 * Creates the helper with this activity as its context. An SQLException is rethrown, so
	 * onCreate fails instead of going on without a database.
	 */
	private void openDatabase(){
	    dbHelper= new AstroDatabase(this);
		try{
	      dbHelper.openDatabase();
	    }
	    catch(SQLException sqle){
	      throw sqle;
	    }
	}

	/**
	 * Strict dd-MM-yyyy check: non-lenient parsing rejects "31-02-1990". Text after a valid date,
	 * such as the time part that setDateTime adds, does not cause a failure, since parse(String)
	 * need not consume the whole string.
	 */
	public static boolean isValidDate(String date)
    {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        df.setLenient(false);
        try
        {
            df.parse(date);
        }
        catch(ParseException e)
        {
            return false;
        }
        return true;
    }

	/**
	 * Uses settings column 15 as the label size in dip and makes the input fields 3 dip smaller,
	 * so a setting of 18 gives 18 dip labels and 15 dip inputs. typeface must be set before this
	 * runs.
	 */
	private void applyTextStyle(){
		Cursor settings=dbHelper.getSettings();
		int basicTextSize=settings.getInt(15);
		settings.close();
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize);
		dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize);
		cityLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize);
		genderLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize);
		remarksLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize-3);
		remarksInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize-3);
		dateInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize-3);
		cityInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize-3);
		nameLabel.setTypeface(typeface);
		dateLabel.setTypeface(typeface);
		cityLabel.setTypeface(typeface);
		genderLabel.setTypeface(typeface);
		remarksLabel.setTypeface(typeface);
		dateInput.setTypeface(typeface);
		cityInput.setTypeface(typeface);
		nameInput.setTypeface(typeface);
		remarksInput.setTypeface(typeface);
	}
	
	/**
	 * Builds the custom date and time dialog, prefilled from calendar and stretched to the full
	 * screen width. The OK and Cancel listeners receive the field views and the dialog itself.
	 */
	final void showDatePicker(){
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.pickerdilaog);
		dialog.setTitle("Select Date");
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);	 
		final EditText day=(EditText)dialog.findViewById(R.id.dday);
		final EditText month=(EditText)dialog.findViewById(R.id.dmonth);
		final EditText year=(EditText)dialog.findViewById(R.id.dyear);
		final EditText hour=(EditText)dialog.findViewById(R.id.dhour);
		final EditText min=(EditText)dialog.findViewById(R.id.dminute);
		day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		// Calendar.MONTH is 0-based, so 1 is added for display.
		month.setText(String.valueOf(calendar.get(Calendar.MONTH)+1));
		year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		// Calendar.HOUR runs from 0 to 11, so noon and midnight show as 12; for 00:30 the dialog
		// shows 12 with AM selected.
		int temp=calendar.get(Calendar.HOUR);
		if(temp==0)temp=12;
		hour.setText(String.valueOf(temp));
		min.setText(String.valueOf(calendar.get(Calendar.MINUTE)));
		final Spinner ampm=(Spinner)dialog.findViewById(R.id.dampm);
		// AM_PM is 0 for AM and 1 for PM and is used directly as the spinner position.
		ampm.setSelection(calendar.get(Calendar.AM_PM));
		Button okbt=(Button)dialog.findViewById(R.id.okbt);
		Button cancelBt=(Button)dialog.findViewById(R.id.cancelbt);
		okbt.setOnClickListener(new EditChartSaveListener2(this,day,month,year,hour,min,ampm,dialog));
		cancelBt.setOnClickListener(new ChartDismissListener(this,dialog));
		dialog.show();
	}
		
	/**
	 * Reads the "from" and "name" extras, both of which must be present. It loads the chart file
	 * first so that chartLines can supply the remarks in every branch.
	 */
	public void loadFromIntent(){
		String activity=getIntent().getExtras().getString("from");
		readChartFile(getIntent().getExtras().getString("name"));
		if (activity.equals("horo")){
			// Horoscope row layout: column 1 is the name, 7 the city, 2 to 6 the year, 1-based
			// month, day, hour and minute, and 11 the gender label. The date is applied only when
			// column 2 is not null.
			Cursor data=dbHelper.getHoroscopeData();
			if (data.getCount()!=0){
				if (data.getString(1)!=null) {setName(data.getString(1)); };
				if (data.getString(7)!=null) setCity(data.getString(7));
				if (data.getString(2)!=null){
					calendar.set(data.getInt(2), data.getInt(3)-1, data.getInt(4), data.getInt(5), data.getInt(6));
					setDateTime(calendar);
				};
				genderSpinner.setSelection(genderAdapter.getPosition(data.getString(11)));
				remarksInput.setText(chartLines[12].replace("|n","\n"));
			}
			data.close();
		}
		else if (activity.equals("porutham")){
			String gender=getIntent().getExtras().getString("gender");
			String name=getIntent().getExtras().getString("name");
			Cursor data=dbHelper.getPoruthamData();
			if (data.getCount()!=0){
				// The "gender" extra chooses which half of the porutham row is used. "male" reads
				// the name from column 12, the city from 7 and the date from 6; any other value
				// reads the name from 11, the city from 2 and the date from 1.
				if (gender.equals("male")){
					if (data.getString(12)!=null) {setName(data.getString(12));}; 
					if (data.getString(7)!=null) setCity(data.getString(7));
					if (data.getString(6)!=null){
						// The date is one slash-separated string of day/month/year/hour/minute.
						// For example, "3/3/1990/14/5" sets 3 March 1990 at 14:05, with month 3
						// becoming Calendar index 2.
						String dt[]=data.getString(6).split("/");
						calendar.set(Integer.parseInt(dt[2]),Integer.parseInt(dt[1])-1,Integer.parseInt(dt[0]),Integer.parseInt(dt[3]),Integer.parseInt(dt[4]));
						setDateTime(calendar);
					};
					genderSpinner.setSelection(genderAdapter.getPosition("Male"));
					remarksInput.setText(chartLines[12].replace("|n","\n"));
				}
				else{
					if (data.getString(11)!=null) {setName(data.getString(11));}; 
					if (data.getString(2)!=null) setCity(data.getString(2));
					if (data.getString(1)!=null){
						String dt[]=data.getString(1).split("/");
						calendar.set(Integer.parseInt(dt[2]),Integer.parseInt(dt[1])-1,Integer.parseInt(dt[0]),Integer.parseInt(dt[3]),Integer.parseInt(dt[4]));
						setDateTime(calendar);
					};
					genderSpinner.setSelection(genderAdapter.getPosition("Female"));
					remarksInput.setText(chartLines[12].replace("|n","\n"));
				}
			}
			data.close();			
		}
		else{
			// the date text is shown as stored; calendar takes the stored birth numbers
			nameInput.setText(chartLines[0]);
			dateInput.setText(chartLines[1]);
			calendar.set(Integer.parseInt(chartLines[4]), Integer.parseInt(chartLines[5])-1, Integer.parseInt(chartLines[6]), Integer.parseInt(chartLines[7]), Integer.parseInt(chartLines[8]));
			cityInput.setText(chartLines[2]);
			genderSpinner.setSelection(genderAdapter.getPosition(chartLines[3]));
			remarksInput.setText(chartLines[12].replace("|n", "\n"));
		}
	}
	
	/**
	 * Builds the same private directory and subfolder path that saveChart uses, creating the
	 * folder when it is missing. It then reads the whole named file and splits it into chartLines.
	 */
	void readChartFile(String filename){
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
 	   	File file=cw.getDir(getFilesDir().getName(),Context.MODE_PRIVATE);
 	   	file=new File(file+"/AstroGuideCharts");
 	   	try{
 	   		 file.mkdirs();
 	   	}
 	   	catch(SecurityException e){
 		   Log.e("h", "unable to write on the sd card "+ e.toString());
 	   	}
 	   	
 	   	// When the folder is absent, or reading throws IOException, chartLines keeps its earlier
 	   	// value, which is null on the first call.
 	   	if(file.exists()){
 	   		file = new File(file,filename);
 	   		StringBuilder text = new StringBuilder();
 	   		try {
 	   			BufferedReader br = new BufferedReader(new FileReader(file));
 	   			try {
 	   			String line;
 	   			while ((line = br.readLine()) != null) {
 	   				    text.append(line);
 	   				    text.append('\n');
 	   			}
 	   			} finally {
 	   				br.close();
 	   			}
 	   			// Each line had its newline added back above, so the split yields one entry per
 	   			// file line.
 	   			chartLines=text.toString().split("\n");
 	   		}
 	   		catch (IOException e){;
 	   		}	
 	   	}
	}
	
	
	/**
	 * Stores a copy, so later changes to the caller's Calendar do not reach this field. For
	 * example, 14:05 on 3 March 1990 is shown as "03-03-1990 02:05 PM" in an English locale.
	 */
	public void setDateTime(Calendar cl){
		calendar=(Calendar) cl.clone();
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy hh:mm a",Locale.getDefault());
		dateInput.setText(sdf.format(cl.getTime()));
	}
	
	public void setCity(String city){cityInput.setText(city);}
	public void setName(String name){nameInput.setText(name);}
	
	@Override
	protected void onDestroy() {
		// Closes the helper opened in onCreate.
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.editchart);
	    proceedButton=(Button)findViewById(R.id.Proceed);
	    nameInput=(EditText)findViewById(R.id.name);
	    remarksInput=(EditText)findViewById(R.id.editText);
	    dateInput=(EditText)findViewById(R.id.dateinput);
	    cityInput=(EditText)findViewById(R.id.city);
	    genderSpinner=(Spinner)findViewById(R.id.gender);
	    loadButton=(ImageButton)findViewById(R.id.loadbt);
	    saveButton=(ImageButton)findViewById(R.id.savebt);
	    homeButton=(ImageButton)findViewById(R.id.homebt);
	    nowButton=(Button)findViewById(R.id.Now);
	    nameLabel=(TextView)findViewById(R.id.nametext);
	    remarksLabel=(TextView)findViewById(R.id.remarkstext);
	    dateLabel=(TextView)findViewById(R.id.datetext);
	    cityLabel=(TextView)findViewById(R.id.citytext);
	    genderLabel=(TextView)findViewById(R.id.gendertext);
	    // The database must be open before the settings cursor below is read.
	    openDatabase();
	    genderOptions.add("Male"); genderOptions.add("Female");
	    Cursor settings=dbHelper.getSettings();
	    // Column 19 holds the asset path of the font; an empty value leaves typeface null.
	    String fontName=settings.getString(19);
	    settings.close();
	    if (!(fontName.isEmpty()))
	    	typeface=Typeface.createFromAsset(getAssets(),fontName);;
	    
	    // Adapter over the two fixed options. It must exist before loadFromIntent, which looks up
	    // positions in it.
	    genderAdapter=new CityListAdapter(dbHelper,this,genderOptions); genderSpinner.setAdapter(genderAdapter);
	    SharedPreferences locationPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    pickerType=locationPrefs.getInt("pickertype", 0);
	    // Fills the fields before applyTextStyle styles them.
	    loadFromIntent();
	    applyTextStyle();
	    dateInput.setOnClickListener(new EditChartSaveListener(this));
	    cityInput.setOnClickListener(new EditChartNoOpClickListener(this));
	    homeButton.setOnClickListener(new EditChartOpenMainListener(this));
	    genderSpinner.setOnItemSelectedListener(new ChartSpinnerListener2(this));
	    proceedButton.setOnClickListener(new ChartSaveListener2(this));
	   }
}
