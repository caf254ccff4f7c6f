/*
 * Checks the marriage-matching flow: Poruthaminput validates names, places and dates and stores
 * them, then Porutham shows the results in a ViewPager reached through a side drawer. Most tests
 * seed the two birth dates straight into AstroDatabase with openPorutham. They then read the HTML
 * each fragment keeps in a static field after it renders. Because those fields are static, every
 * check idles the main looper after changing page, so the field holds the page just rendered
 * rather than one from an earlier page or test. The last page builds a print document that joins
 * the earlier pages' HTML.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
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
public class PoruthamTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.registered();
        // Picker type 1 is set before any activity is built, so typeDate always finds the same
        // dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pickertype", 1).commit();
    }

    /**
     * Opens the picker by clicking the field, fills day, month, year, hour and minute in that
     * order, and always picks the first AM/PM entry before pressing OK.
     */
    static void typeDate(Poruthaminput in, EditText field, String d, String m, String y, String h, String min) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] values = {d, m, y, h, min};
        int[] ids = {R.id.dday, R.id.dmonth, R.id.dyear, R.id.dhour, R.id.dminute};
        for (int i = 0; i < 5; i++) ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        ((Spinner) dialog.findViewById(R.id.dampm)).setSelection(0);
        dialog.findViewById(R.id.okbt).performClick();
    }

    @Test
    public void inputRefusesMissingPlaceAndNon2018YearThenOpensPorutham() {
        Poruthaminput in = Robolectric.buildActivity(Poruthaminput.class).setup().get();
        in.femaleName.setText("Sita");
        in.femaleCity.setText("");
        in.proceedButton.performClick();
        // An empty place stops the check at the city field, with an error and no new activity.
        assertNotNull(in.femaleCity.getError());
        assertNull(shadowOf(in).getNextStartedActivity());

        in.femaleCity.setText("Calicut");
        typeDate(in, in.maleDate, "5", "3", "2019", "10", "30");
        in.proceedButton.performClick();
        // A 2019 date raises the "Free Version" alert and blocks going on; only 2018 dates pass.
        assertEquals("Free Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(in).getNextStartedActivity());

        typeDate(in, in.maleDate, "5", "3", "2018", "10", "30");
        // The field shows the picked date zero-padded with AM.
        assertEquals("05-03-2018 10:30 AM", in.maleDate.getText().toString());
        in.proceedButton.performClick();
        Intent next = shadowOf(in).getNextStartedActivity();
        assertEquals(Porutham.class.getName(), next.getComponent().getClassName());
        Cursor row = in.database.getPoruthamData();
        // The stored date in column 6 is unpadded and slash-separated as
        // day/month/year/hour/minute, the same form openPorutham writes.
        assertEquals("5/3/2018/10/30", row.getString(6));
        assertEquals("Sita", row.getString(11));
        // The unset second name is stored as "untitled".
        assertEquals("untitled", row.getString(12));
    }

    Porutham openPorutham(String female, String male) {
        AstroDatabase db = new AstroDatabase(app);
        db.openDatabase();
        db.saveFemaleDate(female);
        db.saveMaleDate(male);
        // visible() attaches the window so the pager lays out its fragments; the idle runs the
        // renders they post.
        Porutham porutham = Robolectric.buildActivity(Porutham.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return porutham;
    }

    @Test
    public void drawerRowOpensItsTabAndEditReturnsToInput() {
        Porutham porutham = openPorutham("1/1/2018/12/0", "1/1/2018/12/0");
        ListView drawer = porutham.findViewById(R.id.left_drawer);
        // Drawer position 4 selects pager page 3, so drawer rows are one ahead of page indexes.
        drawer.performItemClick(null, 4, 4);
        assertEquals(3, ((ViewPager) porutham.findViewById(R.id.pager)).getCurrentItem());
        porutham.findViewById(R.id.editbt).performClick();
        assertEquals(Poruthaminput.class.getName(), shadowOf(porutham).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void abhiprayamOpenedFirstAgreesWithTheKujaTab() {
        AstroDatabase db = new AstroDatabase(app);
        db.openDatabase();
        // Resets the stored kuja result before the report page opens straight from the drawer, so
        // its verdict has to come from these two births.
        db.saveKujaDoshaMatch(0);
        Porutham porutham = openPorutham("25/1/2018/12/0", "12/1/2018/12/0");
        ((ListView) porutham.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReportFragment.lastHtml.contains("\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d02 \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d35 \u0d05\u0d28\u0d41\u0d15\u0d42\u0d32\u0d2e\u0d3e\u0d23\u0d4d."));
    }

    @Test
    public void bharaniWomanAndAnuradhaManEveryTabShowsItsResultAndPrintJoinsThem() {
        // Calicut noon, Lahiri: woman 25-01-2018 Lagna Medam, Moon Bharani pada 1 in Medam, Mars Vrischikam, Venus Makaram;
        // man 12-01-2018 Lagna Meenam, Moon Anuradha pada 1 in Vrischikam, Mars Thulam (with Jupiter), Venus Dhanu
        Porutham porutham = openPorutham("25/1/2018/12/0", "12/1/2018/12/0");
        ViewPager pager = porutham.findViewById(R.id.pager);
        // The time and planet pages render on opening, so these fields are already filled without
        // any page change.
        assertTrue(TimeFragment.adjLastTimeDetailHtml.contains("\u0d2d\u0d30\u0d23\u0d3f \u0d2a\u0d3e\u0d26\u0d02 - 1"));
        assertTrue(TimeFragment.adjLastTimeDetailHtml.contains("\u0d05\u0d28\u0d3f\u0d34\u0d02 \u0d2a\u0d3e\u0d26\u0d02 - 1"));
        assertTrue(PlanetFragment.notesHtml.contains("\u0d2d\u0d30\u0d23\u0d3f"));
        assertTrue(PlanetFragment.notesHtml.contains("\u0d05\u0d28\u0d3f\u0d34\u0d02"));
        assertTrue(PorthamChartFragment.chartHtml.contains("\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 - \u0d2d\u0d30\u0d23\u0d3f"));
        Cursor lagna = Porutham.database.getPoruthamPlanet(1), mars = Porutham.database.getPoruthamPlanet(4);
        // Sign indexes count from Medam as 0: column 1 is the woman's and column 2 the man's,
        // giving Lagna 0 and 11 and Mars 7 and 6.
        assertEquals("0 11 7 6", lagna.getInt(1) + " " + lagna.getInt(2) + " " + mars.getInt(1) + " " + mars.getInt(2));
        // eight-point score 5 and row 10 (nakshatra vedha) graded adhamam
        assertTrue(PoruthanakFragment.cachedHtml.contains("\u0d0e\u0d1f\u0d4d\u0d1f\u0d3f\u0d32\u0d4d\u200d \u0d05\u0d1e\u0d4d\u0d1a\u0d4d"));
        assertTrue(PoruthanakFragment.cachedHtml.contains("10) \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d35\u0d47\u0d27\u0d02</td><td>:</td><td>\u0d05\u0d27\u0d2e\u0d02"));
        // papa weights from Lagna, Moon, Venus: woman 2.25 + 2.25 + 4.0, man 1.5 + 1.0 + 4.25
        assertTrue(PapasamyamFragment.htmlCache.contains(" : 8.5</td>") && PapasamyamFragment.htmlCache.contains(" : 6.75</td>"));
        // woman's Moon dasa ends 13-12-2050, the man's Mercury dasa 15-10-2050: 59 days apart
        assertTrue(DasasandhiFragment.lastHtml.contains("13-12-2050 - \u0d28\u0d4d \u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40\u0d2f\u0d41\u0d1f\u0d46 \u0d26\u0d36 \u0d2e\u0d3e\u0d31\u0d41\u0d2e\u0d4d\u0d2a\u0d4b\u0d33\u0d4d\u200d 59 "));
        // Page 6 is the kuja page, and it only renders when shown.
        pager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        // Mars 8th from the woman's Lagna, 12th from the man's Moon; both lessened, so the counts match
        assertTrue(KujaFragment.lastHtml.contains("8-\u0d32\u0d4d\u200d \u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35.\u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35\u0d26\u0d4b\u0d37\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d"));
        assertTrue(KujaFragment.lastHtml.contains("12-\u0d32\u0d4d\u200d \u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35.\u0d1a\u0d46\u0d3e\u0d35\u0d4d\u0d35\u0d26\u0d4b\u0d37\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d"));
        // Because both doshas are lessened, the verdict on this page is favourable.
        assertTrue(KujaFragment.lastHtml.contains("\u0d24\u0d43\u0d2a\u0d4d\u0d24\u0d3f\u0d15\u0d30\u0d2e\u0d3e\u0d23\u0d4d. \u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d02."));
        pager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        // kuja dosha favourable; nakshatra, papasamyam and dasa sandhi not; rajju and vedha
        assertTrue(ReportFragment.lastHtml.contains("\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d02 \u0d0e\u0d28\u0d4d\u0d28\u0d3f\u0d35 \u0d05\u0d28\u0d41\u0d15\u0d42\u0d32\u0d2e\u0d3e\u0d23\u0d4d.\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d2a\u0d4a\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d02 \u0d2a\u0d3e\u0d2a\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02 \u0d26\u0d36\u0d3e\u0d38\u0d28\u0d4d\u0d27\u0d3f \u0d35\u0d47\u0d23\u0d4d\u0d1f\u0d24\u0d4d\u0d30 \u0d05\u0d28\u0d41\u0d15\u0d42\u0d32\u0d2e\u0d32\u0d4d\u0d32.\u0d2e\u0d27\u0d4d\u0d2f\u0d2e\u0d30\u0d1c\u0d4d\u0d1c\u0d41\u0d26\u0d4b\u0d37\u0d35\u0d41\u0d02 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d35\u0d47\u0d27\u0d35\u0d41\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d"));
        pager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        AstrologerReportFragment print = null;
        // The print fragment is found by type among the manager's fragments, as no field holds it.
        for (Fragment f : porutham.getSupportFragmentManager().getFragments()) if (f instanceof AstrologerReportFragment) print = (AstrologerReportFragment) f;
        print.okButton.performClick();
        // OK builds the print HTML from the other pages' cached HTML and queues one print job.
        assertTrue(print.html.contains(KujaFragment.lastHtml) && print.html.contains(ReportFragment.lastHtml));
        assertEquals(1, print.printJobs.size());
    }

    @Test
    public void fromBirthDateDasasandhiPairsOnlyTheDasaEnds() {
        // Settings, Dasasandhi "From Birth Date"; the births 13 days apart are no dasa change
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Settings row 17 opens a choice dialog; item 0 is the "From Birth Date" mode, set before
        // Porutham is opened.
        shadowOf(settings.listView).performItemClick(17);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        openPorutham("25/1/2018/12/0", "12/1/2018/12/0");
        // In this mode the births themselves are not listed as a dasa change, but the 2050 dasa
        // end still is.
        assertFalse(DasasandhiFragment.lastHtml.contains("25-1-2018 - \u0d28\u0d4d"));
        assertTrue(DasasandhiFragment.lastHtml.contains("13-12-2050 - \u0d28\u0d4d \u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40\u0d2f\u0d41\u0d1f\u0d46 \u0d26\u0d36 \u0d2e\u0d3e\u0d31\u0d41\u0d2e\u0d4d\u0d2a\u0d4b\u0d33\u0d4d\u200d 59 "));
    }

    @Test
    public void marsInAMovableSignLessensTheDoshaInTheVerdict() {
        // woman 3-6-2018 10:00, Mars in Makaram, a movable sign, with no other lessening; with the
        // man of the test above (12-1-2018) the dosha counts then agree
        Porutham porutham = openPorutham("3/6/2018/10/0", "12/1/2018/12/0");
        ((ViewPager) porutham.findViewById(R.id.pager)).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KujaFragment.lastHtml.contains("\u0d24\u0d43\u0d2a\u0d4d\u0d24\u0d3f\u0d15\u0d30\u0d2e\u0d3e\u0d23\u0d4d. \u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d02."));
    }
}
