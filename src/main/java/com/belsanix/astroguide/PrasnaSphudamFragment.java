/*
 * Builds an HTML page of derived degree values for the Prasnam activity and shows it in a WebView.
 * onCreate binds the host's AstroDatabase and loads ayanamsaIndex, lagnaMode, font size and font
 * file from the settings row. onCreateView reads six planet values, combines them into thirteen
 * displayed rows and writes twelve of them back with storeValue(1..12). The page is built only on
 * the first view creation and kept in htmlBuffer, so the database writes happen once per fragment
 * instance. Each load also copies the page into the static lastHtml.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

public class PrasnaSphudamFragment extends androidx.fragment.app.Fragment {
    /**
     * It is never cleared, so every later view of this instance shows the same page.
     */
    StringBuffer htmlBuffer = new StringBuffer();
    AstroDatabase chartStore;
    int ayanamsaIndex;
    int lagnaMode;
    int fontSize;
    String fontFileName;
    /**
     * Because it is static, all instances share it, and it holds the page loaded most recently.
     */
    static String lastHtml;
    boolean firstRender = true;

    /**
     * Holds 27 entries, one for each 13°20′ arc of the circle; signName picks from it.
     */
    static final String[] signNames = {"അ", "ഭ", "കാ", "രോ", "മ", "തി", "പു", "പൂ", "ആ", "മ", "പൂ", "ഉ", "അ", "ചി", "ചോ", "വി", "അ", "കേ", "മൂ", "പൂ", "ഉ", "തി", "അ", "ച", "പൂ", "ഉ", "രേ"};

    /**
     * Rounds to the nearest minute, then splits the value into a 0-based sign, degrees within that
     * sign, and minutes. For example, 45.5 gives 2730 minutes and "01 - 15 - 30".
     */
    static String formatDegrees(double degrees) {
        long totalMinutes = Math.round(degrees * 60.0);
        int whole = (int) (totalMinutes / 60);
        int sign = whole / 30;
        int deg = whole % 30;
        return String.format(Locale.getDefault(), "%02d - %02d - %02d", sign, deg, (int) (totalMinutes % 60));
    }

    /**
     * Adds 150 and wraps only once, so the result stays below 360 only for inputs below 570; for
     * example, 250 gives 40.
     */
    private double toSiderealOffset(double degrees) {
        double value = degrees + 150.0;
        if (value >= 360.0) value -= 360.0;
        return value;
    }

    /**
     * Keeps the fractional turn, so 725 gives 5. The int cast truncates toward zero, so a negative
     * input stays negative: -30 returns -30.
     */
    private static double normalizeDegrees(double degrees) {
        double turns = degrees / 360.0;
        return (turns - (int) turns) * 360.0;
    }

    // Adds column 6 of the planets read for the 5th sign, the 8th sign and the sign itself
    private double sumHouseValues(double degrees) {
        // Example: 100° is sign 3, so rows 8, 11 and 4 are read. For sign 10, 14 and 17 wrap to 2
        // and 5, giving rows 3, 6 and 11.
        int sign = (int) (degrees / 30.0);
        int h1 = sign + 4;
        int h2 = sign + 7;
        if (h1 > 12) h1 -= 12;
        if (h2 > 12) h2 -= 12;

        // Column 1 of a sign row is the key passed to getPlanetRow; each cursor is closed as soon
        // as it is read. Sign rows are numbered from 1 (Aries), so the 0-based signs add 1.
        Cursor c = chartStore.getSign(h1 % 12 + 1);
        int p1 = c.getInt(1); c.close();
        c = chartStore.getSign(h2 % 12 + 1);
        int p2 = c.getInt(1); c.close();
        c = chartStore.getSign(sign + 1);
        int p3 = c.getInt(1); c.close();

        c = chartStore.getPlanet(p1);
        double v1 = c.getDouble(6); c.close();
        c = chartStore.getPlanet(p2);
        double v2 = c.getDouble(6); c.close();
        c = chartStore.getPlanet(p3);
        double v3 = c.getDouble(6); c.close();

        return v1 + v2 + v3;
    }

    private static String signName(double degrees) {
        // Multiplying by 6/80 divides by 13⅓. For example, 100° gives 7.5, truncated to 7, so
        // entry 7 (0-based) is used. Inputs must lie in [0, 360) to stay inside the array.
        int index = Double.valueOf((degrees * 6.0) / 80.0).intValue() + 1;
        return signNames[index - 1];
    }

    /**
     * Drops seconds: 45.5125 gives 30.75 minutes, cut to 30, which returns 45.5.
     */
    private static double truncateToMinutes(double degrees) {
        double whole = (int) degrees;
        double minutes = (int) ((degrees - whole) * 60.0);
        return whole + minutes / 60.0;
    }

    /**
     * Expects "H:M" and uses only the first two fields, so "06:30" gives 6.5. Text without a colon
     * makes parts[1] throw.
     */
    public double parseTime(String time) {
        String[] parts = time.split(":");
        return Double.parseDouble(parts[0]) + Double.parseDouble(parts[1]) / 60.0;
    }

    /**
     * Needs ayanamsaIndex, so it depends on loadChartSettings having run. The calculator's
     * getDegreeText result is parsed as hours and minutes, and then shifted by toSiderealOffset.
     */
    private double computeTimeDiff() {
        Cursor c = chartStore.getPrasnaInput();
        int year = c.getInt(1);
        int month = c.getInt(2);
        int day = c.getInt(3);
        double hour = c.getDouble(4);
        double minute = c.getDouble(5);
        double longitude = c.getDouble(7);
        double latitude = c.getDouble(8);
        double utc = c.getDouble(9);
        c.close();

        double time = hour + minute / 60.0;
        double sunrise = parseTime(new PlanetaryPositionCalculator(year, month, day, latitude, longitude, utc, ayanamsaIndex,
                getActivity()).getDegreeText());
        sunrise = toSiderealOffset(sunrise);
        // When time is below that value, 24 is added before the absolute difference is taken. The
        // gap is then scaled by 2.5, so a 4-hour gap gives 10.
        if (time < sunrise) time += 24.0;
        return Math.abs(time - sunrise) * 2.5;
    }

    /**
     * Only onCreate() reads these; the font file and size go straight into the CSS that onCreateView() builds.
     */
    private void loadChartSettings() {
        Cursor c = chartStore.getSettings();
        ayanamsaIndex = c.getInt(11);
        lagnaMode = c.getInt(17);
        fontSize = c.getInt(15);
        fontFileName = c.getString(19);
        c.close();
    }

    private void bindChartStore() {
        // The host activity must be a Prasnam; any other host makes this cast throw
        // ClassCastException.
        chartStore = ((Prasnam) getActivity()).database;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment1, parent, false);
        WebView webView = (WebView) root.findViewById(R.id.wv);
        if (firstRender) {
            StringBuffer out = htmlBuffer;
            // The font file and size from settings are spliced into the CSS. The page has no base
            // URL, so the font is loaded from assets by an absolute URL.
            out.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFileName + "');}body{padding:0;margin:0;}body,table.TBPraSpuda {font-family:'MyFont';font-size:" + fontSize + "}.TBPraSpuda tr:nth-child(even) {background: #EBECED}.TBPraSpuda tr:nth-child(odd) {background: #FFF}.TBPraSpuda td{padding:5}table.TBDoshagunadet td:nth-child(1){width:20%;}</style>");

            htmlBuffer.append("<body><table class='TBPraSpuda' width='100%' border='0' cellspacing='0'><tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>പ്രശ്നസ്ഫുടങ്ങള്\u200d</b></td></tr>");
            htmlBuffer.append("<tr><td><b>സ്ഫുടങ്ങൾ</b></td><td><b>രാ. ഭാ. ക.</b></td><td><b>നക്ഷ.</b></td></tr>");

            // Each planet value is truncated to whole minutes before any arithmetic.
            Cursor c1 = chartStore.getPlanet(1);
            double sun = truncateToMinutes(c1.getDouble(6));
            c1.close();

            c1 = chartStore.getPlanet(3);
            double moon = truncateToMinutes(c1.getDouble(6));
            c1.close();

            c1 = chartStore.getPlanet(11);
            double jupiter = truncateToMinutes(c1.getDouble(6));
            c1.close();

            c1 = chartStore.getPlanet(2);
            double mars = truncateToMinutes(c1.getDouble(6));
            c1.close();

            c1 = chartStore.getPlanet(9);
            double saturn = truncateToMinutes(c1.getDouble(6));
            c1.close();

            c1 = chartStore.getPlanet(6);
            double venus = truncateToMinutes(c1.getDouble(6));
            c1.close();

            double timeDiff = computeTimeDiff();
            double houseLagna = sun / 30.0;
            c1 = chartStore.getPrasnaInput();
            int ascendant = c1.getInt(10);
            c1.close();
            // Keeps the position within the current 30° sign and moves it into the sign given by
            // column 10. For example, sun 95.5 with ascendant 7 gives 7*30 + 5.5 = 215.5.
            houseLagna = ascendant * 30 + (houseLagna - (int) houseLagna) * 30.0;
            // This must come after houseLagna is computed. With a nonzero lagnaMode, every later
            // use of sun takes houseLagna instead, including sumHouseValues and toSiderealOffset.
            if (lagnaMode != 0) {
                sun = houseLagna;
            }

            // Later values build on earlier ones: chatu on tri, pancha on chatu, and sookshmaTri
            // on praana, deha and muthyu. They must therefore be computed in this order.
            double triSphutam = normalizeDegrees(sun + moon + jupiter);
            chartStore.storeValue(1, triSphutam);
            htmlBuffer.append("<tr><td>ത്രി.</td><td>" + formatDegrees(triSphutam) + "</td><td>" + signName(triSphutam) + "</td></tr>");

            double chatuSphutam = normalizeDegrees(mars + triSphutam);
            chartStore.storeValue(2, chatuSphutam);
            htmlBuffer.append("<tr><td>ചതു.</td><td>" + formatDegrees(chatuSphutam) + "</td><td>" + signName(chatuSphutam) + "</td></tr>");

            double panchaSphutam = normalizeDegrees(saturn + chatuSphutam);
            chartStore.storeValue(3, panchaSphutam);
            htmlBuffer.append("<tr><td>പഞ്ച.</td><td>" + formatDegrees(panchaSphutam) + "</td><td>" + signName(panchaSphutam) + "</td></tr>");

            double praanaSphutam = normalizeDegrees(5.0 * sun + jupiter);
            chartStore.storeValue(4, praanaSphutam);
            htmlBuffer.append("<tr><td>പ്രാണ.</td><td>" + formatDegrees(praanaSphutam) + "</td><td>" + signName(praanaSphutam) + "</td></tr>");

            double dehaSphutam = normalizeDegrees(8.0 * moon + jupiter);
            chartStore.storeValue(5, dehaSphutam);
            htmlBuffer.append("<tr><td>ദേഹ.</td><td>" + formatDegrees(dehaSphutam) + "</td><td>" + signName(dehaSphutam) + "</td></tr>");

            double muthyuSphutam = normalizeDegrees(jupiter * 7.0 + mars);
            chartStore.storeValue(6, muthyuSphutam);
            htmlBuffer.append("<tr><td>മൃത്യു.</td><td>" + formatDegrees(muthyuSphutam) + "</td><td>" + signName(muthyuSphutam) + "</td></tr>");

            double sookshmaTriSphutam = normalizeDegrees(praanaSphutam + muthyuSphutam + dehaSphutam);
            chartStore.storeValue(7, sookshmaTriSphutam);
            htmlBuffer.append("<tr><td>സൂക്ഷ്മത്രി.</td><td>" + formatDegrees(sookshmaTriSphutam) + "</td><td>" + signName(sookshmaTriSphutam) + "</td></tr>");

            // This is the only row shown without a storeValue call; it feeds bibasaSphutam.
            double bibasaNumerator = 360.0 - normalizeDegrees(timeDiff * venus / 60.0 + sun);
            htmlBuffer.append("<tr><td>ബിംബസാ.</td><td>" + formatDegrees(bibasaNumerator) + "</td><td>" + signName(bibasaNumerator) + "</td></tr>");

            // houseValue is reused for bhavaSphutam, so its six queries run only once.
            double houseValue = sumHouseValues(sun);
            double bibasaSphutam = normalizeDegrees(bibasaNumerator + houseValue);
            chartStore.storeValue(8, bibasaSphutam);
            htmlBuffer.append("<tr><td>ബിംബ.</td><td>" + formatDegrees(bibasaSphutam) + "</td><td>" + signName(bibasaSphutam) + "</td></tr>");

            double lagnaSphutam = normalizeDegrees(mars + sun);
            chartStore.storeValue(9, lagnaSphutam);
            htmlBuffer.append("<tr><td>ലഗ്നസൂര്യ.</td><td>" + formatDegrees(lagnaSphutam) + "</td><td>" + signName(lagnaSphutam) + "</td></tr>");

            // The inner wrap of houseValue + sun is subtracted from 360, then venus and the
            // 150-shifted sun are added; the outer wrap reduces the total.
            double bhavaSphutam = normalizeDegrees(360.0 - normalizeDegrees(houseValue + sun) + venus + toSiderealOffset(sun));
            chartStore.storeValue(10, bhavaSphutam);
            htmlBuffer.append("<tr><td>സാനിദ്ധ്യ.</td><td>" + formatDegrees(bhavaSphutam) + "</td><td>" + signName(bhavaSphutam) + "</td></tr>");

            double chaithanyaSphutam = normalizeDegrees(triSphutam * 9.0);
            chartStore.storeValue(11, chaithanyaSphutam);
            htmlBuffer.append("<tr><td>ചൈതന്യ.</td><td>" + formatDegrees(chaithanyaSphutam) + "</td><td>" + signName(chaithanyaSphutam) + "</td></tr>");

            // Slot 12 stores houseLagna without normalizeDegrees. It lies from ascendant*30 up to,
            // but not including, ascendant*30 + 30.
            chartStore.storeValue(12, houseLagna);
            htmlBuffer.append("<tr><td>ചൈതന്യ.</td><td>" + formatDegrees(houseLagna) + "</td><td>" + signName(houseLagna) + "</td></tr>");

            htmlBuffer.append("</table><br/>");

            // A second table of fixed text rows follows; it uses no computed values.
            htmlBuffer.append("<table class='TBDoshagunadet' border='0' width='100%' cellspacing='0'>");
            htmlBuffer.append("<tr><td align='center' colspan='3'><b>വിവരണം</b></td></tr>");
            htmlBuffer.append("<tr><td>ത്രിസ്ഫുടം</td><td>=</td><td>ലഗ്നസ്ഫുടം + ചന്ദ്രസ്ഫുടം + മാന്ദിസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>ചതുസ്ഫുടം</td><td>=</td><td>ത്രിസ്ഫുടം + സൂര്യസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>പഞ്ചസ്ഫുടം</td><td>=</td><td>ചതുസ്ഫുടം + രാഹുസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>പ്രാണസ്ഫുടം</td><td>=</td><td>ലഗ്നസ്ഫുടം x 5 + ഗുളികസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>ദേഹസ്ഫുടം</td><td>=</td><td>ചന്ദ്രസ്ഫുടം x 8 + ഗുളികസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>മൃത്യുസ്ഫുടം</td><td>=</td><td>ഗുളികസ്ഫുടം x 7 + സൂര്യസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>സൂക്ഷ്മത്രിസ്ഫുടം</td><td>=</td><td>പ്രാണസ്ഫുടം + ദേഹസ്ഫുടം + മൃത്യുസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>ബിംബസാധനം</td><td>=</td><td>360-([(വ്യാഴസ്ഫുടം × ഗതനാഴിക)/60]+ലഗ്നസ്ഫുടം)</td></tr>");
            htmlBuffer.append("<tr><td>ബിംബസ്ഫുടം</td><td>=</td><td>ബിംബസാധനം + ലഗ്നാധിപസ്ഫുടം + പഞ്ചമാധിപസ്ഫുടം + അഷ്ടമാധിപസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>ലഗ്നസൂര്യസ്ഫുടം</td><td>=</td><td>ലഗ്നസ്ഫുടം + സൂര്യസ്ഫുടം</td></tr>");
            htmlBuffer.append("<tr><td>സാന്നിദ്ധ്യസ്ഫുടം</td><td>=</td><td>[360 - ( ലഗ്നാധിപസ്ഫുടം + പഞ്ചമാധിപസ്ഫുടം + അഷ്ടമാധിപസ്ഫുടം + ലഗ്നഭാവസ്ഫുടം)] + വ്യാഴസ്ഫുടം + പഞ്ചമഭാവസ്ഫുടം. </td></tr>");
            htmlBuffer.append("<tr><td>ചൈതന്യസ്ഫുടം</td><td>=</td><td>ത്രിസ്ഫുടം x 9</td></tr>");
            htmlBuffer.append("</table>ന. = നക്ഷത്രം, ബിംബസാ. = ബിംബസാധനം</body>");

            firstRender = false;
        }

        webView.getSettings().setBuiltInZoomControls(true);
        // The two line breaks are added only to the loaded copy, not to htmlBuffer or lastHtml.
        webView.loadDataWithBaseURL(null, htmlBuffer.toString() + "<br/><br/>", "text/html", "UTF-8", null);
        lastHtml = htmlBuffer.toString();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindChartStore must run first because loadChartSettings reads through chartStore. Both
        // finish before onCreateView needs the font settings and ayanamsaIndex.
        bindChartStore();
        loadChartSettings();
    }
}
