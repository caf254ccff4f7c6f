/*
 * Result screen that opens the database and ephemeris, sets the ephemeris sidereal mode from the
 * settings row, and shows result pages in a ViewPager driven by a tab strip and a side drawer. The
 * drawer is built from two parallel 12-entry arrays of icons and titles, and its item listener
 * also receives the pager. The database and ephemeris are public static fields that each onCreate
 * replaces. takeScreenshot saves the whole window as a PNG under external storage.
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

public class Prasnam extends FragmentActivity {
	public static Ephemeris ephemeris;
	public static AstroDatabase database;
	/**
	 * Index i here goes with index i of drawerItemTitles in the drawer adapter.
	 */
	private static final Integer[] drawerIcons = { R.drawable.home, R.drawable.samayam,
			R.drawable.planeticon, R.drawable.icon3, R.drawable.prasnasphudam,
			R.drawable.prasnadetails, R.drawable.bavaresult, R.drawable.suthra,
			R.drawable.sapta, R.drawable.ashtamangalam, R.drawable.ashta,
			R.drawable.ic_print, 
			};
	private static final String[] drawerItemTitles = { "\u0d06\u0d2e\u0d41\u0d16\u0d02",
			"\u0d38\u0d2e\u0d2f\u0d02", "\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d7e\u200d",
			"\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32",
			"\u0d2a\u0d4d\u0d30\u0d36\u0d4d\u0d28\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d7e",
			"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d02",
			"\u0d17\u0d41\u0d23\u0d26\u0d4b\u0d37\u0d02",
			"\u0d38\u0d42\u0d24\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d7e",
			"\u0d2a\u0d4d\u0d30\u0d36\u0d4d\u0d28\u0d37\u0d21\u0d4d\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d02",
			"\u0d05\u0d37\u0d4d\u0d1f\u0d2e\u0d02\u0d17\u0d32\u0d02",
			"\u0d15\u0d43\u0d37\u0d4d\u0d23\u0d2e\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d3f \u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f",
			"Print", 
			};
	DrawerLayout drawerLayout;
	private ListView drawerList;

	ImageButton homebt, editbt, menubt, screenshotbt;
	

	private void openDatabase() {
		database = new AstroDatabase(getApplicationContext());

		try {
			database.openDatabase();

		} catch (SQLException eopen) {
			throw eopen;
		}

	}

	final void takeScreenshot() {

		Calendar c = Calendar.getInstance();
		
		// HH is 24-hour and seconds are the finest unit, so two shots within one second get the
		// same name and the later overwrites the earlier.
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.getDefault());
		String date = sdf2.format(c.getTime());
		// Any failure in this block, storage errors included, is only printed as a stack trace;
		// the user gets no message.
		try {

			File mainpath = new File(Environment.getExternalStorageDirectory()
					+ "/Pictures");
			// mkdir creates one level, so Pictures is made before Pictures/Screenshots; its result
			// is not checked, and a failure shows up when the stream opens.
			if (!mainpath.exists()) {
				mainpath.mkdir();
			}

			File path = new File(Environment.getExternalStorageDirectory()
					+ "/Pictures/Screenshots/");
			if (!path.exists()) {
				path.mkdir();
			}

			String imgPath = Environment.getExternalStorageDirectory()
					.toString()
					+ "/Pictures/Screenshots/"
					+ "ag-"
					+ date
					+ ".png";

			View scrView = this.getWindow().getDecorView()
					.getRootView();
			scrView.setDrawingCacheEnabled(true);
			// The bitmap is copied before the drawing cache is disabled, since disabling it
			// destroys the cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(scrView.getDrawingCache());
			scrView.setDrawingCacheEnabled(false);
				
			File imageFile = new File(imgPath );

			FileOutputStream fout = new FileOutputStream(imageFile);
			try {
				// PNG is lossless, so the quality value 100 has no effect; the finally block
				// closes the stream even when compress or flush throws.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
				fout.flush();
			} finally {
				fout.close();
			}
			
		} catch (Throwable e) {
			// Several errors may come out with file handling
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.prasna);
		homebt = (ImageButton) findViewById(R.id.homebt);
		editbt = (ImageButton) findViewById(R.id.editbt);
		menubt = (ImageButton) findViewById(R.id.menubt);
		screenshotbt = (ImageButton) findViewById(R.id.screenshotbt);

		openDatabase();

		// Builds the ephemeris over a path inside the app's private files directory.
		ephemeris = new Ephemeris(getFilesDir() + File.separator + "/ephe");
		Cursor c = database.getSettings();
		// Settings column 1 selects the sidereal mode; the value 255 takes two fixed extra
		// arguments, any other value is passed with zeros.
		if (c.getInt(1) == 255) {

			ephemeris.setSiderealMode(255, 1.80624072368E06, 0);
		} else {

			ephemeris.setSiderealMode(c.getInt(1), 0, 0);
		}
		c.close();
		PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		SectionPagerAdapter adapter = new SectionPagerAdapter(fm);
		// Keeps up to four pages on each side of the current page retained.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(adapter);
		// Attach the view pager to the tab strip


		tabsStrip.setBackgroundResource(R.color.windowbackground);
		tabsStrip.setTextColor(Color.BLACK);
		tabsStrip.setIndicatorColorResource(R.color.indicator);
		tabsStrip.setIndicatorHeight(5);
		tabsStrip.setTextSize(18);
		tabsStrip.setDividerColor(Color.BLACK);
		// The pager already has its adapter here; the tab strip builds its tabs from it.
		tabsStrip.setViewPager(pager);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		drawerList = (ListView) findViewById(R.id.left_drawer);
		
		SideListAdapter adapter2 = new SideListAdapter(this,
				drawerItemTitles, drawerIcons, database);
		drawerList.setAdapter(adapter2);
		
		drawerList.setOnItemClickListener(new PrasnamDrawerItemListener(this,pager));

		menubt.setOnClickListener(new PrasnamDrawerOpenListener(this));

		// sets the home button functionality
		homebt.setOnClickListener(new PrasnamHomeClickListener(this));

		screenshotbt.setOnClickListener(new ScreenshotClickListener3(this));

		editbt.setOnClickListener(new PrasnamOpenInputListener(this));
	}

}
