/*
 * Builds an HTML table of birth details for two people, A and B, and shows it in a WebView.
 * onCreate runs first: it takes the shared database, reads the settings, parses each person's
 * stored birth date and time, builds a PlanetaryPositionCalculator and a DateSearch for each, and
 * gets the ephemeris degree that every nakshatra-based row is derived from. onCreateView then
 * queries lookup rows, formats coordinates, weekdays and derived values, and appends every row to
 * htmlBuilder once, guarded by flag. The finished markup is loaded into the WebView and also kept
 * in a static field.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeFragment extends androidx.fragment.app.Fragment {

	/**
	 * Text buffer passed to every calcUt call alongside ephemerisResults.
	 */
	StringBuffer ephemerisBuffer = new StringBuffer();
	/**
	 * Fractional nakshatra index, starDegreeA * 6 / 80; the integer part is the 0-based index and
	 * the fraction is the progress through that nakshatra.
	 */
	double nakshatraA;
	double nakshatraB;
	String nameA;
	String nameB;

	WebView webView;
	double latitudeA,longitudeA,latitudeB,longitudeB;
	String latitudeTextA,longitudeTextA,latitudeTextB,longitudeTextB,timeZone;
	double absLatA,absLonA,absLonB,absLatB;
	static String headerTitle;
	String fontAsset;
	Ephemeris eph;
	double starDegreeA, starDegreeB;
	int fontSize;
	/**
	 * offsetA and offsetB are birth times in hours with the stored zone offset subtracted;
	 * ghatiLength is a settings value that scales formatGhati's result.
	 */
	double ghatiLength,offsetA,offsetB;
	int ayanamsaIndex,calendarMode;
	/**
	 * Holds the last markup built by onCreateView; being static, it outlives this fragment
	 * instance.
	 */
	static String adjLastTimeDetailHtml;

	/**
	 * Shared output array for calcUt; only element 0 is read, and it is read right after each
	 * call, before the next call overwrites it.
	 */
	double[] ephemerisResults = new double[6];
	AstroDatabase db;
	/**
	 * True until the HTML has been built once, so a recreated view reloads the same markup instead
	 * of appending the rows a second time.
	 */
	Boolean flag = true;
	JulianDate birthDateA,birthDateB;
	PlanetaryPositionCalculator obj2, obj4;
	DateSearch poruthamTime2, poruthamTime4;
	/**
	 * Label text indexed by (int)nakshatraA or (int)nakshatraB; it has 27 entries, so the index
	 * stays in range only for a degree value from 0 up to, but not including, 360.
	 */
	static final String symbolNames[] = new String[] {
			"\u0d06\u0d23\u0d4d\u200d \u0d15\u0d41\u0d24\u0d3f\u0d30", "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d28",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d", "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d", "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d1f\u0d4d\u0d1f\u0d3f",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a", "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d",
			"\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a", "\u0d06\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f",
			"\u0d06\u0d23\u0d4d\u200d \u0d12\u0d1f\u0d4d\u0d1f\u0d15\u0d02, \u0d15\u0d3e\u0d33", "\u0d0e\u0d30\u0d41\u0d2e",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02, \u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d1f\u0d41\u0d35",
			"\u0d2a\u0d4b\u0d24\u0d4d\u0d24\u0d4d",
			"\u0d06\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02, \u0d06\u0d23\u0d4d\u200d \u0d15\u0d1f\u0d41\u0d35",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2e\u0d3e\u0d28\u0d4d\u200d", "\u0d06\u0d23\u0d4d\u200d \u0d2e\u0d3e\u0d28\u0d4d\u200d",
			"\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d1f\u0d4d\u0d1f\u0d3f",
			"\u0d06\u0d23\u0d4d\u200d \u0d15\u0d41\u0d30\u0d19\u0d4d\u0d19\u0d28\u0d4d\u200d",
			"\u0d15\u0d3e\u0d33, \u0d06\u0d23\u0d4d\u200d \u0d15\u0d40\u0d30\u0d3f",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d41\u0d30\u0d19\u0d4d\u0d19\u0d28\u0d4d\u200d",
			"\u0d0e\u0d30\u0d41\u0d2e, \u0d2a\u0d46\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02",
			"\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d41\u0d24\u0d3f\u0d30",
			"\u0d2e\u0d28\u0d41\u0d37\u0d4d\u0d2f\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40, \u0d06\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02",
			"\u0d2a\u0d36\u0d41", "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d28" };
	StringBuilder htmlBuilder = new StringBuilder();
	/**
	 * Birth dates of A and B, set at the end of loadPersonData; only their DAY_OF_WEEK is read, by
	 * getStartWeekday and getEndWeekday.
	 */
	Calendar calendar1 = Calendar.getInstance(),calendar3 = Calendar.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment1, container, false);
		webView = (WebView)rootView.findViewById(R.id.wv);


		// Columns 3/4 and 8/9 hold latitude and longitude for A and B; the same columns are passed
		// to the calculators in loadPersonData.
		Cursor cur = db.getPoruthamData();
		latitudeA = cur.getDouble(3);
		longitudeA = cur.getDouble(4);
		latitudeB = cur.getDouble(8);
		longitudeB = cur.getDouble(9);
		cur.close();
		timeZone="5:30 E";

		// Each coordinate becomes whole degrees, a hemisphere letter and rounded minutes; for
		// example, 76.25 gives "76 E 15" and -8.5 gives "8 S 30".
		if (longitudeA<0) {
			absLonA = Math.abs(longitudeA);
			longitudeTextA = (int)absLonA + " W " + Math.round(((double)absLonA-(int)absLonA)*60);

		} else {
			longitudeTextA = (int)longitudeA + " E " + Math.round(((double)longitudeA-(int)longitudeA)*60);

		}
		if (latitudeA<0) {
			absLatA = Math.abs(latitudeA);
			latitudeTextA = (int)absLatA + " S " + Math.round(((double)absLatA-(int)absLatA)*60);

		} else {
			latitudeTextA = (int)latitudeA + " N " + Math.round(((double)latitudeA-(int)latitudeA)*60);

		}

		if (longitudeB<0) {
			absLonB = Math.abs(longitudeB);
			longitudeTextB = (int)absLonB + " W " + Math.round(((double)absLonB-(int)absLonB)*60);

		} else {
			longitudeTextB = (int)longitudeB + " E " + Math.round(((double)longitudeB-(int)longitudeB)*60);

		}

		if (latitudeB<0) {
			absLatB = Math.abs(latitudeB);
			latitudeTextB = (int)absLatB + " S " + Math.round(((double)absLatB-(int)absLatB)*60);

		} else {
			latitudeTextB = (int)latitudeB + " N " + Math.round(((double)latitudeB-(int)latitudeB)*60);

		}
		// The rows are built only on the first call; later calls reuse htmlBuilder as it stands.
		if (flag==true) {
			headerTitle="";
			headerTitle = nameA + " & " + nameB;
			// Lookup keys are 1-based, while the truncated nakshatra value is 0-based, so 7.5
			// becomes key 8.
			Cursor cur1 = db.getNakshatra((int)nakshatraA+1);
			String gana1 = cur1.getString(5);
			String yoga1 = cur1.getString(4);
			String paksha1 = cur1.getString(7);
			cur1.close();

			Cursor cur2 = db.getNakshatra((int)nakshatraB+1);
			String gana2 = cur2.getString(5);
			String yoga2 = cur2.getString(4);
			String paksha2 = cur2.getString(7);
			cur2.close();

			Cursor cur3= db.getPoruthamData();
			String tithi1 = cur3.getString(13);
			String place1 = cur3.getString(2);

			String tithi2 = cur3.getString(14);
			String place2 = cur3.getString(7);
			cur3.close();

			// Argument 0 applies the back-one-day adjustment in getStartWeekday, and argument 1
			// returns the plain calendar weekday, so each person gets two weekday rows.
			Cursor cur6 = db.getWeekday(getStartWeekday(0));
			String weekday1 = cur6.getString(2);
			cur6.close();

			Cursor cur7 = db.getWeekday(getStartWeekday(1));
			String weekAlt1 = cur7.getString(2);
			cur7.close();

			Cursor cur8 = db.getWeekday(getEndWeekday(0));
			String weekday2 = cur8.getString(2);
			cur8.close();

			Cursor cur9 = db.getWeekday(getEndWeekday(1));
			String weekAlt2 = cur9.getString(2);
			cur9.close();


			// The font file and size come from loadSettings, which must have run before this
			// point.
			htmlBuilder.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"+fontAsset+"');}body{margin:0;padding:0;}table.TBPoruthamDet{font-family:'MyFont';font-size:"+fontSize+";}.TBPoruthamDet tr:nth-child(even) {background: #EBECED}.TBPoruthamDet tr:nth-child(odd) {background: #FFF}.TBPoruthamDet td{padding:5}</style>");

			htmlBuilder.append("<body>");
			htmlBuilder.append("<table class='TBPoruthamDet' width='100%' border='0' cellspacing='0'>");
			htmlBuilder.append("<td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d1c\u0d28\u0d28\u0d38\u0d2e\u0d2f\u0d02</b></td></tr>");


			htmlBuilder.append("<tr><th colspan=3 style='text-align:left;padding-top:15;padding-bottom:15'>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40\u200d</th></tr>");
			htmlBuilder.append("<tr><td>\u0d2a\u0d47\u0d30\u0d4d</td><td>:</td><td>"+nameA+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d24\u0d40\u0d2f\u0d24\u0d3f\u200c</td><td>:</td><td>"+tithi1+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d38\u0d4d\u0d25\u0d32\u0d02</td><td>:</td><td>"+place1+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d30\u0d47\u0d16\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>"+longitudeTextA+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>"+latitudeTextA+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d24\u0d40\u0d2f\u0d24\u0d3f</td><td>: </td><td>"+poruthamName(poruthamTime2)+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2d\u0d3e\u0d30\u0d24\u0d40\u0d2f\u0d02)</td><td>:</td><td>"+weekday1+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2a\u0d3e\u0d36\u0d4d\u0d1a\u0d3e\u0d24\u0d4d\u0d2f\u0d02)</td><td>:</td><td>"+weekAlt1+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d1c\u0d28\u0d4d\u0d2e\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>:</td><td>"+nakshatraPadam(starDegreeA)+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d1c\u0d28\u0d4d\u0d2e\u0d36\u0d3f\u0d37\u0d4d\u0d1f\u0d02</td><td>:</td><td>"+formatGhati(starDegreeA)+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d17\u0d23\u0d02</td><td>: </td><td>"+gana1+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d2f\u0d4b\u0d28\u0d3f</td><td>: </td><td>"+yoga1+"</td></tr>");

			// The same truncated index as the lookup above, but 0-based, because it indexes the
			// array directly.
			htmlBuilder.append("<tr><td>\u0d2e\u0d43\u0d17\u0d02</td><td>: </td><td>" + symbolNames[(int)nakshatraA] + "</td></tr>");
			htmlBuilder.append("<tr><td>\u0d2a\u0d15\u0d4d\u0d37\u0d3f</td><td>: </td><td>"+paksha1+"</td></tr>");


			// The calculator's two time texts are labelled as morning and evening only by the
			// suffixes appended here.
			htmlBuilder.append("<tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d47\u0d3e\u0d26\u0d2f\u0d02</td><td>: </td><td>"+obj2.getDegreeText()+" AM</td></tr>");
			htmlBuilder.append("<tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d3e\u0d38\u0d4d\u200c\u0d24\u0d2e\u0d2f\u0d02</td><td>: </td><td>"+obj2.getAdjustedDegreeText()+" PM</td></tr>");

			// Page-break paragraphs keep the second person's section on a new page when the sheet
			// is printed.
			htmlBuilder.append("<tr><td colspan=3><p style='page-break-after:always;'></p><p style='page-break-before:always;'></p></td></tr>");
			htmlBuilder.append("<tr><th colspan=3 style='text-align:left;padding-top:15;padding-bottom:15'>\u0d2a\u0d41\u0d30\u0d41\u0d37\u0d28\u0d4d\u200d</td></tr>");
			htmlBuilder.append("<tr><td>\u0d2a\u0d47\u0d30\u0d4d</td><td>:</td><td>"+nameB+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d24\u0d40\u0d2f\u0d24\u0d3f\u200c</td><td>:</td><td>"+tithi2+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d38\u0d4d\u0d25\u0d32\u0d02</td><td>:</td><td>"+place2+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d30\u0d47\u0d16\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>"+longitudeTextB+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>"+latitudeTextB+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d24\u0d40\u0d2f\u0d24\u0d3f</td><td>: </td><td>"+poruthamName(poruthamTime4)+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2d\u0d3e\u0d30\u0d24\u0d40\u0d2f\u0d02)</td><td>:</td><td>"+weekday2+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2a\u0d3e\u0d36\u0d4d\u0d1a\u0d3e\u0d24\u0d4d\u0d2f\u0d02)</td><td>:</td><td>"+weekAlt2+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d1c\u0d28\u0d4d\u0d2e\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>:</td><td>"+nakshatraPadam(starDegreeB)+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d1c\u0d28\u0d4d\u0d2e\u0d36\u0d3f\u0d37\u0d4d\u0d1f\u0d02</td><td>:</td><td>"+formatGhati(starDegreeB)+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d17\u0d23\u0d02</td><td>: </td><td>"+gana2+"</td></tr>");
			htmlBuilder.append("<tr><td>\u0d2f\u0d4b\u0d28\u0d3f</td><td>: </td><td>"+yoga2+"</td></tr>");

			htmlBuilder.append("<tr><td>\u0d2e\u0d43\u0d17\u0d02</td><td>: </td><td>" + symbolNames[(int)nakshatraB] + "</td></tr>");
			htmlBuilder.append("<tr><td>\u0d2a\u0d15\u0d4d\u0d37\u0d3f</td><td>: </td><td>"+paksha2+"</td></tr>");


			htmlBuilder.append("<tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d47\u0d3e\u0d26\u0d2f\u0d02</td><td>: </td><td>"+obj4.getDegreeText()+" AM</td></tr>");
			htmlBuilder.append("<tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d3e\u0d38\u0d4d\u200c\u0d24\u0d2e\u0d2f\u0d02</td><td>: </td><td>"+obj4.getAdjustedDegreeText()+" PM</td></tr></table><br/><br/>");


			flag=false;
		}
		webView.getSettings().setBuiltInZoomControls(true);

		webView.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html","UTF-8", null);
		adjLastTimeDetailHtml = htmlBuilder.toString();
		return rootView;
	}
	/**
	 * Chooses the event summary from the person's DateSearch: mode 1 uses getEventSummary(0), and
	 * any other mode uses getEventSummaryAtMidpoint(0).
	 */
	private String poruthamName(DateSearch d) {

		if (calendarMode ==1) {
			return d.getEventSummary(0);
		} else {
			return d.getEventSummaryAtMidpoint(0);
		}
	}

	private void initDatabase() {
		// Must run before loadSettings and loadPersonData, which both query db.
		db = Porutham.database;
	}
	private void loadSettings() {
		Cursor cur = db.getSettings();
		// Column positions are fixed; ayanamsaIndex has to be loaded here before loadPersonData
		// passes it to the calculators.
		calendarMode = cur.getInt(5);
		ghatiLength = cur.getDouble(9);
		ayanamsaIndex = cur.getInt(11);
		fontAsset = cur.getString(19);
		fontSize = cur.getInt(15);
		cur.close();

	}
	/**
	 * Reads both people's birth records and derives every per-person field that onCreate and
	 * onCreateView use later.
	 */
	private void loadPersonData(){
		Cursor cur = db.getPoruthamData();
		// The date text splits on "/" into day, month, year, hour and minute, so at least five
		// parts are required; for example, "15/8/1990/6/30" with zone 5.5 gives offsetA = 6.5 -
		// 5.5 = 1.0.
		String[] dateP = cur.getString(1).split("/");
		offsetA= Double.parseDouble(dateP[3])+Double.parseDouble(dateP[4])/60-cur.getDouble(5);
		// Local clock time in decimal hours, compared below against the calculator's adjusted
		// degree.
		double userTime = Double.parseDouble(dateP[3])+Double.parseDouble(dateP[4])/60;
		birthDateA = new JulianDate(Integer.parseInt(dateP[2]),Integer.parseInt(dateP[1]),Integer.parseInt(dateP[0]),offsetA);

		String[] dateQ = cur.getString(6).split("/");
		offsetB = Double.parseDouble(dateQ[3])+Double.parseDouble(dateQ[4])/60-cur.getDouble(10);
		double womenTime = Double.parseDouble(dateQ[3])+Double.parseDouble(dateQ[4])/60;
		birthDateB = new JulianDate(Integer.parseInt(dateQ[2]),Integer.parseInt(dateQ[1]),Integer.parseInt(dateQ[0]),offsetB);

		nameA = cur.getString(11);
		nameB = cur.getString(12);

		// Arguments are year, month, day, column 4, column 3 (longitude before latitude) and the
		// zone in column 5.
		obj2 = new PlanetaryPositionCalculator(Integer.parseInt(dateP[2]), Integer.parseInt(dateP[1]), Integer.parseInt(dateP[0]), cur.getDouble(4),cur.getDouble(3),cur.getDouble(5), ayanamsaIndex, getActivity());
		obj4= new PlanetaryPositionCalculator(Integer.parseInt(dateQ[2]), Integer.parseInt(dateQ[1]), Integer.parseInt(dateQ[0]), cur.getDouble(9),cur.getDouble(8),cur.getDouble(10), ayanamsaIndex, getActivity());
		DateSearch circumambulationA,circumambulationB;
		// The cursor is closed only after the calculators have read their columns from it.
		cur.close();
		// a birth before sunrise belongs to the previous day
		if (userTime < obj2.getAdjustedDegree()) {
			Log.d(">>>>>myear","inside");
			// Builds "d/M/yyyy" text; the "dd/MM/yyyy" pattern still parses single-digit fields,
			// and if parsing throws, the trace is printed and c keeps the current time.
			String dtStart = Integer.parseInt(dateP[0])+ "/" + Integer.parseInt(dateP[1])+ "/" + Integer.parseInt(dateP[2]);
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(format.parse(dtStart));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Calendar handles month and year rollover, so 1/3/2000 becomes 29/2/2000 and 1/1/2000
			// becomes 31/12/1999.
			c.add(Calendar.DAY_OF_YEAR, -1);
			int myear = c.get(Calendar.YEAR);
			// Calendar months are 0-based, hence the +1 before passing the month to DateSearch.
			int mmonth = c.get(Calendar.MONTH)+1;
			int mday = c.get(Calendar.DATE);

			circumambulationA = new DateSearch(obj2,myear,mmonth,mday,db,getActivity());
		} else {

			Log.d(">>>>>myear","inside else");
			circumambulationA = new DateSearch(obj2, Integer.parseInt(dateP[2]), Integer.parseInt(dateP[1]), Integer.parseInt(dateP[0]),db,getActivity());
		}
		poruthamTime2 = circumambulationA;

		// Same previous-day rule as for A, using B's local time and calculator.
		if(womenTime < obj4.getAdjustedDegree()) {

			String dtStart = Integer.parseInt(dateQ[0])+ "/" + Integer.parseInt(dateQ[1])+ "/" + Integer.parseInt(dateQ[2]);
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(format.parse(dtStart));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.add(Calendar.DAY_OF_YEAR, -1);
			int myear = c.get(Calendar.YEAR);
			int mmonth = c.get(Calendar.MONTH)+1;
			int mday = c.get(Calendar.DATE);

			circumambulationB = new DateSearch(obj4,myear,mmonth,mday,db,getActivity());
		} else {
			circumambulationB = new DateSearch(obj4, Integer.parseInt(dateQ[2]), Integer.parseInt(dateQ[1]), Integer.parseInt(dateQ[0]),db,getActivity());
		}
		poruthamTime4 = circumambulationB;


		// Month minus 1 because Calendar months are 0-based; the time-of-day fields keep the
		// current clock, which does not affect DAY_OF_WEEK.
		calendar1.set(Integer.parseInt(dateP[2]), Integer.parseInt(dateP[1])-1, Integer.parseInt(dateP[0]));
		calendar3.set(Integer.parseInt(dateQ[2]), Integer.parseInt(dateQ[1])-1, Integer.parseInt(dateQ[0]));


	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the reference so the destroyed view can be collected; the next onCreateView
		// assigns a new WebView.
		if (null != webView) {
			webView = null;
		}
	}
	@Override public void onPause()
	{   super.onPause();
		webView.stopLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: loadPersonData needs db and ayanamsaIndex, and calcUt needs
		// birthDateA and birthDateB.
		super.onCreate(savedInstanceState);
		initDatabase();
		loadSettings();
		loadPersonData();

		eph = Porutham.ephemeris;
		// sidereal position of body 1 (the Moon)
		eph.calcUt(birthDateA.getJulianDay(), 1, 65618, ephemerisResults,ephemerisBuffer);
		// Copied out at once because the second call reuses ephemerisResults.
		starDegreeA = ephemerisResults[0];
		eph.calcUt(birthDateB.getJulianDay(), 1, 65618, ephemerisResults,ephemerisBuffer);
		starDegreeB= ephemerisResults[0];

		// For example, 100 degrees gives 7.5, which is nakshatra index 7, halfway through.
		nakshatraA = (double)(starDegreeA*6/80);
		nakshatraB = (double)(starDegreeB*6/80);

	}


	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); with i == 0 the day steps back when the
	 * parsed time text exceeds offsetA plus the zone, which is A's local clock time. For example,
	 * "6:12" (6.2) against 5.5 turns Sunday (1) into Saturday (7).
	 */
	public int getStartWeekday(int i) {
		int day = calendar1.get(Calendar.DAY_OF_WEEK);
		Cursor cur = db.getPoruthamData();
		double offsetZone = cur.getDouble(5);
		cur.close();
		if (i==0) {
			if (parseDegrees(obj2.getDegreeText())>offsetA+offsetZone) {
				day = day == 1 ? 7 : day - 1;
			}
		}
		return day;
	}
	/**
	 * Mirror of getStartWeekday for B, using column 10, offsetB, obj4 and calendar3.
	 */
	public int getEndWeekday(int i) {
		int day = calendar3.get(Calendar.DAY_OF_WEEK);
		Cursor cur = db.getPoruthamData();
		double offsetZone = cur.getDouble(10);
		cur.close();
		if (i==0) {
			if (parseDegrees( obj4.getDegreeText())>offsetB+offsetZone) {
				day = day == 1 ? 7 : day - 1;
			}
		}
		return day;
	}

	public double parseDegrees(String degreeText) {
		// Expects "h:m" text with at least two parts; for example, "6:30" gives 6 + 30/60 = 6.5.
		String[] degreeArry = degreeText.split(":");
		return Double.parseDouble(degreeArry[0])+Double.parseDouble(degreeArry[1])/60;


	}

	/**
	 * For example, 100 degrees gives dval2 7.5, so nak 8 and padam (int)(4 * 0.5) + 1 = 3; the
	 * fraction therefore maps to padam 1 through 4.
	 */
	private String nakshatraPadam(double dval) {
		int nak;
		Double dval2 = dval * 6 / 80;//6 nakshatras per 80 degrees
		nak = dval2.intValue()+1;
		int padam =  (int)(4*(dval2-(dval2.intValue())))+1;//1 to 4 padams
		Cursor cur = db.getNakshatra(nak);
		String nakText = cur.getString(1);
		cur.close();
		return nakText+" \u0d2a\u0d3e\u0d26\u0d02 - "+ padam ;

	}
	public String formatGhati(double degreeValue) {
		Calendar c = Calendar.getInstance();
		String zodiacRasi;
		c.set(Calendar.DATE,0);
		c.set(Calendar.MONTH,0);
		c.set(Calendar.YEAR,0);

		double dval = (double)(degreeValue*6/80);//Nakshatra position
		// naks is 1-based; naks % 9 with 0 mapped to 9 cycles 1..9, so nakshatra 8 gives 8, 10
		// gives 1 and 18 gives 9.
		int naks = (int)dval;
		naks = naks+1;
		int zod = naks%9;
		if (zod == 0) {
			zod = 9;
		}
		Cursor cur = db.getDasha(zod);
		// Column 2 is a whole-number length and column 3 is text appended to the result.
		int ghatiCalculated = cur.getInt(2);
		zodiacRasi = cur.getString(3);
		cur.close();
		// The unfinished fraction of the current nakshatra scales the looked-up length; for
		// example, dval 7.5, length 7 and ghatiLength 360 give round(0.5 * 7 * 360) = 1260.
		int dd = (int)Math.round((1-(dval-(int)dval))*ghatiCalculated*ghatiLength);
		c.add(Calendar.DATE,dd);
		// dd divided by ghatiLength gives whole units and, from the remainder, twelfths; the days
		// are what is left after the twelfths.
		double twelfths = ((dd/ghatiLength)-(int)(dd/ghatiLength))*12;
		// For example, with ghatiLength 360, dd 1300 gives 3 whole units, twelfths 0.6111 * 12 =
		// 7.33, so 7, and days round(0.333 * 360 / 12) = 10.
		return (int)((dd/ghatiLength))+" \u0d35 "+ (int)twelfths+" \u0d2e\u0d3e "+(int) Math.round((twelfths - (int) twelfths) * ghatiLength / 12)+" \u0d26\u0d3f "+zodiacRasi;
	}
}
