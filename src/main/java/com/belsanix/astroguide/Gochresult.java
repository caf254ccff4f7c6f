/*
 * Builds today's transit table as HTML and shows it in a WebView. It opens the database, sets the
 * ephemeris sidereal mode from settings and computes the current Julian day in UTC. Then, for each
 * of nine bodies, it finds the sign, counts the house from the chosen rasi and reads the stored
 * result row. The database opened here stays open until onDestroy closes it.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Gochara phalam: today's sidereal signs of the nine grahas, each counted from the janma rasi chosen
 * in Gdate (extra "rasi", 0 = Medam), with the result for that planet and house.
 */
public class Gochresult extends Activity {

    AstroDatabase database;
    WebView wv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transit);
        database = new AstroDatabase(this);
        try {
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }
        ((ImageButton) findViewById(R.id.homebt)).setOnClickListener(new GochresultHomeListener(this));
        ((ImageButton) findViewById(R.id.editbt)).setOnClickListener(new EditClickListener(this));
        wv1 = (WebView) findViewById(R.id.webView1);
        // A negative extra is clamped to 0, so counting then starts from Medam.
        int rasi = Math.max(0, getIntent().getIntExtra("rasi", 0));

        Cursor settings = database.getSettings();
        Ephemeris ephemeris = new Ephemeris(getFilesDir() + File.separator + "/ephe");
        // Settings column 1 is the sidereal mode. Mode 255 is passed the two fixed extra values;
        // any other mode gets zeros for both.
        if (settings.getInt(1) == 255) {
            ephemeris.setSiderealMode(255, 1806240.72368, 0.0);
        } else {
            ephemeris.setSiderealMode(settings.getInt(1), 0d, 0d);
        }
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Calendar months are 0-based, hence the +1. Minutes become a fraction of the hour, so
        // 14:30 gives 14.5, and seconds are dropped.
        double jd = new JulianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0).getJulianDay();

        StringBuilder html = new StringBuilder();
        // The table font size comes from settings column 15.
        html.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/Meera.ttf');}body{margin: 0; padding: 0}table{width:100%;font-family:'MyFont';font-size:" + settings.getInt(15) + ";}tr:nth-child(even) {background: #EBECED}tr:nth-child(odd) {background: #FFF}td{padding:5}</style>");
        html.append("<table><tr><td>\u0d17\u0d4d\u0d30\u0d39\u0d02</td><td>\u0d2d\u0d3e\u0d35\u0d02</td><td>\u0d2b\u0d32\u0d02</td></tr>");
        double[] position = new double[6];
        StringBuffer errors = new StringBuffer();
        for (int planet = 0; planet < 9; planet++) {
            // Rahu and Ketu come from the node body of settings column 3; Ketu is opposite Rahu.
            ephemeris.calcUt(jd, planet < 7 ? planet : settings.getInt(3), 65874, position, errors);
            // Ketu is Rahu plus 180, wrapped at 360, so Rahu at 350 gives Ketu at 170.
            double longitude = planet == 8 ? (position[0] + 180) % 360 : position[0];
            // The house is counted inclusively from the janma rasi. A longitude of 95 is sign 3;
            // with rasi 5 this gives (3 - 5 + 12) % 12 + 1 = 11, and the same sign gives 1.
            int house = ((int) (longitude / 30) - rasi + 12) % 12 + 1;
            Cursor result = database.getGocharaResult(planet, house);
            // Column 3 equal to 1 colours the result text (column 4) green; any other value
            // colours it red.
            html.append("<tr><td>" + Transittime.MY_GRAHANGAL[planet] + "</td><td>" + house + "</td><td style='color:"
                    + (result.getInt(3) == 1 ? "#009900" : "#990000") + "'>" + result.getString(4) + "</td></tr>");
            // Each result cursor is closed inside the loop, so the nine lookups don't leave
            // cursors open.
            result.close();
        }
        html.append("</table>");
        settings.close();
        wv1.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }
}
