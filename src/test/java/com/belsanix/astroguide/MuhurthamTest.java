/*
 * Robolectric tests of the muhurtham screens: the Muhur menu, the Mdate range form that leads to
 * Panchangasudhi, and Panchinput, which leads to the tabbed Divasapanchangam. The helpers type
 * into the typed date dialog and tap Proceed. They either return the started intent, or open the
 * day view and return the HTML of one tab, so each test states only the input and the tab index.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MuhurthamTest {

    @Before
    public void setUp() throws Exception {
        AppStart.registered();
        // Pickertype 1 makes the date fields open the typed dialog that typeDate fills.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("pickertype", 1).commit();
    }

    /** Types day, month, year (and hour, minute) into the typed date dialog the field opens. */
    static void typeDate(Activity activity, int field, String... values) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.dday, R.id.dmonth, R.id.dyear, R.id.dhour, R.id.dminute};
        // Only as many boxes as there are values get filled, in the order of ids: three for a
        // date, five with hour and minute.
        for (int i = 0; i < values.length; i++) ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        dialog.findViewById(R.id.okbt).performClick();
    }

    static Intent mdate(String from, String to) {
        Mdate mdate = Robolectric.buildActivity(Mdate.class).setup().get();
        typeDate(mdate, R.id.frdate, from.split("/"));
        typeDate(mdate, R.id.todate, to.split("/"));
        mdate.findViewById(R.id.Proceed).performClick();
        // Null when Mdate refuses the range and starts nothing.
        return shadowOf(mdate).getNextStartedActivity();
    }

    /** The HTML of Divasapanchangam's tab at index, opened from Panchinput for 1 Jan 2018 at hour:minute. */
    static String panchangamTab(String hour, String minute, int index) {
        Panchinput input = Robolectric.buildActivity(Panchinput.class).setup().get();
        typeDate(input, R.id.dateinput, "1", "1", "2018", hour, minute);
        input.findViewById(R.id.Proceed).performClick();
        // The day view is built from the intent Panchinput started.
        ViewPager pager = Robolectric.buildActivity(Divasapanchangam.class, shadowOf(input).getNextStartedActivity()).setup().get().findViewById(R.id.pager);
        // Jumps without smooth scrolling, then idles the looper so the page's fragment has created
        // its view.
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        // Asks the adapter for the fragment at that position, whose WebView's last loaded page is
        // then read.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return shadowOf((WebView) tab.getView().findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void muhurRowsOpenMdateAndPanchinput() {
        Muhur muhur = Robolectric.buildActivity(Muhur.class).setup().get();
        ListView list = muhur.findViewById(R.id.list);
        // Row 0 opens Mdate and row 1 opens Panchinput.
        shadowOf(list).performItemClick(0);
        assertEquals(Mdate.class.getName(), shadowOf(muhur).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        assertEquals(Panchinput.class.getName(), shadowOf(muhur).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void panchangasudhiListsEachDayAndTheFirstDaysStarAndTithi() {
        WebView webView = Robolectric.buildActivity(Panchangasudhi.class, mdate("1/1/2018", "3/1/2018")).setup().get().findViewById(R.id.webView1);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Each day up to and including the last day of the range gets a row, and no day after it
        // does.
        assertTrue(page.contains(">2-1-2018<") && page.contains(">3-1-2018<") && !page.contains(">4-1-2018<"));
        // Calicut sunrise, Monday 1 Jan 2018: Moon in Mrigashira (5), Shukla Chaturdashi (14) until 11:44 am.
        Matcher link = Pattern.compile("http://yes/1-1-2018&2&5&14&[^']*").matcher(page);
        assertTrue(link.find());
        // Handing the link to the WebViewClient, as a tap would, opens the day's dialog, whose
        // loadlist text is checked.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group());
        String day = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loadlist)).getText().toString();
        assertTrue(day, day.contains("മകയിരം നക്ഷത്രം") && day.contains("ചതുർദ്ദശി തിഥി 11:44 am"));
    }

    @Test
    public void mdateRefusesA2019RangeAndAnOverLongRange() {
        // A 2019 range is refused with the Free Version alert.
        assertNull(mdate("1/1/2019", "3/1/2019"));
        assertEquals("Free Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A range of about six months within 2018 is refused with a Warning alert instead.
        assertNull(mdate("1/1/2018", "30/6/2018"));
        assertEquals("Warning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void panchinputOpensDivasapanchangamWhoseTabsShowTheDay() {
        Panchinput input = Robolectric.buildActivity(Panchinput.class).setup().get();
        typeDate(input, R.id.dateinput, "1", "1", "2019", "10", "0");
        input.findViewById(R.id.Proceed).performClick();
        // The 2019 date starts nothing, and the same form then accepts a 2018 date.
        assertNull(shadowOf(input).getNextStartedActivity());
        typeDate(input, R.id.dateinput, "1", "1", "2018", "10", "0");
        input.findViewById(R.id.Proceed).performClick();
        ViewPager pager = Robolectric.buildActivity(Divasapanchangam.class, shadowOf(input).getNextStartedActivity()).setup().get().findViewById(R.id.pager);
        // Monday 1 Jan 2018, 10:00 at Calicut: sunrise 6:49, Moon 63°33' (Gemini 3°33'), Aquarius
        // rising 9:40-11:23, Mars hora, Vasu muhurta, Rahu kalam in the day's second eighth,
        // Chaturdashi (rikta), Mrigashira on a Monday (Amrita Siddhi yoga).
        String[] shown = {"6:49 am", "02 - 03 - 33", "<tr><td> ല</td><td colspan", "B2E6FF'><td>കുംഭം</td><td>9:40 am",
                "B2E6FF'><td>കുജൻ", "B2E6FF'><td>വസു", "രാഹു (പകൽ)</td><td>8:14 am</td><td>9:40 am", "Rikta",
                "അമൃതസിദ്ധിയോഗം</td><td><span style='color:#009933'>", "ദിവസ നക്ഷത്രം - മകയിരം"};
        // Ten tabs, each checked for the string at the same index in shown.
        for (int i = 0; i < 10; i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            String page = shadowOf((WebView) tab.getView().findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
            assertTrue(i + page, page.contains(shown[i]));
        }
    }

    @Test
    public void nightRowsThatCrossMidnightAreHighlighted() {
        // Calicut, 1 Jan 2018: 00:02 falls in the night muhurta Agni (row 22, 11:14 pm-12:5 am),
        // whose result text is shown; 23:50 falls in the Mars hora of 11:27 pm-12:30 am.
        String muhurtham = panchangamTab("0", "2", 5);
        assertTrue(muhurtham, muhurtham.contains("B2E6FF'><td>അഗ്നി") && muhurtham.contains("<br/>Muhurtha 22 (night) text"));
        String kalahora = panchangamTab("23", "50", 4);
        assertTrue(kalahora, kalahora.contains("B2E6FF'><td>കുജൻ"));
    }

    @Test
    public void gunaDoshamTakesTheDayBeforeSunriseAsThePreviousWeekday() {
        // Monday 1 Jan 2018, 6:20 am at Calicut is before the 6:49 sunrise, so the day is still
        // Sunday (ഞായര്‍, which the page holds as character references), not Monday.
        String page = panchangamTab("6", "20", 8);
        assertTrue(page, page.contains("മകയിരം, &#3358;&#3390;&#3375;&#3376;&#3405;&#8205;</td>"));
    }

    @Test
    public void amritaSiddhiStarIsNotAlsoAnInauspiciousYoga() {
        // Monday 1 Jan 2018, 10:00 am at Calicut: Makayiram is Monday's amrita siddhi star, not its
        // utpata star (Vishakham), so only the first of the two rows is marked.
        String page = panchangamTab("10", "0", 8);
        assertTrue(page, page.contains("അമൃതസിദ്ധിയോഗം</td><td><span style='color:#009933'>ഉണ്ട്"));
        assertTrue(page, page.contains("അശുഭയോഗം</td><td>ഇല്ല"));
    }
}
