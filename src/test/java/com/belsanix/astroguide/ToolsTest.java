/*
 * Checks the Tools screen's row navigation and three of its calculators under Robolectric: a
 * star-pair match, rasi durations by latitude and a date conversion with nazhika counted before
 * sunrise. setUp opens the database; each test builds screens through start and reads results
 * either from the next started intent or from the HTML last loaded into a WebView, taken by html.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    Application app;
    SharedPreferences prefs;
    /**
     * Both phrases must appear on the Nakresult page for the star pair used below.
     */
    static final String SCORE8 = "എട്ടില്‍ നാലര", SCORE10 = "പത്തില്‍ ആറര";

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AstroDatabase db = new AstroDatabase(app);
        AppStart.registered();
        db.openDatabase();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent(app, c) : i).setup().visible().get();
    }

    static String html(Activity a, int id) {
        // Reads the data given to the WebView's latest loadDataWithBaseURL; if it never loaded
        // that way, the shadow returns null and this throws NullPointerException.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void toolRowsOpenTheirScreens() {
        Tools t = start(Tools.class, null);
        Class<?>[] screens = {Dateconverter.class, Nakinput.class, Locationdata.class, RasiPramana.class, SavedCharts.class};
        // Rows 0 to 4 map in order to screens; row 0 must pass MLActivity=Tools, and Locationdata,
        // built from row 2's intent, must itself start an ACTION_VIEW intent.
        for (int row = 0; row < 5; row++) {
            shadowOf(t.list).performItemClick(row);
            Intent i = shadowOf(t).getNextStartedActivity();
            assertEquals(screens[row].getName(), i.getComponent().getClassName());
            if (row == 0) assertEquals("Tools", i.getStringExtra("MLActivity"));
            if (row == 2) assertEquals(Intent.ACTION_VIEW, shadowOf(start(Locationdata.class, i)).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void knownStarPairGivesItsScore() {
        Nakinput n = start(Nakinput.class, null);
        // Female star index 3, male index 0; idling lets the spinner selections land before OK,
        // which must carry nakvalue 145 and lead to a page naming both stars.
        n.femaleNakshatra.setSelection(3);
        n.maleNakshatra.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        n.okButton.performClick();
        Intent i = shadowOf(n).getNextStartedActivity();
        assertEquals("145", i.getStringExtra("nakvalue"));
        String page = html(start(Nakresult.class, i), R.id.wv);
        assertTrue(page, page.contains("രോഹിണി") && page.contains("അശ്വതി"));
        assertTrue(page, page.contains(SCORE8) && page.contains(SCORE10));
    }

    String rasiTable(String latitude) {
        // Latitude and year are written before the screen is built, so each call gets a table for
        // its own latitude.
        prefs.edit().putString("lat", latitude).putString("yearrr", "2018").commit();
        RasiPramana r = start(RasiPramana.class, null);
        r.findViewById(R.id.okrasimanam).performClick();
        return html(r, R.id.webviewoutput);
    }

    @Test
    public void rasiDurationsFollowTheLatitude() {
        String calicut = rasiTable("11.25");
        // Captures the first two numbers of each table row; the third is matched but ignored.
        Matcher m = Pattern.compile("</td><td>(\\d+)</td><td>(\\d+)</td><td>\\d+</td></tr>").matcher(calicut);
        int rows = 0;
        double total = 0;
        while (m.find()) {
            rows++;
            // Each row adds its first number plus the second over 60, so 4 and 33 add 4.55; the
            // twelve rows must total 60 within 0.25.
            total += Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)) / 60.0;
        }
        assertEquals(12, rows);
        assertEquals(60, total, 0.25);
        assertTrue(calicut, calicut.contains("മേടം</td><td>4</td><td>33</td>"));
        // A different latitude must give a different table.
        assertNotEquals(calicut, rasiTable("28.61"));
    }

    @Test
    public void beforeSunriseNazhikaReachBackIntoThePreviousDay() {
        // 17 Medam 1193 is 1 May 2018, sunrise at Calicut 6:11; 20 nazhika (8 hours) before it is the evening of 30 April
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Tools t = start(Tools.class, null);
        shadowOf(t.list).performItemClick(0);
        // Built from row 0's intent, so the converter receives the MLActivity extra.
        Dateconverter d = start(Dateconverter.class, shadowOf(t).getNextStartedActivity());
        d.dayField.setText("17");
        d.monthSpinner.setSelection(0);
        d.yearField.setText("1193");
        d.typeSpinner.setSelection(0);
        d.nazhikaField.setText("20");
        d.vinazhikaField.setText("0");
        d.convertButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A nazhika is 24 minutes, so 20 of them are 480 minutes: 6:11 AM on 1 May less 8 hours is
        // 10:11 PM on 30 April.
        assertEquals("30 Apr 2018 10:11 PM", d.resultView.getText().toString());
    }
}
