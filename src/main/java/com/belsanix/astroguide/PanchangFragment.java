/*
 * Renders a one-page Malayalam panchang for a saved date, time and place into a WebView. onCreate
 * pulls the saved row and the settings row from the shared database, asks the shared ephemeris for
 * the two longitudes kept in sunLongitude and moonLongitude and for an ascendant, reads sunrise
 * and sunset text from a PlanetaryPositionCalculator, and builds a DateSearch for the day that
 * began at the last sunrise. onCreateView then calls the formatting helpers in a fixed order; each
 * reads those shared fields and returns text or HTML rows that are appended into one page string.
 * onCreate must therefore run before onCreateView, and sakaYear is written by getMonthName and by
 * the chosen Saka formatter before getSamvatsaraName reads and advances it. Database lookups read
 * columns straight from the returned cursors with no move call, and each cursor is closed before
 * the next query.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * State lives in instance fields that onCreate and its loaders fill; the helpers below read them,
 * and only the month and Saka formatters, getSamvatsaraName and onCreateView write any back.
 */
public class PanchangFragment extends androidx.fragment.app.Fragment {

    /**
     * Twenty-seven labels, one per 13°20' segment of the sunLongitude value; buildCalendarTable
     * picks one with (int) nakshatraIndex, which is 0 to 26 for longitudes below 360.
     */
    static final String[] nakshatraNames = new String[]{
            "\u0d06\u0d23\u0d4d\u200d \u0d15\u0d41\u0d24\u0d3f\u0d30",
            "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d28" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d1f\u0d4d\u0d1f\u0d3f" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d12\u0d1f\u0d4d\u0d1f\u0d15\u0d02, \u0d15\u0d3e\u0d33" ,
            "\u0d0e\u0d30\u0d41\u0d2e" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02, \u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d1f\u0d41\u0d35" ,
            "\u0d2a\u0d4b\u0d24\u0d4d\u0d24\u0d4d" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02, \u0d06\u0d23\u0d4d\u200d \u0d15\u0d1f\u0d41\u0d35" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2e\u0d3e\u0d28\u0d4d\u200d" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d2e\u0d3e\u0d28\u0d4d\u200d" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d1f\u0d4d\u0d1f\u0d3f" ,
            "\u0d06\u0d23\u0d4d\u200d \u0d15\u0d41\u0d30\u0d19\u0d4d\u0d19\u0d28\u0d4d\u200d" ,
            "\u0d15\u0d3e\u0d33, \u0d06\u0d23\u0d4d\u200d \u0d15\u0d40\u0d30\u0d3f" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d41\u0d30\u0d19\u0d4d\u0d19\u0d28\u0d4d\u200d" ,
            "\u0d0e\u0d30\u0d41\u0d2e, \u0d2a\u0d46\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d41\u0d24\u0d3f\u0d30" ,
            "\u0d2e\u0d28\u0d41\u0d37\u0d4d\u0d2f\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40, \u0d06\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02" ,
            "\u0d2a\u0d36\u0d41" ,
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d28"
    };
    /**
     * Taken from Divasapanchangam.database by initDataSources; every lookup in the class goes
     * through it.
     */
    AstroDatabase database;
    /**
     * Built in onCreate for either the saved date or the day before it; getMonthName reads the
     * month text and the Saka year from it.
     */
    DateSearch panchangDb;
    /**
     * The shared Divasapanchangam.ephemeris instance, set in onCreate after the loaders have run,
     * so computeAyanamsaTerm and onCreateView cannot be called before that.
     */
    Ephemeris calculator;
    /**
     * Scratch absolute values, used only while onCreateView formats negative coordinates and
     * timezones.
     */
    double tempLon, tempLat, tempTimeZone;
    int year, month, day;
    /**
     * Doubles even though they are read with getInt, so minute / 60.0 in loadBirthData keeps its
     * fraction.
     */
    double hour, minute;
    String placeName;
    String longitudeText, latitudeText, timezoneText;
    String fontFileName;
    double longitude, latitude, timezone;
    /**
     * calendarType picks the DateSearch summary style in getMonthName (1 or any other value),
     * ayanamsaMode goes to PlanetaryPositionCalculator, and fontSize lands in the page CSS.
     */
    int calendarType, ayanamsaMode, fontSize;
    JulianDate julianDay;
    /**
     * Julian day built from the UT hour in localTime; it is the one time value used for the
     * ephemeris calls in onCreate and onCreateView.
     */
    double ephemerisDay;
    PlanetaryPositionCalculator sunCalc;
    Calendar birthCalendar;
    Calendar currentCalendar;
    /**
     * UT hours; adding timezone back gives the local clock hour that is compared with sunriseHours
     * and sunsetHours.
     */
    double localTime;

    /**
     * sunriseHours is parsed from the sunrise text as is; sunsetHours comes from the sunset text,
     * which holds a 12-hour value, so callers add 12 before comparing it with clock hours.
     */
    double sunriseHours, sunsetHours;
    double moonLongitude, sunLongitude, ascendantLongitude;
    /**
     * sunLongitude divided by 13.333 degrees; the integer part, 0 to 26, selects the segment and
     * the fraction is the part already passed.
     */
    double nakshatraIndex;
    /**
     * Holds calculator.getAyanamsa(ephemerisDay), set at the start of onCreateView and passed to
     * buildFullTable, formatLongitude and AstroFragment.getDirectionHtml.
     */
    double julianDayNumber;
    /**
     * Text in H:MM form from sunCalc; the sunset text counts hours on a 12-hour clock, which is
     * why parseDegrees(sunsetTime) is followed by + 12 wherever clock hours are needed.
     */
    String sunriseTime, sunsetTime;
    WebView webView;
    /**
     * Passed unchanged to every calcUt and calcHouses call so all ephemeris results use the same
     * options.
     */
    final int calcFlags = 65616;
    /**
     * Written by getMonthName, formatSakaDate and formatVikramDate, then advanced in place by
     * getSamvatsaraName, so the call order in onCreateView decides the year shown.
     */
    int sakaYear;
    /**
     * Filled from column 2 of the settings row and shown unchanged in the page.
     */
    String nakshatraName;
    /**
     * Shared output buffer for calculator.b, so each result must be copied out before the next
     * call. formatVikramDate reuses it after onCreate(Bundle) has already copied the longitudes.
     */
    double[] tempValues = new double[6];

    /**
     * Both calendars start at the current moment; loadBirthData later overwrites their date, hour
     * and minute fields, while seconds and milliseconds stay from construction.
     */
    public PanchangFragment() {

        super();
        birthCalendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();


    }

    /**
     * Gives the elapsed part of the current 13°20' segment of the summed longitudes. The sum is
     * wrapped once, then × 6 / 80 counts segments; the fraction × 60 is the first count and its
     * own fraction × 60 the second. Example: a sum of 20 gives 1.5, fraction 0.5, so 30 and 0.
     */
    private String formatSumDms() {

        double sumLongitude = sunLongitude + moonLongitude;

        // Subtracting once is enough when both inputs lie in 0 to 360, since their sum is then
        // below 720.
        if (sumLongitude > 360.0) {
            sumLongitude = sumLongitude - 360.0;

        }

        double sumValue = (sumLongitude * 6.0) / 80.0;

        double fractional1 = sumValue - (int) sumValue;

        double multi = fractional1 * 60.0;


        double fractional2 = multi - (int) multi;

        double post = fractional2 * 60.0;
        String string0 = " \u0d28\u0d3e. ";
        String string1 = " \u0d35\u0d3f\u0d28\u0d3e.";
        StringBuilder stringBuilder0 = new StringBuilder();
        stringBuilder0.append((int) (multi));
        stringBuilder0.append(string0);
        stringBuilder0.append((int) post);
        stringBuilder0.append(string1);
        return stringBuilder0.toString();
    }

    /**
     * Counts 13°20' segments from the moonLongitude segment forward to the sunLongitude segment,
     * wrapping at 27 to give 1 to 27, then picks one of five label pairs by band: 1-3, 4-6, 7-11,
     * 12-19, and 20 up. Example: sun segment 5 and moon segment 10 give 5 + 27 - 10 + 1 = 23, the
     * last band; sun 10 and moon 5 give 6, the second band. The result is two HTML rows.
     */
    private String formatKaranaRows() {

        int sunValue = 6;
        int moonValue = sunValue;

        double sunKarana = sunLongitude * (double) sunValue;

        double moonKarana = moonLongitude * (double) moonValue;

        // (int)(x / 80) + 1 with x = longitude × 6 is the 1-based segment number; 359 degrees
        // gives 2154 / 80 = 26.9, so 27.
        int sunKaranaNumber = (int) (sunKarana / 80) + 1;
        int moonKaranaNumber = (int) (moonKarana / 80) + 1;

        int karanaNumber = sunKaranaNumber - moonKaranaNumber;
        if (karanaNumber < 0) {
            karanaNumber = sunKaranaNumber + 27;
            karanaNumber = (karanaNumber - moonKaranaNumber) + 1;
        } else {
            karanaNumber = karanaNumber + 1;
        }
        String karanaIdentification;
        String karanaResult;
        if (karanaNumber == 1 || karanaNumber == 2 || karanaNumber == 3
            ) {
            karanaIdentification = "\u0d36\u0d3f\u0d30\u0d38\u0d3f\u0d32\u0d4d\u200d";
            karanaResult = "\u0d30\u0d3e\u0d1c\u0d2a\u0d26\u0d35\u0d3f";

        } else if (karanaNumber == 4 || karanaNumber == 5 || karanaNumber == 6) {
            karanaIdentification = "\u0d2e\u0d41\u0d16\u0d24\u0d4d\u0d24\u0d4d";
            karanaResult = "\u0d2a\u0d4d\u0d30\u0d3e\u0d38\u0d02\u0d17\u0d3f\u0d15\u0d28\u0d4d\u200d";

        } else if (karanaNumber == 7 || karanaNumber == 8 || karanaNumber == 9 || karanaNumber == 10 || karanaNumber == 11) {
            karanaIdentification = "\u0d09\u0d26\u0d30\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d";
            karanaResult = "\u0d27\u0d28\u0d35\u0d3e\u0d28\u0d4d\u200d";

        } else if (karanaNumber == 12 || karanaNumber == 13 || karanaNumber == 14
                || karanaNumber == 15 || karanaNumber == 16
                || karanaNumber == 17 || karanaNumber == 18
                || karanaNumber == 19) {
            karanaIdentification = "\u0d15\u0d48\u0d15\u0d33\u0d3f\u0d32\u0d4d\u200d";
            karanaResult = "\u0d27\u0d28\u0d39\u0d40\u0d28\u0d28\u0d4d\u200d";

        } else {
            karanaIdentification = "\u0d2a\u0d3e\u0d26\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d";
            karanaResult = "\u0d38\u0d1e\u0d4d\u0d1a\u0d3e\u0d30\u0d3f";
        }
        // s12 closes the first row and opens the second; the prefix added below opens the first,
        // so the result is two complete rows.
        String s12 = "</td></tr><tr><td>\u0d05\u0d02\u0d17\u0d3e\u0d26\u0d3f\u0d24\u0d4d\u0d2f\u0d2b\u0d32\u0d02</td><td>:</td><td>";
        karanaIdentification = "<tr><td>\u0d05\u0d02\u0d17\u0d3e\u0d26\u0d3f\u0d24\u0d4d\u0d2f\u0d28\u0d4d\u200d</td><td>:</td><td>" + karanaIdentification
                + s12 + karanaResult + "</td></tr>";

        return karanaIdentification;

    }

    /**
     * Only slot 0 of the second array is returned, which onCreate(Bundle) stores as ascendantLongitude.
     * The coordinates and ephemerisDay come from loadBirthData.
     */
    private double computeAyanamsaTerm() {
        // Fresh arrays are made on each call, so nothing from an earlier house calculation carries
        // over; the cusps array is filled but never read.
        double[] supportCuspsList = new double[13];
        double[] supportAscmc = new double[10];
        calculator.calcHouses(ephemerisDay, calcFlags,
                longitude, latitude, 65,
                supportCuspsList, supportAscmc);
        double ayanamsaValue = supportAscmc[0];

        return ayanamsaValue;

    }

    // Time elapsed since sunset, in nazhika and vinazhika
    private String formatAbhijitTime() {

        // The sunset text is on a 12-hour clock, so 12 is added to get the clock hour.
        double sunsetAbhigit = parseDegrees(sunsetTime);
        sunsetAbhigit += 12.0;

        // localTime is UT, so adding timezone restores the saved local hour.
        double tempTime = (double) localTime + (double) timezone;

        double sunSet = tempTime;
        // A clock time earlier than sunset means the time is after midnight, so a day is added and
        // the span crosses midnight. Example: sunset 6:30 (18.5) and time 2.0 give 26 - 18.5 = 7.5
        // hours; times 2.5 is 18.75, shown as 18 and 45.
        if (sunSet < sunsetAbhigit) {

            sunSet += 24.0;
            sunSet = Math.abs(sunSet - sunsetAbhigit);
        } else {
            sunSet = sunSet - sunsetAbhigit;

        }
        // Scales hours to nazhika at 2.5 per hour, so 24 hours map to 60.
        sunSet *= 2.5;

        double minutes = (int) sunSet;
        double seconds = (sunSet - minutes) * 60.0;

        String resultString = " \u0d28\u0d3e.";
        String resultString2 = " \u0d35\u0d3f\u0d28\u0d3e.";
        StringBuilder stringBuilder0 = new StringBuilder();
        stringBuilder0.append((int) minutes);
        stringBuilder0.append(resultString);
        stringBuilder0.append((int) seconds);
        stringBuilder0.append(resultString2);
        return stringBuilder0.toString();

    }

    /**
     * Builds the rows for the sunLongitude segment: the elapsed part of the segment, nine columns
     * of its database row, one label from nakshatraNames, and three more lookups keyed by how far
     * through the segment the longitude is.
     */
    private String buildCalendarTable() {
        double sunLongitudeTemp = sunLongitude;
        double value = (sunLongitudeTemp * 6.0) / 80.0;
        // subtract is the fraction 0 to 1 through the current segment; multi scales it to 0 to 60.
        double subtract = value - (int) value;
        double multi = subtract * 60.0;
        int nakshatraGatham = (int) multi;

        // 1-based row number 1 to 27, the same numbering getNakshatra is called with elsewhere.
        int nakshatraNumber = (int) nakshatraIndex + 1;
        Cursor nakstringToDMSFragmentFragmentDatabase = database.getNakshatra(nakshatraNumber);
        // Columns 2 to 7 and 9 to 11 are used; column 8 is skipped.
        String nakshatramNamakshatrapathi = nakstringToDMSFragmentFragmentDatabase.getString(2);
        String nakshatraCharan = nakstringToDMSFragmentFragmentDatabase.getString(3);
        String nakshatraYoni = nakstringToDMSFragmentFragmentDatabase.getString(4);
        String nakshatraGans = nakstringToDMSFragmentFragmentDatabase.getString(5);
        String nakshatraAstanda = nakstringToDMSFragmentFragmentDatabase.getString(6);
        String nakshatraPakshi = nakstringToDMSFragmentFragmentDatabase.getString(7);
        String nakshatradiptabala = nakstringToDMSFragmentFragmentDatabase.getString(9);
        String nakshatafoot = nakstringToDMSFragmentFragmentDatabase.getString(10);
        String nakshatreerasi = nakstringToDMSFragmentFragmentDatabase.getString(11);
        nakstringToDMSFragmentFragmentDatabase.close();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<tr><td>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d17\u0d24\u0d02</td><td>: </td><td>");
        stringBuilder.append(nakshatraGatham);
        stringBuilder.append(" \u0d28\u0d3e. ");
        // The second count is the fraction of multi times 60, the same split as formatSumDms.
        stringBuilder.append((int) ((multi - nakshatraGatham) * 60.0));
        stringBuilder.append(" \u0d35\u0d3f\u0d28\u0d3e.</td></tr><tr><td>\u0d26\u0d47\u0d35\u0d24</td><td>: </td><td>");
        stringBuilder.append(nakshatramNamakshatrapathi);
        stringBuilder.append("</td></tr><tr><td>\u0d05\u0d27\u0d3f\u0d2a\u0d28\u0d4d\u200d</td><td>: </td><td>");
        stringBuilder.append(nakshatraCharan);
        stringBuilder.append("</td></tr><tr><td>\u0d2f\u0d4b\u0d28\u0d3f</td><td>: </td><td>");
        stringBuilder.append(nakshatraYoni);
        stringBuilder.append("</td></tr><tr><td>\u0d17\u0d23\u0d02</td><td>: </td><td>");
        stringBuilder.append(nakshatraGans);
        stringBuilder.append("</td></tr><tr><td>\u0d35\u0d43\u0d15\u0d4d\u0d37\u0d02</td><td>: </td><td>");
        stringBuilder.append(nakshatraAstanda);
        stringBuilder.append("</td></tr><tr><td>\u0d2a\u0d15\u0d4d\u0d37\u0d3f</td><td>: </td><td>");
        stringBuilder.append(nakshatraPakshi);
        stringBuilder.append("</td></tr><tr><td>\u0d2e\u0d43\u0d17\u0d02</td><td>: </td><td>");
        stringBuilder.append(nakshatraNames[(int) nakshatraIndex]);
        stringBuilder.append("</td></tr><tr><td>\u0d2d\u0d42\u0d24\u0d02</td><td>: </td><td>");
        stringBuilder.append(nakshatradiptabala);
        stringBuilder.append("</td></tr><tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d30\u0d02</td><td>: </td><td>");
        stringBuilder.append(nakshatafoot);
        stringBuilder.append("</td></tr><tr><td>\u0d2e\u0d28\u0d4d\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>");
        stringBuilder.append(nakshatreerasi);
        stringBuilder.append("</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d15\u0d4d\u0d30\u0d3f\u0d2f </td><td>: </td><td>");
        // Keyed 1 to 60 by the whole part of multi. Example: subtract 0.25 gives multi 15, so key
        // 16.
        Cursor kriyaCursor = database.getChandraKriya(nakshatraGatham + 1);
        stringBuilder.append(kriyaCursor.getString(2));
        kriyaCursor.close();
        stringBuilder.append("</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d35\u0d38\u0d4d\u0d25</td><td>:</td><td>");
        // Keyed 1 to 12 from the same fraction; 0.25 gives 4.
        Cursor avasthaCursor = database.getChandraAvastha((int) (12.0 * subtract) + 1);
        stringBuilder.append(avasthaCursor.getString(2));
        avasthaCursor.close();
        stringBuilder.append("</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d35\u0d47\u0d33</td><td>: </td><td>");
        // Keyed 1 to 36 from the same fraction; 0.25 gives 10.
        Cursor velaCursor = database.getChandraVela((int) (36.0 * subtract) + 1);
        stringBuilder.append(velaCursor.getString(2));
        velaCursor.close();
        stringBuilder.append("</td></tr>");

        String nakshatra = stringBuilder.toString();

        return nakshatra;

    }

    /**
     * Derives two points from the summed longitudes: t is the sum shifted forward by 93.333
     * degrees (seven 13°20' segments) and cv is t shifted by a further 186.667 (fourteen
     * segments), each wrapped once at 360. Both are shown with their segment rows from
     * getNakshatra and with formatDayMonth, and the twelfth of the circle that t falls in picks
     * one of twelve labels.
     */
    private String buildYogaTable() {
        double sunLongitudeTemp = sunLongitude;
        double moonLongitudeTemp = moonLongitude;
        String juie;
        double t = (sunLongitudeTemp + moonLongitudeTemp);
        if (t > 360) {
            t = t - 360;
        }
        t = t + 93.33333333333333;
        if (t > 360) {
            t = t - 360;
        }
        double cv = 186.66666666666666 + t;
        if (cv > 360)
            cv = cv - 360;

        // Segment count of t; (int) + 1 gives 1 to 27. Example: a sum of 300 gives t = 393.33 -
        // 360 = 33.33, value 2.5, so row 3.
        double nityaValue = (t * 6.0) / 80.0;

        int yogaNumber = (int) nityaValue + 1;
        Cursor nakshatraCursor = database.getNakshatra(yogaNumber);
        // Column 3 with column 1 in brackets.
        String nitya = nakshatraCursor.getString(3) + " (" + nakshatraCursor.getString(1) + ")";
        nakshatraCursor.close();
        // The same 13°20' segment count for cv; with t = 33.33, cv is 220, value 16.5, so row 17.
        double oyogavalue = (cv * 6.0) / 80.0;

        int oyogaNumber = (int) oyogavalue + 1;
        Cursor toli = database.getNakshatra(oyogaNumber);
        String nitye = toli.getString(3) + " (" + toli.getString(1) + ")";
        toli.close();
        String yoga = "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02 (\u0d2e\u0d40\u0d28\u0d02)";
        // k is 1 to 12 for t below 360; 12 matches no branch and keeps the label assigned before
        // the chain. With t = 33.33, k is 2.
        int k = (int) (t / 30) + 1;
        if (k == 1)
            yoga = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35 (\u0d2e\u0d47\u0d1f\u0d02)";
        else if (k == 2)
            yoga = "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d \u200d(\u0d07\u0d1f\u0d35\u0d02)";
        else if (k == 3)
            yoga = "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d \u200d(\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02)";
        else if (k == 4)
            yoga = "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02)";
        else if (k == 5)
            yoga = "\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d \u200d(\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02)";
        else if (k == 6)
            yoga = "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d \u200d(\u0d15\u0d28\u0d4d\u0d28\u0d3f)";
        else if (k == 7)
            yoga = "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d24\u0d41\u0d32\u0d3e\u0d02)";
        else if (k == 8)
            yoga = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35 (\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02)";
        else if (k == 9)
            yoga = "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02 (\u0d27\u0d28\u0d41)";
        else if (k == 10)
            yoga = "\u0d36\u0d28\u0d3f (\u0d2e\u0d15\u0d30\u0d02)";
        else if (k == 11)
            yoga = "\u0d36\u0d28\u0d3f (\u0d15\u0d41\u0d02\u0d2d\u0d02)";
        String m5 = "</td></tr><tr><td>\u0d2f\u0d4b\u0d17\u0d3f\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</td><td>:</td><td>";
        String m6 = "</td></tr><tr><td>\u0d05\u0d35\u0d2f\u0d4b\u0d17\u0d3f\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</td><td>:</td><td>";
        String m7 = "</td></tr><tr><td>\u0d38\u0d39\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>";
        String m8 = "</td></tr>";
        StringBuilder stringBuilder1 = new StringBuilder();
        stringBuilder1.append("<tr><td>\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>");
        stringBuilder1.append(nitya);
        stringBuilder1.append(m5);
        stringBuilder1.append(formatDayMonth(t));
        stringBuilder1.append("</td></tr><tr><td>\u0d05\u0d35\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>");
        stringBuilder1.append(nitye);
        stringBuilder1.append(m6);
        stringBuilder1.append(formatDayMonth(cv));
        stringBuilder1.append(m7);
        stringBuilder1.append(yoga);
        stringBuilder1.append(m8);

        juie = stringBuilder1.toString();

        return juie;

    }

    /**
     * Pattern with day, abbreviated month and year; the month text follows the device's default
     * locale.
     */
    private String formatCurrentDate() {
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault());
        String fdate = todayFormat.format(currentCalendar.getTime());
        return fdate;

    }

    /**
     * Reads the settings row: columns 2, 11, 5, 15 and 19 fill nakshatraName, ayanamsaMode,
     * calendarType, fontSize and fontFileName. It needs database set, and runs before onCreate
     * builds sunCalc, which takes ayanamsaMode.
     */
    private void loadLocationRow() {
        Cursor cv = database.getSettings();
        nakshatraName = cv.getString(2);
        ayanamsaMode = cv.getInt(11);
        calendarType = cv.getInt(5);
        fontSize = cv.getInt(15);
        fontFileName = cv.getString(19);


        cv.close();
        return;

    }

    /**
     * 12-hour clock with an AM/PM marker from the default locale; it shows the hour and minute set
     * by loadBirthData.
     */
    private String formatCurrentTime() {
        SimpleDateFormat systemTime = new SimpleDateFormat("hh : mm a", Locale.getDefault());
        return systemTime.format(currentCalendar.getTime());

    }

    /**
     * localTime = hour + minute / 60 - timezone, which is UT hours. It may fall below 0 or reach
     * 24 or more, and goes to JulianDate unchanged. Example: 05:30 with timezone 5.5 gives 0.0. The
     * stored month is 1-based while Calendar's is 0-based. birthCalendar is pinned to 1 January
     * 1900 as the base of the day counts.
     */
    private void loadBirthData() {
        // Row of the saved date, time and place, read from columns 1 to 9 in order.
        Cursor birthData = database.getSavedPanchangamData();
        year = birthData.getInt(1);
        month = birthData.getInt(2);
        day = birthData.getInt(3);
        hour = birthData.getInt(4);
        minute = birthData.getInt(5);
        placeName = birthData.getString(6);
        longitude = birthData.getDouble(7);
        latitude = birthData.getDouble(8);
        timezone = birthData.getDouble(9);
        localTime = hour + (minute / 60.0);
        localTime -= timezone;
        // JulianDate gets the 1-based month and the UT hour; the resulting ephemerisDay is the
        // time value used by the ephemeris calls in onCreate.
        julianDay = new JulianDate(year, month, day, localTime);
        ephemerisDay = julianDay.getJulianDay();
        // currentCalendar keeps the local date and clock time, not UT; it drives the date and time
        // rows, the weekday and the day counts.
        currentCalendar.set(Calendar.DAY_OF_MONTH, day);
        currentCalendar.set(Calendar.MONTH, month - 1);
        currentCalendar.set(Calendar.YEAR, year);
        currentCalendar.set(Calendar.HOUR_OF_DAY, (int) hour);
        currentCalendar.set(Calendar.MINUTE, (int) minute);
        birthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        birthCalendar.set(Calendar.MONTH, 0);
        birthCalendar.set(Calendar.YEAR, 1900);
        birthData.close();

    }

    /**
     * Returns the month text from panchangDb and, as a side effect, sets sakaYear from the third
     * space-separated word of the summary for argument 1. calendarType 1 uses getEventSummary; any
     * other value uses getEventSummaryAtMidpoint. A summary with fewer than three words throws
     * ArrayIndexOutOfBoundsException, and a non-integer third word throws NumberFormatException.
     */
    private String getMonthName() {
        if (calendarType == 1) {
            sakaYear = Integer.parseInt(panchangDb.getEventSummary(1).split(" ")[2]);
            return panchangDb.getEventSummary(0);

        } else {
            sakaYear = Integer.parseInt(panchangDb.getEventSummaryAtMidpoint(1)
                    .split(" ")[2]);
            return panchangDb.getEventSummaryAtMidpoint(0);

        }

    }

    /**
     * Row of the sunLongitude segment (1 to 27) from getNakshatra column 1, followed by the
     * quarter number padaIndex, 1 to 4, that the fraction falls in. Example: 50 degrees gives
     * 3.75, so row 4 and quarter (int)(4 × 0.75) + 1 = 4.
     */
    private String formatNakshatra() {
        // This local Double shadows the field of the same name; its value is the same formula used
        // in onCreate.
        Double nakshatraIndex = ((sunLongitude * 6.0) / 80.0);

        int padaIndex = (int) (4.0 * (nakshatraIndex - nakshatraIndex.intValue())) + 1;
        int nakshatraNumber = nakshatraIndex.intValue() + 1;

        Cursor nakshatraCursor = database.getNakshatra(nakshatraNumber);
        String nakshatra = nakshatraCursor.getString(1);
        nakshatraCursor.close();
        nakshatra = nakshatra + " \u0d2a\u0d3e\u0d26\u0d02 - " + padaIndex;

        return nakshatra;

    }

    /**
     * Picks one of twelve labels by the 30-degree sign of sunLongitude, numbered 1 to 12; 12 and
     * any other value fall to the final branch.
     */
    private String getMasaName() {
        String tamilMonth;
        int raasiNumber = (int) ((sunLongitude) / 30.0) + 1;
        if (raasiNumber == 1) {
            tamilMonth = "\u0d2e\u0d47\u0d1f\u0d02";

        } else if (raasiNumber == 2) {
            tamilMonth = "\u0d07\u0d1f\u0d35\u0d02";

        } else if (raasiNumber == 3) {
            tamilMonth = "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02";

        } else if (raasiNumber == 4) {
            tamilMonth = "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02";

        } else if (raasiNumber == 5) {
            tamilMonth = "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02";

        } else if (raasiNumber == 6) {
            tamilMonth = "\u0d15\u0d28\u0d4d\u0d28\u0d3f";

        } else if (raasiNumber == 7) {
            tamilMonth = "\u0d24\u0d41\u0d32\u0d3e\u0d02";

        } else if (raasiNumber == 8) {
            tamilMonth = "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02";

        } else if (raasiNumber == 9) {
            tamilMonth = "\u0d27\u0d28\u0d41";

        } else if (raasiNumber == 10) {
            tamilMonth = "\u0d2e\u0d15\u0d30\u0d02";

        } else if (raasiNumber == 11) {
            tamilMonth = "\u0d15\u0d41\u0d02\u0d2d\u0d02";

        } else {
            tamilMonth = "\u0d2e\u0d40\u0d28\u0d02";

        }
        return tamilMonth;

    }

    /**
     * moonLongitude × 60 / 800 equals × 6 / 80, so this is the 1-based 13°20' segment of the moon
     * value, 1 to 27; column 1 is returned.
     */
    private String getNakshatraName() {
        Cursor nakshatraCursor = database.getNakshatra((int) ((moonLongitude * 60.0) / 800.0) + 1);
        String nakshatra = nakshatraCursor.getString(1);
        nakshatraCursor.close();

        return nakshatra;

    }

    /**
     * Runs first in onCreate, since both loaders query the database it sets.
     */
    private void initDataSources() {
        database = Divasapanchangam.database;
    }

    private String formatMoonDistance() { // Elapsed part of the current tithi in nazhika and vinazhika
        double moonLongValue = moonLongitude;
        double sunLongValue = sunLongitude;
        // Distance from the moon value forward to the sun value, 0 to 360; a negative difference
        // is lifted by 360.
        double sunMoonDistance = sunLongValue - moonLongValue;

        if (sunMoonDistance < 0) {
            sunMoonDistance = sunLongValue + 360.0;
            sunMoonDistance = sunMoonDistance - moonLongValue;
        }
        // × 6 / 72 divides by 12 degrees, one tithi each; the fraction × 60 gives the first count.
        // Example: distance 30 gives 2.5, so 30 and 0.
        double nakshatraCalculation = (sunMoonDistance * 6.0) / 72.0;
        double fractionalPart1 = nakshatraCalculation - ((int) nakshatraCalculation);
        double minutesFraction1 = ((fractionalPart1 * 60.0));
        double secondsFraction1 = ((minutesFraction1 - (int) minutesFraction1) * 60.0);
        String resultString = " \u0d28\u0d3e. ";
        String resultString1 = " \u0d35\u0d3f\u0d28\u0d3e.";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((int) minutesFraction1);
        stringBuilder.append(resultString);
        stringBuilder.append((int) secondsFraction1);
        stringBuilder.append(resultString1);
        return stringBuilder.toString();

    }

    /**
     * This counts signs from the ascendant to the sun. When the sun is not ahead, 12 is added to
     * the sun's sign so the count stays positive, and the count is taken modulo 12, so equal longitudes give 0. Example: sun 100
     * (sign 4) and ascendant 200 (sign 7) give 16 - 7 = 9.
     */
    private String getVelaText() {
        double ascendantValue = ascendantLongitude;
        double sunValue = sunLongitude;
        int sunRaasi = (int) (sunValue / 30.0) + 1;
        int ascendantRaasi = (int) (ascendantValue / 30.0) + 1;
        int velaRaasi = (sunValue > ascendantValue) ? sunRaasi : sunRaasi + 12;
        int virushpamYogam = (velaRaasi - ascendantRaasi) % 12;
        String vela;
        // Differences 0, 4, 5, 6, 10 and 11 take the first label; 1, 2, 3, 7, 8 and 9 take the
        // second, as with the javadoc example of 9.
        if (virushpamYogam == 0 || virushpamYogam == 4
                || virushpamYogam == 5 || virushpamYogam == 6
                || virushpamYogam == 10 || virushpamYogam == 11) {
            vela = "\u0d35\u0d47\u0d32\u0d3f\u0d2f\u0d47\u0d31\u0d4d\u0d31\u0d02";

        } else {
            vela = "\u0d35\u0d47\u0d32\u0d3f\u0d2f\u0d3f\u0d31\u0d15\u0d4d\u0d15\u0d02";

        }
        return vela;

    }

    /**
     * Formats degrees as "ddd-mm-ss", with the degree padded to width 3. The value is rounded to
     * the second, so 59.5 seconds carries into the minute. Example: 23.5 gives " 23-30-00".
     */
    static String formatLongitude(double longitude) { //[ddd-mm-ss]

        long totalSeconds = Math.round(longitude * 3600.0);
        return String.format(Locale.getDefault(), "%3d-%02d-%02d",totalSeconds / 3600,(totalSeconds / 60) % 60,totalSeconds % 60);


    }

    // Returns end minus start
    public static double subtractAngles(double start, double end) {
        double difference = end - start;

        return difference;

    }

    /**
     * Splits a degree value into whole 30-degree groups, the whole degrees left in the group, and
     * the fraction as minutes, each padded to two digits. Example: 93.5 gives 03 - 03 - 30. The
     * parts are truncated, not rounded, and negative input gives negative parts.
     */
    static String formatDayMonth(double dayOfYear) {

        int month = (int) (dayOfYear) / 30;

        int day = ((int) dayOfYear) % 30;

        double fraction = dayOfYear - (int) dayOfYear;

        int second = (int) (fraction * 60);

        return String.format(Locale.getDefault(), "%02d - %02d - %02d", month, day, second);

    }

    /**
     * Arcsine by atan(x / sqrt(1 - x²)). At x of ±1 the root is zero, so ±π/2 is returned
     * directly; for |x| above 1 the root is NaN and so is the result. The result is in radians,
     * -π/2 to π/2.
     */
    private double asinOf(double seed) {

        double arcSine;
        double val = Math.abs(seed);
        if (val == 1.0)
            arcSine = Math.signum(seed) * 1.5707963267949;
        else
            arcSine = Math.atan(seed / Math.sqrt(1.0 - seed * seed));

        return arcSine;


    }

    // Length of the night part: (sunrise + 12, wrapped at 24) minus sunset (wrapped at 12)
    public static double calcHourDifference(double latitude1, double latitude2) {
        double temp, result;
        // Example: sunrise 6.0 and sunset 6.5 (or 18.5) give 18.0 - 6.5 = 11.5 hours; both sunset
        // forms give the same result because values above 12 are reduced first.
        temp = 12.0 + latitude1;
        if (temp > 24.0)
            temp -= 24.0;
        temp -= latitude2 > 12.0 ? latitude2 - 12.0 : latitude2;

        result = temp;

        return result;

    }

    /**
     * Elapsed time from the given H:MM clock time to the saved local time, in nazhika and
     * vinazhika; if the saved time is earlier on the clock, a day is added. Example: sunrise 6:15
     * and time 9:00 give 2.75 hours × 2.5 = 6.875, shown as 6 and 52.
     */
    private String formatDurationFromString(String timeString) {
        double sunTime = localTime + timezone;
        double mySunTime = parseDegrees(timeString);

        if (sunTime < mySunTime) {
            sunTime += 24.0;
        }

        sunTime = Math.abs(sunTime - mySunTime);
        sunTime *= 2.5;

        String resultString = " \u0d28\u0d3e.";
        String resultString1 = " \u0d35\u0d3f\u0d28\u0d3e.";
        double minutes = (int) sunTime;
        double seconds = (sunTime - minutes) * 60.0;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((int) minutes);
        stringBuilder.append(resultString);
        stringBuilder.append((int) seconds);
        stringBuilder.append(resultString1);
        return stringBuilder.toString();

    }

    /**
     * Writes degrees, minutes and seconds joined by dashes, each part truncated with no padding,
     * so 12.5 gives 12-30-0; negative input gives negative minutes and seconds as well.
     */
    private String formatDms(double tempdeg) {
        int yogaint = (int) (tempdeg);
        double yogaseco = (tempdeg - yogaint) * 60.0;

        int yogasecoInt = (int) yogaseco;

        String b = "-";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(yogaint);
        stringBuilder.append(b);
        stringBuilder.append(yogasecoInt);
        stringBuilder.append(b);
        stringBuilder.append((int) ((yogaseco - yogasecoInt) * 60.0));
        return stringBuilder.toString();

    }

    /**
     * Converts degrees with 57.29578 per radian, takes asinOf of sin(longitude) times the first
     * fixed factor, and returns -(sin · cos · second factor / cos of that angle) in degrees.
     * buildFullTable adds this to each sign boundary.
     */
    private double computeDeclination(double longitude) {

        double radianSun = longitude / 57.29578;

        double declination = asinOf(Math.sin(radianSun) * 0.40927970959267);

        return Math.sin(radianSun) * Math.cos(radianSun) * 0.082592306425 / Math.cos(declination) * 57.29578 * -1.0;


    }

    /**
     * With s = sin(sunLongitude) times the same factor as computeDeclination, returns -asin(s ·
     * tan(longitude) / cos(asin s)) in degrees. buildFullTable passes a sign boundary first and
     * its own second argument, the location value, second.
     */
    private double computeSolarCorrection(double sunLongitude, double longitude) {

        double radianLongitude = longitude / 57.29578;

        double raSandO = Math.sin(sunLongitude / 57.29578) * 0.40927970959267;

        double angleS = Math.cos(asinOf(raSandO));

        return asinOf(raSandO * Math.sin(radianLongitude) / Math.cos(radianLongitude) / angleS) * 57.29578 * -1.0;

    }

    /**
     * Maps day numbers 1 to 6 from getWeekday to short labels; 7 and any out-of-range value keep
     * the initial label.
     */
    private String getVaraSymbol(int currentDay) {

        String malayalamDay = "\u0d2e";
        String __r = "\u0d30";
        String __cr = "\u0d1a\u200d";
        String __kr = "\u0d15\u0d41";
        String __br = "\u0d2c\u0d41";
        String __gr = "\u0d17\u0d41";
        String __sr = "\u0d36\u0d41";


        if (currentDay == 1) {
            malayalamDay = __r;
        } else if (currentDay == 2) {
            malayalamDay = __cr;
        } else if (currentDay == 3) {
            malayalamDay = __kr;
        } else if (currentDay == 4) {
            malayalamDay = __br;
        } else if (currentDay == 5) {
            malayalamDay = __gr;
        } else if (currentDay == 6) {
            malayalamDay = __sr;
        }

        return malayalamDay;

    }

    /**
     * Takes a tithi number 1 to 30; values above 15 drop by 15 so both halves share symbols, and
     * then n and n + 8 share a label. Example: 17 becomes 2, the same label as 10. 8 and any other
     * value fall to the last branch.
     */
    private String getSyllableSymbol(int syllable) {

        String malaylamSyllable;

        int syllIndex = syllable;
        if (syllIndex > 15) {
            syllIndex -= 15;
        }
        if (syllIndex == 1 || syllIndex == 9) {
            malaylamSyllable = "\u0d15\u0d41";
        } else if (syllIndex == 2 || syllIndex == 10) {
            malaylamSyllable = "\u0d36\u0d41\u200d";
        } else if (syllIndex == 3 || syllIndex == 11) {
            malaylamSyllable = "\u0d2c\u0d41\u200d";
        } else if (syllIndex == 4 || syllIndex == 12) {
            malaylamSyllable = "\u0d1a\u200d";
        } else if (syllIndex == 5 || syllIndex == 13) {
            malaylamSyllable = "\u0d30";
        } else if (syllIndex == 6 || syllIndex == 14) {
            malaylamSyllable = "\u0d17\u0d41";
        } else if (syllIndex == 7 || syllIndex == 15) {
            malaylamSyllable = "\u0d2e";
        } else {
            malaylamSyllable = "\u0d38";
        }

        return malaylamSyllable;

    }

    /**
     * Fifteen labels; the index is the tithi count (the sun-minus-moon distance over 12) modulo
     * 15, so the two halves of the month share entries. Example: distance 200 gives 16, modulo 15
     * is 1, the second label.
     */
    private String getHoraName() {

        String[] sun_m = {"\u0d24\u0d41\u0d32\u0d3e\u0d02, \u0d2e\u0d15\u0d30\u0d02",
                "\u0d27\u0d28\u0d41, \u0d2e\u0d40\u0d28\u0d02",
                "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02, \u0d2e\u0d15\u0d30\u0d02",
                "\u0d07\u0d1f\u0d35\u0d02, \u0d15\u0d41\u0d02\u0d2d\u0d02",
                "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02, \u0d15\u0d28\u0d4d\u0d28\u0d3f",
                "\u0d2e\u0d47\u0d1f\u0d02, \u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02",
                "\u0d15\u0d7c\u0d15\u0d4d\u0d15\u0d1f\u0d15\u0d02, \u0d27\u0d28\u0d41",
                "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02, \u0d15\u0d28\u0d4d\u0d28\u0d3f",
                "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02, \u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02",
                "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02, \u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02",
                "\u0d27\u0d28\u0d41, \u0d2e\u0d40\u0d28\u0d02",
                "\u0d24\u0d41\u0d32\u0d3e\u0d02, \u0d2e\u0d15\u0d30\u0d02",
                "\u0d07\u0d1f\u0d35\u0d02, \u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02",
                "\u0d2e\u0d40\u0d28\u0d02, \u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02, \u0d15\u0d28\u0d4d\u0d28\u0d3f, \u0d27\u0d28\u0d41",
                "\u0d07\u0d32\u0d4d\u0d32"};

        double sunValue = sunLongitude;
        double moonValue = moonLongitude;

        double sunMoonDistance = sunValue - moonValue;

        if (sunMoonDistance < 0) {
            sunMoonDistance = sunValue + 360.0;
            sunMoonDistance = sunMoonDistance - moonValue;
        }
        int horaIndex = (int) (sunMoonDistance / 12.0) % 15;
        String horaName = sun_m[horaIndex];
        return horaName;

    }

    private String formatHouseDms() { // Elapsed part of the current karana in nazhika and vinazhika
        double moonLongValue = moonLongitude;
        double sunLongValue = sunLongitude;
        double sunMoonDistance = sunLongValue - moonLongValue;

        if (sunMoonDistance < 0) {
            sunMoonDistance = sunLongValue + 360.0;
            sunMoonDistance -= moonLongValue;
        }
        // × 6 / 36 divides by 6 degrees, and the fraction is scaled by 30, not 60. Example:
        // distance 9 gives 1.5, fraction 0.5, shown as 15 and 0.
        double nakshatraCalculation = (sunMoonDistance * 6.0) / 36.0;
        double fractionalPart1 = nakshatraCalculation - ((int) nakshatraCalculation);
        double minutesFraction1 = (fractionalPart1 * 30.0);
        double secondsFraction1 = (minutesFraction1 - (int) minutesFraction1) * 60.0;
        String resultString = " \u0d28\u0d3e. ";
        String resultString1 = " \u0d35\u0d3f\u0d28\u0d3e.";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((int) minutesFraction1);
        stringBuilder.append(resultString);
        stringBuilder.append((int) secondsFraction1);
        stringBuilder.append(resultString1);
        return stringBuilder.toString();

    }

    /**
     * Builds a JulianDate from the calendar's date with the caller's second argument as the hour,
     * asks the ephemeris for body 0's longitude, and returns column 0 of the rashi row found for
     * it. formatVikramDate passes sunCalc.getPlanetDegree() as that argument and compares the
     * results of neighbouring month starts.
     */
    int computeDayIndex(Calendar date, double localtime) {
        JulianDate calculateJulianDay = new JulianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), localtime);
        StringBuffer stringBuffer = new StringBuffer();
        // A local buffer, so this call leaves tempValues untouched.
        double[] supportSunValues = new double[6];
        calculator.calcUt(calculateJulianDay.getJulianDay(), 0,
                calcFlags, supportSunValues, stringBuffer);
        Cursor dateInfo = database.getRashiByLongitude(supportSunValues[0]);
        int dayIndex = dateInfo.getInt(0);
        dateInfo.close();
        return dayIndex;

    }

    /**
     * Number of days between two dates
     *
     * @param date1
     * @param date2
     * @return Number of days from date2 to date1
     */
    public int daysBetween(Calendar date1, Calendar date2) {
        // Joda LocalDate drops the time of day, so this counts calendar dates; the result is
        // negative when date1 is earlier than date2.
        return org.joda.time.Days.daysBetween(new org.joda.time.LocalDate(date2), new org.joda.time.LocalDate(date1)).getDays();

    }

    /**
     * This builds the whole page as one HTML string and loads it into the WebView. It reads fields
     * filled in onCreate(Bundle): calculator, ephemerisDay, the longitudes, sunrise and sunset. So
     * onCreate(Bundle) must have run first.
     */
    @Override
    public View onCreateView(LayoutInflater fragmentInflate, ViewGroup fragmentLayout, Bundle fragmentState) {
        View fragmentView = fragmentInflate.inflate(R.layout.fragment1, fragmentLayout, false);
        webView = (WebView) fragmentView.findViewById(R.id.wv);
        // The ayanamsa value is needed further down by buildFullTable, the ayanamsa row and
        // getDirectionHtml.
        julianDayNumber = calculator.getAyanamsa(ephemerisDay);

        StringBuilder sp1;
        String sp2;
        String htmlT3, htmlT4, htmlT5, htmlT6, htmlT7, htmlT8;

        java.lang.String familyMalayalam = "@font-face {font-family: 'MyFont';src: url('file:///android_asset/";
        java.lang.String endHtml2 = "');}body{margin: 0; padding: 0}table{font-family:'MyFont';font-size:";
        StringBuilder sb = new StringBuilder("<style type='text/css'>");


        webView.getSettings().setBuiltInZoomControls(true);
        SharedPreferences mypf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The timezone is shown as hours:minutes with W for negative values and E otherwise;
        // minutes are truncated and not padded. Example: -5.5 gives 5:30 W, 5.75 gives 5:45 E.
        if (timezone < 0.0) {
            tempTimeZone = Math.abs(timezone);
            double tzTemp = (tempTimeZone - (int) (tempTimeZone)) * 60.0;
            sp1 = new StringBuilder();
            sp1.append((int) (tempTimeZone));
            sp1.append(":");
            sp1.append((int) (tzTemp));
            sp2 = " W";
        } else {
            double tz = timezone;
            double tzTemp = (tz - (int) (tz)) * 60.0;
            sp1 = new StringBuilder();
            sp1.append((int) (tz));
            sp1.append(":");
            sp1.append((int) (tzTemp));
            sp2 = " E";
        }
        // The timezone text is stored in longitudeText and shown in the row after the place name.
        longitudeText = sp1.append(sp2).toString();

        // latitude is shown with W or E and rounded minutes, and kept in timezoneText.
        if (latitude < 0.0) {
            tempLat = Math.abs(latitude);
            sp1 = new StringBuilder();
            sp1.append((int) (tempLat));
            sp1.append(" W ");
            sp1.append(Math.round((tempLat - (int) (tempLat)) * 60.0));

        } else {
            sp1 = new StringBuilder();
            sp1.append((int) (latitude));
            sp1.append(" E ");
            sp1.append(Math.round((latitude - (int) (latitude)) * 60.0));
        }
        timezoneText = sp1.toString();
        // longitude is shown with S or N and rounded minutes, and kept in latitudeText; 76.27
        // gives 76 N 16.
        if (longitude < 0.0) {
            tempLon = Math.abs(longitude);
            sp1 = new StringBuilder();
            sp1.append((int) (tempLon));
            sp1.append(" S ");
            sp1.append(Math.round((tempLon - (int) (tempLon)) * 60.0));
        } else {
            sp1 = new StringBuilder();
            sp1.append((int) (longitude));
            sp1.append(" N ");
            sp1.append(Math.round((longitude - (int) (longitude)) * 60.0));
        }
        latitudeText = sp1.toString();

        htmlT3 = "</td></tr><tr><td>\u0d30\u0d47\u0d16\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>";
        htmlT4 = "</td></tr><tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>";
        htmlT5 = "</td></tr><tr><td>\u0d38\u0d2e\u0d2f\u0d2e\u0d47\u0d16\u0d32</td><td>: </td><td>";
        htmlT6 = "</td></tr><tr><td>\u0d38\u0d4d\u0d25\u0d32\u0d02</td><td>:</td><td>";
        htmlT7 = "</td></tr><tr><td>\u0d38\u0d2e\u0d2f\u0d02</td><td>:</td><td>";
        htmlT8 = "</td></tr><tr><td>\u0d09\u0d26\u0d2f\u0d3e\u0d26\u0d3f</td><td>: </td><td>";
        StringBuilder stringBuilder2 = new StringBuilder();
        // The page starts with CSS that loads fontFileName from the app assets and sets the table
        // font size from the settings row.
        stringBuilder2.append(sb);
        stringBuilder2.append(familyMalayalam);
        stringBuilder2.append(fontFileName);
        stringBuilder2.append(endHtml2);
        stringBuilder2.append(fontSize);
        stringBuilder2.append(";}tr:nth-child(odd) {background: #EBECED}tr:nth-child(even) {background: #FFF}td{padding:5}td:nth-child(3){word-break:break-all;}</style><body><table width='100%' border='0' cellspacing='0'><tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d1c\u0d4d\u0d2f\u0d4b\u0d24\u0d3f\u0d37\u0d38\u0d2e\u0d2f\u0d02</b></td></tr><tr><td>\u0d24\u0d40\u0d2f\u0d24\u0d3f\u200c</td><td>:</td><td>");
        stringBuilder2.append(formatCurrentDate());
        stringBuilder2.append(htmlT7);
        stringBuilder2.append(formatCurrentTime());
        stringBuilder2.append(htmlT6);
        stringBuilder2.append(placeName);
        stringBuilder2.append(htmlT5);
        stringBuilder2.append(longitudeText);
        stringBuilder2.append(htmlT3);
        stringBuilder2.append(timezoneText);
        stringBuilder2.append(htmlT4);
        stringBuilder2.append(latitudeText);
        stringBuilder2.append("</td></tr><tr><td>\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d24\u0d40\u0d2f\u0d24\u0d3f</td><td>:</td><td>");
        // getMonthName comes before the Saka row and getSamvatsaraName because all three touch
        // sakaYear; the Saka formatter's value is the one getSamvatsaraName finally uses.
        stringBuilder2.append(getMonthName());
        stringBuilder2.append(htmlT8);
        // Time elapsed since sunrise.
        stringBuilder2.append(formatDurationFromString(sunriseTime));
        stringBuilder2.append("</td></tr>");
        // Adds a row only outside daylight hours.
        stringBuilder2.append(buildAbhijitRow());
        // buildFullTable's result starts with a bare value that fills the cell opened here,
        // followed by whole rows.
        stringBuilder2.append("<tr><td>\u0d09.\u0d2a. \u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02</td><td>: </td><td>");
        stringBuilder2.append(buildFullTable( julianDayNumber,longitude));
        stringBuilder2.append("</td></tr><tr><td>\u0d36\u0d15\u0d35\u0d30\u0d4d\u200d\u0d37\u0d02</td><td>: </td><td>");


        // The preference sakab, true by default, chooses formatSakaDate; otherwise
        // formatVikramDate is used.
        if (mypf.getBoolean("sakab", true))
            stringBuilder2.append(formatSakaDate(year)).append("<br/>(Indian Govt. Saka)");
        else
            stringBuilder2.append(formatVikramDate(year)).append("<br/>(Tradtional Saka)");

        stringBuilder2.append("</td></tr>").append("<tr><td>\u0d38\u0d02\u0d35\u0d24\u0d4d\u0d38\u0d30\u0d28\u0d3e\u0d2e\u0d02</td><td>: </td><td>");
        stringBuilder2.append(getSamvatsaraName()).append("</td></tr>").append("<tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2d\u0d3e\u0d30\u0d24\u0d40\u0d2f\u0d02)</td><td>:</td><td>");
        // getWeekday(0) steps back a day before sunrise while getWeekday(1) does not, so the two
        // weekday rows differ only in the hours before sunrise.
        Cursor weekdayCursor = database.getWeekday(getWeekday(0));
        stringBuilder2.append(weekdayCursor.getString(2)).append(" (").append(getVaraSymbol(getWeekday(0)));
        weekdayCursor.close();
        stringBuilder2.append(")").append("</td></tr><tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2a\u0d3e\u0d36\u0d4d\u0d1a\u0d3e\u0d24\u0d4d\u0d2f\u0d02)</td><td>:</td><td>");
        Cursor weekdayCursor1 = database.getWeekday(getWeekday(1));
        stringBuilder2.append(weekdayCursor1.getString(2)).append(" (").append(getVaraSymbol(getWeekday(1))).append(")");
        weekdayCursor1.close();
        stringBuilder2.append("</td></tr>").append("<tr><td>\u0d24\u0d3f\u0d25\u0d3f</td><td>:</td><td>");
        stringBuilder2.append(getLunarMonth());
        stringBuilder2.append("</td></tr>").append("<tr><td>\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d02</td><td>:</td><td>");
        stringBuilder2.append(getRasiRange());
        stringBuilder2.append("</td></tr>").append("<tr><td>\u0d15\u0d30\u0d23\u0d02</td><td>:</td><td>");
        stringBuilder2.append(getKaranaName());
        stringBuilder2.append("</td></tr>").append("<tr><td>\u0d26\u0d17\u0d4d\u0d26\u0d4d\u0d27\u0d30\u0d3e\u0d36\u0d3f</td><td>:</td><td>");
        stringBuilder2.append(getHoraName());
        stringBuilder2.append("</td></tr><tr><td>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>:</td><td>");
        stringBuilder2.append(formatNakshatra());
        stringBuilder2.append("</td></tr><tr><td>\u0d15\u0d42\u0d31\u0d4d</td><td>: </td><td>");
        stringBuilder2.append(getMasaName());
        stringBuilder2.append("</td></tr><tr><td>\u0d1e\u0d3e\u0d31\u0d4d\u0d31\u0d41\u0d35\u0d47\u0d32</td><td>:</td><td>");
        stringBuilder2.append(getNakshatraName());
        stringBuilder2.append("</td></tr><tr><td>\u0d35\u0d47\u0d32\u0d3f</td><td>:</td><td>");
        stringBuilder2.append(getVelaText());
        stringBuilder2.append("</td></tr><tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d47\u0d3e\u0d26\u0d2f\u0d02</td><td>:</td><td>");
        stringBuilder2.append(sunriseTime);
        stringBuilder2.append(" am");
        stringBuilder2.append("</td></tr><tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d3e\u0d38\u0d4d\u200c\u0d24\u0d2e\u0d2f\u0d02</td><td>:</td><td>");
        stringBuilder2.append(sunsetTime);
        stringBuilder2.append(" pm");
        stringBuilder2.append("</td></tr><tr><td>\u0d26\u0d3f\u0d28\u0d2e\u0d3e\u0d28\u0d02</td><td>:</td><td>");
        stringBuilder2.append(computeDayLength());
        stringBuilder2.append("</td></tr><tr><td>\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f\u0d2e\u0d3e\u0d28\u0d02</td><td>:</td><td>");
        stringBuilder2.append(computeNightLength());
        stringBuilder2.append("</td></tr><tr><td>\u0d17\u0d41\u0d33\u0d3f\u0d15\u0d4b\u0d26\u0d2f\u0d02</td><td>: </td><td>");
        stringBuilder2.append(computeSunTimeText());
        stringBuilder2.append("</td></tr><tr><td>\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>");
        stringBuilder2.append(formatLongitude(julianDayNumber));
        stringBuilder2.append("</td></tr><tr><td>\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d30\u0d40\u0d24\u0d3f</td><td>: </td><td>");
        stringBuilder2.append(nakshatraName);
        stringBuilder2.append("</td></tr><tr><td>\u0d17\u0d24\u0d15\u0d32\u0d3f\u0d26\u0d3f\u0d28\u0d02</td><td>:</td><td>");
        // Days since 1 January 1900 plus a fixed offset that is one smaller before sunrise, so the
        // count turns over at sunrise rather than at midnight.
        stringBuilder2.append(daysBetween(currentCalendar, birthCalendar) + (localTime + timezone < sunriseHours ? 1826554 : 1826555));
        stringBuilder2.append("</td></tr><tr><td>\u0d24\u0d26\u0d4d\u0d26\u0d3f\u0d28\u0d15\u0d32\u0d3f\u0d26\u0d3f\u0d28\u0d02</td><td>: </td><td>");
        // The same count plus one.
        stringBuilder2.append(daysBetween(currentCalendar, birthCalendar) + ((localTime + timezone < sunriseHours) ? 1826554 : 1826555) + 1);
        stringBuilder2.append("</td></tr><tr><td>\u0d15\u0d32\u0d3f\u0d35\u0d30\u0d4d\u200d\u0d37\u0d02</td><td>:</td><td>");
        stringBuilder2.append(computeDaysSinceEpoch());
        stringBuilder2.append("</td></tr><tr><td>\u0d24\u0d3f\u0d25\u0d3f\u0d17\u0d24\u0d02</td><td>: </td><td>");
        stringBuilder2.append(formatMoonDistance());
        stringBuilder2.append("</td></tr><tr><td>\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d17\u0d24\u0d02</td><td>: </td><td>");
        stringBuilder2.append(formatSumDms());
        stringBuilder2.append("</td></tr><tr><td>\u0d15\u0d30\u0d23\u0d17\u0d24\u0d02</td><td>: </td><td>");
        stringBuilder2.append(formatHouseDms());
        stringBuilder2.append("</td></tr>");
        stringBuilder2.append(buildCalendarTable());
        stringBuilder2.append("<tr><td>\u0d2a\u0d1e\u0d4d\u0d1a\u0d2d\u0d42\u0d24\u0d4b\u0d26\u0d2f\u0d02</td><td>:</td><td>");
        stringBuilder2.append(computeGhatiPeriod());
        stringBuilder2.append("</td></tr>");
        stringBuilder2.append(formatKaranaRows());
        stringBuilder2.append(buildYogaTable());
        stringBuilder2.append("<tr><td>\u0d0b\u0d24\u0d41</td><td>:</td><td>");
        // The preference rithub, false by default, selects 1 or 0 as the last argument.
        if (mypf.getBoolean("rithub", false))
            stringBuilder2.append(AstroFragment.getDirectionHtml(moonLongitude, julianDayNumber, 1));
        else
            stringBuilder2.append(AstroFragment.getDirectionHtml(moonLongitude, julianDayNumber, 0));

        stringBuilder2.append("</td></tr></table></body><br/><br/><br/>");
        String k = stringBuilder2.toString();

        webView.loadDataWithBaseURL(null, k + "<br/><br/><br/>", "text/html", "UTF-8", null);


        return fragmentView;

    }


    /**
     * Rasi-mana rows for the moon and the ascendant, with the house sizes
     * corrected for the given position
     *
     * @param degree   ayanamsa value in degrees
     * @param ayanamsa location value used in the correction
     * @return HTML rows of the rasi-mana values
     */
    public String buildFullTable(double degree, double ayanamsa) {

        // Thirteen slots are allocated; the loop writes slots 0 to 11, and slot 12 is never used.
        double[] housePartition = new double[13];

        int h = 0;
        double previousResult = 0;
        // Thirteen passes: each boundary is degree + 30(h + 1) plus both corrections, and the
        // difference from the previous boundary, divided by 6, is the size of sign h. Pass 0
        // measures from zero, and its value is replaced when pass 12 writes slot 0. Example: with
        // both corrections zero, every difference is 30 and every slot is 5.
        while (h <= 12) {
            double result = degree + (30 * (h + 1));

            result = result + computeSolarCorrection(result, ayanamsa) + computeDeclination(result);
            if (h < 12) {
                housePartition[h] = (result - previousResult) / 6.0;
            } else {
                housePartition[0] = (result - previousResult) / 6.0;
            }

            previousResult = result;
            h++;
        }

        String rasiName;


        // Sign index 0 to 11 of moonLongitude, and the fraction of that sign already passed.
        double moonValue = moonLongitude / 30.0;
        Log.d("sltemp sl", " " + moonLongitude);
        int moonHouse = (int) moonValue;
        double moonHouseDegree = moonValue - moonHouse;
        // Scales the part of the sign still ahead by that sign's size. Example: moon 45 degrees
        // gives sign 1 with 15 degrees left, so with slot 1 at 5 this is 5 / 30 × 15 = 2.5, shown
        // as 2-30-0.
        moonHouseDegree = housePartition[moonHouse] / 30.0 * (30.0 - (moonHouseDegree * 30.0));

        double asmc;

        if (moonHouse == 0) {
            rasiName = "\u0d2e\u0d47\u0d1f\u0d02";

        } else if (moonHouse == 1) {
            rasiName = "\u0d07\u0d1f\u0d35\u0d02";

        } else if (moonHouse == 2) {
            rasiName = "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02";

        } else if (moonHouse == 3) {
            rasiName = "\u0d15\u0d7c\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02";

        } else if (moonHouse == 4) {
            rasiName = "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02";

        } else if (moonHouse == 5) {
            rasiName = "\u0d15\u0d28\u0d4d\u0d28\u0d3f";

        } else if (moonHouse == 6) {
            rasiName = "\u0d24\u0d41\u0d32\u0d3e\u0d02";

        } else if (moonHouse == 7) {
            rasiName = "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02";

        } else if (moonHouse == 8) {
            rasiName = "\u0d27\u0d28\u0d41";

        } else if (moonHouse == 9) {
            rasiName = "\u0d2e\u0d15\u0d30\u0d02";

        } else if (moonHouse == 10) {
            rasiName = "\u0d15\u0d41\u0d02\u0d2d\u0d02";

        } else {
            rasiName = "\u0d2e\u0d40\u0d28\u0d02";

        }
        Log.d("sltemp", " " + moonValue);
        // The moon's row shows the sign label and the size of that sign.
        rasiName += " " + formatDms(housePartition[moonHouse]);
        String moonRow = "<tr><td>\u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02 (\u0d30)</td><td>: </td><td> " + rasiName
                + "</td></tr>";


        // The cast applies before the division, so this is integer division of the whole degrees:
        // 75.5 gives 75 / 30 = 2.
        int housevalue = (int) ascendantLongitude / 30;

        Double ar = housePartition[housevalue];

        asmc = ascendantLongitude / 30.0;

        // Degrees already passed in the ascendant's sign; 75.5 gives (2.5167 - 2) × 30 = 15.5. For
        // the ascendant the elapsed part, not the remaining part, is scaled by the sign size.
        asmc = (asmc - (int) ascendantLongitude / 30) * 30;
        ar = ((ar / 30.0) * asmc);

        String res;

        if (housevalue == 0) {
            res = "\u0d2e\u0d47\u0d1f\u0d02";

        } else if (housevalue == 1) {
            res = "\u0d07\u0d1f\u0d35\u0d02";

        } else if (housevalue == 2) {
            res = "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02";

        } else if (housevalue == 3) {
            res = "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02";

        } else if (housevalue == 4) {
            res = "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02";

        } else if (housevalue == 5) {
            res = "\u0d15\u0d28\u0d4d\u0d28\u0d3f";

        } else if (housevalue == 6) {
            res = "\u0d24\u0d41\u0d32\u0d3e\u0d02";

        } else if (housevalue == 7) {
            res = "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02";

        } else if (housevalue == 8) {
            res = "\u0d27\u0d28\u0d41";

        } else if (housevalue == 9) {
            res = "\u0d2e\u0d15\u0d30\u0d02";

        } else if (housevalue == 10) {
            res = "\u0d15\u0d41\u0d02\u0d2d\u0d02";

        } else {
            res = "\u0d2e\u0d40\u0d28\u0d02";

        }
        res += " " + formatDms(housePartition[housevalue]);
        rasiName = moonRow + "<tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d17\u0d24\u0d02</td><td>: </td><td>" + formatDms(ar)
                + "</td></tr>";
        rasiName = rasiName + "<tr><td>\u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02 (\u0d32)</td><td>: </td><td>" + res
                + "</td></tr>";
        // The moon's scaled remainder is put first with no row markup, so it lands in the cell the
        // caller left open.
        rasiName = formatDms(moonHouseDegree) + rasiName;


        return rasiName;

    }

    /**
     * Parse and extract hours from the time string
     *
     * @param timeString time value in format of [HH:MM]
     * @return Number of hours in numerical format
     */

    public double parseDegrees(String timeString) {
        // Only the first two colon-separated parts are read; text without a colon throws
        // ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException. Example:
        // 6:45 gives 6.75.
        String[] dms = timeString.split(":");
        double degrees = Double.parseDouble(dms[0]);
        double minutes = Double.parseDouble(dms[1]);

        return degrees + (minutes / 60);

    }

    @Override
    public void onCreate(Bundle fragmentState) {
        super.onCreate(fragmentState);
        // Order matters: the database is set first, the saved row then fills the date, place and
        // ephemerisDay, and the settings row supplies ayanamsaMode before sunCalc is built.
        initDataSources();
        loadBirthData();
        loadLocationRow();

        // Passed to calcUt only as a buffer; its contents are not read here.
        StringBuffer path = new StringBuffer();
        path.append(" ");
        calculator = Divasapanchangam.ephemeris;

        sunCalc = new PlanetaryPositionCalculator(year, month, day, latitude, longitude, timezone, ayanamsaMode, getActivity());

        // The body 1 result goes to sunLongitude and the body 0 result to moonLongitude; each is
        // copied out of tempValues before the next call reuses the array.
        calculator.calcUt( ephemerisDay, 1,
                calcFlags, tempValues, path);
        sunLongitude = tempValues[0];
        calculator.calcUt( ephemerisDay, 0,
                calcFlags, tempValues, path);
        moonLongitude = tempValues[0];

        nakshatraIndex = (sunLongitude * 6.0) / 80.0;
        // Needs calculator, ephemerisDay and the coordinates, all set above.
        ascendantLongitude = computeAyanamsaTerm();

        sunriseTime = sunCalc.getDegreeText();
        sunsetTime = sunCalc.getAdjustedDegreeText();

        // Parsed once here; the 12-hour sunset value is stored as is.
        sunriseHours = parseDegrees(sunriseTime);
        sunsetHours = parseDegrees(sunsetTime);

        Calendar panchangCalender = (Calendar) currentCalendar.clone();
        // Before sunrise, the DateSearch is built for the previous calendar date, so the month
        // text and Saka year follow the day that began at the last sunrise. Calendar months are
        // 0-based, hence the + 1.
        if (localTime + timezone < sunriseHours) {
            panchangCalender.add(Calendar.DAY_OF_YEAR, -1);
            panchangDb = new DateSearch(sunCalc, panchangCalender.get(Calendar.YEAR), panchangCalender.get(Calendar.MONTH) + 1, panchangCalender.get(Calendar.DAY_OF_MONTH), database, getActivity());

        } else {
            panchangDb = new DateSearch(sunCalc, year, month, day, database, getActivity());

        }

    }


    // Number (1-30) of the 12-degree step from p2 to p1
    public int computeRasiIndex(double p1, double p2) {
        // Example: p1 10 and p2 350 give 370 - 350 = 20, so step 2.
        int rst;
        double value = p1 - p2;
        if (value < 0) {
            value = p1 + 360.0;
            value = value - p2;
        }
        rst = ((int) (value / 12.0) + 1);
        return rst;
    }

    // Short symbol for a number from 1 to 27
    public String getPlanetSymbol(int planetId) {
        // Nine labels repeat every nine numbers, so 1, 10 and 19 share one; 0 or anything above 27
        // returns a single space.
        String currentPlanet = " ";
        if (planetId == 1 || planetId == 10 || planetId == 19)
            currentPlanet = "\u0d36\u0d3f";
        else if (planetId == 2 || planetId == 11 || planetId == 20)
            currentPlanet = "\u0d36\u0d41";
        else if (planetId == 3 || planetId == 12 || planetId == 21)
            currentPlanet = "\u0d30";
        else if (planetId == 4 || planetId == 13 || planetId == 22)
            currentPlanet = "\u0d1a";
        else if (planetId == 5 || planetId == 14 || planetId == 23)
            currentPlanet = "\u0d15\u0d41";
        else if (planetId == 6 || planetId == 15 || planetId == 24)
            currentPlanet = "\u0d38";
        else if (planetId == 7 || planetId == 16 || planetId == 25)
            currentPlanet = "\u0d17\u0d41";
        else if (planetId == 8 || planetId == 17 || planetId == 26)
            currentPlanet = "\u0d2e";
        else if (planetId == 9 || planetId == 18 || planetId == 27)
            currentPlanet = "\u0d2c\u0d41";
        return currentPlanet;
    }

    /**
     * Day of the week of the current date; for 0, the previous day is
     * returned when the time is before sunrise
     * @param i 0 for the Indian reckoning
     * @return day number(1-7) for Sunday-Saturday
     */
    public int getWeekday(int i) {
        // Calendar.DAY_OF_WEEK is 1 for Sunday, so before sunrise Sunday becomes 7 and other days
        // drop by one. The nested if has no else, so after sunrise, and for any i other than 0,
        // the plain day is returned.
        if(i==0)
            if(sunriseHours>localTime+timezone)
                return currentCalendar.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : currentCalendar.get(Calendar.DAY_OF_WEEK)-1;
        return currentCalendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * @param y is given year to test leap year
     * @return true is a valid leap year else false
     */
    boolean isLeapYear(int y) {
        // && binds tighter than ||, which gives the Gregorian rule: 2000 is a leap year, 1900 is
        // not.
        return ((y % 400 == 0) || (y % 4 == 0) && (y % 100 != 0));
    }

    /**
     * Gives the day, month label and Saka year for currentCalendar, counting from 22 March (21 in
     * leap years) of the given year. If currentCalendar is not after that start, the previous year
     * is used, which for a date in the saved year ends after one step. The year number is year -
     * 78, also stored in sakaYear.
     */
    public String formatSakaDate(int year) {

        // Cumulative days before each month; the leap table gives the first month one extra day,
        // which shifts every later month end by one.
        int[] saka = new int[]{0, 30, 61, 92, 123, 154, 185, 215, 245, 275, 305, 335, 365};

        int[] sakaLeap = new int[]{0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 366};

        String[] m = new String[]{"\u0d1a\u0d48\u0d24\u0d4d\u0d30\u0d02",
                "\u0d35\u0d48\u0d36\u0d3e\u0d16\u0d02",
                 "\u0d1c\u0d4d\u0d2f\u0d47\u0d37\u0d4d\u0d20",
                "\u0d06\u0d37\u0d3e\u0d22\u0d02",
                "\u0d36\u0d4d\u0d30\u0d3e\u0d35\u0d23\u0d02",
                "\u0d2d\u0d3e\u0d26\u0d4d\u0d30\u0d2a\u0d26\u0d02",
                "\u0d05\u0d36\u0d4d\u0d35\u0d3f\u0d28\u0d02",
                "\u0d15\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3f\u0d15",
                "\u0d2e\u0d3e\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d36\u0d40\u0d30\u0d4d\u200d\u0d37\u0d02",
                "\u0d2a\u0d4c\u0d37\u0d02", "\u0d2e\u0d3e\u0d18\u0d02",
                "\u0d2b\u0d3e\u0d32\u0d4d\u200d\u0d17\u0d41\u0d28\u0d02"};
        Calendar march21Value = Calendar.getInstance();

        boolean year_isLeapYear = isLeapYear(year);

        // Month 2 is March; hour and minute are zeroed, but seconds and milliseconds stay from the
        // moment the calendar was created.
        march21Value.set(year, 2, year_isLeapYear ? 21 : 22, 0, 0);
        if (!currentCalendar.after(march21Value)) {

            return formatSakaDate(year - 1);

        }

        // 1-based day of the Saka year. Example: in a non-leap year, 25 April is 34 days after 22
        // March, so t = 35; saka[2] = 61 is the first end at or above it, giving month index 1 and
        // day 35 - 30 = 5.
        int t = Math.abs(daysBetween(march21Value, currentCalendar)) + 1;
        if (year_isLeapYear) {
            saka = sakaLeap;
        }
        int dayOfmonth = 0;
        int monthVal = 0;
        for (int i = 1; i < saka.length; i++) {
            if (saka[i] >= t) {
                monthVal = i - 1;
                dayOfmonth = t - saka[monthVal];
                break;
            }
        }
        sakaYear = (year - 78);

        return dayOfmonth + " " + m[monthVal] + " " + sakaYear;
    }


    /**
     * Finds month starts by searching for dates where the step from body 0 to body 1
     * (computeRasiIndex) is at its first or last 12-degree step, starting just before 14 April of
     * the year and then about monthly for thirteen more starts. Neighbouring starts with the same
     * computeDayIndex value mark a repeated month. The month holding currentCalendar is named from
     * m, shifted after a repeated month, and its day is counted from the start; if currentCalendar
     * is not after the first start, the previous year is tried.
     */
    public String formatVikramDate(int year) {

        String[] m = new String[]{"\u0d1a\u0d48\u0d24\u0d4d\u0d30\u0d02",
                "\u0d35\u0d48\u0d36\u0d3e\u0d16\u0d02",
                 "\u0d1c\u0d4d\u0d2f\u0d47\u0d37\u0d4d\u0d20",
                "\u0d06\u0d37\u0d3e\u0d22\u0d02",
                "\u0d36\u0d4d\u0d30\u0d3e\u0d35\u0d23\u0d02",
                "\u0d2d\u0d3e\u0d26\u0d4d\u0d30\u0d2a\u0d26\u0d02",
                "\u0d05\u0d36\u0d4d\u0d35\u0d3f\u0d28\u0d02",
                "\u0d15\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3f\u0d15",
                "\u0d2e\u0d3e\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d36\u0d40\u0d30\u0d4d\u200d\u0d37\u0d02",
                "\u0d2a\u0d4c\u0d37\u0d02", "\u0d2e\u0d3e\u0d18\u0d02",
                "\u0d2b\u0d3e\u0d32\u0d4d\u200d\u0d17\u0d41\u0d28\u0d02"};
        String sakaMonth = "";

        Calendar vikramCalendar = Calendar.getInstance();
        vikramCalendar.set(year, Calendar.APRIL, 14);

        vikramCalendar.set(Calendar.HOUR_OF_DAY ,0);
        List<Calendar> sanclist = new ArrayList<Calendar>();
        List<Integer> sdaylist = new ArrayList<Integer>();
        StringBuffer langspath = new StringBuffer();
        // Used as the hour argument of every JulianDate and computeDayIndex call below.
        double calSunLong = sunCalc.getPlanetDegree();
        // Steps back one day at a time until the index is 1 or 30, the steps on either side of
        // where the two longitudes meet.
        while (true) {
            vikramCalendar.add(Calendar.DAY_OF_YEAR, -1);
            JulianDate calculateJulianDay = new JulianDate(vikramCalendar.get(Calendar.YEAR), vikramCalendar.get(Calendar.MONTH) + 1, vikramCalendar.get(Calendar.DAY_OF_MONTH), calSunLong);
            calculator.calcUt(calculateJulianDay.getJulianDay(), 1,
                    calcFlags, tempValues, langspath);
            double calSunLong1 = tempValues[0];
            calculator.calcUt(calculateJulianDay.getJulianDay(), 0,
                    calcFlags, tempValues, langspath);
            double ndt = computeRasiIndex(calSunLong1, tempValues[0]);
            if (ndt == 1 || ndt == 30)
                break;
        }
        sanclist.add((Calendar) vikramCalendar.clone());

        sdaylist.add(computeDayIndex(vikramCalendar, calSunLong));
        for (int i = 0; i < 13; i++) {
            // Skipping 25 days and then stepping forward one day at a time finds the next date
            // whose index is 1, 2 or 30.
            vikramCalendar.add(Calendar.DAY_OF_YEAR, 25);
            while (true) {
                vikramCalendar.add(Calendar.DAY_OF_YEAR, 1);
                JulianDate calculateJulianDay = new JulianDate(vikramCalendar.get(Calendar.YEAR), vikramCalendar.get(Calendar.MONTH) + 1, vikramCalendar.get(Calendar.DAY_OF_MONTH), calSunLong);
                calculator.calcUt(calculateJulianDay.getJulianDay(), 1,
                        calcFlags, tempValues, langspath);
                double calSunLong1 = tempValues[0];
                calculator.calcUt(calculateJulianDay.getJulianDay(), 0,
                        calcFlags, tempValues, langspath);
                double ndt = computeRasiIndex(calSunLong1, tempValues[0]);
                if (ndt == 1 || ndt == 2 || ndt == 30)
                    break;
            }
            sanclist.add((Calendar) vikramCalendar.clone());
            sdaylist.add(computeDayIndex(vikramCalendar, calSunLong));
        }
        boolean adhika = false;
        int chaithra = 0;
        // The first pair of neighbours with equal day index sets adhika and records the earlier
        // one in chaithra.
        for (int i = 1; i < sanclist.size(); i++) {
            if (sdaylist.get(i) == sdaylist.get(i - 1)) {
                adhika = true;
                chaithra = i - 1;
                break;
            }
        }
        int cligcGcnd = 0;
        int csg = 0;
        for (int i = 1; i < sanclist.size(); i++) {
            // Finds the first interval whose start is before currentCalendar and whose end is on
            // or after it; cligcGcnd stays 0 if none matches.
            if (org.joda.time.DateTimeComparator.getInstance().compare(currentCalendar, sanclist.get(i)) <= 0 && sanclist.get(i - 1).before(currentCalendar)) {
                cligcGcnd = i - 1;
                break;
            }
        }
        // 1-based day within the month found above.
        csg = Math.abs(daysBetween(sanclist.get(cligcGcnd), currentCalendar)) + 1;
        if (currentCalendar.after(sanclist.get(0))) {

            if (adhika) {

                // After the repeated month, names shift back by one; the repeated month itself
                // gets the prefix label.
                sakaMonth = cligcGcnd > chaithra ? m[cligcGcnd - 1] : m[cligcGcnd];
                if (cligcGcnd == chaithra)
                    sakaMonth = "\u0d05\u0d27\u0d3f\u0d15 " + sakaMonth;
            } else {
                sakaMonth = m[cligcGcnd];
            }
            sakaYear = (year - 78);

        } else {

            return formatVikramDate(year - 1);

        }
        return csg + " " + sakaMonth + " " + sakaYear;

    }

    /**
     * Returns an empty string between sunrise and sunset on the clock (sunset hours + 12),
     * otherwise one row from formatAbhijitTime. Example: sunrise 6.0 and sunset 6:30 give a
     * daytime window of 6.0 to 18.5, open at both ends.
     */
    public String buildAbhijitRow() {
        double sunTime = localTime + timezone;
        if (sunTime > sunriseHours && sunsetHours + 12.0 > sunTime) {
            return "";
        }

        return "<tr><td>\u0d05\u0d38\u0d4d\u0d24\u0d2e\u0d28\u0d3e\u0d26\u0d3f</td><td>: </td><td>"
                + formatAbhijitTime() + "</td></tr>";
    }

    // Current yamam with the rising element and the sub-period element
    String computeGhatiPeriod() {
        final String[] m1 = {"\u0d2d\u0d42\u0d2e\u0d3f", "\u0d1c\u0d32\u0d02", "\u0d05\u0d17\u0d4d\u0d28\u0d3f", "\u0d35\u0d3e\u0d2f\u0d41", "\u0d06\u0d15\u0d3e\u0d36\u0d02"};
        final String[] m0 = {"\u0d06\u0d15\u0d3e\u0d36\u0d02", "\u0d35\u0d3e\u0d2f\u0d41", "\u0d05\u0d17\u0d4d\u0d28\u0d3f", "\u0d1c\u0d32\u0d02", "\u0d2d\u0d42\u0d2e\u0d3f"};

        // Clock hours of sunrise, sunset and the saved time.
        double t1 = parseDegrees(sunriseTime);
        double t2 = (parseDegrees(sunsetTime) + 12);
        double t3 = (localTime + timezone);
        double t4 = 0;
        double t5 = 0;
        // By day, t4 is the time since sunrise and t5 the day length; otherwise t5 is the night
        // length and t4 the time since sunset, adding 24 after midnight.
        if (t3 < t2 && t3 > t1) {
            t4 = t3 - t1;
            t5 = t2 - t1;
        } else {
            t5 = 24 - t2;
            t5 += t1;
            if (t3 > t1)
                t3 = t3 - t2;
            else {
                t3 += 24.0;
                t3 = t3 - t2;
            }
            t4 = t3;
        }
        // v3 is one eighth of the span (one yamam), v2 the number of whole yamams passed, v4 the
        // yamam length in minutes and v5 the minutes into the current yamam.
        double v3 = t5 / 8;
        t4 = t4 / v3;
        double v2 = (int) t4;
        double v4 = v3 * 60;
        double v5 = (t4 - v2) * v4;
        int cgf = 0;
        double[] c0 = {0, 30, 54, 72, 84, 90};
        double[] c1 = {30, 24, 18, 12, 6};
        double[] c2 = {6, 12, 18, 24, 30};
        double[] c3 = {0, 6, 18, 36, 60, 90};
        // v2 becomes 1-based; odd yamams use c0 with the labels in m1, even ones use c3 with the
        // labels in m0.
        v2 += 1;
        cgf = (v2 % 2 == 0) ? 1 : 0;
        // ar is the same array as c0 or c3, so scaling it from a 90-minute base to v4 also changes
        // that table; h2 below therefore gets the scaled segment lengths.
        double[] ar = cgf == 0 ? c0 : c3;
        for (int i = 1; i < ar.length; i++)
            ar[i] = (ar[i] * v4 / 90);
        int h1 = 0;
        // h1 is the segment, 1 to 5, that holds v5.
        for (int i = 1; i < ar.length; i++)
            if (ar[i] >= v5 && ar[i - 1] <= v5) {
                h1 = i;
                break;
            }
        double[] h2 = new double[5];
        for (int i = 1; i < 6; i++)
            h2[i - 1] = ar[i] - (cgf == 0 ? c0[i - 1] : c3[i - 1]);

        // Minutes into segment h1, then used up by scaled sub-parts, forward through h2 for odd
        // yamams and backward for even ones, until the value goes negative; eh is that index, or 1
        // if it never does.
        double he = v5 - ar[h1 - 1];
        int eh = 1;
        if (cgf == 0)
            for (int i = h1; i < h1 + 5; i++) {
                int i1 = i - 1;
                if (i1 > 4)
                    i1 -= 5;
                he = he - (h2[i1] * (cgf == 0 ? c1[h1 - 1] : c2[h1 - 1]) / 90);
                if (he < 0) {
                    eh = i1;
                    break;
                }
            }
        else
            for (int i = h1; i > h1 - 5; i--) {
                int i1 = i - 1;
                if (i1 < 0)
                    i1 += 5;
                he = he - (h2[i1] * (cgf == 0 ? c1[h1 - 1] : c2[h1 - 1]) / 90);
                if (he < 0) {
                    eh = i1;
                    break;
                }
            }
        // Example: a day from 6:00 to 18:00 and time 7:02 give v4 = 90, v5 = 62, yamam 1, h1 = 3
        // (54 to 72) and he = 8; taking away 3.6, 2.4, 1.2 and then 6 leaves -5.2 at index 0, so
        // the labels are m1[2] and m1[0].
        return (int) v2 + " - \u0d06\u0d02 \u0d2f\u0d3e\u0d2e\u0d02. " + (cgf == 0 ? m1[h1 - 1] : m0[h1 - 1]) + " \u0d2d\u0d42\u0d24\u0d4b\u0d26\u0d2f\u0d02. " + (cgf == 0 ? m1[eh] : m0[eh]) + " \u0d05\u0d28\u0d4d\u0d24\u0d30\u0d02.";

    }

    /**
     * The local sunriseTime, sunsetTime and localTime shadow the fields; here localTime is the
     * local clock hour. By day, column 2 of the gulika row counts fifteenths of the day after
     * sunrise; otherwise column 3 counts fifteenths of the night after sunset. A time exactly at
     * sunrise takes the night branch.
     */
    public String computeSunTimeText() {
        String[] sunRiseArray = sunriseTime.split(":");
        String[] sunSetArray = sunsetTime.split(":");
        int weekday = getWeekday(0);
        int hr = Integer.parseInt(sunSetArray[0]);
        double min = Double.parseDouble(sunSetArray[1]);
        double sunsetTime = hr + 12 + (min / 60);
        hr = Integer.parseInt(sunRiseArray[0]);
        min = Double.parseDouble(sunRiseArray[1]);
        double sunriseTime = hr + (min / 60);
        double diff = subtractAngles(sunriseTime, sunsetTime);

        double temp = calcHourDifference(sunriseTime, sunsetTime);
        double localTime = this.localTime + this.timezone;
        // Example: sunrise 6, sunset 18 and a column 2 value of 13 give 6 + 12 / 15 × 13 = 16.4,
        // shown as 4:24 PM.
        Cursor retai = database.getGulika(weekday);

        double horai;
        if (sunriseTime < localTime && localTime < sunsetTime)
            horai = sunriseTime + ((diff / 15.0) * retai.getInt(2));
        else {
            int i = localTime < sunriseTime ? -1 : localTime == sunriseTime ? 0 : 1;
            horai = sunsetTime + ((temp / 15.0) * retai.getInt(3));
        }
        // Night results can pass midnight, so 24 is taken off once.
        if (horai > 24)
            horai = horai - 24;
        retai.close();
        String am = "AM";
        if (horai >= 12) {
            horai = horai - 12;
            am = "PM";
        }
        // Minutes are not padded, so 4:05 shows as 4:5.
        int horaiHr = (int) (horai);
        int horaiMin = (int) ((horai - horaiHr) * 60);
        return (int) horaiHr + ":" + (int) horaiMin + " " + am;
    }

    /**
     * Works in whole minutes, so the minute text must be an integer here, unlike in parseDegrees.
     * Example: sunrise 6:15 and sunset 6:45 give 1125 - 375 = 750 minutes, shown as 12:30 Hrs and
     * as 31 nazhika 15 vinazhika.
     */
    public String computeDayLength() {
        String[] sunRiseArray = sunriseTime.split(":");
        String[] sunSetArray = sunsetTime.split(":");
        int hr = Integer.parseInt(sunSetArray[0]);
        int min = Integer.parseInt(sunSetArray[1]);
        int sunsetTime = (hr + 12) * 60 + min;
        hr = Integer.parseInt(sunRiseArray[0]);
        min = Integer.parseInt(sunRiseArray[1]);
        int sunriseTime = hr * 60 + min;
        int total = sunsetTime - sunriseTime;
        int hrs = total / 60;
        min = total % 60;
        double degrees = (hrs + (min / 60.0)) * 2.5;
        int dhr = (int) degrees;
        int dmin = (int) ((degrees - dhr) * 60);
        return hrs + ":" + min + " Hrs (" + dhr + " \u0d28\u0d3e." + dmin + " \u0d35\u0d3f\u0d28\u0d3e.)";
    }

    /**
     * The rest of the 24 hours after the day length; with the same times, 1440 - 1125 + 375 = 690,
     * shown as 11:30 and as 28 and 45.
     */
    public String computeNightLength() {
        String[] sunRiseArray = sunriseTime.split(":");
        String[] sunSetArray = sunsetTime.split(":");
        int hr = Integer.parseInt(sunSetArray[0]);
        int min = Integer.parseInt(sunSetArray[1]);
        int sunsetTime = (hr + 12) * 60 + min;
        hr = Integer.parseInt(sunRiseArray[0]);
        min = Integer.parseInt(sunRiseArray[1]);
        int sunriseTime = hr * 60 + min;
        int total = 24 * 60 - sunsetTime + sunriseTime;
        int hrs = total / 60;
        min = total % 60;
        double degrees = (hrs + (min / 60.0)) * 2.5;
        int dhr = (int) degrees;
        int dmin = (int) ((degrees - dhr) * 60);
        return hrs + ":" + min + " Hrs (" + dhr + " \u0d28\u0d3e." + dmin + " \u0d35\u0d3f\u0d28\u0d3e.)";
    }

    /**
     * The day count from 1 January 1900 plus the fixed offset, divided by the mean Gregorian year
     * length, with 1 added and the result truncated, gives a 1-based year count. Unlike the day
     * rows, the offset here does not change at sunrise.
     */
    public long computeDaysSinceEpoch() {
        return (long) (((daysBetween(currentCalendar, birthCalendar) + 1826555) / 365.2425) + 1);
    }

    /**
     * The distance from the moon value to the sun value over 6 degrees, plus 1, gives a key from 1
     * to 60 for getKarana; column 4 is returned. Example: distance 100 gives 17.
     */
    public String getKaranaName() {
        double currentChandra = sunLongitude, chandra = moonLongitude;
        double value = currentChandra - chandra;
        if (value < 0)
            value = (currentChandra + 360.0) - chandra;
        value = (int) ((value / 6) + 1);
        Cursor cd = database.getKarana(((int) (value)));
        String karaName = cd.getString(4);
        cd.close();
        return karaName;
    }

    /**
     * The sum of the two longitudes, wrapped once, gives the 1-based 13°20' segment for
     * getNithyaYoga; the brackets show getPlanetSymbol for it and for the segment seven further
     * on, wrapped at 27. Example: segment 25 pairs with 32 - 27 = 5.
     */
    public String getRasiRange() {
        double currentChandra = moonLongitude, chandra = sunLongitude;

        double yogaCalc = currentChandra + chandra;
        if (yogaCalc > 360)
            yogaCalc = yogaCalc - 360.0;

        int value0 = (int) ((yogaCalc * 6) / 80) + 1;
        String k = ",";
        int value2 = value0 + 7;
        if (value2 > 27) {
            value2 -= 27;
        }
        Cursor cd = database.getNithyaYoga(value0);
        String karaName = cd.getString(4) + " (" + getPlanetSymbol(value0) + k + " " + getPlanetSymbol(value2) + ")";
        cd.close();
        return karaName;
    }

    /**
     * Advances the sakaYear field itself, so a second call gives a different name. Example: 1945
     * becomes 1956 % 60 = 36, the index into AstroFragment.samvatsaraNames.
     */
    String getSamvatsaraName() {
        Log.d(">>>>>myear", "" + sakaYear);
        sakaYear += 11;
        sakaYear %= 60;
        return AstroFragment.samvatsaraNames[sakaYear];
    }

    /**
     * Tithi number 1 to 30 from the distance over 12 degrees, looked up in getTithi column 2 and
     * followed by its getSyllableSymbol in brackets. Example: distance 200 gives 17, which takes
     * the symbol for 2.
     */
    public String getLunarMonth() {
        double currentsl = sunLongitude, ml = moonLongitude;
        double value = currentsl - ml;
        if (value < 0)
            value = (currentsl + 360.0) - ml;
        value = (int) ((value / 12) + 1);
        Cursor tithiCursor = database.getTithi(((int) value));
        String tamilMonth = tithiCursor.getString(2);
        tithiCursor.close();
        return tamilMonth + " (" + getSyllableSymbol((int) value) + ")";
    }
}
