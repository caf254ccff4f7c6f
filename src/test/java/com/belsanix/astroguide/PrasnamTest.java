/*
 * Checks the prasna flow: Prasinput validates the ashtamangala and tamboola counts and the date
 * and stores them, and Prasnam shows the results on a ViewPager of ten-plus pages. The rendering
 * tests seed AstroDatabase directly and page through the pager. Each page keeps its last HTML in a
 * static field that is read only after the main looper idles. The print page's output must contain
 * the other pages' HTML, so it is checked after every page has rendered.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrasnamTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.registered();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pickertype", 1).commit();
    }

    @Test
    public void inputChecksCountsAndYearThenOpensPrasnam() {
        Prasinput in = Robolectric.buildActivity(Prasinput.class).setup().get();
        // The idle lets the spinner's selection listener run before the counts are typed.
        in.pspin.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        in.ano.setText("123");
        in.next.performClick();
        // 123 is refused as an ashtamangala count while 112 is accepted.
        assertEquals("Enter Correct Ashtamangala sanghya", in.ano.getError().toString());
        in.ano.setText("112");
        in.dogno.setText("");
        in.next.performClick();
        // An empty tamboola count is refused on its own field.
        assertEquals("Enter Tamboola sanghya", in.dogno.getError().toString());

        in.dogno.setText("21");
        in.now.performClick();
        in.next.performClick();
        // With the current time chosen the year is not 2018, so the "Free Version" alert blocks
        // going on.
        assertEquals("Free Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(in).getNextStartedActivity());

        in.pdate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] values = {"1", "1", "2018", "10", "0"};
        int[] ids = {R.id.dday, R.id.dmonth, R.id.dyear, R.id.dhour, R.id.dminute};
        for (int i = 0; i < 5; i++) ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        ((Spinner) dialog.findViewById(R.id.dampm)).setSelection(0);
        // Enters 1-1-2018 10:00 AM by hand, as typeDate does in PoruthamTest.
        dialog.findViewById(R.id.okbt).performClick();
        in.next.performClick();
        assertEquals(Prasnam.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
        Cursor row = in.database.getPrasnaInput();
        assertEquals(2018, row.getInt(1));
        // Column 10 keeps the spinner index 3, column 12 the tamboola count and column 13 the
        // ashtamangala count.
        assertEquals(3, row.getInt(10));
        assertEquals(21, row.getInt(12));
        assertEquals(112, row.getInt(13));
    }

    @Test
    public void everyTabShowsWhatThePrasnaMomentAndCountsDecideAndPrintJoinsThem() {
        // the seeded prasna moment, 01-01-2018 10:00 at Calicut (Lahiri): Lagna Kumbham 5 deg 30' (Avittam), Sun Dhanu 16 deg 35',
        // Moon Mithunam 3 deg 33', sukla chaturdasi; Mars and Jupiter in Thulam, Mercury Vrischikam, Sun, Venus, Saturn Dhanu
        AstroDatabase db = new AstroDatabase(app);
        db.openDatabase();
        // Arudha sign index 5 is saved with tamboola 21 and ashtamangala 354 before the activity
        // reads them.
        db.saveArudha(5);
        db.savePrasnaInputs("21", "354");
        Prasnam prasnam = Robolectric.buildActivity(Prasnam.class).setup().visible().get();
        ViewPager pager = prasnam.findViewById(R.id.pager);
        // Pages render only when shown, so pages 1 to 10 are visited, with an idle after each to
        // run the posted render.
        for (int i = 1; i <= 10; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SamayamFragment.lastHtml.contains("\u0d32\u0d17\u0d4d\u0d28\u0d02</td><td>:</td><td>\u0d15\u0d41\u0d02\u0d2d\u0d02"));
        assertTrue(SamayamFragment.lastHtml.contains("\u0d24\u0d3f\u0d25\u0d3f</td><td>: </td><td>\u0d1a\u0d24\u0d41\u0d7c\u0d26\u0d4d\u0d26\u0d36\u0d3f"));
        // Degrees are shown as sign index, degree, minute: Mithunam is index 2 counting from Medam
        // as 0.
        assertTrue(PlanetIconFragment.lastHtml.contains("\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d</td><td>02 - 03 - 33"));
        // rasi chart, Dhanu to Kanni: Sun, Venus, Saturn | Mercury | Mars, Jupiter | the arudha
        assertTrue(ThirdIconFragment.lastHtml.contains("<td> \u0d30 \u0d36\u0d41 \u0d2e</td><td> \u0d2c\u0d41</td><td> \u0d15\u0d41 \u0d17\u0d41</td><td> \u0d06</td>"));
        // Lagna + Sun = 305 deg 30' + 256 deg 35' = Thulam 22 deg 05', Visakham
        assertTrue(PrasnaSphudamFragment.lastHtml.contains("\u0d32\u0d17\u0d4d\u0d28\u0d38\u0d42\u0d30\u0d4d\u0d2f.</td><td>06 - 22 - 05</td><td>\u0d35\u0d3f</td>"));
        // arudha Kanni with the Lagna's 5 deg 30'; 21 leaves: 211 % 7 = 1, the Sun
        assertTrue(PrasnaDetailsFragment.lastHtml.contains("\u0d06\u0d30\u0d42\u0d22\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</td><td>05 - 05 - 30"));
        // The tamboola line gives the count and then the planet it yields.
        assertTrue(PrasnaDetailsFragment.lastHtml.contains("<td>Thambula count 21 result</td></tr><tr><td>\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d17\u0d4d\u0d30\u0d39\u0d02</td><td>\u0d38\u0d41\u0d30\u0d4d\u0d2f\u0d7b"));
        assertTrue(BavaResultFragment.lastHtml.contains("\u0d30\u0d3f\u0d15\u0d4d\u0d24</td><td><span style='color:#FF0000'>\u0d09\u0d23\u0d4d\u0d1f\u0d4d</span></td><td>\u0d1a\u0d24\u0d41\u0d7c\u0d26\u0d4d\u0d26\u0d36\u0d3f"));
        // 3 + 5 + 4 = 12 and the tens digit 5
        assertTrue(AstroTableFragment.lastHtml.contains(" - 1</th><td>\u0d30\u0d4b\u0d17\u0d02") && AstroTableFragment.lastHtml.contains(" - 2</th><td>\u0d1c\u0d40\u0d35\u0d7b"));
        // rasi, hora, drekkana, navamsa, dwadasamsa, trimsamsa of the Moon: Mithunam, Chingam, Mithunam, Vrischikam, Karkatakam, Medam
        assertTrue(SapthaFragment.lastHtml.contains("\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d</td><td>\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02</td><td>\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02</td><td>\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02</td><td>\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02</td><td>\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02</td><td>\u0d2e\u0d47\u0d1f\u0d02</td>"));
        // past 3 Jupiter, present 5 Venus, future 4 Mercury
        String ashta = AshtamangalamFragment.renderedHtml.replaceAll("(<[^>]+>)+", " ");
        assertTrue(ashta.contains("\u0d2d\u0d42\u0d24\u0d02\u200d \u0d05\u0d15\u0d4d\u0d15\u0d02 3 \u0d17\u0d4d\u0d30\u0d39\u0d02 \u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02")
                && ashta.contains("\u0d35\u0d7c\u0d24\u0d4d\u0d24\u0d2e\u0d3e\u0d28\u0d02 \u0d05\u0d15\u0d4d\u0d15\u0d02 5 \u0d17\u0d4d\u0d30\u0d39\u0d02 \u0d36\u0d41\u0d15\u0d4d\u0d30\u0d7b")
                && ashta.contains("\u0d2d\u0d3e\u0d35\u0d3f \u0d05\u0d15\u0d4d\u0d15\u0d02 4 \u0d17\u0d4d\u0d30\u0d39\u0d02 \u0d2c\u0d41\u0d27\u0d7b"));
        // Lagna in Avittam (lord Mars), 730' of its 800': the sub of the Sun
        assertTrue(PrasnaChartFragment.lastChartHtml.contains("\u0d15\u0d41\u0d1c\u0d7b (\u0d05\u0d35\u0d3f\u0d1f\u0d4d\u0d1f\u0d02)</td>"));
        assertTrue(PrasnaChartFragment.lastChartHtml.contains("\u0d32. \u0d28. \u0d09\u0d2a\u0d3e\u0d27\u0d3f\u0d2a\u0d7b</td><td>: </td><td>\u0d30\u0d35\u0d3f"));
        PrintPreviewFragment print = null;
        // The print fragment is found by type among the activity's fragments.
        for (Fragment f : prasnam.getSupportFragmentManager().getFragments()) if (f instanceof PrintPreviewFragment) print = (PrintPreviewFragment) f;
        print.okBtn.performClick();
        // OK joins the pages' cached HTML into HTML_PREFIX and queues one print job.
        assertTrue(print.HTML_PREFIX.contains(SapthaFragment.lastHtml) && print.HTML_PREFIX.contains(PrasnaChartFragment.lastChartHtml));
        assertEquals(1, print.currentPrintJobs.size());
    }

    @Test
    public void bhavabalaCountsPlanetsInMedam() {
        // 14-05-2018 10:00: Moon and Mercury in Medam, 11th from Mithunam, 10th from Karkatakam, 7th from Thulam
        AstroDatabase db = new AstroDatabase(app);
        db.openDatabase();
        // Only the date is saved here, so the counts come from whatever values the database
        // already holds.
        db.savePrasnaDate(14, 5, 2018, 10, 0);
        Prasnam prasnam = Robolectric.buildActivity(Prasnam.class).setup().visible().get();
        ((ViewPager) prasnam.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // These rows hold the bhava strengths for a 14-05-2018 10:00 chart with Moon and Mercury
        // in Medam.
        assertTrue(ThirdIconFragment.lastHtml.contains("<td> 2.5</td><td> 3.0</td></tr>"));
        assertTrue(ThirdIconFragment.lastHtml.contains("\u0d2d\u0d3e\u0d35\u0d2c\u0d32\u0d02</td><td> 1.5</td>"));
        assertTrue(ThirdIconFragment.lastHtml.contains("<td> 4.0</td><td> 1.0</td></tr></table>"));
    }
}
