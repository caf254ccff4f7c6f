/*
 * Builds a Malayalam HTML table of nine sutra rows and shows it in a WebView, each row labelled
 * ജീവൻ, രോഗം or മൃത്യു. onCreate runs initChart so chartData is set before onCreateView reads
 * planet, prasna-input and settings cursors. onCreateView derives sign, star, tithi and pada
 * numbers from those cursors and passes them to small classifier methods. Most classifiers are
 * plain arithmetic; getPlanetRelation, getGatanadika and getMaanadi also query the database. The
 * markup is built only on an instance's first onCreateView and then reused, and each load also
 * copies it into the static lastHtml.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

public class AstroTableFragment extends Fragment {

    /**
     * Shared by all instances and overwritten on every onCreateView with the markup just loaded.
     */
    static String lastHtml;
    AstroDatabase chartData;
    double moonLongitude;
    int starIndex;
    double sunLongitude;
    int moonSign;
    int sunSign;
    int tithiIndex;
    int padaIndex;
    /**
     * Appended to only while needsRender is true, so a recreated view shows the same table instead
     * of a doubled one.
     */
    StringBuilder htmlBuilder = new StringBuilder("");
    Boolean needsRender = true;
    /**
     * Matches on the decimal text of key, so 9 matches "9" but not "09".
     */
    public static boolean containsInt(String[] array, int key) {
        return Arrays.asList(array).contains(String.valueOf(key));
    }
    /**
     * Assumes a three-digit value: ashtamangala/100 is not reduced to one digit, so 1234 adds 12
     * rather than 2. For example 596 gives 5+9+6=20, which is മൃത്യു, and 112 gives 4, which is
     * ജീവൻ; any other sum falls to the default text.
     */
    private String getDigitSumCategory(int ashtamangala) {
        int sum = ((ashtamangala / 100) + (ashtamangala / 10) % 10 + ((ashtamangala) % 10));
        switch (sum) {
            case 20:
                return "മൃത്യു";
            case 12:
                return "രോഗം";
            case 4:
                return "ജീവൻ";
            default:
                return "wrong ashtamangalasngya";
        }
    }

    private String getTensCategory(int ashtamangala) {
        // Only the tens digit counts, so 352 gives 5, which is ജീവൻ; a tens digit of 0 or 9 falls
        // to the default text.
        switch ((ashtamangala / 10) % 10) {
            case 1:
            case 5:
                return "ജീവൻ";
            case 2:
            case 6:
            case 3:
            case 7:
                return "രോഗം";
            case 4:
            case 8:
                return "മൃത്യു";
            default:
                return "wrong ashtamangalasngya";
        }
    }

    private String getModCategory(int first, int second) {

        // Counts from second to first inclusively and wraps a negative count by 27. For example
        // first=5 and second=9 give -3, then 24, and 24%3=0 is മൃത്യു. A count still negative
        // after adding 27 leaves a negative remainder that matches no case, so null is returned.
        int distance = ((first - second) + 1);
        int normalizedDistance = distance < 0 ? distance + 27 : distance;
        switch (normalizedDistance % 3) {
            case 0:
                return "മൃത്യു";
            case 1:
                return "ജീവൻ";
            case 2:
                return "രോഗം";
        }
        return null;

    }

    private String getPairCategory(int sunSign) {
        // Takes the sign nine places on, wrapped into 1..12. For example sign 5 gives 14, then 2:
        // 5 is not in the list but 2 is, so the result is രോഗം. Sign 1 gives 10, both are listed,
        // so the result is ജീവൻ.
        int pairIndex = (sunSign + 9);
        if (pairIndex > 12) {
            pairIndex -= 12;
        }
        String[] poojyaIndexes = {"1", "2", "3", "4", "9", "10"};

        if ((containsInt(poojyaIndexes, sunSign) && containsInt(poojyaIndexes, pairIndex))) {
            return "ജീവൻ";
        } else if (!containsInt(poojyaIndexes, sunSign) && !containsInt(poojyaIndexes, pairIndex)) {
            return "മൃത്യു";
        } else {
            return "രോഗം";
        }

    }

    private String getGatanadika() {
        // Column 10 of this cursor is read in onCreateView as well; column 11 of the settings row
        // is handed to the calculator.
        Cursor cursor = chartData.getPrasnaInput();
        int day = cursor.getInt(1);
        int month = cursor.getInt(2);
        int year = cursor.getInt(3);
        double hour = cursor.getDouble(4);
        double mintue = cursor.getDouble(5);
        double lat = cursor.getDouble(7);
        double lon = cursor.getDouble(8);
        double zone = cursor.getDouble(9);
        Cursor settingsCursor = chartData.getSettings();
        int settingValue = settingsCursor.getInt(11);
        settingsCursor.close();
        PlanetaryPositionCalculator solar = new PlanetaryPositionCalculator(day, month, year,
                lon, lat, zone, settingValue, this.getActivity());
        double time = hour + (mintue / 60);

        // parseDegrees turns the calculator's degree text into decimal hours for the time
        // comparison.
        double sunSign = parseDegrees(solar.getDegreeText());

        // Adds 24 when the time is below the parsed value, so the difference wraps past midnight
        // instead of going negative.
        double gatanadika = Math.abs((time < sunSign ? 24 + time : time) - sunSign);
        gatanadika = gatanadika * 2.5;
        cursor.close();
        // For example a time of 10.5 and a value of 8.25 give 2.25, times 2.5 is 5.625, and
        // truncating 337.5 gives 337. Then 337*60=20220, and 20220%18=6, which is ജീവൻ. Because
        // degree is an integer and 60 leaves 6 modulo 18, the remainder is always 0, 6 or 12.
        int degree = (int) (gatanadika * 60);
        double timeRemainder = degree * 60.0;
        int gatanadikaCategory = (int) Math.round(timeRemainder % 18);

        switch (gatanadikaCategory) {
            case 0:
                return "മൃത്യു";
            case 12:
                return "രോഗം";
            case 6:
                return "ജീവൻ";

        }
        return "wrong in gatanazhika";

    }

    private String getMaanadi() {
        Cursor moonCursor = chartData.getPlanet(11);
        int moonSign = moonCursor.getInt(4);
        moonCursor.close();
        Cursor fortuneCursor = chartData.getPlanet(1);
        int fortuneSing = fortuneCursor.getInt(4);
        fortuneCursor.close();
        // The count runs from the sign of planet row 1 to the sign of planet row 11, so its step
        // modulo 3 picks the label.
        int distance = getSignDistance(fortuneSing, moonSign);

        switch (distance) {
            case 1:
            case 4:
            case 7:
            case 10:
                return "മൃത്യു";
            case 2:
            case 5:
            case 8:
            case 11:
                return "രോഗം";
            case 3:
            case 6:
            case 9:
            case 12:
                return "ജീവൻ";
        }
        return null;
    }

    private void initChart() {
        // The cast throws if the host activity is not a Prasnam, while the database itself comes
        // from the static Prasnam.database.
        Prasnam prasnam = (Prasnam) getActivity();
        chartData = Prasnam.database;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        WebView wv = (WebView) view.findViewById(R.id.wv);
        // Stays false after the first build, so later calls for this instance skip every database
        // read.
        if (needsRender) {
            Cursor planetCursor = chartData.getPlanet(1);
            moonLongitude = planetCursor.getDouble(6);
            starIndex = planetCursor.getInt(5);
            planetCursor.close();
            starIndex += 1;
            // Keeps only the position inside the current 30-degree sign, then moves it forward by
            // 30 times prasna-input column 10. For example 95 becomes 5, and with a column value
            // of 2 it becomes 65, in sign 3.
            sunLongitude = moonLongitude / 30;
            sunLongitude = sunLongitude - (int) sunLongitude;
            sunLongitude *= 30;
            Cursor prasnaCursor = chartData.getPrasnaInput();
            sunLongitude += 30 * (prasnaCursor.getInt(10));

            // Signs are numbered 1..12, so 0 to under 30 is sign 1.
            moonSign = (int) (moonLongitude / 30) + 1;
            sunSign = (int) (sunLongitude / 30) + 1;

            tithiIndex = prasnaCursor.getInt(11);
            prasnaCursor.close();
            tithiIndex += 1;

            // Each pada spans 80/6 degrees, so 95 gives floor(7.125)+1=8.
            padaIndex = (int) ((moonLongitude * 6) / 80);
            padaIndex = padaIndex + 1;

            Cursor styleSettings = chartData.getSettings();
            // Settings column 19 names the font file under the app assets, and column 15 gives the
            // body and table font size.
            htmlBuilder.append("<style type='text/css'>" + "" +
                    "@font-face {font-family: 'MyFont';src: url('file:///android_asset/" +
                    styleSettings.getString(19) + "');}" +
                    "body{margin:0;padding:0;}" +
                    "body," +
                    "table.TBSuthram {" +
                    "font-family:'MyFont';" +
                    "font-size:" + (styleSettings.getInt(15)) +
                    "}" +
                    ".TBSuthram tr:nth-child(even) {background: #EBECED}" +
                    ".TBSuthram tr:nth-child(odd) {background: #FFF}" +
                    ".TBSuthram td{padding-top:3;padding-bottom:3}</style>");
            styleSettings.close();

            htmlBuilder.append("<body><table class='TBSuthram' width='100%' border='0' cellspacing='0'>");
            htmlBuilder.append("<tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>സൂത്രം</b></td></tr>");

            htmlBuilder.append("<tr><th style='text-align:left;padding-top:15;padding-bottom:15'>സാമാന്യസൂത്രം\u200d</th>");
            htmlBuilder.append("<td>");
            htmlBuilder.append(getTripleRelation(sunSign, moonSign));
            htmlBuilder.append("</td></tr><tr><td>ഭൂതം</td><td>പൃഥിവി");
            htmlBuilder.append("</td></tr><tr><td>ഗ്രഹം</td><td>ബുധൻ");

            htmlBuilder.append("<tr><th style='text-align:left;padding-top:15;padding-bottom:15'>അധിപതിസൂത്രം\u200d</th>");
            htmlBuilder.append("<td>");
            htmlBuilder.append(getCombinedRelation(moonSign, sunSign));
            htmlBuilder.append("</td></tr><tr><td>ഭൂതം</td><td>ജലം");
            htmlBuilder.append("</td></tr><tr><td>ഗ്രഹം</td><td>ശുക്രൻ ");

            htmlBuilder.append("<tr><th style='text-align:left;padding-top:15;padding-bottom:15'>അംശകസൂത്രം\u200d</th>");
            htmlBuilder.append("<td>");
            htmlBuilder.append(getTripleRelation(starIndex, sunSign));
            htmlBuilder.append("</td></tr><tr><td>ഭൂതം</td><td>അഗ്നി");
            htmlBuilder.append("</td></tr><tr><td>ഗ്രഹം</td><td>ചൊവ്വ");

            htmlBuilder.append("<tr><th style='text-align:left;padding-top:15;padding-bottom:15'>നക്ഷത്രസൂത്രം\u200d</th>");
            htmlBuilder.append("<td>");
            htmlBuilder.append(getModCategory(tithiIndex, padaIndex));
            htmlBuilder.append("</td></tr><tr><td>ഭൂതം</td><td>വായു");
            htmlBuilder.append("</td></tr><tr><td>ഗ്രഹം</td><td>ശനി");

            htmlBuilder.append("<tr><th style='text-align:left;padding-top:15;padding-bottom:15'>മഹൽസൂത്രം</th>");
            htmlBuilder.append("<td>");
            htmlBuilder.append(getPairCategory(sunSign));
            htmlBuilder.append("</td></tr><tr><td>ഭൂതം</td><td>ആകാശം");
            htmlBuilder.append("</td></tr><tr><td>ഗ്രഹം</td><td>വ്യാഴം");

            // Prasna-input column 13 feeds both ashtamangala rows.
            Cursor ashtaCursor = chartData.getPrasnaInput();
            int ashtamangala = ashtaCursor.getInt(13);
            ashtaCursor.close();
            htmlBuilder.append("<tr><th style='text-align:left;padding-top:15;padding-bottom:15'>അഷ്ടമംഗലസൂത്രം - 1</th><td>" + getDigitSumCategory(ashtamangala));
            htmlBuilder.append("</td></tr><tr><th style='text-align:left;padding-top:15;padding-bottom:15'>അഷ്ടമംഗലസൂത്രം - 2</th><td>" + getTensCategory(ashtamangala));

            htmlBuilder.append("</td></tr><tr><th style='text-align:left;padding-top:15;padding-bottom:15'>ഗതനാഡികാസൂത്രം</th><td>" + getGatanadika());

            htmlBuilder.append("</td></tr><tr><th style='text-align:left;padding-top:15;padding-bottom:15'>മാന്ദിസൂത്രം</th><td>" + getMaanadi());

            htmlBuilder.append("</td></tr></table></body><br/><br/>");
            needsRender = false;
        }
        // The listener consumes every long press, and long clicks are disabled, so no
        // text-selection menu appears.
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {

                return true;
            }
        });
        wv.setLongClickable(false);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html", "UTF-8", null);
        lastHtml = htmlBuilder.toString();
        return view;
    }

    public String getPlanetRelation(int baseSign, int relationSign){
       // The planet number selects the 1-based relation column.
       Cursor baseCursor = chartData.getSign(baseSign);
       int planet =  baseCursor.getInt(1);
       baseCursor.close();
       Cursor relationSignCursor = chartData.getSign(relationSign);
       int planet2 =  relationSignCursor.getInt(1);
       relationSignCursor.close();
       // The row comes from relationSign's planet, and the column from baseSign's planet.
       Cursor cursor = chartData.getRelationCursor(planet2);
       String relation = cursor.getString(planet-1);
       cursor.close();
       // Any text other than the three names returns null, and a null relation throws
       // NullPointerException in this switch.
       switch (relation) {
           case "Mithram":
               return "ജീവൻ";
           case "Saman":
               return "രോഗം";
           case "Sathru":
               return "മൃത്യു";
       }
       return null;
    }

    public double parseDegrees(String degree){

        // Expects at least "degrees:minutes", so "12:30" gives 12.5. Missing a colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] degreeSlice = degree.split(":");
        double result = Double.parseDouble(degreeSlice[0]) +(Double.parseDouble(degreeSlice[1])/60);

        return  result;

    }

    public String getCombinedRelation(int sign1, int sign2){
        // The relation is checked in both directions. The == checks only match because
        // getPlanetRelation returns the same interned literals used here.
        String rel1 = getPlanetRelation(sign1, sign2);
        String rel2 = getPlanetRelation(sign2, sign1);
        // Any pair that matches no branch, including a null relation, stays മൃത്യു.
        String result="മൃത്യു";
        if(rel1 == "ജീവൻ" && rel2 == "ജീവൻ"){
            result = "ജീവൻ";
        } else if(rel1 == "ജീവൻ" && rel2 == "രോഗം"){
            result = "ജീവൻ";
        } else if(rel1 == "ജീവൻ" && rel2 == "മൃത്യു" ){
            result = "രോഗം";
        } else if(rel1 == "രോഗം" && rel2 == "ജീവൻ" ){
            result = "ജീവൻ";
        } else if(rel1 == "രോഗം" && rel2 == "രോഗം" ){
            result = "രോഗം";
        } else if(rel1 == "രോഗം" && rel2 == "മൃത്യു" ){
            result = "മൃത്യു";
        } else if(rel1 == "മൃത്യു" && rel2 == "ജീവൻ" ){
            result = "രോഗം";
        } else if(rel1 == "മൃത്യു" && rel2 == "രോഗം" ){
            result = "മൃത്യു";
        } else if(rel1 == "മൃത്യു" && rel2 == "മൃത്യു" ){
            result = "മൃത്യു";
        }
        String rs1 = "മൃ";

        if(rel1 == "ജീവൻ"){
            rs1 = "ജീ";
        } else if(rel1 == "രോഗം"){
            rs1 = "രോ";
        }

        String rs2 = "മൃ";

        if(rel2 == "ജീവൻ"){
            rs2 = "ജീ";
        } else if(rel2 == "രോഗം"){
            rs2 = "രോ";
        }


        // Shows both one-syllable relation codes, joined by a plus, above the combined result.
        return rs1 + "+" + rs2  +"=</br>"+ result;
    }

    /**
     * Counts inclusively, with wrap after 12. For example origin 3 and target 7 give 5, origin 10
     * and target 2 give 1+(2+2)=5, and equal signs give 1.
     */
    public int getSignDistance(int origin, int target){
        int distance = 1;
        if(target > origin){
            distance = distance + (target - origin);
        }else if(target == origin){
            return distance;
        } else {
            distance = distance + ((12 - origin) + target);
        }
        return distance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here so chartData is ready before onCreateView.
        initChart();
    }

    public String getTripleRelation(int first, int second) {
        // Maps a remainder of 1, 2 or 0 to row or column 0, 1 or 2. For example first=5 becomes 1
        // and second=9 becomes 2, so relation[1][2] is ജീവൻ.
        first = first % 3 == 0 ? 2 : first % 3 - 1;
        second = second % 3 == 0 ? 2 : second % 3 - 1;
        String[][] relation = {
                {"ജീവൻ", "രോഗം", "മൃത്യു"},
                {"രോഗം", "മൃത്യു", "ജീവൻ"},
                {"മൃത്യു", "ജീവൻ", "രോഗം"}
        };

        return relation[first][second];
    }
}
