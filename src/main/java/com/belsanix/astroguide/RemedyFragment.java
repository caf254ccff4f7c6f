/*
 * Builds a long HTML report in onCreateView() from chart rows read through an AstroDatabase, then
 * loads it into a WebView. onCreate() must run first, because it opens the database and reads the
 * font asset and size that the style header embeds. The report is computed once per instance under
 * the needsBuild flag and cached in headerHtml and bodyHtml, so a view recreated after
 * onDestroyView() reuses it. The database is closed only in onDestroy(). Static helpers convert
 * and format angles, while houseDistance(), matchesAspect() and containsValue() count signs
 * between positions and test them against aspect distances.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a Malayalam remedies report as HTML from chart data in AstroDatabase and shows it in a
 * WebView. The page is built once per instance and kept in headerHtml and bodyHtml.
 */
public class RemedyFragment extends Fragment {

    /**
     * Opened in onCreate() and closed in onDestroy(). Every cursor in the report build and in
     * matchesAspect() comes from it, and each cursor is read without being moved, so the database
     * methods must return cursors already placed on a row.
     */
    AstroDatabase database;
    WebView webView;
    /**
     * Static, so it holds the page from whichever instance last ran onCreateView() and is shared
     * by all instances. It leaves out the trailing breaks that are added only for display.
     */
    static String lastHtml;
    String fontAsset;
    int fontSize;
    /**
     * Guards the one-time build in onCreateView(). bodyHtml is only appended to, so a second build would
     * duplicate the report.
     */
    Boolean needsBuild = true;
    /**
     * headerHtml holds the style block and bodyHtml the report sections. Both start empty, so the
     * first build's appends begin from nothing.
     */
    String headerHtml = "", bodyHtml = "";

    /**
     * Returns a - b, adding 360 when the difference is negative. For example, a = 10 and b = 350
     * give -340, so the result is 10 + 360 - 350 = 20. For inputs in [0, 360) the result also lies
     * in [0, 360).
     */
    public static Double degreeDifference(double a, double b) {

        Double angle = a - b;
        return angle < 0 ? a + 360 - b : angle;
    }

    /**
     * Formats a longitude as a zero-based sign index, the degree within that sign, and minutes,
     * each padded to two digits. Rounding to whole minutes happens first. For example, 95.5 gives
     * 5730 minutes, which is 95 degrees, sign 3, 5 degrees and 30 minutes: "03 - 05 - 30".
     * Likewise 59.9999 rounds to 3600 minutes, so it prints as "02 - 00 - 00".
     */
    static String formatDegrees(double degrees) {
        long totalMinutes = Math.round(degrees * 60.0);
        int deg = (int) (totalMinutes / 60);
        int rasi = deg / 30;
        int degInRasi = deg % 30;

        return String.format(Locale.getDefault(), "%02d - %02d - %02d", rasi, degInRasi, (int) (totalMinutes % 60));
    }

    /**
     * Reduces an angle modulo 360 degrees.
     */
    private static double normalizeAngle(double angle) {
        // Takes the fractional part of angle/360 by subtracting its int truncation, then scales it
        // back. For example, 400 gives 1.111..., fraction 0.111..., result 40. Because the cast
        // truncates toward zero, a negative input gives a negative result.
        double a = angle / 360.0;
        return (a - (int) a) * 360.0;
    }

    /**
     * Floors the fractional degrees to whole minutes, dropping seconds. For example, 12.345 has
     * fraction 0.345, which is 20.7 minutes, kept as 20, so the result is 12 + 20/60 = 12.333...
     */
    private static double truncateToMinutes(double degrees) {
        int deg = (int) degrees;
        double fraction = degrees - deg;
        int minutes = (int) (fraction * 60);
        return deg + (minutes / 60.0);
    }

    /**
     * Reads the font asset path from column 19 and the size from column 15 of the settings cursor,
     * then closes it.
     */
    private void loadFontSettings() {
        Cursor cursor = database.getSettings();
        fontAsset = cursor.getString(19);
        fontSize = cursor.getInt(15);
        cursor.close();
    }

    /**
     * Creates the helper with the host activity as context and opens it. Any SQLException
     * propagates out of onCreate().
     */
    private void openDatabase() {
        database = new AstroDatabase(getActivity());
        try {
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view reference is dropped. The built HTML stays, so the next onCreateView() call shows it
        // without rebuilding.
        webView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // database stays null only if openDatabase() never assigned it.
        if (database != null)
            database.close();
    }

    /**
     * Counts signs from fromSign to toSign inclusively, so the same sign gives 1 and the next sign
     * gives 2. When toSign is lower, the count wraps past the twelfth sign: fromSign 10 and toSign
     * 2 give 1 + 2 + 2 = 5. With signs 0..11 the result stays within 1..12.
     */
    public int houseDistance(int fromSign, int toSign) {
        if (toSign > fromSign)
            return 1 + toSign - fromSign;
        else if (toSign == fromSign)
            return 1;
        else
            return 1 + (12 - fromSign) + toSign;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);
        // When the view is recreated, this block is skipped and only the WebView setup below runs
        // on the cached strings.
        if (RemedyFragment.this.needsBuild) {

            // Uses fontAsset and fontSize loaded in onCreate(). They are read only on this first build.
            headerHtml = "<style type='text/css'> @font-face {" + "font-family: 'MyFont';" + "src: url('file:///android_asset/" + RemedyFragment.this.fontAsset + "');}" + "b{font-weight:bold;}" + "body,table.TBPariharam{" + "font-family:'MyFont';" + "word-break: break-all;" + "margin:0;" + "padding:0;" + "font-size:" + RemedyFragment.this.fontSize + ";" + "}" + ".TBPariharam tr:nth-child(odd) {background: #EBECED}"
                    + ".TBPariharam tr:nth-child(even) {background: #FFF}"
                    + ".band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}</style>";
            // ******************************************************************************
            // *
            // Remedy
            // *
            // ******************************************************************************

            bodyHtml += "<div class='band'>പരിഹാരം</div>";
            // Remedy1
            bodyHtml += "<b>ഉപാസനാമൂര്‍ത്തി</b><br/>അഞ്ചാം ഭാവാധിപന്‍, അഞ്ചില്‍ നില്‍ക്കുന്ന ഗ്രഹങ്ങള്‍, അഞ്ചാംഭാവത്തിലേക്കു നോക്കുന്ന ഗ്രങ്ങള്‍ എന്നിവരെക്കൊണ്ടാണ് ഉപാസനാദേവതയെ ചിന്തിക്കേണ്ടത്.<br/>ഉപാസനാമൂര്‍ത്തി ";
            // ns collects planet numbers whose deities are listed. The fifth lord comes first,
            // then planets standing in that sign, then the planets the aspect checks pass.
            // Duplicates are kept, so a planet matched twice is listed twice.
            List<Integer> ns = new ArrayList<Integer>();
            Cursor cursor = RemedyFragment.this.database.getPlanet(1);
            int auspiciousSign = cursor.getInt(4);// Ascendant lagna
            cursor.close();
            cursor = RemedyFragment.this.database.getPlanet(3);
            int bhagyaSign = cursor.getInt(4);// Moon sign
            cursor.close();
            int bhavam = 5;
            // Signs are zero-based here, so the fifth house is the sign plus 4, with one
            // subtraction of 12 on overflow. For example, sign 10 gives 14 and then 2.
            int fifthSign = auspiciousSign + (bhavam - 1);
            if (fifthSign >= 12)
                fifthSign -= 12;

            // The parity of the zero-based fifth sign picks which of two deity name columns is
            // read for every entry in ns.
            int fifthSignNature = fifthSign % 2;// 0 - odd 1 - even
            // getSign() is called with a one-based sign number, hence the +1. Column 1 of that row
            // is used as a planet number.
            cursor = RemedyFragment.this.database.getSign(fifthSign + 1);// fifth lord
            ns.add(cursor.getInt(1));// planet
            cursor.close();

            for (int i = 1; i <= 11; i++) {
                cursor = RemedyFragment.this.database.getPlanet(i);
                int sign = cursor.getInt(4);
                cursor.close();
                if (sign == fifthSign)
                    ns.add(i);
            }

            // Jupiter aspecting the fifth house
            if (matchesAspect(6, 1, new int[] {
                                    1, 9
            }))
                ns.add(6);
            // Mars aspecting the fifth house
            if (matchesAspect(4, 1, new int[] {
                                    2, 10
            }))
                ns.add(4);
            // Saturn aspecting the fifth house
            if (matchesAspect(8, 1, new int[] {
                                    3, 8
            }))
                ns.add(8);

            // ns holds one-based planet numbers, while getDeity() receives the number minus 1.
            // Every name is followed by a comma, including the last.
            for (int i = 0; i < ns.size(); i++) {
                cursor = RemedyFragment.this.database.getDeity(ns.get(i) - 1);
                bodyHtml += cursor.getString(2 + fifthSignNature) + ",";
                cursor.close();
            }

            bodyHtml += "<br/>നിത്യവും ഇഷ്ടദേവതയെ ഭജിക്കുന്നത് എല്ലാ ഗ്രഹദോഷങ്ങള്‍ക്കും പരിഹാരമാണ്. സദാ ഇഷ്ടദേവതയെ സ്മരിക്കുന്നതുതന്നെ ആ ദേവചൈതന്യം മനസ്സില്‍ ഉണരുന്നതിന് കാരണമാകും.  തന്റെ ഇഷ്ടദേവത എപ്പോഴും തന്നെ കാത്തുകൊള്ളുമെന്ന ദൃഢവിശ്വാസം കാരണം ഇച്ഛാശക്തി വര്‍ദ്ധിക്കും. സന്നിഗ്ദ്ധഘട്ടങ്ങളെ നേരിടുന്നതിനുള്ള മാനസികമായ കരുത്ത് ഒരാള്‍ക്കു നേടിക്കൊടുക്കുന്നതില്‍ ഇഷ്ടദേവതാഭജനം വളരെ സഹായകമാണ്";

            // Remedy 2
            bodyHtml += "<br/><b>ധനദേവത</b><br/>രണ്ടാം ഭാവത്തില്‍ നില്‍ക്കുന്ന ഗ്രഹംമാണ് ധനദേവതയെ സൂചിപ്പിക്കുന്നത്.  രണ്ടാം ഭാവത്തില്‍ ഗ്രഹമില്ലെങ്കില്‍ രണ്ടാം ഭാവാധിപനെക്കൊണ്ട്ധനദേവതയെ പറയാം<br/>ധനദേവത ";
            // The list is reset for the wealth section, and only planet rows 1 to 10 are checked
            // against the second sign.
            ns = new ArrayList<Integer>();
            int wealthSign = auspiciousSign + (2 - 1);
            if (wealthSign >= 12)
                wealthSign -= 12;
            for (int i = 1; i <= 10; i++) {
                cursor = RemedyFragment.this.database.getPlanet(i);
                if (cursor.getInt(4) == wealthSign) {
                    ns.add(i);
                }
                cursor.close();
            }
            // When no planet stands in the second sign, that sign's lord is used instead, so this
            // section never prints an empty list.
            if (ns.isEmpty()) {
                cursor = RemedyFragment.this.database.getSign(wealthSign + 1);
                ns.add(cursor.getInt(1));
                cursor.close();
            }
            // Entries are concatenated with no separator between them. Each one contributes column
            // 2, a period and column 3.
            for (int i = 0; i < ns.size(); i++) {
                cursor = RemedyFragment.this.database.getWealthDeity(ns.get(i) - 1);
                bodyHtml += cursor.getString(2) + ". " + cursor.getString(3);
                cursor.close();
            }

            // Remedy 3
            bodyHtml += "<br/><b>ധനലഗ്നം</b><br/>ലഗ്നാലും ചന്ദ്രാലും 9-ആം ഭാവാധിപന്മാരെ കാണക്കാക്കുക. അവര്‍ക്കു പറഞ്ഞിട്ടുള്ള കലകള്‍ ഒരുമിച്ചു കൂട്ടുക. ഉത്തരത്തെ 12 കൊണ്ടു ഹരിക്കുക. ശിഷ്ടസംഖ്യ എത്രകിട്ടുന്നുവോ അത്, ചന്ദ്രലഗ്നം മുതല്‍ എണ്ണിക്കിട്ടുന്ന രാശിയാണ് ധനലഗ്നം<br/>";
            bodyHtml += "<table class='TBPariharam' border='1' width='90%' cellspacing='0' cellpadding='0'>"
                    + "<tr><td>നം</td><td>ഗ്രഹം</td><td>കല</td></tr>" + "<tr><td>1 </td> <td> സൂര്യന്‍ </td> <td> 30 </td> </tr> " + "<tr> <td> 2 </td> <td> ചന്ദ്രന്‍ </td> <td> 16 </td> </tr> "
                    + "<tr> <td> 3 </td> <td> ചൊവ്വ </td> <td> 6 </td> </tr> " + "<tr> <td> 4 </td> <td> ബുധന്‍ </td> <td> 8 </td> </tr> " + "<tr> <td> 5 </td> <td> വ്യാഴം </td> <td> 10 </td> </tr>"
                    + "<tr> <td> 6 </td> <td> ശുക്രന്‍ </td> <td> 12 </td> </tr>" + "<tr> <td> 7 </td> <td> ശനി </td> <td> 1 </td> </tr> "
                    + "</table>";

            // Adding 8 counts the ninth sign inclusively from a zero-based sign, wrapping once
            // past 11. For example, sign 6 gives 14 and then 2.
            int ascendantNinth = auspiciousSign + 8;
            if (ascendantNinth >= 12)
                ascendantNinth -= 12;
            int moonNinth = bhagyaSign + 8;
            if (moonNinth >= 12)
                moonNinth -= 12;
            Cursor ascendantCursor = RemedyFragment.this.database.getSign(ascendantNinth + 1);// ascendant 9th house lord
            int akDristi = ascendantCursor.getInt(1);
            ascendantCursor.close();
            Cursor saCursor = RemedyFragment.this.database.getSign(moonNinth + 1);// 9th house lord from the Moon
            int saDristi = saCursor.getInt(1);
            saCursor.close();

            // Holds the seven values printed in the table above, in order. It is indexed by lord
            // planet number minus 2, so lord 2 reads 30 and lord 8 reads 1.
            int planetKalas[] = new int[] {
                    30, 16, 6, 8, 10, 12, 1
            };
            // The two lords' values are summed and reduced modulo 12, with 0 mapped to 12 so that
            // dhanam is 1..12. For example, lords 2 and 7 give 30 + 12 = 42, and 42 mod 12 is 6.
            int dhanam = planetKalas[akDristi - 2] + planetKalas[saDristi - 2];
            dhanam = dhanam % 12;
            if (dhanam == 0)
                dhanam = 12;
            // Counts dhanam signs inclusively from bhagyaSign. Continuing the example, bhagyaSign
            // 9 plus 5 gives 14, which wraps to 2.
            int dhanasigam = bhagyaSign + (dhanam - 1);
            if (dhanasigam >= 12)
                dhanasigam -= 12;
            // Zero-based sign names, so every index used against this array must be 0..11.
            String[] rasi = {
                    "മേടം", "ഇടവം", "മിഥുനം", "കര്‍ക്കിടകം", "ചിങ്ങം", "കന്നി", "തുലാം", "വൃശ്ചികം", "ധനു", "മകരം", "കുംഭം", "മീനം"
            };
            bodyHtml += "ധനലഗ്നം " + rasi[dhanasigam] + ". ";

            bodyHtml += "ധനലഗ്നത്തില്‍ നില്‍ക്കുന്നതോ നോക്കുന്നതോ ആയ ഗ്രഹങ്ങളില്‍ ഏറ്റവും ബലമുള്ള ഗ്രഹത്തെ ആരാധിക്കുന്നത് ധനപുഷ്ടിയെ പ്രദാനം ചെയ്യും.<br/>";

            //Remedy 5
            cursor = RemedyFragment.this.database.getPlanet(3);
            // Each column-6 longitude is floored to whole minutes before any sum, so all later
            // results are built from minute-precision inputs.
            double moonDegree = truncateToMinutes(cursor.getDouble(6));
            cursor.close();
            cursor = RemedyFragment.this.database.getPlanet(2);
            double sunDegree = truncateToMinutes(cursor.getDouble(6));
            cursor.close();
            cursor = RemedyFragment.this.database.getPlanet(6);
            double jupiterDegree = truncateToMinutes(cursor.getDouble(6));
            cursor.close();
            cursor = RemedyFragment.this.database.getPlanet(7);
            double venusDegree = truncateToMinutes(cursor.getDouble(6));
            cursor.close();
            cursor = RemedyFragment.this.database.getPlanet(4);
            double marsDegree = truncateToMinutes(cursor.getDouble(6));
            cursor.close();

            bodyHtml += "<b>സന്താനവിഷയം</b><br/>ആദ്യം സന്താനയോഗമുണ്ടോ എന്നു നോക്കണം. (അത് ലഗ്നാലും ചന്ദ്രാലും അഞ്ചാംഭാവം കൊണ്ടും വ്യാഴസ്ഥിതികൊണ്ടും മറ്റുമാണ് ചിന്തിക്കേണ്ടത്) സന്താനയോഗത്തിനു പ്രയാസമുള്ള, സന്താനലാഭത്തിന് കാലതാമസം നേരിടുന്ന ജാതകങ്ങളില്‍ മാത്രമേ സന്താനവിഷയവുമായി ബന്ധപ്പെട്ട് ഇവിടെ പറയപ്പെടുന്ന പരിഹാരങ്ങള്‍ ചിന്തിക്കേണ്ടതുള്ളു.  അപ്രകാരമല്ലായ്കില്‍ ഈ പരിഹാരങ്ങള്‍ ചെയ്യേണ്ടതില്ല<table class='TBPariharam' width='100%' border=0 cellspacing=0>";

            cursor = RemedyFragment.this.database.getHoroscopeData();
            // Only the exact string "Male" takes the first branch. Any other value, including
            // other spellings or cases, takes the second.
            boolean isMale = cursor.getString(11).equals("Male");
            if (isMale) {
                // Sums three longitudes and reduces the total modulo 360. For example, 200 + 150 +
                // 100 = 450 becomes 90.
                double bhujaphalam = jupiterDegree + sunDegree + venusDegree;
                bhujaphalam = normalizeAngle(bhujaphalam);
                bodyHtml += "<tr><td>ബീജസ്ഫുടം</td><td>" + formatDegrees(bhujaphalam) + "</td></tr>";
                bodyHtml += "<tr><td>ബീജസ്ഫുടരാശി</td><td>";
                // Gives a one-based sign number from 30-degree spans, so 90 gives 4. Odd one-based
                // numbers get the first label.
                int sfutaRasi = (int) (bhujaphalam / 30) + 1;
                bodyHtml += rasi[sfutaRasi - 1];
                if ((sfutaRasi % 2) == 1)
                    bodyHtml += " (ഓജം)</td></tr>";
                else
                    bodyHtml += " (യുഗ്മം)</td></tr>";

                // Dividing by 40 and taking 12 times the fractional part maps each 40-degree span
                // onto 12 steps of 3 degrees 20 minutes, giving a zero-based index 0..11. For
                // example, 90 / 40 = 2.25, the fraction is 0.25, and the index is 3. Because this
                // index is zero-based, even values get the first label, the reverse of the
                // one-based test above.
                bhujaphalam = bhujaphalam / 40.0;
                int padaSfuta = (int) (12 * (bhujaphalam - (int) bhujaphalam));
                bodyHtml += "<tr><td>ബീജസ്ഫുടനവാംശം</td><td>" + rasi[padaSfuta];
                if ((padaSfuta % 2) == 0)
                    bodyHtml += " (ഓജം)</td></tr>";
                else
                    bodyHtml += " (യുഗ്മം)</td></tr>";
            } else {
                // Same steps as the other branch, applied to a different trio of longitudes.
                double bhujaphalam = jupiterDegree + moonDegree + marsDegree;
                bhujaphalam = normalizeAngle(bhujaphalam);
                bodyHtml += "<tr><td>ക്ഷേത്രസ്ഫുടം</td><td>" + formatDegrees(bhujaphalam) + "</td></tr>";
                bodyHtml += "<tr><td>ക്ഷേത്രസ്ഫുടരാശി</td><td>";
                int sfutaRasi = (int) (bhujaphalam / 30) + 1;
                bodyHtml += rasi[sfutaRasi - 1];
                if ((sfutaRasi % 2) == 1)
                    bodyHtml += " (ഓജം)</td></tr>";
                else
                    bodyHtml += " (യുഗ്മം)</td></tr>";

                bhujaphalam = bhujaphalam / 40.0;
                int padaSfuta = (int) (12 * (bhujaphalam - (int) bhujaphalam));
                bodyHtml += "<tr><td>ക്ഷേത്രസ്ഫുടനവാംശം</td><td>" + rasi[padaSfuta];
                if ((padaSfuta % 2) == 0)
                    bodyHtml += " (ഓജം)</td></tr>";
                else
                    bodyHtml += " (യുഗ്മം)</td></tr>";
            }
            cursor.close();
            // Santana thithi sphutam
            double santanaBhujaphalam = degreeDifference(moonDegree, sunDegree);
            santanaBhujaphalam = truncateToMinutes(santanaBhujaphalam);
            santanaBhujaphalam *= 5.0;
            santanaBhujaphalam = normalizeAngle(santanaBhujaphalam);

            bodyHtml += "<tr><td>സന്താനതിഥിസ്ഫുടം</td><td>" + formatDegrees(santanaBhujaphalam) + "</td></tr>";

            // Integer division into 12-degree spans gives a one-based number 1..30 for values in
            // [0, 360). For example, 40 gives 4. The same number selects both the name here and
            // the result text below.
            cursor = RemedyFragment.this.database.getTithi((int) ((santanaBhujaphalam / 12.0) + 1));// 12-degree segment number

            String nakshatram = cursor.getString(2);
            cursor.close();

            cursor = RemedyFragment.this.database.getThithiResult((int) ((santanaBhujaphalam / 12.0) + 1));
            String santhanaYogam = cursor.getString(1);
            cursor.close();
            bodyHtml += "<tr><td>സന്താനതിഥി</td><td>" + nakshatram + "</td></tr></table>";
            bodyHtml += santhanaYogam + "<br/>";
            bodyHtml += "സന്താനതിഥികൊണ്ടു മാത്രമല്ല, അഞ്ചാംഭാവത്തിലും അഞ്ചാംഭാവാധിപനോടൊപ്പവും നില്‍ക്കുന്ന ഗ്രഹങ്ങള്‍ ഏതെന്നു നോക്കിയും, സന്താനഹാനിക്കു കാരണവും പരിഹാരവും നിര്‍ദ്ദേശിക്കേണ്ടതാണ്. പരിഹാരങ്ങള്‍കൊണ്ട് പരിഹരിക്കപ്പെടാവുന്നതായ, അദൃഢഫലസൂചകമായ, സന്താനവിഷയകമായ ദോഷങ്ങള്‍ ഉണ്ടായിരുന്നാല്‍,  ആവശ്യമായ ചികിത്സകള്‍ ചെയ്യുകയും, പുണ്യവര്‍ദ്ധകമായ (തീര്‍ത്ഥസ്നാനം, സല്‍ക്കഥാശ്രവണം, ശിവപൂജ, വിഷ്ണുപൂജ, നല്ല വ്രതങ്ങള്‍, ദാനം, ശ്രാദ്ധം, നാഗപ്രതിഷ്ഠ, അന്നദാനം) എന്നിത്യാദിയായ സല്‍ക്കര്‍മ്മങ്ങള്‍ അനുഷ്ഠിക്കുകയും ചെയ്താല്‍ സന്താനലാഭമുണ്ടാകും. യോഗ-ദശ-ഗോചരങ്ങള്‍ ഒരുപോലെ സൂചിപ്പിക്കുന്ന ദൃഢഫലമാണ് സന്താനഹാനിയെങ്കില്‍ ചികിത്സകൊണ്ടും പരിഹാരങ്ങള്‍കൊണ്ടും യാതൊരുഫലവും ലഭിക്കുകയില്ല.<br/>";

            // Remedy 6
            bodyHtml += "<b>ദോഷപരിഹാരങ്ങൾ</b><br/>ദോഷകരമായ ദശാപഹാരകാലങ്ങളില്‍ ജന്മനക്ഷത്ര ദിവസം ദശാനാഥന്മാരെ പ്രീതിപ്പെടുത്താനുള്ള അർച്ചനകൾ പൂജകൾ എന്നിവയും സാധുക്കൾക്ക് അന്നദാനം വസ്ത്രദാനം തുടങ്ങിയവയും ചെയ്താൽ കഷ്ടനഷ്ടങ്ങളുടെ വ്യാപ്തി കുറയ്ക്കുവാനും സൽഫലങ്ങള്‍ വർദ്ധിപ്പിക്കുവാനും സാധിക്കും.സൂര്യാദികളായ ഗ്രഹങ്ങള്‍ തങ്ങളുടെ ഗോചരംകൊണ്ടോ, അഷ്ടവര്‍ഗംകൊണ്ടോ, ദശാപഹാരങ്ങള്‍കൊണ്ടോ അനിഷ്ടഫലപ്രദരായി വന്നാല്‍ ആ ഗ്രഹങ്ങളുടെ പ്രീതിക്കായിക്കൊണ്ടുള്ള ദാനം, ജപം, പൂജ മുതലായ കര്‍മ്മങ്ങള്‍ ചെയ്താല്‍ ദോഷഫലങ്ങളകന്ന് സുഖവും ശാന്തിയും കൈവരും. ഇത്തരത്തില്‍ ദോഷകാലങ്ങള്‍ തിരിച്ചറിഞ്ഞ് ശ്രദ്ധാപൂര്‍വ്വം പരിഹാരങ്ങള്‍ ചെയ്യുന്നതിനും, ശുഭകാലങ്ങള്‍ കണ്ടറിഞ്ഞ് ആ കാലഘട്ടങ്ങളെ പൂര്‍ണമായും പ്രയോജനപ്പെടുത്തുന്നതിനും സഹായകമായ ഉപാധിയാണ് ജാതകം.<br/><b>ജാതകവും ജീവിതവിജയവും</b><br/>ജാതകം ജീവിതവിജയത്തിന് സഹായമേകും വിധം ദിശാബോധം നല്‍കുന്ന ഒരു സഹായകഘടകമാണ്. വിധി മാത്രമല്ല സ്വന്തം തീരുമാനങ്ങളും തെരഞ്ഞടുപ്പുകളും വിധിക്കുതുല്യം പ്രധാനമാണ്. സ്വന്തം അർപ്പണബോധം സ്ഥിരോത്സാഹം ശുഭാപ്തിവിശ്വസം ഇച്ഛാശക്തി ആത്മധൈര്യം എന്നിവയെക്കൂടി ആശ്രയിച്ചാണ് ജീവിതവിജയം നിലകൊള്ളുന്നത്. വിധിക്കും പൌരുഷത്തിനും തുല്യപ്രാധാന്യമാണെന്നുള്ള തിരിച്ചറിവ് മനസ്സിൽ സൂക്ഷിക്കുന്നത് തീർച്ചയായും ജീവിത വിജയത്തിന് സഹായകമാണ്. സ്വന്തം കഴിവുകളേയും കഴിവുകേടുകളേയും കുറിച്ച് മനസ്സിലാക്കാനും കഴിവുകൾക്ക് കൂടുതൽ മിഴിവേകാനും കഴിവുകേടുകളെ അതിജീവിക്കാനും ജാതകം ഉപയോഗപ്രദമാണ്. ശാന്തസുന്ദരവും സമ്പൽസമൃദ്ധവുമായ ഒരു ജീവിതം നയിക്കുവാനുള്ള ഈശ്വരാനുഗ്രഹം താങ്കള്‍ക്ക് ലഭിക്കട്ടെയെന്ന് സര്‍വ്വേശ്വരനോട് പ്രാർത്ഥിച്ചു സമര്‍പ്പിക്കുന്നു.";

            // Cleared only after every section has been appended. If a read throws earlier, the
            // flag stays true, and a later onCreateView() appends onto whatever the body already
            // holds.
            RemedyFragment.this.needsBuild = false;
        }
        webView.getSettings().setBuiltInZoomControls(true);
        // A null base URL is passed, and the font is reached through the absolute android_asset
        // URL written in the header. The three trailing breaks are added only here and are not
        // stored in lastHtml.
        webView.loadDataWithBaseURL(null, headerHtml + bodyHtml + "<br/><br/><br/>", "text/html", "UTF-8", null);
        lastHtml = headerHtml + bodyHtml;
        return view;
    }

    /**
     * Reads the sign column of both planet rows and counts signs inclusively from p2's sign to
     * p1's, then looks for that count in aspects. For example, p2 in sign 0 and p1 in sign 8 give
     * 9, which matches {1, 9}. All three checks in the fifth-house section pass p2 = 1.
     */
    public boolean matchesAspect(int p1, int p2, int[] aspects) {

        Cursor cursor = RemedyFragment.this.database.getPlanet(p1);
        int x = cursor.getInt(4);
        cursor.close();
        cursor = RemedyFragment.this.database.getPlanet(p2);
        int y = cursor.getInt(4);
        cursor.close();
        int distance = houseDistance(y, x);
        if (containsValue(aspects, distance))
            return true;
        else
            return false;
    }

    /**
     * A linear scan that returns on the first equal element, so an empty array yields false.
     */
    public boolean containsValue(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (value == array[i])
                return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. loadFontSettings() reads through database, so it must follow
        // openDatabase(), and both must run before onCreateView() embeds the font values.
        openDatabase();
        loadFontSettings();
    }
}
