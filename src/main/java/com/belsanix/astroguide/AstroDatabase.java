/*
 * Wraps the single SQLite file "astro", which holds both the user's saved inputs and the read-only
 * reference and text data. createDatabase copies the bundled asset into the app's database folder
 * on first run, openDatabase then opens it read-write, and every getter and setter afterwards goes
 * through that one shared handle. Input screens keep their values in fixed rows and overwrite
 * columns in place through the private update helper. Lookups fetch a row by _id, or by one or two
 * keys, through query. Location rows come from a second helper, YogamDatabase, which is opened on
 * first use and shut by close.
 */
package com.belsanix.astroguide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves the main "astro" database: settings, the user, licence and input rows, the computed
 * planet rows and the reference and text tables. The file is copied from the asset of the same
 * name only when it is absent, because the user rows live in it. Column N of every table is cN;
 * cursors come back on their first row, except getSavedHoroscopes.
 */
public class AstroDatabase extends SQLiteOpenHelper{

    /**
     * Used to find the database path, to open the asset and to build the YogamDatabase helper.
     */
    private final Context context;
    /**
     * Handle set by openDatabase; every query, update, insert and delete below uses it, so
     * openDatabase must have run first.
     */
    private SQLiteDatabase database;
    /**
     * Opened lazily by getLocation and cleared by close, so the next getLocation after a close
     * opens a fresh one.
     */
    private YogamDatabase yogam;

	public AstroDatabase(Context con){
		// Version is fixed at 1 and onCreate and onUpgrade are empty, so the schema and reference
		// rows come only from the copied asset.
		super(con, "astro", null, 1);
		this.context = con;
	}

    /**
     * Returns at once when the file exists, so a later run never replaces the user rows with the
     * asset's copy.
     */
    public void createDatabase() throws IOException{
    	File file = context.getDatabasePath("astro");
    	if (file.exists()) return;
    	// Opening through the helper makes it create the database file and its folder, so
    	// FileOutputStream below has a path to write. close then releases that handle before the
    	// file is overwritten.
    	getReadableDatabase();
    	close();
    	InputStream in = context.getAssets().open("astro");
    	OutputStream out = new FileOutputStream(file);
    	byte[] buffer = new byte[1024];
    	int length;
    	// Copies in 1024-byte chunks until read reports no more bytes; for example, a 2500-byte
    	// asset takes three writes of 1024, 1024 and 452 bytes.
    	while ((length = in.read(buffer))>0){
    	out.write(buffer, 0,length);
    	}
    	out.flush();
    	out.close();
    	in.close();
    }

	public void openDatabase(){
		// Without a create flag this open needs the file to exist already, so createDatabase has
		// to run before it.
		database = SQLiteDatabase.openDatabase(context.getDatabasePath("astro").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close(){
		 // Closes this class's own handle, then the yogam helper, and then the handle the base
		 // helper may hold from getReadableDatabase.
		 if(database != null)
             database.close();
		 if(yogam != null){
			 yogam.close();
			 yogam = null;
		 }
     super.close();
	}

	private Cursor query(String sql, Object... args){
		// Every argument is bound as text through String.valueOf, so an int id 5 is passed as "5".
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
		Cursor c = database.rawQuery(sql, a);
		// Leaves the cursor on its first row so callers can read columns at once; if no row
		// matches, there is no current row and column reads fail. Callers close the cursor.
		c.moveToFirst();
		return c;
	}

	private Cursor row(String table, int id){
		// The table name is joined into the SQL text; every caller in this class passes a literal
		// name.
		return query("SELECT * FROM " + table + " WHERE _id=?", id);
	}

	/**
	 * columnValues alternates column name and value, so its length must be even; for example,
	 * ("c1", 1, "c2", "x") sets c1 to integer 1 and c2 to text "x".
	 */
	private void update(String table, int id, Object... columnValues){
		ContentValues v = new ContentValues();
		for (int i = 0; i < columnValues.length; i += 2) {
			Object o = columnValues[i + 1];
			String k = (String) columnValues[i];
			if (o == null) v.putNull(k);
			else if (o instanceof Integer) v.put(k, (Integer) o);
			else if (o instanceof Double) v.put(k, (Double) o);
			else v.put(k, o.toString());
		}
		// Only changes an existing row; if row id is missing, nothing is written and no row is
		// added.
		database.update(table, v, "_id=?", new String[]{String.valueOf(id)});
	}

	// settings (tblsettings, row 1)
	public Cursor getSettings(){ return row("tblsettings", 1); }
	/**
	 * Each setting is a pair in row 1: the value sits in an odd column and its display label in
	 * the next even column.
	 */
	public void updateAyanamsa(int code, CharSequence label){ update("tblsettings", 1, "c1", code, "c2", label); }
	public void setNodeType(int body, CharSequence label){ update("tblsettings", 1, "c3", body, "c4", label); }
	public void setKollamEra(int region, CharSequence label){ update("tblsettings", 1, "c5", region, "c6", label); }
	public void setHouseSystem(int system, CharSequence label){ update("tblsettings", 1, "c7", system, "c8", label); }
	public void saveYearLength(double days, String label){ update("tblsettings", 1, "c9", days, "c10", label); }
	public void saveSunriseMode(int flags, String label){ update("tblsettings", 1, "c11", flags, "c12", label); }
	public void savePapasamyaMethod(int method, String label){ update("tblsettings", 1, "c13", method, "c14", label); }
	/**
	 * The size goes in as text, for example "21"; DetailSection reads column 15 back with getInt.
	 */
	public void saveFontSize(String size, String label){ update("tblsettings", 1, "c15", size, "c16", label); }
	public void savePrasnaOption(int mode, String label){ update("tblsettings", 1, "c17", mode, "c18", label); }
	public void saveFontSettings(String file, String name){ update("tblsettings", 1, "c19", file, "c20", name); }

	/** The values RestoreDefaultsListener restores; the node label as the Settings dialog lists it. */
	public void initDefaults(){
		// Rewrites every pair from c1 to c20 with a separate update per setter; saveYearLength
		// passes a double, so c9 holds a REAL.
		updateAyanamsa(1, "Chitrapaksha (Lahiri)");
		setNodeType(10, "Mean node");
		setKollamEra(1, "North Kerala");
		setHouseSystem(2, "Sripathi (Porphyry)");
		saveSunriseMode(768, "The center of Sun disk is truly on the eastern horizon");
		saveYearLength(365.2425, "Normal solar year(365.2425)");
		savePapasamyaMethod(0, "\u0d26\u0d2e\u0d4d\u0d2a\u0d24\u0d4d\u0d2f\u0d4b\u0d30\u0d48\u0d15\u0d4d\u0d2f\u0d15\u0d3e\u0d32\u0d47 \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d3e\u0d26\u0d3f \u0d28\u0d3f\u0d2f\u0d2e\u0d02");
		saveFontSize("21", "21");
		savePrasnaOption(0, "ലഗ്നസ്ഫുടം");
		saveFontSettings("Meera.ttf", "Meera");
	}

	// horoscope input (tblhoroscope, row 1): name, y, m, d, h, min, place, lat, lon, tz, gender
	public Cursor getHoroscopeData(){ return row("tblhoroscope", 1); }
	public void saveName(String name){ update("tblhoroscope", 1, "c1", name); }
	public void saveGender(String gender){ update("tblhoroscope", 1, "c11", gender); }
	/**
	 * Arguments arrive as day, month, year but are stored year in c2, month in c3 and day in c4.
	 */
	public void saveHoroscopeDate(int d, int m, int y, int h, int min){ update("tblhoroscope", 1, "c2", y, "c3", m, "c4", d, "c5", h, "c6", min); }
	public void saveHoroscopePlace(String place, double lat, double lon, double tz){ update("tblhoroscope", 1, "c7", place, "c8", lat, "c9", lon, "c10", tz); }
	public void insertChart(String name, int d, int m, int y, int h, int min, String place, double lat, double lon, double tz, String gender){
		// Overwrites all eleven input columns of row 1 in one update rather than adding a row.
		update("tblhoroscope", 1, "c1", name, "c2", y, "c3", m, "c4", d, "c5", h, "c6", min, "c7", place, "c8", lat, "c9", lon, "c10", tz, "c11", gender);
	}

	// panchangam input (tblpanchangam, row 1): y, m, d, h, min, place, lat, lon, tz, nakshatra position
	public Cursor getSavedPanchangamData(){ return row("tblpanchangam", 1); }
	/**
	 * Same reordering as the horoscope row: year goes to c1, month to c2 and day to c3.
	 */
	public void savePanchangamDate(int d, int m, int y, int h, int min){ update("tblpanchangam", 1, "c1", y, "c2", m, "c3", d, "c4", h, "c5", min); }
	public void savePanchPlace(String place, double lat, double lon, double tz){ update("tblpanchangam", 1, "c6", place, "c7", lat, "c8", lon, "c9", tz); }
	public void saveSelection(int position){ update("tblpanchangam", 1, "c10", position); }

	// prasna input (tblprasna, row 1): as panchangam, then arudha, star, thambula count, ashtamangala number
	public Cursor getPrasnaInput(){ return row("tblprasna", 1); }
	public void savePrasnaDate(int d, int m, int y, int h, int min){ update("tblprasna", 1, "c1", y, "c2", m, "c3", d, "c4", h, "c5", min); }
	public void savePrasnamPlace(String place, double lat, double lon, double tz){ update("tblprasna", 1, "c6", place, "c7", lat, "c8", lon, "c9", tz); }
	public void savePrasnaInputs(String thambula, String ashtamangala){ update("tblprasna", 1, "c12", thambula, "c13", ashtamangala); }
	public void saveArudha(int position){ update("tblprasna", 1, "c10", position); }
	public void savePrasnaStar(int position){ update("tblprasna", 1, "c11", position); }
	/**
	 * Writes one value into row id of tblsphuta, not into the prasna row.
	 */
	public void storeValue(int id, double degrees){ update("tblsphuta", id, "c1", degrees); }

	// porutham input (tblporutham, row 1)
	public Cursor getPoruthamData(){ return row("tblporutham", 1); }
	/**
	 * Female columns are c1 to c5, c11 and c13; male columns are c6 to c10, c12 and c14.
	 */
	public void saveFemaleName(String name){ update("tblporutham", 1, "c11", name); }
	public void saveMaleName(String name){ update("tblporutham", 1, "c12", name); }
	public void saveFemaleDate(String date){ update("tblporutham", 1, "c1", date); }
	public void saveMaleDate(String date){ update("tblporutham", 1, "c6", date); }
	public void saveFemaleDateText(String text){ update("tblporutham", 1, "c13", text); }
	public void saveMaleDateText(String text){ update("tblporutham", 1, "c14", text); }
	public void saveFemalePlace(String place, double lat, double lon, double tz){ update("tblporutham", 1, "c2", place, "c3", lat, "c4", lon, "c5", tz); }
	public void saveMalePlace(String place, double lat, double lon, double tz){ update("tblporutham", 1, "c7", place, "c8", lat, "c9", lon, "c10", tz); }

	/** who 1 writes the female columns, 2 the male ones, in the forms DateSetClickListener writes. */
	public void savePoruthamPerson(String name, int d, int m, int y, int h, int min, String place, double lat, double lon, double tz, int who){
		Calendar calendar = Calendar.getInstance();
		// Seconds and milliseconds keep the current time's values; neither string below shows
		// them.
		calendar.set(y, m - 1, d, h, min);
		// Unpadded parts, for example 5 March 1990 14:07 becomes "5/3/1990/14/7".
		String date = d + "/" + m + "/" + y + "/" + h + "/" + min;
		// The same moment as a 12-hour text in the default locale, for example "05-03-1990 02:07
		// PM".
		String text = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(calendar.getTime());
		// Any other value of who writes nothing.
		if (who == 1) {
			update("tblporutham", 1, "c1", date, "c2", place, "c3", lat, "c4", lon, "c5", tz, "c11", name, "c13", text);
		} else if (who == 2) {
			update("tblporutham", 1, "c6", date, "c7", place, "c8", lat, "c9", lon, "c10", tz, "c12", name, "c14", text);
		}
	}

	// porutham result (tblporuthamresult, row 1): nakshatra code as 3 digits, papasamyam, dasasandhi, kuja
	public Cursor getMatchResult(){ return row("tblporuthamresult", 1); }
	/**
	 * Zero-pads to three digits, so 7 is stored as the text "007"; 1234 stays "1234".
	 */
	public void saveResult(int code){ update("tblporuthamresult", 1, "c1", String.format("%03d", code)); }
	public void setVerdict(int verdict){ update("tblporuthamresult", 1, "c2", verdict); }
	public void setDasasandhiStatus(int status){ update("tblporuthamresult", 1, "c3", status); }
	public void saveKujaDoshaMatch(int match){ update("tblporuthamresult", 1, "c4", match); }

	// porutham planets (tblporuthamplanets, rows 1..11): c1 female sign, c2 male sign
	public Cursor getPoruthamPlanet(int id){ return row("tblporuthamplanets", id); }
	/**
	 * The column number picks the column name: 1 gives c1 (female) and 2 gives c2 (male).
	 */
	public void savePlanetSign(int sign, int id, int column){ update("tblporuthamplanets", id, "c" + column, sign); }

	// muhurtham input (tblmuhurtham, row 1): from, to, place, lat, lon, tz
	public Cursor getDateRange(){ return row("tblmuhurtham", 1); }
	public void saveFromDate(String date){ update("tblmuhurtham", 1, "c1", date); }
	public void saveToDate(String date){ update("tblmuhurtham", 1, "c2", date); }
	public void saveMuhurthamPlace(String place, double lat, double lon, double tz){ update("tblmuhurtham", 1, "c3", place, "c4", lat, "c5", lon, "c6", tz); }

	// place ids (tblplaceid): c1 source screen, c2 location row
	public void savePlaceId(String source, int id){
		// Removing the source's old rows before inserting leaves at most one row per source
		// screen.
		database.delete("tblplaceid", "c1=?", new String[]{source});
		ContentValues v = new ContentValues();
		v.put("c1", source);
		v.put("c2", id);
		database.insert("tblplaceid", null, v);
	}

	/** The location rows live in the yogam database. */
	public Cursor getLocation(int rowid){
		// The yogam helper stays open across calls until close.
		if (yogam == null) {
			yogam = new YogamDatabase(context);
			yogam.openDatabase();
		}
		return yogam.getLocation(rowid);
	}

	// user (tbluser, row 1): name, address, email, mobile, verification code, registered
	public Cursor getUser(){ return row("tbluser", 1); }
	public void saveRegistration(String name, String address, String email, String mobile){ update("tbluser", 1, "c1", name, "c2", address, "c3", email, "c4", mobile); }
	public void saveVerificationCode(String code){ update("tbluser", 1, "c5", code); }
	/**
	 * Only sets the flag in c6; the details stay as saveRegistration wrote them.
	 */
	public void markRegistered(){ update("tbluser", 1, "c6", 1); }

	// licence (tblregistration, row 1): activation key, paid, key method
	public Cursor getRegistration(){ return row("tblregistration", 1); }
	public void setActivated(int paid){ update("tblregistration", 1, "c2", paid); }
	/**
	 * Storing a key also sets the paid flag in c2 to 1.
	 */
	public void saveActivationKey(String key){ update("tblregistration", 1, "c1", key, "c2", 1); }
	public void setKeyMethod(int method){ update("tblregistration", 1, "c3", method); }

	// saved charts
	public boolean hasRecords(String table){
		// Counts by fetching every row of the named table; the cursor is closed before returning.
		Cursor c = database.rawQuery("SELECT * FROM " + table, null);
		boolean any = c.getCount() > 0;
		c.close();
		return any;
	}
	/**
	 * A null where-clause deletes every row of the table.
	 */
	public void clearTable(String table){ database.delete(table, null, null); }
	/**
	 * Unlike the other getters, this cursor is not moved, so callers step through it with
	 * moveToNext from before the first row.
	 */
	public Cursor getSavedHoroscopes(){ return database.rawQuery("SELECT * FROM tblsavehoro", null); }

	// computed planets (tblplanets): c2 name, c3 label, c4 rasi, c5 navamsa, c6 longitude
	public Cursor getPlanet(int id){ return row("tblplanets", id); }
	/**
	 * Only c4 to c6 change; the name and label in c2 and c3 stay as the asset holds them.
	 */
	public void savePlanet(int id, int rasi, int navamsa, double longitude){ update("tblplanets", id, "c4", rasi, "c5", navamsa, "c6", longitude); }

	// reference tables
	public Cursor getNakshatra(int id){ return row("tblnakshatra", id); }
	public Cursor getSign(int id){ return row("tblrasi", id); }
	/**
	 * Each sign spans 30 degrees: 47.5 gives (int) 1.58 = 1, so row 2. The value must be in [0,
	 * 360), because 360 would ask for row 13.
	 */
	public Cursor getRashiByLongitude(double degrees){ return row("tblrasi", (int) (degrees / 30) + 1); }
	public Cursor getWeekday(int id){ return row("tblweekday", id); }
	public Cursor getTithi(int id){ return row("tblthithi", id); }
	public Cursor getKarana(int id){ return row("tblkarana", id); }
	public Cursor getNithyaYoga(int id){ return row("tblnithyayoga", id); }
	public Cursor getDasha(int id){ return row("tbldasha", id); }
	/**
	 * Looks the dasha up by the text in c3 instead of by _id.
	 */
	public Cursor getDasaRowByName(String name){ return query("SELECT * FROM tbldasha WHERE c3=?", name); }
	/**
	 * One row per weekday, with the weekday number used directly as the _id.
	 */
	public Cursor getGulika(int weekday){ return row("tblgulika", weekday); }
	public Cursor getWeekdayYogas(int weekday){ return row("tblweekdayyoga", weekday); }
	public Cursor getChandraKriya(int id){ return row("tblchandrakriya", id); }
	public Cursor getChandraAvastha(int id){ return row("tblchandravastha", id); }
	public Cursor getChandraVela(int id){ return row("tblchandravela", id); }
	public Cursor getMuhurtha(int id){ return row("tblmuhurtha", id); }
	public Cursor getRelationCursor(int planet){ return row("tblrelation", planet); }
	/** Row (planet - 1) * 8 + cell. */
	public Cursor getCellRow(int cell, int planet){ return row("tblashtavarga", (planet - 1) * 8 + cell); }
	/**
	 * Row ids come straight from the caller, as for the other single-row lookups.
	 */
	public Cursor getPorutham(int id){ return row("tblporuthampairs", id); }

	// prediction texts
	public Cursor getNakshatraResult(int id){ return row("tblnakshatraresult", id); }
	public Cursor getNakshatraGroupResult(int id){ return row("tblnakshatragroupresult", id); }
	public Cursor getThithiResult(int id){ return row("tblthithiresult", id); }
	public Cursor getKaranamResult(int id){ return row("tblkaranamresult", id); }
	public Cursor getYogamResult(int id){ return row("tblyogamresult", id); }
	public Cursor getWeekdayResult(int id){ return row("tblweekdayresult", id); }
	public Cursor getKaranaResult(int id){ return row("tblkaranaresult", id); }
	public Cursor getVaaraResult(int id){ return row("tblvaararesult", id); }
	public Cursor getYogaResult(int id){ return row("tblyogaresult", id); }
	public Cursor getThambulaResult(int id){ return row("tblthambularesult", id); }
	public Cursor getMoonSignResult(int id){ return row("tblmoonsignresult", id); }
	public Cursor getHoroscopeRow(int id){ return row("tblhoroscoperow", id); }
	public Cursor getYoga(int id){ return row("tblyoga", id); }
	public Cursor getDeity(int id){ return row("tbldeity", id); }
	public Cursor getWealthDeity(int id){ return row("tblwealthdeity", id); }
	/**
	 * Two-key lookups match c1 and c2; the int arguments in queryReading are bound as text like
	 * all others.
	 */
	public Cursor getHouseEffect(String planet, int house){ return query("SELECT * FROM tblhouseeffect WHERE c1=? AND c2=?", planet, house); }
	public Cursor queryReading(int planet, int house){ return query("SELECT * FROM tblreading WHERE c1=? AND c2=?", planet, house); }
	public Cursor fetchDashaResult(String key, String sign){ return query("SELECT * FROM tbldasharesult WHERE c1=? AND c2=?", key, sign); }
	public Cursor fetchSubPeriod(String lord, String subLord){ return query("SELECT * FROM tblsubperiod WHERE c1=? AND c2=?", lord, subLord); }

	/**
	 * Nothing is created here, because the tables arrive with the copied asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {
	}

	/** Gochara result of a planet (0 Sun .. 8 Ketu) in a house 1..12 from the Moon sign: c3 good 0/1, c4 text. */
	public Cursor getGocharaResult(int planet, int house){ return row("tblgochara", planet * 12 + house); }

	/**
	 * Nothing to migrate while the version stays 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
}
