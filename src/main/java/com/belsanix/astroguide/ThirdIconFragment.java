/*
 * Builds a prasna chart page as HTML for a WebView: four 4 by 4 grids showing sign positions, a
 * second division, house positions and a strength score per sign. onCreate binds the host Prasnam
 * activity's database and ephemeris, reads the input and settings rows and builds the JulianDate.
 * The first onCreateView computes the house cusps, then repeatedly fills the twelve shared cell
 * strings and renders them with buildTable. Every fill clears the cells, so each table is built
 * before the next fill. The page is cached in fields, and a variant with a page break is kept in
 * static lastHtml.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;

public class ThirdIconFragment extends Fragment {
	/**
	 * Shared scratch for the twelve chart cells, indexed by sign 0 to 11; each fill method clears
	 * and rewrites all of them.
	 */
	String cell0 = "", cell1 = "", cell2 = "", cell3 = "", cell4 = "", cell5 = "", cell6 = "", cell7 = "", cell8 = "", cell9 = "", cell10 = "", cell11 = "";
	Calendar calendar = Calendar.getInstance();
	JulianDate chartInput;
	int birthDay;
	int birthMonth;
	int birthYear;
	double decimalTime;
	double latitude;
	double longitude;
	double timeZone;
	double hour;
	double minute;
	int chartType;
	String houseSystem;
	AstroDatabase database;
	Ephemeris calculator;
	String bandHtml;
	WebView webView;
	static String lastHtml;
	String headerHtml;
	String rashiTable;
	String navamsaTable;
	String bhavaTable;
	String bhavaBalaTable;
	int ascendantSign;
	int solarMonth;
	/**
	 * After computeLongitudes runs, this holds ascendantSign times 30 plus the moon's degrees
	 * within its sign, not the raw longitude.
	 */
	double moonLongitude;
	int fontSize;
	/**
	 * Planet index for each sign 0 to 11, passed to getPlanet by the strength scorers; seven
	 * distinct values appear.
	 */
	int[] signRulers = { 4, 7, 5, 3, 2, 5, 7, 4, 6, 8, 8, 6 };
	/**
	 * House of each body 1 to 12 as set by computeHouseBoundaries; slot 0 is unused, and entries
	 * are not reset between runs.
	 */
	int[] signOfHouse = new int[13];
	Boolean firstLoad = true;
	String fontFile;

	/**
	 * Adds each body's letter to the cell for its sign. The division argument is the planet-row
	 * column that is read: 4 for the sign chart and 5 for the second chart. Body 12 takes no value
	 * from its row: it shows a fixed letter in ascendantSign for division 4, or in solarMonth
	 * otherwise.
	 */
	private void fillCells(int division) {
		cell0 = "";
		cell1 = "";
		cell2 = "";
		cell3 = "";
		cell4 = "";
		cell5 = "";
		cell6 = "";
		cell7 = "";
		cell8 = "";
		cell9 = "";
		cell10 = "";
		cell11 = "";
		Cursor planetRow;
		int rashi;
		String letter;
		computeLongitudes();
		for (int index = 1; index <= 12; index++) {
			// Get current planet
			planetRow = database.getPlanet(index);
			if (index != 12) {
				letter = planetRow.getString(3);
				rashi = planetRow.getInt(division);
			} else {
				letter = "ആ";
				if (division == 4)
					rashi = ascendantSign;
				else
					rashi = solarMonth;
			}
			switch (rashi) {
			case 0:
				cell0 = cell0 + " " + letter;
				break;
			case 1:
				cell1 = cell1 + " " + letter;
				break;
			case 2:
				cell2 = cell2 + " " + letter;
				break;
			case 3:
				cell3 = cell3 + " " + letter;
				break;
			case 4:
				cell4 = cell4 + " " + letter;
				break;
			case 5:
				cell5 = cell5 + " " + letter;
				break;
			case 6:
				cell6 = cell6 + " " + letter;
				break;
			case 7:
				cell7 = cell7 + " " + letter;
				break;
			case 8:
				cell8 = cell8 + " " + letter;
				break;
			case 9:
				cell9 = cell9 + " " + letter;
				break;
			case 10:
				cell10 = cell10 + " " + letter;
				break;
			case 11:
				cell11 = cell11 + " " + letter;
				break;
			// A sign outside 0 to 11 replaces cell11's content with "error" instead of adding a
			// letter.
			default:
				cell11 = "error";
			}
			planetRow.close();
		}
	}

	/**
	 * Reads body 1's longitude from column 6 and the ascendant sign from column 10 of the prasna
	 * input, then derives moonLongitude and solarMonth from them.
	 */
	private void computeLongitudes() {
		// Get current longitude of moon
		Cursor moonRow = database.getPlanet(1);
		double moonLongitudeTemp = moonRow.getDouble(6);
		moonRow.close();
		moonLongitudeTemp /= 30;
		moonLongitudeTemp = moonLongitudeTemp
				- (int) moonLongitudeTemp;
		moonLongitude = moonLongitudeTemp * 30;
		// Compute ascendant sign and solar month
		Cursor birthRow = database.getPrasnaInput();
		ascendantSign = birthRow.getInt(10);
		birthRow.close();
		// Example: a longitude of 75.5 leaves 15.5 degrees within its sign; with ascendantSign 3
		// that gives 105.5, and 105.5 / 40 = 2.6375, whose fraction 0.6375 times 12 floors to
		// solarMonth 7.
		moonLongitude = ascendantSign * 30 + moonLongitude;
		moonLongitudeTemp = moonLongitude / 40.0;
		solarMonth = (int) (12 * (moonLongitudeTemp - (int) moonLongitudeTemp));
	}

	/**
	 * Gets twelve cusps from calcHouses and gives each body the house whose span runs from the
	 * midpoint with the previous cusp to the midpoint with the next. chartType 1, 2 or 3 selects a
	 * sidMode value, and any other type passes 0.
	 */
	private void computeHouseBoundaries() {
		double[] cusps = new double[13];
		double[] ascmc = new double[10];
		int sidMode = 0;
		if (this.chartType == 1)
			sidMode = 80;
		else if (this.chartType == 2)
			sidMode = 79;
		else if (this.chartType == 3)
			sidMode = 75;
		calculator.calcHouses(chartInput.getJulianDay(), 65618, latitude, longitude, sidMode, cusps, ascmc);
		// Assign each body to the house whose midpoint range contains its longitude
		for (int house = 1; house <= 12; house++)
		{
			int nextHouse = (house + 1 > 12) ? 1 : house + 1;
			int prevHouse = (house - 1 < 1) ? 12 : house - 1;
			double startLongitude = 0;
			// When a cusp pair crosses 0 degrees, 360 is added before averaging and the result is
			// reduced mod 360: cusps 330 and 10 give a start of 350.
			if (cusps[prevHouse] < cusps[house])
				startLongitude = (cusps[prevHouse] + cusps[house]) / 2;
			else
				startLongitude = ((cusps[prevHouse] + 360 + cusps[house]) / 2) % 360;
			double endLongitude;
			if (cusps[house] < cusps[nextHouse])
				endLongitude = (cusps[nextHouse] + cusps[house]) / 2;
			else
				endLongitude = ((cusps[nextHouse] + cusps[house] + 360) / 2) % 360;
			for (int index = 1; index <= 12; index++)
			{
				double longitude;
				if (index != 12) {
					Cursor planetRow = database.getPlanet(index);
					longitude = planetRow.getDouble(6);
					planetRow.close();
				} else {
					// Body 12 uses the composite moonLongitude, so computeLongitudes must already
					// have run; onCreate calls it first.
					longitude = moonLongitude;
				}
				// A span that crosses 0 degrees has its start above its end, and lifting low
				// longitudes by 360 keeps the test linear. With start 350 and end 25, longitude 5
				// becomes 365, which lies in 350 to 385.
				if (startLongitude > endLongitude) {
					if (longitude < startLongitude)
						longitude = longitude + 360;
					if (startLongitude <= longitude
							&& longitude < endLongitude + 360)
						signOfHouse[index] = house;
				} else if (startLongitude <= longitude
						&& longitude < endLongitude)
					signOfHouse[index] = house;
			}
		}
	}

	/**
	 * Reads the chart type, house system name, font size and font file from the settings row; the
	 * font values are used later by onCreateView.
	 */
	private void readChartRecord() {
		Cursor chartRow = database.getSettings();
		chartType = chartRow.getInt(7);
		houseSystem = chartRow.getString(8);
		fontSize = chartRow.getInt(15);
		fontFile = chartRow.getString(19);
		chartRow.close();
	}

	/**
	 * Gives the chart side in CSS pixels as the smaller screen dimension minus 20, divided by
	 * density. A 1080 by 2340 screen at density 3 gives 1060 / 3, which is "353.33334px".
	 */
	private String cellSizePx()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels - 20;
		int height = metrics.heightPixels - 20;
		int chartWidth = width <= height ? width : height;
		float density = getResources().getDisplayMetrics().density;
		float px = chartWidth / density;
		return Float.toString(px) + "px";
	}

	/**
	 * Uses the host Prasnam activity's database, which this fragment never opens or closes; any
	 * other host throws ClassCastException.
	 */
	private void bindDatabase() {
		Prasnam activity = (Prasnam) getActivity();
		database = activity.database;
	}

	/**
	 * Places each body in the sign reached by counting its house from signOfHouse onward from body
	 * 1's column 4 sign, so computeHouseBoundaries must run first.
	 */
	private void fillHouseCells() {
		cell0 = "";
		cell1 = "";
		cell2 = "";
		cell3 = "";
		cell4 = "";
		cell5 = "";
		cell6 = "";
		cell7 = "";
		cell8 = "";
		cell9 = "";
		cell10 = "";
		cell11 = "";
		Cursor planetRow;
		String letter;
		int rashi ;
		planetRow = database.getPlanet(1);
		int leftRashi = planetRow.getInt(4);
		planetRow.close();
		for (int index = 1; index <= 12; index++) {
			planetRow = database.getPlanet(index);
			if (index != 12)
			{
				letter = planetRow.getString(3);
			}
			else
			{
				letter = "ആ";
			}
			// House 1 maps to leftRashi itself, and with leftRashi 10, house 3 gives 12, which
			// wraps to sign 0. A body still at house 0 gives leftRashi - 1, which is -1 when
			// leftRashi is 0 and goes to the default branch.
			rashi = this.signOfHouse[index] + leftRashi - 1;
			if(rashi > 11)
			{
				rashi = rashi - 12;
			}
			switch (rashi) {
			case 0:
				cell0 = cell0 + " " + letter;
				break;
			case 1:
				cell1 = cell1 + " " + letter;
				break;
			case 2:
				cell2 = cell2 + " " + letter;
				break;
			case 3:
				cell3 = cell3 + " " + letter;
				break;
			case 4:
				cell4 = cell4 + " " + letter;
				break;
			case 5:
				cell5 = cell5 + " " + letter;
				break;
			case 6:
				cell6 = cell6 + " " + letter;
				break;
			case 7:
				cell7 = cell7 + " " + letter;
				break;
			case 8:
				cell8 = cell8 + " " + letter;
				break;
			case 9:
				cell9 = cell9 + " " + letter;
				break;
			case 10:
				cell10 = cell10 + " " + letter;
				break;
			case 11:
				cell11 = cell11 + " " + letter;
				break;
			default:
				cell11 = "error";
			}
			planetRow.close();
		}
	}

	/**
	 * Scores each sign 0 to 11 as the sum of seven checks and writes the total into that sign's
	 * cell as a decimal such as " 3.5"; only sumWeights adds fractions.
	 */
	private void computeStrengths() {
		cell0 = "";
		cell1 = "";
		cell2 = "";
		cell3 = "";
		cell4 = "";
		cell5 = "";
		cell6 = "";
		cell7 = "";
		cell8 = "";
		cell9 = "";
		cell10 = "";
		cell11 = "";
		double value;
		double[] strength = new double[12];
		for (int index = 0; index <= 11; index++) {
			strength[index] = countSignHits(index).intValue();
			strength[index] += countMoonHits(index).intValue();
			strength[index] += countOffsetMatches(index).intValue();
			strength[index] += sumWeights(index);
			strength[index] += countSignMatches(index).intValue();
			strength[index] += countRulerMatches(index).intValue();
			strength[index] += countEqualPairs(index).intValue();
			value = strength[index];
			switch (index) {
			case 0:
				cell0 = cell0 + " " + value;
				break;
			case 1:
				cell1 = cell1 + " " + value;
				break;
			case 2:
				cell2 = cell2 + " " + value;
				break;
			case 3:
				cell3 = cell3 + " " + value;
				break;
			case 4:
				cell4 = cell4 + " " + value;
				break;
			case 5:
				cell5 = cell5 + " " + value;
				break;
			case 6:
				cell6 = cell6 + " " + value;
				break;
			case 7:
				cell7 = cell7 + " " + value;
				break;
			case 8:
				cell8 = cell8 + " " + value;
				break;
			case 9:
				cell9 = cell9 + " " + value;
				break;
			case 10:
				cell10 = cell10 + " " + value;
				break;
			case 11:
				cell11 = cell11 + " " + value;
				break;
			default:
				cell11 = "error";
			}
		}
	}

	/**
	 * Reads the date, time, place and zone from the prasna input row. decimalTime subtracts the
	 * zone from the clock time: 10:30 with zone 5.5 gives 5.0.
	 */
	private void readBirthData() {
		Cursor birthRow = database.getPrasnaInput();
		birthDay = birthRow.getInt(1);
		birthMonth = birthRow.getInt(2);
		birthYear = birthRow.getInt(3);
		hour = birthRow.getInt(4);
		minute = birthRow.getInt(5);
		latitude = birthRow.getDouble(7);
		longitude = birthRow.getDouble(8);
		timeZone = birthRow.getDouble(9);
		decimalTime = hour + minute / 60.0 - timeZone;
		calendar.set(5, 0);
		calendar.set(2, 0);
		calendar.set(1, 0);
		birthRow.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment1, container, false);
		webView = (WebView) rootView.findViewById(R.id.wv);
		// Tables are computed only on the first view creation; later recreations reload the cached
		// strings.
		if (firstLoad) {
			this.headerHtml = "<style>" + "@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}"
					+ "body{margin:0;padding:0;background-color:#fff}"
					+ "table,body{font-family:'MyFont';font-size:"
					+ fontSize + ";}"
					+ "table.TBPraChart{margin:5;background-color:#fff}"
					+ ".TBPraChart td{width:25%;height:25%;table-layout:fixed;}"
					+ ".band{ background-color:#996600;color:#fff;width:100%;padding:1;font-weight: bold;}"
					+ "</style>";
			// Must come before fillHouseCells, which reads signOfHouse.
			computeHouseBoundaries();
			this.bandHtml = "<div class='band'>ഗ്രഹനില, നവാംശം, ഭാവം</div>";
			fillCells(4);
			this.rashiTable = buildTable("രാശി");
			fillCells(5);
			this.navamsaTable = buildTable("നവാംശം");
			this.fillHouseCells();
			bhavaTable = buildTable("ഭാവം");
			this.computeStrengths();
			bhavaBalaTable = buildTable("ഭാവബലം");
			// For chartType 0, the house table is rebuilt from sign positions and replaces the
			// house-based one.
			if (chartType == 0) {
				this.fillCells(4);
				this.bhavaTable = buildTable("ഭാവം");
			}
			firstLoad = false;
		}
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadDataWithBaseURL(null, headerHtml + bandHtml + rashiTable
				+ navamsaTable + bhavaTable + "&nbsp;&nbsp;House System : "
				+ houseSystem + bhavaBalaTable + "<br/><br/><br/>",
				"text/html", "UTF-8", null);
		// The static copy inserts a page break before the house table and leaves out the trailing
		// breaks.
		lastHtml =  headerHtml + bandHtml + rashiTable
				+ navamsaTable + "<p style='page-break-before:always;'></p>" + bhavaTable
				+ "&nbsp;&nbsp;House System : " + houseSystem + bhavaBalaTable;
		return rootView;
	}

	/**
	 * offset is 1-based: offset 1 returns startSign. Results above 11 wrap, so for signs
	 * 0..11 the result runs 0..11. For example, start 5 with offset 8 returns 0.
	 */
	public Integer wrapSign(Integer startSign, Integer offset) {
		Integer destSign = startSign + offset - 1;
		if (destSign > 11)
			destSign = destSign - 12;
		return destSign;
	}

	/**
	 * Lays the cells clockwise round the 4 by 4 grid: cell11 at top left, cells 0 to 2 across the
	 * top, 3 to 5 down the right, 6 to 8 leftward along the bottom, and 9 and 10 up the left. The
	 * title and the chart icon fill the central 2 by 2 cell. The titles used for navamsaTable and
	 * bhavaBalaTable get a cream background.
	 */
	public String buildTable(String title) {
		String html = "";
		if(title.equals("നവാംശം") || title.equals("ഭാവബലം"))
			html += "<table class='TBPraChart' style='background-color:#FFF8DC;' border='1' width='" + cellSizePx() + "' height='" + cellSizePx() + "' cellspacing='0'>";
		else
			html += "<table class='TBPraChart' style='background-color:#fff;' border='1' width='" + cellSizePx() + "' height='" + cellSizePx() + "' cellspacing='0'>";
		html += "<tr><td>" + cell11 + "</td><td>" + cell0
				+ "</td><td>" + cell1 + "</td><td>" + cell2
				+ "</td></tr><tr><td>" + cell10
				+ "</td><td colspan='2' align='center' rowspan='2'><img src='file:///android_asset/charticon.png'><br/>"
				+ title + "</td><td>" + cell3
				+ "</td></tr><tr><td>" + cell9 + "</td><td>"
				+ cell4 + "</td><tr>" + "  <td>"
				+ cell8 + "</td><td>" + cell7
				+ "</td><td>" + cell6 + "</td><td>"
				+ cell5 + "</td></tr>" + "</table>";
		return html;
	}

	/**
	 * Order matters here: the database must be bound before any read, and the birth data must be
	 * read before the JulianDate is built. fontFile and fontSize are set here for onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindDatabase();
		readBirthData();
		readChartRecord();
		this.computeLongitudes();
		Prasnam activity = (Prasnam) getActivity();
		this.calculator = activity.ephemeris;
		chartInput = new JulianDate(birthDay, birthMonth, birthYear,
				decimalTime);
	}

	/**
	 * Scores 1 when the sign's ruler sits in one of the signs listed for that ruler. Rulers shared
	 * by two signs have a separate list for each base sign, and rulers 3 and 2 each rule one sign
	 * only. Example: baseSign 0 reads planet 4 and scores if it is in sign 0, 5, 6 or 9.
	 */
	public Integer countRulerMatches(int baseSign) {
		Integer hits = 0;
		Cursor rulerRow = this.database.getPlanet(this.signRulers[baseSign]);
		Integer sign = rulerRow.getInt(4);
		if (this.signRulers[baseSign] == 4) {
			if (baseSign == 0) {
				if ((sign == 0) || (sign == 5) || (sign == 6) || (sign == 9))
					hits = hits + 1;
			} else if (baseSign == 7) {
				if ((sign == 0) || (sign == 1) || (sign == 4) || (sign == 7))
					hits = hits + 1;
			}
		} else if (this.signRulers[baseSign] == 7) {
			if (baseSign == 1) {
				if ((sign == 1) || (sign == 7))
					hits = hits + 1;
			} else if (baseSign == 6) {
				if ((sign == 0) || (sign == 6))
					hits = hits + 1;
			}
		} else if (this.signRulers[baseSign] == 5) {
			if (baseSign == 2) {
				if ((sign == 2) || (sign == 8))
					hits = hits + 1;
			} else if (baseSign == 5) {
				if ((sign == 5) || (sign == 11)) {
					hits = hits + 1;
				}
			}
		} else
		{
			if (this.signRulers[baseSign] == 3) {
				if ((sign == 3) || (sign == 9)) {
					hits = hits + 1;
				}
			} else if (this.signRulers[baseSign] == 2) {
				if ((sign == 4) || (sign == 10)) {
					hits = hits + 1;
				}
			} else if (this.signRulers[baseSign] == 6) {
				if (baseSign == 8) {
					if ((sign == 0) || (sign == 2) || (sign == 4)
							|| (sign == 8)) {
						hits = hits + 1;
					}
				} else if (baseSign == 11) {
					if ((sign == 3) || (sign == 5) || (sign == 7)
							|| (sign == 11)) {
						hits = hits + 1;
					}
				}
			} else if (this.signRulers[baseSign] == 8) {
				if (baseSign == 9) {
					if ((sign == 0) || (sign == 3) || (sign == 7)
							|| (sign == 9)) {
						hits = hits + 1;
					}
				} else if (baseSign == 10) {
					if ((sign == 1) || (sign == 4) || (sign == 8)
							|| (sign == 10)) {
						hits = hits + 1;
					}
				}
			}
		}
		rulerRow.close();
		return hits;
	}

	/**
	 * Scores 1 when the ruler's column 4 sign is in a fixed list for that ruler, the same list for
	 * both signs it rules; baseSign 4 reads planet 2 and scores in sign 0 or 4.
	 */
	public Integer countSignMatches(int baseSign) {
		Integer hits = 0;
		Cursor planetRow = this.database.getPlanet(this.signRulers[baseSign]);
		Integer sign = planetRow.getInt(4);
		if (this.signRulers[baseSign] == 2) {
			if ((sign == 0) || (sign == 4))
				hits = hits + 1;
		} else if (this.signRulers[baseSign] == 3) {
			if ((sign == 1) || (sign == 3))
				hits = hits + 1;
		} else if (this.signRulers[baseSign] == 4) {
			if ((sign == 0) || (sign == 7) || (sign == 9))
				hits = hits + 1;
		} else if (this.signRulers[baseSign] == 5) {
			if ((sign == 2) || (sign == 5))
				hits = hits + 1;
		} else if (this.signRulers[baseSign] == 6) {
			if ((sign == 3) || (sign == 8) || (sign == 11))
				hits = hits + 1;
		} else if (this.signRulers[baseSign] == 7) {
			if ((sign == 1) || 
					(sign == 6) || (sign == 11))
				hits = hits + 1;
		} else if (this.signRulers[baseSign] == 8) {
			if ((sign == 6) || (sign == 9) || (sign == 11))
				hits = hits + 1;
		}
		planetRow.close();
		return hits;
	}

	/**
	 * Scores 1 when the ruler's columns 4 and 5 hold the same sign; these are the columns
	 * fillCells reads for divisions 4 and 5.
	 */
	public Integer countEqualPairs(int baseSign) {
		Integer hits = 0;
		Cursor rulerRow = this.database.getPlanet(this.signRulers[baseSign]);
		Integer rowh = Integer.valueOf(rulerRow.getInt(4));
		Integer rowu = Integer.valueOf(rulerRow.getInt(5));
		if (rowh == rowu) {
			hits = hits + 1;
		}
		rulerRow.close();
		return hits;
	}

	/**
	 * Scores 1 when planet 6 is in baseSign or 4, 6 or 8 signs after it; baseSign 10 matches signs
	 * 10, 2, 4 and 6.
	 */
	public Integer countSignHits(int baseSign) {
		Integer hits = 0;
		Cursor rulerRow = this.database.getPlanet(6);
		Integer sign = rulerRow.getInt(4);
		if ((baseSign == sign) || (sign == wrapSign(baseSign, 5))
				|| (sign == wrapSign(baseSign, 7))
				|| (sign == wrapSign(baseSign, 9))) {
			hits = hits + 1;
		}
		rulerRow.close();
		return hits;
	}

	/**
	 * Scores 1 when planet 5 is in baseSign or in the sign six after it: baseSign 3 matches 3 or
	 * 9.
	 */
	public Integer countMoonHits(int baseSign) {
		Integer hits = 0;
		Cursor rulerRow = this.database.getPlanet(5);
		Integer sign = rulerRow.getInt(4);
		if ((baseSign == sign) || (sign == wrapSign(baseSign, 7))) {
			hits = hits + 1;
		}
		rulerRow.close();
		return hits;
	}

	/**
	 * Gives a fixed weight by one-based sign number: 1.0 for signs 3, 6, 7, 9 and 11, 0.25 for
	 * sign 8, and 0.5 otherwise. baseSign 7 becomes 8 and yields 0.25.
	 */
	public Double sumWeights(int baseSign) {
		Double amount = 0.0D;
		baseSign++;
		if ((baseSign == 3) || (baseSign == 6) || (baseSign == 7)
				|| (baseSign == 9) || (baseSign == 11)) {
			amount += 1.0D;
		}
		else if(baseSign == 8)
		{
			amount += 0.25D;
		}
		else {
			amount += 0.5D;
		}
		return amount;
	}

	/**
	 * Scores 1 when the ruler is 2, 5, 9 or 10 signs after baseSign; baseSign 4 matches signs 6,
	 * 9, 1 and 2.
	 */
	public Integer countOffsetMatches(int baseSign) {
		Integer hits;
		Cursor ruleRow;
		hits = 0;
		ruleRow = this.database.getPlanet(signRulers[baseSign]);
		Integer planetSign = ruleRow.getInt(4);
		if ((planetSign == wrapSign(baseSign, 3))
				|| (planetSign == wrapSign(baseSign, 6))
				|| (planetSign == wrapSign(baseSign, 10))
				|| (planetSign == wrapSign(baseSign, 11))) {
			hits = hits + 1;
		}
		ruleRow.close();
		return (hits);
	}
}
