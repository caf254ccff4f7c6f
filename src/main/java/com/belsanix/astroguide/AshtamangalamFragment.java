/*
 * Shows the three Ashtamangalam sections as an HTML table in a WebView. onCreate runs first: it
 * takes the database from the hosting Prasnam, then reads the font size and font file from the
 * settings row. onCreateView reads a three-digit number from the prasna input row and splits it
 * into digits. buildRowsHtml turns each digit into a block of rows by looking up the eight
 * parallel name arrays. The finished page is built once per fragment instance into htmlBuffer,
 * loaded into the WebView and also copied into the static renderedHtml.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AshtamangalamFragment extends androidx.fragment.app.Fragment {
    /**
     * Set by initDatabase in onCreate; onCreateView relies on it being set before it runs.
     */
    AstroDatabase database;
    String fontAsset;

    /**
     * The seven arrays are parallel and each has eight entries, so a digit d from 1 to 8 picks
     * index d - 1 in every one of them.
     */
    final static String[] columnOne    = new String[] {"\u0d2c\u0d4d\u0d30\u0d39\u0d4d\u0d2e\u0d3e\u0d35\u0d4d\u200c", "\u0d37\u0d23\u0d4d\u0d2e\u0d41\u0d16\u0d28\u0d4d\u200d", "\u0d26\u0d47\u0d35\u0d47\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d7b", "\u0d35\u0d3f\u0d37\u0d4d\u0d23\u0d41", "\u0d38\u0d30\u0d4d\u200d\u0d2a\u0d4d\u0d2a\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d, \u0d05\u0d28\u0d28\u0d4d\u0d24\u0d28\u0d4d\u200d", "\u0d15\u0d41\u0d2c\u0d47\u0d30\u0d7b", "\u0d36\u0d3f\u0d35\u0d7b", "\u0d2f\u0d2e\u0d7b"};
    final static String[] columnTwo   = new String[] {"\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d", "\u0d1a\u0d4a\u0d35\u0d4d\u0d35", "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02", "\u0d2c\u0d41\u0d27\u0d7b", "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d7b", "\u0d36\u0d28\u0d3f", "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d7b", "\u0d30\u0d3e\u0d39\u0d41"};
    final static String[] columnThree = new String[] {"\u0d27\u0d4d\u0d35\u0d1c\u0d02", "\u0d27\u0d42\u0d2e\u0d02", "\u0d38\u0d3f\u0d02\u0d39\u0d02", "\u0d28\u0d3e\u0d2f", "\u0d15\u0d3e\u0d33", "\u0d15\u0d34\u0d41\u0d24", "\u0d06\u0d28", "\u0d15\u0d3e\u0d15\u0d4d\u0d15"};
    final static String[] columnFour  = new String[] {"\u0d17\u0d30\u0d41\u0d21\u0d7b", "\u0d2a\u0d42\u0d1a\u0d4d\u0d1a", "\u0d38\u0d3f\u0d02\u0d39\u0d02", "\u0d28\u0d3e\u0d2f", "\u0d38\u0d7c\u0d2a\u0d4d\u0d2a\u0d02", "\u0d0e\u0d32\u0d3f", "\u0d06\u0d28", "\u0d2e\u0d41\u0d2f\u0d7d"};
    final static String[] columnFive  = new String[] {"\u0d2a\u0d30\u0d41\u0d28\u0d4d\u0d24\u0d4d", "\u0d15\u0d3e\u0d32\u0d28\u0d4d\u200d\u0d15\u0d4b\u0d34\u0d3f", "\u0d15\u0d34\u0d41\u0d15\u0d28\u0d4d\u200d", "\u0d2e\u0d2f\u0d3f\u0d32\u0d4d\u200d", "\u0d2e\u0d42\u0d19\u0d4d\u0d19", "\u0d2a\u0d42\u0d35\u0d28\u0d4d\u200d\u0d15\u0d4b\u0d34\u0d3f", "\u0d1a\u0d46\u0d2e\u0d4d\u0d2a\u0d4b\u0d24\u0d4d\u0d24\u0d4d", "\u0d15\u0d3e\u0d15\u0d4d\u0d15"};
    final static String[] columnSix   = new String[] {"\u0d07\u0d32\u0d1e\u0d4d\u0d1e\u0d3f", "\u0d05\u0d2e\u0d4d\u0d2a\u0d34\u0d02", "\u0d2a\u0d41\u0d33\u0d3f", "\u0d2a\u0d28", "\u0d2a\u0d3f\u0d23\u0d02\u0d2a\u0d41\u0d33\u0d3f", "\u0d2e\u0d3e\u0d35\u0d4d", "\u0d35\u0d47\u0d2a\u0d4d\u0d2a\u0d4d", "\u0d2e\u0d41\u0d33"};
    final static String[] columnSeven = new String[] {"\u0d2d\u0d42\u0d2e\u0d3f", "\u0d05\u0d17\u0d4d\u0d28\u0d3f", "\u0d2d\u0d42\u0d2e\u0d3f", "\u0d06\u0d15\u0d3e\u0d36\u0d02", "\u0d1c\u0d32\u0d02", " \u0d35\u0d3e\u0d2f\u0d41", "\u0d1c\u0d32\u0d02", "\u0d06\u0d15\u0d3e\u0d36\u0d02"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment1,container, false);
        WebView wv = (WebView) view.findViewById(R.id.wv);
        // Column 13 is read without moving the cursor, so getPrasnaInput must return a cursor
        // already on a row.
        Cursor cr = database.getPrasnaInput();
        int num = cr.getInt(13);
        cr.close();
        // the stored number holds one digit per section: hundreds = past, tens = present, units = future
        int firstNum = (num % 10);
        int secNum = ((num / 10) % 10);
        // Not reduced modulo 10, so this digit is only in range while num stays below 900; for
        // example 357 gives thirdNum 3, secNum 5, firstNum 7.
        int thirdNum = (num / 100);
        // The HTML is appended only on the first view creation; a later onCreateView on the same
        // instance reloads the existing buffer instead of appending the table a second time. The
        // digits read above are used only in this first pass.
        if (firstRender){

            // fontSize is inserted without a unit, and the font URL points into the app's assets,
            // so fontAsset must name a file there.
            htmlBuffer.append("<style type='text/css'>" + "@font-face {font-family: 'MyFont';" + "src: url('file:///android_asset/" + fontAsset + "');}" + "body{margin:0;padding:0;}body,table.TBAshtamangalam {font-family:'MyFont';" + "font-size:" + fontSize + "}.TBAshtamangalam tr:nth-child(odd) {background: #EBECED}.TBAshtamangalam tr:nth-child(even) {background: #FFF}.TBAshtamangalam td{padding-top:3;padding-bottom:3}.TBAshtamangalam td{padding:3}.TBAshtamangalam td:nth-child(2) {word-break:break-all;}</style>");
            htmlBuffer.append("<body><table class='TBAshtamangalam' width='100%' border='0' cellspacing='0'>");
            htmlBuffer.append("<tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d05\u0d37\u0d4d\u0d1f\u0d2e\u0d02\u0d17\u0d32\u0d02</b></td></tr>");
            htmlBuffer.append("<tr><th colspan=3 style='text-align:left;padding-top:15;padding-bottom:15'>\u0d2d\u0d42\u0d24\u0d02\u200d</th></tr>");
            // Sections are emitted hundreds digit first, then tens, then units, each followed by
            // one row of fixed text.
            htmlBuffer.append(buildRowsHtml(thirdNum));
            htmlBuffer.append("<tr><td>\u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35</td><td>\u0d2c\u0d4d\u0d30\u0d39\u0d4d\u0d2e\u0d3e\u0d35\u0d4d, \u0d38\u0d43\u0d37\u0d4d\u0d1f\u0d3f, \u0d15\u0d34\u0d41\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d41\u0d2e\u0d41\u0d15\u0d33\u0d3f\u0d32\u0d4d\u200d, \u0d06\u0d26\u0d3f, \u0d35\u0d3e\u0d24\u0d02, \u0d15\u0d3e\u0d2e\u0d02, \u0d38\u0d3e\u0d24\u0d4d\u0d35\u0d3f\u0d15\u0d17\u0d41\u0d23\u0d02, \u0d15\u0d3e\u0d32\u0d3e\u0d17\u0d4d\u0d28\u0d3f, \u0d07\u0d1a\u0d4d\u0d1b\u0d3e\u0d36\u0d15\u0d4d\u0d24\u0d3f, \u0d0a\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d4d\u0d35\u0d2d\u0d3e\u0d17\u0d02, \u0d36\u0d3f\u0d30\u0d38\u0d4d\u0d38\u0d4d, \u0d28\u0d42\u0d31\u0d4d, \u0d38\u0d4d\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d02.</td></tr>");
            htmlBuffer.append("<tr><th colspan=3 style='text-align:left;padding-top:15;padding-bottom:15'>\u0d35\u0d7c\u0d24\u0d4d\u0d24\u0d2e\u0d3e\u0d28\u0d02</th></tr>");
            htmlBuffer.append(buildRowsHtml(secNum));
            htmlBuffer.append("<tr><td>\u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35</td><td>\u0d35\u0d3f\u0d37\u0d4d\u0d23\u0d41, \u0d38\u0d4d\u0d25\u0d3f\u0d24\u0d3f, \u0d15\u0d34\u0d41\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d41\u0d24\u0d3e\u0d34\u0d46\u0d05\u0d30\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d41\u0d2e\u0d41\u0d15\u0d33\u0d3f\u0d32\u0d4d\u200d, \u0d2e\u0d27\u0d4d\u0d2f\u0d02, \u0d2a\u0d3f\u0d24\u0d4d\u0d24\u0d02, \u0d2c\u0d39\u0d33\u0d02, \u0d30\u0d3e\u0d1c\u0d38\u0d17\u0d41\u0d23\u0d02, \u0d2e\u0d42\u0d32\u0d3e\u0d17\u0d4d\u0d28\u0d3f, \u0d15\u0d4d\u0d30\u0d3f\u0d2f\u0d3e\u0d36\u0d15\u0d4d\u0d24\u0d3f, \u0d2e\u0d27\u0d4d\u0d2f\u0d2d\u0d3e\u0d17\u0d02, \u0d39\u0d43\u0d26\u0d2f\u0d02, \u0d2a\u0d24\u0d4d\u0d24\u0d4d, \u0d2d\u0d42\u0d2e\u0d3f</td></tr>");
            htmlBuffer.append("<tr><th colspan=3 style='text-align:left;padding-top:15;padding-bottom:15'>\u0d2d\u0d3e\u0d35\u0d3f</th></tr>");
            htmlBuffer.append(buildRowsHtml(firstNum));
            htmlBuffer.append("<tr><td>\u0d2e\u0d31\u0d4d\u0d31\u0d41\u0d33\u0d4d\u0d33\u0d35</td><td>\u0d36\u0d3f\u0d35\u0d28\u0d4d\u200d, \u0d38\u0d02\u0d39\u0d3e\u0d30\u0d02, \u0d05\u0d30\u0d2f\u0d4d\u0d15\u0d4d\u0d15\u0d41\u0d24\u0d3e\u0d34\u0d46, \u0d05\u0d35\u0d38\u0d3e\u0d28\u0d02, \u0d15\u0d2b\u0d02, \u0d2e\u0d2f\u0d15\u0d4d\u0d15\u0d02, \u0d24\u0d3e\u0d2e\u0d38\u0d17\u0d41\u0d23\u0d02, \u0d1c\u0d40\u0d35\u0d3e\u0d17\u0d4d\u0d28\u0d3f, \u0d1c\u0d4d\u0d1e\u0d3e\u0d28\u0d36\u0d15\u0d4d\u0d24\u0d3f, \u0d05\u0d27\u0d4b\u0d2d\u0d3e\u0d17\u0d02, \u0d2a\u0d3e\u0d26\u0d02, \u0d12\u0d31\u0d4d\u0d31, \u0d2a\u0d3e\u0d24\u0d3e\u0d33\u0d02</td></tr>");
            htmlBuffer.append("</table></body><br/><br/>");

            firstRender = false;
        }
        wv.getSettings().setBuiltInZoomControls(true);
        wv.loadDataWithBaseURL(null, htmlBuffer.toString(), "text/html", "UTF-8", null);
        // A static field, so it holds the page of the most recently created view across all
        // instances of this fragment.
        AshtamangalamFragment.renderedHtml = htmlBuffer.toString();
        return view;
    }
    /**
     * Read from settings column 15 in loadRecordFields.
     */
    int fontSize;
    /**
     * Kept across view re-creation together with firstRender, so it holds the page after the first
     * onCreateView.
     */
    StringBuffer htmlBuffer = new StringBuffer();
    boolean firstRender = true;
    static String renderedHtml;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before loadRecordFields, which reads settings through the database that
        // initDatabase assigns.
        initDatabase();
        loadRecordFields();
    }

    private void loadRecordFields(){
        Cursor cursor = database.getSettings();
        fontSize = cursor.getInt(15);
        fontAsset = cursor.getString(19);
        cursor.close();
    }
    private void initDatabase(){
        // Throws ClassCastException if getActivity() does not return a Prasnam.
        Prasnam activity = ((Prasnam)getActivity());
        // The fragment shares the activity's database object rather than opening its own.
        database = activity.database;
    }

    /**
     * Produces eight table rows for one digit: the digit itself, then the entries at index
     * rowNumber - 1 of columnTwo, columnOne, and columnThree to columnSeven in that order.
     * rowNumber must be 1 to 8; 0 or 9 makes the index -1 or 8 and throws
     * ArrayIndexOutOfBoundsException.
     */
    public String buildRowsHtml(int rowNumber){
        StringBuffer html = new StringBuffer();
        html.append("<tr><td>\u0d05\u0d15\u0d4d\u0d15\u0d02</td><td>" + (rowNumber) + "</td></tr>");
        html.append("<tr><td>\u0d17\u0d4d\u0d30\u0d39\u0d02</td><td>" + columnTwo[rowNumber - 1] + "</td></tr>");
        html.append("<tr><td>\u0d26\u0d47\u0d35\u0d24</td><td>" + columnOne[rowNumber - 1] + "</td></tr>");
        html.append("<tr><td>\u0d27\u0d4d\u0d35\u0d1c\u0d3e\u0d26\u0d3f\u0d2f\u0d4b\u0d28\u0d3f</td><td>" + columnThree[rowNumber - 1] + "</td></tr>");
        html.append("<tr><td>\u0d17\u0d30\u0d41\u0d21\u0d3e\u0d26\u0d3f\u0d2f\u0d4b\u0d28\u0d3f</td><td>" + columnFour[rowNumber - 1] + "</td></tr>");
        html.append("<tr><td>\u0d2a\u0d15\u0d4d\u0d37\u0d3f</td><td>" + columnFive[rowNumber - 1] + "</td></tr>");
        html.append("<tr><td>\u0d35\u0d43\u0d15\u0d4d\u0d37\u0d02</td><td>" + columnSix[rowNumber - 1] + "</td></tr>");
        html.append("<tr><td>\u0d2d\u0d42\u0d24\u0d02</td><td>" +  columnSeven[rowNumber - 1] + "</td></tr>");

        return html.toString();
    }
}
