/*
 * Robolectric tests of the gochara screens: the Goch menu, the Tdate form that opens Transittime,
 * and the Gochresult table. The helpers type into the typed date dialog, tap Proceed and return
 * whatever intent the form started, so a null result means the form refused the input. html reads
 * the page last loaded into webView1.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GocharamTest {

    @Before
    public void setUp() throws Exception {
        AppStart.registered();
        // Pickertype 1 makes date fields open the typed dialog, whose day, month and year boxes
        // typeDate fills.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("pickertype", 1).commit();
    }

    static void typeDate(Tdate tdate, int field, String d, String m, String y) {
        tdate.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dday)).setText(d);
        ((EditText) dialog.findViewById(R.id.dmonth)).setText(m);
        ((EditText) dialog.findViewById(R.id.dyear)).setText(y);
        dialog.findViewById(R.id.okbt).performClick();
    }

    static Intent proceed(String from, String to, int planet) {
        Tdate tdate = Robolectric.buildActivity(Tdate.class).setup().get();
        // Both strings are day/month/year, split on the slash.
        String[] f = from.split("/"), t = to.split("/");
        typeDate(tdate, R.id.frdate, f[0], f[1], f[2]);
        typeDate(tdate, R.id.todate, t[0], t[1], t[2]);
        ((Spinner) tdate.findViewById(R.id.Transplanet)).setSelection(planet);
        tdate.findViewById(R.id.Proceed).performClick();
        // Null when Tdate refuses the input and starts nothing.
        return shadowOf(tdate).getNextStartedActivity();
    }

    static String html(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void gochMenuOpensBothScreens() {
        Goch goch = Robolectric.buildActivity(Goch.class).setup().get();
        ListView list = goch.findViewById(R.id.list);
        // Row 0 opens Tdate and row 1 opens Gdate.
        shadowOf(list).performItemClick(0);
        assertEquals(Tdate.class.getName(), shadowOf(goch).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        assertEquals(Gdate.class.getName(), shadowOf(goch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sunEntersSiderealAriesOnFourteenthApril2018() {
        Intent next = proceed("1/4/2018", "30/4/2018", 0);
        assertEquals(Transittime.class.getName(), next.getComponent().getClassName());
        String page = html(Robolectric.buildActivity(Transittime.class, next).setup().get());
        assertTrue(page, page.contains("14/4/2018"));
        assertTrue(page.contains("\u0d2e\u0d40\u0d28\u0d02") && page.contains("\u0d2e\u0d47\u0d1f\u0d02"));
    }

    @Test
    public void signChangeOnTheFromDayIsListed() {
        String page = html(Robolectric.buildActivity(Transittime.class, proceed("14/4/2018", "20/4/2018", 0)).setup().get());
        // A sign change that falls on the first day of the range is still listed, with its time.
        assertTrue(page, page.contains("14/4/2018  8:13 AM"));
    }

    @Test
    public void freeVersionSpanAndOrderAreRefused() {
        // A 2019 range brings the Free Version alert. The same near-year span is refused for
        // planet 1 but accepted for planet 0, and a reversed range is refused.
        assertNull(proceed("1/1/2019", "30/1/2019", 0));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("Free Version"));
        assertNull(proceed("1/1/2018", "30/12/2018", 1));
        assertNull(proceed("30/4/2018", "1/4/2018", 0));
        assertNotNull(proceed("1/1/2018", "30/12/2018", 0));
    }

    @Test
    public void gochresultCountsHousesFromTheChosenRasi() {
        int[] fromAries = houses(0), fromTaurus = houses(1);
        assertEquals(9, fromAries.length);
        for (int i = 0; i < 9; i++) {
            // Counting from Taurus gives one house less than counting from Aries, with wrapping:
            // house 1 becomes (1+10)%12+1 = 12, and house 5 becomes 4.
            assertEquals((fromAries[i] + 10) % 12 + 1, fromTaurus[i]);
        }
    }

    static int[] houses(int rasi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gochresult.class).putExtra("rasi", rasi);
        // Captures the number in the second cell of each row; rows without a number there are
        // skipped.
        Matcher m = Pattern.compile("<tr><td>[^<]+</td><td>(\\d+)</td>").matcher(html(Robolectric.buildActivity(Gochresult.class, intent).setup().get()));
        int[] found = new int[9];
        int n = 0;
        while (m.find()) found[n++] = Integer.parseInt(m.group(1));
        // Trims the array to the rows matched, so the length check in the test sees the true row
        // count.
        return java.util.Arrays.copyOf(found, n);
    }
}
