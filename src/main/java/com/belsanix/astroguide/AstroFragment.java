/*
 * Computes a birth chart for the record returned by getHoroscopeData and renders it as one HTML
 * table in a WebView. onCreate opens the database, reads the birth record and settings, gets moon
 * and sun longitudes, the lagna and sunrise and sunset, and picks the DateSearch day, leaving
 * every result in instance fields. onCreateView, on its first call per instance, passes those
 * fields through the helper methods and caches the markup. Many helpers turn a longitude into a
 * 1-based row index and read text from almanacDb. The saka helpers set samvatsaraIndex, which
 * getSamvatsara then shifts, so their order matters. The ephemeris calls in onCreate and
 * formatTraditionalSaka share the scratch array.
 */
package com.belsanix.astroguide;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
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
 * Builds one HTML table of chart values for the stored profile and shows it in a WebView.
 * onCreate(Bundle) does all the astronomy up front, and onCreateView(...) only turns the stored fields into markup.
 */
public class AstroFragment extends androidx.fragment.app.Fragment {

    /**
     * Holds the markup from the most recent onCreateView(...) call. It is static, so it outlives this
     * instance and is shared by every instance.
     */
    static String lastHtml;

    /**
     * Sixty names, read only by getSamvatsara as samvatsaraNames[(samvatsaraIndex + 11) % 60]; any
     * non-negative sum lands in 0..59.
     */
    static final String[] samvatsaraNames = {"\u0d2a\u0d4d\u0d30\u0d2d\u0d35", "\u0d35\u0d3f\u0d2d\u0d35",
            "\u0d36\u0d41\u0d15\u0d4d\u0d32", "\u0d2a\u0d4d\u0d30\u0d2e\u0d4b\u0d26",
            "\u0d2a\u0d4d\u0d30\u0d1c\u0d3e\u0d2a\u0d24\u0d3f", "\u0d05\u0d02\u0d17\u0d3f\u0d30\u0d3e",
            "\u0d36\u0d4d\u0d30\u0d40\u0d2e\u0d41\u0d16", "\u0d2d\u0d3e\u0d35", "\u0d2f\u0d41\u0d35\u0d3e",
            "\u0d27\u0d3e\u0d24\u0d3e", "\u0d08\u0d36\u0d4d\u0d35\u0d30",
            "\u0d2c\u0d39\u0d41\u0d27\u0d3e\u0d28\u0d4d\u0d2f", "\t\u0d2a\u0d4d\u0d30\u0d2e\u0d3e\u0d25\u0d40",
            "\u0d35\u0d3f\u0d15\u0d4d\u0d30\u0d2e", "\t\u0d35\u0d43\u0d37",
            "\u0d1a\u0d3f\u0d24\u0d4d\u0d30\u0d2d\u0d3e\u0d28\u0d41", "\u0d38\u0d41\u0d2d\u0d3e\u0d28\u0d41",
            "\u0d24\u0d3e\u0d30\u0d23", "\u0d2a\u0d3e\u0d7c\u0d25\u0d3f\u0d35", "\u0d35\u0d4d\u0d2f\u0d2f",
            "\u0d38\u0d7c\u0d35\u0d1c\u0d3f\u0d24\u0d4d", "\u0d38\u0d7c\u0d35\u0d27\u0d3e\u0d30\u0d40",
            "\u0d35\u0d3f\u0d30\u0d4b\u0d27\u0d40", "\t\u0d35\u0d3f\u0d15\u0d43\u0d24\u0d3f", "\u0d16\u0d30",
            "\u0d28\u0d28\u0d4d\u0d26\u0d28", "\u0d35\u0d3f\u0d1c\u0d2f", "\u0d1c\u0d2f",
            "\u0d2e\u0d28\u0d4d\u0d2e\u0d25", "\u0d26\u0d41\u0d7c\u0d2e\u0d41\u0d16",
            "\u0d39\u0d47\u0d2e\u0d32\u0d02\u0d2c\u0d40", "\u0d35\u0d3f\u0d32\u0d02\u0d2c\u0d40",
            "\u0d35\u0d3f\u0d15\u0d3e\u0d30\u0d40", "\u0d36\u0d7c\u0d35\u0d30\u0d40", "\u0d2a\u0d4d\u0d32\u0d35",
            "\u0d36\u0d41\u0d2d\u0d15\u0d43\u0d24\u0d4d", "\u0d36\u0d4b\u0d2d\u0d28",
            "\u0d15\u0d4d\u0d30\u0d4b\u0d27\u0d40", "\u0d35\u0d3f\u0d36\u0d4d\u0d35\u0d3e\u0d35\u0d38\u0d41",
            "\u0d2a\u0d30\u0d3e\u0d2d\u0d35", "\u0d2a\u0d4d\u0d32\u0d35\u0d02\u0d17", "\u0d15\u0d40\u0d32\u0d15",
            "\u0d38\u0d57\u0d2e\u0d4d\u0d2f", "\u0d38\u0d3e\u0d27\u0d3e\u0d30\u0d23",
            "\u0d35\u0d3f\u0d30\u0d4b\u0d27\u0d15\u0d43\u0d24\u0d4d", "\u0d2a\u0d30\u0d3f\u0d27\u0d3e\u0d35\u0d40",
            "\u0d2a\u0d4d\u0d30\u0d2e\u0d3e\u0d25\u0d40", "\u0d06\u0d28\u0d28\u0d4d\u0d26",
            "\u0d30\u0d3e\u0d15\u0d4d\u0d37\u0d38", "\u0d28\u0d32", "\u0d2a\u0d3f\u0d02\u0d17\u0d32",
            "\u0d15\u0d3e\u0d32", "\u0d38\u0d3f\u0d26\u0d4d\u0d27\u0d3e\u0d7c\u0d25", "\u0d30\u0d57\u0d26\u0d4d\u0d30",
            "\u0d26\u0d41\u0d7c\u0d2e\u0d24\u0d3f", "\u0d26\u0d41\u0d28\u0d4d\u0d26\u0d41\u0d2d\u0d40",
            "\u0d30\u0d41\u0d27\u0d3f\u0d30\u0d4b\u0d26\u0d4d\u0d17\u0d3e\u0d30\u0d40",
            "\u0d30\u0d15\u0d4d\u0d24\u0d3e\u0d15\u0d4d\u0d37\u0d40", "\u0d15\u0d4d\u0d30\u0d4b\u0d27\u0d28",
            "\u0d15\u0d4d\u0d37\u0d2f"};
    /**
     * Twelve sign names indexed 0..11 by whole 30-degree spans; getLagnaRashi reads it with (int)
     * lagnaLongitude / 30, so the longitude must be below 360.
     */
    static final String[] rashiNames = {"\u0d2e\u0d47\u0d1f\u0d02", "\u0d07\u0d1f\u0d35\u0d02",
            "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02",
            "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02",
            "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02", "\u0d15\u0d28\u0d4d\u0d28\u0d3f", "\u0d24\u0d41\u0d32\u0d3e\u0d02",
            "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02", "\u0d27\u0d28\u0d41", "\u0d2e\u0d15\u0d30\u0d02",
            "\u0d15\u0d41\u0d02\u0d2d\u0d02", "\u0d2e\u0d40\u0d28\u0d02"};

    // Animal of each nakshatra
    static final String[] nakshatraNames = {"\u0d06\u0d23\u0d4d\u200d \u0d15\u0d41\u0d24\u0d3f\u0d30",
            "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d28", "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d",
            "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d3e\u0d2e\u0d4d\u0d2a\u0d4d",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d1f\u0d4d\u0d1f\u0d3f",
            "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a",
            "\u0d06\u0d23\u0d4d\u200d \u0d06\u0d1f\u0d4d", "\u0d06\u0d23\u0d4d\u200d \u0d2a\u0d42\u0d1a\u0d4d\u0d1a",
            "\u0d06\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f", "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d0e\u0d32\u0d3f",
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
            "\u0d2a\u0d36\u0d41", "\u0d2a\u0d46\u0d23\u0d4d\u200d \u0d06\u0d28"};


    /**
     * Six-slot output buffer that calcUt overwrites on every call in onCreate and
     * formatTraditionalSaka, so a value from one call must be copied to a local or field before
     * the next call reuses the array.
     */
    double scratch[] = new double[6];
    /**
     * Sunrise and sunset as "H:M" text from riseSet; sunset is on a 12-hour clock, so the readers
     * that need it in hours add 12.0 to parseTime(sunset), and the markup appends AM and PM.
     */
    String sunrise, sunset;
    /**
     * Page markup built on the first onCreateView call and reloaded into each later WebView.
     */
    String htmlContent;
    WebView webView;
    DateSearch dasha;
    AstroDatabase almanacDb;
    /**
     * Birth latitude and longitude in decimal degrees from the birth record; negative values are
     * shown as south and west.
     */
    double latitude, longitude;
    /**
     * Absolute values assigned only on the negative branches of the onCreateView formatting;
     * otherwise they stay at 0.
     */
    double absLatitude, absLongitude;
    double absTimezone;
    String place, timezoneText, latitudeText, longitudeText;
    Calendar epochCalendar = Calendar.getInstance(), birthCalendar = Calendar.getInstance();
    /**
     * Degrees from calcUt with body 1 and body 0 respectively; the tithi, yoga, karana and star
     * helpers derive their row indices from these assuming the range [0, 360).
     */
    double moonLongitude, sunLongitude;
    double lagnaLongitude;
    /**
     * nakshatraPosition splits moonLongitude into 27 spans of 13.33 degrees (times 6 / 80): the
     * whole part is a star index 0..26 and the fraction is how far the moon has gone through that
     * star; 100 degrees gives 7.5. julianDay is the birth instant and feeds calcUt, calcHouses and
     * getAyanamsa.
     */
    double nakshatraPosition, julianDay;
    com.belsanix.astroguide.PlanetaryPositionCalculator riseSet;
    Ephemeris ephemeris;
    JulianDate birthDateTime;
    String ayanamsa, gender, fontFile;
    /**
     * timezoneOffset is in hours, negative for west; yearLength comes from settings column 9 and
     * is the day count per year that formatDayCount uses.
     */
    double ayanamsaValue, timezoneOffset, yearLength;
    /**
     * Decimal hours from parseTime of the two strings; _sunset stays on the 12-hour clock, so
     * buildAstaRow adds 12.0 itself.
     */
    double _sunrise, _sunset;
    String name;
    /**
     * samvatsaraIndex is written as year minus 78 by formatSakaDate or formatTraditionalSaka and
     * then changed in place by getSamvatsara.
     */
    int birthYear, birthMonth, birthDay, samvatsaraIndex;
    /**
     * Several helpers compare localTime + timezoneOffset, the birth clock time in hours, with the
     * sunrise and sunset hours.
     */
    double birthHour, birthMinute, localTime;
    /**
     * ayanamsaId goes to PlanetaryPositionCalculator, calendarType picks the DateSearch summary in
     * getMalayalamDate, and fontFile and fontSize are spliced into the page CSS.
     */
    int ayanamsaId, calendarType, recordId, fontSize;
    /**
     * While true, the next onCreateView(...) call rebuilds htmlContent. After that call it is false, so later
     * views reuse the same page.
     */
    Boolean needsRender = true;

    /**
     * Folds the moon-sun elongation into 12-degree steps and then modulo 15 into the 15-entry nak
     * table, so two steps 15 apart share an entry.
     */
    private String nakshatraGroup() {
        String[] nak = {"\u0d24\u0d41\u0d32\u0d3e\u0d02, \u0d2e\u0d15\u0d30\u0d02",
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

        // Elongation is wrapped into [0, 360): moon 10 and sun 350 give 20, step 1, entry 1; moon
        // 200 and sun 0 give step 16, and 16 % 15 is 1 again.
        double longitudeDiff = moonLongitude - sunLongitude;
        return nak[(int) ((longitudeDiff < 0.0 ? moonLongitude + 360.0 - sunLongitude : longitudeDiff) / 12.0) % 15];
    }

    /**
     * Divides the elongation into 6-degree steps, keeps the fraction of the current step and
     * scales it by 30, then prints the whole part and the remaining sixtieths. Elongation 45 gives
     * 7.5 steps, fraction 0.5, 15.0, printed as 15 and 0.
     */
    private String getKaranaElapsed() {
        double longitudeDiff = moonLongitude - sunLongitude;
        double karana = (longitudeDiff < 0.0 ? moonLongitude + 360.0 - sunLongitude : longitudeDiff) * 6.0 / 36.0;
        double nazhika = (karana - (int) karana) * 30.0;
        int whole = (int) nazhika;
        return whole + " \u0d28\u0d3e. " + (int) ((nazhika - whole) * 60.0) + " \u0d35\u0d3f\u0d28\u0d3e.";
    }

    /**
     * Wraps moon + sun once below 360 (one subtraction suffices because each is below 360),
     * divides into 13.33-degree steps and scales the fraction by 60. Sum 380 becomes 20, 1.5
     * steps, 30.0, printed as 30 and 0.
     */
    private String getYogaElapsed() {
        double sum = moonLongitude + sunLongitude;
        double yoga = (sum > 360.0 ? sum - 360.0 : sum) * 6.0 / 80.0;
        double nazhika = (yoga - (int) yoga) * 60.0;
        int whole = (int) nazhika;
        return whole + " \u0d28\u0d3e. " + (int) ((nazhika - whole) * 60.0) + " \u0d35\u0d3f\u0d28\u0d3e.";
    }

    /**
     * Turns moon and sun into star numbers 1..27, counts inclusively from the sun's star to the
     * moon's with a 27 wrap, and picks one of five place and result texts by the bands 1-3, 4-6,
     * 7-11, 12-19 and 20 upward. Returns two complete table rows.
     */
    private String getAngadityaRows() {
        int moonStar = (int) (moonLongitude * 6.0 / 80.0) + 1;
        int sunStar = (int) (sunLongitude * 6.0 / 80.0) + 1;
        int difference = moonStar - sunStar;
        int position;
        // Example moon star 5, sun star 20: difference -15, so 32 - 20 + 1 = 13, which falls in
        // the 12-19 band; equal stars give position 1.
        if (difference < 0) {
            moonStar += 27;
            position = moonStar - sunStar + 1;
        } else {
            position = difference + 1;
        }
        String place;
        String result;
        if (position >= 1 && position <= 3) {
            place = "\u0d36\u0d3f\u0d30\u0d38\u0d3f\u0d32\u0d4d\u200d";
            result = "\u0d30\u0d3e\u0d1c\u0d2a\u0d26\u0d35\u0d3f";
        } else if (position >= 4 && position <= 6) {
            place = "\u0d2e\u0d41\u0d16\u0d24\u0d4d\u0d24\u0d4d";
            result = "\u0d2a\u0d4d\u0d30\u0d3e\u0d38\u0d02\u0d17\u0d3f\u0d15\u0d28\u0d4d\u200d";
        } else if (position >= 7 && position <= 11) {
            place = "\u0d09\u0d26\u0d30\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d";
            result = "\u0d27\u0d28\u0d35\u0d3e\u0d28\u0d4d\u200d";
        } else if (position >= 12 && position <= 19) {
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

    /**
     * Asks calcHouses for the birth julianDay and place and returns slot 0 of the second output
     * array, which the rest of the class treats as the lagna in degrees within [0, 360).
     */
    private double computeLagna() {
        double[] housePositions = new double[13];
        double[] extraValues = new double[10];
        ephemeris.calcHouses(julianDay, 65858, latitude, longitude, 65, housePositions, extraValues);

        return extraValues[0];
    }

    /**
     * Hours since sunset times 2.5, printed as whole and sixtieths; the factor maps 24 hours to 60
     * units. Sunset "6:30" is 18.5, so clock 21.0 is 2.5 hours, 6.25, printed 6 and 15.
     */
    private String formatDuration() {
        double sunsetHours = parseTime(sunset) + 12.0;
        double currentTime = localTime + timezoneOffset;
        // A clock time earlier than sunset wraps over midnight: clock 3.0 gives 24 - 18.5 + 3 =
        // 8.5 hours.
        double elapsed = (currentTime < sunsetHours ? Math.abs(24.0 - sunsetHours + currentTime)
                : Math.abs(currentTime - sunsetHours)) * 2.5;
        int hrs = (int) elapsed;
        return hrs + " \u0d28\u0d3e." + (int) ((elapsed - hrs) * 60.0) + " \u0d35\u0d3f\u0d28\u0d3e.";
    }

    /**
     * Builds the rows about the moon's star. The whole part of nakshatraPosition plus 1 selects
     * the getNakshatra row, whose columns 2 to 7 and 9 to 11 fill the cells in order, with the
     * eighth data cell taken from nakshatraNames instead of column 8. The fraction drives three
     * more 1-based lookups: 60 parts for getChandraKriya, 12 for getChandraAvastha and 36 for
     * getChandraVela.
     */
    private String buildNakshatraTable() {
        double nakshatraDoub = nakshatraPosition;
        double fraction = nakshatraDoub - (int) nakshatraDoub;
        double rdempl = fraction * 60.0;
        int rmempl = (int) rdempl;
        // Example nakshatraPosition 4.5: row 5, elapsed 30 and 0, kriya row 31, avastha row 7,
        // vela row 19.
        Cursor cursor = almanacDb.getNakshatra((int) nakshatraDoub + 1);
        String rows = "<tr><td>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d17\u0d24\u0d02</td><td>: </td><td>" + rmempl
                + " \u0d28\u0d3e. " + (int) ((rdempl - rmempl) * 60.0)
                + " \u0d35\u0d3f\u0d28\u0d3e.</td></tr><tr><td>\u0d26\u0d47\u0d35\u0d24</td><td>: </td><td>"
                + cursor.getString(2)
                + "</td></tr><tr><td>\u0d05\u0d27\u0d3f\u0d2a\u0d28\u0d4d\u200d</td><td>: </td><td>"
                + cursor.getString(3) + "</td></tr><tr><td>\u0d2f\u0d4b\u0d28\u0d3f</td><td>: </td><td>"
                + cursor.getString(4) + "</td></tr><tr><td>\u0d17\u0d23\u0d02</td><td>: </td><td>" + cursor.getString(5)
                + "</td></tr><tr><td>\u0d35\u0d43\u0d15\u0d4d\u0d37\u0d02</td><td>: </td><td>" + cursor.getString(6)
                + "</td></tr><tr><td>\u0d2a\u0d15\u0d4d\u0d37\u0d3f</td><td>: </td><td>" + cursor.getString(7)
                + "</td></tr><tr><td>\u0d2e\u0d43\u0d17\u0d02</td><td>: </td><td>" + nakshatraNames[(int) nakshatraPosition]
                + "</td></tr><tr><td>\u0d2d\u0d42\u0d24\u0d02</td><td>: </td><td>" + cursor.getString(9)
                + "</td></tr><tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d30\u0d02</td><td>: </td><td>" + cursor.getString(10)
                + "</td></tr><tr><td>\u0d2e\u0d28\u0d4d\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>"
                + cursor.getString(11)
                + "</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d15\u0d4d\u0d30\u0d3f\u0d2f </td><td>: </td><td>"
                + getStringAndClose(almanacDb.getChandraKriya(rmempl + 1), 2)
                + "</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d35\u0d38\u0d4d\u0d25</td><td>:</td><td>"
                + getStringAndClose(almanacDb.getChandraAvastha((int) (12.0 * fraction) + 1), 2)
                + "</td></tr><tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d35\u0d47\u0d33</td><td>: </td><td>"
                + getStringAndClose(almanacDb.getChandraVela((int) (fraction * 36.0) + 1), 2) + "</td></tr>";
        // The cursor is read throughout the concatenation above, so it can only be closed once the
        // string is complete.
        cursor.close();
        return rows;
    }

    /**
     * Reads one column and closes the cursor in finally, so it is released even when getString
     * throws; callers must not use the cursor afterwards.
     */
    static String getStringAndClose(Cursor cursor, int column) {
        try {
            return cursor.getString(column);
        } finally {
            cursor.close();
        }
    }

    /**
     * Derives two points from moon + sun: yogamLon, the wrapped sum plus a fixed 93.33 degrees,
     * and avject, yogamLon plus 186.67 degrees, each wrapped once into [0, 360). Each point's
     * 13.33-degree star selects a getNakshatra row shown as column 3 with column 1 in brackets,
     * and yogamLon's 30-degree sign picks one of twelve texts.
     */
    private String buildYogaTable() {
        double sum = moonLongitude + sunLongitude;
        // Example moon 300, sun 80: sum 380 wraps to 20, yogamLon 113.33 gives star 8.5, row 9,
        // and sign 4; avject 300 gives star 22.5, row 23.
        double yogamLon = (sum > 360.0 ? sum - 360.0 : sum) + 93.33333333333333;
        if (yogamLon > 360.0) {
            yogamLon -= 360.0;
        }
        double avject = 186.66666666666666 + yogamLon;
        if (avject > 360.0) {
            avject -= 360.0;
        }
        double yogiStar = yogamLon * 6.0 / 80.0;
        Cursor cursor = almanacDb.getNakshatra((int) yogiStar + 1);
        String yogi = cursor.getString(3) + " (" + cursor.getString(1) + ")";
        cursor.close();
        Cursor avyogiCursor = almanacDb.getNakshatra((int) (6.0 * avject / 80.0) + 1);
        String avyogi = avyogiCursor.getString(3) + " (" + avyogiCursor.getString(1) + ")";
        avyogiCursor.close();

        // derasai is 1..12 for yogamLon in [0, 360); 12 and any value outside 1..11 keep the
        // initial text.
        int derasai = (int) (yogamLon / 30.0) + 1;
        String rashiText = "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02 (\u0d2e\u0d40\u0d28\u0d02)";
        if (derasai == 1) {
            rashiText = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35 (\u0d2e\u0d47\u0d1f\u0d02)";
        } else if (derasai == 2) {
            rashiText = "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d \u200d(\u0d07\u0d1f\u0d35\u0d02)";
        } else if (derasai == 3) {
            rashiText = "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d \u200d(\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02)";
        } else if (derasai == 4) {
            rashiText = "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02)";
        } else if (derasai == 5) {
            rashiText = "\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d \u200d(\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02)";
        } else if (derasai == 6) {
            rashiText = "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d \u200d(\u0d15\u0d28\u0d4d\u0d28\u0d3f)";
        } else if (derasai == 7) {
            rashiText = "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d24\u0d41\u0d32\u0d3e\u0d02)";
        } else if (derasai == 8) {
            rashiText = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35 (\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02)";
        } else if (derasai == 9) {
            rashiText = "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02 (\u0d27\u0d28\u0d41)";
        } else if (derasai == 10) {
            rashiText = "\u0d36\u0d28\u0d3f (\u0d2e\u0d15\u0d30\u0d02)";
        } else if (derasai == 11) {
            rashiText = "\u0d36\u0d28\u0d3f (\u0d15\u0d41\u0d02\u0d2d\u0d02)";
        }

        return "<tr><td>\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>" + yogi
                + "</td></tr><tr><td>\u0d2f\u0d4b\u0d17\u0d3f\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</td><td>:</td><td>"
                + formatDms(yogamLon) + "</td></tr><tr><td>\u0d05\u0d35\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>" + avyogi
                + "</td></tr><tr><td>\u0d05\u0d35\u0d2f\u0d4b\u0d17\u0d3f\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</td><td>:</td><td>"
                + formatDms(avject) + "</td></tr><tr><td>\u0d38\u0d39\u0d2f\u0d4b\u0d17\u0d3f</td><td>:</td><td>" + rashiText
                + "</td></tr>";
    }

    /**
     * Birth date in the device's default locale as two-digit day, short month name and four-digit
     * year joined by " - ".
     */
    private String formatDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd - MMM - yyyy", Locale.getDefault());
        return sdf.format(birthCalendar.getTime());
    }

    /**
     * The cast applies before the division, so this is integer division of the whole degrees:
     * 100.7 becomes 100 / 30 = 3.
     */
    private String getLagnaRashi() {
        return rashiNames[(int) lagnaLongitude / 30];
    }

    /**
     * Which third of its 30-degree sign the lagna is in, 1..3; 100 degrees is 10 into its sign,
     * giving 2.
     */
    private int getPada() {
        return (int) ((lagnaLongitude % 30) / 10) + 1;
    }

    /**
     * Copies fixed columns of the settings row into fields; onCreate calls it before building the
     * PlanetaryPositionCalculator, which needs ayanamsaId, and before any formatting.
     */
    private void loadSettings() {
        Cursor cursor = almanacDb.getSettings();
        ayanamsa = cursor.getString(2);
        yearLength = cursor.getDouble(9);
        ayanamsaId = cursor.getInt(11);
        calendarType = cursor.getInt(5);
        recordId = cursor.getInt(1);
        fontFile = cursor.getString(19);
        fontSize = cursor.getInt(15);
        cursor.close();
    }

    /**
     * 12-hour birth time with AM or PM, upper-cased in the default locale, for example "09 : 05
     * PM".
     */
    private String formatTimeString() {
        return new SimpleDateFormat("hh : mm a", Locale.getDefault()).format(birthCalendar.getTime())
                .toUpperCase(Locale.getDefault());
    }

    /**
     * Hours from sunrise to the birth clock time times 2.5, printed as whole and sixtieths; a time
     * before sunrise is pushed a day forward first. Sunrise "6:15" and clock 10.5 give 4.25 hours,
     * 10.625, printed 10 and 37.
     */
    private String getUdayadi() {
        double sunriseHours = parseTime(sunrise);
        double currentTime = localTime + timezoneOffset;
        double elapsed = Math.abs((currentTime < sunriseHours ? currentTime + 24.0 : currentTime) - sunriseHours) * 2.5;
        int whole = (int) elapsed;
        return whole + " \u0d28\u0d3e." + (int) ((elapsed - whole) * 60.0) + " \u0d35\u0d3f\u0d28\u0d3e.";
    }

    /**
     * Fills julianDay, birthCalendar and epochCalendar from the birth record; onCreate runs it
     * before anything that reads them.
     */
    private void loadBirthDetails() {
        Cursor cursor = almanacDb.getHoroscopeData();
        name = cursor.getString(1);
        birthYear = cursor.getInt(2);
        birthMonth = cursor.getInt(3);
        birthDay = cursor.getInt(4);
        birthHour = cursor.getInt(5);
        birthMinute = cursor.getInt(6);
        place = cursor.getString(7);
        latitude = cursor.getDouble(8);
        longitude = cursor.getDouble(9);
        timezoneOffset = cursor.getDouble(10);
        gender = cursor.getString(11);
        // localTime is clock time minus the zone offset. Example: 10:30 at +5.5 gives 5.0. It can
        // drop below 0 or reach 24 and is passed to JulianDate unchanged. Later code adds timezoneOffset
        // back to recover the clock time.
        localTime = birthHour + birthMinute / 60.0 - timezoneOffset;
        birthDateTime = new JulianDate(birthYear, birthMonth, birthDay, localTime);
        julianDay = birthDateTime.getJulianDay();
        // birthCalendar takes the clock date and time, not the shifted localTime; its seconds and
        // milliseconds keep the values from construction.
        birthCalendar.set(Calendar.DAY_OF_MONTH, birthDay);
        birthCalendar.set(Calendar.MONTH, birthMonth - 1);
        birthCalendar.set(Calendar.YEAR, birthYear);
        birthCalendar.set(Calendar.HOUR_OF_DAY, (int) birthHour);
        birthCalendar.set(Calendar.MINUTE, (int) birthMinute);
        // Fixed reference date (1 January 1900) for the day counts in onCreateView(...) and
        // getJulianDayCount. Minutes and seconds keep the values from when the instance was
        // created.
        epochCalendar.set(Calendar.DAY_OF_MONTH, 1);
        epochCalendar.set(Calendar.MONTH, 0);
        epochCalendar.set(Calendar.YEAR, 1900);
        epochCalendar.set(Calendar.HOUR_OF_DAY, 0);
        cursor.close();
    }

    /**
     * calendarType 1 uses getEventSummary(0); any other value uses getEventSummaryAtMidpoint(0),
     * both on the DateSearch built in onCreate.
     */
    private String getMalayalamDate() {
        if (calendarType == 1) {
            return dasha.getEventSummary(0);
        }
        return dasha.getEventSummaryAtMidpoint(0);
    }

    /**
     * Multiplies the lagna by 81 / 360, keeps the fraction, scales it back to 360 degrees and
     * takes that point's 1-based star. Lagna 100 gives 22.5, fraction 0.5, 180 degrees, 13.5, row
     * 14.
     */
    private String getKundaNakshatra() {
        double kunda = lagnaLongitude * 81.0 / 360.0;
        Cursor cursor = almanacDb.getNakshatra((int) ((kunda - (int) kunda) * 360.0 * 6.0 / 80.0) + 1);
        String starName = cursor.getString(1);
        cursor.close();
        return starName;
    }

    /**
     * Shows the moon's star name, its quarter 1..4 from the fraction times 4, and the syllable for
     * star number 1..27. Position 4.6 gives star 5 and quarter (int) 2.4 + 1 = 3.
     */
    private String getBirthStar() {
        double position = nakshatraPosition;
        int star = (int) position + 1;
        Cursor cursor = almanacDb.getNakshatra(star);
        String starName = cursor.getString(1);
        cursor.close();
        return starName + " \u0d2a\u0d3e\u0d26\u0d02 - " + ((int) ((position - (int) position) * 4.0) + 1) + " ("
                + getPadaSyllable(star) + ")";
    }

    /**
     * Returns the text for the moon's 30-degree sign, moonLongitude / 30 + 1; signs 1..11 have
     * explicit branches and 12 keeps the initial value.
     */
    public String getMonthName() {
        int rasi = (int) (moonLongitude / 30.0) + 1;
        String rasiName = "\u0d2e\u0d40\u0d28\u0d02";
        if (rasi == 1) {
            rasiName = "\u0d2e\u0d47\u0d1f\u0d02";
        } else if (rasi == 2) {
            rasiName = "\u0d07\u0d1f\u0d35\u0d02";
        } else if (rasi == 3) {
            rasiName = "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02";
        } else if (rasi == 4) {
            rasiName = "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02";
        } else if (rasi == 5) {
            rasiName = "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02";
        } else if (rasi == 6) {
            rasiName = "\u0d15\u0d28\u0d4d\u0d28\u0d3f";
        } else if (rasi == 7) {
            rasiName = "\u0d24\u0d41\u0d32\u0d3e\u0d02";
        } else if (rasi == 8) {
            rasiName = "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02";
        } else if (rasi == 9) {
            rasiName = "\u0d27\u0d28\u0d41";
        } else if (rasi == 10) {
            rasiName = "\u0d2e\u0d15\u0d30\u0d02";
        } else if (rasi == 11) {
            rasiName = "\u0d15\u0d41\u0d02\u0d2d\u0d02";
        }
        return rasiName;
    }

    /**
     * 60 / 800 equals 6 / 80, so this is the sun's 1-based star among 27 spans; column 1 of that
     * row is returned.
     */
    private String getSunNakshatra() {
        Cursor cursor = almanacDb.getNakshatra((int) (sunLongitude * 60.0 / 800.0) + 1);
        String returnVal = cursor.getString(1);
        cursor.close();
        return returnVal;
    }

    /**
     * Opens almanacDb for the activity; onCreate must call it first because every loader reads
     * from it, and onDestroy closes it. An SQLException propagates to the caller.
     */
    private void initDatabase() {
        almanacDb = new AstroDatabase(getActivity());
        try {
            almanacDb.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Elongation in 12-degree steps; the fraction of the current step times 60 is printed as whole
     * and sixtieths. Elongation 18 gives 1.5 steps, 30.0, printed 30 and 0.
     */
    private String getTithiElapsed() {
        double longitudeDiff = moonLongitude - sunLongitude;
        double tithi = (longitudeDiff < 0.0 ? moonLongitude + 360.0 - sunLongitude : longitudeDiff) * 6.0 / 72.0;
        double nazhika = (tithi - (int) tithi) * 60.0;
        int whole = (int) nazhika;
        return whole + " \u0d28\u0d3e. " + (int) ((nazhika - whole) * 60.0) + " \u0d35\u0d3f\u0d28\u0d3e.";
    }

    /**
     * distance is the sign count from the lagna sign to the moon sign. When the moon is not past
     * the lagna, 12 is added, and the count is taken modulo 12, so the value lies in 0..11. The listed values select the second
     * text, and the rest select the first.
     */
    private String getVeli() {
        double lagna = lagnaLongitude;
        double moon = moonLongitude;
        int moonRashi = (int) (moon / 30.0) + 1;
        // Example lagna 100 (sign 4) and moon 50 (sign 2): the moon is not past the lagna, so 2 +
        // 12 - 4 = 10, which selects the second text.
        int distance = ((!(moon > lagna) ? moonRashi + 12 : moonRashi) - ((int) (lagna / 30.0) + 1)) % 12;
        return distance != 0 && distance != 4 && distance != 5 && distance != 6 && distance != 10 && distance != 11
                ? "\u0d35\u0d47\u0d32\u0d3f\u0d2f\u0d3f\u0d31\u0d15\u0d4d\u0d15\u0d02"
                : "\u0d35\u0d47\u0d32\u0d3f\u0d2f\u0d47\u0d31\u0d4d\u0d31\u0d02";
    }

    /**
     * Rounded to the second, so 59.5 seconds carries into the minute.
     */
    static String formatDegrees(double degreesFloat) {
        // Example 24.1 degrees: 86760 seconds, printed " 24 - 06 - 00" with the first field padded
        // to width 3.
        long totalSeconds = Math.round(degreesFloat * 3600.0);
        return String.format(Locale.getDefault(), "%3d - %02d - %02d", totalSeconds / 3600, (totalSeconds / 60) % 60,
                totalSeconds % 60);
    }

    /**
     * With positiveDir 1 adds the ayanamsa, wraps once into [0, 360) and uses the first bracketed
     * label; otherwise it keeps the angle and uses the second label. The angle picks one of six
     * 60-degree bands, and in the second and fifth bands the ayana text switches at 90 and 270.
     * Sun 80 plus ayanamsa 24 gives 104: second band, past 90, so the second ayana text.
     */
    static String getDirectionHtml(double directionAngle, double ayanamsa, int positiveDir) {
        String guvu = " <br/> (\u0d38\u0d3e\u0d2f\u0d28 \u0d2a\u0d4d\u0d30\u0d15\u0d3e\u0d30\u0d02) ";
        if (positiveDir == 1) {
            directionAngle += ayanamsa;
            if (directionAngle >= 360.0) directionAngle -= 360.0;
            if (directionAngle < 0.0) directionAngle += 360.0;
        } else {
            guvu = " <br/> (\u0d28\u0d3f\u0d30\u0d2f\u0d28 \u0d2a\u0d4d\u0d30\u0d15\u0d3e\u0d30\u0d02) ";
        }
        // ayanaRow closes the current cell and row and opens an ayana row, so the result spans two
        // rows and the caller closes the last cell. The label is appended again at the end; an
        // angle outside every band returns only that label.
        String ayanaRow = "</td></tr><tr><td>\u0d05\u0d2f\u0d28\u0d02</td><td>: </td><td>";
        String uttarayanam = "\u0d09\u0d24\u0d4d\u0d24\u0d30\u0d3e\u0d2f\u0d28\u0d02";
        String dakshinayanam = "\u0d26\u0d15\u0d4d\u0d37\u0d3f\u0d23\u0d3e\u0d2f\u0d28\u0d02";
        String pver;
        if (directionAngle >= 0.0 && directionAngle < 60.0) {
            pver = "\u0d35\u0d38\u0d28\u0d4d\u0d24\u0d02" + guvu + ayanaRow + uttarayanam;
        } else if (directionAngle >= 60.0 && directionAngle < 120.0) {
            pver = "\u0d17\u0d4d\u0d30\u0d40\u0d37\u0d4d\u200c\u0d2e\u0d02" + guvu + ayanaRow
                    + (directionAngle >= 90.0 ? dakshinayanam : uttarayanam);
        } else if (directionAngle >= 120.0 && directionAngle < 180.0) {
            pver = "\u0d35\u0d7c\u0d37\u0d02" + guvu + ayanaRow + dakshinayanam;
        } else if (directionAngle >= 180.0 && directionAngle < 240.0) {
            pver = "\u0d36\u0d30\u0d24\u0d4d" + guvu + ayanaRow + dakshinayanam;
        } else if (directionAngle >= 240.0 && directionAngle < 300.0) {
            pver = "\u0d39\u0d47\u0d2e\u0d28\u0d4d\u0d24\u0d02" + guvu + ayanaRow
                    + (directionAngle >= 270.0 ? uttarayanam : dakshinayanam);
        } else if (directionAngle >= 300.0 && directionAngle < 360.0) {
            pver = "\u0d36\u0d3f\u0d36\u0d3f\u0d30\u0d02" + guvu + ayanaRow + uttarayanam;
        } else {
            pver = "";
        }
        return pver + guvu;
    }

    /**
     * Second argument minus the first; getPlanetaryHourText uses it as sunset minus sunrise, the
     * day length in hours.
     */
    public static double difference(double d, double d2) {
        return d2 - d;
    }

    /**
     * Splits a longitude into sign index, whole degrees in the sign and minutes, each truncated;
     * 95.5 prints "03 - 05 - 30".
     */
    static String formatDms(double longitude) {
        // Rashi index, degrees within the rashi and minutes
        int degree = (int) longitude / 30;
        int minuteDegree = (int) longitude % 30;
        double seconds = longitude - (int) longitude;

        return String.format(Locale.getDefault(), "%02d - %02d - %02d",
                degree, minuteDegree, (int) ((seconds) * 60));
    }

    /**
     * Arcsine through atan(x / sqrt(1 - x * x)); at exactly plus or minus 1 the root is 0, so that
     * case returns plus or minus pi/2 directly. Magnitudes above 1 give NaN from the square root.
     */
    private double arcsin(double value) {
        if (Math.abs(value) == 1.0) {
            return Math.signum(value) * 1.5707963267949;
        } else {
            return Math.atan(value / Math.sqrt(1.000 - (value * value)));
        }
    }

    /**
     * With a sunrise in duration and a 24-hour sunset in timeHours, returns the night length:
     * sunrise 6.0 and sunset 18.5 give 18.0 - 6.5 = 11.5.
     */
    public static double hourDifference(double duration, double timeHours) {
        double duration2 = duration + 12.0;
        if (duration2 > 24.0) duration2 -= 24.0;
        if (timeHours > 12.0) timeHours -= 12.0;
        return duration2 - timeHours;
    }

    /**
     * Truncates to whole hours, minutes and seconds without padding: 2.758 gives "2-45-28".
     */
    private String formatHms(double hours) {
        int integralPart = (int) hours;
        double fractionalPart = hours - integralPart;
        double minutesWithFraction = fractionalPart * 60.0;
        int minutes = (int) minutesWithFraction;
        double secondsWithFraction = (minutesWithFraction - minutes) * 60.0;
        int seconds = (int) secondsWithFraction;
        return integralPart + "-" + minutes + "-" + seconds;
    }

    /**
     * Converts degrees to radians with 57.29578 (degrees per radian), takes the arcsine of
     * sin(longitude) times a fixed factor, and returns a correction in degrees, negated, that
     * buildPlanetTable adds to each sign boundary.
     */
    private double computeDeclination(double longitude) {
        double lonRad = longitude / 57.29578;
        double declination = arcsin(Math.sin(lonRad) * 0.40927970959267);
        return Math.sin(lonRad) * Math.cos(lonRad) * 0.082592306425 / Math.cos(declination) * 57.29578 * -1.0;
    }

    /**
     * Same conversion; the arcsine of the scaled sine times tan(latitude), divided by the cosine
     * of the first arcsine, returned negated in degrees. At latitude 0 the tangent is 0, so the
     * shift is 0.
     */
    private double computeLongitudeShift(double siderealLongitude, double tropicalLatitude) {
        double latRadians = tropicalLatitude / 57.29578;
        double sinTerm = Math.sin(siderealLongitude / 57.29578) * 0.40927970959267;
        double cosDeclination = Math.cos(arcsin(sinTerm));
        return arcsin(sinTerm * Math.sin(latRadians) / Math.cos(latRadians) / cosDeclination) * 57.29578 * -1.0;
    }

    /**
     * Maps a weekday number 1..6 to its own syllable; 7 and any other value, including 0, keep the
     * initial text.
     */
    private String getInitialSyllable(int moonZodiac) {
        String moonInitSyll = "\u0d2e";
        if (moonZodiac == 1) {
            moonInitSyll = "\u0d30";
        } else if (moonZodiac == 2) {
            moonInitSyll = "\u0d1a\u200d";
        } else if (moonZodiac == 3) {
            moonInitSyll = "\u0d15\u0d41";
        } else if (moonZodiac == 4) {
            moonInitSyll = "\u0d2c\u0d41";
        } else if (moonZodiac == 5) {
            moonInitSyll = "\u0d17\u0d41";
        } else if (moonZodiac == 6) {
            moonInitSyll = "\u0d36\u0d41";
        }
        return moonInitSyll;
    }

    /**
     * Takes a tithi number 1..30; numbers above 15 drop by 15, so 1 and 16 match, and 9 shares 1's
     * text, 10 shares 2's, and so on, while 8 falls to the final default. Tithi 24 becomes 9,
     * giving the same text as 1.
     */
    private String getStarSyllable(int px) {
        if (px > 15) {
            px = px - 15;
        }
        if (px == 1 || px == 9) {
            return "\u0d15\u0d41";
        } else if (px == 2 || px == 10) {
            return "\u0d36\u0d41\u200d";
        } else if (px == 3 || px == 11) {
            return "\u0d2c\u0d41\u200d";
        } else if (px == 4 || px == 12) {
            return "\u0d1a\u200d";
        } else if (px == 5 || px == 13) {
            return "\u0d30";
        } else if (px == 6 || px == 14) {
            return "\u0d17\u0d41";
        } else if (px == 7 || px == 15) {
            return "\u0d2e";
        } else {
            return "\u0d38";
        }
    }

    /**
     * Closes the database that initDatabase opened in onCreate before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        almanacDb.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // webView is cleared here. onPause() dereferences it, so onPause() must not run after this.
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.stopLoading();
    }

    /**
     * Computes body 0's longitude for the given calendar date at timeHours and returns column 0 of
     * the getRashiByLongitude row for it; formatTraditionalSaka compares these values between
     * month starts. It uses its own output array, leaving scratch untouched.
     */
    int findDayIndex(Calendar calendar, double timeHours) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // Calendar months are 0-based
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        JulianDate julianDate = new JulianDate(year, month, day, timeHours);

        StringBuffer stringBuffer = new StringBuffer();
        double[] resultValues = new double[6];
        ephemeris.calcUt(julianDate.getJulianDay(), 0, 65858, resultValues, stringBuffer);
        Cursor cursor = almanacDb.getRashiByLongitude(resultValues[0]);
        int dayIndex = cursor.getInt(0);
        cursor.close();
        return dayIndex;
    }

    /**
     * Whole days from time2 to time1 via Joda LocalDate, ignoring time of day: time1 January 10
     * and time2 January 1 give 9, and swapped arguments give -9.
     */
    public int daysBetween(Calendar time1, Calendar time2) {
        return org.joda.time.Days.daysBetween(new org.joda.time.LocalDate(time2), new org.joda.time.LocalDate(time1)).getDays();
    }

    /**
     * Inflates the layout and binds webView on every call and recomputes ayanamsaValue, but builds
     * the page only while needsRender is true, then loads the cached markup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment1, group, false);
        webView = (WebView) view.findViewById(R.id.wv);
        ayanamsaValue = ephemeris.getAyanamsa(julianDay);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Everything up to needsRender = false runs only once per instance. It relies on onCreate(Bundle)
        // having filled the birth, position and settings fields.
        if (needsRender) {
            StringBuilder builder;
            String suffix;
            // Hours and truncated minutes with a side letter: 5.5 gives "5:30 E" and -3.5 gives
            // "3:30 W".
            if (timezoneOffset < 0.0) {
                absTimezone = Math.abs(timezoneOffset);
                builder = new StringBuilder();
                builder.append((int) absTimezone);
                builder.append(":");
                builder.append((int) ((absTimezone - (int) absTimezone) * 60.0));
                suffix = " W";
            } else {
                builder = new StringBuilder();
                builder.append((int) timezoneOffset);
                builder.append(":");
                builder.append((int) ((timezoneOffset - (int) timezoneOffset) * 60.0));
                suffix = " E";
            }
            timezoneText = builder.append(suffix).toString();

            double longitudeValue;
            if (longitude < 0.0) {
                absLongitude = Math.abs(longitude);
                builder = new StringBuilder();
                builder.append((int) absLongitude);
                builder.append(" W ");
                longitudeValue = absLongitude;
            } else {
                builder = new StringBuilder();
                builder.append((int) longitude);
                builder.append(" E ");
                longitudeValue = longitude;
            }
            // Whole degrees, side letter, then minutes rounded from the fraction: 76.25 gives "76
            // E 15".
            longitudeText = builder.append(Math.round((longitudeValue - (int) longitudeValue) * 60.0)).toString();

            double latitudeValue;
            if (latitude < 0.0) {
                absLatitude = Math.abs(latitude);
                builder = new StringBuilder();
                builder.append((int) absLatitude);
                builder.append(" S ");
                latitudeValue = absLatitude;
            } else {
                builder = new StringBuilder();
                builder.append((int) latitude);
                builder.append(" N ");
                latitudeValue = latitude;
            }
            latitudeText = builder.append(Math.round((latitudeValue - (int) latitudeValue) * 60.0)).toString();

            Log.d("gen", gender);
            // gender is overwritten with display text, so a later "Male" test would no longer
            // match; the needsRender gate keeps this block from running twice.
            gender = gender.equals("Male") ? "\u0d2a\u0d41\u0d30\u0d41\u0d37\u0d28\u0d4d\u200d"
                    : "\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40";
            StringBuilder html = new StringBuilder()
                    .append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/")
                    .append(fontFile)
                    .append("');}body{margin: 0; padding: 0}table.TBastrotime{width:100%;font-family:'MyFont';font-size:")
                    .append(fontSize)
                    .append(";}.TBastrotime tr:nth-child(even) {background: #EBECED}.TBastrotime tr:nth-child(odd) {background: #FFF}.TBastrotime td{padding-top:3;padding-bottom:3}.TBastrotime td:nth-child(3){word-break:break-all;}</style><body><table class='TBastrotime' border='0' cellspacing='0'><tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d1c\u0d4d\u0d2f\u0d4b\u0d24\u0d3f\u0d37\u0d38\u0d2e\u0d2f\u0d02</b></td></tr><tr><td>\u0d2a\u0d47\u0d30\u0d4d</td><td>: </td><td>")
                    .append(name).append("</td></tr><tr><td>\u0d32\u0d3f\u0d02\u0d17\u0d02</td><td>: </td><td>")
                    .append(gender).append("</td></tr><tr><td>\u0d24\u0d40\u0d2f\u0d24\u0d3f\u200c</td><td>: </td><td>")
                    .append(formatDateString()).append("</td></tr><tr><td>\u0d38\u0d2e\u0d2f\u0d02</td><td>: </td><td>")
                    .append(formatTimeString())
                    .append("</td></tr><tr><td>\u0d38\u0d4d\u0d25\u0d32\u0d02</td><td>: </td><td>").append(place)
                    .append("</td></tr><tr><td>\u0d38\u0d2e\u0d2f\u0d2e\u0d47\u0d16\u0d32</td><td>: </td><td>")
                    .append(timezoneText)
                    .append("</td></tr><tr><td>\u0d30\u0d47\u0d16\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>")
                    .append(longitudeText)
                    .append("</td></tr><tr><td>\u0d05\u0d15\u0d4d\u0d37\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>")
                    .append(latitudeText)
                    .append("</td></tr><tr><td>\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d24\u0d40\u0d2f\u0d24\u0d3f</td><td>: </td><td>")
                    .append(getMalayalamDate())
                    .append("</td></tr><tr><td>\u0d09\u0d26\u0d2f\u0d3e\u0d26\u0d3f</td><td>: </td><td>")
                    .append(getUdayadi()).append(buildAstaRow())
                    .append("<tr><td>\u0d09.\u0d2a. \u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02</td><td>: </td><td>")
                    .append(buildPlanetTable(ayanamsaValue, latitude))
                    .append("</td></tr><tr><td>\u0d36\u0d15\u0d35\u0d30\u0d4d\u200d\u0d37\u0d02</td><td>: </td><td>");
            StringBuilder sakaBuilder;
            String sakaSuffix;
            // Preference "sakab", default true, chooses formatSakaDate, and false chooses
            // formatTraditionalSaka; both set samvatsaraIndex.
            if (preferences.getBoolean("sakab", true)) {
                sakaBuilder = new StringBuilder();
                sakaBuilder.append(formatSakaDate(birthYear));
                sakaSuffix = "<br/>(Indian Govt. Saka)";
            } else {
                sakaBuilder = new StringBuilder();
                sakaBuilder.append(formatTraditionalSaka(birthYear));
                sakaSuffix = "<br/>(Tradtional Saka)";
            }
            // The next rows depend on the samvatsara index set by the saka calculation above
            htmlContent = html.append(sakaBuilder.append(sakaSuffix).toString())
                    .append("</td></tr><tr><td>\u0d38\u0d02\u0d35\u0d24\u0d4d\u0d38\u0d30\u0d28\u0d3e\u0d2e\u0d02</td><td>: </td><td>")
                    .append(getSamvatsara())
                    .append("</td></tr><tr><td>\u0d06\u0d34\u0d4d\u0d1a (\u0d2d\u0d3e\u0d30\u0d24\u0d40\u0d2f\u0d02)</td><td>:</td><td>")
                    .append(getStringAndClose(almanacDb.getWeekday(getWeekday(0)), 2)).append(" (")
                    .append(getInitialSyllable(getWeekday(0)))
                    .append(")</td></tr><tr><td>\u0d06\u0d34\u0d4d\u0d1a (\u0d2a\u0d3e\u0d36\u0d4d\u0d1a\u0d3e\u0d24\u0d4d\u0d2f\u0d02)</td><td>:</td><td>")
                    .append(getStringAndClose(almanacDb.getWeekday(getWeekday(1)), 2)).append(" (")
                    .append(getInitialSyllable(getWeekday(1)))
                    .append(")</td></tr><tr><td>\u0d1c\u0d28\u0d4d\u0d2e\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>")
                    .append(getBirthStar()).append("</td></tr><tr><td>\u0d15\u0d42\u0d31\u0d4d</td><td>: </td><td>")
                    .append(getMonthName())
                    .append("</td></tr><tr><td>\u0d15\u0d41\u0d28\u0d4d\u0d26\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</td><td>: </td><td>")
                    .append(getKundaNakshatra()).append("</td></tr><tr><td>\u0d24\u0d3f\u0d25\u0d3f</td><td>:</td><td>")
                    .append(getTithiName())
                    .append("</td></tr><tr><td>\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d02</td><td>: </td><td>")
                    .append(getYogaName()).append("</td></tr><tr><td>\u0d15\u0d30\u0d23\u0d02</td><td>: </td><td>")
                    .append(getSubPeriodName())
                    .append("</td></tr><tr><td>\u0d26\u0d17\u0d4d\u0d26\u0d4d\u0d27\u0d30\u0d3e\u0d36\u0d3f</td><td>:</td><td>")
                    .append(nakshatraGroup())
                    .append("</td></tr><tr><td>\u0d1e\u0d3e\u0d31\u0d4d\u0d31\u0d41\u0d35\u0d47\u0d32</td><td>:</td><td>")
                    .append(getSunNakshatra()).append("</td></tr><tr><td>\u0d35\u0d47\u0d32\u0d3f</td><td>:</td><td>")
                    .append(getVeli())
                    .append("</td></tr><tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d02</td><td>:</td><td>").append(getLagnaRashi())
                    .append("</td></tr><tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d26\u0d4d\u0d30\u0d47\u0d15\u0d4d\u0d15\u0d3e\u0d23\u0d02</td><td>:</td><td>")
                    .append(getPada())
                    .append("</td></tr><tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d47\u0d3e\u0d26\u0d2f\u0d02</td><td>: </td><td>")
                    .append(sunrise)
                    .append(" AM</td></tr><tr><td>\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d3e\u0d38\u0d4d\u200c\u0d24\u0d2e\u0d2f\u0d02</td><td>: </td><td>")
                    .append(sunset)
                    .append(" PM</td></tr><tr><td>\u0d26\u0d3f\u0d28\u0d2e\u0d3e\u0d28\u0d02</td><td>: </td><td>")
                    .append(formatDayLength())
                    .append("</td></tr><tr><td>\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f\u0d2e\u0d3e\u0d28\u0d02</td><td>: </td><td>")
                    .append(formatNightLength())
                    .append("</td></tr><tr><td>\u0d17\u0d41\u0d33\u0d3f\u0d15\u0d4b\u0d26\u0d2f\u0d02</td><td>: </td><td>")
                    .append(getPlanetaryHourText())
                    .append("</td></tr><tr><td>\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d02</td><td>: </td><td>")
                    .append(formatDegrees(ayanamsaValue))
                    .append("</td></tr><tr><td>\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d30\u0d40\u0d24\u0d3f</td><td>: </td><td>")
                    .append(ayanamsa)
                    .append("</td></tr><tr><td>\u0d17\u0d24\u0d15\u0d32\u0d3f\u0d26\u0d3f\u0d28\u0d02</td><td>: </td><td>")
                    .append(daysBetween(birthCalendar, epochCalendar)
                            + (localTime + timezoneOffset < _sunrise ? 1826554 : 1826555))
                    .append("</td></tr><tr><td>\u0d24\u0d26\u0d4d\u0d26\u0d3f\u0d28\u0d15\u0d32\u0d3f\u0d26\u0d3f\u0d28\u0d02</td><td>: </td><td>")
                    .append(daysBetween(birthCalendar, epochCalendar)
                            + (localTime + timezoneOffset < _sunrise ? 1826554 : 1826555) + 1)
                    .append("</td></tr><tr><td>\u0d15\u0d32\u0d3f\u0d35\u0d30\u0d4d\u200d\u0d37\u0d02</td><td>: </td><td>")
                    .append(getJulianDayCount())
                    .append("</td></tr><tr><td>\u0d24\u0d3f\u0d25\u0d3f\u0d17\u0d24\u0d02</td><td>: </td><td>")
                    .append(getTithiElapsed())
                    .append("</td></tr><tr><td>\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d2f\u0d4b\u0d17\u0d17\u0d24\u0d02</td><td>: </td><td>")
                    .append(getYogaElapsed())
                    .append("</td></tr><tr><td>\u0d15\u0d30\u0d23\u0d17\u0d24\u0d02</td><td>: </td><td>")
                    .append(getKaranaElapsed()).append("</td></tr>").append(buildNakshatraTable())
                    .append("<tr><td>\u0d2a\u0d1e\u0d4d\u0d1a\u0d2d\u0d42\u0d24\u0d4b\u0d26\u0d2f\u0d02</td><td>:</td><td>")
                    .append(buildMuhurtaText()).append("</td></tr>").append(getAngadityaRows()).append(buildYogaTable())
                    .append("<tr><td>\u0d0b\u0d24\u0d41</td><td>:</td><td>")
                    .append(preferences.getBoolean("rithub", false)
                            ? getDirectionHtml(sunLongitude, ayanamsaValue, 1)
                            : getDirectionHtml(sunLongitude, ayanamsaValue, 0))
                    .append("</td></tr><tr><td>\u0d1c\u0d28\u0d4d\u0d2e\u0d36\u0d3f\u0d37\u0d4d\u0d1f\u0d02</td><td>:</td><td>")
                    .append(formatDayCount())
                    .append("</td></tr><tr><td>\u0d35\u0d2f\u0d38\u0d4d\u0d38\u0d4d</td><td>:</td><td>")
                    .append(formatAgeText()).append("</td></tr></table></body>").toString();
            // Cleared after htmlContent is assigned, so later calls skip straight to loading the
            // cached string.
            needsRender = false;
        }
        // These settings belong to the newly bound WebView, so they run on every call outside the
        // needsRender block.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A null base URL with UTF-8 loads the markup; the trailing breaks add space below the
        // table, while lastHtml receives the text without them.
        webView.loadDataWithBaseURL(null, htmlContent + "<br/><br/><br/>", "text/html", "UTF-8", null);
        lastHtml = htmlContent;
        return view;
    }

    /**
     * Builds 30-degree sign boundaries offset by the ayanamsa and corrected for latitude by
     * computeLongitudeShift and computeDeclination, then stores each sign's width divided by 6 in
     * degreeValues. From these widths it prints, through formatHms, the share still ahead for the
     * sun in its sign, the share passed for the lagna in its sign and the full widths of both
     * signs. The result starts with the sun value for the open cell, followed by three rows.
     */
    public String buildPlanetTable(double ayanamsa, double latitude) {
        double[] degreeValues = new double[13];
        double siderealTime = 0.0;
        // Thirteen passes give twelve widths: pass 0 has no previous boundary, so its slot is
        // replaced by pass 12, which measures from the twelfth boundary to the thirteenth.
        for (int i = 0; i <= 12; i++) {
            double rasiDegree = (i + 1) * 30 + ayanamsa;
            double correctedRasi = rasiDegree + computeLongitudeShift(rasiDegree, latitude) + computeDeclination(rasiDegree);
            if (i < 12) {
                degreeValues[i] = (correctedRasi - siderealTime) / 6.0;
            } else {
                degreeValues[0] = (correctedRasi - siderealTime) / 6.0;
            }
            siderealTime = correctedRasi;
        }
        double degrees = (sunLongitude / 30.0);
        Log.d("sltemp sl", " " + sunLongitude);

        int sunRasi = (int) degrees;
        // Share of the sign still ahead: a sun at 45 degrees is in sign 1 with 15 of 30 degrees
        // remaining, so half of degreeValues[1].
        double sunGhatika = degreeValues[sunRasi] / 30.0 * (30.0 - (degrees - sunRasi) * 30.0);

        String sunRasiName;
        if (sunRasi == 0) {
            sunRasiName = "\u0d2e\u0d47\u0d1f\u0d02";
        } else if (sunRasi == 1) {
            sunRasiName = "\u0d07\u0d1f\u0d35\u0d02";
        } else if (sunRasi == 2) {
            sunRasiName = "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02";
        } else if (sunRasi == 3) {
            sunRasiName = "\u0d15\u0d7c\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02";
        } else if (sunRasi == 4) {
            sunRasiName = "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02";
        } else if (sunRasi == 5) {
            sunRasiName = "\u0d15\u0d28\u0d4d\u0d28\u0d3f";
        } else if (sunRasi == 6) {
            sunRasiName = "\u0d24\u0d41\u0d32\u0d3e\u0d02";
        } else if (sunRasi == 7) {
            sunRasiName = "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02";
        } else if (sunRasi == 8) {
            sunRasiName = "\u0d27\u0d28\u0d41";
        } else if (sunRasi == 9) {
            sunRasiName = "\u0d2e\u0d15\u0d30\u0d02";
        } else if (sunRasi == 10) {
            sunRasiName = "\u0d15\u0d41\u0d02\u0d2d\u0d02";
        } else {
            sunRasiName = "\u0d2e\u0d40\u0d28\u0d02";
        }
        Log.d("sltemp", " " + degrees);
        sunRasiName += " " + formatHms(degreeValues[sunRasi]);
        String returnStr = "<tr><td>\u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02 (\u0d30)</td><td>: </td><td> "
                + sunRasiName + "</td></tr>";

        int lagnaRasi = (int) lagnaLongitude / 30;
        // Share already passed: a lagna at 100 is in sign 3 with 10 degrees elapsed, so a third of
        // degreeValues[3].
        double lagnaGhatika = degreeValues[lagnaRasi] / 30.0
                * ((lagnaLongitude / 30.0 - (int) lagnaLongitude / 30) * 30.0);

        // Sign 2 keeps this initial text; the final branch covers 11 and anything else.
        String lagnaRasiName = "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02";
        if (lagnaRasi == 0) {
            lagnaRasiName = "\u0d2e\u0d47\u0d1f\u0d02";
        } else if (lagnaRasi == 1) {
            lagnaRasiName = "\u0d07\u0d1f\u0d35\u0d02";
        } else if (lagnaRasi == 3) {
            lagnaRasiName = "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02";
        } else if (lagnaRasi == 4) {
            lagnaRasiName = "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02";
        } else if (lagnaRasi == 5) {
            lagnaRasiName = "\u0d15\u0d28\u0d4d\u0d28\u0d3f";
        } else if (lagnaRasi == 6) {
            lagnaRasiName = "\u0d24\u0d41\u0d32\u0d3e\u0d02";
        } else if (lagnaRasi == 7) {
            lagnaRasiName = "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02";
        } else if (lagnaRasi == 8) {
            lagnaRasiName = "\u0d27\u0d28\u0d41";
        } else if (lagnaRasi == 9) {
            lagnaRasiName = "\u0d2e\u0d15\u0d30\u0d02";
        } else if (lagnaRasi == 10) {
            lagnaRasiName = "\u0d15\u0d41\u0d02\u0d2d\u0d02";
        } else if (lagnaRasi != 2) {
            lagnaRasiName = "\u0d2e\u0d40\u0d28\u0d02";
        }
        lagnaRasiName += " " + formatHms(degreeValues[lagnaRasi]);
        returnStr += "<tr><td>\u0d32\u0d17\u0d4d\u0d28\u0d17\u0d24\u0d02</td><td>: </td><td>" + formatHms(lagnaGhatika)
                + "</td></tr>";
        returnStr += "<tr><td>\u0d30\u0d3e\u0d36\u0d3f\u0d2e\u0d3e\u0d28\u0d02 (\u0d32)</td><td>: </td><td>" + lagnaRasiName
                + "</td></tr>";
        Log.d("resss", sunGhatika + " " + degrees);
        return formatHms(sunGhatika) + returnStr;
    }

    /**
     * Parses "H:M" into decimal hours, so "6:15" gives 6.25. A string without a colon throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public double parseTime(String timeStr) {
        String[] parts = timeStr.split(":");
        double hours = Double.parseDouble(parts[0]);
        double minutes = Double.parseDouble(parts[1]);
        minutes /= 60.0;
        hours = hours + minutes;
        return hours;
    }

    /**
     * Does all the astronomy for the instance in a fixed order: database, birth record (for
     * julianDay), settings (for ayanamsaId), positions, rise and set, lagna, then DateSearch, each
     * step reading fields that the earlier ones set.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initDatabase();
        loadBirthDetails();
        loadSettings();
        StringBuffer buffer = new StringBuffer();
        buffer.append(" ");
        ephemeris = Horoscope.ephemeris;
        // Both calcUt results land in scratch, so moonLongitude and nakshatraPosition are taken
        // before the body 0 call overwrites slot 0.
        ephemeris.calcUt(julianDay, 1, 65858, scratch, buffer);
        double[] positions = scratch;
        moonLongitude = positions[0];
        nakshatraPosition = moonLongitude * 6.0 / 80.0;
        ephemeris.calcUt(julianDay, 0, 65858, positions, buffer);
        sunLongitude = scratch[0];
        // Built from the clock date, place, zone and ayanamsaId; its two text results become
        // sunrise and sunset, which the lines below parse with parseTime.
        riseSet = new PlanetaryPositionCalculator(birthYear, birthMonth, birthDay, longitude, latitude, timezoneOffset,
                ayanamsaId, getActivity());
        sunrise = riseSet.getDegreeText();
        sunset = riseSet.getAdjustedDegreeText();
        _sunset = parseTime(sunset);
        _sunrise = parseTime(sunrise);
        lagnaLongitude = computeLagna();
        Calendar calendar = (Calendar) birthCalendar.clone();
        // Before sunrise the date belongs to the previous day
        if (localTime + timezoneOffset < _sunrise) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            dasha = new DateSearch(riseSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), almanacDb, getActivity());
        } else {
            dasha = new DateSearch(riseSet, birthYear, birthMonth, birthDay, almanacDb, getActivity());
        }
    }

    /**
     * 1-based 12-degree step of the elongation of value1 over value2, wrapped into 1..30: 10 over
     * 350 is 20 degrees, step 2.
     */
    public int getPeriodIndex(double value1, double value2) {
        double longitudeDiff = value1 - value2;
        return (int) ((longitudeDiff < 0.0 ? value1 + 360.0 - value2 : longitudeDiff) / 12.0 + 1.0);
    }

    /**
     * Nine syllables repeating every nine star numbers, so 1, 10 and 19 share one; anything
     * outside 1..27 returns a single space.
     */
    public String getPadaSyllable(int pada) {
        if (pada == 1 || pada == 10 || pada == 19) {
            return "\u0d36\u0d3f";
        } else if (pada == 2 || pada == 11 || pada == 20) {
            return "\u0d36\u0d41";
        } else if (pada == 3 || pada == 12 || pada == 21) {
            return "\u0d30";
        } else if (pada == 4 || pada == 13 || pada == 22) {
            return "\u0d1a";
        } else if (pada == 5 || pada == 14 || pada == 23) {
            return "\u0d15\u0d41";
        } else if (pada == 6 || pada == 15 || pada == 24) {
            return "\u0d38";
        } else if (pada == 7 || pada == 16 || pada == 25) {
            return "\u0d17\u0d41";
        } else if (pada == 8 || pada == 17 || pada == 26) {
            return "\u0d2e";
        } else if (pada == 9 || pada == 18 || pada == 27) {
            return "\u0d2c\u0d41";
        }
        return " ";
    }

    /**
     * Calendar DAY_OF_WEEK of the clock date, 1 for Sunday up to 7; with offset 0 and a birth
     * before sunrise it is one lower, so the range is 0..7.
     */
    public int getWeekday(int offset) {
        int weekday;
        if (offset == 0 && _sunrise > localTime + timezoneOffset) {
            weekday = birthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        } else {
            weekday = birthCalendar.get(Calendar.DAY_OF_WEEK);
        }
        return weekday;
    }

    /**
     * Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
     */
    boolean isLeapYear(int year) {
        return (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0));
    }

    /**
     * Counts the day of the Saka year from its March 21 or 22 start, finds the month in cumulative
     * month lengths and returns day, month name and year minus 78, also storing that year in
     * samvatsaraIndex. A birth not after the start recurses into the previous year.
     */
    public String formatSakaDate(int date) {
        int[] montharisa2 = {0, 30, 61, 92, 123, 154, 185, 215, 245, 275, 305, 335, 365};
        int[] montharisa1 = {0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336, 366};

        String[] mas1 = {"\u0d1a\u0d48\u0d24\u0d4d\u0d30\u0d02", "\u0d35\u0d48\u0d36\u0d3e\u0d16\u0d02",
                "\u0d1c\u0d4d\u0d2f\u0d47\u0d37\u0d4d\u0d20", "\u0d06\u0d37\u0d3e\u0d22\u0d02",
                "\u0d36\u0d4d\u0d30\u0d3e\u0d35\u0d23\u0d02", "\u0d2d\u0d3e\u0d26\u0d4d\u0d30\u0d2a\u0d26\u0d02",
                "\u0d05\u0d36\u0d4d\u0d35\u0d3f\u0d28\u0d02",
                "\u0d15\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3f\u0d15",
                "\u0d2e\u0d3e\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d36\u0d40\u0d30\u0d4d\u200d\u0d37\u0d02",
                "\u0d2a\u0d4c\u0d37\u0d02", "\u0d2e\u0d3e\u0d18\u0d02",
                "\u0d2b\u0d3e\u0d32\u0d4d\u200d\u0d17\u0d41\u0d28\u0d02"};

        Calendar saka = Calendar.getInstance();
        boolean leap = isLeapYear(date);
        // The Saka year starts on March 21 in leap years and on March 22 otherwise
        saka.set(date, 2, leap ? 21 : 22, 0, 0);

        // The recursion stops at the first earlier year whose start precedes the birth, normally
        // after one step.
        if (!birthCalendar.after(saka)) {
            return formatSakaDate(date - 1);
        }
        // Example non-leap year, birth April 30: March 22 to April 30 is 39 days, plus 1 is day
        // 40; the first entry reaching 40 is 61 at index 2, so month 1 and day 40 - 30 = 10.
        int day2d22 = Math.abs(daysBetween(saka, birthCalendar)) + 1;
        int[] rashiDeg = montharisa2;
        if (leap) rashiDeg = montharisa1;

        int masa = 0, returnValue = 0;
        // A day above the table's last entry matches nothing, leaving masa and returnValue at 0.
        for (int i = 1; i < rashiDeg.length; i++) {
            if (rashiDeg[i] >= day2d22) {
                masa = i - 1;
                returnValue = day2d22 - rashiDeg[masa];
                break;
            }
        }
        samvatsaraIndex = date - 78;
        return returnValue + " " + mas1[masa] + " " + samvatsaraIndex;
    }

    /**
     * Finds lunar month starts around the year: from April 14 it steps back a day at a time until
     * the elongation step is 1 or 30, then 13 times jumps 25 days and steps forward until it is 1,
     * 2 or 30. Each start date and its sun sign from findDayIndex are recorded. It then names the
     * month holding the birth, allowing for one repeated sign, and returns day in month, month
     * name and year minus 78.
     */
    public String formatTraditionalSaka(int date) {
        String[] mas2 = {"\u0d1a\u0d48\u0d24\u0d4d\u0d30\u0d02", "\u0d35\u0d48\u0d36\u0d3e\u0d16\u0d02",
                "\u0d1c\u0d4d\u0d2f\u0d47\u0d37\u0d4d\u0d20", "\u0d06\u0d37\u0d3e\u0d22\u0d02",
                "\u0d36\u0d4d\u0d30\u0d3e\u0d35\u0d23\u0d02", "\u0d2d\u0d3e\u0d26\u0d4d\u0d30\u0d2a\u0d26\u0d02",
                "\u0d05\u0d36\u0d4d\u0d35\u0d3f\u0d28\u0d02",
                "\u0d15\u0d3e\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d3f\u0d15",
                "\u0d2e\u0d3e\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d36\u0d40\u0d30\u0d4d\u200d\u0d37\u0d02",
                "\u0d2a\u0d4c\u0d37\u0d02", "\u0d2e\u0d3e\u0d18\u0d02",
                "\u0d2b\u0d3e\u0d32\u0d4d\u200d\u0d17\u0d41\u0d28\u0d02"};
        Calendar ths = Calendar.getInstance();

        ths.set(date, 3, 14, 0, 0); // April 14 of the given year
        List<Calendar> startDates = new ArrayList<>();
        List<Integer> startDayNums = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        // This value is passed to JulianDate as the hour for every search day.
        double troposresult = riseSet.getPlanetDegree();

        // Step back to the start of the lunar month
        int val2AfterMo;
        // Both calcUt calls share scratch, so body 1's slot 0 is copied to mresult before the body
        // 0 call.
        do {
            ths.add(Calendar.DAY_OF_YEAR, -1);
            JulianDate juldtTest = new JulianDate(ths.get(Calendar.YEAR), ths.get(Calendar.MONTH) + 1,
                    ths.get(Calendar.DAY_OF_MONTH), troposresult);
            ephemeris.calcUt(juldtTest.getJulianDay(), 1, 65858, scratch, stringBuffer);
            double mresult = scratch[0];
            ephemeris.calcUt(juldtTest.getJulianDay(), 0, 65858, scratch, stringBuffer);
            val2AfterMo = getPeriodIndex(mresult, scratch[0]);
        } while (val2AfterMo != 1 && val2AfterMo != 30);
        startDates.add((Calendar) ths.clone());
        startDayNums.add(findDayIndex(ths, troposresult));

        // Fourteen dates in all: the first start plus one per pass.
        for (int i1 = 0; i1 < 13; i1++) {
            ths.add(Calendar.DAY_OF_YEAR, 25);
            do {
                ths.add(Calendar.DAY_OF_YEAR, 1);
                JulianDate juldtTest = new JulianDate(ths.get(Calendar.YEAR), ths.get(Calendar.MONTH) + 1,
                        ths.get(Calendar.DAY_OF_MONTH), troposresult);
                ephemeris.calcUt(juldtTest.getJulianDay(), 1, 65858, scratch, stringBuffer);
                double mresult = scratch[0];
                ephemeris.calcUt(juldtTest.getJulianDay(), 0, 65858, scratch, stringBuffer);
                val2AfterMo = getPeriodIndex(mresult, scratch[0]);
            } while (val2AfterMo != 1 && val2AfterMo != 2 && val2AfterMo != 30);
            startDates.add((Calendar) ths.clone());
            startDayNums.add(findDayIndex(ths, troposresult));
        }

        // Two lunar months starting in the same solar month mark an adhika month
        int adhikam = 0;
        int curMAsa = 0;
        // Only the first pair with equal signs is marked; curMAsa is the earlier entry of that
        // pair.
        for (int jt = 1; jt < startDates.size(); jt++) {
            if (startDayNums.get(jt) == startDayNums.get(jt - 1)) {
                curMAsa = jt - 1;
                adhikam = 1;
                break;
            }
        }

        // masa is the first jt - 1 whose start is before the birth and whose next start is on or
        // after it; if none matches, masa stays 0.
        int masa = 0;
        for (int jt = 1; jt < startDates.size(); jt++) {
            if (org.joda.time.DateTimeComparator.getInstance().compare(birthCalendar, startDates.get(jt)) <= 0 && startDates.get(jt - 1).before(birthCalendar)) {
                masa = jt - 1;
                break;
            }
        }
        int dt2 = Math.abs(daysBetween(startDates.get(masa), birthCalendar)) + 1;
        // A birth on or before the first start belongs to the previous year, so that call's result
        // is returned and dt2 is discarded.
        if (!birthCalendar.after(startDates.get(0))) {
            return formatTraditionalSaka(date - 1);
        }
        String thjj;
        // With a repeated sign, entries after curMAsa step back one name so the names continue in
        // sequence, and the entry at curMAsa gets the prefix; without one, entry masa names the
        // month directly.
        if (adhikam != 0) {
            if (masa > curMAsa) thjj = mas2[masa - 1];
            else thjj = mas2[masa];
            if (masa == curMAsa) {
                thjj = "\u0d05\u0d27\u0d3f\u0d15 " + thjj;
            }
        } else {
            thjj = mas2[masa];
        }
        samvatsaraIndex = date - 78;
        return dt2 + " " + thjj + " " + samvatsaraIndex;
    }

    /**
     * Age from birthCalendar to now as a Joda Period: years and months go through the formatter,
     * then days. The default Period type keeps weeks apart from days, so weeks times 7 are added
     * back; 2 weeks and 3 days print as 17.
     */
    public String formatAgeText() {
        org.joda.time.DateTime start = new org.joda.time.DateTime(birthCalendar);
        org.joda.time.DateTime end = new org.joda.time.DateTime(Calendar.getInstance());

        org.joda.time.Period age = new org.joda.time.Period(start, end);

        org.joda.time.format.PeriodFormatterBuilder builder = new org.joda.time.format.PeriodFormatterBuilder();
        builder.printZeroAlways();
        builder.appendYears();
        builder.appendSuffix(" \u0d35 ");
        builder.appendMonths();
        builder.appendSuffix(" \u0d2e\u0d3e ");
        builder.printZeroAlways();

        return builder.toFormatter().print(age) + (age.getDays() + age.getWeeks() * 7) + " \u0d26\u0d3f";
    }

    /**
     * Empty when the birth clock time lies strictly between sunrise and sunset (sunset moved to
     * 24-hour time); otherwise one row from formatDuration. A birth exactly at sunrise gets the
     * row.
     */
    public String buildAstaRow() {
        if (localTime + timezoneOffset > _sunrise && (_sunset + 12.0) > localTime + timezoneOffset) {
            return "";
        } else {
            return "<tr><td>\u0d05\u0d38\u0d4d\u0d24\u0d2e\u0d28\u0d3e\u0d26\u0d3f</td><td>: </td><td>" + formatDuration()
                    + "</td></tr>";
        }
    }

    /**
     * Finds which eighth of the day or night holds the birth and where inside it. Each eighth is
     * cut into five parts by a cumulative table out of 90: widths 30, 24, 18, 12, 6 for odd
     * eighths (tab1) and the reverse for even ones (tab4). The part found gives the first element
     * name, and a second walk through weighted sub-parts gives the second.
     */
    String buildMuhurtaText() {
        String[] dbaspect = {"\u0d2d\u0d42\u0d2e\u0d3f", "\u0d1c\u0d32\u0d02", "\u0d05\u0d17\u0d4d\u0d28\u0d3f",
                "\u0d35\u0d3e\u0d2f\u0d41", "\u0d06\u0d15\u0d3e\u0d36\u0d02"};
        String[] dbaspect2 = {"\u0d06\u0d15\u0d3e\u0d36\u0d02", "\u0d35\u0d3e\u0d2f\u0d41",
                "\u0d05\u0d17\u0d4d\u0d28\u0d3f", "\u0d1c\u0d32\u0d02", "\u0d2d\u0d42\u0d2e\u0d3f"};

        double sunriseTime = parseTime(sunrise);
        double sunsetTime = parseTime(sunset) + 12.0;

        double currentTime = localTime + timezoneOffset;

        double dayDuration;
        double timeFromStartOfInterval;

        // Example sunrise 6.0, sunset 18.0 and clock 9.0: day length 12, eighths of 1.5 hours, and
        // 9.0 lies 2.0 eighths in, so eighth 3 (odd) at 0 minutes into it.
        if (currentTime < sunsetTime && currentTime > sunriseTime) {
            // Daytime
            dayDuration = sunsetTime - sunriseTime;
            timeFromStartOfInterval = currentTime - sunriseTime;
        } else {
            // Nighttime
            dayDuration = (24.0 - sunsetTime) + sunriseTime;
            // After sunset the night is measured from sunsetTime; before sunrise the clock time is
            // lifted by 24 so it is measured from the previous sunset.
            timeFromStartOfInterval = (currentTime > sunriseTime) ?
                    (currentTime - sunsetTime) : (currentTime + 24.0 - sunsetTime);
        }

        // Each half of the day is split into eight yamas
        double ghatikaPeriod = dayDuration / 8.0;
        double intervalTime = timeFromStartOfInterval / ghatikaPeriod;
        int ghatikaIndex = (int) intervalTime + 1;
        double ghatikaLength = ghatikaPeriod * 60.0;
        double ghatikaTime = (intervalTime - (int) intervalTime) * ghatikaLength;

        double[] tab1 = {0.0, 30.0, 54.0, 72.0, 84.0, 90.0};
        double[] tab2 = {30.0, 24.0, 18.0, 12.0, 6.0};
        double[] tab3 = {6.0, 12.0, 18.0, 24.0, 30.0};
        double[] tab4 = {0.0, 6.0, 18.0, 36.0, 60.0, 90.0};

        // Even yamas use the reversed order
        boolean nightTable = ghatikaIndex % 2 == 0;

        // timeTable aliases tab1 or tab4, so the scaling loop rewrites that array in place; the
        // durar subtraction below then reads scaled values on both sides, and durar holds scaled
        // widths. The arrays are rebuilt on each call.
        double[] timeTable;
        if (!nightTable) {
            timeTable = tab1;
        } else {
            timeTable = tab4;
        }

        // Scale the table to the length of the yama
        for (int x = 1; x < timeTable.length; x++) {
            timeTable[x] = (timeTable[x] * ghatikaLength) / 90.0;
        }

        // low is the first bracket, 1..5, whose ends enclose ghatikaTime; in the example above, 0
        // lies in bracket 1.
        int low = 0;
        for (int x = 1; x < timeTable.length; x++) {
            if (timeTable[x] >= ghatikaTime && timeTable[x - 1] <= ghatikaTime) {
                low = x;
                break;
            }
        }

        double[] durar = new double[5];
        for (int x = 1; x < 6; x++) {
            durar[x - 1] = timeTable[x] - (nightTable == false ? tab1[x - 1] : tab4[x - 1]);
        }

        // durl is the time already spent inside the chosen bracket.
        double durl = ghatikaTime - timeTable[low - 1];
        int high = 1;

        // Each step subtracts one width weighted by tab2[low - 1] / 90 for odd eighths or tab3 for
        // even ones, walking forward or backward through durar with wrap-around until durl turns
        // negative; high stays 1 if it never does.
        if (nightTable == false) {
            for (int x = low; x < 5 + low; x++) {
                int index = x - 1;
                if (index > 4) index -= 5;
                durl -= durar[index] * (nightTable == false ? tab2[low - 1] : tab3[low - 1]) / 90.0;
                if (durl < 0) {
                    high = index;
                    break;
                }
            }
        } else {
            for (int x = low; x > -5 + low; x--) {
                int index = x - 1;
                if (index < 0) index += 5;
                durl -= durar[index] * (nightTable == false ? tab2[low - 1] : tab3[low - 1]) / 90.0;
                if (durl < 0) {
                    high = index;
                    break;
                }
            }
        }
        // Example continued: a length of 90 minutes leaves tab1 unscaled, durl 0 minus 30 * 30 /
        // 90 is -10 at index 0, so high is 0 and both names come from dbaspect[0].
        return ghatikaIndex + " - \u0d06\u0d02 \u0d2f\u0d3e\u0d2e\u0d02. "
                + (nightTable == false ? dbaspect[low - 1] : dbaspect2[low - 1])
                + " \u0d2d\u0d42\u0d24\u0d4b\u0d26\u0d2f\u0d02. "
                + (nightTable == false ? dbaspect[high] : dbaspect2[high]) + " \u0d05\u0d28\u0d4d\u0d24\u0d30\u0d02.";
    }

    /**
     * Reads the getGulika row for getWeekday(0): column 2 counts fifteenths of the day from
     * sunrise, and column 3 fifteenths of the night from sunset. Sunrise 6.0, sunset 18.5 and a
     * column 2 value of 6 for a daytime birth give 12.5 / 15 * 6 + 6.0 = 11.0, printed "11:0 AM".
     */
    public String getPlanetaryHourText() {
        String[] riseTimeParts = sunrise.split(":");
        String[] setTimeParts = sunset.split(":");
        int dayOfWeek = getWeekday(0);

        double sunsetNORMALISED = (Integer.parseInt(setTimeParts[0]) + 12 + Double.parseDouble(setTimeParts[1]) / 60.0);
        double sunriseNormalised = (Integer.parseInt(riseTimeParts[0]) + Double.parseDouble(riseTimeParts[1]) / 60.0);

        // duration is the day length and durhoras the night length from hourDifference.
        double duration = difference(sunriseNormalised, sunsetNORMALISED);
        double durhoras = hourDifference(sunriseNormalised, sunsetNORMALISED);
        double hourVal = localTime + timezoneOffset;

        double timeLeft;

        Cursor cursor = almanacDb.getGulika(dayOfWeek);

        int sumtimeint = cursor.getInt(2);
        int durtimeint = cursor.getInt(3);
        cursor.close();

        // The comparisons are strict, so a birth at exactly sunrise or sunset uses the night
        // formula.
        if (sunriseNormalised < hourVal && hourVal < sunsetNORMALISED) {
            timeLeft = (((duration) / 15) * (sumtimeint)) + sunriseNormalised;
        } else {
            if (hourVal < sunriseNormalised) {
                timeLeft = (((durhoras) / 15) * (durtimeint)) + sunsetNORMALISED;
            } else {
                timeLeft = (((durhoras) / 15) * (durtimeint)) + sunsetNORMALISED;
            }
        }

        // Wrapped once past midnight, then shown on a 12-hour clock. Exactly 12 is PM. Minutes
        // are truncated and not zero-padded.
        if (timeLeft > 24) {
            timeLeft -= 24;
        }
        String timeEnd;
        if (timeLeft >= 12) {
            timeLeft -= 12;
            timeEnd = "PM";
        } else {
            timeEnd = "AM";
        }
        int hours = (int) timeLeft;
        int minutes = (int) ((timeLeft - hours) * 60);

        String dateTime = hours + ":" + minutes + " " + timeEnd;
        return dateTime;
    }

    /**
     * Day length from the two strings in whole minutes, shown as hours and minutes and, times 2.5,
     * as whole and sixtieths. "6:10" and "6:40" give 1120 - 370 = 750 minutes, 12:30, 31.25,
     * printed 31 and 15.
     */
    public String formatDayLength() {
        String[] riseTimeParts = sunrise.split(":");
        String[] setTimeParts = sunset.split(":");
        int totalMinutes = (Integer.parseInt(setTimeParts[0]) + 12) * 60 + Integer.parseInt(setTimeParts[1])
                - (Integer.parseInt(riseTimeParts[0]) * 60 + Integer.parseInt(riseTimeParts[1]));
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;

        double decimalHours = hours + minutes / 60.0;
        double nalikaFloat = (decimalHours) * 2.5;
        int mnts = (int) nalikaFloat;
        int n2 = (int) ((nalikaFloat - mnts) * 60);
        String dateTime = hours + ":" + minutes + " Hrs (" + mnts + " \u0d28\u0d3e." + n2 + " \u0d35\u0d3f\u0d28\u0d3e.)";
        return dateTime;
    }

    /**
     * The 1440-minute complement of the day length: the same strings give 1440 - 1120 + 370 = 690
     * minutes, 11:30, 28.75, printed 28 and 45.
     */
    public String formatNightLength() {
        String[] riseTimeParts = sunrise.split(":");
        String[] setTimeParts = sunset.split(":");
        int totalMinutes = 1440 - ((Integer.parseInt(setTimeParts[0]) + 12) * 60 + Integer.parseInt(setTimeParts[1]))
                + (Integer.parseInt(riseTimeParts[0]) * 60 + Integer.parseInt(riseTimeParts[1]));

        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;

        double decimalHours = hours + minutes / 60.0;
        double nalikaFloat = (decimalHours) * 2.5;
        int mnts = (int) nalikaFloat;
        int n2 = (int) ((nalikaFloat - mnts) * 60);

        String dateTime = hours + ":" + minutes + " Hrs (" + mnts + " \u0d28\u0d3e." + n2 + " \u0d35\u0d3f\u0d28\u0d3e.)";
        return dateTime;
    }

    public String formatDayCount() {
        Calendar planetCalendar = Calendar.getInstance();
        // With a lenient Calendar, day 0, month 0 and year 0 roll to a date before this one. The
        // day figure shown is the remainder after the whole months, at yearLength / 12 days each.
        planetCalendar.set(Calendar.DAY_OF_MONTH, 0);
        planetCalendar.set(Calendar.MONTH, 0);
        planetCalendar.set(Calendar.YEAR, 0);
        planetCalendar.set(Calendar.HOUR_OF_DAY, 0);
        planetCalendar.set(Calendar.MINUTE, 0);

        // Dasha lords repeat every nine nakshatras
        int wk = (((int) nakshatraPosition + 1) % 9);
        // (int) star + 1 modulo 9, with 0 raised to 9, gives a row 1..9; star index 8 maps to 9.
        if (wk == 0) wk = 9;
        Cursor cursor = almanacDb.getDasha(wk);
        int dashaYears = cursor.getInt(2);
        // The moon's remaining share of its star times the row's years, in days and rounded, is
        // split into years, months and days of yearLength / 12. Position 4.75, 10 years and
        // yearLength 365.25 give 913 days, 2.4997 years, so 2 years, 5 months and round(0.9959 *
        // 30.44) = 30 days.
        double daysExact = Math.round((1.0 - (nakshatraPosition - (int) nakshatraPosition)) * dashaYears * yearLength);
        double years = daysExact / yearLength;
        int wholeYears = (int) years;
        planetCalendar.add(Calendar.DAY_OF_MONTH, (int) daysExact);
        String planetName = cursor.getString(3);
        cursor.close();

        return wholeYears + " \u0d35 " + (int) ((years - wholeYears) * 12.0) + " \u0d2e\u0d3e "
                + (int) Math.round(((years - wholeYears) * 12.0 - (int) ((years - wholeYears) * 12.0)) * yearLength / 12) + " \u0d26\u0d3f " + planetName;
    }

    /**
     * Days from the epoch to the birth plus a fixed count, divided by 365.2425 and plus 1,
     * truncated by the long cast; unlike the day-count rows it does not depend on sunrise.
     */
    public long getJulianDayCount() {
        return (long) ((daysBetween(birthCalendar, epochCalendar) + 1826555) / 365.2425 + 1.0);
    }

    /**
     * The 1-based 6-degree step of the elongation, 1..60, selects the getKarana row, and column 4
     * is returned; elongation 45 gives 8.5, row 8.
     */
    public String getSubPeriodName() {
        double longitudeDiff = moonLongitude - sunLongitude;
        double karanaIndex = (longitudeDiff < 0.0 ? moonLongitude + 360.0 - sunLongitude : longitudeDiff) / 6.0 + 1.0;

        Cursor cursor = almanacDb.getKarana((int) karanaIndex);
        String periodName = cursor.getString(4);
        cursor.close();

        return periodName;
    }

    /**
     * The 1-based 13.33-degree step of the wrapped moon + sun sum selects the getNithyaYoga row.
     * Syllables are shown for that number and for the number 7 further on, wrapped into 1..27, so
     * 22 pairs with 2.
     */
    public String getYogaName() {
        double tamla = moonLongitude + sunLongitude;
        int celstadi = (int) ((tamla > 360.0 ? tamla - 360.0 : tamla) * 6.0 / 80.0 + 1.0);
        int jogii2 = celstadi + 7;
        jogii2 = jogii2 > 27 ? jogii2 - 27 : jogii2;

        Cursor cursor = almanacDb.getNithyaYoga(celstadi);
        String yogaName = cursor.getString(4);
        cursor.close();
        return yogaName + " (" + getPadaSyllable(celstadi) + ", " + getPadaSyllable(jogii2) + ")";
    }

    /**
     * Mutates samvatsaraIndex to (value + 11) % 60 before indexing, so a second call returns a
     * different name. A saka year of 1922 gives 1933 % 60 = 13. Java's % keeps the sign, so the
     * field must not be below -11.
     */
    String getSamvatsara() {
        Log.d(">>>>>myear", samvatsaraIndex + "");
        samvatsaraIndex += 11;
        samvatsaraIndex %= 60;
        return samvatsaraNames[samvatsaraIndex];
    }

    /**
     * The 1-based 12-degree step of the elongation, 1..30, selects the getTithi row (column 2) and
     * the getStarSyllable text; elongation 20 gives 2.
     */
    public String getTithiName() {
        double longitudeDiff = moonLongitude - sunLongitude;
        double tithi = (longitudeDiff < 0.0 ? moonLongitude + 360.0 - sunLongitude : longitudeDiff) / 12.0 + 1.0;
        int tithiIndex = (int) tithi;
        Cursor cursor = almanacDb.getTithi(tithiIndex);
        String tithiName = cursor.getString(2);
        cursor.close();
        return tithiName + " (" + getStarSyllable(tithiIndex) + ")";
    }
}
