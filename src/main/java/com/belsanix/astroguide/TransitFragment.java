/*
 * Builds the current transit table of a horoscope. onCreate reads font settings and the stored
 * natal sign from Horoscope.dbHelper. It then takes the present UTC moment as a Julian day and
 * gets from Horoscope.ephemeris the sidereal sign of each PlanetFragment.bodies entry, of the node
 * body named in settings, and of the sign opposite the node. onCreateView counts each sign as a
 * house from the natal sign, asks isGoodHouse for a verdict and loads the HTML into the WebView.
 * Both Horoscope fields must be set before onCreate runs.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Calendar;
import java.util.TimeZone;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;

/**
 * Gocharaphalam tab of Horoscope: where the nine grahas stand today, counted in houses from the
 * birth Moon sign, with the transit result for that house.
 */
public class TransitFragment extends androidx.fragment.app.Fragment {

    /**
     * Static copy of the last rendered table, without the trailing breaks, so it can be read
     * without a fragment instance.
     */
    static String lastHtml;
    /**
     * Passed unchanged as the mode argument of every calcUt call in this class.
     */
    final int ayanamsaCode = 65858;
    int fontSize;
    String fontFile;
    int moonSign;
    /**
     * Sign indices 0 to 11: one slot per PlanetFragment.bodies entry, slot 7 the node, slot 8 the
     * sign opposite it.
     */
    int[] signs = new int[9];
    Boolean needsRender = true;
    String html;
    WebView webView;

    /**
     * The gochara result row (AstroDatabase) of graha i, in planets-table order, in a house.
     */
    static boolean isGoodHouse(int graha, int house) {
        // Grahas below 7 are looked up by their ephemeris body number, and 7 and 8 by the index
        // itself; column 3 equal to 1 means a good result.
        Cursor result = Horoscope.dbHelper.getGocharaResult(graha < 7 ? PlanetFragment.bodies[graha] : graha, house);
        boolean good = result.getInt(3) == 1;
        result.close();
        return good;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AstroDatabase database = Horoscope.dbHelper;
        Ephemeris ephemeris = Horoscope.ephemeris;
        Cursor settings = database.getSettings();
        int nodeBody = settings.getInt(3);
        fontSize = settings.getInt(15);
        fontFile = settings.getString(19);
        settings.close();
        Cursor moon = database.getPlanet(3);
        moonSign = moon.getInt(4);
        moon.close();
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Seconds are dropped: 14:30:59 UTC becomes hour 14.5.
        double julianDay = new JulianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0).getJulianDay();
        double[] values = new double[6];
        StringBuffer error = new StringBuffer();
        for (int i = 0; i < PlanetFragment.bodies.length; i++) {
            ephemeris.calcUt(julianDay, PlanetFragment.bodies[i], ayanamsaCode, values, error);
            // Truncating division maps a longitude to its sign, so 269.42 degrees gives sign 8.
            signs[i] = (int) (values[0] / 30.0);
        }
        ephemeris.calcUt(julianDay, nodeBody, ayanamsaCode, values, error);
        signs[7] = (int) (values[0] / 30.0);
        // The opposite sign: a node in 3 gives 9, and a node in 8 gives (8+6)%12 = 2.
        signs[8] = (signs[7] + 6) % 12;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);
        // The signs are fixed in onCreate, so the HTML is built once per instance and reused
        // whenever the view is recreated.
        if (needsRender) {
            StringBuilder builder = new StringBuilder("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" +
                    "body{margin:0;padding:0;}table.TBGochara{font-family:'MyFont';font-size:" + fontSize + ";width:100%;}" +
                    ".TBGochara tr:nth-child(even) {background: #EBECED}.TBGochara tr:nth-child(odd){background: #FFF}</style>");
            builder.append("<body><table class='TBGochara' border=1 cellspacing=0>" +
                    "<tr><td colspan=4 style='background-color:#996600;color:#fff;padding:2'><b>ഗോചരഫലം</b></td></tr>" +
                    "<tr><td><b>ഗ്രഹം</b></td><td><b>രാശി</b></td><td><b>ഭാവം</b></td><td><b>ഫലം</b></td></tr>");
            for (int i = 0; i < 9; i++) {
                // Houses count from the natal sign as house 1: planet sign 1 with natal sign 7
                // gives (1-7+12)%12+1 = 7.
                int house = (signs[i] - moonSign + 12) % 12 + 1;
                builder.append("<tr><td>" + AstroChartFragment.planetNames[i + 1] + "</td><td>" + AstroFragment.rashiNames[signs[i]] +
                        "</td><td>" + house + "</td><td>" + (isGoodHouse(i, house) ? "ഗുണം" : "ദോഷം") + "</td></tr>");
            }
            builder.append("</table>ജന്മരാശി: " + AstroFragment.rashiNames[moonSign]);
            html = builder.toString();
            needsRender = false;
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, html + "<br/><br/><br/>", "text/html", "UTF-8", null);
        lastHtml = html;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view's WebView.
        webView = null;
    }
}
