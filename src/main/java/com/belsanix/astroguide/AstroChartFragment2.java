/*
 * Builds an HTML report of per-sign marker counts and grouped totals from two local databases, and
 * shows it in a WebView. onCreate() opens AstroDatabase and YogamDatabase and reads the font
 * settings and the gender. The first onCreateView() then fills signCounts, signTotals and
 * sumCounts from "Y" markers in cursor columns. It renders them either as a table or as a grid of
 * square charts, depending on the "ashtab" preference, and appends the grouped totals from
 * buildSummary(). The arrays and html stay on the instance, so later onCreateView() calls only
 * reload the stored text, and onDestroy() closes both databases.
 */
package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Call order matters: onCreate() must run before onCreateView(), because every count and highlight
 * queries the databases it opens, and onDestroy() closes them, so no query may follow it.
 */
public class AstroChartFragment2 extends androidx.fragment.app.Fragment {
     /**
      * Seven escaped labels read by index houseIndex - 1. Entry k is shown at the centre of the
      * chart for signCounts row k + 1, whose highlighting reads getPlanet(k + 2).
      */
     final static String[] planetNames ={"\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d",
            "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d", "\u0d1a\u0d4a\u0d35\u0d4d\u0d35",
            "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d", "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02",
            "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d", "\u0d36\u0d28\u0d3f"};
    /**
     * Supplies the column-4 positions through getPlanet(), the marker rows through getCellRow(),
     * and the settings and horoscope rows. It is opened in onCreate() and closed in onDestroy().
     */
    AstroDatabase database;
    /**
     * Supplies the getAshtavarga() rows that are summed into sumCounts.
     */
    YogamDatabase chartDatabase;
     String fontFile,gender;
      /**
       * Written straight into the CSS font-size with no unit.
       */
      int fontSize;
     WebView webView;
     /**
      * Filled only while firstRun is true. A later call to onCreateView() reloads the same text instead of
      * appending again, so nothing is duplicated.
      */
     StringBuilder html=new StringBuilder();
    /**
     * Static, so every instance shares it; it is overwritten with the whole html on each
     * onCreateView(), without the two trailing line breaks added for display.
     */
    static String  cachedHtml;
    /**
     * Guards the computing block. The count arrays are only ever added to and never reset, so a
     * second run would double every count and append a second copy of the page.
     */
    boolean firstRun=true;
     /**
      * Indexed [sign 1..12][row 1..7], and index 0 in both dimensions stays zero. Each cell counts
      * how many of the eight getCellRow() rows carry "Y" for that sign, so its value ranges from 0
      * to 8.
      */
     int[][] signCounts=new int[13][8];
     /**
      * Starting sign, 1..12, for each of the eight getPlanet() rows; it lines up the twelve marker
      * columns of the matching getCellRow() row with signs.
      */
     int[] startSigns=new int[8];
     /**
      * Index 1..12 holds the sum of signCounts over rows 1..7 for that sign, so 0 to 56; index 0
      * stays zero.
      */
     int[] signTotals=new int[13];
     /**
      * Indexed [block 0..2][position 0..11]: getAshtavarga() marker counts for three blocks,
      * rotated by each row's raw column-4 value.
      */
     int[][] sumCounts=new int[3][13];
	


    /**
     * Builds the summary table from signTotals, taking the raw column-4 value of planet row 1 as
     * the reference sign. Most groups add signBuckets entries found at fixed offsets from that
     * sign through normalizeHouse(); others use fixed indices that ignore it. Each group then goes
     * through one comparison helper that picks a verdict text. Must run after signTotals is
     * filled.
     */
    private String buildSummary() {
        Cursor summaryCursor = database.getPlanet(1);
        // The raw stored value, not the adjusted startSigns form. It indexes signBuckets directly,
        // so it must lie in 0..12 or the lookup throws ArrayIndexOutOfBoundsException.
        int ascendantSign = summaryCursor.getInt(4);
        summaryCursor.close();

        // totals reordered so that index 0 is the sign stored in slot 11
        int[] signBuckets = new int[13];
        // Each slot k holds signTotals[((k + 10) % 12) + 1]. This is the same mapping onCreateView() uses to
        // build startSigns from a stored value. For example, k = 0 gives index 11 and k = 5 gives
        // index 4. So signBuckets[ascendantSign] is the cell the chart highlights for row 1.
        signBuckets[0] = signTotals[11];
        signBuckets[1] = signTotals[12];
        signBuckets[2] = signTotals[1];
        signBuckets[3] = signTotals[2];
        signBuckets[4] = signTotals[3];
        signBuckets[5] = signTotals[4];
        signBuckets[6] = signTotals[5];
        signBuckets[7] = signTotals[6];
        signBuckets[8] = signTotals[7];
        signBuckets[9] = signTotals[8];
        signBuckets[10] = signTotals[9];
        signBuckets[11] = signTotals[10];

        // Offsets 0,4,8 / 1,5,9 / 2,6,10 / 3,7,11 from the reference sign. The four groups split
        // all twelve buckets, so together they equal the sum of signTotals. Example: with
        // ascendantSign 10, bhavaika reads buckets 10, 2 (14 normalized) and 6 (18 normalized).
        int bhavaika = signBuckets[ascendantSign] + signBuckets[normalizeHouse(ascendantSign + 4)] + signBuckets[normalizeHouse(ascendantSign + 8)];
        int bhavadwit = signBuckets[normalizeHouse(ascendantSign + 1)] + signBuckets[normalizeHouse(ascendantSign + 5)] + signBuckets[normalizeHouse(ascendantSign + 9)];
        int bhavathriy = signBuckets[normalizeHouse(ascendantSign + 2)] + signBuckets[normalizeHouse(ascendantSign + 6)] + signBuckets[normalizeHouse(ascendantSign + 10)];
        int bhavachat = signBuckets[normalizeHouse(ascendantSign + 3)] + signBuckets[normalizeHouse(ascendantSign + 7)] + signBuckets[normalizeHouse(ascendantSign + 11)];

        // Fixed runs of four buckets (11,0,1,2 / 3..6 / 7..10) that ignore ascendantSign; they
        // also split all twelve buckets.
        int dhanaikaTotal = signBuckets[11] + signBuckets[0] + signBuckets[1] + signBuckets[2];
        int padnikaTotal = signBuckets[3] + signBuckets[4] + signBuckets[5] + signBuckets[6];
        int artekaTotal = signBuckets[7] + signBuckets[8] + signBuckets[9] + signBuckets[10];

        // Offsets 0,3,6,9 / 1,4,7,10 / 2,5,8,11 form another three-way split of all twelve
        // buckets, this time relative to the reference sign.
        int diTotal = signBuckets[ascendantSign] + signBuckets[normalizeHouse(ascendantSign + 3)] + signBuckets[normalizeHouse(ascendantSign + 6)] + signBuckets[normalizeHouse(ascendantSign + 9)];
        int desatyadhanTotal = signBuckets[normalizeHouse(ascendantSign + 1)] + signBuckets[normalizeHouse(ascendantSign + 4)] + signBuckets[normalizeHouse(ascendantSign + 7)] + signBuckets[normalizeHouse(ascendantSign + 10)];
        int trikonadhanTotal = signBuckets[normalizeHouse(ascendantSign + 2)] + signBuckets[normalizeHouse(ascendantSign + 5)] + signBuckets[normalizeHouse(ascendantSign + 8)] + signBuckets[normalizeHouse(ascendantSign + 11)];
        // Offsets 0,3,4,6,8,9 and 1,2,5,7,10,11 are complementary, so vishamadhanTotal +
        // samadhanTotal equals the sum of all twelve buckets.
        int vishamadhanTotal = signBuckets[ascendantSign] + signBuckets[normalizeHouse(ascendantSign + 3)] + signBuckets[normalizeHouse(ascendantSign + 4)]
                + signBuckets[normalizeHouse(ascendantSign + 6)] + signBuckets[normalizeHouse(ascendantSign + 8)] + signBuckets[normalizeHouse(ascendantSign + 9)];
        int samadhanTotal = signBuckets[normalizeHouse(ascendantSign + 1)] + signBuckets[normalizeHouse(ascendantSign + 2)] + signBuckets[normalizeHouse(ascendantSign + 5)]
                + signBuckets[normalizeHouse(ascendantSign + 7)] + signBuckets[normalizeHouse(ascendantSign + 10)] + signBuckets[normalizeHouse(ascendantSign + 11)];

        // Fixed index sets spaced four apart that ignore ascendantSign; the four sums split all
        // twelve buckets.
        int agniTotal = signBuckets[0] + signBuckets[4] + signBuckets[8];
        int jalaTotal = signBuckets[1] + signBuckets[5] + signBuckets[9];
        int vayuTotal = signBuckets[2] + signBuckets[6] + signBuckets[10];
        int bhumiTotal = signBuckets[3] + signBuckets[7] + signBuckets[11];

        // oddTotal takes the odd bucket indices and evenTotal the even ones; they reach
        // getGenderVerdict() as a and b in that order.
        int oddTotal = signBuckets[1] + signBuckets[3] + signBuckets[5] + signBuckets[7] + signBuckets[9] + signBuckets[11];
        int evenTotal = signBuckets[0] + signBuckets[2] + signBuckets[4] + signBuckets[6] + signBuckets[8] + signBuckets[10];

        // Single buckets at offsets 2, 10 and 11 from the reference sign. getGunaName() compares
        // them, and ties go to the earlier argument.
        int sattvicCount = signBuckets[normalizeHouse(ascendantSign + 2)];
        int rajasicCount = signBuckets[normalizeHouse(ascendantSign + 10)];
        int tamasicCount = signBuckets[normalizeHouse(ascendantSign + 11)];

        // gunaTotal covers offsets 0,1,3,8,9,10 and dosaTotal covers 5,7,11. Offsets 2, 4 and 6
        // are in neither, so the pair does not sum to the full total. Both go to
        // getChartMessage().
        int gunaTotal = signBuckets[normalizeHouse(ascendantSign)] + signBuckets[normalizeHouse(ascendantSign + 1)] + signBuckets[normalizeHouse(ascendantSign + 3)]
                + signBuckets[normalizeHouse(ascendantSign + 8)] + signBuckets[normalizeHouse(ascendantSign + 9)] + signBuckets[normalizeHouse(ascendantSign + 10)];
        int dosaTotal = signBuckets[normalizeHouse(ascendantSign + 5)] + signBuckets[normalizeHouse(ascendantSign + 7)] + signBuckets[normalizeHouse(ascendantSign + 11)];

        // The empty paragraph forces a print page break before the table. Each group is a header
        // row, value rows and a verdict row, and the groups alternate between a grey and a plain
        // background.
        return "<p style='page-break-before:always;'></p>"
                + "<table border='1'  cellspacing='0'>"
                + "<tr bgcolor= '#EBECED'><td colspan='2'><b>\u0d36\u0d4d\u0d30\u0d40\u0d15\u0d30\u0d3e\u0d26\u0d3f</b></td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d36\u0d4d\u0d30\u0d40\u0d15\u0d30\u0d02</td><td>" + gunaTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d05\u0d36\u0d4d\u0d30\u0d40\u0d15\u0d30\u0d02</td><td>" + dosaTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td>\u0d36\u0d4d\u0d30\u0d40\u0d15\u0d30\u0d3e\u0d26\u0d3f \u0d2b\u0d32\u0d02</td><td>" + getChartMessage(gunaTotal, dosaTotal) + "</td></tr>"
                + "<tr><td colspan='2'><b>\u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d15\u0d3e\u0d26\u0d3f</b></td></tr>"
                + "<tr><td align='center'>\u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d15\u0d02</td><td>" + bhavaika + "</td></tr>"
                + "<tr><td align='center'>\u0d38\u0d47\u0d35\u0d15\u0d02</td><td>" + bhavadwit + "</td></tr>"
                + "<tr><td align='center'>\u0d2a\u0d4b\u0d37\u0d15\u0d02</td><td>" + bhavathriy + "</td></tr>"
                + "<tr><td align='center'>\u0d18\u0d3e\u0d24\u0d15\u0d02</td><td>" + bhavachat + "</td></tr>"
                + "<tr><td>\u0d2c\u0d28\u0d4d\u0d27\u0d41\u0d15\u0d3e\u0d26\u0d3f\u0d2b\u0d32\u0d02</td><td>" + getQuadMessage(bhavaika, bhavadwit, bhavathriy, bhavachat) + "</td></tr>"

                + "<tr bgcolor= '#EBECED'><td colspan='2'><b>\u0d16\u0d23\u0d4d\u0d21\u0d24\u0d4d\u0d30\u0d2f\u0d02</b></td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d06\u0d26\u0d3f\u0d16\u0d23\u0d4d\u0d21\u0d02</td><td>" + dhanaikaTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d2e\u0d26\u0d4d\u0d27\u0d4d\u0d2f\u0d16\u0d23\u0d4d\u0d21\u0d02</td><td>" + padnikaTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d05\u0d28\u0d4d\u0d24\u0d4d\u0d2f\u0d16\u0d23\u0d4d\u0d21\u0d02</td><td>" + artekaTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td>\u0d16\u0d23\u0d4d\u0d21\u0d24\u0d4d\u0d30\u0d2f\u0d2b\u0d32\u0d02</td><td>" + getTripleMessage(dhanaikaTotal, padnikaTotal, artekaTotal) + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d15\u0d47\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d02</td><td>" + diTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d2a\u0d23\u0d2a\u0d30\u0d02</td><td>" + desatyadhanTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d06\u0d2a\u0d4b\u0d15\u0d4d\u0d32\u0d3f\u0d2e\u0d02</td><td>" + trikonadhanTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td>\u0d16\u0d23\u0d4d\u0d21\u0d24\u0d4d\u0d30\u0d2f\u0d2b\u0d32\u0d02</td><td>" + getTripleMessage(diTotal, desatyadhanTotal, trikonadhanTotal) + "</td></tr>"

                + "<tr><td colspan='2'><b>\u0d38\u0d3e\u0d24\u0d4d\u0d35\u0d3f\u0d15\u0d3e\u0d26\u0d3f</b></td></tr>"
                + "<tr><td align='center'>\u0d38\u0d3e\u0d24\u0d4d\u0d35\u0d3f\u0d15\u0d02</td><td>" + sattvicCount + "</td></tr>"
                + "<tr><td align='center'>\u0d30\u0d3e\u0d1c\u0d38\u0d02</td><td>" + rajasicCount + "</td></tr>"
                + "<tr><td align='center'>\u0d24\u0d3e\u0d2e\u0d38\u0d02</td><td>" + tamasicCount + "</td></tr>"
                + "<tr><td>\u0d38\u0d3e\u0d24\u0d4d\u0d35\u0d3f\u0d15\u0d3e\u0d26\u0d3f \u0d2b\u0d32\u0d02</td><td>" + getGunaName(sattvicCount, rajasicCount, tamasicCount) + "</td></tr>"

                + "<tr bgcolor= '#EBECED'><td colspan='2'><b>\u0d05\u0d28\u0d4d\u0d24\u0d30\u0d4d\u200d\u0d2d\u0d3e\u0d17\u0d02-\u0d2c\u0d39\u0d3f\u0d30\u0d4d\u200d\u0d2d\u0d3e\u0d17\u0d02</b></td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d05\u0d28\u0d4d\u0d24\u0d30\u0d4d\u200d\u0d2d\u0d3e\u0d17\u0d02</td><td>" + vishamadhanTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d2c\u0d39\u0d3f\u0d30\u0d4d\u200d\u0d2d\u0d3e\u0d17\u0d02</td><td>" + samadhanTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td>\u0d05\u0d28\u0d4d\u0d24\u0d30\u0d4d\u200d\u0d2d\u0d3e\u0d17-\u0d2c\u0d39\u0d3f\u0d30\u0d4d\u200d\u0d2d\u0d3e\u0d17 \u0d2b\u0d32\u0d02</td><td>"
                + getPairMessage(vishamadhanTotal, samadhanTotal) + "</td></tr>"

                + "<tr><td colspan='2'><b>\u0d30\u0d3e\u0d36\u0d3f\u0d24\u0d4d\u0d30\u0d3f\u0d15\u0d4b\u0d23\u0d02</b></td></tr>"

                + "<tr><td align='center'>\u0d2e\u0d47\u0d37\u0d24\u0d4d\u0d30\u0d3f\u0d15\u0d4b\u0d23\u0d02</td><td>" + agniTotal + "</td></tr>"
                + "<tr><td align='center'>\u0d35\u0d43\u0d37\u0d2d\u0d24\u0d4d\u0d30\u0d3f\u0d15\u0d4b\u0d23\u0d02</td><td>" + jalaTotal + "</td></tr>"
                + "<tr><td align='center'>\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d24\u0d4d\u0d30\u0d3f\u0d15\u0d4b\u0d23\u0d02</td><td>" + vayuTotal + "</td></tr>"
                + "<tr><td align='center'>\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d24\u0d4d\u0d30\u0d3f\u0d15\u0d4b\u0d23\u0d02</td><td>" + bhumiTotal + "</td></tr>"
                + "<tr><td>\u0d30\u0d3e\u0d36\u0d3f\u0d24\u0d4d\u0d30\u0d3f\u0d15\u0d4b\u0d23\u0d2b\u0d32\u0d02</td><td>" + getElementMessage(agniTotal, jalaTotal, vayuTotal, bhumiTotal) + "</td></tr>"

                + "<tr bgcolor= '#EBECED'><td colspan='2'><b>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40-\u0d2a\u0d41\u0d30\u0d41\u0d37\u0d28\u0d4d\u200d</b></td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40</td><td>" + oddTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td align='center'>\u0d2a\u0d41\u0d30\u0d41\u0d37\u0d28\u0d4d\u200d</td><td>" + evenTotal + "</td></tr>"
                + "<tr bgcolor= '#EBECED'><td>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40-\u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d2b\u0d32\u0d02</td><td>" + getGenderVerdict(oddTotal, evenTotal) + "</td></tr>"

                + "</table>";
    }

    /**
     * Reads column 15 as the font size and column 19 as the font asset name, using the cursor as
     * returned, then closes it at once.
     */
    private void loadFontSettings() {
        Cursor cursor = database.getSettings();
        fontSize = cursor.getInt(15);
        fontFile = cursor.getString(19);
        cursor.close();
    }

    /**
     * Reads column 11 of the horoscope row. getGenderVerdict() calls equals on this value, so it
     * must be non-null by then.
     */
    private void loadGender() {
        Cursor cursor = database.getHoroscopeData();
        gender = cursor.getString(11);
        cursor.close();
    }

    /**
     * Returns the smaller screen dimension less 20 pixels, divided by density and given a "px"
     * suffix. Example: 1080 by 1920 at density 2 gives min(1060, 1900) / 2 = 530.0, so "530.0px".
     * Needs getActivity(), so the fragment must be attached.
     */
    private String getCellSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels - 20;
        int height = displayMetrics.heightPixels - 20;
        float size = (width <= height ? width : height) / getResources().getDisplayMetrics().density;
        return size + "px";
    }

    /**
     * Creates and opens the main database. The catch rethrows the same SQLException, so a failure
     * still aborts onCreate().
     */
    private void openDatabase()
    {
        database = new AstroDatabase(getActivity());
        try
        {
            database.openDatabase();
        }
        catch (SQLException e)
        {
            throw e;
        }
    }
    /**
     * Does the same for the database that getAshtavarga() reads.
     */
    private void openChartDatabase()
    {
        chartDatabase = new YogamDatabase(getActivity());
        try
        {
            chartDatabase.openDatabase();
        }
        catch (SQLException e)
        {
            throw e;
        }
    }





    /**
     * Closes both databases; neither may be queried after this point.
     */
    @Override
    public void onDestroy() {
        database.close();
        chartDatabase.close();
        super.onDestroy();
    }

    /**
     * Drops the WebView reference. onCreateView() assigns a new one each time it runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    /**
     * Dereferences webView without a check, so it relies on onCreateView() having set the field and onDestroyView() not
     * yet having cleared it.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.stopLoading();
    }

    /**
     * Inflates the layout and builds html on the first call only. Every call then loads html into
     * the WebView. Both databases must already be open, as onCreate() leaves them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain a WebView with id wv, because the cast below has no fallback.
        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);
        // Read in both layouts. "ashtab" chooses the table over the charts, and "ashtarahukethub"
        // adds sumCounts blocks 1 and 2; both default to false.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (firstRun) {
            // starting sign of each row
            for (int rowIndex = 0; rowIndex <= 7; rowIndex++) {
                // Reads eight rows, because each house later reads eight cell rows, and each of
                // those needs its own starting sign.
                Cursor rowCursor = database.getPlanet(rowIndex + 1);
                // Turns the stored value v into a sign 1..12: v - 1, except that 0 becomes 12 and
                // -1 becomes 11. Examples: stored 5 gives 4, stored 1 gives 12, stored 0 gives 11.
                // This is the same result as the ((k + 10) % 12) + 1 mapping in buildSummary().
                startSigns[rowIndex] = rowCursor.getInt(4) - 1;
                if (startSigns[rowIndex] == 0) {
                    startSigns[rowIndex] = 12;
                }
                if (startSigns[rowIndex] == -1) {
                    startSigns[rowIndex] = 11;
                }
                rowCursor.close();
            }

            // populate signCounts for planets
            for (int houseIter = 1; houseIter <= 7; houseIter++) {
                // For each row 1..7 it reads eight cell rows, each aligned by its own startSigns
                // entry, so a sign can gain at most eight per row. In total 56 cursors are opened
                // and closed.
                for (int cellIter = 1; cellIter <= 8; cellIter++) {
                    Cursor cellCursor = database.getCellRow(cellIter, houseIter);
                    // Walks twelve signs from the start and wraps above 12, while columnIndex
                    // steps through columns 2..13. Example: start 11 reads column 2 for sign 11,
                    // column 3 for sign 12, column 4 for sign 1 and column 13 for sign 10.
                    int signIter = startSigns[cellIter - 1];
                    int columnIndex = 1;
                    while (signIter < startSigns[cellIter - 1] + 12) {
                        int adjustedSign = (signIter > 12) ? (signIter - 12) : signIter;
                        columnIndex++;
                        // Cell text that contains "Y" anywhere counts as one; any other text
                        // leaves the count unchanged.
                        if (cellCursor.getString(columnIndex).contains("Y")) {
                            signCounts[adjustedSign][houseIter] = signCounts[adjustedSign][houseIter] + 1;
                        } else {
                            signCounts[adjustedSign][houseIter] = signCounts[adjustedSign][houseIter] + 0;
                        }
                        signIter++;
                    }
                    cellCursor.close();
                }
            }

            // compute totals per sign across planets
            for (int signRow = 1; signRow <= 12; signRow++) {
                // Sums the seven rows for each sign, adding onto whatever signTotals holds; that
                // is zero only because this block runs once.
                for (int houseRow = 1; houseRow <= 7; houseRow++) {
                    signTotals[signRow] = signCounts[signRow][houseRow] + signTotals[signRow];
                }
            }

            // compute Ashtavarga sums
            for (int houseBlock = 0; houseBlock < 3; houseBlock++) {
                for (int houseRow = 0; houseRow < 8; houseRow++) {
                    Cursor rowCursor = database.getPlanet(houseRow + 1);
                    // Uses the raw stored value as the rotation offset, not the adjusted
                    // startSigns entry.
                    int startSign = rowCursor.getInt(4);
                    rowCursor.close();

                    for (int colIter = 1; colIter <= 13; colIter++) {
                        // Opens a new cursor for every column, so this block makes 3 × 8 × 13 =
                        // 312 getAshtavarga() queries plus 24 getPlanet() queries.
                        Cursor ashtaCursor = chartDatabase.getAshtavarga(houseRow + 1, houseBlock);
                        // Columns 1..13 map to startSign + 0..12, reduced once by 12. Example with
                        // startSign 3: column 1 gives 3, column 9 gives 11, column 10 gives 0 and
                        // column 13 gives 3. One subtraction is enough while startSign stays in
                        // 0..11.
                        int targetIndex = (colIter - 1) + startSign;
                        if (targetIndex >= 12) {
                            targetIndex = targetIndex - 12;
                        }
                        int marker = ashtaCursor.getString(colIter).contains("Y") ? 1 : 0;
                        sumCounts[houseBlock][targetIndex] = sumCounts[houseBlock][targetIndex] + marker;
                        ashtaCursor.close();
                    }
                }
            }




            // tabular layout
            if (sharedPreferences.getBoolean("ashtab", false)) {
                // Twelve escaped row labels, used in order starting from the row that shows sign
                // 11.
                String[] headerLabels = {
                        "\u0d2e\u0d47", "\u0d07", "\u0d2e\u0d3f", "\u0d15\u0d30\u0d4d\u200d", "\u0d1a\u0d3f",
                        "\u0d15", "\u0d24\u0d41", "\u0d35\u0d43", "\u0d27", "\u0d2e", "\u0d15\u0d41\u0d02",
                        "\u0d2e\u0d40"
                };

                // The font asset name and size are spliced straight into the CSS, and alternate
                // rows of class TBAshta get grey and white backgrounds.
                html.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"
                        + fontFile + "');}body{margin:0;padding:0}table.TBAshta{font-family:'MyFont';font-size:"
                        + fontSize + ";width:100%;border:thin;}.TBAshta tr:nth-child(even){background: #EBECED}.TBAshta tr:nth-child(odd){background: #FFF}.TBAshta td{padding:5}.band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}.bold{font-weight:bold}</style>");

                // The header colspan must match the data row width: label, seven rows, total and
                // one sum make ten cells, and the two extra blocks make twelve.
                if (sharedPreferences.getBoolean("ashtarahukethub", false)) {
                    html.append("<body><table class='TBAshta' border='1' cellspacing='0'>"
                            + "<tr><td colspan=12 style='background-color:#996600;color:#fff;padding:2'><b>\u0d05\u0d37\u0d4d\u0d1f\u0d35\u0d30\u0d4d\u200d\u0d17\u0d02</b></td></tr>"
                            + "<tr class='bold'><td>\u0d30\u0d3e\u0d36\u0d3f</td><td>\u0d30</td><td>\u0d1a</td><td>\u0d15\u0d41</td><td>\u0d2c\u0d41</td><td>\u0d17\u0d41</td><td>\u0d36\u0d41</td><td>\u0d2e</td><td>\u0d38\u0d2e\u0d41.</td><td>\u0d32</td><td>\u0d38</td><td>\u0d36\u0d3f</td></tr>");
                } else {
                    html.append("<body><table class='TBAshta' border='1' cellspacing='0'>"
                            + "<tr><td colspan=10 style='background-color:#996600;color:#fff;padding:2'><b>\u0d05\u0d37\u0d4d\u0d1f\u0d35\u0d30\u0d4d\u200d\u0d17\u0d02</b></td></tr>"
                            + "<tr class='bold'><td>\u0d30\u0d3e\u0d36\u0d3f</td><td>\u0d30</td><td>\u0d1a</td><td>\u0d15\u0d41</td><td>\u0d2c\u0d41</td><td>\u0d17\u0d41</td><td>\u0d36\u0d41</td><td>\u0d2e</td><td>\u0d38\u0d2e\u0d41.</td><td>\u0d32</td></tr>");
                }

                // signRow runs 11..22, so the table starts at sign 11 and wraps: adjSignIndex is
                // 11, 12, then 1 through 10. The sum column reads index signRow - 10, with 22
                // mapped to 0. So sign 11 shows index 1, sign 1 shows index 3 and sign 10 shows
                // index 0.
                for (int signRow = 11; signRow <= 22; signRow++) {
                    html.append("<tr><td>" + headerLabels[signRow - 11] + "</td>");
                    int adjSignIndex = (signRow > 12) ? (signRow - 12) : signRow;
                    for (int dataCol = 1; dataCol <= 7; dataCol++) {
                        html.append("<td>" + signCounts[adjSignIndex][dataCol] + "</td>");
                    }
                    html.append("<td>" + signTotals[adjSignIndex] + "</td>");

                    if (signRow == 22) {
                        html.append("<td>" + sumCounts[0][0] + "</td>");
                    } else {
                        html.append("<td>" + sumCounts[0][signRow - 10] + "</td>");
                    }

                    // Uses the same index for blocks 1 and 2, and adds them only under
                    // "ashtarahukethub", which keeps each row as wide as the 12-column header.
                    if (sharedPreferences.getBoolean("ashtarahukethub", false)) {
                        if (signRow == 22) {
                            html.append("<td>" + sumCounts[1][0] + "</td>");
                        } else {
                            html.append("<td>" + sumCounts[1][signRow - 10] + "</td>");
                        }
                        if (signRow == 22) {
                            html.append("<td>" + sumCounts[2][0] + "</td>");
                        } else {
                            html.append("<td>" + sumCounts[2][signRow - 10] + "</td>");
                        }
                    }
                    html.append("</tr>");
                }
                // Cleared before the legend is appended; the enclosing first-run block is already
                // running, so the remaining appends and the summary still happen.
                firstRun = false;
                html.append("</table>");
                // Legend lines pair each escaped abbreviation with its full label, under the
                // table.
                html.append("<br/>"
                        + "\u0d2e\u0d47 = \u0d2e\u0d47\u0d1f\u0d02. \u0d07 = \u0d07\u0d1f\u0d35\u0d02. \u0d2e\u0d3f = \u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02. \u0d15\u0d30\u0d4d\u200d = \u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02. \u0d1a\u0d3f = \u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02. \u0d15 = \u0d15\u0d28\u0d4d\u0d28\u0d3f. \u0d24\u0d41 = \u0d24\u0d41\u0d32\u0d3e\u0d02. \u0d35\u0d43 = \u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02. \u0d27 = \u0d27\u0d28\u0d41. \u0d2e = \u0d2e\u0d15\u0d30\u0d02. \u0d15\u0d41\u0d02 = \u0d15\u0d41\u0d02\u0d2d\u0d02. \u0d2e\u0d40= \u0d2e\u0d40\u0d28\u0d02"
                        + "<br/>"
                        + "\u0d30. = \u0d30\u0d35\u0d3f. \u0d1a. = \u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d. \u0d15\u0d41 = \u0d15\u0d41\u0d1c\u0d28\u0d4d\u200d (\u0d1a\u0d4a\u0d35\u0d4d\u0d35). \u0d2c\u0d41 = \u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d. \u0d17\u0d41 = \u0d17\u0d41\u0d30\u0d41. \u0d36\u0d41 = \u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d. \u0d2e = \u0d2e\u0d28\u0d4d\u0d26\u0d28\u0d4d\u200d (\u0d36\u0d28\u0d3f). \u0d38 = \u0d38\u0d30\u0d4d\u200d\u0d2a\u0d4d\u0d2a\u0d28\u0d4d\u200d(\u0d30\u0d3e\u0d39\u0d41). \u0d38\u0d2e\u0d41. = \u0d38\u0d2e\u0d41\u0d26\u0d3e\u0d2f\u0d02"
                        + "<br/>"
                );
            }
            // chart layout
            else
            {



                // Each cell of class TBash takes a quarter of the chart's width and height; the
                // font is set as in the table layout.
                String cssStyle = "<style>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"
                        + fontFile + "');}body{margin:0;padding:0;background-color:#fff;}table,body{font-family:'MyFont';font-size:"
                        + fontSize + ";}table.TBash{background-color:#fff;margin:3}.TBash td{width:25%;height:25%;table-layout:fixed;}.band{ background-color:#996600;color:#fff;width:100%;font-weight: bold;}</style>";

                html.append(cssStyle);

                // The outer three-column table is made square with getCellSize(), which is called
                // three times and reads the display each time. Its first row spans all three
                // columns and holds the totals chart: twelve ring cells around a centre label.
                // Ring position p shows signTotals[((p + 9) % 12) + 1], so position 12 shows index
                // 10, position 1 shows 11 and position 3 shows 1. getHighlightColor(1, p) colours
                // the cell that shows the startSigns value of planet row 1.
                html.append("<table class='TBash' width='" + getCellSize()
                        + "' height='" + getCellSize()
                        + "' border='0' align='center'>"
                        + "<tr><td colspan='3' align='center'>"
                        + "<table border='1' width='100%' height='" + getCellSize() + "' cellspacing='0'>"
                        + "<tr><td style='background-color:" + getHighlightColor(1, 12) + "'>" + signTotals[10]
                        + "</td><td style='background-color:" + getHighlightColor(1, 1) + "'>" + signTotals[11]
                        + "</td><td style='background-color:" + getHighlightColor(1, 2) + "'>" + signTotals[12]
                        + "</td><td style='background-color:" + getHighlightColor(1, 3) + "'>" + signTotals[1]
                        + "</td></tr>"
                        + "<tr><td style='background-color:" + getHighlightColor(1, 11) + "'>" + signTotals[9]
                        + "</td><td colspan='2' align='center' style='background-color:#fff;' rowspan='2'>"
                        + "\u0d38\u0d2e\u0d41\u0d26\u0d3e\u0d2f\u0d02"
                        + "</td><td style='background-color:" + getHighlightColor(1, 4) + "'>" + signTotals[2]
                        + "</td></tr>"
                        + "<tr><td style='background-color:" + getHighlightColor(1, 10) + "'>" + signTotals[8]
                        + "</td><td style='background-color:" + getHighlightColor(1, 5) + "'>" + signTotals[3]
                        + "</td><tr>"
                        + "  <td style='background-color:" + getHighlightColor(1, 9) + "'>" + signTotals[7]
                        + "</td><td style='background-color:" + getHighlightColor(1, 8) + "'>" + signTotals[6]
                        + "</td><td style='background-color:" + getHighlightColor(1, 7) + "'>" + signTotals[5]
                        + "</td><td style='background-color:" + getHighlightColor(1, 6) + "'>" + signTotals[4]
                        + "</td></tr></table></td></tr>"
                        + "");

                // Places rows 1..7 three to a table row: a row opens before 1, 4 and 7 and closes
                // after 3 and 6, which leaves row 7's table row open for the sum charts.
                for (int houseIndex = 1; houseIndex <= 7; houseIndex++) {
                    String planetName = planetNames[houseIndex - 1];
                    // Highlighting reads planet row houseIndex + 1, because planet row 1 already
                    // drives the totals chart; chart k therefore marks the position of planet row
                    // k + 1.
                    int nextHouseIndex = houseIndex + 1;

                    if (houseIndex == 1 || houseIndex == 4 || houseIndex == 7) {
                        html.append("<tr>");
                    }

                    // Uses the same ring order as the totals chart, with
                    // signCounts[sign][houseIndex] in place of signTotals.
                    html.append("<td>"
                            + "<table border='1' width='100%' cellspacing='0'>"
                            + "<tr><td style='background-color:" + getHighlightColor(nextHouseIndex, 12) + "'>"
                            + signCounts[10][houseIndex] + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 1) + "'>"
                            + signCounts[11][houseIndex] + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 2) + "'>"
                            + signCounts[12][houseIndex]
                            + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 3) + "'>"
                            + signCounts[1][houseIndex] + "</td></tr>"
                            + "<tr><td style='background-color:" + getHighlightColor(nextHouseIndex, 11) + "'>"
                            + signCounts[9][houseIndex]
                            + "</td><td colspan='2' align='center' style='background-color:#fff;' rowspan='2'>"
                            + planetName
                            + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 4) + "'>"
                            + signCounts[2][houseIndex] + "</td></tr>"
                            + "<tr><td style='background-color:" + getHighlightColor(nextHouseIndex, 10) + "'>"
                            + signCounts[8][houseIndex] + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 5) + "'>"
                            + signCounts[3][houseIndex] + "</td><tr>"
                            + "  <td style='background-color:" + getHighlightColor(nextHouseIndex, 9) + "'>"
                            + signCounts[7][houseIndex] + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 8) + "'>"
                            + signCounts[6][houseIndex] + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 7) + "'>"
                            + signCounts[5][houseIndex] + "</td><td style='background-color:" + getHighlightColor(nextHouseIndex, 6) + "'>"
                            + signCounts[4][houseIndex]
                            + "</td></tr></table></td>");

                    if (houseIndex == 3 || houseIndex == 6) {
                        html.append("</tr>");
                    }
                }

                // Block 0 chart: position p shows sumCounts[0][p % 12], so position 12 shows index
                // 0, and highlighting uses planet row 1.
                html.append("<td>"
                        + "<table border='1' width='100%' cellspacing='0'>"
                        + "<tr><td style='background-color:" + getHighlightColor(1, 12) + "'>"
                        + sumCounts[0][0] + "</td><td style='background-color:" + getHighlightColor(1, 1) + "'>"
                        + sumCounts[0][1] + "</td><td style='background-color:" + getHighlightColor(1, 2) + "'>"
                        + sumCounts[0][2] + "</td><td style='background-color:" + getHighlightColor(1, 3) + "'>"
                        + sumCounts[0][3] + "</td></tr>"
                        + "<tr><td style='background-color:" + getHighlightColor(1, 11) + "'>"
                        + sumCounts[0][11] + "</td><td colspan='2' align='center' style='background-color:#fff;' rowspan='2'>"
                        + "\u0d32\u0d17\u0d4d\u0d28\u0d02"
                        + "</td><td style='background-color:" + getHighlightColor(1, 4) + "'>"
                        + sumCounts[0][4] + "</td></tr>"
                        + "<tr><td style='background-color:" + getHighlightColor(1, 10) + "'>"
                        + sumCounts[0][10] + "</td><td style='background-color:" + getHighlightColor(1, 5) + "'>"
                        + sumCounts[0][5] + "</td><tr>"
                        + "  <td style='background-color:" + getHighlightColor(1, 9) + "'>"
                        + sumCounts[0][9] + "</td><td style='background-color:" + getHighlightColor(1, 8) + "'>"
                        + sumCounts[0][8] + "</td><td style='background-color:" + getHighlightColor(1, 7) + "'>"
                        + sumCounts[0][7] + "</td><td style='background-color:" + getHighlightColor(1, 6) + "'>"
                        + sumCounts[0][6]
                        + "</td></tr></table></td>");

                // With the preference, block 1 (highlighted from planet row 9) fills the third
                // cell of row 7, and block 2 (planet row 10) opens the next table row. Without it,
                // a blank cell closes row 7 and another blank opens the next row. Either way every
                // table row ends up with three cells.
                if (sharedPreferences.getBoolean("ashtarahukethub", false)) {
                    html.append("<td>"
                            + "<table border='1' width='100%' cellspacing='0'>"
                            + "<tr><td style='background-color:" + getHighlightColor(9, 12) + "'>"
                            + sumCounts[1][0] + "</td><td style='background-color:" + getHighlightColor(9, 1) + "'>"
                            + sumCounts[1][1] + "</td><td style='background-color:" + getHighlightColor(9, 2) + "'>"
                            + sumCounts[1][2] + "</td><td style='background-color:" + getHighlightColor(9, 3) + "'>"
                            + sumCounts[1][3] + "</td></tr>"
                            + "<tr><td style='background-color:" + getHighlightColor(9, 11) + "'>"
                            + sumCounts[1][11] + "</td><td colspan='2' align='center' style='background-color:#fff;' rowspan='2'>"
                            + "\u0d30\u0d3e\u0d39\u0d41"
                            + "</td><td style='background-color:" + getHighlightColor(9, 4) + "'>"
                            + sumCounts[1][4] + "</td></tr>"
                            + "<tr><td style='background-color:" + getHighlightColor(9, 10) + "'>"
                            + sumCounts[1][10] + "</td><td style='background-color:" + getHighlightColor(9, 5) + "'>"
                            + sumCounts[1][5] + "</td><tr>"
                            + "  <td style='background-color:" + getHighlightColor(9, 9) + "'>"
                            + sumCounts[1][9] + "</td><td style='background-color:" + getHighlightColor(9, 8) + "'>"
                            + sumCounts[1][8] + "</td><td style='background-color:" + getHighlightColor(9, 7) + "'>"
                            + sumCounts[1][7] + "</td><td style='background-color:" + getHighlightColor(9, 6) + "'>"
                            + sumCounts[1][6]
                            + "</td></tr></table></td>");

                    html.append("</tr>"
                            + "<tr><td>"
                            + "<table border='1' width='100%' cellspacing='0'>"
                            + "<tr><td style='background-color:" + getHighlightColor(10, 12) + "'>"
                            + sumCounts[2][0] + "</td><td style='background-color:" + getHighlightColor(10, 1) + "'>"
                            + sumCounts[2][1] + "</td><td style='background-color:" + getHighlightColor(10, 2) + "'>"
                            + sumCounts[2][2] + "</td><td style='background-color:" + getHighlightColor(10, 3) + "'>"
                            + sumCounts[2][3] + "</td></tr>"
                            + "<tr><td style='background-color:" + getHighlightColor(10, 11) + "'>"
                            + sumCounts[2][11] + "</td><td colspan='2' align='center' style='background-color:#fff;' rowspan='2'>"
                            + "\u0d15\u0d47\u0d24\u0d41"
                            + "</td><td style='background-color:" + getHighlightColor(10, 4) + "'>"
                            + sumCounts[2][4] + "</td></tr>"
                            + "<tr><td style='background-color:" + getHighlightColor(10, 10) + "'>"
                            + sumCounts[2][10] + "</td><td style='background-color:" + getHighlightColor(10, 5) + "'>"
                            + sumCounts[2][5] + "</td><tr>"
                            + "  <td style='background-color:" + getHighlightColor(10, 9) + "'>"
                            + sumCounts[2][9] + "</td><td style='background-color:" + getHighlightColor(10, 8) + "'>"
                            + sumCounts[2][8] + "</td><td style='background-color:" + getHighlightColor(10, 7) + "'>"
                            + sumCounts[2][7] + "</td><td style='background-color:" + getHighlightColor(10, 6) + "'>"
                            + sumCounts[2][6]
                            + "</td></tr></table></td>");
                } else {
                    html.append("<td>&nbsp;</td></tr><tr><td>&nbsp;</td>");
                }

                // Two blank cells finish the last row before the outer table closes.
                html.append("<td>&nbsp;</td><td>&nbsp;</td></tr></table>");

                firstRun = false;
            }


            // Appended after either layout inside the first-run block, so the summary table is
            // added only once.
            html.append(buildSummary());
        }

        // Runs on every call, so a recreated view shows the same stored page without recomputing
        // it.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, html.toString() + "<br/><br/>", "text/html", "UTF-8", null);
        cachedHtml = html.toString();
        return view;
    }

    /**
     * Returns the first text only when a is strictly greater than b; a tie returns the second.
     */
    String getPairMessage(int a, int b) {
        return (a > b) ? "\u0d38\u0d28\u0d4d\u0d24\u0d41\u0d37\u0d4d\u0d1f\u0d3f\u0d2f\u0d41\u0d02, \u0d35\u0d3f\u0d26\u0d4d\u0d2f \u0d1c\u0d4d\u0d1e\u0d3e\u0d28\u0d02 \u0d38\u0d32\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d30\u0d4d\u200d\u0d2e\u0d4d\u0d2e\u0d02 \u0d26\u0d3e\u0d28\u0d02 \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d24\u0d4d\u0d2f\u0d3e\u0d26\u0d3f\u0d15\u0d33\u0d3f\u0d32\u0d4d\u200d \u0d24\u0d3e\u0d32\u0d4d\u0d2a\u0d30\u0d4d\u0d2f\u0d35\u0d41\u0d02 \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d2f\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02."
                : "\u0d2e\u0d28\u0d4b\u0d26\u0d41\u0d03\u0d16\u0d35\u0d41\u0d02, \u0d05\u0d39\u0d19\u0d4d\u0d15\u0d3e\u0d30\u0d02 \u0d2e\u0d41\u0d24\u0d32\u0d3e\u0d2f \u0d26\u0d41\u0d30\u0d4d\u200d\u0d17\u0d41\u0d23\u0d19\u0d4d\u0d19\u0d33\u0d41\u0d02 \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d2f\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02.";
    }

    /**
     * Picks the largest of three, and ties favour a, then b. Example: (5, 5, 3) gives the first
     * text and (3, 5, 5) the second; the third comes only when c is strictly larger than both.
     */
    String getTripleMessage(int a, int b, int c) {
        return (a >= b && a >= c) ? "\u0d1c\u0d40\u0d35\u0d3f\u0d24\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d06\u0d26\u0d4d\u0d2f\u0d24\u0d4d\u0d30\u0d3f\u0d2d\u0d3e\u0d17\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d38\u0d41\u0d16\u0d02 \u0d05\u0d28\u0d41\u0d2d\u0d35\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02."
                : (b >= a && b >= c) ? "\u0d1c\u0d40\u0d35\u0d3f\u0d24\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d2e\u0d27\u0d4d\u0d2f\u0d24\u0d4d\u0d30\u0d3f\u0d2d\u0d3e\u0d17\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d38\u0d41\u0d16\u0d02 \u0d05\u0d28\u0d41\u0d2d\u0d35\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02."
                : "\u0d1c\u0d40\u0d35\u0d3f\u0d24\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d\u0d31\u0d46 \u0d05\u0d28\u0d4d\u0d24\u0d4d\u0d2f\u0d24\u0d4d\u0d30\u0d3f\u0d2d\u0d3e\u0d17\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d38\u0d41\u0d16\u0d02 \u0d05\u0d28\u0d41\u0d2d\u0d35\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02.";
    }

    /**
     * Each comparison is 0 when the first value of its pair is larger (a > b, c > d), 1 on a tie
     * and 2 otherwise. Both 0 gives the first text, exactly one 0 gives the second, and neither 0
     * gives the third. Example: (6, 4, 3, 5) gives 0 and 2, so the second text; (4, 4, 5, 5) gives
     * 1 and 1, so the third.
     */
    String getQuadMessage(int a, int b, int c, int d) {
        int firstComparison = (a > b) ? 0 : (a == b) ? 1 : 2;
        int secondComparison = (c <= d) ? (c == d) ? 1 : 2 : 0;

        return (firstComparison == 0 && secondComparison == 0) ? "\u0d27\u0d28\u0d3f\u0d15\u0d28\u0d4d\u200d"
                : ((firstComparison == 0 && secondComparison == 1) || (firstComparison == 1 && secondComparison == 0) || (firstComparison == 0 && secondComparison == 2) || (firstComparison == 2 && secondComparison == 0))
                ? "\u0d07\u0d1f\u0d24\u0d4d\u0d24\u0d30\u0d15\u0d4d\u0d15\u0d3e\u0d30\u0d28\u0d4d\u200d"
                : "\u0d26\u0d30\u0d3f\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d";
    }

    /**
     * Highlights a cell when the stored column-4 value of row planetRow, plus 1, equals position. A
     * stored 0 highlights position 1. Otherwise the style carries no colour. Each call runs a
     * database query, and the chart layout makes roughly 120 calls.
     */
    String getHighlightColor(int planetRow, int position) {
        Cursor planetCursor = database.getPlanet(planetRow);
        // Example: a stored 4 gives 5, so only position 5 is coloured. The empty return leaves an
        // empty background-color declaration in the style attribute.
        int signPosition = planetCursor.getInt(4) + 1;
        planetCursor.close();
        if (signPosition == position) {
            return "#9BFFB5";
        }
        return "";
    }

    /**
     * Uses the same tie order as getTripleMessage(): a wins ties over b and c, and b wins over c.
     */
    String getGunaName(int a, int b, int c) {
        return (a >= b && a >= c) ? "\u0d38\u0d4d\u0d35\u0d3e\u0d24\u0d3f\u0d15\u0d17\u0d41\u0d23\u0d3f"
                : (b >= a && b >= c) ? "\u0d30\u0d1c\u0d4b\u0d17\u0d41\u0d23\u0d3f"
                : "\u0d24\u0d2e\u0d4b\u0d17\u0d41\u0d23\u0d3f";
    }

    /**
     * Picks the largest of four, and ties go to the earlier argument, so the last text comes only
     * when d is strictly greater than a, b and c.
     */
    String getElementMessage(int a, int b, int c, int d) {
        return (a >= b && a >= c && a >= d) ? "\u0d15\u0d3f\u0d34\u0d15\u0d4d\u0d15\u0d41\u0d26\u0d3f\u0d15\u0d4d\u0d15\u0d3f\u0d32\u0d4d\u200d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d4d \u0d27\u0d3e\u0d30\u0d3e\u0d33\u0d02 \u0d10\u0d36\u0d4d\u0d35\u0d30\u0d4d\u0d2f\u0d3e\u0d28\u0d41\u0d2d\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d15\u0d41\u0d02."
                : (b >= a && b >= c && b >= d) ? "\u0d24\u0d46\u0d15\u0d4d\u0d15\u0d41\u0d26\u0d3f\u0d15\u0d4d\u0d15\u0d3f\u0d32\u0d4d\u200d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d4d \u0d27\u0d3e\u0d30\u0d3e\u0d33\u0d02 \u0d10\u0d36\u0d4d\u0d35\u0d30\u0d4d\u0d2f\u0d3e\u0d28\u0d41\u0d2d\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d15\u0d41\u0d02."
                : (c >= a && c >= b && c >= d) ? "\u0d2a\u0d1f\u0d3f\u0d1e\u0d4d\u0d1e\u0d3e\u0d31\u0d41\u0d26\u0d3f\u0d15\u0d4d\u0d15\u0d3f\u0d32\u0d4d\u200d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d4d \u0d27\u0d3e\u0d30\u0d3e\u0d33\u0d02 \u0d10\u0d36\u0d4d\u0d35\u0d30\u0d4d\u0d2f\u0d3e\u0d28\u0d41\u0d2d\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d15\u0d41\u0d02."
                : "\u0d35\u0d1f\u0d15\u0d4d\u0d15\u0d41\u0d26\u0d3f\u0d15\u0d4d\u0d15\u0d3f\u0d32\u0d4d\u200d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d4d \u0d27\u0d3e\u0d30\u0d3e\u0d33\u0d02 \u0d10\u0d36\u0d4d\u0d35\u0d30\u0d4d\u0d2f\u0d3e\u0d28\u0d41\u0d2d\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d09\u0d23\u0d4d\u0d1f\u0d3e\u0d15\u0d41\u0d02.";
    }

    /**
     * Two separate thresholds give four texts: a >= 164 picks the first pair, and within each pair
     * b <= 76 picks its first text. Example: a = 170, b = 80 gives the second text; a = 150, b =
     * 70 gives the third.
     */
    String getChartMessage(int a, int b) {
        return (a >= 164)
                ? (b <= 76)
                ? "\u0d36\u0d4d\u0d30\u0d40\u0d2e\u0d3e\u0d28\u0d4d\u200d. \u0d35\u0d30\u0d35\u0d41 \u0d15\u0d42\u0d1f\u0d41\u0d24\u0d32\u0d41\u0d02 \u0d1a\u0d46\u0d32\u0d35\u0d4d \u0d15\u0d41\u0d31\u0d35\u0d41\u0d02 \u0d06\u0d2f\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02."
                : "\u0d36\u0d4d\u0d30\u0d40\u0d2e\u0d3e\u0d28\u0d4d\u200d.\u0d2a\u0d15\u0d4d\u0d37\u0d47 \u0d35\u0d30\u0d35\u0d41 \u0d15\u0d41\u0d31\u0d35\u0d41\u0d02 \u0d1a\u0d46\u0d32\u0d35\u0d4d \u0d15\u0d42\u0d1f\u0d41\u0d24\u0d32\u0d41\u0d02 \u0d06\u0d2f\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02."
                : (b <= 76)
                ? "\u0d05\u0d36\u0d4d\u0d30\u0d40\u0d2e\u0d3e\u0d28\u0d4d\u200d. \u0d35\u0d30\u0d35\u0d41 \u0d15\u0d42\u0d1f\u0d41\u0d24\u0d32\u0d41\u0d02 \u0d1a\u0d46\u0d32\u0d35\u0d4d \u0d15\u0d41\u0d31\u0d35\u0d41\u0d02 \u0d06\u0d2f\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02. \u0d15\u0d4d\u0d30\u0d2e\u0d47\u0d23 \u0d0e\u0d48\u0d36\u0d4d\u0d35\u0d30\u0d4d\u0d2f\u0d35\u0d3e\u0d28\u0d41\u0d02 \u0d38\u0d2e\u0d4d\u0d2a\u0d28\u0d4d\u0d28\u0d28\u0d41\u0d02 \u0d06\u0d2f\u0d3f\u0d24\u0d4d\u0d24\u0d40\u0d30\u0d41\u0d02."
                : "\u0d05\u0d36\u0d4d\u0d30\u0d40\u0d2e\u0d3e\u0d28\u0d4d\u200d. \u0d35\u0d30\u0d35\u0d41 \u0d15\u0d41\u0d31\u0d35\u0d41\u0d02 \u0d1a\u0d46\u0d32\u0d35\u0d4d \u0d15\u0d42\u0d1f\u0d41\u0d24\u0d32\u0d41\u0d02 \u0d06\u0d2f\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02. \u0d05\u0d28\u0d48\u0d36\u0d4d\u0d35\u0d30\u0d4d\u0d2f\u0d35\u0d41\u0d02 \u0d26\u0d3e\u0d30\u0d3f\u0d26\u0d4d\u0d30\u0d4d\u0d2f\u0d35\u0d41\u0d02 \u0d2b\u0d32\u0d02.";
    }


    /**
     * Opens both databases before reading settings and gender from the main one; onCreateView()
     * needs all four steps done.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openDatabase();
        openChartDatabase();
        loadFontSettings();
        loadGender();
    }

    /**
     * Reduces 12..23 by 12 and returns anything up to 11 unchanged. Example: 14 gives 2. With
     * ascendantSign in 0..11, buildSummary() passes at most 22, which gives 10.
     */
    int normalizeHouse(int houseIndex) {
        if (houseIndex > 11) {
            houseIndex = houseIndex - 12;
            if (houseIndex < 0) {
                houseIndex = 0;
            }
        }
        return houseIndex;
    }

    /**
     * For "Male" the first text is returned when b <= a, otherwise when a <= b, so a tie gives the
     * first text either way. Example: "Male" with a = 30 and b = 28 gives the first text. The
     * match is case-sensitive.
     */
    String getGenderVerdict(int a, int b) {
        return (gender.equals("Male") ? (b <= a) : (a <= b)) ? "\u0d05\u0d27\u0d2e\u0d02" : "\u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d02";
    }


}
