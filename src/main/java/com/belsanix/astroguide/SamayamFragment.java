/*
 * Builds a zoomable WebView table of almanac values for one stored date, time and place. onCreate
 * reads the input row and the settings from the host activity's database and takes the host's
 * ephemeris. It then computes the moon and sun longitudes and the ascendant, parses sunrise and
 * sunset text from PlanetaryPositionCalculator and prepares a DateSearch. onCreateView formats the
 * place fields and joins one HTML string from the helper methods; most helpers derive a value from
 * those fields and fetch a label row from the database. Several helpers write shared fields,
 * samvatsaraIndex above all, so the order of the concatenation matters, and sunset text is kept on
 * a 12-hour clock that most helpers shift by 12.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Each instance renders one table; onCreate must run before onCreateView because every field the
 * HTML reads is set there or in the loaders it calls.
 */
public class SamayamFragment extends Fragment
{

    /**
     * Passed unchanged as the flag argument of every calcUt and calcHouses call here, so all
     * longitudes and the ascendant are computed under the same options.
     */
    final int calcFlags = 65616;
    /**
     * Taken from the Prasnam host in loadDatabase; every lookup below reads its cursor by fixed
     * column numbers and closes it itself.
     */
    AstroDatabase database;
    WebView webView;
    /**
     * Shared with the host activity and set in onCreate before any calcUt, getAyanamsa or
     * calcHouses call.
     */
    Ephemeris ephemeris;
    /**
     * year, month and day come from columns 1 to 3 of the input row; month stays 1-based here and
     * is made 0-based only when copied into currentDate.
     */
    int year;
    int month;
    int day;
    /**
     * Read as integers from columns 4 and 5 and kept as doubles so localTime can be computed
     * without casts.
     */
    double birthHour;
    double birthMinute;
    /**
     * Scratch copies holding the magnitude of a negative offset, longitude or latitude while its
     * text is built; the sign is then shown as W or S instead.
     */
    double absTimeOffset;
    double absLongitude;
    double absLatitude;
    String placeName;
    /**
     * Set in onCreateView from timeZoneOffset, not from longitude: whole hours, a colon, truncated
     * minutes, then E or W.
     */
    String longitudeDms;
    String latitudeDms;
    /**
     * Longitude in degrees from ephemeris body 0 at julianDay; paired with moonLongitude for every
     * elongation and sum below.
     */
    double sunLongitude;

    /**
     * ascmc[0] from computeAscendant, in degrees; the sign, decan, nakshatra, navamsa and vela
     * rows all derive from it.
     */
    double ascendant;
    double moonLongitude;

    /**
     * Supplies sunriseText and sunsetText in onCreate, and a decimal value that
     * formatTraditionalSakaDate passes as the time of day to JulianDate; it is also handed to
     * DateSearch.
     */
    PlanetaryPositionCalculator sunTimes;
    /**
     * Longitude text: whole degrees, E or W, then the fraction rounded to minutes, so 76.25 gives
     * "76 E 15".
     */
    String longitudeLabel;
    JulianDate birthDateTime;

    /**
     * Moon longitude divided by 80/6 degrees, so its integer part is a 0-based index into 27 equal
     * spans; 100 degrees gives 7.5, which is row 8 in the database and nakshatraNames[7].
     */
    double nakshatraIndexValue;
    String ayanamsaName;
    /**
     * Written by getCurrentDasha and by both Saka formatters, then advanced by 11 modulo 60 in
     * getNakshatraIndexName; its value at any moment depends on which of these ran last.
     */
    int samvatsaraIndex;
    /**
     * Settings column 11, used only as the constructor argument of PlanetaryPositionCalculator.
     */
    int tithiIndex;
    /**
     * Universal time in hours, the clock time minus timeZoneOffset. Adding timeZoneOffset back, as
     * most methods do, gives the local clock hour to compare with sunrise and sunset; 05:30 at
     * offset 5.5 gives 0.0, and the value may fall below 0 or reach 24 or more.
     */
    double localTime;
    double timeZoneOffset;
    double longitude;
    double latitude;
    /**
     * Ayanamsa in degrees at julianDay, set in onCreateView before the table is built.
     */
    double ayanamsa;

    /**
     * "h:mm" text from PlanetaryPositionCalculator. sunsetText is on a 12-hour clock, so every use
     * adds 12 to its hours; the table prints it with " PM" and sunrise with " AM".
     */
    String sunriseText;
    String sunsetText;

    /**
     * Julian day of the stored date at universal time, used for the moon, sun, ayanamsa and house
     * calculations.
     */
    double julianDay;

    // 1 Jan 1900, base of the day counts
    Calendar epochCalendar = Calendar.getInstance();
    /**
     * Holds the stored date, hour and minute once loadBirthData runs; its seconds and milliseconds
     * stay at the moment of creation. Date rows, weekdays and day counts all read it.
     */
    Calendar currentDate = Calendar.getInstance();
    /**
     * Built in onCreate for the stored date or, before sunrise, for the day before;
     * getCurrentDasha reads its summaries.
     */
    DateSearch dashaCalc;
    /**
     * Settings column 5; 1 selects getEventSummary, any other value the midpoint summaries.
     */
    int isNight;

    /**
     * Output array reused by the calcUt calls in onCreate and formatTraditionalSakaDate; element 0
     * is copied out right after each call because the next call overwrites it.
     */
    double[] ephemerisBuffer = new double[6];

    /**
     * Settings column 1, passed to getAyanamsaName unless it is 255.
     */
    int yogaIndex;
    /**
     * fontSize is inserted into the CSS without a unit; fontFileName names the asset file loaded
     * as the table's font face.
     */
    int fontSize;
    String fontFileName;

    // animal (yoni) of each nakshatra, in nakshatra order
    static final String[] nakshatraNames = new String[]{
            "\u0d06\u0d23\u0d4d\u200d \u0d15\u0d41\u0d24\u0d3f\u0d30",
            "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d28",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d",
            "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d1f\u0d4d\u0d1f\u0d3f",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a",
            "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d",
            "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a",
            "\u0d06\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f",
            "\u0d06\u0d23\u0d4d\u200d \u0d12\u0d1f\u0d4d\u0d1f\u0d15\u0d02, \u0d15\u0d3e\u0d33",
            "\u0d0e\u0d30\u0d41\u0d2e",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02, \u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d1f\u0d41\u0d35",
            "\u0d2a\u0d4b\u0d24\u0d4d\u0d24\u0d4d",
            "\u0d06\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02, \u0d06\u0d23\u0d4d\u200d \u0d15\u0d1f\u0d41\u0d35",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2e\u0d3e\u0d28\u0d4d\u200d",
            "\u0d06\u0d23\u0d4d\u200d \u0d2e\u0d3e\u0d28\u0d4d\u200d",
            "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d1f\u0d4d\u0d1f\u0d3f",
            "\u0d06\u0d23\u0d4d\u200d \u0d15\u0d41\u0d30\u0d19\u0d4d\u0d19\u0d28\u0d4d\u200d",
            "\u0d15\u0d3e\u0d33, \u0d06\u0d23\u0d4d\u200d \u0d15\u0d40\u0d30\u0d3f",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d41\u0d30\u0d19\u0d4d\u0d19\u0d28\u0d4d\u200d",
            "\u0d0e\u0d30\u0d41\u0d2e, \u0d2a\u0d46\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d15\u0d41\u0d24\u0d3f\u0d30",
            "\u0d2e\u0d28\u0d41\u0d37\u0d4d\u0d2f\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40, \u0d06\u0d23\u0d4d\u200d \u0d38\u0d3f\u0d02\u0d39\u0d02",
            "\u0d2a\u0d36\u0d41",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d28"};
    /**
     * Twelve sign labels indexed 0 to 11 by the ascendant's sign in getSignName.
     */
    static final String[] signNames = new String[]{"\u0d2e\u0d47\u0d1f\u0d02",
                                                   "\u0d07\u0d1f\u0d35\u0d02",
                                                   "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02",
                                                   "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02",
                                                   "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02",
                                                   "\u0d15\u0d28\u0d4d\u0d28\u0d3f",
                                                   "\u0d24\u0d41\u0d32\u0d3e\u0d02",
                                                   "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02",
                                                   "\u0d27\u0d28\u0d41",
                                                   "\u0d2e\u0d15\u0d30\u0d02",
                                                   "\u0d15\u0d41\u0d02\u0d2d\u0d02",
                                                   "\u0d2e\u0d40\u0d28\u0d02"};
    /**
     * Static, so the last built table (without its trailing breaks) and the last date text outlive
     * this fragment and are shared by every instance.
     */
    static String lastHtml;
    static String currentDateText;

    /**
     * Returns column 0 of the row that getRashiByLongitude gives for the sun's longitude at this date
     * and time. MONTH gets 1 added because Calendar months are 0-based.
     */
    int lookupDateIndex(Calendar calendar,double time)
    {
        JulianDate jdate = new JulianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),time);
        // s receives any text the call writes and is then dropped; values is local, so
        // ephemerisBuffer is left untouched by this lookup.
        StringBuffer s = new StringBuffer();
        double[] values = new double[6];
        // 0 = sun
        ephemeris.calcUt(jdate.getJulianDay(), 0, calcFlags, values, s);
        // Only the sun's longitude values[0] is used, so two dates give the same result when the
        // database maps both longitudes to one row; formatTraditionalSakaDate compares these
        // results to spot a repeated month.
        Cursor cursor =  database.getRashiByLongitude(values[0]);
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /**
     * The two calendars reach Days.daysBetween in the reverse of their parameter order.
     */
    public int daysBetween(Calendar startDate, Calendar endDate) {
        // Joda LocalDate keeps only the date fields, so hours are ignored. The result is startDate
        // minus endDate in days: daysBetween(currentDate, epochCalendar) is positive after 1 Jan
        // 1900, e.g. 2 Jan 1900 gives 1, while the Saka formatters get a negative count and take
        // its absolute value.
        org.joda.time.LocalDate startDateTime = new org.joda.time.LocalDate(endDate);
        org.joda.time.LocalDate endDateTime = new org.joda.time.LocalDate(startDate);
        org.joda.time.Days days =  org.joda.time.Days.daysBetween(startDateTime, endDateTime);
        return days.getDays();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Time-zone text truncates the fraction to minutes, so -4.5 gives "4:30 W" and 5.5 gives
        // "5:30 E".
        if(timeZoneOffset<0) {
            absTimeOffset = Math.abs(timeZoneOffset);
            longitudeDms = String.valueOf((int)absTimeOffset)+":"+String.valueOf((int) ((absTimeOffset-(int)absTimeOffset)*60) )+" W";
        }
        else
            longitudeDms = String.valueOf((int)timeZoneOffset)+":"+String.valueOf((int) ((timeZoneOffset-(int)timeZoneOffset)*60))+" E";
        // Longitude and latitude round their minutes instead and put the direction letter between
        // degrees and minutes; latitude -12.5 gives "12 S 30".
        if(longitude<0) {
            absLongitude = Math.abs(longitude);
            longitudeLabel = String.valueOf((int) absLongitude)+" W "+String.valueOf( Math.round((absLongitude-(int)absLongitude)*60));
        }
        else
            longitudeLabel = String.valueOf((int) longitude) + " E " + String.valueOf(Math.round((longitude - (int)longitude)*60) );
        if(latitude<0) {
            absLatitude = Math.abs(latitude);
            latitudeDms = String.valueOf((int)absLatitude)+" S "+String.valueOf(Math.round((absLatitude-(int)absLatitude)*60));
        }
        else
            latitudeDms = String.valueOf((int) latitude) + " N " + String.valueOf(Math.round((latitude - (int)latitude)*60));

        // fragment1 must contain a WebView with id wv, or the cast or the settings call below
        // fails.
        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);

        // Computed before the HTML because buildDivisionRows, formatDegrees and getDirectionHtml
        // all take it as an argument.
        ayanamsa = ephemeris.getAyanamsa(julianDay);

        webView.getSettings().setBuiltInZoomControls(true);

        ayanamsaName = yogaIndex==255? "Chandrahari": ephemeris.getAyanamsaName(yogaIndex);
        // sakab (default true) chooses formatIndianSakaDate, otherwise formatTraditionalSakaDate;
        // rithub (default false) chooses getDirectionHtml type 1, otherwise type 0.
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Static and reassigned on every view creation; the table itself calls formatCurrentDate
        // again rather than reading this field.
        currentDateText = "";

        currentDateText = formatCurrentDate();
        // Java evaluates this concatenation left to right, and the order carries state:
        // getCurrentDasha sets samvatsaraIndex, the Saka row then overwrites it with a year minus
        // 78, and getNakshatraIndexName reads and advances it, so moving rows can change their
        // values. The two day-count rows add 1826554 before local sunrise and 1826555 from sunrise
        // on to daysBetween(currentDate, epochCalendar), the second adding 1 more; 2 Jan 1900
        // after sunrise shows 1826556 and 1826557.
        String html  = "<style type='text/css'>" +
                "@font-face {font-family: 'MyFont';" +
                "src: url('file:///android_asset/" + fontFileName + "');}" +
                "body{margin:0;padding:0;}table.TBPrasnatime{width:100%;font-family:'MyFont';font-size:"+String.valueOf(fontSize)+";}" +
                ".TBPrasnatime tr:nth-child(odd) {background: #EBECED}" +
                ".TBPrasnatime tr:nth-child(even) {background: #FFF}" +
                ".TBPrasnatime td{padding-top:3;padding-bottom:3}" +
                ".TBPrasnatime td:nth-child(3){word-break:break-all;}" +
                "</style>"+
                "<body><table class='TBPrasnatime' border=0 cellspacing=0><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d1c\u0d4d\u0d2f\u0d4b\u0d24\u0d3f\u0d37\u0d38\u0d2e\u0d2f\u0d02</b></td></tr>" +
                "<tr><td>\u0d24\u0d40\u0d2f\u0d24\u0d3f\u200c</td><td>: </td><td>" +
                formatCurrentDate() +
                "</td></tr><tr><td>\u0d38\u0d2e\u0d2f\u0d02</td><td>: </td><td>" +
                formatCurrentTime() +
                "</td></tr><tr><td>\u0d38\u0d4d\u0d25\u0d32\u0d02</td><td>: </td><td>" +
                placeName +
                "</td></tr><tr><td>\u0d38\u0d2e\u0d2f\u0d2e\u0d47\u0d16\u0d32</td><td>: </td><td>" +
                longitudeDms +
                "</td></tr><tr><td>\u0d30\u0d47\u0d16\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>" +
                longitudeLabel +
                "</td></tr><tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>" +
                latitudeDms +
                "</td></tr><tr><td>\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d24\u0d40\u0d2f\u0d24\u0d3f</td><td>: </td><td>" +
                getCurrentDasha() +
                "</td></tr><tr><td>\u0d09\u0d26\u0d2f\u0d3e\u0d26\u0d3f</td><td>: </td><td>" +
                formatTimeUntil(sunriseText) +
                "</td></tr>"+getSunsetElapsedRow()+
                "<tr><td>\u0d09.\u0d2a. \u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02</td><td>: </td><td>" +
                buildDivisionRows(ayanamsa, latitude) +
                "</td></tr><tr><td>\u0d36\u0d15\u0d35\u0d30\u0d4d\u200d\u0d37\u0d02</td><td>: </td><td>" +
                (sharedPreferences.getBoolean("sakab", true) ? formatIndianSakaDate(year)+"<br/>(Indian Govt. Saka)":formatTraditionalSakaDate(year)+"<br/>(Tradtional Saka)")+
                "</td></tr><tr><td>\u0d38\u0d02\u0d35\u0d24\u0d4d\u0d38\u0d30\u0d28\u0d3e\u0d2e\u0d02</td><td>: </td><td>" +
                getNakshatraIndexName() +
                "</td></tr><tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2d\u0d3e\u0d30\u0d24\u0d40\u0d2f\u0d02)</td><td>: </td><td>" +
                AstroFragment.getStringAndClose(database.getWeekday(getWeekday(0)), 2)  + " (" + getPadaSyllable(getWeekday(0)) + ")" +
                "</td></tr><tr><td>\u0d06\u0d34\u0d4d\u0d1a(\u0d2a\u0d3e\u0d36\u0d4d\u0d1a\u0d3e\u0d24\u0d4d\u0d2f\u0d02)</td><td>: </td><td>" +
                AstroFragment.getStringAndClose(database.getWeekday(getWeekday(1)), 2) + " (" + getPadaSyllable(getWeekday(1)) + ")" +
                "</td></tr><tr><td>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>" +
                getMoonNakshatraPada() +
                "</td></tr><tr><td>\u0d15\u0d42\u0d31\u0d4d</td><td>: </td><td>" +
                getMoonRasi() +
                "</td></tr><tr><td>\u0d15\u0d41\u0d28\u0d4d\u0d26\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>" +
                getNavamsaName() +
                "</td></tr><tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>" +
                getAscendantNakshatra() +
                "</td></tr><tr><td>\u0d24\u0d3f\u0d25\u0d3f</td><td>: </td><td>" +
                getSamvatsaraName() +
                "</td></tr><tr><td>\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d02</td><td>: </td><td>" +
                getKaliDay() +
                "</td></tr><tr><td>\u0d15\u0d30\u0d23\u0d02</td><td>: </td><td>" +
                getGulikaTime() +
                "</td></tr><tr><td>\u0d26\u0d17\u0d4d\u0d26\u0d4d\u0d27\u0d30\u0d3e\u0d36\u0d3f</td><td>:</td><td>" +
                getRasiLordName() +
                "</td></tr><tr><td>\u0d1e\u0d3e\u0d31\u0d4d\u0d31\u0d41\u0d35\u0d47\u0d32</td><td>:</td><td>" +
                getSunNakshatra() +
                "</td></tr><tr><td>\u0d35\u0d47\u0d32\u0d3f</td><td>:</td><td>" +
                getVelaStatus() +
                "</td></tr><tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d02</td><td>:</td><td>" +
                getSignName() +
                "</td></tr><tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d26\u0d4d\u0d30\u0d47\u0d15\u0d4d\u0d15\u0d3e\u0d23\u0d02</td><td>:</td><td>" +
                getDrekkanaName() +
                "</td></tr><tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d47\u0d3e\u0d26\u0d2f\u0d02</td><td>: </td><td>" +
                sunriseText +
                " AM</td></tr>"+
                "<tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d3e\u0d38\u0d4d\u200c\u0d24\u0d2e\u0d2f\u0d02</td><td>: </td><td>" +
                sunsetText +
                " PM</td></tr>"+
                "<tr><td>\u0d26\u0d3f\u0d28\u0d2e\u0d3e\u0d28\u0d02</td><td>: </td><td>" +
                getDaylength() +
                "</td></tr><tr><td>\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f\u0d2e\u0d3e\u0d28\u0d02</td><td>: </td><td>" +
                getNightLength() +
                "</td></tr><tr><td>\u0d17\u0d41\u0d33\u0d3f\u0d15\u0d4b\u0d26\u0d2f\u0d02</td><td>: </td><td>" +
                computeLongitudeShiftText() +
                "</td></tr><tr><td>\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>" +
                formatDegrees(ayanamsa) +
                "</td></tr><tr><td>\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d30\u0d40\u0d24\u0d3f</td><td>: </td><td>" +
                ayanamsaName +
                "</td></tr><tr><td>\u0d17\u0d24\u0d15\u0d32\u0d3f\u0d26\u0d3f\u0d28\u0d02</td><td>: </td><td>" +
                (daysBetween(currentDate,epochCalendar)+(localTime+timeZoneOffset <sunriseHours?1826554:1826555)) +
                "</td></tr><tr><td>\u0d24\u0d26\u0d4d\u0d26\u0d3f\u0d28\u0d15\u0d32\u0d3f\u0d26\u0d3f\u0d28\u0d02</td><td>: </td><td>" +
                (daysBetween(currentDate,epochCalendar)+(localTime+timeZoneOffset <sunriseHours?1826554:1826555)+1) +
                "</td></tr><tr><td>\u0d15\u0d32\u0d3f\u0d35\u0d30\u0d4d\u200d\u0d37\u0d02</td><td>: </td><td>" +
                getJulianDayNumber() +
                "</td></tr><tr><td>\u0d24\u0d3f\u0d25\u0d3f\u0d17\u0d24\u0d02</td><td>: </td><td>" +
                formatTithiRemaining() +
                "</td></tr><tr><td>\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d17\u0d24\u0d02</td><td>: </td><td>" +
                yogaRemainder() +
                "</td></tr><tr><td>\u0d15\u0d30\u0d23\u0d17\u0d24\u0d02</td><td>: </td><td>" +
                formatKaranaRemaining()+
                "</td></tr>"+buildNakshatraRows() +
                "<tr><td>\u0d2a\u0d1e\u0d4d\u0d1a\u0d2d\u0d42\u0d24\u0d4b\u0d26\u0d2f\u0d02</td><td>:</td><td>"+getPanchabhutaText()+"</td></tr>" +
                buildRulerRows()+
                buildYogaRows()+
                "<tr><td>\u0d0b\u0d24\u0d41</td><td>:</td><td>" +
                (sharedPreferences.getBoolean("rithub", false) ? AstroFragment.getDirectionHtml(sunLongitude, ayanamsa, 1): ""+
                        AstroFragment.getDirectionHtml(sunLongitude, ayanamsa,0))+
                "</td></tr>"+
                "</table></body>";

        // A null base URL is enough because the font is referenced by its absolute android_asset
        // URL; the three extra breaks go only into what is displayed, not into lastHtml.
        webView.loadDataWithBaseURL(null, html + "<br/><br/><br/>", "text/html", "UTF-8", null);
        lastHtml = html;

        return view;
    }

    // row shown only outside the daytime
    public String getSunsetElapsedRow()
    {
        // Daytime is strictly between sunriseHours and sunsetHours + 12, since the field holds
        // 12-hour sunset; at night and at exactly sunrise or sunset the row is included. With
        // sunrise 6.25, sunset text 6:30 and clock 20.0, 20 is not below 18.5, so the row appears.
        double jtime = (localTime+timeZoneOffset);
        if(jtime>sunriseHours && sunsetHours +12 >jtime)
            return "";

        return "<tr><td>\u0d05\u0d38\u0d4d\u0d24\u0d2e\u0d28\u0d3e\u0d26\u0d3f</td><td>: </td><td>" +
                formatNightDuration() +
                "</td></tr>";
    }

    /**
     * Finds which eighth of the current day or night the clock time falls in, then two positions
     * in the five-entry label arrays from where the time sits inside that eighth. Odd eighths use
     * tiS with spans tiT and AGANI; even ones use tiN with spans tiLT and ASOTHARI, which holds
     * AGANI's entries in reverse order.
     */
    String getPanchabhutaText()
    {
        String[] AGANI = {"\u0d2d\u0d42\u0d2e\u0d3f", "\u0d1c\u0d32\u0d02", "\u0d05\u0d17\u0d4d\u0d28\u0d3f", "\u0d35\u0d3e\u0d2f\u0d41", "\u0d06\u0d15\u0d3e\u0d36\u0d02"};
        String[] ASOTHARI = {"\u0d06\u0d15\u0d3e\u0d36\u0d02", "\u0d35\u0d3e\u0d2f\u0d41", "\u0d05\u0d17\u0d4d\u0d28\u0d3f", "\u0d1c\u0d32\u0d02", "\u0d2d\u0d42\u0d2e\u0d3f"};

        // These locals shadow the sunriseHours and sunsetHours fields; sunSetHours here already
        // has 12 added.
        double sunriseHours = parseHours(sunriseText);
        double sunSetHours = parseHours(sunsetText) +12;
        double dayLength;
        double nightLength;
        double jTime = localTime+timeZoneOffset;

        // nightLength ends up holding the time elapsed since the current period began and
        // dayLength the length of that period. By day both start at sunrise; otherwise the night
        // runs from sunset to the next sunrise and an early-morning time gets 24 added. At exactly
        // sunrise the elapsed night equals the whole night, so dayIndex reaches 9.
        if (jTime<sunSetHours && jTime>sunriseHours)
        {
            nightLength = jTime - sunriseHours;
            dayLength = sunSetHours - sunriseHours;
        }
        else
        {
            dayLength = 24 - sunSetHours + sunriseHours;
            nightLength = (jTime <= sunriseHours ? jTime + 24 : jTime) - sunSetHours;
        }

        // the day (or night) is split into 8 yamas
        double segSize = dayLength/8;
        // Example: sunrise 6.0, sunset text 6:00 (18.0) and clock 9.75 give 3.75 elapsed of 12
        // hours, segSize 1.5, segments 2.5, dayIndex 3, segMinutes 90 and remainingTithi 45
        // minutes into the eighth.
        double segments = nightLength / segSize;
        int dayIndex = (int)segments+1;
        double segMinutes = segSize*60;
        double remainingTithi = (segments - (int)segments)*segMinutes;

        double tiS[] = {0,30,54,72,84,90};
        double tiT[] = {30,24,18,12,6};
        double tiLT[] = {6, 12, 18, 24, 30};
        double tiN[] = {0, 6, 18, 36, 60, 90};

        // dayIndex 3 is odd, so type2 is false and the tiS, tiT and AGANI tables apply.
        int isOdd = dayIndex % 2;
        boolean type2 = isOdd == 0;
        int pramaidika = 1;

        // the chosen table itself is scaled to the yama length
        double[] tiM = !type2 ? tiS : tiN;
        int pri;
        for (pri = 1; pri < tiM.length; pri++) tiM[pri] = tiM[pri] * segMinutes / 90;
        // Finds the first boundary pair that strictly brackets the minutes; 45 lies between 30 and
        // 54, so pri is 2. A value equal to a boundary matches nothing, leaves pri at the array
        // length and ends at 1 through the two resets below.
        for (pri = 1; pri < tiM.length; pri++) if(tiM[pri]>remainingTithi && tiM[pri-1]<remainingTithi){break;}
        if (pri >= tiM.length) pri = 0;

        double tiReserved[] = new double[5];
        // tiM and the chosen tiS or tiN are one array, so after scaling this is the width between
        // consecutive scaled boundaries; for tiS with a 90-minute eighth it is {30, 24, 18, 12,
        // 6}.
        for (int k = 1; k < 6; k++)  tiReserved[k - 1] = tiM[k] - (!type2 ? tiS[k - 1] : tiN[k - 1]);

        if(pri==0) pri=1;
        int bk = pri-1;
        // G is the minutes past the start of bracket bk; in the example bk is 1 and G = 45 - 30 =
        // 15.
        double G = remainingTithi - tiM[bk];
        if (!type2)
        {
            // Walks forward through the five widths with wraparound, each weighted by tiT[bk]/90,
            // until G goes negative, and that width's index becomes pramaidika. Example: 15 -
            // 24·24/90 = 8.6, minus 18·24/90 = 3.8, minus 12·24/90 = 0.6, minus 6·24/90 = -1.0, so
            // pramaidika is 4. If G never goes negative it stays 1.
            for (int k = pri; k < pri + 5; k++)
            {
                int spanIndex = k - 1;
                if (spanIndex > 4) spanIndex -= 5;
                G -= tiReserved[spanIndex] * (!type2 ? tiT[bk] : tiLT[bk]) / 90;
                if (G < 0) { pramaidika = spanIndex; break; }
            }
        }
        else
        {
            // The even case walks backward from pri - 1, wrapping from below 0 to the top, with
            // widths weighted by tiLT[bk]/90.
            for (int k = pri; k > pri - 5; k--)
            {
                int spanIndex = k - 1;
                if (spanIndex < 0) spanIndex += 5;
                G -= tiReserved[spanIndex] * (!type2 ? tiT[bk] : tiLT[bk]) / 90;
                if (G < 0) { pramaidika = spanIndex; break; }
            }
        }

        // bk picks the first label and pramaidika the second, both from the array matching the
        // eighth's parity; the example returns "3 - " followed by AGANI[1] and AGANI[4].
        return  "" +dayIndex+ " - " + "\u0d06\u0d02 \u0d2f\u0d3e\u0d2e\u0d02. " + (!type2? AGANI[bk] : ASOTHARI[bk]) + " \u0d2d\u0d42\u0d24\u0d4b\u0d26\u0d2f\u0d02. " + (!type2? AGANI[pramaidika] : ASOTHARI[pramaidika]) + " \u0d05\u0d28\u0d4d\u0d24\u0d30\u0d02." ;
    }

    /**
     * Maps a Calendar weekday 1 to 7 to a syllable; 7 and any value outside 1 to 6 keep the
     * initial one.
     */
    private String getPadaSyllable(int daySequence) {
        String padasyllable = "\u0d2e";

        if (daySequence == 1) padasyllable = "\u0d30";
        else if (daySequence == 2) padasyllable = "\u0d1a\u200d";
        else if (daySequence == 3) padasyllable = "\u0d15\u0d41";
        else if (daySequence == 4) padasyllable = "\u0d2c\u0d41";
        else if (daySequence == 5) padasyllable = "\u0d17\u0d41";
        else if (daySequence == 6) padasyllable = "\u0d36\u0d41";

        return padasyllable;
    }

    /**
     * Called with a 1-based step up to 30 from getSamvatsaraName; values above 15 are reduced by
     * 15, so 16 to 30 repeat 1 to 15, and 8, 23 and 0 fall to the default.
     */
    private String getNakshatraSyllable(int nakshatraIndex)
    {
        String nakshatra = "\u0d38";
        if(nakshatraIndex>15) nakshatraIndex-=15;
        if( nakshatraIndex==1  || nakshatraIndex==9) nakshatra = "\u0d15\u0d41";
        else if(nakshatraIndex==2 || nakshatraIndex==10) nakshatra = "\u0d36\u0d41\u200d";
        else if( nakshatraIndex==3 || nakshatraIndex==11) nakshatra = "\u0d2c\u0d41\u200d";
        else if(nakshatraIndex==4 || nakshatraIndex==12) nakshatra = "\u0d1a\u200d";
        else if( nakshatraIndex==5 || nakshatraIndex==13) nakshatra = "\u0d30";
        else if( nakshatraIndex==6 || nakshatraIndex==14) nakshatra = "\u0d17\u0d41";
        else if( nakshatraIndex==7 || nakshatraIndex==15) nakshatra = "\u0d2e";

        return nakshatra;
    }

    /**
     * The cast throws ClassCastException unless getActivity() returns a Prasnam. This must run before
     * anything that reads database.
     */
    private void loadDatabase()
    {
        Prasnam prasnam = (Prasnam) getActivity();
        database = prasnam.database;
    }

    private String getRasiLordName() {
        String[] lordNames = new String[]{
                "\u0d24\u0d41\u0d32\u0d3e\u0d02, \u0d2e\u0d15\u0d30\u0d02",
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
                "\u0d07\u0d32\u0d4d\u0d32"
        };

        // Moon-minus-sun elongation brought into 0 to 360. Dividing by 12 gives 0 to 29 and %15
        // folds the second half onto the first, so the single last label appears at 168 to 180 and
        // 348 to 360 degrees; moon 10 and sun 350 give 20 degrees and index 1.
        double moonDifference = moonLongitude-sunLongitude;
        if (moonDifference < 0) moonDifference = moonLongitude+360 - sunLongitude;

        return lordNames[  ((int) (moonDifference / 12)) %15];
    }

    private String formatCurrentTime() {
        // Formats the stored hour and minute, not the present time, on a 12-hour clock with the
        // device locale's AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "hh : mm a", Locale.getDefault());
        return dateFormat.format(currentDate.getTime());
    }

    private String formatCurrentDate() {
        // The month abbreviation follows the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd - MMM - yyyy", Locale.getDefault());
        return dateFormat.format(currentDate.getTime());
    }

    String getNakshatraIndexName()
    {
        // Starts from the value the Saka formatter just left and advances the field itself, so a
        // second call would move it another 11. Example: year 2024 leaves 1946, plus 11 is 1957,
        // modulo 60 is 37.
        samvatsaraIndex +=11;
        samvatsaraIndex %=60;
        return AstroFragment.samvatsaraNames [samvatsaraIndex];
    }

    private String formatKaranaRemaining()
    {
        double moonLongitude = this.moonLongitude;
        double sunLongitude = this.sunLongitude;
        // Elongation in 0 to 360; times 6/36 it is counted in 6-degree units, and the fraction of
        // the current unit is scaled to 30 and split into whole units and sixtieths. 99 degrees
        // gives 16.5, and 0.5·30 = 15, so 15 and 0.
        double mNavamsaLS = ((moonLongitude-sunLongitude)<0? (moonLongitude+360 - sunLongitude):(moonLongitude-sunLongitude));
        double mNavamsaLSDegrees =  mNavamsaLS*6/36;
        double remain25 = (mNavamsaLSDegrees - (int)mNavamsaLSDegrees)*30.0;
        int whole = (int) remain25;

        return whole+" \u0d28\u0d3e. "+ (int)((remain25 - whole)*60)+" \u0d35\u0d3f\u0d28\u0d3e.";
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7. Type 0 returns the day before when before local
     * sunrise, so Sunday before sunrise gives 7. Type 1 never adjusts.
     */
    public int getWeekday(int type)
    {
        Calendar calendar = (Calendar) currentDate.clone();
        if( type ==0 && sunriseHours>localTime + timeZoneOffset)
        {
            return calendar.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : calendar.get(Calendar.DAY_OF_WEEK)-1;
        }
        else
            return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Maps 1 to 27 onto nine syllables that repeat every nine, so 1, 10 and 19 share one; any
     * other number, including 0 and 28, yields a single space.
     */
    public String getAksharaName(int mNavamsaLS)
    {
        String mAkshara = "";
        if(mNavamsaLS==1 || mNavamsaLS==10 || mNavamsaLS==19 )
            mAkshara="\u0d36\u0d3f";
        else if(mNavamsaLS==2 || mNavamsaLS==11 || mNavamsaLS==20 )
            mAkshara="\u0d36\u0d41";
        else if( mNavamsaLS==3 || mNavamsaLS==12 || mNavamsaLS==21 )
            mAkshara="\u0d30";
        else if(mNavamsaLS==4 || mNavamsaLS==13 || mNavamsaLS==22 )
            mAkshara="\u0d1a";
        else if( mNavamsaLS==5 || mNavamsaLS==14 || mNavamsaLS==23)
            mAkshara="\u0d15\u0d41";
        else if( mNavamsaLS==6 || mNavamsaLS==15 || mNavamsaLS==24)
            mAkshara="\u0d38";
        else if( mNavamsaLS==7 || mNavamsaLS==16 || mNavamsaLS==25)
            mAkshara="\u0d17\u0d41";
        else if( mNavamsaLS==8 || mNavamsaLS==17 || mNavamsaLS==26)
            mAkshara="\u0d2e";
        else if( mNavamsaLS==9 || mNavamsaLS==18 || mNavamsaLS==27)
            mAkshara="\u0d2c\u0d41";
        else mAkshara=" ";

        return mAkshara;
    }

    public String getKaliDay()
    {
        // Sum of the two longitudes folded once below 360, then divided into 80/6-degree spans;
        // sum 400 gives 40 degrees, span 3 and kaliStart 4. kaliEnd is seven spans later, wrapping
        // past 27, so start 24 gives end 4.
        double mNavamsaLS = moonLongitude+sunLongitude;

        int kaliStart = (int)((mNavamsaLS>360 ? mNavamsaLS-360 : mNavamsaLS)*6/80 + 1);
        int kaliEnd = kaliStart +7;
        if(kaliEnd>27) kaliEnd-=27;
        Cursor nakshatraData = database.getNithyaYoga(kaliStart);
        String retvalue = nakshatraData.getString(4);
        nakshatraData.close();
        return (retvalue+" ("+getAksharaName(kaliStart)+", "+getAksharaName(kaliEnd)+")");
    }

    public String getSamvatsaraName()
    {
        // Elongation in 0 to 360 split into 12-degree steps numbered 1 to 30; 100 degrees gives 9.
        // The label is column 2 of getTithi's row plus that step's syllable.
        double mNavamsaLS = moonLongitude-sunLongitude;
        if(mNavamsaLS<0)
            mNavamsaLS = moonLongitude+360-sunLongitude;
        int data = (int)(mNavamsaLS/12+1);

        Cursor cursor =  database.getTithi(data);
        String retvalue = cursor.getString(2);
        cursor.close();
        retvalue+=  " ("+getNakshatraSyllable(data)+")";

        return retvalue;
    }

    private String getSunNakshatra() {
        // 60/800 equals the 6/80 used elsewhere, so this is the 1-based span number of the sun's
        // longitude; 100 degrees gives 8.
        double sunDegrees = sunLongitude * 60 / 800;
        Cursor cursor = database.getNakshatra(((int) sunDegrees) + 1);
        String retValue = cursor.getString(1);
        cursor.close();
        return retValue;
    }

    private String getSignName() {
        // The cast binds before the division, so whole degrees are divided as integers: 245.7
        // gives 245 / 30 = 8.
        return signNames[
                (int) ascendant / 30
        ];
    }

    private String getDrekkanaName() {
        // Degrees within the sign are split into three 10-degree parts numbered 1 to 3; 245.7
        // gives 5.7 and part 1, 257 gives 17 and part 2.
        return ((int) ((ascendant % 30) / 10 ) + 1)  +  "\u0d3e\u0d02 \u0d26\u0d4d\u0d30\u0d47\u0d15\u0d4d\u0d15\u0d3e\u0d23\u0d02";
    }

    /**
     * Always uses the after-sunrise offset 1826555, divides by 365.2425, adds 1 and truncates: on
     * 1 Jan 1900 (0 days) 1826555 / 365.2425 is about 5000.94, giving 5001.
     */
    public long getJulianDayNumber() {
        // kali year from the day count
        return (long) ((daysBetween(currentDate,epochCalendar) + 1826555) / 365.2425 + 1.0);
    }

    public String getGulikaTime() {
        // Elongation in 0 to 360 split into 6-degree steps numbered 1 to 60, so 100 degrees gives
        // 17; the text is column 4 of getKarana's row.
        double moonDifference = moonLongitude - sunLongitude;
        if (moonDifference < 0) moonDifference = moonLongitude + 360 - sunLongitude;
        Cursor cursor = database.getKarana((int) (moonDifference / 6 + 1));
        String retValue = cursor.getString(4);
        cursor.close();
        return retValue;
    }

    public String getDaylength() {
        String[] firstTime = sunriseText.split(":");
        String[] secondTime = sunsetText.split(":");
        // Sunset minutes (hour plus 12) minus sunrise minutes. Sunrise "6:15" and sunset "6:40"
        // give 1120 - 375 = 745, shown "12:25 Hrs"; times 2.5 that is 31.04, shown as 31 and 2.
        // Minutes are not zero-padded, and text without a colon or with non-numbers throws.
        int totalMinutes = (Integer.parseInt(secondTime[0])+12)*60+Integer.parseInt(secondTime[1]) -
                ((Integer.parseInt(firstTime[0]) * 60 +
                        Integer.parseInt(firstTime[1])));
        int hours = totalMinutes / 60;
        int minutes =  totalMinutes % 60;

        double  time = hours + ((double)minutes/60);
        time = time*2.5;
        int hours2 = (int)time;
        int minutes2 =  (int)((time-hours2)*60);

        return hours + ":" + minutes + " Hrs" + " (" +hours2+ " \u0d28\u0d3e."+minutes2+" \u0d35\u0d3f\u0d28\u0d3e.)";
    }

    public String getNightLength() {
        String[] firstTime = sunriseText.split(":");
        String[] secondTime = sunsetText.split(":");
        // The rest of 24 hours: 1440 minus sunset minutes plus sunrise minutes. The same times
        // give 695, "11:35 Hrs", and 28.96 shown as 28 and 57; this row and the day row always
        // total 24 hours.
        int totalMinutes = 24*60 - ((Integer.parseInt(secondTime[0])+12)*60+Integer.parseInt(secondTime[1])) +
                ((Integer.parseInt(firstTime[0]) * 60 +
                        Integer.parseInt(firstTime[1])));
        int hours = totalMinutes / 60;
        int minutes =  totalMinutes % 60;

        double  time = hours + ((double)minutes/60);
        time = time*2.5;
        int hours2 = (int)time;
        int minutes2 =  (int)((time-hours2)*60);

        return hours + ":" + minutes + " Hrs" + " (" +hours2+ " \u0d28\u0d3e."+minutes2+" \u0d35\u0d3f\u0d28\u0d3e.)";
    }

    /**
     * Adds a weekday-dependent number of fifteenths of the day or night to its start and formats
     * the clock time. By day the count is getGulika column 2 and the start is sunrise; otherwise
     * it is column 3 and sunset, with the night length from hourAngleDifference.
     */
    public String computeLongitudeShiftText() {
        String[] sunriseSplit = sunriseText.split(":");
        String[] sunsetSplit = sunsetText.split(":");
        // getWeekday(0), so a time before sunrise reads the previous day's row.
        int day = getWeekday(0);
        double sunsetHours = Integer.parseInt(sunsetSplit[0])+12 +
                Double.parseDouble(sunsetSplit[1])/60;
        double sunriseHours = (Integer.parseInt(sunriseSplit[0]))+ Double.parseDouble(sunriseSplit[1])/60;
        double differenceSunHours = difference(sunriseHours,sunsetHours);
        double range = hourAngleDifference(sunriseHours,sunsetHours);
        double jTime = (localTime+timeZoneOffset);
        double sunDaySpeed ;

        Cursor cursor = database.getGulika(day);
        double localSunrise ;
        int index;
        // Day example: sunrise 6.25 and sunset 18.5 give a step of 12.25 / 15, about 0.8167; a
        // column value of 10 gives 14.42, shown as "2:25 PM".
        if(sunriseHours<jTime && jTime<sunsetHours) {
            index = 2;
            localSunrise = sunriseHours;
            sunDaySpeed = differenceSunHours / 15;
        }
        else {
            int area = jTime<sunriseHours?-1:jTime==sunriseHours?0:1;
            index = 3;
            localSunrise = sunsetHours;
            sunDaySpeed = range / 15;
        }

        int indic = cursor.getInt( index);
        cursor.close();
        localSunrise+=sunDaySpeed*indic;
        // A night result that runs past midnight is brought back below 24 before the AM/PM split.
        if(localSunrise> 24)
            localSunrise-=24;
        String suff ;
        if(localSunrise>=12) {
            localSunrise-=12;
            suff =   "PM" ;
        }
        else
            suff =   "AM" ;

        int hours = (int)localSunrise;
        int minutes =  (int)((localSunrise-hours)*60);
        return hours + ":" + minutes + " " + suff;
    }

    private String getNavamsaName() {
        // Ascendant times 81/360 counts 81 equal parts of the circle; the fraction of the current
        // part is scaled back to 360 degrees and mapped to a 1-based span of 27. Ascendant 10
        // gives 2.25, and 0.25·360 = 90 degrees, span 7.
        double mNavamsaLS = ascendant * 81 / 360;
        double navamsaLSDeg = (mNavamsaLS - (int) mNavamsaLS) * 360;
        int navamsaLSS = (int) (navamsaLSDeg * 6.0/ 80.0) + 1;
        Cursor cursor = database.getNakshatra(navamsaLSS);
        String retValue = cursor.getString(1);
        cursor.close();
        return retValue;
    }

    private String getMoonNakshatraPada() {
        // The integer part gives the 1-based span and the fraction times 4 the quarter 1 to 4;
        // moon 100 degrees gives 7.5, span 8, quarter 3.
        double mNavamsaLS = moonLongitude * 6/80;

        int navamsaLSS = (int) mNavamsaLS + 1;
        int remain25 = (int) (((mNavamsaLS) - (int)mNavamsaLS)*4) +1;

        Cursor cursor = database.getNakshatra(navamsaLSS);
        String retValue = cursor.getString(1);
        cursor.close();
        return retValue + " \u0d2a\u0d3e\u0d26\u0d02 - " + remain25 + " (" + getAksharaName(navamsaLSS)+")";
    }

    private String getCurrentDasha()
    {
        String sinceText = "";
        // The type-1 summary is split on single spaces and its third token parsed as an integer
        // into samvatsaraIndex, so fewer than three tokens or a non-number there throws. The
        // type-0 summary is what the table shows.
        if (isNight==1) {
            sinceText = dashaCalc.getEventSummary(1);
            samvatsaraIndex = Integer.parseInt(sinceText.split(" ")[2]);
            return dashaCalc.getEventSummary(0);
        } else {
            sinceText = dashaCalc.getEventSummaryAtMidpoint(1);
            samvatsaraIndex = Integer.parseInt(sinceText.split(" ")[2]);
            return dashaCalc.getEventSummaryAtMidpoint(0);
        }
    }

    private String getMoonRasi() {
        // Returns the same strings as signNames for numbers 1 to 12; any number outside 1 to 11
        // gets the last label.
        int moonRasi = (int) (moonLongitude / 30) + 1;
        return (moonRasi == 1) ? "\u0d2e\u0d47\u0d1f\u0d02" : (moonRasi == 2) ? "\u0d07\u0d1f\u0d35\u0d02" : (moonRasi == 3) ? "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02" :
                (moonRasi == 4) ? "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02" : (moonRasi == 5) ? "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02" : (moonRasi == 6) ? "\u0d15\u0d28\u0d4d\u0d28\u0d3f" :
                        (moonRasi == 7) ? "\u0d24\u0d41\u0d32\u0d3e\u0d02" : (moonRasi == 8) ? "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02" : (moonRasi == 9) ? "\u0d27\u0d28\u0d41" :
                                (moonRasi == 10) ? "\u0d2e\u0d15\u0d30\u0d02" : (moonRasi == 11) ? "\u0d15\u0d41\u0d02\u0d2d\u0d02" :
                                        "\u0d2e\u0d40\u0d28\u0d02";
    }

    private String getAscendantNakshatra() {
        // 1-based span of 27 for the ascendant; 245.7 degrees gives 18.4, span 19.
        double nakshatraIndex = ascendant*6/80;
        Cursor cursor = database.getNakshatra(( int)nakshatraIndex+1);
        String retVal = cursor.getString(1);
        cursor.close();
        return retVal;
    }

    private void loadBirthData() {
        // Columns 1 to 9 of the input row: year, month, day, hour, minute, place, latitude,
        // longitude and time-zone offset in hours.
        Cursor birthData = database.getPrasnaInput();
        year = birthData.getInt(1);
        month = birthData.getInt(2);
        day = birthData.getInt(3);
        birthHour = birthData.getInt(4);
        birthMinute = birthData.getInt(5);
        placeName = birthData.getString(6);

        latitude = birthData.getDouble(7);
        longitude = birthData.getDouble(8);
        timeZoneOffset = birthData.getDouble(9);
        localTime = birthHour + birthMinute /60.0 - timeZoneOffset;

        // JulianDate receives universal time, so julianDay lines up with the ephemeris calls in
        // onCreate.
        birthDateTime = new JulianDate(year, month, day, localTime);
        julianDay = birthDateTime.getJulianDay();

        // currentDate gets the local date and clock time, not universal time; daysBetween uses
        // only its date part.
        currentDate.set(Calendar.DAY_OF_MONTH,day);
        currentDate.set(Calendar.MONTH, month-1);
        currentDate.set(Calendar.YEAR, year);
        currentDate.set(Calendar.HOUR_OF_DAY, (int)birthHour);
        currentDate.set(Calendar.MINUTE, (int)birthMinute);

        // Only the date is set; the time of day stays at creation time, which daysBetween ignores.
        epochCalendar.set(Calendar.DAY_OF_MONTH, 1);
        epochCalendar.set(Calendar.MONTH, 0);
        epochCalendar.set(Calendar.YEAR, 1900);

        birthData.close();
    }

    /**
     * Settings columns: 11 is passed to PlanetaryPositionCalculator, 5 selects the DateSearch text, 1 is the
     * ayanamsa id (255 is special-cased), 15 is the font size, and 19 is the font file under
     * android_asset.
     */
    private void loadChartSettings() {
        Cursor chartSettings = database.getSettings();
        tithiIndex = chartSettings.getInt(11);
        isNight = chartSettings.getInt(5);
        yogaIndex = chartSettings.getInt(1);
        fontSize = chartSettings.getInt(15);
        fontFileName = chartSettings.getString(19);
        chartSettings.close();
    }

    private String getVelaStatus() {
        // Signs are numbered 1 to 12; when the moon is not past the ascendant 12 is added, keeping
        // the difference non-negative before %12. Ascendant 100 (sign 4) and moon 50 (sign 2, made
        // 14) give 10 and the first label; moon 130 gives 1 and the second. Differences 0, 4, 5,
        // 6, 10 and 11 select the first label.
        double ascendantDiff = ascendant;
        double moonDiff = moonLongitude;
        int ascendantIndex = ((int) (ascendantDiff / 30.0) + 1);
        int moonIndex = (int) (moonDiff / 30.0) + 1;
        if (!(moonDiff > ascendantDiff)) moonIndex += 12;
        int diff = (moonIndex - ascendantIndex) % 12;
        boolean velis = diff == 0 || diff == 4 || diff == 5 || diff == 6 || diff == 10 || diff == 11;
        return velis ? "\u0d35\u0d47\u0d32\u0d3f\u0d2f\u0d47\u0d31\u0d4d\u0d31\u0d02" : "\u0d35\u0d47\u0d32\u0d3f\u0d2f\u0d3f\u0d31\u0d15\u0d4d\u0d15\u0d02";
    }

    /**
     * Order matters. The database is loaded first because birth data and settings read from it.
     * Birth data comes before PlanetaryPositionCalculator and the ephemeris calls, which need the date,
     * julianDay and place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadDatabase();
        loadBirthData();
        loadChartSettings();

        // Collects any text calcUt writes; nothing here reads it back.
        StringBuffer stringBuf = new StringBuffer();
        stringBuf.append(" ");
        Prasnam prasnam = (Prasnam)getActivity();
        ephemeris = prasnam.ephemeris;

        // Also needs tithiIndex, which is why loadChartSettings runs before this line.
        sunTimes = new PlanetaryPositionCalculator(year, month, day, longitude, latitude, timeZoneOffset, tithiIndex,getActivity());
        // 1 = moon, 0 = sun
        ephemeris.calcUt(julianDay, 1, calcFlags, ephemerisBuffer, stringBuf);
        // Copied out before the sun call reuses ephemerisBuffer.
        moonLongitude = ephemerisBuffer[0];
        nakshatraIndexValue= moonLongitude*6/80;
        ephemeris.calcUt(julianDay, 0, calcFlags, ephemerisBuffer, stringBuf);
        sunLongitude = ephemerisBuffer[0];
        ascendant = computeAscendant();

        // getDegreeText is taken as sunrise and getAdjustedDegreeText as sunset; both must be
        // "h:mm" text or parseHours throws.
        sunriseText = sunTimes.getDegreeText();
        sunsetText = sunTimes.getAdjustedDegreeText();
        sunriseHours = parseHours(sunriseText);
        sunsetHours = parseHours(sunsetText);
        Calendar calendar =(Calendar) currentDate.clone();

        // before sunrise the previous day is used
        if (localTime + timeZoneOffset <sunriseHours){
            calendar.add(Calendar.DAY_OF_YEAR,-1);
            // DateSearch takes a 1-based month, hence the +1 on Calendar.MONTH; the other branch
            // passes the month field, which is already 1-based.
            dashaCalc = new DateSearch(sunTimes,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),database,getActivity());}
        else
            dashaCalc = new DateSearch(sunTimes,year,month,day,database,getActivity());
    }

    /**
     * Decimal hours parsed in onCreate; sunsetHours keeps the 12-hour value, so comparisons add 12
     * to it.
     */
    double sunriseHours;
    double sunsetHours;

    /**
     * Measures time elapsed since the given moment: clock time minus start, with 24 added when the
     * clock is earlier, times 2.5. Sunrise 6:15 at 9.0 gives 2.75 hours, 6.875, shown as 6 and 52;
     * at 5.0 it gives 22.75 hours, shown as 56 and 52.
     */
    private String formatTimeUntil(String time) {
        double startHours = parseHours(time);
        double jTime = localTime + timeZoneOffset;
        double totalTime = Math.abs((jTime < startHours ? jTime + 24 : jTime) - startHours) * 2.5;
        int hours = (int)totalTime;
        int minutes =  (int)((totalTime-hours)*60);
        return hours + " \u0d28\u0d3e." + minutes + " \u0d35\u0d3f\u0d28\u0d3e." ;
    }

    private String formatNightDuration() {
        // Time since sunset, wrapping through midnight: sunset 18.5 and clock 2.0 give 24 - 18.5 +
        // 2 = 7.5 hours, times 2.5 is 18.75, shown as 18 and 45.
        double sunsetTime = parseHours(sunsetText) + 12;
        double jTime = localTime + timeZoneOffset;
        double totalTime = (jTime < sunsetTime ? Math.abs(24 - sunsetTime + jTime) : Math.abs(jTime - sunsetTime)) * 2.5;
        int hours = (int)totalTime;
        int minutes =  (int)((totalTime-hours)*60);
        return hours + " \u0d28\u0d3e." + minutes + " \u0d35\u0d3f\u0d28\u0d3e.";
    }

    private String yogaRemainder() {
        // Sum of longitudes folded below 360 and counted in 80/6-degree spans; the fraction of the
        // span is scaled to 60 and split into whole units and sixtieths. Sum 100 gives 7.5, so 30
        // and 0.
        double moonDiff = moonLongitude + sunLongitude;
        if (moonDiff > 360) moonDiff -= 360;
        double remainingTithi = moonDiff * 6 / 80;
        remainingTithi = remainingTithi - (int) remainingTithi;
        remainingTithi = remainingTithi * 60;
        return String.valueOf((int) remainingTithi) + " \u0d28\u0d3e. " + (int)((remainingTithi - (int) remainingTithi) * 60) + " " +
                "\u0d35\u0d3f\u0d28\u0d3e." ;
    }

    private String formatTithiRemaining() {
        double prajapathi = moonLongitude - sunLongitude < 0 ? (moonLongitude + 360) - sunLongitude :
                (moonLongitude - sunLongitude);
        // 6/72 is 1/12, so this counts the elongation in 12-degree steps; elongation 18 gives 1.5,
        // so 30 and 0.
        double remainingTithi = prajapathi * 6 / 72;
        remainingTithi = remainingTithi - (int) remainingTithi;
        remainingTithi = remainingTithi * 60;
        return String.valueOf((int) remainingTithi) + " \u0d28\u0d3e. " + (int)((remainingTithi - (int) remainingTithi) * 60) + " " +
                "\u0d35\u0d3f\u0d28\u0d3e.";
    }

    // "hh:mm" to decimal hours
    static double parseHours(String input) {
        // Minutes may be fractional, and "6:30" gives 6.5. Text without a colon throws
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
        String[] sepereted = input.split(":");
        return Double.parseDouble(sepereted[0]) + Double.parseDouble(sepereted[1]) / 60;
    }

    /**
     * Example: 23.8575 degrees is 85887 seconds, formatted "23 - 51 - 27"; degrees are padded to
     * width 3.
     */
    static String formatDegrees(double degrees) {
        // rounded to the second, so 59.5 seconds carries into the minute
        long totalSeconds = Math.round(degrees * 3600.0);
        return String.format(Locale.getDefault(), "%3d - %02d - %02d", totalSeconds / 3600, (totalSeconds / 60) % 60,
                totalSeconds % 60);
    }

    // sign - degree - minute
    static String formatSignPosition(double degrees) {
        // Truncates rather than rounds: 245.5 gives sign 8, 5 degrees and 30 minutes, formatted
        // "08 - 05 - 30".
        int whole = (int) degrees;
        int sign = whole / 30;
        int inSign = whole % 30;
        return String.format(Locale.getDefault(), "%02d - %02d - %02d", Integer.valueOf(sign), Integer.valueOf(inSign),
                Integer.valueOf((int) ((degrees - whole) * 60.0)));
    }

    /**
     * Degrees, minutes and seconds, each truncated and unpadded; 2.5 gives "2-30-0".
     */
    private String formatSignDegrees(double value) {
        int whole = (int) value;
        double minutesValue = (value - whole) * 60.0;
        int minutes = (int) minutesValue;
        return whole + "-" + minutes + "-" + (int) ((minutesValue - minutes) * 60.0);
    }

    /**
     * Elongation of the first argument past the second in 12-degree steps numbered 1 to 30: moon 5
     * and sun 355 give 10 degrees and step 1, while moon 350 and sun 5 give 345 degrees and step
     * 29.
     */
    public int signDistance(double higher, double lower) {
        double differenceOfMoonSun =   (higher - lower) < 0 ?
                ((higher + 360) - lower): (higher - lower ) ;

        return (int) ((differenceOfMoonSun) / 12.0+1);
    }

    public static double difference(double start,double end)
    {
        return end- start;
    }

    /**
     * With a morning start and an evening end this is the night length: start + 12 (less 24 if
     * above 24) minus end (less 12 if above 12). Sunrise 6.25 and sunset 18.5 give 18.25 - 6.5 =
     * 11.75, matching 24 - 18.5 + 6.25.
     */
    public static double hourAngleDifference(double start,double end)
    {
        return ((start+12) > 24? (start+12) - 24: (start+12)) -
                (end>12?end-12:end);
    }

    /**
     * Converts with 57.29578 degrees per radian, combines the sine and cosine of the angle with
     * two fixed factors and returns degrees negated; buildDivisionRows adds the result to each
     * 30-degree point.
     */
    private double computeDeclination(double longitude) {
        double radians = longitude / 57.29578;
        double angle = arcsin(Math.sin(radians) * 0.40927970959267);

        return Math.sin(radians) * Math.cos(radians) * 0.082592306425 / Math.cos(angle) * 57.29578 * -1.0;
    }

    /**
     * sinValue times tan(latitude), divided by cos(arcsin(sinValue)), goes through arcsin and
     * comes back in degrees, negated; an argument beyond ±1, which high latitudes can produce,
     * makes arcsin return NaN.
     */
    private double computeLongitudeShift(double longitude, double latitudeDegrees) {
        double latitudeRadians = latitudeDegrees / 57.29578;
        double sinValue = Math.sin(longitude / 57.29578) * 0.40927970959267;
        double cos = Math.cos(arcsin(sinValue));

        return arcsin(sinValue * Math.sin(latitudeRadians) / Math.cos(latitudeRadians) / cos) * 57.29578 * -1.0;
    }

    private double computeAscendant() {

        // calcHouses fills both arrays, and only ascmc[0] is read.
        double[] cusps = new double[13], ascmc = new double[10];

        // 65 is the house system code
        ephemeris.calcHouses(julianDay, calcFlags, latitude, longitude, 65, cusps, ascmc);
        double ascend = ascmc[0];
        return ascend;
    }

    /**
     * Uses atan(x / sqrt(1 - x²)); exactly ±1 is answered with ±π/2 so the division by zero never
     * happens, and |x| above 1 gives NaN from the square root.
     */
    private double arcsin(double value)
    {
        if(Math.abs(value)==1)
            return Math.signum(value)*1.5707963267949;
        return Math.atan(value/Math.sqrt(1-value*value));
    }

    /**
     * Measures each 30-degree stretch, starting at 30 plus the ayanamsa, after adding the two
     * corrections, and stores one sixth of each stretch in revised. The sun's and ascendant's
     * signs then scale their entry by the part of the sign still ahead of the sun or already
     * behind the ascendant.
     */
    public String buildDivisionRows(double ayanamsaDegrees, double latitudeDegrees) {
        double previousCusp = 0;
        double value;
        double[] revised = new double[13];

        // Thirteen points for twelve stretches: previousCusp starts at 0, so the i = 0 entry is a
        // placeholder that i = 12 overwrites with the stretch from 360 to 390 plus ayanamsa. With
        // both corrections at zero every stretch is 30 and every entry 5.
        for (int i = 0; i <= 12; i++) {
            value = (i + 1) * 30 + ayanamsaDegrees;
            double currentCusp = value + computeLongitudeShift(value, latitudeDegrees) + computeDeclination(value);
            if (i < 12)
                revised[i] = (currentCusp - previousCusp) / 6.0;
            else
                revised[0] = (currentCusp - previousCusp) / 6.0;
            previousCusp = currentCusp;
        }

        // Example with all entries 5: sun 45 degrees is sign 1 with 15 degrees left, so 5 / 30 ·
        // 15 = 2.5, shown as "2-30-0" at the start of the returned text.
        double sunSign = sunLongitude / 30;

        int init = (int) sunSign;
        double associativesunLongitude = revised[init] / 30.0 * (30 - (sunSign - init) * 30) ;
        String sunRise =  ((init == 0) ? "\u0d2e\u0d47\u0d1f\u0d02" :
                (init == 1) ? "\u0d07\u0d1f\u0d35\u0d02" :
                        (init == 2) ? "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02" :
                                (init == 3) ? "\u0d15\u0d7c\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02" :
                                        (init == 4) ? "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02" :
                                                (init == 5) ? "\u0d15\u0d28\u0d4d\u0d28\u0d3f" :
                                                        (init == 6) ? "\u0d24\u0d41\u0d32\u0d3e\u0d02" :
                                                                (init == 7) ? "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02" :
                                                                        (init == 8) ? "\u0d27\u0d28\u0d41" :
                                                                                (init == 9) ? "\u0d2e\u0d15\u0d30\u0d02" :
                                                                                        (init == 10) ? "\u0d15\u0d41\u0d02\u0d2d\u0d02" :
                                                                                                "\u0d2e\u0d40\u0d28\u0d02") + " " + formatSignDegrees(revised[init]);
        sunRise = "<tr><td>\u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02 (\u0d30)</td><td>: </td><td> " + sunRise +
                "</td></tr>";


        // The ascendant uses the degrees already passed in its sign: 245.7 is sign 8 with about
        // 5.7 passed, giving about 0.95 when the entries are 5.
        int istAscendants = (int) ascendant / 30;
        double associativeAscendants = (ascendant / 30.0 - (int) ascendant / 30) * 30.0;
        double associativeAscendantLongitude = revised[istAscendants] / 30.0 * associativeAscendants;

        String differenceLongitudes = ((istAscendants == 0) ? "\u0d2e\u0d47\u0d1f\u0d02" :
                (istAscendants == 1) ? "\u0d07\u0d1f\u0d35\u0d02" :
                        (istAscendants == 2) ? "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02" :
                                (istAscendants == 3) ? "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02" :
                                        (istAscendants == 4) ? "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02" :
                                                (istAscendants == 5) ? "\u0d15\u0d28\u0d4d\u0d28\u0d3f" :
                                                        (istAscendants == 6) ? "\u0d24\u0d41\u0d32\u0d3e\u0d02" :
                                                                (istAscendants == 7) ? "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02" :
                                                                        (istAscendants == 8) ? "\u0d27\u0d28\u0d41" :
                                                                                (istAscendants == 9) ? "\u0d2e\u0d15\u0d30\u0d02" :
                                                                                        (istAscendants == 10) ? "\u0d15\u0d41\u0d02\u0d2d\u0d02" :
                                                                                                "\u0d2e\u0d40\u0d28\u0d02") + " " + formatSignDegrees(revised[istAscendants]);

        String itm = "<tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d17\u0d24\u0d02</td><td>: </td><td>" + formatSignDegrees(associativeAscendantLongitude) + "</td></tr>";
        itm += ("<tr><td>\u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02 (\u0d32)</td><td>: </td><td>" + differenceLongitudes) + "</td></tr>";
        // The sun value comes first, filling the cell onCreateView opened, and three more rows
        // follow it.
        return formatSignDegrees(associativesunLongitude) + sunRise + itm;
    }

    private String buildNakshatraRows() {
        // Fraction of the moon's current 80/6-degree span: moon 100 gives 7.5 and 0.5, so elapsed
        // and naazhika are 30, and the three lookups below use 31, 7 and 19.
        double nakshatraPosition = moonLongitude * 6 / 80;
        double fraction = nakshatraPosition - (int) nakshatraPosition;
        double elapsed = fraction * 60;
        int naazhika = (int) elapsed;
        // nakshatraIndexValue holds the same moon position, so this row and the nakshatraNames
        // entry match the fraction above. The cursor is read by position and closed only after the
        // whole string is built.
        Cursor cursor = database.getNakshatra((int) nakshatraIndexValue + 1);
        String rows = "<tr><td>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d17\u0d24\u0d02</td><td>: </td><td>" + naazhika
                + " \u0d28\u0d3e. " + (int) ((elapsed - naazhika) * 60)
                + " \u0d35\u0d3f\u0d28\u0d3e.</td></tr><tr><td>\u0d26\u0d47\u0d35\u0d24</td><td>: </td><td>"
                + cursor.getString(2)
                + "</td></tr><tr><td>\u0d05\u0d27\u0d3f\u0d2a\u0d28\u0d4d\u200d</td><td>: </td><td>"
                + cursor.getString(3) + "</td></tr><tr><td>\u0d2f\u0d4b\u0d28\u0d3f</td><td>: </td><td>"
                + cursor.getString(4) + "</td></tr><tr><td>\u0d17\u0d23\u0d02</td><td>: </td><td>" + cursor.getString(5)
                + "</td></tr><tr><td>\u0d35\u0d43\u0d15\u0d4d\u0d37\u0d02</td><td>: </td><td>" + cursor.getString(6)
                + "</td></tr><tr><td>\u0d2a\u0d15\u0d4d\u0d37\u0d3f</td><td>: </td><td>" + cursor.getString(7)
                + "</td></tr><tr><td>\u0d2e\u0d43\u0d17\u0d02</td><td>: </td><td>" + nakshatraNames[(int) nakshatraIndexValue]
                + "</td></tr><tr><td>\u0d2d\u0d42\u0d24\u0d02</td><td>: </td><td>" + cursor.getString(9)
                + "</td></tr><tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d30\u0d02</td><td>: </td><td>" + cursor.getString(10)
                + "</td></tr><tr><td>\u0d2e\u0d28\u0d4d\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>"
                + cursor.getString(11)
                + "</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d15\u0d4d\u0d30\u0d3f\u0d2f </td><td>: </td><td>"
                + AstroFragment.getStringAndClose(database.getChandraKriya(naazhika + 1), 2)
                + "</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d35\u0d38\u0d4d\u0d25</td><td>:</td><td>"
                + AstroFragment.getStringAndClose(database.getChandraAvastha((int) (12.0 * fraction) + 1), 2)
                + "</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d35\u0d47\u0d33</td><td>: </td><td>"
                + AstroFragment.getStringAndClose(database.getChandraVela((int) (fraction * 36.0) + 1), 2) + "</td></tr>";
        cursor.close();
        return rows;
    }

    private String buildRulerRows() {
        int moonStar = (int) (moonLongitude * 6 / 80) + 1;
        int sunStar = (int) (sunLongitude * 6 / 80) + 1;
        // Counts inclusively from the sun's 1-based span to the moon's, wrapping through 27, so
        // the result is 1 to 27: sun 20 and moon 3 give 3 + 27 - 20 + 1 = 11.
        int starDifference = moonStar - sunStar;
        // nakshatras counted from the sun's to the moon's
        int position;
        if (starDifference < 0) {
            moonStar += 27;
            position = moonStar - sunStar + 1;
        } else {
            position = starDifference + 1;
        }
        String place;
        String result;
        // Bands 1 to 3, 4 to 6, 7 to 11, 12 to 19 and 20 to 27 each pick one place label and one
        // result label.
        if (position <= 3) {
            place = "\u0d36\u0d3f\u0d30\u0d38\u0d3f\u0d32\u0d4d\u200d";
            result = "\u0d30\u0d3e\u0d1c\u0d2a\u0d26\u0d35\u0d3f";
        } else if (position <= 6) {
            place = "\u0d2e\u0d41\u0d16\u0d24\u0d4d\u0d24\u0d4d";
            result = "\u0d2a\u0d4d\u0d30\u0d3e\u0d38\u0d02\u0d17\u0d3f\u0d15\u0d28\u0d4d\u200d";
        } else if (position <= 11) {
            place = "\u0d09\u0d26\u0d30\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d";
            result = "\u0d27\u0d28\u0d35\u0d3e\u0d28\u0d4d\u200d";
        } else if (position <= 19) {
            place = "\u0d15\u0d48\u0d15\u0d33\u0d3f\u0d32\u0d4d\u200d";
            result = "\u0d27\u0d28\u0d39\u0d40\u0d28\u0d28\u0d4d\u200d";
        } else {
            place = "\u0d2a\u0d3e\u0d26\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d";
            result = "\u0d38\u0d1e\u0d4d\u0d1a\u0d3e\u0d30\u0d3f";
        }
        return "<tr><td>\u0d05\u0d02\u0d17\u0d3e\u0d26\u0d3f\u0d24\u0d4d\u0d2f\u0d28\u0d4d\u200d</td><td>:</td><td>" + place
                + "</td></tr><tr><td>\u0d05\u0d02\u0d17\u0d3e\u0d26\u0d3f\u0d24\u0d4d\u0d2f\u0d2b\u0d32\u0d02</td><td>:</td><td>"
                + result + "</td></tr>";
    }

    private String buildYogaRows() {
        double yogaLongitude = moonLongitude + sunLongitude;
        // Sum of longitudes folded once below 360, plus a fixed offset, then folded again; avayogi
        // adds a second fixed offset to yogi. Sum 300 gives yogi 33.33 and avayogi 220.0.
        double yogi = (yogaLongitude > 360 ? yogaLongitude - 360 : yogaLongitude) + 93.33333333333333;
        if (yogi > 360) {
            yogi -= 360;
        }
        double avayogi = 186.66666666666666 + yogi;
        if (avayogi > 360) {
            avayogi -= 360;
        }
        // yogi 33.33 falls in span 3 and avayogi 220 in span 17; each is shown as column 3 with
        // column 1 in brackets.
        Cursor cursor = database.getNakshatra((int) (yogi * 6 / 80) + 1);
        String yogiText = cursor.getString(3) + " (" + cursor.getString(1) + ")";
        cursor.close();
        Cursor avayogiCursor = database.getNakshatra((int) (6 * avayogi / 80) + 1);
        String avayogiText = avayogiCursor.getString(3) + " (" + avayogiCursor.getString(1) + ")";
        avayogiCursor.close();
        // Sign number 1 to 12 of yogi; 12 and any unmatched value keep the initial label.
        int yogiRasi = (int) (yogi / 30) + 1;
        String sahayogi = "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02 (\u0d2e\u0d40\u0d28\u0d02)";
        if (yogiRasi == 1) {
            sahayogi = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35 (\u0d2e\u0d47\u0d1f\u0d02)";
        } else if (yogiRasi == 2) {
            sahayogi = "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d \u200d(\u0d07\u0d1f\u0d35\u0d02)";
        } else if (yogiRasi == 3) {
            sahayogi = "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d \u200d(\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02)";
        } else if (yogiRasi == 4) {
            sahayogi = "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02)";
        } else if (yogiRasi == 5) {
            sahayogi = "\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d \u200d(\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02)";
        } else if (yogiRasi == 6) {
            sahayogi = "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d \u200d(\u0d15\u0d28\u0d4d\u0d28\u0d3f)";
        } else if (yogiRasi == 7) {
            sahayogi = "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d24\u0d41\u0d32\u0d3e\u0d02)";
        } else if (yogiRasi == 8) {
            sahayogi = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35 (\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02)";
        } else if (yogiRasi == 9) {
            sahayogi = "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02 (\u0d27\u0d28\u0d41)";
        } else if (yogiRasi == 10) {
            sahayogi = "\u0d36\u0d28\u0d3f (\u0d2e\u0d15\u0d30\u0d02)";
        } else if (yogiRasi == 11) {
            sahayogi = "\u0d36\u0d28\u0d3f (\u0d15\u0d41\u0d02\u0d2d\u0d02)";
        }
        return "<tr><td>\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>" + yogiText
                + "</td></tr><tr><td>\u0d2f\u0d4b\u0d17\u0d3f\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</td><td>:</td><td>"
                + formatSignPosition(yogi) + "</td></tr><tr><td>\u0d05\u0d35\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>" + avayogiText
                + "</td></tr><tr><td>\u0d05\u0d35\u0d2f\u0d4b\u0d17\u0d3f\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</td><td>:</td><td>"
                + formatSignPosition(avayogi) + "</td></tr><tr><td>\u0d38\u0d39\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>" + sahayogi
                + "</td></tr>";
    }

    /**
     * Counts days from this year's start date, the 21st of March in a leap year and the 22nd
     * otherwise, and finds the month in cumulative day tables, where the leap-year table gives the
     * first month 31 days. If currentDate is not after the start, it recurses with the previous
     * year, whose start lies before it.
     */
    public String formatIndianSakaDate(int year) {

        Calendar calendar = Calendar.getInstance();
        int[] baseDays =
                {0, 30, 61, 92, 123, 154, 185, 215, 245, 275, 305, 335, 365};
        int[] baseTuduDays =
                {  0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 366};

        String[] months = {"\u0d1a\u0d48\u0d24\u0d4d\u0d30\u0d02", "\u0d35\u0d48\u0d36\u0d3e\u0d16\u0d02",
                "\u0d1c\u0d4d\u0d2f\u0d47\u0d37\u0d4d\u0d20", "\u0d06\u0d37\u0d3e\u0d22\u0d02",
                "\u0d36\u0d4d\u0d30\u0d3e\u0d35\u0d23\u0d02", "\u0d2d\u0d3e\u0d26\u0d4d\u0d30\u0d2a\u0d26\u0d02",
                "\u0d05\u0d36\u0d4d\u0d35\u0d3f\u0d28\u0d02",
                "\u0d15\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3f\u0d15",
                "\u0d2e\u0d3e\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d36\u0d40\u0d30\u0d4d\u200d\u0d37\u0d02",
                "\u0d2a\u0d4c\u0d37\u0d02", "\u0d2e\u0d3e\u0d18\u0d02",
                "\u0d2b\u0d3e\u0d32\u0d4d\u200d\u0d17\u0d41\u0d28\u0d02"};
        calendar.set(year, Calendar.MARCH, isLeapYear(year)? 21: 22, 0, 0);
        if (currentDate.after(calendar)) {
            // daysBetween(calendar, currentDate) is start minus currentDate, hence the absolute
            // value; the start day counts as day 1.
            int difference = Math.abs( daysBetween(calendar,currentDate))+1;
            int[] arrays = isLeapYear(year)?baseTuduDays:baseDays;

            int m = 0;
            int d = 0;
            // The first cumulative total that reaches the count gives the month, and the remainder
            // past the previous total gives the day. Non-leap example: 1 May is 40 days after 22
            // March, count 41, past 30 but within 61, so month index 1 and day 11.
            for (int i = 1; i < arrays.length; i++) {

                if (arrays[i] >= difference) {
                    m = i - 1;

                    d = difference - arrays[m];
                    break;
                }
            }

            // The Saka year is year minus 78 for the year whose start was used, and
            // samvatsaraIndex is set to the same number.
            int s = year-78;
            samvatsaraIndex = s;
            return d + " " + months[m] + " " + s;
        } else return formatIndianSakaDate(year - 1);
    }

    /**
     * Finds fourteen consecutive month starts around 14 April from the moon–sun elongation, tags
     * each with lookupDateIndex, marks an added month where two neighbouring starts share a tag,
     * then finds the start just before currentDate and names its month. Each tested day costs two
     * ephemeris calls. If currentDate is not after the first start it recurses with the previous
     * year.
     */
    public String formatTraditionalSakaDate(int year) {

        String[] months = {"\u0d1a\u0d48\u0d24\u0d4d\u0d30\u0d02", "\u0d35\u0d48\u0d36\u0d3e\u0d16\u0d02",
                "\u0d1c\u0d4d\u0d2f\u0d47\u0d37\u0d4d\u0d20", "\u0d06\u0d37\u0d3e\u0d22\u0d02",
                "\u0d36\u0d4d\u0d30\u0d3e\u0d35\u0d23\u0d02", "\u0d2d\u0d3e\u0d26\u0d4d\u0d30\u0d2a\u0d26\u0d02",
                "\u0d05\u0d36\u0d4d\u0d35\u0d3f\u0d28\u0d02",
                "\u0d15\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3f\u0d15",
                "\u0d2e\u0d3e\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d36\u0d40\u0d30\u0d4d\u200d\u0d37\u0d02",
                "\u0d2a\u0d4c\u0d37\u0d02", "\u0d2e\u0d3e\u0d18\u0d02",
                "\u0d2b\u0d3e\u0d32\u0d4d\u200d\u0d17\u0d41\u0d28\u0d02"};
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.APRIL, 14);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        List<Calendar> monthVector = new ArrayList<Calendar>();
        List<Integer> monthIndexes = new ArrayList<Integer>();

        StringBuffer stringBuf = new StringBuffer();

        // Passed as the time argument of every JulianDate below, so every tested day is sampled at
        // the same hour.
        double localSunDegree = sunTimes.getPlanetDegree();
        int distance;
        // step back to the first new moon before the start date
        do {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            JulianDate dayDate = new JulianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), localSunDegree);
            ephemeris.calcUt(dayDate.getJulianDay(), 1, calcFlags, ephemerisBuffer, stringBuf);
            double firstDegree = ephemerisBuffer[0];

            ephemeris.calcUt(dayDate.getJulianDay(), 0, calcFlags, ephemerisBuffer, stringBuf);
            // Accepts steps 1 and 30, an elongation within 12 degrees either side of the sun; the
            // moon is read first because the sun call overwrites ephemerisBuffer.
            distance = signDistance(firstDegree, ephemerisBuffer[0]);
        } while (distance != 1 && distance != 30);


        monthVector.add((Calendar) calendar.clone());
        monthIndexes.add(lookupDateIndex(calendar,localSunDegree));

        // Thirteen forward jumps: skip 25 days, then step a day at a time until the step is 1, 2
        // or 30, so here a start up to 24 degrees past the sun is also accepted.
        for (int vi = 0; vi < 13; vi++) {
            calendar.add(Calendar.DAY_OF_YEAR, 25);
            do {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                JulianDate dayDate = new JulianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), localSunDegree);
                ephemeris.calcUt(dayDate.getJulianDay(), 1, calcFlags, ephemerisBuffer, stringBuf);
                double firstDegree = ephemerisBuffer[0];

                ephemeris.calcUt(dayDate.getJulianDay(), 0, calcFlags, ephemerisBuffer, stringBuf);
                distance = signDistance(firstDegree, ephemerisBuffer[0]);
            } while (distance != 1 && distance != 2 && distance != 30);

            monthVector.add((Calendar) calendar.clone());
            monthIndexes.add(lookupDateIndex(calendar,localSunDegree));
        }
        int addMonth = 0;
        boolean addedFlag = false;
        int h101 = 0;

        // two new moons in the same solar month mark an added month
        for(int n=1;n<monthVector.size();n++)
            if(monthIndexes.get(n)==monthIndexes.get(n-1))
            {
                // addMonth is the earlier of the two starts; only the first repeat counts, and
                // addedFlag stays false when no tags repeat.
                addMonth = n - 1;

                addedFlag =true;
                break;
            }

        // h101 becomes n - 1 for the first n with monthVector[n - 1] strictly before currentDate
        // and currentDate not after monthVector[n], and stays 0 if none matches. Joda's
        // DateTimeComparator is given Calendar objects and compares their instants.
        for(int n=1;n<monthVector.size();n++)
        {

            if (org.joda.time.DateTimeComparator.getInstance().compare(currentDate,monthVector.get(n))<=0 ) {
                if( monthVector.get(n-1).before(currentDate)) {
                    h101=n-1;
                    break;
                }
            }
        }

        // Start minus currentDate, so the absolute value plus 1 makes the start day day 1.
        int index = daysBetween(monthVector.get( h101),currentDate) ;
        int daysFromMonthStart = Math.abs(index)+1;
        Calendar firstMonthStart = monthVector.get(0);

        boolean afterFirstMonth = currentDate.after(firstMonthStart);
        if(!afterFirstMonth) {
            return formatTraditionalSakaDate(year - 1);
        }

        String monthName = "";
        // Starts after the added month take the name one position back, and the added start gets
        // the prefix on its own index's name. With addMonth 3, h101 of 2 gives months[2], 3 gives
        // the prefix plus months[3], and 5 gives months[4].
        if(addedFlag){
            if (h101>addMonth)
                monthName = (months[h101-1]);
            else
                monthName = (months[h101]);

            if (h101 == addMonth)
                monthName = ("\u0d05\u0d27\u0d3f\u0d15 "+monthName);
        }
        else
            monthName = months[h101];

        // As in the Indian form, the Saka year and samvatsaraIndex take the year minus 78.
        int s = year-78;
        samvatsaraIndex = s;
        String sakaDate = daysFromMonthStart + " " + monthName + " " + s;

        return sakaDate;
    }

    /**
     * Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
     */
    boolean isLeapYear(int year) {
        return (year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0));
    }

}
