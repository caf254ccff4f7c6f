/*
 * Runs the main menu screen. onCreate opens the database and copies the .se1 assets. It then
 * adjusts the header from the registration flag, exports saved horoscopes to text files, starts
 * the legacy chart copy on older Android versions and writes the astrologer XML once. Last, it
 * fills the menu list. Chart exports and the legacy copy both land in the same private
 * AstroGuideCharts folder. db is opened first and closed in onDestroy, and every helper reads it.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends Activity {

	ListView menuList;

	AstroDatabase db;
	TextView t,d;
	/**
	 * Twelve titles; menuIcons also holds twelve entries, and onCreate hands the two arrays to
	 * IconListAdapter together.
	 */
	static final String[] menuTitles = new String[] { "\u0d1c\u0d3e\u0d24\u0d15\u0d02",
			"\u0d35\u0d3f\u0d35\u0d3e\u0d39\u0d2a\u0d4a\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d02",
			"\u0d2a\u0d4d\u0d30\u0d36\u0d4d\u0d28\u0d02", "\u0d17\u0d4b\u0d1a\u0d30\u0d02",
			"\u0d2e\u0d41\u0d39\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d02",
			"\u0d09\u0d2a\u0d15\u0d30\u0d23\u0d19\u0d4d\u0d19\u0d7e",
			"\u0d15\u0d4d\u0d30\u0d2e\u0d40\u0d15\u0d30\u0d23\u0d19\u0d4d\u0d19\u0d7e",
			"\u0d1c\u0d4d\u0d2f\u0d4b\u0d24\u0d3f\u0d37\u0d17\u0d4d\u0d30\u0d42\u0d2a\u0d4d\u0d2a\u0d4d",
			"\u0d2e\u0d47\u0d32\u0d4d\u200d\u0d35\u0d3f\u0d32\u0d3e\u0d38\u0d02",
			"\u0d06\u0d15\u0d4d\u0d1f\u0d3f\u0d35\u0d47\u0d37\u0d28\u0d4d\u200d",
			"\u0d07\u0d24\u0d3f\u0d28\u0d46\u0d15\u0d41\u0d31\u0d3f\u0d1a\u0d4d\u0d1a\u0d4d",
			"\u0d2a\u0d41\u0d31\u0d24\u0d4d\u0d24\u0d47\u0d15\u0d4d\u0d15\u0d4d" };

	 /**
	  * Copies one file byte for byte, creating missing parent folders first. FileOutputStream
	  * truncates an existing target before it is overwritten, and both channels are closed in
	  * finally even when the transfer throws.
	  */
	 public static void copyFile(File source, File target) throws IOException
	    {
	        if(target.getParentFile().exists() == false)
	            target.getParentFile().mkdirs();

	        if (!target.exists())
	            target.createNewFile();

	        FileChannel inChannel = null;
	        FileChannel outChannel = null;

	        try
	        {
	            inChannel = new FileInputStream(source).getChannel();
	            outChannel = new FileOutputStream(target).getChannel();
	            // Asks for inChannel.size() bytes starting at position 0 of the target, so the
	            // copy spans the source as sized when the call starts.
	            outChannel.transferFrom(inChannel, 0, inChannel.size());
	        }
	        finally
	        {
	            if (inChannel != null)
	                inChannel.close();
	            if (outChannel != null)
	                outChannel.close();
	        }
	    }
	    /**
	     * Copies source_folder into dest_folder under its own name, so source /a/Charts with dest
	     * /d yields /d/Charts. Each child recurses with that new path as its destination, so
	     * /a/Charts/x/y.txt becomes /d/Charts/x/y.txt.
	     */
	    public static void copyRecursively(String source_folder, String dest_folder)
	    {
	        try
	        {
	            File source    = new File(source_folder);
	            File target    = new File(dest_folder, source.getName());
	            if(source.isDirectory())
	            {
	                String files[] = source.list();

	                for(String file: files)
	                {
	                    File srcFile  = new File(source, file);
	                    String src_path    = srcFile.getPath();

	                    String dest_path    = target.getPath();

	                    copyRecursively(src_path,dest_path);
	                }
	            }
	            else
	                copyFile(source, target);
	        }
	        catch(Exception e)
	        {
	            // Each call catches its own exception, so a file that fails is logged and the
	            // caller's loop still tries the sibling entries.
	            e.printStackTrace();
	        }
	    }

		static final Integer[] menuIcons = new Integer[]{
			R.drawable.jathakam,
			R.drawable.porutham,
			R.drawable.prasna,
			R.drawable.gocharam,
			R.drawable.calender,
			R.drawable.tools,
			R.drawable.settings,
			R.drawable.jathakam,
			R.drawable.jathakam,
			R.drawable.register,
			R.drawable.about,
			R.drawable.exit,
			};

	/**
	 * Only checks whether external write permission is already granted and never asks for it;
	 * exportChartFiles makes the request when this returns false.
	 */
	private boolean mayRequestPermission()
	{
			return getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	// Copies the charts from the old external folder into private storage, then empties the old folder.
	class ChartCopyTask extends AsyncTask<String, String,String> {
		ProgressDialog progDailog;

		@Override
		protected String doInBackground(String... voids) {

			ContextWrapper cw = new ContextWrapper(getApplicationContext());
			// A private app directory named after the files directory. copyRecursively puts the
			// copy in an AstroGuideCharts folder inside it, the same path onPostExecute rebuilds
			// to compare lengths.
			File dir = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);

			String source = (new File(Environment.getExternalStorageDirectory() + "/AstroGuideCharts")).toString();
			String dest = dir.toString();

			copyRecursively(source, dest);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after the copy finishes. File.delete() removes only files and
			// empty folders, so a subfolder that still has contents stays.
			// A file is removed only when its copy exists with the same length.
			File dir = new File(Environment.getExternalStorageDirectory() + "/AstroGuideCharts");
			File copied = new File(new ContextWrapper(getApplicationContext()).getDir(getFilesDir().getName(), Context.MODE_PRIVATE), dir.getName());
			if (dir.isDirectory())
			{
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++)
				{
					File child = new File(dir, children[i]);
					File copy = new File(copied, children[i]);
					if (child.isDirectory() || (copy.isFile() && copy.length() == child.length()))
						child.delete();
				}
			}
			progDailog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progDailog = new ProgressDialog(MainActivity.this);
			progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDailog.setMessage("Data coping...");
			progDailog.setIndeterminate(true);
			progDailog.setCanceledOnTouchOutside(false);
			progDailog.show();
		}
	}

	/**
	 * Writes the user row from db.getUser() to AG-Astrologer/Astrologer.xml, with empty address
	 * elements. It uses cursor column 1 as the name, 3 as the mail and 4 as the phone.
	 */
	private void exportAstrologerXml()
	{
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer;
		try {
			ContextWrapper cw = new ContextWrapper(getApplicationContext());
			File newdir = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
			File folder = new File(newdir, "AG-Astrologer");
			// All of this runs only while the folder is missing, so the XML is written on the
			// first launch and skipped afterwards. mkdirs runs before the write, so an IOException
			// later in the block leaves the folder in place and the file is not written again.
			if (!folder.exists()) {
				folder.mkdirs();
				File xmlfile = new File(folder, "Astrologer" +".xml");
				FileWriter filewriter = new FileWriter(xmlfile,false);
				Cursor cr = db.getUser();
				writer = new StringWriter();

				xml.setOutput(filewriter);
				xml.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
				xml.startDocument("UTF-8", true);
				xml.startTag(null,"records".trim());
					xml.startTag(null,"record".trim());
						xml.startTag(null,"name".trim());
							xml.text(cr.getString(1));
						xml.endTag(null,"name".trim());
						xml.startTag(null,"address".trim());
						xml.text("");
						xml.endTag(null,"address".trim());
						xml.startTag(null,"addresspo".trim());
						xml.text("");
						xml.endTag(null,"addresspo".trim());
						xml.startTag(null,"addressvia".trim());
						xml.text("");
						xml.endTag(null,"addressvia".trim());
						xml.startTag(null,"addressdist".trim());
						xml.text("");
						xml.endTag(null,"addressdist".trim());
						xml.startTag(null,"addresspin".trim());
						xml.text("");
						xml.endTag(null,"addresspin".trim());
						xml.startTag(null,"phone".trim());
							xml.text(cr.getString(4));
						xml.endTag(null,"phone".trim());
						xml.startTag(null,"mail".trim());
							xml.text(cr.getString(3));
						xml.endTag(null,"mail".trim());
					xml.endTag(null,"record".trim());
				xml.endTag(null,"records".trim());
				xml.endDocument();
				xml.flush();
				filewriter.append(writer.toString());
				filewriter.flush();
				filewriter.close();
				cr.close();
			}
		} catch(IOException ex) {

		}
	}

	// Writes one text file per saved horoscope and clears the table once every row was written.
	private void exportChartFiles()
	{
		// export records that at least one row was written and failed that some row threw;
		// together they decide whether tblsavehoro is cleared.
		Boolean export = false;
		Boolean failed = false;
		if (db.hasRecords("tblsavehoro")){
			// Without write permission nothing is exported on this launch. The request is made
			// with code 101, and the rows stay in the table.
			if (mayRequestPermission()) {
				FileWriter filewriter;
				Calendar c = Calendar.getInstance();
				Cursor cr = db.getSavedHoroscopes();
				while (cr.moveToNext()) {
					try {
						ContextWrapper cw = new ContextWrapper(getApplicationContext());
						File newdir = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
						File folder = new File(newdir, "AstroGuideCharts");
						if (folder.exists() == false)
							folder.mkdirs();
						// Columns 2 to 6 hold year, month, day, hour and minute. The stored month
						// is 1-based, so a stored 3 becomes Calendar month 2.
						c.set(cr.getInt(2), cr.getInt(3) - 1, cr.getInt(4), cr.getInt(5), cr.getInt(6));
						String date = formatCalendar(c);
						// Any gender text other than exactly Male maps to F.
						String gen = cr.getString(11).equals("Male") ? "M" : "F";
						// Name, formatted date and gender letter are joined with plus signs, as in
						// AG+name+date+M.txt. A later row with the same three values overwrites
						// the earlier file.
						File file = new File(folder, "/AG+" + cr.getString(1) + "+" + date + "+" + gen + ".txt");
						filewriter = new FileWriter(file);
						// A name longer than 150 characters is cut to its first 30 on this line,
						// and the full name goes on the last line. Shorter names are written whole
						// here, and the last line is a dash.
						filewriter.append(cr.getString(1).length() > 150 ? cr.getString(1).substring(0, 30) : cr.getString(1));
						filewriter.append("\n");
						filewriter.append(date);
						filewriter.append("\n");
						filewriter.append(cr.getString(7));
						filewriter.append("\n");
						filewriter.append(cr.getString(11));
						filewriter.append("\n");
						filewriter.append(cr.getString(2));
						filewriter.append("\n");
						filewriter.append(cr.getString(3));
						filewriter.append("\n");
						filewriter.append(cr.getString(4));
						filewriter.append("\n");
						filewriter.append(cr.getString(5));
						filewriter.append("\n");
						filewriter.append(cr.getString(6));
						filewriter.append("\n");
						filewriter.append(cr.getString(8));
						filewriter.append("\n");
						filewriter.append(cr.getString(9));
						filewriter.append("\n");
						filewriter.append(cr.getString(10));
						filewriter.append("\n");
						filewriter.append(cr.getString(1).length() > 150 ? cr.getString(1) : "-");
						filewriter.flush();
						filewriter.close();
						// The table is cleared below only if no row's write threw.
						export = true;
					} catch (IOException e) {
						failed = true;
						e.printStackTrace();
					}
				}
				cr.close();
				if (export == true && failed == false)
					db.clearTable("tblsavehoro");
			} else
				ActivityCompat.requestPermissions(this,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
		}
	}

	/**
	 * Starts the background copy only at API level Q or lower, and only while the old external
	 * AstroGuideCharts folder is still a directory.
	 */
	private void migrateLegacyCharts() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			File dir = new File(Environment.getExternalStorageDirectory() + "/AstroGuideCharts");
			if (dir.isDirectory()) {
				new ChartCopyTask().execute("");
			}
		}
	}

	/**
	 * When registration column 2 equals 1, the text view is hidden and the header is centred
	 * vertically in its RelativeLayout. Any other value leaves the inflated layout as it is.
	 */
	private void adjustHeaderLayout() {
		t = findViewById(R.id.text);
		Cursor cr = db.getRegistration();
		if (cr.getInt(2) == 1) {
			t.setVisibility(View.GONE);
			d = findViewById(R.id.head);
			RelativeLayout.LayoutParams dh = (RelativeLayout.LayoutParams) d.getLayoutParams();
			dh.addRule(RelativeLayout.CENTER_VERTICAL);
			d.setLayoutParams(dh);
		}
		cr.close();
	}

	/**
	 * An SQLException is rethrown, so a failure to open propagates out of onCreate.
	 */
	private void openDatabase() {
		db = new AstroDatabase(MainActivity.this);

		try {
			db.openDatabase();
		} catch (SQLException q) {

			throw q;

		}
	}

	/**
	 * Formats as day-month-year with a 12-hour clock and an AM/PM marker in the device locale;
	 * hour 14, minute 5 gives 02:05 PM.
	 */
	public String formatCalendar(Calendar c) {
		SimpleDateFormat format;
		Calendar cn = Calendar.getInstance();
		Calendar ct = (Calendar) c.clone();
		format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
		return format.format(c.getTime());
	}

	// Brings the home screen to the front.
	public boolean goHome() {
				// ACTION_MAIN with CATEGORY_HOME opens the launcher while this activity stays
				// alive; the method always returns true.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.main);

	 	openDatabase();

		// Passes AssetCopier a regular expression that matches names ending in .se1.
		new AssetCopier(".*\\.se1", this).copyMatchingAssets();

		adjustHeaderLayout();

		// Runs on the UI thread and writes into the private AstroGuideCharts folder, the same
		// folder the legacy copy started next fills in the background.
		exportChartFiles();

		migrateLegacyCharts();

		exportAstrologerXml();

	    // The adapter receives db along with the titles and icons, and item clicks go to
	    // MainMenuItemClickListener built with this activity.
	    IconListAdapter adapter = new IconListAdapter(this,menuTitles,menuIcons,db);
		menuList = findViewById(R.id.list);
		   menuList.setAdapter(adapter);
		   menuList.setOnItemClickListener(new MainMenuItemClickListener(this));


	}

}
