/*
 * Collects a female and a male birth entry, each with name, place and date, for a compatibility
 * calculation. onCreate opens the database, restores the last stored pair, applies the font
 * settings, empties the result fragments' static HTML caches and attaches listeners that call back
 * into the helpers here. Those helpers validate input, save one side of the stored pair as a text
 * file in a private AstroGuideCharts folder, list such files and check the free-version year
 * limit. The database stays open from onCreate to onDestroy.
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

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Poruthaminput extends Activity {
    EditText maleDate, maleCity, femaleDate, femaleCity, maleName, femaleName;
    TextView femaleHeader, femaleNameLabel, femaleCityLabel, femaleDateLabel,
            maleHeader, maleNameLabel, maleCityLabel, maleDateLabel, maleMalayalamDate, femaleMalayalamDate;
    ImageButton maleSaveButton, femaleSaveButton, maleLoadButton, femaleLoadButton;
    /**
     * Created with the activity as context during construction, before onCreate; it is opened in
     * onCreate and closed in onDestroy, and every helper below expects it open.
     */
    AstroDatabase database = new AstroDatabase(this);
    /**
     * Both start at the current time; loadSavedData overwrites each one whose stored date-time
     * string is present.
     */
    Calendar femaleDateTime = Calendar.getInstance();
    Calendar maleDateTime = Calendar.getInstance();
    Button proceedButton;
    ImageButton homeButton;
    /**
     * Read from default shared preferences under "pickertype", 0 when the key is absent.
     */
    int pickerType;
    /**
     * Stays null unless settings column 19 names a font asset.
     */
    Typeface typeface;
    String[] chartFiles;

    /**
     * Writes one side of the stored pair to AstroGuideCharts/AG+name+M or F.txt, replacing any
     * file of that name. Lines are: name, date text, place, the word Female or Male, then year,
     * month, day, hour and minute from the slash-separated date-time column, three further columns
     * and a closing "-". The date-time string needs at least five parts: a stored "a/b/c/d/e" is
     * written as c, b, a, d, e.
     */
    final void writeChartFile(String name, final Context c, Cursor data, String sex) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir(getFilesDir().getName(), MODE_PRIVATE);
        String sx = "";

        try {
            File AG = new File(directory, "AstroGuideCharts");
            if (!AG.exists()) {
                AG.mkdirs();
            }
            // The suffix is M only for exactly "male"; any other string, including "female", gives
            // F.
            if (sex.equals("male"))
            {
                sx = "M";

            }
            else
            {
                sx = "F";
            }
            File chart = new File(AG, "/AG+" + name + "+" + sx + ".txt");
            FileWriter fw = new FileWriter(chart);

                // The female columns (1, 2, 3 to 5, 11, 13) are used only for exactly "female";
                // any other value takes the male columns (6, 7, 8 to 10, 12, 14).
                if(sex.equals("female")) {

                    String chartDetails = data.getString(1);
                    String[] dArray = chartDetails.split("/");
                    fw.append(data.getString(11));
                    fw.append("\n");
                    fw.append(data.getString(13));
                    fw.append("\n");
                    fw.append(data.getString(2));
                    fw.append("\n");
                    fw.append("Female"); //adding sex =female
                    fw.append("\n");
                    fw.append(dArray[2]);
                    fw.append("\n");
                    fw.append(dArray[1]);
                    fw.append("\n");
                    fw.append(dArray[0]);
                    fw.append("\n");
                    fw.append(dArray[3]);
                    fw.append("\n");
                    fw.append(dArray[4]);
                    fw.append("\n");
                    fw.append(data.getString(3));
                    fw.append("\n");
                    fw.append(data.getString(4));
                    fw.append("\n");
                    fw.append(data.getString(5));
                    fw.append("\n");
                    fw.append("-");
                    fw.flush();
                    fw.close();
                }

                else {

                    String chartDetails2 = data.getString(6);
                    String[] dArray2 = chartDetails2.split("/");
                    fw.append(data.getString(12));
                    fw.append("\n");
                    fw.append(data.getString(14));
                    fw.append("\n");
                    fw.append(data.getString(7));
                    fw.append("\n");
                    fw.append("Male"); // adding the value Male
                    fw.append("\n");
                    fw.append(dArray2[2]);
                    fw.append("\n");
                    fw.append(dArray2[1]);
                    fw.append("\n");
                    fw.append(dArray2[0]);
                    fw.append("\n");
                    fw.append(dArray2[3]);
                    fw.append("\n");
                    fw.append(dArray2[4]);
                    fw.append("\n");
                    fw.append(data.getString(8));
                    fw.append("\n");
                    fw.append(data.getString(9));
                    fw.append("\n");
                    fw.append(data.getString(10));
                    fw.append("\n");
                    fw.append("-");
                    fw.flush();
                    fw.close();

                }

        } catch (IOException e) {

            // Only IOException is caught and printed; the caller is not told whether the file was
            // written.
            e.printStackTrace();

        }

    }

    /**
     * Shows a full-width dialog prefilled from calendar; OK hands its fields, whichDate and the
     * dialog to DateSetClickListener, Cancel goes to PoruthamDismissListener.
     */
    final void showDatePicker(Calendar calendar, int whichDate) {
        final Dialog dg = new Dialog(this);
        dg.setContentView(R.layout.pickerdilaog);
        dg.setTitle("Select Date");
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dg.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dg.getWindow().setAttributes(lp);
        final EditText day = (EditText) dg.findViewById(R.id.dday);
        final EditText month = (EditText) dg.findViewById(R.id.dmonth);
        final EditText year = (EditText) dg.findViewById(R.id.dyear);
        final EditText hour = (EditText) dg.findViewById(R.id.dhour);
        final EditText minute = (EditText) dg.findViewById(R.id.dminute);
        day.setText(String.valueOf(calendar.get(Calendar.DATE)));
        // Calendar months start at 0, so one is added for display.
        month.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        // HOUR runs 0 to 11, and 0 is shown as 12: 00:15 shows 12 with AM, 12:40 shows 12 with PM.
        int hrs = calendar.get(Calendar.HOUR);
        if (hrs == 0) {
            hrs = 12;
        }
        hour.setText(String.valueOf(hrs));
        minute.setText(String.valueOf(calendar.get(Calendar.MINUTE)));
        final Spinner ampm = (Spinner) dg.findViewById(R.id.dampm);
        // AM_PM is 0 for AM and 1 for PM and is used directly as the spinner position, so the
        // spinner entries must be in that order.
        ampm.setSelection(calendar.get(Calendar.AM_PM));
        Button ok = (Button) dg.findViewById(R.id.okbt);
        Button cancel = (Button) dg.findViewById(R.id.cancelbt);
        ok.setOnClickListener(new DateSetClickListener(this, day, month, year, hour, minute, ampm, whichDate, dg));
        cancel.setOnClickListener(new PoruthamDismissListener(this, dg));
        dg.show();
    }

    /**
     * Returns true when the field is empty after trimming, and only then sets the error mark;
     * false means the field has text.
     */
    boolean requireText(EditText error) {
        if (error.getText().toString().trim().length() > 0) {
            return false;
        }
        error.setError("this field is required");
        return true;
    }

    /**
     * setLenient(false) makes an impossible value, such as day 31 in a 30-day month, a parse
     * failure instead of rolling into the next month.
     */
    public static boolean isValidDate(String inputDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(inputDate);
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    final boolean hasStoragePermission() {
        int res = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true at once when registration column 2 is non-zero. Otherwise the third
     * slash-separated field (the year) of both stored date-times, columns 1 and 6, must equal the
     * one supported year; if either differs an alert is shown and false returned. Both columns
     * must be present on this path.
     */
    final boolean checkFreeVersionYear() {
        Cursor settings = database.getRegistration();
        boolean isFree = settings.getInt(2) == 0;
        settings.close();
        if (isFree) {
            Cursor common = database.getPoruthamData();
            String[] datearr = common.getString(1).split("/");
            String[] datearr2 = common.getString(6).split("/");
            common.close();
            if (Integer.parseInt(datearr[2]) != 2018 || Integer.parseInt(datearr2[2]) != 2018) {
                new AlertDialog.Builder(this)
                        .setTitle("Free Version")
                        .setMessage("Year Supported 2018 only. For further years please contact- +91 9000000000")
                        .setPositiveButton(android.R.string.ok, new PoruthaminputNoOpListener(this))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes chartFiles, then splits each name on "+" and keeps "second part" plus space plus
     * "third part without .txt", so "AG+X+F.txt" becomes "X F". The list is searched for the
     * female name and date text joined by a space. With no files the loop never runs,
     * splitFileName stays null and the result is false. Each name needs at least three parts for
     * index 2 to exist.
     */
    final boolean femaleChartExists() {
        loadChartFiles();
        String[] splitFileName = null;
        ArrayList<String> chartNames = new ArrayList<String>();
        for (int i = 0; i < chartFiles.length; i++) {
            splitFileName = chartFiles[i].split("\\+");
            splitFileName[2] = splitFileName[2].replace(".txt", "");
            chartNames.add(splitFileName[1] + " " + splitFileName[2]);
        }
        return (splitFileName != null &&
                chartNames.contains(femaleName.getText() + " " + femaleDate.getText()));
    }

    /**
     * Same matching as femaleChartExists, using the male name and date text.
     */
    final boolean maleChartExists() {
        loadChartFiles();
        String[] splitFileName = null;
        ArrayList<String> chartNames = new ArrayList<String>();
        for (int i = 0; i < chartFiles.length; i++) {
            splitFileName = chartFiles[i].split("\\+");
            splitFileName[2] = splitFileName[2].replace(".txt", "");
            chartNames.add(splitFileName[1] + " " + splitFileName[2]);
        }
        return (splitFileName != null &&
                chartNames.contains(maleName.getText() + " " + maleDate.getText()));
    }

    /**
     * The || chain stops at the first empty field, so each call marks at most one field, in the
     * order male date, male city, female date, female city; names are not checked. True only when
     * all four have text.
     */
    final boolean allFieldsFilled() {
        boolean res = requireText(maleDate) ||
                requireText(maleCity) ||
                requireText(femaleDate) ||
                requireText(femaleCity);
        if (!res) {
            return true;
        } else {
            return false;
        }
    }

    private void openDatabase() {
        try {
            database.openDatabase();
        }
        catch (SQLException e) {
            // The failure propagates, so onCreate stops before any field is read from an unopened
            // database.
            throw e;
        }
    }

    /**
     * Settings column 15 is the text size in dip: headers and labels use it as is, input fields
     * three less, so 18 gives 18 and 15.
     */
    private void applyTextStyle() {
        Cursor settings = database.getSettings();
        int fontsize = settings.getInt(15);
        settings.close();
        femaleHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        femaleNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        femaleCityLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        femaleDateLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        femaleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize - 3);
        femaleDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize - 3);
        femaleCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize - 3);
        maleHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        maleNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        maleCityLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        maleDateLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
        maleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize - 3);
        maleDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize - 3);
        maleCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize - 3);
        femaleHeader.setTypeface(typeface);
        femaleNameLabel.setTypeface(typeface);
        femaleCityLabel.setTypeface(typeface);
        femaleName.setTypeface(typeface);
        femaleDate.setTypeface(typeface);
        femaleDateLabel.setTypeface(typeface);
        femaleCity.setTypeface(typeface);
        maleHeader.setTypeface(typeface);
        maleNameLabel.setTypeface(typeface);
        maleCityLabel.setTypeface(typeface);
        maleDateLabel.setTypeface(typeface);
        maleName.setTypeface(typeface);
        maleDate.setTypeface(typeface);
        maleCity.setTypeface(typeface);
    }

    /**
     * Blank or whitespace-only names are stored as "untitled"; other names are stored as typed,
     * untrimmed.
     */
    final void saveNames() {
        if (maleName.getText().toString().trim().length() > 0) {
            database.saveMaleName(maleName.getText().toString());
        } else {
            database.saveMaleName("untitled");
        }
        if (femaleName.getText().toString().trim().length() > 0) {
            database.saveFemaleName(femaleName.getText().toString());
        } else {
            database.saveFemaleName("untitled");
        }
    }

    /**
     * These caches are static and outlive the activity, so without emptying them the output built
     * for an earlier pair would still be held when the results open.
     */
    public void resetCachedValues() {
        TimeFragment.adjLastTimeDetailHtml = "";
        PlanetFragment.notesHtml = "";
        PorthamChartFragment.chartHtml = "";
        PoruthanakFragment.cachedHtml = "";
        PapasamyamFragment.htmlCache = "";
        DasasandhiFragment.lastHtml = "";
        KujaFragment.lastHtml = "";
        ReportFragment.lastHtml = "";
    }

    /**
     * Uses the same private directory as writeChartFile and creates the folder when missing. A
     * SecurityException from mkdirs is only logged; if the folder still does not exist chartFiles
     * becomes an empty array, otherwise it holds the names AgFilenameFilter accepts.
     */
    void loadChartFiles() {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir(getFilesDir().getName(), MODE_PRIVATE);
        File AG = new File(directory + "/AstroGuideCharts");
        try {
            AG.mkdirs();
        }
        catch (SecurityException Ex) {
            Log.e("h", "unable to write on the sd card " + Ex.toString());
        }
        if (AG.exists()) {
            FilenameFilter filefilter = new AgFilenameFilter(this);
            chartFiles = AG.list(filefilter);
        } else {
            chartFiles = new String[0];
        }
    }

    /**
     * Copies each non-null column into its field: female name 11, city 2, date text 13; male name
     * 12, city 7, date text 14. A null column leaves the layout's text. Date-times in columns 1
     * and 6 split as day, month, year, hour, minute, with month reduced by one, so "a/7/c/d/e"
     * sets month index 6; seconds keep their getInstance value.
     */
    public void loadSavedData() {
        Cursor Data = database.getPoruthamData();
        if (Data.getString(11) != null) {
            femaleName.setText(Data.getString(11));
        }
        if (Data.getString(2) != null) {
            femaleCity.setText(Data.getString(2));
        }
        if (Data.getString(12) != null) {
            maleName.setText(Data.getString(12));
        }
        if (Data.getString(7) != null) {
            maleCity.setText(Data.getString(7));
        }
        if (Data.getString(13) != null) {
            femaleDate.setText(Data.getString(13));
        }
        Log.d("LLLLLLLL", femaleDate.getText().toString());
        if (Data.getString(14) != null) {
            maleDate.setText(Data.getString(14));
        }
        if (Data.getString(1) != null) {
            String[] dArr = Data.getString(1).split("/");
            femaleDateTime.set(Integer.parseInt(dArr[2]), Integer.parseInt(dArr[1]) - 1, Integer.parseInt(dArr[0]), Integer.parseInt(dArr[3]), Integer.parseInt(dArr[4]));
        }
        if (Data.getString(6) != null) {
            String[] dArr = Data.getString(6).split("/");
            maleDateTime.set(Integer.parseInt(dArr[2]), Integer.parseInt(dArr[1]) - 1, Integer.parseInt(dArr[0]), Integer.parseInt(dArr[3]), Integer.parseInt(dArr[4]));
        }
        Data.close();
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinput);
        openDatabase();
        maleDate = (EditText) findViewById(R.id.mdate);
        maleCity = (EditText) findViewById(R.id.mcity);
        femaleDate = (EditText) findViewById(R.id.fdate);
        femaleCity = (EditText) findViewById(R.id.fcity);
        proceedButton = (Button) findViewById(R.id.Proceed);
        maleName = (EditText) findViewById(R.id.mname);
        femaleName = (EditText) findViewById(R.id.fname);
        maleSaveButton = (ImageButton) findViewById(R.id.msave);
        femaleSaveButton = (ImageButton) findViewById(R.id.fsave);
        femaleLoadButton = (ImageButton) findViewById(R.id.fload);
        maleLoadButton = (ImageButton) findViewById(R.id.mload);
        femaleHeader = (TextView) findViewById(R.id.fhead);
        femaleNameLabel = (TextView) findViewById(R.id.fnametv);
        femaleCityLabel = (TextView) findViewById(R.id.fcitytv);
        femaleDateLabel = (TextView) findViewById(R.id.fdatetv);
        maleHeader = (TextView) findViewById(R.id.mhead);
        maleNameLabel = (TextView) findViewById(R.id.mnametv);
        maleCityLabel = (TextView) findViewById(R.id.mcitytv);
        maleDateLabel = (TextView) findViewById(R.id.mdatetv);
        homeButton = (ImageButton) findViewById(R.id.homebt);
        maleMalayalamDate = (TextView) findViewById(R.id.malemalayalamdate);
        femaleMalayalamDate = (TextView) findViewById(R.id.femalemalayalamdate);

        Cursor settings = database.getSettings();
        // Column 19 names a font asset; an empty value leaves typeface null.
        if (!settings.getString(19).isEmpty()) {
            this.typeface = Typeface.createFromAsset(this.getAssets(), settings.getString(19));
        }
        settings.close();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pickerType = pref.getInt("pickertype", 0);
        // Fields are filled before styling, and caches are cleared on every creation, including
        // the restart after a permission grant.
        loadSavedData();
        applyTextStyle();
        resetCachedValues();
        femaleCity.setOnClickListener(new FemalePlaceClick(this));
        maleCity.setOnClickListener(new MalePlaceClick(this));
        maleMalayalamDate.setOnClickListener(new PoruthaminputDateConverterListener(this));
        femaleMalayalamDate.setOnClickListener(new PoruthamNextClickListener(this));
        femaleDate.setOnClickListener(new DateButtonListener(this));
        maleDate.setOnClickListener(new PoruthamButtonListener(this));
        femaleSaveButton.setOnClickListener(new PoruthamFemaleClick(this));
        maleSaveButton.setOnClickListener(new PoruthamMaleClick(this));
        maleLoadButton.setOnClickListener(new OpenSavedChartsListener(this));
        femaleLoadButton.setOnClickListener(new PoruthaminputSavedListener(this));
        homeButton.setOnClickListener(new OpenMainClickListener2(this));
        proceedButton.setOnClickListener(new PoruthaminputCheckListener(this));

        }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled; when its first permission is granted the activity
        // finishes and restarts with its own intent, rebuilding from scratch. Denial or an empty
        // result changes nothing.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finish();
                startActivity(getIntent());
            }
        }
    }
}
