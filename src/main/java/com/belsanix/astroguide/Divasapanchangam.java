/*
 * An activity that hosts a tabbed ViewPager of fragments together with a left navigation drawer
 * and toolbar buttons. onCreate opens the database, builds the ephemeris with a sidereal mode
 * taken from settings, then wires the tabs, the drawer and the buttons. Both are kept in static
 * fields, so other classes reach them without a reference to the activity. takeScreenshot saves
 * the current window as a PNG file under Pictures/Screenshots.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Divasapanchangam extends androidx.fragment.app.FragmentActivity {
	/**
	 * These static fields are replaced each time onCreate runs, so every user sees the instance
	 * created by the latest activity.
	 */
	public static AstroDatabase database;
	public static Ephemeris ephemeris;
	private ListView drawerList;
	DrawerLayout drawerLayout;
	ImageButton menuButton,editButton,screenshotButton,homeButton;

	/**
	 * The labels and icons arrays are parallel: entry i of each describes drawer row i, and both
	 * hold 11 entries.
	 */
	private static final String[] labels = new String[] {"\u0d06\u0d2e\u0d41\u0d16\u0d02", "\u0d38\u0d2e\u0d2f\u0d02", "\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d", "\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32", "\u0d32\u0d17\u0d4d\u0d28\u0d2a\u0d15\u0d7c\u0d1a\u0d4d\u0d1a", "\u0d15\u0d3e\u0d32\u0d39\u0d4b\u0d30", "\u0d2e\u0d41\u0d39\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d02", "\u0d09\u0d2a\u0d17\u0d4d\u0d30\u0d39\u0d15\u0d3e\u0d32\u0d02", "\u0d2a\u0d1e\u0d4d\u0d1a\u0d3e\u0d02\u0d17\u0d2b\u0d32\u0d02", "\u0d17\u0d41\u0d23\u0d26\u0d4b\u0d37\u0d02", "\u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d26\u0d4b\u0d37\u0d02"}; 
	private static final Integer[] icons = {R.drawable.home,R.drawable.samayam, R.drawable.planeticon, R.drawable.icon3, R.drawable.prasnadetails,R.drawable.pic4,R.drawable.pic3,R.drawable.pic2,R.drawable.panjagam, R.drawable.bavaresult,R.drawable.ashtamangalam};


	/**
	 * An SQLException is rethrown unchanged, so a database that cannot be opened aborts onCreate.
	 */
	private void initDatabase() 
	{
		database = new AstroDatabase(getApplicationContext());
		try 
		{
			database.openDatabase();
		} 
		catch  (SQLException sqle)
		{
			throw sqle;
		}
	}

	/**
	 * The file name carries a timestamp to the second, in the form ag-dd-MM-yyyy-HH-mm-ss.png. Two
	 * captures within the same second write to the same file. Any failure is only printed and
	 * never reported to the user.
	 */
	final void takeScreenshot() {
		Calendar date_today = Calendar.getInstance();
		SimpleDateFormat sdf =new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.getDefault());
		String date_dd = sdf.format(date_today.getTime());
		try {
			// mkdir creates only one level, so Pictures is created before its Screenshots
			// subfolder.
			File pic = new File(Environment.getExternalStorageDirectory() + "/Pictures");
			if(!pic.exists()) {
				pic.mkdir();
			}
			File myInternaldir = new File(Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/");
			if(!myInternaldir.exists()) {
				myInternaldir.mkdir();
			}
			String mPath =  Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots/ag-"+date_dd+".png";
			// create bitmap screen capture
			View v1 = getWindow().getDecorView().getRootView();
			v1.setDrawingCacheEnabled(true);
			// The bitmap is copied before the drawing cache is disabled, since disabling the cache
			// may release the cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);
			File imageFile = new File(mPath);

			FileOutputStream outputStream = new FileOutputStream(imageFile);
			try {
				int quality = 100;
				// PNG is lossless, so Android ignores the quality value for it.
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
				outputStream.flush();
			} finally {
				// The stream is closed even when compress or flush throws.
				outputStream.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pancha);

		homeButton = (ImageButton)findViewById(R.id.homebt); 
		editButton = (ImageButton)findViewById(R.id.editbt);
		menuButton = (ImageButton)findViewById(R.id.menubt); 
		screenshotButton = (ImageButton)findViewById(R.id.screenshotbt); 

		initDatabase(); 
		// Ephemeris data is looked up under the "ephe" folder of the app's files directory.
		ephemeris = new Ephemeris(getFilesDir() + File.separator + "/ephe");
		Cursor c = database.getSettings();
		// Column 1 of the settings row holds the sidereal mode code. Code 255 is the only one
		// passed with two nonzero extra arguments; every other code gets zeros. The cursor is read
		// directly, so getSettings must return it already positioned on a row.
		if(c.getInt(1) == 255)
			ephemeris.setSiderealMode(255, 1.80624072368E06, 0.0);
		else
			ephemeris.setSiderealMode(c.getInt(1), 0.0, 0.0);
		c.close();

		// Obtain references to the tabs and view pager
		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)this.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) this.findViewById(R.id.pager);

		// Instantiate the view pager adapter and apply it to the view pager
		androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fm);
		// Four pages on each side of the current one are kept alive, so they are not rebuilt while
		// swiping.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(tabPagerAdapter);

		// Apply styles to the tabs			 
		tabs.setBackgroundResource(R.color.windowbackground);
		// This is opaque black in ARGB form; the divider color below uses the same value.
		tabs.setTextColor(0xFF000000);
		tabs.setIndicatorColorResource(R.color.indicator);
		tabs.setIndicatorHeight(5);
		tabs.setTextSize(18);
		tabs.setDividerColor(0xFF000000);
		// The strip is bound only after the adapter is set on the pager.
		tabs.setViewPager(pager);

		// Left drawer navigation
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);			
		SideListAdapter sla = new SideListAdapter(this,labels,icons,database);
		drawerList.setAdapter(sla);
		// The listener receives both the activity and the pager.
		drawerList.setOnItemClickListener(new NavItemClickListener(this,pager));
		// Show drawer on menu button click
		menuButton.setOnClickListener(new OpenDrawerListener(this));
		homeButton.setOnClickListener(new OpenMainListener2(this)); 
				
		screenshotButton.setOnClickListener(new ScreenshotClickListener2(this));
		editButton.setOnClickListener(new OpenPanchinputClickListener(this));

	}
}
