/*
 * Builds an HTML page of ten graded rows and two coded counts for a pair of stored birth moments
 * and shows it in a WebView. onCreate turns each stored date and time into a Julian day, gets a
 * longitude from the ephemeris, converts it to a star and quarter, and folds both into a row key
 * pos. onCreateView then reads that row, renders it, and saves a result code. The database,
 * settings and ephemeris come from static fields of Porutham, so those must be set first, and
 * onCreate must run before onCreateView.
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

public class PoruthanakFragment extends Fragment {
    WebView wv;

    /**
     * Accumulates the page across calls and is only appended to while firstRender is true, so a
     * recreated view reuses the same markup instead of doubling it.
     */
    StringBuffer output = new StringBuffer();
    AstroDatabase database;
    JulianDate date1;
    String fontName;
    JulianDate date2;
    double subDegree1;
    double subDegree2;
    int firstStar;
    int firstPada;
    int secondPada;
    int secondStar;
    /**
     * Scratch array shared by both calcUt calls; element 0 is copied out after each call because
     * the second call overwrites it.
     */
    double[] tmpOutArray = new double[6];
    Ephemeris ephemeris;
    int fntSz;

    /**
     * Row key for getPorutham, computed in onCreate as (first index - 1) * 36 + second index, so
     * with indexes 1 to 36 it ranges from 1 to 1296.
     */
    int pos;
    /**
     * Static, so the last rendered HTML outlives this instance and is shared by every instance.
     */
    static String cachedHtml;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment1, container, false);
        
        wv=(WebView)v.findViewById(R.id.wv);

        // Guarded so the HTML is built and the result code saved only once per fragment instance;
        // later onCreateView calls just reload the buffered page.
        if(firstRender) {
            output.append("<style type='text/css'>" +
                    "@font-face {" +
                    "font-family: 'MyFont';" +
                    "src: url('file:///android_asset/" + fontName + "');}" +
                    "body{" +
                    "padding:0;" +
                    "margin:0;" +
                    "}"
                    + "body,table{font-family:'MyFont';font-size:" + fntSz + "}"
                    + ".band{ background-color:#996600;color:#fff;width:100%;padding:1;font-weight: bold;}"
                    + ".TBPoruthanak table{margin:0;}"
                    + ".TBPoruthanak td{padding:5}"
                    + ".TBPoruthanak tr:nth-child(odd) {background: #EBECED}"
                    + ".TBPoruthanak tr:nth-child(even) {background: #FFF}"
                    + "</style>");


            // Column 1 of the row holds three parts joined by '-': a ten-letter grade string, then
            // two coded counts such as '3z' that toMalayalamLabel turns into words.
            Cursor cc2 = database.getPorutham(pos);

            String line = cc2.getString(1);

            String[] dd = line.split("-");

            cc2.close();

            output.append("<body><div class='band'>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d2a\u0d4a\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d</div>");
            output.append("<body><table class='TBPoruthanak' width='100%' border='0' cellspacing='0'>");
            // One table row per grade letter; dd[0] must have at least ten characters or charAt
            // throws.
            for (int f = 0; f < 10; f++) {
                output.append("<tr><td>" + getRowLabel(f) + "</td><td>:</td><td>" + getZoneName(dd[0].charAt(f)) + "</td><td>" + getWeight(dd[0].charAt(f)) + "</td></tr>");
            }

            output.append("</table>");

            output.append("<b>പൊരുത്തസംഖ്യ</b>");

            output.append("<br/>" + "എട്ടില്‍ "+toMalayalamLabel(dd[1])+" പൊരുത്തം");
            output.append( "<br/>" + "പത്തില്‍ "+toMalayalamLabel(dd[2])+  " പൊരുത്തം"+"</br><br/>");

            // result code: 100 or 200, plus 10 and 1 for a 'G' at positions 9 and 8
            int score = Integer.parseInt(dd[1].replaceAll("\\D+",""));
            // k1 starts at 200 and drops to 100 when the count is high enough for the pattern at
            // positions 8 and 9. Example: dd[1] '3z' gives score 3, and with 'G' at both positions
            // k1 becomes 100 + 10 + 1 = 111; score 4 with 'G' only at position 9 stays 200 and
            // ends as 210. A dd[1] with no digits makes parseInt throw.
            int k1 = 200;
            if((score >= 3 && dd[0].charAt(9)=='G' && dd[0].charAt(8)=='G')
                    || (score >= 5 && dd[0].charAt(9)=='G' && dd[0].charAt(8)!='G')) {
                k1=100;
            }

            if(dd[0].charAt(9)=='G') {
                k1+=10;
            }
            if(dd[0].charAt(8)=='G') {
                k1+=1;
            }

            database.saveResult(k1);
            output.append("</body><br/>");

            firstRender=false;
        }

        // Reloaded from the buffered markup on every view creation, whether or not it was rebuilt.
        wv.loadDataWithBaseURL(null,output.toString(), "text/html", "UTF-8", null);

        wv.getSettings().setBuiltInZoomControls(true);

        // Refreshed on every view creation, even when nothing new was appended.
        cachedHtml= output.toString();

        return v;
    }

    StringBuffer err = new StringBuffer();

    /**
     * Instance field, so a new fragment instance renders and saves again, while view recreation
     * within one instance does not.
     */
    boolean firstRender=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both come from static fields of Porutham; if they are not yet set, the calls below fail.
        database = Porutham.database;



        Cursor cc3 = database.getSettings();

        // Settings column 15 becomes the CSS font size and column 19 the asset file name used in
        // the @font-face rule.
        fntSz = cc3.getInt(15);

        fontName = cc3.getString(19);

        cc3.close();


        String bb[]=null;
        double d2=0.0;

        double bigFactor;

        Cursor cc=database.getPoruthamData();

        // Column 1 holds five '/'-separated fields; fields 3 and 4 become hours plus minutes/60,
        // column 5 is subtracted, and fields 2, 1, 0 are passed to JulianDate in that order.
        // Example: hour 14 and minute 30 with 5.5 in column 5 give 14.5 - 5.5 = 9.0.
        String a = cc.getString(1);

        bb=a.split("/");

        bigFactor = Double.parseDouble(bb[3])+Double.parseDouble(bb[4])/60.0;

        d2=bigFactor-cc.getDouble(5);

        date1 = new JulianDate(Integer.parseInt(bb[2]),Integer.parseInt(bb[1]),Integer.parseInt(bb[0]),d2);

        // The second moment comes from column 6, corrected by column 10 in the same way.
        String dtsx = cc.getString(6);

        bb=dtsx.split("/");

        double d3 = Double.parseDouble(bb[3])+Double.parseDouble(bb[4])/60.0-cc.getDouble(10);

        date2 = new JulianDate(Integer.parseInt(bb[2]),Integer.parseInt(bb[1]),Integer.parseInt(bb[0]),d3);

        cc.close();


        ephemeris = Porutham.ephemeris;


        // Both dates use the same body and flag arguments; only element 0 of the output is used.
        ephemeris.calcUt(date1.getJulianDay(), 1, 65618, tmpOutArray, err);

        subDegree1 = tmpOutArray[0];


        ephemeris.calcUt(date2.getJulianDay(), 1, 65618, tmpOutArray, err);

        subDegree2 = tmpOutArray[0];


        // star number (1-27) and quarter (1-4) of each longitude
        Double dobj1 = (subDegree1*6.0)/80.0;

        // Each star spans 80/6 = 13.33 degrees and each quarter a fourth of that. Example: 100
        // degrees gives 7.5, so star 8 and quarter (0.5 * 4) + 1 = 3. A longitude from 0 up to 360
        // yields stars 1 to 27.
        firstStar = dobj1.intValue() + 1;

        firstPada = (int) ((dobj1 - dobj1.intValue()) * 4.0) + 1;

        Double dobj2 = (subDegree2*6.0)/80.0;

        secondStar = dobj2.intValue() + 1;

        secondPada = (int) ((dobj2 - dobj2.intValue()) * 4.0) + 1;


        // Example: star 8 quarter 3 maps to index 11 and star 3 quarter 2 to index 4, so pos = 10
        // * 36 + 4 = 364.
        pos = ((getAdjustedIndex(firstStar, firstPada)-1)*36) + getAdjustedIndex(secondStar, secondPada);


    }

    // picks which half of a split star the quarter belongs to before mapping it
    private int getAdjustedIndex(int i, int pada) {
        // Stars 5, 14 and 23 switch to half 2 after quarter 2, stars 3, 12 and 21 after quarter 1,
        // and stars 7, 16 and 25 only at quarter 4; every other star stays in half 1.
        boolean secondHalf;
        if (i == 5 || i == 14 || i == 23) {
            secondHalf = pada != 1 && pada != 2;
        } else if (i == 3 || i == 12 || i == 21) {
            secondHalf = pada != 1;
        } else {
            secondHalf = (i == 7 || i == 16 || i == 25) && pada == 4;
        }
        return getWidx1(i, secondHalf ? 2 : 1);
    }

    /**
     * Spreads stars 1 to 27 over indexes 1 to 36. The nine split stars 3, 5, 7, 12, 14, 16, 21, 23
     * and 25 each take two consecutive indexes, and each branch adds the count of split stars
     * already passed. For example, star 12 half 2 becomes 16 and star 27 becomes 36; values
     * outside 1 to 27 fall through unchanged.
     */
    private int getWidx1(int i, int half) {
        if ((i == 3 && half == 2) || i == 4 || (i == 5 && half == 1)) {
            i++;
        } else if ((i == 5 && half == 2) || i == 6 || (i == 7 && half == 1)) {
            i+=2;
        } else if ((i == 7 && half == 2) || i == 8 || i == 9) {
            i+=3;
        } else if (i == 10 || i == 11 || (i == 12 && half == 1)) {
            i+=3;
        } else if ((i == 12 && half == 2) || i == 13 || (i == 14 && half == 1)) {
            i+=4;
        } else if ((i == 14 && half == 2) || i == 15 || (i == 16 && half == 1)) {
            i+=5;
        } else if ((i == 16 && half == 2) || i == 17 || i == 18) {
            i+=6;
        } else if (i == 19 || i == 20 || (i == 21 && half == 1)) {
            i+=6;
        } else if ((i == 21 && half == 2) || i == 22 || (i == 23 && half == 1)) {
            i+=7;
        } else if ((i == 23 && half == 2) || i == 24 || (i == 25 && half == 1)) {
            i+=8;
        } else if ((i == 25 && half == 2) || i == 26 || i == 27) {
            i+=9;
        }
        return i;
    }

    /**
     * Any letter other than G, M or S falls to the last label.
     */
    private String getZoneName(char iba) {
        if (iba == 'G') {
            return "ഉത്തമം";
        } else if (iba == 'M') {
            return "മധ്യമം";
        } else if (iba == 'S') {
            return "സാമാന്യം";
        } else {
            return "അധമം";
        }
    }
    /**
     * S scores 0 like the fallback, so only G and M add weight; the double prints as 1.0, 0.5 or
     * 0.0 in the table.
     */
    private double getWeight(char iby) {
        if (iby == 'G') {
            return 1;
        } else if (iby == 'M') {
            return 0.5;
        } else {
            return 0;
        }
    }
    /**
     * Returns null for positions outside 0 to 9, which string concatenation would print as 'null'.
     */
    private String getRowLabel(int spos) {
        switch (spos) {
            case 0:{
                return "1) രാശി";}
            case 1:{
                return "2) രാശ്യധിപം";}
            case 2:{
                return "3) വശ്യം";}
            case 3:{
                return "4) മാഹേന്ദ്രം";}
            case 4:{
                return "5) ഗണം";}
            case 5:{
                return "6) നക്ഷത്രയോനി";}
            case 6:{
                return "7) ദിനം";}
            case 7:{
                return "8) സ്ത്രീദീര്‍ഘം";}
            case 8:{
                return "9) മധ്യമരജ്ജു";}
            case 9:{
                return "10) നക്ഷത്രവേധം";}
            default:
                return null;
        }
    }

    /**
     * Accepts a count from 0 to 10 followed by 'y' or 'z'; any other code returns null.
     */
    private String toMalayalamLabel(String codedOutcome) {
        switch (codedOutcome) {
            case "0y":
                return "പൂജ്യം";
            case "0z":
                return "അര";
            case "1y":
                return "ഒന്ന്";
            case "1z":
                return "ഒന്നര";
            case "2y":
                return "രണ്ട്";
            case "2z":
                return "രണ്ടര";
            case "3y":
                return "മൂന്ന്";
            case "3z":
                return "മൂന്നര";
            case "4y":
                return "നാല്";
            case "4z":
                return "നാലര";
            case "5y":
                return "അഞ്ച്";
            case "5z":
                return "അഞ്ചര";
            case "6y":
                return "ആറ്";
            case "6z":
                return "ആറര";
            case "7y":
                return "ഏഴ്";
            case "7z":
                return "ഏഴര";
            case "8y":
                return "എട്ട്";
            case "8z":
                return "എട്ടര";
            case "9y":
                return "ഒന്‍പത്";
            case "9z":
                return "ഒൻപതര";
            case "10y":
                return "പത്ത്";
            case "10z":
                return "പത്തര";
            default:
                return null;
        }
    }

    @Override public void onPause(){
        super.onPause();
        // Halts any page load still in progress while the fragment is paused.
        wv.stopLoading();
    }

    @Override public void onDestroyView(){
        super.onDestroyView();

        // Releases the WebView with its destroyed view; onCreateView assigns a fresh one.
        wv = null;

    }
}
