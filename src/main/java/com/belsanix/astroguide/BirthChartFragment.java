/*
 * Shows a seven-row table for a stored birth record in a WebView. onCreate opens AstroDatabase and
 * reads the birth date, time, coordinates and zone offset, then the display settings. It builds a
 * PlanetaryPositionCalculator and copies eleven stored planet longitudes and their name indexes
 * into degrees and naksharamOFLagna. onCreateView turns slots 0 and 2 of those arrays into HTML
 * through getNaksha, planetNames, getCharkam and GetLord1. It builds the HTML once per instance
 * and reuses it when the view is recreated. The database stays open from onCreate until onDestroy.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Calendar;

import astrocalc.JulianDate;

public class BirthChartFragment extends androidx.fragment.app.Fragment {
    /**
     * Indexed by the integer each planet row stores in column 4 (copied into naksharamOFLagna), so
     * those values must lie between 0 and 11; several entries repeat, so different indexes can
     * give the same name.
     */
    final static String[] planetNames = {"\u0d1a\u0d4a\u0d35\u0d4d\u0d35", "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d",
            "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d", "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d",
            "\u0d30\u0d35\u0d3f", "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d",
            "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d", "\u0d1a\u0d4a\u0d35\u0d4d\u0d35",
            "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02", "\u0d36\u0d28\u0d3f", "\u0d36\u0d28\u0d3f",
            "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02"};
    JulianDate julianDate;
    String fontFile = null, chartHtml = null, moonText, sunText, timeText;
    /**
     * Static, so it is shared by every instance and holds whatever HTML the most recent
     * onCreateView loaded.
     */
    static String lastChartHtml = null;
    double siderealTime, hour, minute, latitude, longitude, timezoneOffset, utcHour, moonDegree, ascendantDegree;
    WebView webView;
    PlanetaryPositionCalculator horoscope;
    AstroDatabase database;
    int year, month, day, ayanamsaSelect, fontSize;
    double[] data = new double[6];
    Calendar cal1 = Calendar.getInstance();
    Calendar cal2 = Calendar.getInstance();
    /**
     * Instance flag, not static: an instance builds chartHtml on its first onCreateView and reuses
     * that string afterwards, while a new instance rebuilds it from fresh database reads.
     */
    Boolean firstTime = true;
    /**
     * Slot j holds the normalized column 6 of planet row j+1; onCreateView reads only slots 0 and
     * 2.
     */
    double[] degrees = new double[11];
    /**
     * Slot j holds column 4 of planet row j+1; slot 11 is never written and stays 0.
     */
    int[] naksharamOFLagna = new int[12];
    String placeName;

    // Sub lord of a longitude: each nakshatra (800 arc minutes) is divided among the lords in proportion to their dasha years
    private static String GetLord(double degree) {
        String[] lordName = {"\u0d15\u0d47\u0d24\u0d41", "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d",
                "\u0d30\u0d35\u0d3f", "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d",
                "\u0d1a\u0d4a\u0d35\u0d4d\u0d35", "\u0d30\u0d3e\u0d39\u0d41", "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02",
                "\u0d36\u0d28\u0d3f", "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d"};
        // The nine spans sum to 120, and each unit is 6.666... arc minutes, so together they fill
        // exactly 800 and the walk below ends within one nakshatra.
        int[] d = {7, 20, 6, 10, 7, 18, 16, 19, 17};
        int k = 0;
        double degree1 = 0;
        int k1;
        if (degree >= 360)
            degree = degree - 360;
        // Multiplying by 6/80 divides by 13.333 degrees: the integer part is the nakshatra index
        // and the fraction times 800 is the position inside it in arc minutes. Example: 20 degrees
        // gives 1.5, so index 1 at 400 arc minutes.
        degree1 = ((double) degree) * 6 / 80;
        k = (int) degree1;
        degree1 = degree1 - k;
        degree1 = degree1 * 800;
        // These steps reduce to index mod 9, the entry the walk starts from: index 1 starts at
        // entry 1 and index 9 starts again at 0. The clamp only acts when a negative degree makes
        // k negative.
        k++;
        k = k % 9;
        if (k == 0)
            k = 9;
        k--;
        if (k < 0)
            k = 0;
        double d1 = 0;
        k1 = 0;
        // Adds spans in cycle order until their running end passes the position, then returns the
        // last span added; a position exactly on a boundary goes to the next span. For 20 degrees,
        // starting at entry 1, the ends are 133.3, 173.3, 240, 286.7 and 406.7, so 400 falls in
        // entry 5.
        while (degree1 >= d1) {
            d1 = d1 + d[k] * 6.666666666666667;
            k1 = k;
            k++;
            if (k > 8)
                k = 0;
        }
        return lordName[k1];
    }

    /**
     * Keeps only the fraction of a turn: 725 gives 5 and 360 gives 0. A negative input stays
     * negative, because the cast truncates toward zero, so -30 returns -30.
     */
    private double populate(double number) {
        double turns = number / 360;
        return (turns - (int) turns) * 360;
    }

    private String getNaksha(double deg) {
        String res;
        if (deg >= 360)
            deg = deg - 360;
        // Uses the same 13.333-degree division as GetLord. The 0-based index is shifted by one for
        // getNakshatra, so 20 degrees reads row 2, and the result is column 3 followed by column 1
        // in parentheses.
        deg = deg * 6 / 80;
        int id = (int) deg;
        Cursor dd = database.getNakshatra(id + 1);
        String alp = dd.getString(3);
        String rasi = dd.getString(1);
        res = alp + " (" + rasi + ")";
        dd.close();
        return res;
    }

    /**
     * Brings values up to 720 back under 360 before GetLord, which makes the same check again; 360
     * itself becomes 0.
     */
    private static String GetLord1(double degr) {
        double degr1;
        if (degr >= 360)
            degr1 = degr - 360;
        else
            degr1 = degr;
        String res = GetLord((degr1));
        return res;
    }

    private void setdata(int p) {
        // Planet rows are numbered from 1 and array slots from 0. Column 6 is scaled by p, which
        // onCreate passes as 1, and is folded into a single turn by populate.
        for (int i = 1; i <= 11; i++) {
            int j = i - 1;
            Cursor dd = database.getPlanet(i);
            dd.getString(3);
            double deg1 = dd.getDouble(6) * p;
            deg1 = populate(deg1);
            degrees[j] = deg1;
            naksharamOFLagna[j] = dd.getInt(4);
            dd.close();
        }
    }

    /**
     * onCreateView reads only fontFile and fontSize, while ayanamsaSelect must be loaded before
     * onCreate builds PlanetaryPositionCalculator.
     */
    private void setFont() {
        Cursor dd1 = database.getSettings();
        fontFile = dd1.getString(19);
        fontSize = dd1.getInt(15);
        ayanamsaSelect = dd1.getInt(11);
        dd1.close();
    }

    private void setBirthData() {
        Cursor dd = database.getHoroscopeData();
        placeName = dd.getString(1);
        year = dd.getInt(2);
        month = dd.getInt(3);
        day = dd.getInt(4);
        hour = dd.getInt(5);
        minute = dd.getInt(6);
        timeText = dd.getString(7);
        latitude = dd.getDouble(8);
        longitude = dd.getDouble(9);
        timezoneOffset = dd.getDouble(10);
        // Local clock time minus the zone offset gives the UTC hour for JulianDate, so 10:30 at
        // +5.5 gives 5.0. The result can fall below 0 or reach 24 without the date being changed.
        utcHour = hour + minute / 60.0 - timezoneOffset;
        julianDate = new JulianDate(year, month, day, utcHour);
        siderealTime = julianDate.getSiderealTime();
        // cal2 keeps the local date and time, not UTC, because adjustedWeekday reads its day of
        // week; the month is shifted down because Calendar months start at 0.
        cal2.set(Calendar.DAY_OF_MONTH, day);
        cal2.set(Calendar.MONTH, month - 1);
        cal2.set(Calendar.YEAR, year);
        cal2.set(Calendar.HOUR_OF_DAY, (int) hour);
        cal2.set(Calendar.MINUTE, (int) minute);
        cal1.set(Calendar.DAY_OF_MONTH, 1);
        cal1.set(Calendar.MONTH, 0);
        cal1.set(Calendar.YEAR, 1900);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        dd.close();

    }

    private void openDatabase() {
        // open database
        database = new AstroDatabase(getActivity());
        // A failure to open is rethrown, so it propagates out of onCreate before any row is read.
        try {
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    private String getCharkam() {
        String rasi = null, charkam = null;
        // The weekday row comes from adjustedWeekday(0), and its column 2 is compared with six
        // fixed entity-encoded strings. Each match yields one name, and any other value falls to
        // the last branch. The column must be non-null, because equals is called on it.
        Cursor dd4 = database.getWeekday(adjustedWeekday(0));
        rasi = dd4.getString(2);
        dd4.close();
        if (rasi.equals("&#3364;&#3391;&#3353;&#3405;&#3349;&#3379;&#3405;&#8205;"))
            charkam = "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d";
        else if (rasi.equals("&#3354;&#3402;&#3381;&#3405;&#3381;"))
            charkam = "\u0d1a\u0d4a\u0d35\u0d4d\u0d35";
        else if (rasi.equals("&#3372;&#3393;&#3367;&#3368;&#3405;&#8205;"))
            charkam = "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d";
        else if (rasi.equals("&#3381;&#3405;&#3375;&#3390;&#3380;&#3330;"))
            charkam = "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02";
        else if (rasi.equals("&#3381;&#3398;&#3379;&#3405;&#3379;&#3391;"))
            charkam = "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d";
        else if (rasi.equals("&#3382;&#3368;&#3391;"))
            charkam = "\u0d36\u0d28\u0d3f";
        else
            charkam = "\u0d30\u0d35\u0d3f";
        return charkam;
    }

    @Override
    public void onDestroy() {
        // Closes the connection opened in onCreate, so no AstroDatabase call may follow.
        database.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so the destroyed WebView is not kept alive while the fragment object
        // lives on.
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Needs webView to be set, which holds because onPause runs while the view from
        // onCreateView still exists.
        webView.stopLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) v.findViewById(R.id.wv);
        // Needs onCreate to have filled degrees, naksharamOFLagna, fontFile and fontSize; only
        // this first pass queries the database, through getNaksha and getCharkam.
        if (firstTime) {
            String fontface = "file:///android_asset/" + fontFile;
            // The font URL is absolute because the page is loaded with a null base URL, and
            // fontSize is inserted without a unit.
            chartHtml = "<style type='text/css'>@font-face {font-family: 'MyFont';src: url('" + fontface + "');}" +
                    "body{margin: 0; padding: 0}table.TBKPsystem{width:100%;font-family:'MyFont';font-size:" + fontSize + ";}" +
                    ".TBKPsystem tr:nth-child(even) {background: #EBECED}.TBKPsystem tr:nth-child(odd) {background: #FFF}" +
                    ".TBKPsystem td{padding-top:3;padding-bottom:3}.TBKPsystem td:nth-child(3){word-break:break-all;}</style>" +
                    "<body><table class='TBKPsystem' border='0' cellspacing='0'><tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d2d\u0d30\u0d23\u0d17\u0d4d\u0d30\u0d39\u0d19\u0d4d\u0d19\u0d7e (RP)</b></td></tr>" +
                    "<tr><td>\u0d32\u0d17\u0d4d\u0d28 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d3e\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>" + getNaksha(degrees[0]) + "</td></tr>" +
                    "<tr><td>\u0d32\u0d17\u0d4d\u0d28 \u0d30\u0d3e\u0d36\u0d4d\u0d2f\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>" + planetNames[naksharamOFLagna[0]] + "</td></tr>" +
                    "<tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d3e\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>" + getNaksha(degrees[2]) + "</td></tr>" +
                    "<tr><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30 \u0d30\u0d3e\u0d36\u0d4d\u0d2f\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>" + planetNames[naksharamOFLagna[2]] + "</td></tr>" +
                    "<tr><td>\u0d35\u0d3e\u0d30\u0d3e\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>" + getCharkam() + "</td></tr>" +
                    "<tr><td>\u0d32. \u0d28. \u0d09\u0d2a\u0d3e\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>" + GetLord1(degrees[0]) + "</td></tr>" +
                    "<tr><td>\u0d1a. \u0d28. \u0d09\u0d2a\u0d3e\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>" + GetLord1(degrees[2]) + "</td></tr>" +
                    "</table><br/><br/><br/></body>";
            firstTime = false;
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadDataWithBaseURL(null, chartHtml, "text/html", "UTF-8", null);
        // Updated on every view creation, including when the cached HTML is reused.
        lastChartHtml = chartHtml;
        return v;
    }

    public double parseDegreeString(String dms) {
        // Takes degrees and minutes from the first two colon-separated fields and ignores the
        // rest. "12:30" gives 12.5, and "-12:30" gives -11.5 because the minutes are added
        // whatever the sign. A string without a colon throws ArrayIndexOutOfBoundsException.
        String[] elements = dms.split(":");
        return Double.parseDouble(elements[0]) + Double.parseDouble(elements[1]) / 60.0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database must be open before the reads, and the birth data and settings must be
        // loaded before the calculator is built from them.
        openDatabase();
        setBirthData();
        setFont();
        StringBuffer output = new StringBuffer();
        output.append(" ");
        horoscope = new PlanetaryPositionCalculator(year, month, day, longitude, latitude, timezoneOffset, ayanamsaSelect, getActivity());
        moonText = horoscope.getDegreeText();
        sunText = horoscope.getAdjustedDegreeText();
        // moonDegree comes from getAdjustedDegreeText and ascendantDegree from getDegreeText; only
        // ascendantDegree is read later, by adjustedWeekday.
        moonDegree = parseDegreeString(sunText);
        ascendantDegree = parseDegreeString(moonText);
        // Fills degrees and naksharamOFLagna, which onCreateView needs.
        setdata(1);
    }

    public int adjustedWeekday(int offset) {
        int weekday;
        // utcHour + timezoneOffset is the local hour, for example 6.5 for 6:30. When offset is 0
        // and ascendantDegree exceeds it, the day of week minus one is used, so Sunday (1) gives 0
        // and the result ranges from 0 to 7. Otherwise Calendar's value from 1 to 7 is returned.
        if (offset == 0 && ascendantDegree > (utcHour + timezoneOffset))
            weekday = cal2.get(Calendar.DAY_OF_WEEK) - 1;
        else
            weekday = cal2.get(Calendar.DAY_OF_WEEK);
        return weekday;
    }

}
