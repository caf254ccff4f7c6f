/*
 * Hosts the horoscope report screen, made of a tabbed ViewPager of report pages, a side drawer of
 * 23 menu entries, and toolbar buttons whose listeners are wired in onCreate. Charts are kept as
 * text files in a private folder named AstroGuideCharts. saveChart writes twelve chart lines plus
 * one notes line, loadChart reads a file back into chartLines, and loadChartNames and chartExists
 * list and look up saved names. takeScreenshot writes the window to external storage as a PNG.
 * onCreate opens the database first, because the settings it reads and the drawer adapter both use
 * the static dbHelper.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import astrocalc.Ephemeris;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Horoscope extends androidx.fragment.app.FragmentActivity {
       ImageButton homeButton;
       ImageButton editButton;
       ImageButton editSaveButton;
       ImageButton menuButton;
       ImageButton screenshotButton;

    /**
     * Written as the last line of a saved chart; onCreate sets it to "" so saveChart has a value
     * to write before any notes are entered.
     */
    String notes;
    /**
     * Filled by loadChartNames with the names of files that AgFileFilter accepts.
     */
    String[] chartNames;
    /**
     * saveChart writes entries 0 to 11, so it needs at least twelve; loadChart replaces the whole
     * array with the lines of a file.
     */
    String[] chartLines;
    DrawerLayout drawerLayout;

    /**
     * Index-aligned with menuIcons: entry i of each array gives the label and picture of drawer
     * row i, so both must keep the same 23-entry order.
     */
    private static final String[] menuTitles = {
            "\u0d06\u0d2e\u0d41\u0d16\u0d02",
            "\u0d38\u0d2e\u0d2f\u0d02",
            "\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32",
            "\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30 \u0d26\u0d36",
            "\u0d2d\u0d3e\u0d35\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02",
            "\u0d37\u0d21\u0d4d\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d02",
            "\u0d05\u0d37\u0d4d\u0d1f\u0d35\u0d30\u0d4d\u200d\u0d17\u0d02",
            "\u0d2a\u0d1e\u0d4d\u0d1a\u0d3e\u0d02\u0d17\u0d2b\u0d32\u0d02",
            "\u0d32\u0d17\u0d4d\u0d28\u0d2b\u0d32\u0d02",
            "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d2b\u0d32\u0d02",
            "\u0d2d\u0d3e\u0d35\u0d2b\u0d32\u0d02",
            "\u0d2d\u0d3e\u0d35\u0d3e\u0d36\u0d4d\u0d30\u0d2f\u0d2b\u0d32\u0d02",
            "\u0d26\u0d36\u0d3e\u0d2a\u0d39\u0d3e\u0d30\u0d2b\u0d32\u0d02",
            "\u0d2f\u0d4b\u0d17\u0d2b\u0d32\u0d02",
            "\u0d15\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d43\u0d26\u0d4b\u0d37\u0d02",
            "\u0d17\u0d4b\u0d1a\u0d30\u0d2b\u0d32\u0d02",
            "\u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d02",
            "\u0d15\u0d3e\u0d32\u0d1a\u0d15\u0d4d\u0d30 \u0d26\u0d36",
            "\u0d2a\u0d30\u0d3e\u0d36\u0d30\u0d3f",
            "\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d1a\u0d15\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d15\u0d43\u0d37\u0d4d\u0d23\u0d2e\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d3f \u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f",
            "Print"
    };
    private static final Integer[] menuIcons = {
            R.drawable.home,
            R.drawable.samayam,
            R.drawable.planeticon,
            R.drawable.icon3,
            R.drawable.dasha,
            R.drawable.bava,
            R.drawable.ashta,
            R.drawable.sapta,
            R.drawable.panjagam,
            R.drawable.pic3,
            R.drawable.chandra,
            R.drawable.bavaresult,
            R.drawable.bavaresult,
            R.drawable.dasharesult,
            R.drawable.pic2,
            R.drawable.ashtamangalam,
            R.drawable.planeticon,
            R.drawable.review,
            R.drawable.kala,
            R.drawable.saptha,
            R.drawable.icon3,
            R.drawable.ashta,
            R.drawable.ic_print
    };
    /**
     * Overwrites any file with the same name. Only IOException is caught, so if chartLines has
     * fewer than twelve entries or notes is null, the save stops with an exception and no toast
     * appears.
     */
    void saveChart(String fname,Context context) {
        Context context2=context;
        try {
            // getDir with the files directory's name gives a private folder, and AstroGuideCharts
            // is made inside it; loadChart and loadChartNames build the same path.
            File path = new File(
                    (new ContextWrapper(getApplicationContext()).
                            getDir(getFilesDir().getName(),
                                    Context.MODE_PRIVATE)), "AstroGuideCharts");
            if(!path.exists()){
                path.mkdirs();
            }
            File file = new File(path, "/" + fname);
            FileWriter myFileWriter;
            myFileWriter = new FileWriter(file);
            try {
            // Each of the twelve lines ends with a newline, so the notes always start the
            // thirteenth line. loadChart returns non-empty notes as chartLines[12], still in their
            // |n form; with empty notes it reads back only twelve lines.
            myFileWriter.append(chartLines[0]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[1]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[2]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[3]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[4]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[5]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[6]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[7]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[8]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[9]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[10]);
            myFileWriter.append('\n');
            myFileWriter.append(chartLines[11]);
            myFileWriter.append('\n');
            // notes are stored on a single line, line breaks encoded as "|n"
            myFileWriter.append(notes.replace("\n", "|n"));
            myFileWriter.flush();
            } finally {
                // Closed in finally so the file handle is released even if an append throws.
                myFileWriter.close();
            }
            // Reached only when every write and the close succeed; on IOException the stack trace
            // is printed and the user sees nothing.
            Toast.makeText(context2, "Saved successfully", Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Rereads the folder on every call, so a chart saved earlier in this session is found. The
     * match is exact and case-sensitive, against the names AgFileFilter accepts.
     */
    final boolean chartExists(String fname){
        loadChartNames();
        final ArrayList<String> list= new ArrayList<String>();
        for(int i=0;i<chartNames.length;i++)
        {
            list.add(chartNames[i]);
        }
        if(list.contains(fname))
        {
            return true;
        }
        else
        {
            return false;
        }

    }
    /**
     * Rethrows the SQLException unchanged, so a database that will not open ends onCreate with
     * that exception instead of continuing with an unopened helper.
     */
    private void openDatabase()
    {
        dbHelper = new AstroDatabase(getApplicationContext());
        try
        {
            dbHelper.openDatabase();
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }


    }
    /**
     * Static, so each Horoscope created replaces it, and any class can reach the same helper
     * through Horoscope.dbHelper.
     */
    public static AstroDatabase dbHelper;
    /**
     * Replaced in each onCreate, where its sidereal mode is set from settings column 1.
     */
    public static Ephemeris ephemeris;
    /**
     * Saves the window as a PNG named ag-<dd-MM-yyyy-HH-mm-ss>.png in Pictures/Screenshots on
     * external storage. Two captures in the same second get the same name, and the later one
     * overwrites the first.
     */
    final void takeScreenshot() {



        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.getDefault());

        String session = simpleDateFormat.format(calendar.getTime());


        try {
            // create the screenshot folders on external storage
            File imageDir =new File(Environment.getExternalStorageDirectory()+ "/" + Environment.DIRECTORY_PICTURES);
            // Pictures is made first because mkdir creates only the last folder of a path, and
            // Screenshots below needs its parent to exist.
            if(!imageDir.exists())
            {
                imageDir.mkdir();
            }
            File folder = new File(Environment.getExternalStorageDirectory()+ "/" + Environment.DIRECTORY_PICTURES+ "/Screenshots/");

            if(!folder.exists()) {

                folder.mkdir();
            }
            String mPath =Environment.getExternalStorageDirectory().toString() +"/" + Environment.DIRECTORY_PICTURES+"/Screenshots/"+ "ag-"+ session + ".png";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            // The cache is copied with createBitmap before caching is switched off, because
            // switching it off discards the cached bitmap.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                // PNG is lossless, so compress ignores this quality value.
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }



        } catch (Throwable e) {
            // Any failure, from folder creation to writing, is only printed, so the caller gets no
            // sign that the capture failed.
            e.printStackTrace();
        }
    }
    /**
     * Reads the named file from AstroGuideCharts into chartLines, one entry per line. Because the
     * text is rebuilt with '\n' and split again, blank lines inside the file stay as empty
     * entries, but trailing blank lines are dropped. A file that cannot be opened or read leaves
     * chartLines as it was.
     */
    void loadChart(String title) {

        File path = new File(
                (new ContextWrapper(getApplicationContext()).
                        getDir(getFilesDir().getName(),
                                Context.MODE_PRIVATE)) + "/AstroGuideCharts");

        try {
            // mkdirs runs first so that on a first run the exists check below passes and the
            // missing file then lands in the IOException catch; if mkdirs throws
            // SecurityException, the folder may not exist and nothing is read.
            path.mkdirs();
        } catch (SecurityException e) {
            Log.e("h",
                    "unable to write on the sd card " + e.toString());
        }
        if (path.exists()) {

            File file = new File(path, title);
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
                chartLines = text.toString().split("\n");

            } catch (IOException e) {
                // chart file could not be read; keep the previous lines
            }
        }
    }
    /**
     * Fills chartNames with the file names AgFileFilter accepts. If the folder cannot be made,
     * chartNames is an empty array.
     */
    void loadChartNames()
    {

        File path = new File(
                (new ContextWrapper(getApplicationContext()).
                        getDir(getFilesDir().getName(),
                                Context.MODE_PRIVATE)) + "/AstroGuideCharts");

        try {
            path.mkdirs();
        } catch (SecurityException e) {
            Log.e("h",
                    "unable to write on the sd card " + e.toString());
        }
        if (path.exists()) {
            chartNames = path.list(new AgFileFilter(this));
        }
        else
        {
            chartNames = new String[0];
        }
    }

    /**
     * The steps must stay in order: the layout is set before any findViewById, and the database is
     * opened before the settings row and the drawer adapter use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horo);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        homeButton=(ImageButton)findViewById(R.id.homebt);
        editButton=(ImageButton)findViewById(R.id.editbt);
        editSaveButton=(ImageButton)findViewById(R.id.editsavebt);
        menuButton=(ImageButton)findViewById(R.id.menubt);
        screenshotButton=(ImageButton)findViewById(R.id.screenshotbt);

        openDatabase();
        notes="";
        // The Ephemeris is given the ephe folder under the app files directory as its data path.
        ephemeris=new Ephemeris(getFilesDir()+ File.separator+ "/ephe");
        Cursor placeRow=dbHelper.getSettings();
        // Settings column 1 selects the sidereal mode; 0x0FF is passed with two fixed extra
        // arguments, and any other value is passed with zeros.
        if(placeRow.getInt(1)==0x0FF) {
            ephemeris.setSiderealMode(0x0FF, 1806240.72368, 0.0);
        }
        else
        {
            ephemeris.setSiderealMode(placeRow.getInt(1), 0, 0);
        }
        placeRow.close();
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        // Pages come from ReportPagerAdapter; an offscreen limit of 1 keeps one page on each side
        // of the visible page alive.
        pager.setAdapter(new ReportPagerAdapter(fm, getApplicationContext()));
        pager.setOffscreenPageLimit(1);

        // Bind the tabs to the ViewPager
        tabs.setBackgroundResource(R.color.windowbackground);
        tabs.setTextColor(0xff000000);
        tabs.setIndicatorColorResource(R.color.indicator);
        tabs.setIndicatorHeight((int) (8));
        tabs.setTextSize(18);
        tabs.setDividerColor(0xff000000);

        tabs.setViewPager(pager);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // The drawer rows take their labels and icons from the two parallel arrays, and clicks go
        // to HoroscopeItemClick, which receives the pager along with this activity.
        SideListAdapter adapter = new SideListAdapter(this,
                menuTitles,menuIcons,dbHelper);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new HoroscopeItemClick(this,pager));

        // Each toolbar button gets its own listener object, each holding this activity.
        menuButton.setOnClickListener(new HoroscopeTabListener(this));
        homeButton.setOnClickListener(new HoroscopeHomeListener(this));
        screenshotButton.setOnClickListener(new ScreenshotClickListener(this));
        editButton.setOnClickListener(new StartHoroinputListener(this));
        editSaveButton.setOnClickListener(new EditNotesClickListener(this));
    }

    private ListView drawerList;
}
