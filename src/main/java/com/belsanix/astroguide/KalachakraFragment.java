/*
 * Builds and shows a Kalachakra dasha table. From the longitude of the planet with id 3 it finds
 * the nakshatra and pada, looks up nine periods for them in YogamDatabase, dates each period from
 * the birth date, and appends the sign summary for that pada. onCreate must run first: it shares
 * Horoscope.dbHelper, opens the chart table, and loads the font and birth date that onCreateView
 * uses. The "kalab" preference, default true, picks the standard or research table for every
 * lookup. The finished HTML goes to the WebView and into static chartHtml, and onDestroy closes
 * the chart table.
 */
package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class KalachakraFragment extends Fragment {
    WebView webView;
    YogamDatabase chartTable;
    AstroDatabase dbHelper;

    /**
     * Filled by loadBirthDate; birthDate below is a clone of it that serves as the base for every
     * period date and age.
     */
    java.util.Calendar birthCalendar = java.util.Calendar.getInstance();

    int birthYear;
    int birthMonth;
    int birthDay;
    java.util.Calendar birthDate = java.util.Calendar.getInstance();

    double longitude;
    /**
     * Days per year from settings column 9, used to turn years into days and days back into years
     * in both formatters.
     */
    double yearLength;
    int fontSize;
    String fontFile;
    /**
     * Static, so the last built HTML outlives this fragment instance; each onCreateView overwrites
     * it.
     */
    static String chartHtml;

    /**
     * Splits a day count into years, 12 months a year and 30-day months, truncating each part.
     * With yearLength 365.25, 400 days give 1.095 years, so 1 year; 0.095 × 12 = 1.14 gives 1
     * month; 0.14 × 30 gives 4 days.
     */
    private String formatYearsMonthsDays(double dashaDays) {
        double dashaYears = dashaDays / yearLength;
        int yearPart = (int) dashaYears;
        double monthsFraction = (dashaYears - yearPart) * 12;
        int monthsPart = (int) monthsFraction;
        int daysPart = (int) ((monthsFraction - monthsPart) * 30);
        return yearPart + " വ - " + monthsPart + " മാ - " + daysPart + " ദി";
    }

    /**
     * Returns the age between two dates in whole years and months, both truncated; dividing by
     * 1000.0 keeps the day count fractional. For 730.5 days with yearLength 365.25 it yields
     * "2-0".
     */
    private String formatDuration(java.util.Calendar endDate, java.util.Calendar startDate) {
        double durationDays = (endDate.getTimeInMillis() - startDate.getTimeInMillis()) / (1000.0 * 60 * 60 * 24);
        double durationYears = durationDays / yearLength;
        return (int) durationYears + "-" + (int) ((durationYears - (int) durationYears) * 12);
    }

    /**
     * Code 0 gives the first name and every other integer the second; a non-numeric code throws
     * NumberFormatException.
     */
    private String getDirectionName(String code) {
        return Integer.parseInt(code) == 0 ? "സവ്യചക്രം" : "അപസവ്യചക്രം";
    }

    /**
     * Codes 1 to 11 map to their own sign, and every other integer, such as 0 or 13, falls to the
     * last name.
     */
    private String getRashiName(String code) {
        int value = Integer.parseInt(code);
        return value == 1 ? "മേടം" : value == 2 ? "ഇടവം" : value == 3 ? "മിഥുനം" : value == 4 ? "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02" : value == 5 ? "ചിങ്ങം" : value == 6 ? "കന്നി" : value == 7 ? "തുലാം" : value == 8 ? "വൃശ്ചികം" : value == 9 ? "ധനു" : value == 10 ? "മകരം" : value == 11 ? "കുംഭം" : "മീനം";
    }

    /**
     * Reads only the font file (column 19) and font size (column 15) that the style block in
     * onCreateView needs.
     */
    private void loadBirthInfo() {
        Cursor cursor = dbHelper.getSettings();
        fontFile = cursor.getString(19);
        fontSize = cursor.getInt(15);
        cursor.close();
    }

    private void initDbHelper() {
        // Relies on Horoscope.dbHelper already being set, since this fragment creates no helper of
        // its own.
        dbHelper = Horoscope.dbHelper;
    }

    private void openChartTable() {
        chartTable = new YogamDatabase(getActivity());
        try {
            // An SQLException from openDatabase is rethrown, so it escapes onCreate.
            chartTable.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Columns 2 to 4 hold year, month and day. The month is 1-based there, so 1 is subtracted for
     * Calendar, and the time of day stays whatever getInstance set.
     */
    private void loadBirthDate() {
        Cursor cursor = dbHelper.getHoroscopeData();
        birthYear = cursor.getInt(2);
        birthMonth = cursor.getInt(3);
        birthDay = cursor.getInt(4);
        birthCalendar.set(Calendar.DAY_OF_MONTH, birthDay);
        birthCalendar.set(Calendar.MONTH, birthMonth - 1);
        birthCalendar.set(Calendar.YEAR, birthYear);
        birthDate = (java.util.Calendar) birthCalendar.clone();
        cursor.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment1, viewGroup, false);
        webView = (WebView) view.findViewById(R.id.wv);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // fontFile and fontSize come from onCreate, so this string depends on it having run.
        String styleAndInitialTableHtml = "<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}body{margin:0;padding:0}table.TBKalachakra{font-family:'MyFont';font-size:" + fontSize + ";width:100%;border:thin;}.TBKalachakra tr:nth-child(even){background: #EBECED}.TBKalachakra tr:nth-child(odd){background: #FFF}.TBKalachakra td{padding:5}.band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}.bold{font-weight:bold}</style>" +
                "<body><table class='TBKalachakra' width='25%' border='1'><tr style='font-weight:bold'><td>രാശി</td><td>\u0d2e\u0d41\u0d24\u0d7d</td><td>വരെ</td><td>വയസ്സ്</br>വ.-മാ.</td></tr>";

        Cursor cursor = dbHelper.getSettings();
        yearLength = cursor.getDouble(9);
        cursor.close();
        cursor = dbHelper.getPlanet(3);
        longitude = cursor.getDouble(6);
        cursor.close();

        // nakshatra row and pada from the longitude; padaRemainder is the unelapsed part of the pada
        double scaledLongitude = longitude * 6.0 / 80.0;
        // One nakshatra spans 80/6 degrees. For longitude 95 the scaled value is 7.125, giving row
        // 8 and fraction 0.125; padaScaled is 0.5, so pada 1, and the remainder is (1 − 0.5) × 200
        // = 100, half a pada left.
        int nakshatraRow = (int) scaledLongitude + 1;
        double nakshatraFraction = scaledLongitude - (int) scaledLongitude;
        double padaScaled = nakshatraFraction * 4.0;
        int padaNumber = (int) padaScaled + 1;
        double padaRemainder = (padaNumber - padaScaled) * 200.0;

        if (sharedPreferences.getBoolean("kalab", true)) {
            cursor = chartTable.getKalachakra(nakshatraRow, padaNumber);
        } else {
            cursor = chartTable.getKalachakraResearch(nakshatraRow, padaNumber);
        }
        // Column 3 holds the first period as "sign:years".
        String firstDashaString = cursor.getString(3);
        cursor.close();
        String[] dashaParts = firstDashaString.split(":");
        // The period's years are scaled by the unelapsed share of the pada, so the result is in
        // years despite the name: 7 years with a remainder of 100 gives 3.5.
        double firstDashaDays = (Double.parseDouble(dashaParts[1]) / 200.0) * padaRemainder;

        java.util.Calendar dashaEndDate = java.util.Calendar.getInstance();
        java.util.Calendar dashaStartDate = java.util.Calendar.getInstance();
        // Converts to whole days by truncation: 3.5 × 365.25 = 1278.375 becomes 1278.
        int firstDashaDaysInt = (int) (yearLength * firstDashaDays);
        dashaStartDate = (java.util.Calendar) birthDate.clone();
        dashaStartDate.add(java.util.Calendar.DAY_OF_MONTH, firstDashaDaysInt);
        // Age at the end of the first period, measured from birth.
        String firstDashaDurationString = formatDuration(dashaStartDate, birthDate);
        styleAndInitialTableHtml += "<tr><td>" + getRashiName(dashaParts[0]) + " (" + dashaParts[1] + ")</td>" +
                "<td>" + birthDay + "/" + birthMonth + "/" + birthYear + "</td>" +
                "<td>" + dashaStartDate.get(Calendar.DAY_OF_MONTH) + "/" + (dashaStartDate.get(Calendar.MONTH) + 1) + "/" + dashaStartDate.get(Calendar.YEAR) + "</td>" +
                "<td>" + firstDashaDurationString + "</td></tr>";

        // Columns 4 to 11 hold eight more periods, giving nine rows with the first; each one adds
        // whole years to the running start date.
        for (int i = 1; i < 9; i++) {
            if (sharedPreferences.getBoolean("kalab", true)) {
                cursor = chartTable.getKalachakra(nakshatraRow, padaNumber);
            } else {
                cursor = chartTable.getKalachakraResearch(nakshatraRow, padaNumber);
            }
            String currentDashaString = cursor.getString(i + 3);
            cursor.close();
            String[] currentDashaParts = currentDashaString.split(":");
            int currentDashaYears = Integer.parseInt(currentDashaParts[1]);
            dashaEndDate = (java.util.Calendar) dashaStartDate.clone();
            dashaEndDate.add(java.util.Calendar.YEAR, currentDashaYears);
            String currentDashaDurationString = formatDuration(dashaEndDate, birthDate);
            styleAndInitialTableHtml += "<tr><td>" + getRashiName(currentDashaParts[0]) + " (" + currentDashaParts[1] + ")</td>" +
                    "<td>" + dashaStartDate.get(Calendar.DAY_OF_MONTH) + "/" + (dashaStartDate.get(Calendar.MONTH) + 1) + "/" + dashaStartDate.get(Calendar.YEAR) + "</td>" +
                    "<td>" + dashaEndDate.get(Calendar.DAY_OF_MONTH) + "/" + (dashaEndDate.get(Calendar.MONTH) + 1) + "/" + dashaEndDate.get(Calendar.YEAR) + "</td>" +
                    "<td>" + currentDashaDurationString + "</td></tr>";
            // The next pass clones this end date before adding to it, so the row just written
            // keeps its dates.
            dashaStartDate = dashaEndDate;
        }

        String dehaSign, jivaSign, amsaSign, chakraSign;
        String paramayuhString;

        // Both branches read columns 12 to 16 the same way and differ only in which table they
        // query.
        if (sharedPreferences.getBoolean("kalab", true)) {
            cursor = dbHelper.getNakshatra(nakshatraRow);
            String associatedStarName = cursor.getString(1);
            cursor.close();
            cursor = chartTable.getKalachakra(nakshatraRow, padaNumber);
            dehaSign = cursor.getString(13);
            jivaSign = cursor.getString(14);
            amsaSign = cursor.getString(15);
            paramayuhString = cursor.getString(12);
            chakraSign = cursor.getString(16);
            cursor.close();
            // firstDashaDaysInt is already in days, as formatYearsMonthsDays expects.
            styleAndInitialTableHtml += "<tr><td colspan='4'></br>ജന്മശിഷ്ടം = " + formatYearsMonthsDays(firstDashaDaysInt) + "</br>നക്ഷത്രം = " + associatedStarName + " പാദം - " + padaNumber + "</br>ദേഹം = " + getRashiName(dehaSign) + "</br>ജീവം = " + getRashiName(jivaSign) + "</br>അംശം = " + getRashiName(amsaSign) + "</br>പരമായുസ്സ് = " + paramayuhString + "</br>ചക്രം = " + getDirectionName(chakraSign) + "</td></tr>";
        } else {
            cursor = dbHelper.getNakshatra(nakshatraRow);
            String associatedStarName = cursor.getString(1);
            cursor.close();
            cursor = chartTable.getKalachakraResearch(nakshatraRow, padaNumber);
            dehaSign = cursor.getString(13);
            jivaSign = cursor.getString(14);
            amsaSign = cursor.getString(15);
            paramayuhString = cursor.getString(12);
            chakraSign = cursor.getString(16);
            cursor.close();
            styleAndInitialTableHtml += "<tr><td colspan='4'></br>ജന്മശിഷ്ടം = " + formatYearsMonthsDays(firstDashaDaysInt) + "</br>നക്ഷത്രം = " + associatedStarName + " പാദം - " + padaNumber + "</br>ദേഹം = " + getRashiName(dehaSign) + "</br>ജീവം = " + getRashiName(jivaSign) + "</br>അംശം = " + getRashiName(amsaSign) + "</br>പരമായുസ്സ് = " + paramayuhString + "</br>ചക്രം = " + getDirectionName(chakraSign) + "</td></tr>";
        }
        styleAndInitialTableHtml += "</table></body>";

        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, styleAndInitialTableHtml, "text/html", "UTF-8", null);
        // Keeps the same HTML for static access by other code.
        chartHtml = styleAndInitialTableHtml;
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The order matters: dbHelper must be set before the chart table and cursor reads, and all
        // of them must finish before onCreateView.
        initDbHelper();
        openChartTable();
        loadBirthInfo();
        loadBirthDate();
    }

    @Override
    public void onDestroy() {
        // chartTable stays null if onCreate never reached openChartTable.
        if (chartTable != null) {
            chartTable.close();
        }
        super.onDestroy();
    }
}
