/*
 * Builds an HTML table of favourable and unfavourable checks for one stored query time and shows
 * it in a WebView. onCreate must run first. It binds the shared database, reads the birth details
 * and font settings, and reads longitudes and indices from planet rows 1, 2, 3 and 11. From these
 * it derives the nakshatra, pada, the 12-degree and 6-degree counts, the weekday and display
 * names, and keeps them all in fields. onCreateView then calls the row helpers, which judge those
 * fields against inline tables or further database rows, and joins their cells into one page that
 * later view recreations reuse.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;

public class BavaResultFragment extends Fragment {

	/**
	 * Holds the markup of the most recent render from any instance; being class-wide, each later
	 * render overwrites it.
	 */
	static String lastHtml;

	int year;
	int month;
	int day;
	int weekday;
	/**
	 * Set in onCreate from moonLongitude in 13°20' spans, giving 1..27 for longitudes in [0, 360);
	 * pada is the quarter inside that span, 1..4.
	 */
	int nakshatra;
	int pada;
	int houseIndex;
	int rashiIndex;
	/**
	 * Set in onCreate as 1 + longitudeDiff / 12, so 1..30; several helpers treat two values 15
	 * apart as one case.
	 */
	int rashi;
	int dayRashi;
	/**
	 * Set as 1 + longitudeDiff / 6, so 1..60.
	 */
	int ghatika;
	int tithi;

	double moonLongitude;
	double sunLongitude;
	double rashiLongitude;
	double minuteFraction;
	/**
	 * moonLongitude minus sunLongitude, raised by 360 when negative, so it stays in [0, 360) for
	 * inputs in that range.
	 */
	double longitudeDiff;
	/**
	 * Minutes part of the current 12-degree step, from toMinutes; buildTithiRow compares it
	 * against a database value.
	 */
	double dayFraction;
	double latitude;
	double longitude;
	double timeZoneOffset;
	double riseValue;
	/**
	 * Entered hour and minute less timeZoneOffset; it is not wrapped, so it can go below zero.
	 */
	double localTime;
	double hourValue;
	double birthMinute;

	String rashiName;
	String ghatikaName;
	String nakshatraName;
	String weekdayName;
	String placeName;

	/**
	 * Decimal hours parsed from calc.getDegreeText(); formatAngle offsets clock times from it.
	 */
	double moonDegreeText;

	int fontSize;
	String fontFile;
	int ayanamsaType;

	AstroDatabase db;
	PlanetaryPositionCalculator calc;

	/**
	 * Accumulates the page once and is reused for as long as this fragment instance lives.
	 */
	StringBuilder html = new StringBuilder("");

	boolean needsRender = true;
	double[] planetValues = new double[6];

	Calendar now = Calendar.getInstance();
	/**
	 * Only its date, hour and minute are set in loadBirthDetails; getWeekday reads only its day of
	 * week.
	 */
	Calendar birthCalendar = Calendar.getInstance();
	final int flags = 65616;

	/**
	 * Twelve names indexed 0..11; an index outside that range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final String[] rashiNames = new String[] {
		"മേടം", "ഇടവം", "മിഥുനം", "കര്\u200dക്കിടകം",
		"ചിങ്ങം", "കന്നി", "തുലാം", "വൃശ്ചികം",
		"ധനു", "മകരം", "കുംഭം", "മീനം"
	};

	/**
	 * Prints degrees and whole minutes, both truncated and with no zero padding. For example,
	 * 100.75 gives 100°45 and 100.05 gives 100°3.
	 */
	private String formatMoonLongitude() {
		int deg = (int) moonLongitude;
		double mins = moonLongitude;
		return "ച.സ്ഫു.: " + deg + "°" + (int) (60 * (mins - (int) mins));
	}

	/**
	 * Each entry is {nakshatra}, {listed values}, {weekday}. A match needs nakshatra and weekday
	 * to equal the entry, and rashi or rashi + 15 to equal one listed value. Example: nakshatra 3,
	 * rashi 5 and weekday 4 match the first entry.
	 */
	private String buildPresenceRow() {
		String color = "#009933";
		int[][][] presenceTable = new int[][][] {
			{ { 3 }, { 5, 20, 7, 22 }, { 4 } },
			{ { 5 }, { 2, 17, 7, 22, 12, 27 }, { 7 } },
			{ { 12 }, { 11, 26, 6, 21, 11, 26 }, { 6 } },
			{ { 15 }, { 1, 16, 6, 21, 11, 26 }, { 7 } },
			{ { 17 }, { 5, 20, 7, 22 }, { 4 } },
			{ { 20 }, { 2, 17, 7, 22, 12, 27 }, { 7 } },
			{ { 21 }, { 1, 16, 6, 21, 11, 26 }, { 6 } },
			{ { 27 }, { 13, 28 }, { 5 } }
		};
		int[][] key = new int[][] { { nakshatra }, { rashi, rashi + 15 }, { weekday } };
		for (int i = 0; i < presenceTable.length; i++) {
			if (Arrays.equals(presenceTable[i][0], key[0])) {
				for (int j = 0; j < presenceTable[i][1].length; j++) {
					if ((rashi == presenceTable[i][1][j] || rashi + 15 == presenceTable[i][1][j])
							&& Arrays.equals(presenceTable[i][2], key[2])) {
						return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>"
								+ nakshatraName + ", " + weekdayName + ", " + rashiName + "</td>";
					}
				}
			}
		}
		return "ഇല്ല</td><td>" + nakshatraName + ", " + weekdayName + ", " + rashiName + "</td>";
	}

	/**
	 * Adds the two longitudes and folds the sum once past 360, then flags sums in (220,
	 * 226.6666666]. Example: 150 + 75 = 225 is flagged, while 300 + 250 = 550 folds to 190 and is
	 * not.
	 */
	private String buildWindowRow() {
		double lagnaDegree = moonLongitude + sunLongitude;
		if (lagnaDegree > 360) {
			lagnaDegree -= 360;
		}
		String startColor = "#FF0000";
		if (220.0 < lagnaDegree && lagnaDegree <= 226.6666666) {
			return "<span style='color:" + startColor + "'>ഉണ്ട്</span></td><td></td>";
		}
		return "ഇല്ല</td><td></td>";
	}

	/**
	 * Flags only exact (nakshatra, pada) pairs from the table; for example, nakshatra 5 in pada 4.
	 */
	private String buildPeriodRow() {
		String color = "#FF0000";
		int[][] periods = new int[][] {
			{ 2, 2 }, { 5, 4 }, { 9, 1 }, { 12, 3 },
			{ 15, 4 }, { 19, 2 }, { 22, 3 }, { 26, 1 }
		};
		int[] key = new int[] { nakshatra, pada };
		for (int i = 0; i < periods.length; i++) {
			if (Arrays.equals(periods[i], key)) {
				return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>"
						+ nakshatraName + " പാദം -" + pada + "</td>";
			}
		}
		return "ഇല്ല</td><td>" + nakshatraName + " പാദം -" + pada + "</td>";
	}

	/**
	 * Uses the same check as buildPeriodRow with its own pairs; for example, nakshatra 13 in pada
	 * 1 is flagged.
	 */
	private String buildDayPeriodRow() {
		String color = "#FF0000";
		int[][] periods = new int[][] {
			{ 2, 4 }, { 6, 2 }, { 9, 4 }, { 13, 1 },
			{ 16, 2 }, { 19, 4 }, { 23, 1 }, { 26, 3 }
		};
		int[] key = new int[] { nakshatra, pada };
		for (int i = 0; i < periods.length; i++) {
			if (Arrays.equals(periods[i], key)) {
				return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>"
						+ nakshatraName + " പാദം -" + pada + "</td>";
			}
		}
		return "ഇല്ല</td><td>" + nakshatraName + " പാദം -" + pada + "</td>";
	}

	/**
	 * nakIndex counts 13°20' spans back from 360, so a sun at 100 gives 260 * 6 / 80 = 19.5, which
	 * becomes 20. diff is the inclusive count from nakIndex to nakshatra, wrapped into 1..27.
	 * Nakshatra 8 against 20 gives -11 + 27 = 16, which is in the set, so the row is flagged.
	 */
	private String buildNakshatraNameRow() {
		String color = "#FF0000";
		int nakIndex = (int) ((360.0 - sunLongitude) * 6.0 / 80.0) + 1;
		Cursor cursor = db.getNakshatra(nakIndex);
		String nakshatraName2 = cursor.getString(1);
		cursor.close();
		int diff = nakshatra - nakIndex + 1;
		if (diff <= 0) {
			diff += 27;
		}
		if (!contains2(new int[] { 2, 7, 10, 11, 16, 18, 20 }, diff)) {
			return "ഇല്ല</td><td>" + nakshatraName2 + "," + nakshatraName + "</td>";
		}
		return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName2 + "," + nakshatraName + "</td>";
	}

	/**
	 * Flags rashiLongitude within 3.6 degrees before or 3.2 degrees after 0, 120 and 240. An exact
	 * 0.0 falls in no window because the lower bounds are exclusive.
	 */
	private String buildDegreeRow() {
		String color = "#FF0000";
		double lonVal = rashiLongitude;
		if ((lonVal > 356.4 && lonVal <= 360.0) || (lonVal > 0.0 && lonVal <= 3.2)
				|| (lonVal > 116.4 && lonVal <= 123.2) || (lonVal > 236.4 && lonVal <= 243.2)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>ല - " + PlanetFragment.formatDegrees(rashiLongitude) + "</td>";
		}
		return "ഇല്ല</td><td>ല - " + PlanetFragment.formatDegrees(rashiLongitude) + "</td>";
	}

	/**
	 * Compares nakshatra against column 4 of the row getWeekdayYogas returns for the weekday.
	 */
	private String buildSameNakshatraRow() {
		String color = "#009933";
		Cursor cursorWeekMap = db.getWeekdayYogas(weekday);
		int ref = cursorWeekMap.getInt(4);
		cursorWeekMap.close();
		if (nakshatra == ref) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName + ", " + weekdayName + "</td>";
		}
		return "ഇല്ല</td><td>" + nakshatraName + ", " + weekdayName + "</td>";
	}

	private void loadFontSettings() {
		Cursor cursor = db.getSettings();
		fontSize = cursor.getInt(15);
		fontFile = cursor.getString(19);
		cursor.close();
	}

	/**
	 * Fills the date, time, place and offset fields from the query row; tithi is stored one above
	 * column 11.
	 */
	private void loadBirthDetails() {
		Cursor cursor = db.getPrasnaInput();
		year = cursor.getInt(1);
		month = cursor.getInt(2);
		day = cursor.getInt(3);
		hourValue = cursor.getInt(4);
		birthMinute = cursor.getInt(5);
		placeName = cursor.getString(6);
		longitude = cursor.getDouble(7);
		latitude = cursor.getDouble(8);
		timeZoneOffset = cursor.getDouble(9);
		tithi = cursor.getInt(11) + 1;
		// Example: 10:30 with offset 5.5 gives 5.0, and 2:00 with the same offset gives -3.5;
		// buildNirayanaSunRow adds the offset back.
		localTime = hourValue + birthMinute / 60.0 - timeZoneOffset;
		birthCalendar.set(Calendar.DATE, day);
		// Calendar months count from 0, hence month - 1.
		birthCalendar.set(Calendar.MONTH, month - 1);
		birthCalendar.set(Calendar.YEAR, year);
		birthCalendar.set(Calendar.HOUR_OF_DAY, (int) hourValue);
		birthCalendar.set(Calendar.MINUTE, (int) birthMinute);
		cursor.close();
	}

	/**
	 * value is the 10-degree third (1..3) of rashiLongitude inside its 30-degree sign. For 47, 47
	 * / 30 = 1.5667, and the fraction 0.5667 * 3 = 1.7 gives 2. The row is flagged when value
	 * equals the table entry for index.
	 */
	private String buildDrekkanaRow() {
		Cursor cursor = db.getPlanet(1);
		int index = cursor.getInt(4);
		cursor.close();
		int value = (int) (3.0 * (rashiLongitude / 30.0 - (int) (rashiLongitude / 30.0))) + 1;
		int[] expected = new int[] { 1, 2, 2, 1, 1, 1, 2, 3, 1, 1, 2, 2 };
		// index is used as 0..11 here. buildDayRow subtracts one from getRashiByLongitude, so that value is
		// 1..12.
		if (value != expected[index]) {
			return "ഇല്ല</td><td>" + rashiNames[index] + ", ദ്രേക്കാണം-" + value + "</td>";
		}
		return "<span style='color:" + "#FF0000" + "'>ഉണ്ട്</span></td><td>" + rashiNames[index] + ", ദ്രേക്കാണം-" + value + "</td>";
	}

	/**
	 * Flags only exact (weekday, rashi, nakshatra) triples. rashi is not folded by 15 here, so
	 * each form needs its own entry, as with {1, 5, 3} and {1, 20, 3}.
	 */
	private String buildRowZ() {
		String color = "#FF0000";
		int[] key = new int[] { weekday, rashi, nakshatra };
		int[][] yogaTable = new int[][] {
			{ 1, 5, 3 }, { 2, 2, 14 }, { 3, 15, 4 }, { 4, 7, 2 }, { 5, 13, 17 }, { 6, 6, 22 }, { 7, 8, 27 },
			{ 1, 20, 3 }, { 2, 17, 14 }, { 4, 22, 2 }, { 5, 28, 17 }, { 6, 21, 22 }, { 7, 23, 27 }
		};
		for (int i = 0; i < yogaTable.length; i++) {
			if (Arrays.equals(key, yogaTable[i])) {
				return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>"
						+ nakshatraName + ", " + weekdayName + ", " + rashiName + "</td>";
			}
		}
		return "ഇല്ല</td><td>" + nakshatraName + ", " + weekdayName + ", " + rashiName + "</td>";
	}

	/**
	 * Flags when nakshatra equals the table entry for the sun's sign: sign 1 expects 10 and sign
	 * 12 expects 13.
	 */
	private String buildDayRow() {
		Cursor cursor = db.getRashiByLongitude(sunLongitude);
		int index = cursor.getInt(0);
		cursor.close();
		int[] expected = new int[] { 10, 8, 6, 4, 2, 27, 24, 22, 20, 18, 15, 13 };
		// getRashiByLongitude is read as 1-based, hence index - 1 into the 12-entry table.
		if (nakshatra != expected[index - 1]) {
			return "ഇല്ല</td><td>" + rashiNames[index - 1] + ", " + nakshatraName + "</td>";
		}
		return "<span style='color:" + "#FF0000" + "'>ഉണ്ട്</span></td><td>" + rashiNames[index - 1] + ", " + nakshatraName + "</td>";
	}

	/**
	 * Flags when nakshatra is one of the 16 listed values, whatever the weekday.
	 */
	private String buildRowA() {
		String color = "#009933";
		if (contains2(new int[] { 1, 4, 5, 7, 8, 12, 13, 14, 15, 17, 21, 22, 23, 24, 26, 27 }, nakshatra)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName + "</td>";
		}
		return "ഇല്ല</td><td>" + nakshatraName + "</td>";
	}

	/**
	 * db comes from Prasnam's static field, so this must run before any helper touches db, as
	 * onCreate ensures. The cast throws ClassCastException if the host activity is not a Prasnam.
	 */
	private void bindRepository() {
		Prasnam prasnam = (Prasnam) this.getActivity();
		db = Prasnam.database;
	}

	/**
	 * rashiVal is the sign index 0..11 and decVal the degree inside that sign. zones groups signs
	 * by index mod 4, and limits gives each group a one-degree band (limit - 1, limit]. Example:
	 * 65.5 gives sign 2, zone 2 and limit 6, so the band is (5, 6] and 5.5 is flagged.
	 */
	private String buildSunRow() {
		String color = "#FF0000";
		double lonVal = rashiLongitude;
		int rashiVal = (int) lonVal / 30;
		double decVal = lonVal % 30;
		int[][] zones = new int[][] { { 0, 4, 8 }, { 1, 5, 9 }, { 2, 6, 10 }, { 3, 7, 11 } };
		int[] limits = new int[] { 1, 24, 6, 24 };
		for (int i = 0; i < zones.length; i++) {
			if (contains2(zones[i], rashiVal) && limits[i] - 1 < decVal && limits[i] >= decVal) {
				return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td></td>";
			}
		}
		return "ഇല്ല</td><td></td>";
	}

	/**
	 * Flags exact (rashi, nakshatra) pairs; the listed rashi values come in pairs 15 apart that
	 * share one nakshatra, such as 5 and 20 with 3.
	 */
	private String buildUkshalRow() {
		String color = "#FF0000";
		int[][] uksalPairs = new int[][] {
			{ 1, 20 },{ 16, 20 },{ 5, 3 },{ 20, 3 },{ 8, 25 },
			{ 23, 25 },{ 10, 4 },{ 25, 4 },{ 12, 9 },{ 27, 9 },
			{ 13, 12 },{ 28, 12 }
		};
		int[] key = new int[] { rashi, nakshatra };
		for (int i = 0; i < uksalPairs.length; i++) {
			if (Arrays.equals(uksalPairs[i], key)) {
				return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName + ",<br/> " + rashiName + "</td>";
			}
		}
		return "ഇല്ല</td><td>" + nakshatraName + ",<br/> " + rashiName + "</td>";
	}

	/**
	 * varaTable holds 27 weekday lists indexed by nakshatra - 1. Entry 11 is empty, so nakshatra
	 * 11 never flags. Example: nakshatra 8 on weekday 6 is flagged.
	 */
	private String buildVaraRow() {
		String color = "#FF0000";
		int[][] varaTable = new int[][] {
			{ 1, 4 }, { 1, 4, 6 }, { 1, 5 }, { 5, 6 }, { 1, 5 }, { 3, 5 }, { 7 }, { 2, 6, 7 },
			{ 6 }, { 1, 2, 6 }, {}, { 2, 5, 7 }, { 6, 7 }, { 2, 5, 7 }, { 6 }, { 1, 2, 3, 4, 6 },
			{ 1, 2 }, { 1, 3 }, { 4 }, { 2, 3, 7 }, { 2, 3, 7 }, { 3, 7 }, { 1, 3, 4 }, { 3, 5 },
			{ 3, 4 }, { 2 }, { 3, 4, 6 }
		};
		if (contains2(varaTable[nakshatra - 1], weekday)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName + ", " + weekdayName + "</td>";
		}
		return "ഇല്ല</td><td>" + nakshatraName + ", " + weekdayName + "</td>";
	}

	/**
	 * Uses the same sign and band logic as buildSunRow, with limits 21, 14, 24 and 7. Example:
	 * 44.0 gives sign 1 and limit 14, so the band is (13, 14] and decVal 14.0 is flagged.
	 */
	private String buildSubhaRow() {
		String color = "#009933";
		double lonVal = rashiLongitude;
		int rashiVal = (int) lonVal / 30;
		double decVal = lonVal % 30;
		int[][] zones = new int[][] { { 0, 4, 8 }, { 1, 5, 9 }, { 2, 6, 10 }, { 3, 7, 11 } };
		int[] limits = new int[] { 21, 14, 24, 7 };
		for (int i = 0; i < zones.length; i++) {
			if (contains2(zones[i], rashiVal) && limits[i] - 1 < decVal && limits[i] >= decVal) {
				return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td></td>";
			}
		}
		return "ഇല്ല</td><td></td>";
	}

	/**
	 * Flags rashi 8 or 23, the two values 15 apart.
	 */
	String buildLagnaRow() {
		String color = "#FF0000";
		if (rashi == 8 || rashi == 23) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + rashiName + "</td>";
		}
		return "ഇല്ല</td><td>" + rashiName + "</td>";
	}

	/**
	 * dayRashi and rashiIndex come from column 4 of planet rows 1 and 11, and the row is flagged
	 * when they match. rashiIndex must be 0..11 for the name lookup.
	 */
	String buildGulikaRow() {
		String color = "#FF0000";
		if (dayRashi == rashiIndex) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>ഗുളിക രാശി - " + rashiNames[rashiIndex] + "</td>";
		}
		return "ഇല്ല</td><td>ഗുളിക രാശി - " + rashiNames[rashiIndex] + "</td>";
	}

	String buildMoodRow() {
		String color = "#FF0000";
		// Counts the seventh place from houseIndex, wrapped at 12 and above. A houseIndex of 8 gives 2.
		int value = houseIndex + 6;
		if (value >= 12) {
			value -= 12;
		}
		// dayRashi comes from column 4 of planet row 1.
		if (value == dayRashi) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td></td>";
		}
		return "ഇല്ല</td><td></td>";
	}

	/**
	 * Uses the same lookup as buildDayRow with its table rotated six places: entry i here equals
	 * entry (i + 6) mod 12 there, so sign 1 expects 24 instead of 10.
	 */
	private String buildVaidhrutiRow() {
		String color = "#FF0000";
		Cursor cursor = db.getRashiByLongitude(sunLongitude);
		int index = cursor.getInt(0);
		cursor.close();
		int[] expected = new int[] { 24, 22, 20, 18, 15, 13, 10, 8, 6, 4, 2, 27 };
		if (nakshatra == expected[index - 1]) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + rashiNames[index - 1] + ", " + nakshatraName + "</td>";
		}
		return "ഇല്ല</td><td>" + rashiNames[index - 1] + ", " + nakshatraName + "</td>";
	}

	/**
	 * moonLongitude * 60 % 800 is the position in arc-minutes inside the current 800-minute span.
	 * The row is flagged below 13.33333 or above 787.66666. Example: 40.1 gives 2406 % 800 = 6, so
	 * it is flagged.
	 */
	String buildDegreeNakRow() {
		String color = "#FF0000";
		double degreeVal = moonLongitude * 60.0 % 800.0;
		if (!(degreeVal > 787.66666) && !(degreeVal < 13.33333)) {
			return "ഇല്ല</td><td>" + PlanetFragment.formatDegrees(moonLongitude) + "</td>";
		}
		return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + PlanetFragment.formatDegrees(moonLongitude) + "</td>";
	}

	/**
	 * Flags rashiLongitude within one degree of a sign boundary: 59.5 leaves 29.5 and is flagged,
	 * while 45 leaves 15 and is not.
	 */
	String buildRashiRow() {
		String color = "#FF0000";
		double decVal = rashiLongitude % 30;
		if (!(decVal > 29) && !(decVal < 1)) {
			return "ഇല്ല</td><td>" + PlanetFragment.formatDegrees(rashiLongitude) + "</td>";
		}
		return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + PlanetFragment.formatDegrees(rashiLongitude) + "</td>";
	}

	/**
	 * rashi is boxed to Integer, so contains compares by value; the flagged values step by 5 from
	 * 4 to 29.
	 */
	String buildRiteRow() {
		String color = "#FF0000";
		if (Arrays.asList(new Integer[] { 4, 9, 14, 19, 24, 29 }).contains(rashi)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + rashiName + "</td>";
		}
		return "ഇല്ല</td><td>" + rashiName + "</td>";
	}

	/**
	 * Flags ghatika 1, 58, 59 or 60.
	 */
	String buildVisiRow() {
		String color = "#FF0000";
		if (Arrays.asList(new Integer[] { 1, 58, 59, 60 }).contains(ghatika)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + ghatikaName + "</td>";
		}
		return "ഇല്ല</td><td>" + ghatikaName + "</td>";
	}

	/**
	 * Flags sunLongitude within 0.25 degree of a 30-degree boundary.
	 */
	String buildSankramaRow() {
		String color = "#FF0000";
		double decVal = sunLongitude % 30;
		if (!(decVal > 29.75) && !(decVal < 0.25)) {
			return "ഇല്ല</td><td>" + PlanetFragment.formatDegrees(sunLongitude) + "</td>";
		}
		return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + PlanetFragment.formatDegrees(sunLongitude) + "</td>";
	}

	// type: 1 = visha ghatika, 2 = amrita ghatika, 3 = ushna ghatika, 4 = mrityu bhaga
	private String buildDetailRow(int type) {
		// type selects the database column. Type 1 reads column 15 and type 2 reads column 16.
		// Type 4 reads column 13 when longitudeDiff is under 150 and column 14 otherwise. Type 3,
		// or any other value, reads column 17. The string must have the form "a-b" for parseRange.
		Cursor nakCursor1 = null;
		String nakData2;
		if (type == 1) {
			nakCursor1 = db.getNakshatra(nakshatra);
			nakData2 = nakCursor1.getString(15);
			nakCursor1.close();
		} else if (type == 2) {
			nakCursor1 = db.getNakshatra(nakshatra);
			nakData2 = nakCursor1.getString(16);
			nakCursor1.close();
		} else if (type == 4) {
			nakCursor1 = db.getNakshatra(nakshatra);
			nakData2 = nakCursor1.getString(longitudeDiff < 150.0 ? 13 : 14);
			nakCursor1.close();
		} else {
			nakCursor1 = db.getNakshatra(nakshatra);
			nakData2 = nakCursor1.getString(17);
			nakCursor1.close();
		}

		// This is the same 1-based span count as nakshatra, and nakStart is the span's first
		// degree, 13°20' times (nakIndex - 1).
		int nakIndex = (int) (6.0 * moonLongitude / 80.0) + 1;
		double nakStart = 800 * (nakIndex - 1) / 60.0;
		double[] nakParts = parseRange(nakData2);
		double nakCh, nakNo;
		// Each unit of a or b is 800/3600 degree, one sixtieth of a span; types 1, 2 and 4 read
		// them as 1-based, type 3 as 0-based. Example: a moon at 100 is in span 8, which starts at
		// 93.333. With "20-24" and type 1 the range is 97.556 to 98.444, so 100 lies outside it
		// and the row is not flagged.
		if (type == 1 || type == 2 || type == 4) {
			nakCh = nakStart + 800 * (nakParts[0] - 1) / 3600.0;
			nakNo = nakStart + 800 * (nakParts[1] - 1) / 3600.0;
		} else {
			nakCh = nakStart + 800 * nakParts[0] / 3600.0;
			nakNo = nakStart + 800 * nakParts[1] / 3600.0;
		}
		
		// "#.#" drops a trailing zero. The second figure shown is b for type 3 and the integer
		// part of b less 1 otherwise, so "20-24" shows as 20-23.
		DecimalFormat format = new DecimalFormat("#.#");
		double rashiStart = (type == 3) ? nakParts[1] : (int) nakParts[1] - 1;
		// The range is open at its start and closed at its end. Printed degrees and minutes are
		// truncated, so 97.556 shows as 97°33.
		if (!(nakCh < moonLongitude && moonLongitude <= nakNo)) {
			return "ഇല്ല</td><td>ച: " + (int) nakCh + "°" + (int) ((nakCh - (int) nakCh) * 60)
				 + "-" + (int) nakNo + "°" + (int) ((nakNo - (int) nakNo) * 60)
				 + "</br>നാ.: " + format.format(nakParts[0]) + "-" + format.format(rashiStart)
				 + "</br>" + formatMoonLongitude() + "</td>";
		}
		// Only type 2 marks a hit in green; the other types use red.
		if (type == 2) {
			return "<span style='color:#009933'>ഉണ്ട്</span></td><td>ച: " + (int) nakCh + "°" + (int) ((nakCh - (int) nakCh) * 60)
				 + "-" + (int) nakNo + "°" + (int) ((nakNo - (int) nakNo) * 60)
				 + "</br>നാ.: " + format.format(nakParts[0]) + "-" + format.format(rashiStart)
				 + "</br>" + formatMoonLongitude() + "</td>";
		}
		return "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>ച: " + (int) nakCh + "°" + (int) ((nakCh - (int) nakCh) * 60)
			 + "-" + (int) nakNo + "°" + (int) ((nakNo - (int) nakNo) * 60)
			 + "</br>നാ.: " + format.format(nakParts[0]) + "-" + format.format(rashiStart)
			 + "</br>" + formatMoonLongitude() + "</td>";
	}

	/**
	 * Inflates the WebView layout and builds the page from the fields onCreate filled; the
	 * fragment lifecycle runs onCreate before this. Each helper's string fills the second cell
	 * with a marker, closes that cell and adds a detail cell. Rows under the first heading use
	 * green markers and the rest use red.
	 */
	@Override
	public View onCreateView(
		LayoutInflater mInflater,
		ViewGroup mContainer,
		Bundle mSaved) {

		final View layout = mInflater.inflate(R.layout.fragment1, mContainer, false);
		final WebView browser = (WebView) layout.findViewById(R.id.wv);

		// Cleared after the first build, so a recreated view reloads the cached markup instead of
		// appending a second copy.
		if (needsRender) {
			html.append("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" +
					"body{margin:0;padding:0;word-break: break-all;}" +
					"body,table{font-family:'MyFont';font-size:" + fontSize + ";}" +
					"table.TBDoshaguna{width:100%;cellspacing:0}" +
					".TBDoshaguna td{padding:2}" +
					".TBDoshaguna td:nth-child(1){width:42%;}" +
					".TBDoshaguna td:nth-child(2){width:16%;}" +
					".TBDoshaguna td:nth-child(3){width:42%;}" +
					".TBDoshaguna tr:nth-child(odd) {background: #EBECED}" +
					".TBDoshaguna tr:nth-child(even) {background: #FFF}" +
					".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}" +
					"</style>");
			html.append("<body><div class='band'>ഗുണദോഷം</div>" +
					"<table class='TBDoshaguna' border=0 cellspacing=0>" +
					"<tr><td colspan=3><b>ഗുണം</b></td></tr>" +
					"<tr><td>ഊണ്\u200dനാൾ</td><td>" + buildRowA() + "</td></tr>" +
					"<tr><td>അമൃതഘടിക</td><td>" + buildDetailRow(2) + "</td></tr>" +
					"<tr><td>സിദ്ധയോഗം</td><td>" + buildVaraNakRow() + "</td></tr>" +
					"<tr><td>അമൃതയോഗം</td><td>" + buildPresenceRow() + "</td></tr>" +
					"<tr><td>അമൃതസിദ്ധിയോഗം</td><td>" + buildSameNakshatraRow() + "</td></tr>" +
					"<tr><td>ശുഭപുഷ്കരം</td><td>" + buildSubhaRow() + "</td></tr>" +
					"<tr><td colspan=3><b>ദോഷം</b></td></tr>" +
					"<tr><td>ഗണ്ഡാന്തം</td><td>" + buildDegreeRow() + "</td></tr>" +
					"<tr><td>ഉഷ്ണഘടിക</td><td>" + buildDetailRow(3) + "</td></tr>" +
					"<tr><td>വിഷഘടിക</td><td>" + buildDetailRow(1) + "</td></tr>" +
					"<tr><td>വിഷയോഗം</td><td>" + buildRowZ() + "</td></tr>" +
					"<tr><td>വിഷദ്രേക്കാണം</td><td>" + buildDrekkanaRow() + "</td>" +
					"<tr><td>അഷ്ടമി</td><td>" + buildLagnaRow() + "</td></tr>" +
					"<tr><td>വിഷ്ടി</td><td>" + buildSpecialDayRow() + "</td></tr>" +
					"<tr><td>രിക്ത</td><td>" + buildRiteRow() + "</td></tr>" +
					"<tr><td>സ്ഥിരകരണം</td><td>" + buildVisiRow() + "</td></tr>" +
					"<tr><td>തിഥിസന്ധി</td><td>" + buildRashiLongRow() + "</td></tr>" +
					"<tr><td>നക്ഷത്രസന്ധി</td><td>" + buildDegreeNakRow() + "</td></tr>" +
					"<tr><td>രാശിസന്ധി</td><td>" + buildRashiRow() + "</td></tr>" +
					"<tr><td>ഗുളികോദയം</td><td>" + buildGulikaRow() + "</td></tr>" +
					"<tr><td>ലാടം</td><td>" + buildDayRow() + "</td>" +
					"<tr><td>വൈധൃതം</td><td>" + buildVaidhrutiRow() + "</td>" +
					"<tr><td>അഹിമസ്തകം</td><td>" + buildWindowRow() + "</td></tr>" +
					"<tr><td>ഏകാർഗ്ഗളം</td><td>" + buildNakshatraNameRow() + "</td></tr>" +
					"<tr><td>മൃത്യുയോഗം</td><td>" + buildMoonRow() + "</td></tr>" +
					"<tr><td>മൃത്യുഭാഗ</td><td>" + buildDetailRow(4) + "</td></tr>" +
					"<tr><td>ദഗ്ദ്ധയോഗം</td><td>" + buildYogaCheckRow() + "</td></tr>" +
					"<tr><td>നിശീഥം (രാത്രി)</td><td>" + buildNirayanaSunRow() + "</td></tr>" +
					"<tr><td>സൂര്യദൃഷ്ടി</td><td>" + buildMoodRow() + "</td></tr>" +
					"<tr><td>സംക്രമം</td><td>" + buildSankramaRow() + "</td></tr>" +
					"<tr><td>വിപത്പ്രത്യരവധം</td><td>" + buildKsheraRow() + "</td></tr>" +
					"<tr><td>അശുഭയോഗം</td><td>" + buildOtherRow() + "</td></tr>" +
					"<tr><td>തിഥികൂപം</td><td>" + buildTithiRow() + "</td></tr>" +
					"<tr><td>വാര-തിഥി ദുഷ്ടം</td><td>" + buildRuleRow() + "</td></tr>" +
					"<tr><td>വാര-നക്ഷത്ര ദുഷ്ടം</td><td>" + buildVaraRow() + "</td></tr>" +
					"<tr><td>ഋക്ഷലുഞ്ചി</td><td>" + buildUkshalRow() + "</td></tr>" +
					"<tr><td>നിന്ദ്യപുഷ്കരം</td><td>" + buildSunRow() + "</td></tr>" +
					"<tr><td>ദിനഗദം</td><td>" + buildPeriodRow() + "</td></tr>" +
					"<tr><td>ദിനമൃത്യു</td><td>" + buildDayPeriodRow() + "</td></tr>" +
					"</table>" +
					"<br/><br/>");
			needsRender = false;
		}

		browser.getSettings().setBuiltInZoomControls(true);
		// With a null base URL and UTF-8, the non-Latin text decodes as given.
		browser.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
		lastHtml = html.toString();
		return layout;
	}

	/**
	 * Offsets moonDegreeText by angleVal / 2.5 hours: a moonDegreeText of 6.5 with angleVal 5
	 * gives 8.5, shown as 8:30 am.
	 */
	String formatAngle(double angleVal) {
		return formatTime12h(moonDegreeText + angleVal / 2.5);
	}

	/**
	 * Scans linearly, so an empty array never matches.
	 */
	public boolean contains2(int[] arr, int targetValue) {
		for (int s : arr) {
			if (targetValue == s)
				return true;
		}
		return false;
	}

	/**
	 * Takes the fractional part of deg / 12 and multiplies it by 60, so 100 gives 8.333 and then
	 * 20.0. A negative deg gives a negative result because the cast truncates toward zero.
	 */
	public double toMinutes(double deg) {
		double result = 6.0 * deg / 72.0 - (int) (6.0 * deg / 72.0);
		return 60.0 * result;
	}

	/**
	 * Expects "a-b" with both numbers non-negative. A string without a dash throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
	 */
	public double[] parseRange(String rangeStr) {
		double[] result = new double[2];
		String[] parts = rangeStr.split("-");
		result[0] = Double.parseDouble(parts[0]);
		result[1] = Double.parseDouble(parts[1]);
		return result;
	}
	
	/**
	 * Converts "H:M" to decimal hours, so "6:30" gives 6.5.
	 */
	public double parseTime(String timeStr) {
		String[] parts = timeStr.split(":");
		double hours = Double.parseDouble(parts[0]);
		double minutes = Double.parseDouble(parts[1]);
		return hours + minutes / 60.0;
	}

	/**
	 * Folds one day off values above 24, rounds to a whole minute modulo 1440, then prints 12-hour
	 * time without zero padding. For example, 13.5 gives 1:30 pm, 24.0 gives 12:0 am and 8.05
	 * gives 8:3 am.
	 */
	public String formatTime12h(double inputHours) {
		double hours = inputHours;
		if (hours > 24) {
			hours -= 24;
		}
		hours = (Math.round(hours * 60) % 1440) / 60.0;
		if (hours >= 12) {
			int h = (int) hours;
			// Rounding again absorbs any floating error left by the division above.
			int mins = (int) Math.round((hours - h) * 60);
			if (h == 12) {
				return "12:" + mins + " pm";
			}
			return (h - 12) + ":" + mins + " pm";
		} else {
			int h = (int) hours;
			int mins = (int) Math.round((hours - h) * 60);
			if (h == 0) {
				return "12:" + mins + " am";
			}
			return h + ":" + mins + " am";
		}
	}

	/**
	 * The order of steps matters. bindRepository must set db first. loadBirthDetails supplies the
	 * localTime and birthCalendar that getWeekday needs. calc must exist before riseValue, weekday
	 * and moonDegreeText are read.
	 */
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		bindRepository();

		loadBirthDetails();
		loadFontSettings();

		// Planet rows are read by number. Column 6 of rows 3, 2 and 1 gives the three longitudes,
		// and column 4 of rows 1, 11 and 2 gives dayRashi, rashiIndex and houseIndex.
		Cursor c = db.getPlanet(3);
		moonLongitude = c.getDouble(6);
		c.close();

		Cursor sunCursor = db.getPlanet(2);
		sunLongitude = sunCursor.getDouble(6);
		sunCursor.close();

		Cursor rashiCursor = db.getPlanet(1);
		rashiLongitude = rashiCursor.getDouble(6);
		rashiCursor.close();

		Cursor dayCursor = db.getPlanet(1);
		dayRashi = dayCursor.getInt(4);
		dayCursor.close();

		Cursor gulikaCursor = db.getPlanet(11);
		rashiIndex = gulikaCursor.getInt(4);
		gulikaCursor.close();

		Cursor moodCursor = db.getPlanet(2);
		houseIndex = moodCursor.getInt(4);
		moodCursor.close();

		// Example: a moonLongitude of 100 gives 7.5, so nakshatra is 8 and pada is 3 (0.5 * 4 = 2,
		// plus 1).
		double nakRaw = moonLongitude * 6.0 / 80.0;
		int nakNum = (int) nakRaw;
		double nakFrac = nakRaw - nakNum;
		pada = (int) (4.0 * nakFrac) + 1;
		nakshatra = nakNum + 1;

		minuteFraction = nakFrac * 60.0;
		// Example: moon 20 and sun 300 give -280, which becomes 20 + 360 - 300 = 80; rashi is then
		// 7, ghatika 14 and dayFraction 40.
		longitudeDiff = moonLongitude - sunLongitude;
		if (longitudeDiff < 0.0) {
			longitudeDiff = moonLongitude + 360.0 - sunLongitude;
		}
		dayFraction = toMinutes(longitudeDiff);
		rashi = (int) (1.0 + longitudeDiff / 12.0);
		ghatika = (int) (1.0 + longitudeDiff / 6.0);

		calc = new PlanetaryPositionCalculator(year, month, day, latitude, longitude, timeZoneOffset, ayanamsaType, getActivity());
		// riseValue must be set before getWeekday, which compares it with localTime.
		riseValue = calc.getPlanetDegree();
		weekday = getWeekday(0);
		// getWeekday returns 0 for a Sunday before riseValue; mapping that to 7 keeps weekday in
		// 1..7 for the tables indexed by weekday - 1.
		if (weekday == 0) {
			weekday = 7;
		}

		String degreeStr = calc.getDegreeText();
		moonDegreeText = parseTime(degreeStr);

		Cursor weekdayCursor = db.getWeekday(weekday);
		weekdayName = weekdayCursor.getString(2);
		weekdayCursor.close();

		Cursor nakNameCursor = db.getNakshatra(nakshatra);
		nakshatraName = nakNameCursor.getString(1);
		nakNameCursor.close();

		// rashi and ghatika pick the tithi and karana rows, so their names come from those rows.
		Cursor rashiNameCursor = db.getTithi(rashi);
		rashiName = rashiNameCursor.getString(2);
		rashiNameCursor.close();

		Cursor ghatikaCursor = db.getKarana(ghatika);
		ghatikaName = ghatikaCursor.getString(4);
		ghatikaCursor.close();
	}

	// Times earlier than riseValue still count as the previous weekday
	public int getWeekday(int event) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7. With event 0 and localTime before riseValue the
		// result drops by one, so Sunday becomes 0; other event values skip the adjustment.
		if (event == 0 && riseValue > localTime) {
			return birthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		}
		return birthCalendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Holds seven nakshatra lists indexed by weekday - 1, so weekday must be 1..7.
	 */
	String buildVaraNakRow() {
		String color = "#009933";
		Integer[][] varaNakTable = new Integer[][] {
			{ 7, 15, 23, 24 },
			{ 17, 2, 27 },
			{ 5, 17, 12, 21, 4 },
			{ 17, 1, 15, 7, 8 },
			{ 12, 13, 14, 19, 27, 1 },
			{ 4, 3, 15, 16, 17, 24 },
			{ 12, 21, 26, 20, 27 }
		};
		if (Arrays.asList(varaNakTable[weekday - 1]).contains(nakshatra)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName + ", " + weekdayName + "</td>";
		}
		return "ഇല്ല</td><td>" + nakshatraName + ", " + weekdayName + "</td>";
	}

	/**
	 * Adding timeZoneOffset back to localTime recovers the entered clock time. This row is flagged
	 * when that time falls outside [sunStart, sunEnd), with 12 hours added to the end value.
	 */
	String buildNirayanaSunRow() {
		String color = "#FF0000";
		double sunStart = SamayamFragment.parseHours(calc.getDegreeText());
		double sunEnd = 12.0 + SamayamFragment.parseHours(calc.getAdjustedDegreeText());
		if (sunStart <= localTime + timeZoneOffset && sunEnd > localTime + timeZoneOffset) {
			return "ഇല്ല</td><td></td>";
		}
		return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td></td>";
	}

	/**
	 * diff is wrapped only when below zero, so a diff of 0 stays 0 and matches nothing. Only one
	 * of 7, 5 and 3 can hold, each with its own detail text. Example: nakshatra 10 and tithi 4
	 * give 7.
	 */
	String buildKsheraRow() {
		String result = "ഇല്ല</td><td></td>";
		int diff = nakshatra - tithi + 1;
		if (diff < 0) {
			diff += 27;
		}
		if (diff == 7) {
			result = "<span style='color:" + "#FF0000" + "'>ഉണ്ട്</span></td><td>വധ നക്ഷത്രം</td>";
		}
		if (diff == 5) {
			result = "<span style='color:" + "#FF0000" + "'>ഉണ്ട്</span></td><td>പ്രത്യര നക്ഷത്രം</td>";
		}
		if (diff == 3) {
			result = "<span style='color:" + "#FF0000" + "'>ഉണ്ട്</span></td><td>വിപത് നക്ഷത്രം</td>";
		}
		return result;
	}

	/**
	 * Flags when rashi equals column 2 of the weekday row or lies 15 above it.
	 */
	private String buildYogaCheckRow() {
		String color = "#FF0000";
		Cursor cursorWeekMap = db.getWeekdayYogas(weekday);
		int ref = cursorWeekMap.getInt(2);
		cursorWeekMap.close();
		if (rashi == ref || rashi == ref + 15) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + rashiName + ", " + weekdayName + "</td>";
		}
		return "ഇല്ല</td><td>" + rashiName + ", " + weekdayName + "</td>";
	}

	/**
	 * Compares nakshatra with column 1 of the weekday row.
	 */
	private String buildMoonRow() {
		String color = "#FF0000";
		Cursor moonCursor = db.getWeekdayYogas(weekday);
		int moonVal = moonCursor.getInt(1);
		moonCursor.close();
		if (nakshatra == moonVal) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName + ", " + weekdayName + "</td>";
		}
		return "ഇല്ല</td><td>" + nakshatraName + ", " + weekdayName + "</td>";
	}

	/**
	 * rashi values 16..30 fold onto 1..15 to index the 15 weekday lists, so rashi 23 becomes 8,
	 * whose list is {3, 4, 5, 6}. Lists 4, 14 and 15 are empty.
	 */
	private String buildRuleRow() {
		String color = "#FF0000";
		int[][] ruleTable = new int[][] {
			{ 4 }, { 4, 6 }, { 6 }, {}, { 3 }, { 1, 2 }, { 1, 2, 3 }, { 3, 4, 5, 6 },
			{ 4, 6, 7 }, { 3, 6 }, { 2, 6, 7 }, { 1, 5 }, { 6 }, {}, {}
		};
		int idx = rashi;
		if (idx > 15) {
			idx -= 15;
		}
		if (contains2(ruleTable[idx - 1], weekday)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + rashiName + ", " + weekdayName + "</td>";
		}
		return "ഇല്ല</td><td>" + rashiName + ", " + weekdayName + "</td>";
	}

	/**
	 * Compares nakshatra with column 3 of the weekday row.
	 */
	private String buildOtherRow() {
		String color = "#FF0000";
		Cursor cursorWeekMap = db.getWeekdayYogas(weekday);
		int otherVal = cursorWeekMap.getInt(3);
		cursorWeekMap.close();
		if (nakshatra == otherVal) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + nakshatraName + ", " + weekdayName + "</td>";
		}
		return "ഇല്ല</td><td>" + nakshatraName + ", " + weekdayName + "</td>";
	}

	/**
	 * Column 7 of the tithi row is an end value v, and the row is flagged when dayFraction lies in
	 * (v - 1, v]. Example: v of 20 with dayFraction 19.5 is flagged. The detail shows that range
	 * as clock times through formatAngle.
	 */
	private String buildTithiRow() {
		String color = "#FF0000";
		Cursor tithiCursor = db.getTithi(rashi);
		Double tithiVal = tithiCursor.getDouble(7);
		tithiCursor.close();
		double start = tithiVal - 1.0;
		double end = tithiVal.doubleValue();
		if (!(start < dayFraction) || !(dayFraction <= end)) {
			return "ഇല്ല</td><td>" + rashiName + " കൂപം.നാ -" + tithiVal.intValue() + "<br/>" + formatAngle(tithiVal - 1.0) + "-" + formatAngle(tithiVal) + "</td>";
		}
		return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + rashiName + " കൂപം.നാ -" + tithiVal.intValue() + "<br/>" + formatAngle(tithiVal - 1.0) + "-" + formatAngle(tithiVal) + "</td>";
	}

	/**
	 * Flags longitudeDiff within 0.2 above or 0.02 below a 12-degree boundary.
	 */
	String buildRashiLongRow() {
		String color = "#FF0000";
		double lonVal = longitudeDiff % 12;
		if (!(lonVal > 11.98) && !(lonVal < 0.2)) {
			return "ഇല്ല</td><td>" + PlanetFragment.formatDegrees(longitudeDiff) + "</td>";
		}
		return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + PlanetFragment.formatDegrees(longitudeDiff) + "</td>";
	}

	/**
	 * Flags ghatika values from 8 to 57 in steps of 7.
	 */
	String buildSpecialDayRow() {
		String color = "#FF0000";
		if (Arrays.asList(new Integer[] { 8, 15, 22, 29, 36, 43, 50, 57 }).contains(ghatika)) {
			return "<span style='color:" + color + "'>ഉണ്ട്</span></td><td>" + ghatikaName + "</td>";
		}
		return "ഇല്ല</td><td>" + ghatikaName + "</td>";
	}
}
