/*
 * Builds one HTML table from stored planet longitudes and shows it in a WebView. onCreate reads
 * the font settings and eleven longitudes from whichever AstroDatabase the host activity holds.
 * onCreateView turns each longitude into six sign indexes with vargaSigns and names them from
 * AstroFragment.rashiNames. The finished HTML is kept in the fragment, so a recreated view reloads
 * it without rebuilding.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shadvargam tab of Horoscope: the sign of Lagna, the nine grahas and Gulika in each of the six
 * vargas (rasi, hora, drekkana, navamsa, dwadasamsa, trimsamsa), from the longitudes that
 * PlanetFragment stored in the planets table. Prasnam's SapthaFragment shows the same table.
 */
public class DetailSection extends androidx.fragment.app.Fragment {

    /**
     * Written only when the host is Horoscope; being static, it outlives the fragment.
     */
    static String lastHtml;
    int fontSize;
    String fontFile;
    /**
     * Index 0 to 10 matches planet rows 1 to 11 and AstroChartFragment.planetNames.
     */
    double[] longitudes = new double[11];
    /**
     * Cleared once html is built; later views of the same fragment reuse html.
     */
    Boolean needsRender = true;
    String html;
    WebView webView;

    /**
     * The six varga signs (0-based) of one longitude. Sign index 0, 2, ... are the odd signs.
     */
    static int[] vargaSigns(double degrees) {
        // Example, 47.5 degrees: sign 1, 17.5 into an even sign, so hora 4, drekkana (1+4)%12=5,
        // navamsa (int)14.25%12=2, dwadasamsa (1+7)%12=8 and trimsamsa 11.
        int sign = (int) (degrees / 30.0);
        double inSign = degrees - sign * 30;
        boolean odd = sign % 2 == 0;
        // Index 4 goes to the first half of an odd sign or the second half of an even one; the
        // other halves get 3.
        int hora = (inSign < 15) == odd ? 4 : 3;
        int drekkana = (sign + 4 * (int) (inSign / 10)) % 12;
        int navamsa = (int) (degrees * 9.0 / 30.0) % 12;
        int dwadasamsa = (sign + (int) (inSign / 2.5)) % 12;
        int trimsamsa;
        if (odd) {
            // Odd signs split at 5, 10, 18 and 25 degrees, and even signs at 5, 12, 20 and 25,
            // each band mapping to a fixed sign.
            trimsamsa = inSign < 5 ? 0 : inSign < 10 ? 10 : inSign < 18 ? 8 : inSign < 25 ? 2 : 6;
        } else {
            trimsamsa = inSign < 5 ? 1 : inSign < 12 ? 5 : inSign < 20 ? 11 : inSign < 25 ? 9 : 7;
        }
        return new int[]{sign, hora, drekkana, navamsa, dwadasamsa, trimsamsa};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Prasnam host supplies its static database and any other host Horoscope's, so that
        // screen must have set it before this fragment is created.
        AstroDatabase database = getActivity() instanceof Prasnam ? Prasnam.database : Horoscope.dbHelper;
        Cursor settings = database.getSettings();
        // Column indexes 15 and 19 are c15 and c19, the font size and font file written by
        // saveFontSize and saveFontSettings.
        fontSize = settings.getInt(15);
        fontFile = settings.getString(19);
        settings.close();
        for (int i = 0; i < 11; i++) {
            Cursor planet = database.getPlanet(i + 1);
            // Column 6 is c6, the longitude savePlanet stores.
            longitudes[i] = planet.getDouble(6);
            planet.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);
        if (needsRender) {
            StringBuilder builder = new StringBuilder("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" +
                    "body{margin:0;padding:0;}table.TBVarga{font-family:'MyFont';font-size:" + fontSize + ";width:100%;}" +
                    ".TBVarga tr:nth-child(even) {background: #EBECED}.TBVarga tr:nth-child(odd){background: #FFF}</style>");
            builder.append("<body><table class='TBVarga' border=1 cellspacing=0>" +
                    "<tr><td colspan=7 style='background-color:#996600;color:#fff;padding:2'><b>ഷഡ്വർഗ്ഗം</b></td></tr>" +
                    "<tr><td><b>ഗ്രഹം</b></td><td><b>രാശി</b></td><td><b>ഹോര</b></td><td><b>ദ്രേക്കാണം</b></td>" +
                    "<td><b>നവാംശം</b></td><td><b>ദ്വാദശാംശം</b></td><td><b>ത്രിംശാംശം</b></td></tr>");
            for (int i = 0; i < 11; i++) {
                builder.append("<tr><td>" + AstroChartFragment.planetNames[i] + "</td>");
                for (int varga : vargaSigns(longitudes[i])) {
                    builder.append("<td>" + AstroFragment.rashiNames[varga] + "</td>");
                }
                builder.append("</tr>");
            }
            builder.append("</table>");
            html = builder.toString();
            needsRender = false;
        }
        webView.getSettings().setBuiltInZoomControls(true);
        // The trailing breaks leave blank space below the table.
        webView.loadDataWithBaseURL(null, html + "<br/><br/><br/>", "text/html", "UTF-8", null);
        if (getActivity() instanceof Horoscope) lastHtml = html;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view's WebView; the next onCreateView sets a new
        // one.
        webView = null;
    }
}
