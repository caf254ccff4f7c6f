/*
 * Collects a name, date and time, city and gender for a horoscope, prefilled from the stored
 * horoscope row, and saves or looks up chart text files in a private AstroGuideCharts folder.
 * onCreate opens the AstroDatabase, clears static cached text held by other screens, and loads the
 * settings font and text size. It then wires listener objects that call back into this activity
 * for validation, date picking, saving and the free-version year check. The calendar field holds
 * the chosen date and time that setDate shows and showDatePicker prefills. The database stays open
 * until onDestroy closes it.
 */
package com.belsanix.astroguide;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Horoinput extends Activity {
    EditText nameInput,dateInput,cityInput;
    Spinner genderSpinner;
    Button nowButton;
    Button proceedButton;
    TextView nameText,dateText,cityText,genderText,malayalamDateView;
    ImageButton homeButton,loadButton,saveButton;
    AstroDatabase db;
    CityListAdapter genderAdapter;
    /**
     * Read from the default shared preferences key pickertype, 0 when unset.
     */
    int pickerType;
   /**
    * Chart file names filled by loadChartFiles.
    */
   String chartFiles[];
    /**
     * The chosen birth date and time, initially the current moment; setDate replaces it with a
     * copy.
     */
    Calendar calendar=Calendar.getInstance();
    ArrayList<String> genders=new ArrayList<>();
    /**
     * Stays null unless settings column 19 names a font asset.
     */
    Typeface typeface;
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horoinput);
        proceedButton =findViewById(R.id.Proceed);
        nameInput =findViewById(R.id.name);
        dateInput =findViewById(R.id.dateinput);
        malayalamDateView=findViewById(R.id.malayalamdate);
        cityInput =findViewById(R.id.city);
        genderSpinner=findViewById(R.id.gender);
        loadButton =findViewById(R.id.loadbt);
        saveButton =findViewById(R.id.savebt);
        homeButton =findViewById(R.id.homebt);
        nowButton=findViewById(R.id.Now);
        nameText =findViewById(R.id.nametext);
        dateText =findViewById(R.id.datetext);
        cityText =findViewById(R.id.citytext);
        genderText =findViewById(R.id.gendertext);

        // The database must be open before settings, font and saved data are read below.
        openDatabase();
        clearStaticData();

        genders.add("Male");
        genders.add("Female");
        Cursor cursor=db.getSettings();
        // Settings column 19 is a font asset path; an empty value leaves typeface null.
        String fontName=cursor.getString(19);
        if(!fontName.isEmpty())
        {
            typeface=Typeface.createFromAsset(getAssets(),cursor.getString(19));
        }
        cursor.close();

        genderAdapter=new CityListAdapter(db,this, genders);
        genderSpinner.setAdapter(genderAdapter);
        SharedPreferences appSettingPrefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        pickerType =appSettingPrefs.getInt("pickertype",0);
        // loadSavedData needs genderAdapter to map the stored gender to a spinner position, and
        // applyTextSize needs the typeface loaded above.
        loadSavedData();
        applyTextSize();
        dateInput.setOnClickListener(new HoroinputProceedClick(this));
        malayalamDateView.setOnClickListener(new HoroinputDateConverterListener(this));
        cityInput.setOnClickListener(new HoroinputNextClickListener(this));
        loadButton.setOnClickListener(new SavedChartsOpener(this));
        saveButton.setOnClickListener(new ChartSaveListener(this));
        nowButton.setOnClickListener(new NowButtonListener(this));
        homeButton.setOnClickListener(new BackToMainListener(this));
        genderSpinner.setOnItemSelectedListener(new HoroSpinnerListener(this));
        proceedButton.setOnClickListener(new HoroscopeSearchClick(this));
    }


    /**
     * Sets the static cached text of each listed class to an empty string, so those screens keep
     * nothing from an earlier chart once a new one is entered.
     */
    public void clearStaticData() {
        AstroFragment.lastHtml = "";
        PlanetFragment.cachedHtml = "";
        BhavaTableFragment.lastHtml = "";
        DetailSection.lastHtml = "";
        AstroChartFragment2.cachedHtml = "";
        NakshatraFragment.lastHtml = "";
        KalachakraFragment.chartHtml = "";

        BirthChartFragment.lastChartHtml = "";
        Chart.printableHtml = "";
        AstroChartFragment.chartHtml = "";
        ParashariFragment.label = "";
        ChartFragment3.sharedHtml = "";
        NatalSummaryFragment.lastHtml = "";
        ChartTextFragment.lastHtml = "";
        BhavaphalamFragment.lastHtml = "";
        ChartFragment5.cachedHtml = "";
        HoroscopeFragment2.s3 = "";
        YogaFragment.lastHtml = "";
        TransitFragment.lastHtml = "";
        RemedyFragment.lastHtml = "";
    }
    /**
     * Returns true when the field is blank or holds only whitespace, and marks it with an error;
     * false means the field has text.
     */
    boolean requireText(EditText field) {
        if (field.getText().toString().trim().length() <= 0) {
            field.setError("this field is required");
            return true;
        }
        return false;
    }
    /**
     * Non-lenient parsing rejects dates such as 31-02-2020. DateFormat.parse(String) need not
     * consume the whole string, so text after a valid dd-MM-yyyy prefix, such as the time that
     * setDate writes, still passes.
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
     * Checks whether WRITE_EXTERNAL_STORAGE is granted to the calling process or to this app.
     */
    final boolean hasStoragePermission(){
        if (getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * A nonzero registration column 2 marks a paid install. Otherwise a stored birth year
     * (horoscope column 2) other than 2018 shows an alert and returns false. The method returns
     * true when the install is paid or the year is 2018.
     */
    final boolean checkYearSupported()
    {
        Cursor pcursor=db.getRegistration();
        boolean paid=pcursor.getInt(2)!=0;
        if(!paid&&db.getHoroscopeData().getInt(2)!=2018)
        {
            new AlertDialog.Builder(this)
                    .setTitle("Free Version")
                    .setMessage("Year Supported 2018 only. For further years please contact- +00 0000000000")
                    .setPositiveButton(android.R.string.ok, new HoroinputDialogListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return false;
        }
        else return true;

    }

    /**
     * Returns true only when both date and city have text. The || stops at the first blank field,
     * so when the date is blank the city is not checked and gets no error mark.
     */
    final  boolean validateInputs()
    {
        boolean val=false;
        val=requireText(dateInput)||requireText(cityInput);
        return !val;
    }
    /**
     * Reloads the file list, splits each name on '+', and joins parts 1 and 2 with a space to
     * compare against the current name and date text. With no files, parts stays null and the
     * result is false.
     */
    final boolean chartExists()
    {
        loadChartFiles();
        String []parts=null;
        ArrayList<String> nls=new ArrayList<>();
        for(int i=0;i<chartFiles.length;i++)
        {
            parts=chartFiles[i].split("\\+");
            parts[3]=parts[3].replace(".txt","");
            nls.add(parts[1]+" "+parts[2]);
        }

        return parts!=null&&nls.contains(nameInput.getText()+" "+dateInput.getText());
    }


    /**
     * Lists the names that AgFileFilter accepts in AstroGuideCharts, under the app's private
     * directory named after the files directory. mkdirs creates the folder when needed. If the
     * folder still does not exist, chartFiles becomes an empty array so callers can loop over it.
     */
    void loadChartFiles()
    {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
        final File file = new File(directory+"/AstroGuideCharts");
        try{
            file.mkdirs();
        }catch (SecurityException e){
            Log.e("h", "unable to write on the sd card "+e.toString());

        }
        if(file.exists()) {

            AgFileFilter filenameFilter=new AgFileFilter(this);
            chartFiles = file.list(filenameFilter);


        }
        else{
            chartFiles=new String[0];
        }
    }

    /**
     * An SQLException from opening propagates to the caller and stops onCreate.
     */
    private void openDatabase() {
        db = new AstroDatabase(this);
        try {
            db.openDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }
    /**
     * Labels use the settings column 15 size in dp and input fields 3 less; all of them get the
     * settings font.
     */
    private void applyTextSize()
    {
        Cursor mCursor = db.getSettings();
        int textSize = mCursor.getInt(15);
        mCursor.close();

        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        genderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        dateInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        cityInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize-3);
        nameText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        cityText.setTypeface(typeface);
        genderText.setTypeface(typeface);
        dateInput.setTypeface(typeface);
        cityInput.setTypeface(typeface);
        nameInput.setTypeface(typeface);
    }


    /**
     * Shows a full-width dialog with day, month, year, hour, minute and AM/PM fields prefilled
     * from calendar. DateSubmitListener receives those fields together with the dialog.
     */
    final void showDatePicker()
    {

        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.pickerdilaog);
        dialog.setTitle("Select Date");
        final WindowManager.LayoutParams wmlp=new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width= WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);

        final EditText day_et= dialog.findViewById(R.id.dday);
        final EditText month_et= dialog.findViewById(R.id.dmonth);
        final EditText year_et= dialog.findViewById(R.id.dyear);
        final EditText hour_et=  dialog.findViewById(R.id.dhour);
        final EditText minute_et= dialog.findViewById(R.id.dminute);

        day_et.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Calendar months are 0-based, so one is added for display.
        month_et.setText(String.valueOf(calendar.get(Calendar.MONTH)+1));
        year_et.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        // HOUR runs 0..11, so both midnight and noon show as 12.
        int hour = calendar.get(Calendar.HOUR);
        hour_et.setText(String.valueOf(hour==0?12:hour));
        minute_et.setText(String.valueOf(calendar.get(Calendar.MINUTE)));
        final Spinner ampm=dialog.findViewById(R.id.dampm);
        // AM_PM is 0 for AM and 1 for PM and is used directly as the spinner position.
        ampm.setSelection(calendar.get(Calendar.AM_PM));
        Button ok,cancel;
        ok=dialog.findViewById(R.id.okbt);
        cancel=dialog.findViewById(R.id.cancelbt);
        ok.setOnClickListener(new DateSubmitListener(this,day_et,month_et,year_et,
                hour_et,minute_et,ampm,dialog));
        cancel.setOnClickListener(new HoroinputDismissClick(this,dialog));
        dialog.show();

    }
    /**
     * Writes AG+nom+M/F.txt, replacing any file with that name. Lines are name, date, city and
     * gender, then cursor columns 2..6 and 8..10, ending with a "-" line that has no newline.
     * Returns false, after telling the user, when the file could not be written.
     */
    final  boolean saveChart(String nom, Context context, Cursor infoCursor)
    {


        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);

            File file = new File(directory, "AstroGuideCharts");
            if(!file.exists())
            {
                file.mkdirs();
            }
            // Any selection other than Male is written as F.
            String gen="M";
            String selectedGender=genderSpinner.getSelectedItem().toString();
            if(selectedGender.equals("Male"))
                gen="M";
            else gen="F";
            String fileName="/AG+"+nom+"+"+gen+".txt";
            File chartFile = new File(file, fileName);
            FileWriter chartWriter = new FileWriter(chartFile);
            // The inner finally closes the writer whatever happens while writing; an IOException
            // from opening or writing reaches the catch below.
            try {
            chartWriter.append(nameInput.getText());
            chartWriter.append("\n");
            chartWriter.append(dateInput.getText());
            chartWriter.append("\n");
            chartWriter.append(cityInput.getText());
            chartWriter.append("\n");
            chartWriter.append(genderSpinner.getSelectedItem().toString());
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(2));
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(3));
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(4));
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(5));
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(6));
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(8));
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(9));
            chartWriter.append("\n");
            chartWriter.append(infoCursor.getString(10));
            chartWriter.append("\n");
            chartWriter.append("-");
            chartWriter.flush();
            } finally {
                chartWriter.close();
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to save chart", Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Stores a copy, so later changes to the caller's calendar do not alter the field. The date is
     * shown as dd-MM-yyyy hh:mm a in the default locale, and its date prefix is the form
     * isValidDate parses.
     */
    public void setDate(Calendar calendar)
    {
        this.calendar=(Calendar)calendar.clone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        dateInput.setText(sdf.format(calendar.getTime()));

    }
    public void setCityText(String text)
    {
        cityInput.setText(text);
    }
    public void setNameText(String text){nameInput.setText(text);}
    /**
     * Prefills from the stored horoscope row when it has one. Column 1 is the name, 7 the city, 2
     * to 6 the year, 1-based month, day, hour and minute, and 11 the gender. A null name, city or
     * year leaves that input as it is.
     */
    public void loadSavedData()
    {
        Cursor cursor=db.getHoroscopeData();
        if (cursor.getCount()!=0) {

            if (cursor.getString(1)!=null)
            setNameText(cursor.getString(1));


            if (cursor.getString(7)!=null)
                setCityText(cursor.getString(7));

            if (cursor.getString(2)!=null) {
                calendar.set(cursor.getInt(2), cursor.getInt(3) - 1, cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
                setDate(calendar);
            }
            genderSpinner.setSelection(genderAdapter.getPosition(cursor.getString(11)));
        }
        cursor.close();
    }
    /**
     * Request 101 restarts this activity once the first permission is granted; a denial or any
     * other request code does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());

                }
                return;
            }
        }
    }

}
