/*
 * Computes two sidereal chart pairs, one for a start record and one for an end record read from
 * the app database, and shows them as HTML tables in a WebView. onCreate must run initDatabase,
 * loadSettings and loadChartDates in that order, then stores the body-1 longitude for each date.
 * onCreateView, on its first run only, builds an 11-slot grid of sign and sub-index values per
 * date with buildChartGrid. It spreads the slot labels over twelve per-sign string fields with
 * fillFirstChart and fillSecondChart, which the table builders then read, so each fill must
 * precede its matching build. The finished page is cached in instance fields and copied to the
 * static chartHtml.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Calendar;

public class PorthamChartFragment extends androidx.fragment.app.Fragment {

	// timing
    Calendar startCalendar;
    Calendar endCalendar;
    JulianDate startDate;
    JulianDate endDate;
    JulianDate adjustedDate;
    
    PlanetaryPositionCalculator startTransit;
    PlanetaryPositionCalculator endTransit;
    
    // chart data
    String firstChartSign0, firstChartSign1, firstChartSign2, firstChartSign3, firstChartSign4, firstChartSign5, firstChartSign6, firstChartSign7, firstChartSign8, firstChartSign9, firstChartSign10, firstChartSign11;
    /**
     * Space-separated slot labels for signs 0 to 11 taken from row 1 of the grid; fillSecondChart
     * rewrites all twelve and buildSecondChartHtml reads them.
     */
    String secondChartSign0, secondChartSign1, secondChartSign2, secondChartSign3, secondChartSign4, secondChartSign5, secondChartSign6, secondChartSign7, secondChartSign8, secondChartSign9, secondChartSign10, secondChartSign11;
    
    // settings
    int ayanamsaSetting;
    int fontSize;
    int lagnaIndex;
    
    // ephemeris
    Ephemeris ephemeris;
    
    /**
     * Set false after the first onCreateView, so a recreated view reuses the cached HTML instead
     * of recomputing the grids and saving them to the database again.
     */
    Boolean firstRender = true;
    String styleHtml;
    WebView webView;
    
    /**
     * startLongitude and endLongitude hold a clock time in hours minus a per-record offset, not a
     * geographic longitude; see loadChartDates.
     */
    double startLongitude, endLongitude, startLatitude, endLatitude, startDeclination, endDeclination, startDegree, endDegree;
    /**
     * Output buffers for ephemeris.calcUt in onCreate; only index 0 is read.
     */
    double[] scratchValues;
    StringBuffer scratchBuffer;
    
    /**
     * Static, so it outlives this fragment; each onCreateView overwrites it with both charts
     * separated by a print page break.
     */
    static String chartHtml;
  	/**
  	 * Eleven labels, one per grid slot: label i is shown for slot i in both charts.
  	 */
  	static final String[] planetNames = {"\u0d32", "\u0d30", "\u0d1a", "\u0d15\u0d41", "\u0d2c\u0d41", "\u0d17\u0d41", "\u0d36\u0d41", "\u0d2e", "\u0d38", "\u0d36\u0d3f", "\u0d2e\u0d3e"};
  	AstroDatabase chartDb;
    String bandHtml;
    String startInfoHtml;
    String endInfoHtml;
    String fontFileName;
    /**
     * Two rows of eleven slots: row 0 holds sign indexes, row 1 the sub-index from getPadaIndex,
     * both in the range 0..11.
     */
    int[][] chartGrid;
    
    /**
     * Allocates the scratch buffers and the two calendars that loadChartDates later sets to the
     * record dates.
     */
    public PorthamChartFragment() {
    	scratchValues = new double[6];
    	scratchBuffer = new StringBuffer();
    	startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
    }

	/**
	 * Signed span from a to b, for example 6 and 18 give 12.
	 */
	public static double difference(double a, double b) {
		return b - a;
	}


	/**
	 * Runs calcHouses on the date and returns element 0 of the second output array rather than the
	 * first. The caller passes its latitude and declination values into the longitude and latitude
	 * parameters, in that order.
	 */
	private double computeLongitude(JulianDate date, Ephemeris ephemeris, double longitude, double latitude) {
		double[] positions = new double[13];
		double[] errors = new double[10];
		ephemeris.calcHouses(date.getJulianDay(), 65858, longitude, latitude, 65, positions, errors);
		return errors[0];
	}

	/**
	 * Resets every sign string, then appends label i to the sign named by grid row 1, slot i. A
	 * value outside 0..11 replaces secondChartSign11 with "error", dropping any labels already
	 * collected there.
	 */
	private void fillSecondChart(int[][] chartGrid) {
		secondChartSign0 = "";
		secondChartSign1 = "";
		secondChartSign2 = "";
		secondChartSign3 = "";
		secondChartSign4 = "";
		secondChartSign5 = "";
		secondChartSign6 = "";
		secondChartSign7 = "";
		secondChartSign8 = "";
		secondChartSign9 = "";
		secondChartSign10 = "";
		secondChartSign11 = "";
		// Eleven iterations, one per slot, matching the length of planetNames.
		for(int i=0; i<=10; i++) {
			switch(chartGrid[1][i]) {
				case 0:
					secondChartSign0 += " " + planetNames[i];
					break;
				case 1:
					secondChartSign1 += " " + planetNames[i];
					break;
				case 2:
					secondChartSign2 += " " + planetNames[i];
					break;
				case 3:
					secondChartSign3 += " " + planetNames[i];
					break;
				case 4:
					secondChartSign4 += " " + planetNames[i];
					break;
				case 5:
					secondChartSign5 += " " + planetNames[i];
					break;
				case 6:
					secondChartSign6 += " " + planetNames[i];
					break;
				case 7:
					secondChartSign7 += " " + planetNames[i];
					break;
				case 8:
					secondChartSign8 += " " + planetNames[i];
					break;
				case 9:
					secondChartSign9 += " " + planetNames[i];
					break;
				case 10:
					secondChartSign10 += " " + planetNames[i];
					break;
				case 11:
					secondChartSign11 += " " + planetNames[i];
					break;
				default:
					secondChartSign11 = "error";
					break;
			}
		}
	}

	/**
	 * Span from b forward to a across midnight, for example a=6 and b=18 give 24-18+6 = 12.
	 */
	public static double wrapHours(double a, double b) {
		return 24 - b + a;
	}


	/**
	 * Same as fillSecondChart but reads grid row 0 and writes the first-chart strings that
	 * buildFirstChartHtml uses.
	 */
	private void fillFirstChart(int[][] chartGrid) {
		firstChartSign0 = "";
		firstChartSign1 = "";
		firstChartSign2 = "";
		firstChartSign3 = "";
		firstChartSign4 = "";
		firstChartSign5 = "";
		firstChartSign6 = "";
		firstChartSign7 = "";
		firstChartSign8 = "";
		firstChartSign9 = "";
		firstChartSign10 = "";
		firstChartSign11 = "";
		for(int i=0; i<=10; i++) {
			switch(chartGrid[0][i]) {
				case 0:
					firstChartSign0 += " " + planetNames[i];
					break;
				case 1:
					firstChartSign1 += " " + planetNames[i];
					break;
				case 2:
					firstChartSign2 += " " + planetNames[i];
					break;
				case 3:
					firstChartSign3 += " " + planetNames[i];
					break;
				case 4:
					firstChartSign4 += " " + planetNames[i];
					break;
				case 5:
					firstChartSign5 += " " + planetNames[i];
					break;
				case 6:
					firstChartSign6 += " " + planetNames[i];
					break;
				case 7:
					firstChartSign7 += " " + planetNames[i];
					break;
				case 8:
					firstChartSign8 += " " + planetNames[i];
					break;
				case 9:
					firstChartSign9 += " " + planetNames[i];
					break;
				case 10:
					firstChartSign10 += " " + planetNames[i];
					break;
				case 11:
					firstChartSign11 += " " + planetNames[i];
					break;
					default:
				firstChartSign11 = "error";
				break;
			}
		}
	}

/**
 * Point directly across the circle, for example 270 gives 90 and 100 gives 280.
 */
private double oppositeDegree(double degree) {
	return (degree + 180.0) % 360;
	}

	/**
	 * Divides the circle into 27 spans of 13°20' and looks up the 1-based span in the table,
	 * returning column 1. For example, 100° gives 600/80 = 7.5, which truncates to 7, plus 1 makes
	 * 8.
	 */
	private String getSignName(double degree) {
	int signIndex = ((Double)((degree * 6) / 80)).intValue() + 1;
	Cursor signEntry = chartDb.getNakshatra(signIndex);
	String outString = signEntry.getString(1);
	signEntry.close();
	return outString;
	}

/**
 * Columns 1 and 6 hold "day/month/year/hour/minute" strings. The time in hours minus the offset in
 * column 5 (or 10) becomes the JulianDate time. For example, 10:30 with offset 5.5 gives 10.5 -
 * 5.5 = 5.0.
 */
private void loadChartDates() {
	Cursor chartEntry = chartDb.getPoruthamData();
	String[] startDateStrings = ((String)chartEntry.getString(1)).split("/");
	startLongitude = (Double.parseDouble(startDateStrings[3]) + Double.parseDouble(startDateStrings[4]) / 60.0) - (double)chartEntry.getDouble(5);
	startDate = new JulianDate(Integer.parseInt(startDateStrings[2]), Integer.parseInt(startDateStrings[1]), Integer.parseInt(startDateStrings[0]), startLongitude);
	String[] endDateStrings = ((String)chartEntry.getString(6)).split("/");
	endLongitude = (Double.parseDouble(endDateStrings[3]) + Double.parseDouble(endDateStrings[4]) / 60.0) - (double)chartEntry.getDouble(10);
	endDate = new JulianDate(Integer.parseInt(endDateStrings[2]), Integer.parseInt(endDateStrings[1]), Integer.parseInt(endDateStrings[0]), endLongitude);

	startLatitude = chartEntry.getDouble(3);
	startDeclination = chartEntry.getDouble(4);
	endLatitude = chartEntry.getDouble(8);
	endDeclination = chartEntry.getDouble(9);

	// Only the date fields are set and the time of day stays at the construction time. MONTH is
	// zero-based, hence the -1. buildChartGrid reads the weekday from these calendars.
	startCalendar.set(Calendar.DATE, Integer.parseInt(startDateStrings[0]));
	startCalendar.set(Calendar.MONTH, Integer.parseInt(startDateStrings[1]) - 1);
	startCalendar.set(Calendar.YEAR, Integer.parseInt(startDateStrings[2]));
	endCalendar.set(Calendar.DATE, Integer.parseInt(endDateStrings[0]));
	endCalendar.set(Calendar.MONTH, Integer.parseInt(endDateStrings[1]) - 1);
	endCalendar.set(Calendar.YEAR, Integer.parseInt(endDateStrings[2]));

	// Month is shifted back to 1-based. ayanamsaSetting must already be loaded by loadSettings.
	startTransit = new PlanetaryPositionCalculator(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1, startCalendar.get(Calendar.DATE), startDeclination, startLatitude, chartEntry.getDouble(5), ayanamsaSetting, getActivity());
	endTransit = new PlanetaryPositionCalculator(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH) + 1, endCalendar.get(Calendar.DATE), endDeclination, endLatitude, chartEntry.getDouble(10), ayanamsaSetting, getActivity());

	// Closed only after every column, including the offsets passed to the calculators, has been
	// read.
	chartEntry.close();
	}

@Override
public void onDestroyView() {
	super.onDestroyView();
	// Drops this fragment's reference to the WebView inflated in onCreateView().
	webView = null;
	}

	@Override
	public void onPause() {
		// Halts any page load still in progress when the fragment pauses.
		super.onPause();
		webView.stopLoading();
		}

/**
 * Reads columns 11, 15, 3 and 19 of the settings row. It must run before loadChartDates, which
 * needs ayanamsaSetting, and before onCreateView, whose CSS uses fontSize and fontFileName and
 * whose body list uses lagnaIndex.
 */
private void loadSettings() {
	Cursor settingsEntry = chartDb.getSettings();
	ayanamsaSetting = settingsEntry.getInt(11);
	fontSize = settingsEntry.getInt(15);
	lagnaIndex = settingsEntry.getInt(3);
	fontFileName = settingsEntry.getString(19);
	settingsEntry.close();
	}

/**
 * Takes the smaller screen side minus 20 pixels and converts it to density-independent units. For
 * example, 1080x1920 at density 3 gives min(1060, 1900)/3 = 353.33334, returned as "353.33334px".
 */
private String getCellSize() {
	DisplayMetrics metrics = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	int width = metrics.widthPixels - 20;
	int height = metrics.heightPixels - 20;
	if(width <= height)
	height = width;
	float realSize = ((float)height) / getResources().getDisplayMetrics().density;
	return realSize + "px";
	}

private void initDatabase() {
	// Borrows the shared database from Porutham; every other loader in onCreate depends on it.
	chartDb = Porutham.database;
	}


/**
 * Takes two hour marks from the transit calculator and picks a case by where startHours falls
 * between them. It adds a weekday-table multiple of one fifteenth of the matching span, then
 * returns element 0 of calcHouses at that time. For example, marks 6 and 18 with startHours 10 and
 * a column-2 value of 3 give 6 + 12/15*3 = 8.4. With startHours 4 and a column-3 value of 5, the
 * result is 18 + 12/15*5 = 22 on the previous day.
 */
public double computePlanetLongitude(Ephemeris ephemeris, JulianDate date, PlanetaryPositionCalculator transit, double startHours, double startLatitude, double startDeclination, Calendar chartDate) {
	double[] planetPositions = new double[13];
double[] errors = new double[10];
	double planetFirstSignHours = transit.getPlanetDegree();
	double planetLastSignHours = transit.getTropicalDegree();
	double firstToLast = difference(planetFirstSignHours, planetLastSignHours);
	double lastToFirst = wrapHours(planetFirstSignHours, planetLastSignHours);
// Condition 0 lets the weekday roll back a day when the first mark is later than startHours.
int weekDay = getWeekdayIndex(0, transit, startHours, chartDate);
Cursor dayEntry = chartDb.getGulika(weekDay);
if(planetFirstSignHours < startHours && startHours < planetLastSignHours) {
	double startHours2 = planetFirstSignHours + (firstToLast / 15.0) * ((double)(dayEntry.getInt(2)));
	adjustedDate = new JulianDate(date.getYear(), date.getMonth(), date.getDay(), startHours2);
	}
else if(startHours < planetFirstSignHours) {
	double startHours2 = planetLastSignHours + (lastToFirst / 15.0) * ((double)(dayEntry.getInt(3)));
	adjustedDate = new JulianDate(date.getYear(), date.getMonth(), date.getDay() - 1, startHours2);
	}
else {
	double startHours2 = planetLastSignHours + (lastToFirst / 15.0) * ((double)(dayEntry.getInt(3)));
	adjustedDate = new JulianDate(date.getYear(), date.getMonth(), date.getDay(), startHours2);
	}
	ephemeris.calcHouses(adjustedDate.getJulianDay(), 65858, startLatitude, startDeclination, 65, planetPositions, errors);
// Closed only after the branch has read its column.
dayEntry.close();
return errors[0];
}

	/**
	 * Splits the circle into nine parts, then maps the position within the current part onto
	 * twelve steps. For example, 100° gives 900/360 = 2.5; its fraction 0.5 times 360/30 gives 6.
	 */
	public int getPadaIndex(double degree) {
double padaMajorDegrees = (degree * 9.0) / 360.0;
double padaDegrees = ((padaMajorDegrees - ((double)((int)padaMajorDegrees))) * 360.0) / 30.0;
return (int)padaDegrees;
}

	/**
	 * Returns a value in 1..7 on the DAY_OF_WEEK scale; any non-zero transitCondition keeps the
	 * chart date's own weekday.
	 */
	public int getWeekdayIndex(int transitCondition, PlanetaryPositionCalculator transit, double startHours, Calendar chartDate) {
// DAY_OF_WEEK runs 1..7; the first branch gives the day before (Sunday's is 7) when the planet
// degree exceeds startHours.
if(transitCondition == 0 && transit.getPlanetDegree() > startHours) return chartDate.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : chartDate.get(Calendar.DAY_OF_WEEK) - 1;
else return chartDate.get(Calendar.DAY_OF_WEEK);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View res = inflater.inflate(R.layout.fragment1, container, false);
	webView = (WebView) res.findViewById(R.id.wv);
	// The whole build runs once; chartGrid is reused for the end record after the start HTML is
	// finished.
	if(firstRender) {
		styleHtml = "<style>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFileName + "');}body{margin:0;padding:0;background-color:#fff}table,body{font-family:'MyFont';font-size:" + fontSize + ";}table.TBPorChart{margin:5;background-color:#fff}.TBPorChart td{width:25%;height:25%;table-layout:fixed;}.small{font-size:" + (fontSize - 4) + ";}.band{ background-color:#996600;color:#fff;width:100%;padding:1;font-weight: bold;}</style>";
		// Step 1 tags the database rows saved for the start record; step 2 below tags the end
		// record.
		chartGrid = buildChartGrid(ephemeris, startDate, startTransit, startLongitude, startLatitude, startDeclination, startCalendar, 1);
		fillFirstChart(chartGrid);
		fillSecondChart(chartGrid);
		bandHtml = "<div class='band'>\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32 (\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40, \u0d2a\u0d41\u0d30\u0d41\u0d37\u0d28\u0d4d\u200d)</div>";

		// startDegree is the body-1 longitude stored in onCreate.
		startInfoHtml = buildFirstChartHtml("<span class=small>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 - " + getSignName(startDegree)) + "</span>";
		startInfoHtml += buildSecondChartHtml("<span class=small>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 - \u0d28\u0d35\u0d3e\u0d02\u0d36\u0d02") + "</span>";
		chartGrid = buildChartGrid(ephemeris, endDate, endTransit, endLongitude, endLatitude, endDeclination, endCalendar, 2);
		fillFirstChart(chartGrid);
		// The first chart must be built before the next fill overwrites nothing it needs; each
		// build reads the strings its matching fill just wrote.
		endInfoHtml = buildFirstChartHtml("<span class=small>\u0d2a\u0d41. - " + getSignName(endDegree)) + "</span>";
		fillSecondChart(chartGrid);
		endInfoHtml += buildSecondChartHtml("<span class=small>\u0d2a\u0d41. - \u0d28\u0d35\u0d3e\u0d02\u0d36\u0d02") + "</span>";
		firstRender = false;
		}

	// Loaded on every view creation, including recreations that reuse the cached strings.
	webView.loadDataWithBaseURL(null, bandHtml + styleHtml + startInfoHtml + endInfoHtml + "<br/><br/>", "text/html", "UTF-8", null);
	webView.getSettings().setBuiltInZoomControls(true);
	chartHtml = bandHtml + styleHtml + startInfoHtml + "<p style='page-break-before:always;'></p>" + endInfoHtml;
	return res;
	}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The order matters: the database, then the settings, then the chart dates, then the
	// longitudes that need startDate and endDate.
	initDatabase();
	loadSettings();

	ephemeris = Porutham.ephemeris;
	
	loadChartDates();

	// longitude of body 1 at both dates, used for the star names in the charts
	ephemeris = Porutham.ephemeris;
	// scratchValues is reused, so element 0 is copied out before the second call overwrites it.
	ephemeris.calcUt(startDate.getJulianDay(), 1, 65858, scratchValues, scratchBuffer);
	startDegree = scratchValues[0];
	ephemeris.calcUt(endDate.getJulianDay(), 1, 65858, scratchValues, scratchBuffer);
	endDegree = scratchValues[0];
	}

/**
 * Fills slot 0 from the house calculation, slots 1 to 8 from the listed bodies, slot 9 from the
 * point opposite the last body, and slot 10 from computePlanetLongitude. It saves each slot's sign
 * under id slot+1 with computationStep.
 */
public int[][] buildChartGrid(Ephemeris ephemeris, JulianDate date, PlanetaryPositionCalculator transit, double startHours, double startLatitude, double startDeclination, Calendar chartDate, int computationStep) {
	int[][] result = new int[2][11];
	double[] planetPositions = new double[6];
	StringBuffer retcode = new StringBuffer();
	// The eighth entry comes from the lagnaIndex setting.
	int[] bodies = {0, 1, 4, 2, 5, 3, 6, lagnaIndex};
	// slot 0 comes from the house calculation, slots 1-8 from the listed bodies
	result[0][0] = getSignIndex(computeLongitude(date, ephemeris, startLatitude, startDeclination));
	// The same calculation runs again for row 1.
	result[1][0] = getPadaIndex(computeLongitude(date, ephemeris, startLatitude, startDeclination));
	chartDb.savePlanetSign(result[0][0], 1, computationStep);
	for(int i = 0; i < bodies.length; i++) {
		ephemeris.calcUt(date.getJulianDay(), bodies[i], 65858, planetPositions, retcode);
		result[0][i + 1] = getSignIndex(planetPositions[0]);
		result[1][i + 1] = getPadaIndex(planetPositions[0]);
		chartDb.savePlanetSign(result[0][i + 1], i + 2, computationStep);
		}
	// slot 9 is opposite the last body, slot 10 comes from the weekday table
	result[0][9] = getSignIndex(oppositeDegree(planetPositions[0]));
	// planetPositions still holds the last loop body, the one at lagnaIndex. For example, 350°
	// becomes 170°, which is sign 5.
	result[1][9] = getPadaIndex(oppositeDegree(planetPositions[0]));
	chartDb.savePlanetSign(result[0][9], 10, computationStep);
	// Called twice with the same inputs; each call opens and closes its own weekday cursor.
	result[0][10] = getSignIndex(computePlanetLongitude(ephemeris, date, transit, startHours, startLatitude, startDeclination, chartDate));
	result[1][10] = getPadaIndex(computePlanetLongitude(ephemeris, date, transit, startHours, startLatitude, startDeclination, chartDate));
	chartDb.savePlanetSign(result[0][10], 11, computationStep);
	return result;
	}

	public int getSignIndex(double degree) {
// Thirty degrees per sign, so 359.9 gives 11. A value of 360 or more gives 12 or higher, which the
// fill methods turn into "error".
return(int)(degree / 30.0);
}

public String buildSecondChartHtml(String info) {
	// A 4x4 table with signs running clockwise from the top row (11, 0, 1, 2) down the right side
	// and back along the bottom. A centre cell spanning 2x2 holds the icon and the info text, over
	// a cream background.
	return "<table class='TBPorChart' style='background-color:#FFF8DC;' border='1' width='" + getCellSize() + "' height='" + getCellSize() + "' cellspacing='0'><tr><td>" + secondChartSign11 + "</td><td>" + secondChartSign0 + "</td><td>" + secondChartSign1 + "</td><td>" + secondChartSign2 + "</td></tr><tr><td>" + secondChartSign10 + "</td><td colspan='2' align='center' rowspan='2'><img src='file:///android_asset/charticon.png'><br/>" + info + "</td><td>" + secondChartSign3 + "</td></tr><tr><td>" + secondChartSign9 + "</td><td>" + secondChartSign4 + "</td><tr>  <td>" + secondChartSign8 + "</td><td>" + secondChartSign7 + "</td><td>" + secondChartSign6 + "</td><td>" + secondChartSign5 + "</td></tr></table>";
	}
	
	public String buildFirstChartHtml(String info) {
		// Same layout as buildSecondChartHtml, with a white table and a white centre cell.
		return "<table class='TBPorChart' border='1' width='" + getCellSize() + "' height='" + getCellSize() + "' cellspacing='0'><tr><td>" + firstChartSign11 + "</td><td>" + firstChartSign0 + "</td><td>" + firstChartSign1 + "</td><td>" + firstChartSign2 + "</td></tr><tr><td>" + firstChartSign10 + "</td><td colspan='2' align='center' style='background-color:#fff;' rowspan='2'><img src='file:///android_asset/charticon.png'><br/>" + info + "</td><td>" + firstChartSign3 + "</td></tr><tr><td>" + firstChartSign9 + "</td><td>" + firstChartSign4 + "</td><tr>  <td>" + firstChartSign8 + "</td><td>" + firstChartSign7 + "</td><td>" + firstChartSign6 + "</td><td>" + firstChartSign5 + "</td></tr></table>";
	}
	
	}
