/*
 * Hosts the results screen for a pair of charts: a ViewPager with a tab strip, a side drawer and
 * four toolbar buttons. onCreate runs in a fixed order: it opens the database, reads the sidereal
 * mode from the settings row into a new ephemeris, and only then wires tabs, drawer and buttons.
 * The database and ephemeris are kept in static fields, so code outside this activity reads the
 * instances the latest onCreate made. takeScreenshot renders the window into a PNG under the
 * external Pictures/Screenshots folder.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import astrocalc.Ephemeris;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Porutham extends FragmentActivity {
    DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     * Drawer labels, paired by index with drawerIcons; both arrays hold ten entries and go to
     * SideListAdapter together, so an entry added or moved in one must be mirrored in the other.
     */
    final private String[] drawerTitles = {"\u0d06\u0d2e\u0d41\u0d16\u0d02",
            "\u0d38\u0d2e\u0d2f\u0d02",
            "\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32",
            "\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d2a\u0d4a\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d02",
            "\u0d2a\u0d3e\u0d2a\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02",
            "\u0d26\u0d36\u0d3e\u0d38\u0d28\u0d4d\u0d27\u0d3f",
            "\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d02",
            "\u0d05\u0d2d\u0d3f\u0d2a\u0d4d\u0d30\u0d3e\u0d2f\u0d02",
            "Print"};
    final private Integer[] drawerIcons = {
            R.drawable.home,
            R.drawable.samayam,
            R.drawable.planeticon,
            R.drawable.icon3,
            R.drawable.star,
            R.drawable.prasnadetails,
            R.drawable.dasha,
            R.drawable.kuja,
            R.drawable.review,
            R.drawable.ic_print
    };
    /**
     * Public and static, so it is reached without a reference to this activity; each onCreate
     * replaces it with a newly opened instance.
     */
    public static AstroDatabase database;
    static Ephemeris ephemeris;
    ImageButton homeButton, editButton, menuButton, screenshotButton;

    private void openDatabase() {
        Porutham.database = new AstroDatabase(this.getApplicationContext());
        try {
            Porutham.database.openDatabase();
        }
        catch (SQLException ex) {
            // A failed open propagates out of onCreate, so the activity never goes on to read
            // settings from an unopened database.
            throw ex;
        }
    }

    /**
     * The file name carries the current time to the second, so two captures within one second
     * write the same path and the later one replaces the earlier.
     */
    final void takeScreenshot() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.getDefault());
        String currentDateTime = sdf.format(cal.getTime());

        try {

            File dir = new File(Environment.getExternalStorageDirectory() + "/Pictures");
         if (!dir.exists())
         {

             // mkdir creates one level only, so Pictures is made before its Screenshots child; the
             // result is not checked, and a failed creation surfaces as an exception from
             // FileOutputStream.
             dir.mkdir();
         }

            File imgDir = new File(Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/");
            // have the object build the directory structure, if needed.
            if (!imgDir.exists()) {

                imgDir.mkdir();
            }

            // create bitmap screen capture

            String filepath = Environment.getExternalStorageDirectory()
                    .toString() + "/Pictures/Screenshots/ag-" + currentDateTime + ".png";
            View v1 = getWindow().getDecorView().getRootView();
            // The root view's drawing cache supplies the pixels; the cache is enabled only around
            // the createBitmap call and switched off again right after it.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(filepath);
            FileOutputStream outputStream;

            outputStream = new FileOutputStream(imageFile);
            try {
                int quality = 100;
                // PNG is lossless, so Android ignores the quality value here.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }

        } catch (Throwable e) {

            // Any failure, from file access to bitmap creation, is only printed; the method
            // returns normally and the activity keeps running.
            e.printStackTrace();

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.porutham);

        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        ViewPager pager = findViewById(R.id.pager);
        homeButton=findViewById(R.id.homebt);
        editButton=findViewById(R.id.editbt);
        menuButton =findViewById(R.id.menubt);
        screenshotButton =findViewById(R.id.screenshotbt);
        FragmentManager fm = getSupportFragmentManager();
        ChartPagerAdapter adapter = new ChartPagerAdapter(fm);
        pager.setAdapter(adapter);
        // Keeps all nine pages alive, built in tab order, so the verdict and print tabs always
        // follow this couple's tabs 3-6, whichever tab is opened first.
        pager.setOffscreenPageLimit(8);
        // Must come before getSettings below, which reads through the database opened here.
        openDatabase();
        Porutham.ephemeris = new Ephemeris(getFilesDir() + File.separator + "/ephe");
        // setting 255 is applied with a fixed reference epoch
        Cursor settings = database.getSettings();
        // Column 1 of the settings row is the sidereal mode code; 255 is passed with the two extra
        // numbers below, any other code with both extras at zero.
        int ayanamsa = settings.getInt(1);
        settings.close();
        if (ayanamsa == 255) {
            Porutham.ephemeris.setSiderealMode(255, 1.80624072368E06, 0.0);

        }
        else{
            Porutham.ephemeris.setSiderealMode(ayanamsa, 0.0, 0.0);
        }
        tabs.setBackgroundResource(R.color.windowbackground);
        tabs.setTextColor(Color.BLACK);
        tabs.setIndicatorColorResource(R.color.indicator);
        tabs.setIndicatorHeight(5);
        tabs.setTextSize(18);
        tabs.setDividerColor(Color.BLACK);

        // Bound last, after the pager has its adapter and the strip its styling.
        tabs.setViewPager(pager);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        SideListAdapter drawerlistadp = new SideListAdapter(this, drawerTitles, drawerIcons, database);
        drawerList.setAdapter(drawerlistadp);
        drawerList.setOnItemClickListener(new PoruthamItemClickListener(this, pager));
        menuButton.setOnClickListener(
                new PoruthamDismissListener2(this));
        homeButton.setOnClickListener(
                new PoruthamHomeClickListener(this));
        screenshotButton.setOnClickListener(
                new ScreenshotClickListener4(this));
        editButton.setOnClickListener(
                new PoruthamButtonListener2(this));

    }

}
