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

/**
 * Shows a seven-row table for the stored query-time input in a WebView. onCreate opens
 * AstroDatabase, loads the settings and the input row, and builds a PlanetaryPositionCalculator.
 * It then loads eleven planet longitudes and name indexes into degrees and naksharamOFLagna. The
 * first onCreateView turns slots 0 and 2 into HTML through getNaksha, planetNames, getCharkam and
 * GetLord1 and caches the result for later views. onDestroy closes the database.
 */
public class PrasnaChartFragment extends androidx.fragment.app.Fragment {
    /**
     * The values from column 4 in naksharamOFLagna index this array, so they must lie between 0
     * and 11.
     */
    final static String[] planetNames = {"\u0d1a\u0d4a\u0d35\u0d4d\u0d35", "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d",
            "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d", "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d",
            "\u0d30\u0d35\u0d3f", "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d",
            "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d", "\u0d1a\u0d4a\u0d35\u0d4d\u0d35",
            "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02", "\u0d36\u0d28\u0d3f", "\u0d36\u0d28\u0d3f",
            "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02"};
    JulianDate julianDate;
    String fontFile = null, chartHtml = null, ascendantText, timeText;
    /**
     * Static, so every instance writes it, and it holds the HTML of the latest view created by any
     * of them.
     */
    static String lastChartHtml = null;
    double siderealTime, hour, minute, latitude, longitude, timezoneOffset, moonDegree, ascendantDegree, utcHour;
    WebView webView;
    PlanetaryPositionCalculator horoscope;
    AstroDatabase database;
    int year, month, day, ayanamsaSelect, fontSize;
    double[] data = new double[6];
    /**
     * Per instance: the first onCreateView builds chartHtml, and later ones reuse it without
     * querying the database.
     */
    Boolean firstTime = true;
    /**
     * Slot j holds planet row j+1's column 6 folded into one turn; only slots 0 and 2 reach the
     * page.
     */
    double[] degrees = new double[11];
    int[] naksharamOFLagna = new int[12];
    String moonText;
    Calendar cal2 = Calendar.getInstance();
    Calendar cal1 = Calendar.getInstance();

    // Sub lord of a longitude: each nakshatra (800 arc minutes) is divided among the lords in proportion to their dasha years
    private static String GetLord(double degree) {
        String[] lordName = {"\u0d15\u0d47\u0d24\u0d41", "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d",
                "\u0d30\u0d35\u0d3f", "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d",
                "\u0d1a\u0d4a\u0d35\u0d4d\u0d35", "\u0d30\u0d3e\u0d39\u0d41", "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02",
                "\u0d36\u0d28\u0d3f", "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d"};
        // These nine spans total 120 units of 6.666... arc minutes, which is 800 and covers one
        // whole nakshatra.
        int[] d = {7, 20, 6, 10, 7, 18, 16, 19, 17};
        int k = 0;
        double degree1 = 0;
        int k1;
        if (degree >= 360)
            degree = degree - 360;
        // Dividing by 13.333 degrees gives the nakshatra index as the integer part, and the
        // fraction times 800 gives the arc minutes inside it. For 100 degrees that is 7.5, so
        // index 7 at 400 arc minutes.
        degree1 = ((double) degree) * 6 / 80;
        k = (int) degree1;
        degree1 = degree1 - k;
        degree1 = degree1 * 800;
        // These steps net to index mod 9, the starting entry; for 100 degrees that is 7. A
        // negative degree can make k negative, and the clamp then sets it to 0.
        k++;
        k = k % 9;
        if (k == 0)
            k = 9;
        k--;
        if (k < 0)
            k = 0;
        double d1 = 0;
        k1 = 0;
        // Walks the spans from the starting entry, wrapping after entry 8, and returns the span
        // whose end first exceeds the position; a position on a boundary goes to the next span.
        // For 100 degrees the ends are 126.7 and 240, so 400 is passed at 240 and the walk
        // continues.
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
     * Returns number modulo 360 for non-negative input, so 725 gives 5. Negative input keeps its
     * sign, because the cast truncates toward zero.
     */
    private double populate(double number) {
        double turns = number / 360;
        return (turns - (int) turns) * 360;
    }

    private String getNaksha(double deg) {
        String res;
        if (deg >= 360)
            deg = deg - 360;
        // Index 0 to 26 for longitudes below 360, passed as a 1-based row number; the text is
        // column 3, then column 1 in parentheses.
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
     * One subtraction of 360 covers inputs below 720 before GetLord applies its own identical
     * check.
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
        // Copies eleven planet rows; the p factor scales column 6 before populate folds it.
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
     * Must run before the calculator is built in onCreate, since that constructor takes
     * ayanamsaSelect.
     */
    private void setFont() {
        Cursor dd1 = database.getSettings();
        fontFile = dd1.getString(19);
        fontSize = dd1.getInt(15);
        // column 11: the rise and set flags the sunrise calculator takes
        ayanamsaSelect = dd1.getInt(11);
        dd1.close();
    }

    private void setData() {
        // The input row starts at column 1: columns 1 to 3 hold the date, 4 and 5 the time, 6
        // text, 7 and 8 latitude and longitude, and 9 the zone offset.
        Cursor dd = database.getPrasnaInput();
        year = dd.getInt(1);
        month = dd.getInt(2);
        day = dd.getInt(3);
        hour = dd.getInt(4);
        minute = dd.getInt(5);
        timeText = dd.getString(6);
        latitude = dd.getDouble(7);
        longitude = dd.getDouble(8);
        timezoneOffset = dd.getDouble(9);
        // Example: 23:30 at zone +5.5 gives 18.0, and at zone -8 it gives 31.5, which is passed to
        // JulianDate with the date unchanged.
        utcHour = hour + minute / 60.0 - timezoneOffset;
        julianDate = new JulianDate(year, month, day, utcHour);
        siderealTime = julianDate.getSiderealTime();
        // Holds the local, not UTC, date for adjustedWeekday; Calendar months are 0-based, hence
        // month - 1.
        cal2.set(Calendar.DAY_OF_MONTH, day);
        cal2.set(Calendar.MONTH, month - 1);
        cal2.set(Calendar.YEAR, year);
        cal2.set(Calendar.HOUR_OF_DAY, (int) hour);
        cal2.set(Calendar.MINUTE, (int) minute);
        cal1.set(Calendar.DAY_OF_MONTH, 1);
        cal1.set(Calendar.MONTH, 0);
        cal1.set(Calendar.YEAR, 1900);
        dd.close();
    }

    private void openDatabase() {
        // open database
        database = new AstroDatabase(getActivity());
        try {
            // An open failure is rethrown and ends onCreate before any row is read.
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    private String getCharkam() {
        String rasi = null, charkam = null;
        // Compares column 2 of the weekday row from adjustedWeekday(0) with six fixed strings; no
        // match gives the final default. The column must not be null, because equals is called on
        // it.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets the destroyed WebView be collected while the fragment
        // instance survives.
        webView = null;
    }

    @Override
    public void onDestroy() {
        // Closes the connection from onCreate, after which no database call may run.
        database.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is non-null here, since pause happens before the view is destroyed.
        webView.stopLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) v.findViewById(R.id.wv);
        // Reads the arrays and font settings filled by onCreate, so onCreate must have completed.
        if (firstTime) {
            String fontface = "file:///android_asset/" + fontFile;
            // The font URL is absolute because the page is loaded with a null base URL, and each
            // row shows slot 0 or slot 2.
            chartHtml = "<style type='text/css'>@font-face {font-family: 'MyFont';src: url('" + fontface + "');}" +
                    "body{margin: 0; padding: 0}table.TBKPSysprasna {width:100%;font-family:'MyFont';font-size:" + fontSize + ";}" +
                    ".TBKPSysprasna tr:nth-child(even) {background: #EBECED}.TBKPSysprasna tr:nth-child(odd) {background: #FFF}" +
                    ".TBKPSysprasna td{padding-top:3;padding-bottom:3}.TBKPSysprasna td:nth-child(3){word-break:break-all;}</style>" +
                    "<body><table class='TBKPSysprasna' border='0' cellspacing='0'><tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d2d\u0d30\u0d23\u0d17\u0d4d\u0d30\u0d39\u0d19\u0d4d\u0d19\u0d7e (RP)</b></td></tr>" +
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
        // Written each time a view is created, even when the HTML is reused.
        lastChartHtml = chartHtml;
        return v;
    }

    public double parseDegreeString(String degree) {
        // "5:15" gives 5.25, and any third field is ignored. Fewer than two fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
        String[] elements = degree.split(":");
        return Double.parseDouble(elements[0]) + Double.parseDouble(elements[1]) / 60.0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFont and setData read separate rows and set separate fields, so their mutual order
        // does not matter, but both must run before the calculator.
        openDatabase();
        setFont();
        setData();
        StringBuffer output = new StringBuffer();
        output.append(" ");
        horoscope = new PlanetaryPositionCalculator(year, month, day, longitude, latitude, timezoneOffset, ayanamsaSelect, getActivity());

        moonText = horoscope.getDegreeText();
        ascendantText = horoscope.getAdjustedDegreeText();
        // moonDegree is parsed from getAdjustedDegreeText and ascendantDegree from getDegreeText;
        // adjustedWeekday reads only ascendantDegree.
        moonDegree = parseDegreeString(ascendantText);
        ascendantDegree = parseDegreeString(moonText);
        setdata(1);

    }

    /**
     * utcHour plus timezoneOffset gives back the local clock hour from setData, so 6:45 gives
     * 6.75; the value returned always lies from 1 to 7 and feeds getWeekday in getCharkam.
     */
    public int adjustedWeekday(int offset) {
        int weekday;
        // Offset 0 with a degree value above the local hour uses the previous day index (Sunday's
        // is 7).
        if (offset == 0 && ascendantDegree > (utcHour + timezoneOffset))
            weekday = cal2.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : cal2.get(Calendar.DAY_OF_WEEK) - 1;
        else
            weekday = cal2.get(Calendar.DAY_OF_WEEK);
        return weekday;
    }

}
