/*
 * Builds an HTML page of four dosham checks for the saved date and place, and shows it in a
 * WebView. onCreate reads the shared database and ephemeris, loads the saved date, time, place and
 * display settings, converts the time to universal hours, and derives the moon and sun longitudes
 * and the 1-based star index. onCreateView then runs the four row builders, which set shared 0/1
 * flags as a side effect, and only afterwards buildNotes, which reads those flags to pick its
 * paragraphs. The page is built once per fragment instance and reused whenever the view is
 * recreated.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class AstroDetailFragment extends Fragment {
    JulianDate julianDate;
    PlanetaryPositionCalculator location;
    Ephemeris planetCalc;
    /**
     * starIndex is the 1-based moon star computed in onCreate and used as the lookup key by all
     * four row builders; fontSize and timeZoneCode come from the settings record.
     */
    int year, month, day, timeZoneCode, fontSize, starIndex;
    double hour, minute, latitude, longitude, timeZone, localTime, moonLongitude, sunLongitude, julianDay;
    /**
     * Each flag stays 0 until its row builder finds a dosham and sets it to 1; buildNotes only
     * reads them, and nothing resets them after construction.
     */
    int nakshatraFlag, sunFlag, weekdayFlag, monthFlag;
    /**
     * headerHtml holds the style block and bodyHtml the table and notes; both are filled once in
     * onCreateView and then reused.
     */
    String bodyHtml = "", headerHtml = "", fontFile;
    Boolean needsHeader;
    /**
     * Output array for the calcUt calls in onCreate, shared by the moon and sun calls; only index
     * 0 is read.
     */
    double[] results = new double[6];
    AstroDatabase database;
    Calendar calendar;
    /**
     * Twelve sign labels, indexed by rasi - 1 in buildMonthRow.
     */
    static final String[] monthNames = {"\u0d2e\u0d47\u0d1f\u0d02", "\u0d07\u0d1f\u0d35\u0d02",
            "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02",
            "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02",
            "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02", "\u0d15\u0d28\u0d4d\u0d28\u0d3f", "\u0d24\u0d41\u0d32\u0d3e\u0d02",
            "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02", "\u0d27\u0d28\u0d41", "\u0d2e\u0d15\u0d30\u0d02",
            "\u0d15\u0d41\u0d02\u0d2d\u0d02", "\u0d2e\u0d40\u0d28\u0d02"};
    StringBuffer buffer;

    /**
     * Android recreates fragments through this public no-argument constructor, so the flags start
     * cleared here. The calendar starts at the current instant; loadDateFields later overwrites
     * only its date fields, so the time of day is left as it was.
     */
    public AstroDetailFragment() {
        nakshatraFlag = 0;
        weekdayFlag = 0;
        monthFlag = 0;
        sunFlag = 0;
        needsHeader = true;
        calendar = Calendar.getInstance();
        buffer = new StringBuffer();

    }

    /**
     * Builds the note section and returns the complete notes paragraph.
     *
     */
    private String buildNotes() {
        String htmlText;

        // When all four flags are zero, a single short message is returned. Otherwise the result
        // is a bold heading, then one paragraph for each flag equal to 1, in the fixed order
        // weekday, month, nakshatra, sun, then a closing paragraph. The flags are only read here,
        // so the four row builders must already have run.
        if((weekdayFlag==0) && (monthFlag==0) && (nakshatraFlag==0) && (sunFlag==0))
            htmlText = "<br/>\u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d3f\u0d32\u0d4d\u0d32<br>";
        else{
            htmlText = "<br/><b>\u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d02</b><br/>";
            if(weekdayFlag==1)
                htmlText += "<br/><b>\u0d35\u0d38\u0d41\u0d2a\u0d1e\u0d4d\u0d1a\u0d15\u0d26\u0d4b\u0d37\u0d02:</b> \u0d35\u0d3f\u0d27\u0d3f\u0d2a\u0d4d\u0d30\u0d15\u0d3e\u0d30\u0d02 \u0d36\u0d35\u0d38\u0d02\u0d38\u0d4d\u0d15\u0d3e\u0d30\u0d15\u0d30\u0d4d\u200d\u0d2e\u0d4d\u0d2e\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d23\u0d02. \u0d2e\u0d30\u0d23\u0d3e\u0d28\u0d28\u0d4d\u0d24\u0d30\u0d15\u0d30\u0d4d\u200d\u0d2e\u0d4d\u0d2e\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d \u0d2e\u0d41\u0d2e\u0d4d\u0d2a\u0d3e\u0d2f\u0d3f \u0d26\u0d30\u0d4d\u200d\u0d2d\u0d2f\u0d4b \u0d15\u0d31\u0d41\u0d15\u0d2f\u0d4b \u0d15\u0d4a\u0d23\u0d4d\u0d1f\u0d4d 5 \u0d2a\u0d4d\u0d30\u0d24\u0d3f\u0d2e\u0d15\u0d33\u0d41\u0d23\u0d4d\u0d1f\u0d3e\u0d15\u0d4d\u0d15\u0d3f, \u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d28\u0d3e\u0d2f\u0d4a\u0d30\u0d41 \u0d15\u0d30\u0d4d\u200d\u0d2e\u0d4d\u0d2e\u0d3f\u0d2f\u0d46\u0d15\u0d4d\u0d15\u0d4a\u0d23\u0d4d\u0d1f\u0d4d \u0d05\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d05\u0d2a\u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d26\u0d4b\u0d37\u0d02 \u0d06\u0d35\u0d3e\u0d39\u0d3f\u0d1a\u0d4d\u0d1a\u0d4d \u0d1a\u0d3f\u0d24\u0d2f\u0d4b\u0d1f\u0d41 \u0d1a\u0d47\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d4d \u0d38\u0d02\u0d38\u0d4d\u0d15\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d23\u0d02. 16 \u0d26\u0d3f\u0d35\u0d38\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d2e\u0d30\u0d23\u0d2e\u0d1f\u0d1e\u0d4d\u0d1e\u0d2f\u0d3e\u0d33\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d15\u0d41\u0d1f\u0d41\u0d02\u0d2c\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d\u0d35\u0d46\u0d1a\u0d4d\u0d1a\u0d4d \u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d1e\u0d4d\u0d1c\u0d2f\u0d39\u0d4b\u0d2e\u0d2e\u0d4b \u0d2f\u0d2e\u0d30\u0d3e\u0d1c\u0d39\u0d4b\u0d2e\u0d2e\u0d4b \u0d28\u0d1f\u0d24\u0d4d\u0d24\u0d41\u0d15\u0d2f\u0d41\u0d02, \u0d2a\u0d3f\u0d23\u0d4d\u0d21\u0d15\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3e\u0d35\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d2a\u0d15\u0d4d\u0d15\u0d2a\u0d4d\u0d2a\u0d3f\u0d31\u0d28\u0d4d\u0d28\u0d3e\u0d33\u0d3f\u0d32\u0d4d\u200d \u0d36\u0d3f\u0d35\u0d15\u0d4d\u0d37\u0d47\u0d24\u0d4d\u0d30\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d12\u0d30\u0d41 \u0d35\u0d30\u0d4d\u200d\u0d37\u0d15\u0d4d\u0d15\u0d3e\u0d32\u0d02 \u0d15\u0d42\u0d35\u0d33\u0d24\u0d4d\u0d24\u0d4b\u0d32\u0d4d\u200d \u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d1e\u0d4d\u0d1c\u0d2f \u0d2a\u0d41\u0d37\u0d4d\u0d2a\u0d3e\u0d1e\u0d4d\u0d1c\u0d32\u0d3f \u0d28\u0d1f\u0d24\u0d4d\u0d24\u0d3f \u0d2a\u0d4d\u0d30\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d25\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15\u0d2f\u0d41\u0d02 \u0d35\u0d47\u0d23\u0d02.<br/>";
            if(monthFlag==1){
                htmlText += "<b>\u0d15\u0d30\u0d3f\u0d28\u0d3e\u0d33\u0d4d\u200d \u0d26\u0d47\u0d37\u0d02:</b> \u0d15\u0d3e\u0d32\u0d28\u0d4d \u0d2c\u0d32\u0d3f \u0d28\u0d32\u0d4d\u200d\u0d15\u0d3f \u0d15\u0d30\u0d3f\u0d28\u0d3e\u0d33\u0d4d\u200d \u0d26\u0d4b\u0d37\u0d02 \u0d24\u0d40\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d23\u0d02.<br/>";
            }
            if(nakshatraFlag==1){
                htmlText += "<b>\u0d2a\u0d3f\u0d23\u0d4d\u0d21\u0d28\u0d42\u0d32\u0d4d\u200d\u0d26\u0d4b\u0d37\u0d02:</b> \u0d38\u0d41\u0d15\u0d43\u0d24\u0d15\u0d4d\u0d37\u0d24\u0d3f  \u0d2b\u0d32\u0d02. \u0d38\u0d41\u0d15\u0d43\u0d24\u0d35\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d15\u0d2e\u0d3e\u0d2f \u0d15\u0d30\u0d4d\u200d\u0d2e\u0d4d\u0d2e\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d05\u0d28\u0d41\u0d37\u0d4d\u0d20\u0d3f\u0d15\u0d4d\u0d15\u0d23\u0d02.<br/>";
            }
            if(sunFlag==1){
                htmlText += "<b>\u0d05\u0d15\u0d28\u0d4d\u0d28\u0d3e\u0d33\u0d4d\u200d \u0d26\u0d4b\u0d37\u0d02:</b> \u0d38\u0d41\u0d15\u0d43\u0d24\u0d15\u0d4d\u0d37\u0d24\u0d3f  \u0d2b\u0d32\u0d02. \u0d38\u0d41\u0d15\u0d43\u0d24\u0d35\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d15\u0d2e\u0d3e\u0d2f \u0d15\u0d30\u0d4d\u200d\u0d2e\u0d4d\u0d2e\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d05\u0d28\u0d41\u0d37\u0d4d\u0d20\u0d3f\u0d15\u0d4d\u0d15\u0d23\u0d02.<br/>";
            }
            htmlText += "\u0d07\u0d35\u0d2f\u0d3f\u0d32\u0d4d\u200d \u0d30\u0d23\u0d4d\u0d1f\u0d4b \u0d05\u0d24\u0d3f\u0d32\u0d27\u0d3f\u0d15\u0d2e\u0d4b \u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d2f\u0d3f\u0d30\u0d41\u0d28\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d \u0d12\u0d30\u0d41 \u0d35\u0d30\u0d4d\u200d\u0d37\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d41\u0d33\u0d4d\u0d33\u0d3f\u0d32\u0d4d\u200d \u0d2e\u0d28\u0d41\u0d37\u0d4d\u0d2f\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4b \u0d35\u0d33\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d41\u0d2e\u0d43\u0d17\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4b \u0d26\u0d4b\u0d37\u0d02 \u0d38\u0d02\u0d2d\u0d35\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d28\u0d3f\u0d1f\u0d2f\u0d41\u0d23\u0d4d\u0d1f\u0d4d. " +
                    "\u0d05\u0d24\u0d3f\u0d28\u0d3e\u0d32\u0d4d\u200d \u0d07\u0d35\u0d2f\u0d3f\u0d32\u0d4d\u200d \u0d30\u0d23\u0d4d\u0d1f\u0d4b \u0d05\u0d24\u0d3f\u0d32\u0d27\u0d3f\u0d15\u0d2e\u0d4b \u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d2f\u0d3f\u0d30\u0d41\u0d28\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d " +
                    "\u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d1e\u0d4d\u0d1c\u0d2f\u0d39\u0d4b\u0d2e\u0d3e\u0d26\u0d3f\u0d15\u0d33\u0d4d\u200d \u0d28\u0d1f\u0d24\u0d4d\u0d24\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d4d \u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d02.";
        }
        return htmlText;
    }

    /**
     * Builds the Pindanool row and checks for Pindanool dosham.
     *
     */
    private String buildNakshatraRow() {
        Cursor nakshatraCursor;
        String nakshatra;
        String htmlString = "";

        // Column 1 of the nakshatra cursor holds the star name; each builder opens its own cursor
        // and closes it right after reading.
        nakshatraCursor = database.getNakshatra(starIndex);
        nakshatra = nakshatraCursor.getString(1);
        nakshatraCursor.close();
        // A starIndex among the nine listed values marks the row and sets nakshatraFlag; for
        // example, star 9 is marked and star 10 is not. The returned text closes the caller's data
        // cell and opens another, so with the label cell each row has three cells, matching the
        // third-cell width rule in the page style.
        if (contains(new int[]{2, 3, 6, 9, 11, 15, 18, 20, 25}, starIndex)) {
            htmlString = "\u0d09\u0d23\u0d4d\u0d1f\u0d4d</td><td>" + nakshatra;
            nakshatraFlag = 1;
        } else {
            htmlString = "\u0d07\u0d32\u0d4d\u0d32</td><td>" + nakshatra;
        }
        return htmlString;
    }

    /**
     * Builds the weekday row and checks for Vasupanchakam dosham.
     *
     */
    private String buildWeekdayRow() {
        Cursor nakshatraCursor, weekdayCursor;
        String nakshatra, weekday, htmlString = "";
        int weekdayInt;

        nakshatraCursor = database.getNakshatra(starIndex);
        nakshatra = nakshatraCursor.getString(1);
        nakshatraCursor.close();
        // adjustedWeekday(1) may move the shared calendar back one day, so it must run only once
        // per build; a second call would step back again.
        weekdayInt = adjustedWeekday(1);

        weekdayCursor = database.getWeekday(weekdayInt);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that number is used
        // directly as the weekday key; the weekday text comes from column 2.
        weekday = weekdayCursor.getString(2);
        weekdayCursor.close();
        // Only five star and weekday pairs set the flag: stars 23 to 27 paired with weekday
        // numbers 3 to 7 in turn. For example, star 25 with weekday 5 (Thursday) is marked, while
        // star 25 with weekday 6 is not.
        if (((starIndex == 23) && (weekdayInt == 3)) || ((starIndex == 24) && (weekdayInt == 4)) ||
                ((starIndex == 25) && (weekdayInt == 5)) || ((starIndex == 26) && (weekdayInt == 6)) ||
                ((starIndex == 27) && (weekdayInt == 7))) {
            htmlString = "\u0d09\u0d23\u0d4d\u0d1f\u0d4d</td><td>" + nakshatra + ", " + weekday;
            weekdayFlag = 1;
        } else {
            htmlString = "\u0d07\u0d32\u0d4d\u0d32</td><td>" + nakshatra + ", " + weekday;
        }
        return htmlString;
    }

    /**
     * Computes the ascendant (lagna) longitude.
     */
    private double computeSunPosition(){
        // This local array shadows the results field; calcHouses fills both arrays, and only the
        // first entry of the second array is used.
        double[] results = new double[13];
        double[] velocity = new double[10];
        planetCalc.calcHouses(julianDay, 65618, longitude, latitude, 65, results, velocity);
        return velocity[0];

    }

    /**
     * Builds the Karinal row and checks for Karinal dosham.
     *
     */
    private String buildMonthRow() {
        Cursor nakshatraCursor;
        String nakshatra, htmlString = "";
        int rasi;
        double sunLongitude;
        // This local sunLongitude shadows the field and holds the value from computeSunPosition,
        // not the longitude computed in onCreate.
        sunLongitude = computeSunPosition();
        nakshatraCursor = database.getNakshatra(starIndex);
        nakshatra = nakshatraCursor.getString(1);
        nakshatraCursor.close();
        // The cast applies before the division, so whole degrees are divided: 95.7 gives 95 / 30 =
        // 3, so rasi is 4 and the label is monthNames[3]. Any value in [0, 360) yields 1 to 12,
        // which keeps monthNames[rasi - 1] in bounds.
        rasi = ((int)sunLongitude / 30)+1;
        // Both tests must hold, rasi in one of the four listed signs and starIndex among the ten
        // listed stars, before monthFlag is set.
        if (contains(new int[]{2, 5, 8, 11}, rasi)
                && contains(new int[]{3, 4, 6, 7, 13, 14, 16, 18, 23, 27}, starIndex)) {
            htmlString = "\u0d09\u0d23\u0d4d\u0d1f\u0d4d</td><td>" + nakshatra + ", \u0d32\u0d17\u0d4d\u0d28\u0d02 - " + monthNames[rasi - 1];
            monthFlag = 1;
        } else htmlString = "\u0d07\u0d32\u0d4d\u0d32</td><td>" + nakshatra + ", \u0d32\u0d17\u0d4d\u0d28\u0d02 - " + monthNames[rasi - 1];
        return htmlString;
    }

    /**
     * Gets the shared database instance.
     */
    private void loadDatabase() {
        // Reads the static database held by Divasapanchangam, so that must be set before this
        // fragment is created; every later load step reads through this field.
        database = Divasapanchangam.database;
    }

    /**
     * Loads the settings record from the database.
     */
    private void loadDayRecord() {
        Cursor dayCursor;
        dayCursor = database.getSettings();
        // Settings columns 11, 15 and 19 supply the zone code, font size and font file; the zone
        // code feeds PlanetaryPositionCalculator, and the font values feed the style block built
        // in onCreateView.
        timeZoneCode = dayCursor.getInt(11);
        fontSize = dayCursor.getInt(15);
        fontFile = dayCursor.getString(19);
        dayCursor.close();
    }

    private void loadDateFields() {
        Cursor dateCursor;
        dateCursor = database.getSavedPanchangamData();
        year = dateCursor.getInt(1);
        month = dateCursor.getInt(2);
        day = dateCursor.getInt(3);
        hour = (double) dateCursor.getInt(4);
        minute = (double) dateCursor.getInt(5);
        longitude = dateCursor.getDouble(7);
        latitude = dateCursor.getDouble(8);
        timeZone = dateCursor.getDouble(9);
        // Subtracting the zone offset gives universal hours: 6:30 in zone 5.5 gives 6 + 0.5 - 5.5
        // = 1.0. The result can fall below 0 or reach 24 or more, and the date is not adjusted
        // here when it does.
        localTime = hour + (minute / 60.0) - timeZone;
        calendar.set(Calendar.DATE, day);
        // Calendar months are zero-based, so a stored 4 becomes index 3.
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.YEAR, year);
        dateCursor.close();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        rootView = inflater.inflate(R.layout.fragment1, container, false);

        WebView webView = (WebView) rootView.findViewById(R.id.wv);

        // bodyHtml is appended to with +=, so this guard keeps the table from being added again
        // each time the view is recreated.
        if (needsHeader) {
            headerHtml = "<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" + "body{margin:0;padding:0;word-break: break-all;}body,table{font-family:'MyFont';font-size:" + fontSize + ";}td{padding:2}td:nth-child(3) {word-break:break-all;width:50%}tr:nth-child(odd) {background: #EBECED}tr:nth-child(even) {background: #FFF}.band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}table{width:100%;cellspacing:0}</style>";
            // Java evaluates the concatenation left to right, so the four row builders run and set
            // their flags before buildNotes reads them; moving buildNotes earlier would produce
            // notes from cleared flags.
            bodyHtml += "<body><div class='band'>\u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d26\u0d4b\u0d37\u0d02</div><table border=0 cellspacing=0><tr><td>\u0d35\u0d38\u0d41\u0d2a\u0d1e\u0d4d\u0d1a\u0d15\u0d02</td><td>" + buildWeekdayRow() + "</td></tr><tr><td>\u0d15\u0d30\u0d3f\u0d28\u0d3e\u0d33\u0d4d\u200d</td><td>" + buildMonthRow() + "</td></tr><tr><td>\u0d2a\u0d3f\u0d23\u0d4d\u0d21\u0d28\u0d42\u0d32\u0d4d\u200d</td><td>" + buildNakshatraRow() + "</td></tr><tr><td>\u0d05\u0d15\u0d28\u0d4d\u0d28\u0d3e\u0d33\u0d4d\u200d</td><td>" + buildStarRow() + "</td></tr></table>" + "\u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d26\u0d4b\u0d37\u0d02 \u0d09\u0d33\u0d4d\u0d33 \u0d26\u0d3f\u0d35\u0d38\u0d02 \u0d2e\u0d30\u0d23\u0d02 \u0d28\u0d1f\u0d28\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d \u0d2a\u0d30\u0d47\u0d24\u0d28\u0d4d \u0d2e\u0d4b\u0d15\u0d4d\u0d37\u0d02 \u0d32\u0d2d\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d35\u0d3e\u0d28\u0d41\u0d02, \u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d \u0d26\u0d4b\u0d37\u0d02 \u0d38\u0d02\u0d2d\u0d35\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d24\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d41\u0d2e\u0d3e\u0d2f\u0d3f, \u0d2e\u0d30\u0d23\u0d3e\u0d28\u0d28\u0d4d\u0d24\u0d30\u0d15\u0d4d\u0d30\u0d3f\u0d2f\u0d15\u0d33\u0d4d\u200d \u0d15\u0d42\u0d1f\u0d3e\u0d24\u0d46 \u0d1a\u0d3f\u0d32 \u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d15\u0d30\u0d4d\u200d\u0d2e\u0d4d\u0d2e\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d15\u0d42\u0d1f\u0d3f \u0d05\u0d28\u0d41\u0d37\u0d4d\u0d20\u0d3f\u0d15\u0d4d\u0d15\u0d47\u0d23\u0d4d\u0d1f\u0d24\u0d41\u0d23\u0d4d\u0d1f\u0d4d. \u0d35\u0d38\u0d41\u0d2a\u0d1e\u0d4d\u0d1a\u0d15\u0d26\u0d4b\u0d37\u0d02 \u0d12\u0d34\u0d3f\u0d15\u0d46 \u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33 \u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d17\u0d4d\u0d30\u0d28\u0d4d\u0d25\u0d3e\u0d28\u0d41\u0d15\u0d42\u0d32\u0d4d\u0d2f\u0d02 \u0d07\u0d32\u0d4d\u0d32\u0d3e\u0d24\u0d4d\u0d24 \u0d26\u0d47\u0d36\u0d3e\u0d1a\u0d3e\u0d30\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d2e\u0d3e\u0d24\u0d4d\u0d30\u0d2e\u0d3e\u0d23\u0d4d. <br/>" + buildNotes() + "<br/><br/>";
            needsHeader = false;
        }

        webView.getSettings().setBuiltInZoomControls(true);
        // The stored header and body are loaded on every view creation, so a recreated view shows
        // the same page without recomputing it.
        webView.loadDataWithBaseURL(null, headerHtml + bodyHtml, "text/html", "UTF-8", null);

        return rootView;
    }

    public boolean contains(int[] arr, int item) {
        // A linear scan that returns on the first match; an empty array gives false.
        for (int n : arr) {
            if (item == n) {
                return true;
            }
        }
        return false;
    }

    public double parseTimeToHours(String timeStr) {
        double hours;
        String[] timeStrArr;
        timeStrArr = timeStr.split(":");
        // Expects at least two colon-separated numbers: "6:15" gives 6 + 15 / 60 = 6.25. Any
        // further parts are ignored, a missing minute part throws ArrayIndexOutOfBoundsException,
        // and non-numeric text throws NumberFormatException.
        hours = Double.parseDouble(timeStrArr[0]) + (Double.parseDouble(timeStrArr[1]) / 60.0);
        return hours;
    }

    public int adjustedWeekday(int correction) {
        // Only a correction of 1 can shift the date; any other value just returns the weekday of
        // the calendar as it stands.
        if(correction == 1) {
            // Before sunrise the panchangam day is still the previous one
            if (localTime + timeZone < parseTimeToHours(location.getDegreeText())) {
                // This changes the shared calendar itself, so any later read of calendar also sees
                // the previous date.
                calendar.add(Calendar.DAY_OF_YEAR, correction * -1);
            }
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private String buildStarRow() {
        Cursor startCursor, nakshatraCursor;
        String star, startStar, pdString;
        int paada, startPaada, adjustedStart;
        double jPlusLongitude;
        // Multiplying by 60 converts degrees to arc minutes, and each star spans 800 minutes. For
        // example, 100 degrees gives 6000 / 800 = 7.5, which truncates to 7, so startPaada is 8.
        jPlusLongitude = sunLongitude * 60.0;
        startPaada = ((int) (jPlusLongitude / 800.0)) + 1;
        // Both indexes move onto a 28-slot scale by shifting values of 22 and above up by one,
        // which leaves slot 22 unused by either input.
        paada = starIndex >= 22 ? starIndex + 1 : starIndex;
        adjustedStart = startPaada >= 22 ? startPaada + 1 : startPaada;
        pdString = "";
        // paada counts the day star's position from the start star, with 1 meaning the same star.
        // For example, star 5 with start 8 gives 5 - 8 + 1 = -2, which wraps to 26. A result of
        // exactly 0 is not wrapped and stays 0, and 0 is not in the flagged list.
        paada = paada - adjustedStart + 1;
        paada = paada < 0 ? paada + 28 : paada;
        // The start star is looked up by its unshifted index, so its name comes from the plain
        // 27-star numbering.
        startCursor = database.getNakshatra(startPaada);
        startStar = startCursor.getString(1);
        startCursor.close();
        nakshatraCursor = database.getNakshatra(starIndex);
        star = nakshatraCursor.getString(1);
        // Counts 1 to 4, 8 to 11, 15 to 18 and 22 to 25 set sunFlag and get the first label;
        // counts 5 to 7, 12 to 14, 19 to 21, 26 to 28, and 0, get the other.
        if (contains(new int[]{1, 2, 3, 4, 8, 9, 10, 11, 15, 16, 17, 18, 22, 23, 24, 25}, paada)) {
            pdString = "\u0d09\u0d23\u0d4d\u0d1f\u0d4d</td><td>" + "\u0d05\u0d15\u0d28\u0d4d\u0d28\u0d3e\u0d33\u0d4d\u200d, \u0d1e\u0d3e\u0d31\u0d4d\u0d31\u0d41\u0d35\u0d47\u0d32 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02 - " + startStar + ", \u0d26\u0d3f\u0d35\u0d38 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02 - " + star;
            sunFlag = 1;
        } else pdString = "\u0d07\u0d32\u0d4d\u0d32</td><td>" + "\u0d2a\u0d41\u0d31\u0d28\u0d4d\u0d28\u0d3e\u0d33\u0d4d\u200d, \u0d1e\u0d3e\u0d31\u0d4d\u0d31\u0d41\u0d35\u0d47\u0d32 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02 - " + startStar + ", \u0d26\u0d3f\u0d35\u0d38 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02 - " + star;
        nakshatraCursor.close();
        return pdString;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the database must be loaded before either record is read, and both
        // records must be read before the calculator and Julian day are built, since they supply
        // the date, place, zone and zone code.
        loadDatabase();
        loadDateFields();
        loadDayRecord();

        // Prepare location object
        planetCalc = Divasapanchangam.ephemeris;
        // location is used only for the H:M text that adjustedWeekday compares against the clock
        // time.
        location = new PlanetaryPositionCalculator(year, month, day, latitude, longitude, timeZone, timeZoneCode, getActivity());
        julianDate = new JulianDate(year, month, day, localTime);
        julianDay = julianDate.getJulianDay();
        // results is reused for both calls, so each first entry is copied out before the next call
        // overwrites it.
        planetCalc.calcUt(julianDay, 1, 65618, results, buffer);
        moonLongitude = results[0];
        planetCalc.calcUt(julianDay, 0, 65618, results, buffer);
        sunLongitude = results[0];
        // This splits the moon longitude into 27 equal parts of 80 / 6 = 13.33 degrees, counted
        // from 1. For example, 100 degrees gives 100 * 6 / 80 = 7.5, which truncates to 7, so the
        // star is 8. Any value in [0, 360) gives 1 to 27.
        starIndex = ((int) (moonLongitude * 6 / 80)) + 1;

    }
}
