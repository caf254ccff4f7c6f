package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    Application app;
    AstroDatabase db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = new AstroDatabase(app);
        AppStart.registered();
        db.openDatabase();
        db.saveName("Ravi");
        db.saveGender("Male");
        db.saveHoroscopePlace("Calicut", 11.25, 75.77, 5.5);
        db.saveHoroscopeDate(1, 5, 2018, 10, 0);
    }

    Horoinput proceed(int year) {
        db.saveHoroscopeDate(1, 5, year, 10, 0);
        Horoinput h = Robolectric.buildActivity(Horoinput.class).setup().get();
        h.findViewById(R.id.Proceed).performClick();
        return h;
    }

    Horoscope open() {
        Intent i = new Intent(app, Horoscope.class).putExtra("name", "AG+Ravi+01-05-2018 10:00 AM+M.txt");
        Horoscope h = Robolectric.buildActivity(Horoscope.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return h;
    }

    @Test
    public void birthIn2018OpensHoroscope() {
        Intent next = shadowOf(proceed(2018)).getNextStartedActivity();
        assertEquals(Horoscope.class.getName(), next.getComponent().getClassName());
        assertEquals("AG+Ravi+01-05-2018 10:00 AM+M.txt", next.getStringExtra("name"));
    }

    @Test
    public void freeVersionRefuses2019() {
        Horoinput h = proceed(2019);
        assertNull(shadowOf(h).getNextStartedActivity());
        assertEquals("Free Version", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void planetTabPutsSunInMedam() {
        open();
        assertEquals(0, db.getPlanet(2).getInt(4));
        assertTrue(PlanetFragment.cachedHtml.contains("00 - 16 - "));
    }

    @Test
    public void tabTapAndDrawerRowSelectPages() {
        Horoscope h = open();
        ViewPager pager = h.findViewById(R.id.pager);
        ((ViewGroup) ((ViewGroup) h.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(5).performClick();
        assertEquals(5, pager.getCurrentItem());
        ListView drawer = h.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer, 8, 8);
        assertEquals(7, pager.getCurrentItem());
    }

    @Test
    public void shadvargamTabShowsSunVargas() {
        Horoscope h = open();
        ((ViewPager) h.findViewById(R.id.pager)).setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        String[] r = AstroFragment.rashiNames;
        assertTrue(DetailSection.lastHtml.contains(AstroChartFragment.planetNames[1] + "</td><td>" + r[0] + "</td><td>" + r[3]
                + "</td><td>" + r[4] + "</td><td>" + r[4] + "</td><td>" + r[6] + "</td><td>" + r[8] + "</td>"));
    }

    @Test
    public void notesAreSavedToTheChartFile() throws Exception {
        File dir = new File(app.getDir(app.getFilesDir().getName(), 0), "AstroGuideCharts");
        dir.mkdirs();
        File chart = new File(dir, "AG+Ravi+01-05-2018 10:00 AM+M.txt");
        Files.write(chart.toPath(), "Ravi\n01-05-2018 10:00 AM\nCalicut\nMale\n2018\n5\n1\n10\n0\n11.25\n75.77\n5.5\n-".getBytes());
        open().findViewById(R.id.editsavebt).performClick();
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("see\nagain");
        form.getChildAt(1).performClick();
        assertTrue(new String(Files.readAllBytes(chart.toPath())).endsWith("\n5.5\nsee|nagain"));
    }

    @Test
    public void everyTabBuildsItsPageAndPrintJoinsThem() {
        Horoscope h = open();
        ViewPager pager = h.findViewById(R.id.pager);
        for (int i = 1; i < 22; i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String page : new String[]{AstroFragment.lastHtml, Chart.printableHtml, BhavaTableFragment.lastHtml, AstroChartFragment2.cachedHtml,
                ChartFragment3.sharedHtml, NatalSummaryFragment.lastHtml, ChartTextFragment.lastHtml, BhavaphalamFragment.lastHtml,
                ChartFragment5.cachedHtml, HoroscopeFragment2.s3, YogaFragment.lastHtml, NakshatraFragment.lastHtml, TransitFragment.lastHtml,
                RemedyFragment.lastHtml, KalachakraFragment.chartHtml, AstroChartFragment.chartHtml, BirthChartFragment.lastChartHtml}) {
            assertTrue(page.length() > 200);
        }
        assertTrue(AstroFragment.lastHtml.contains("\u0d35\u0d3f\u0d36\u0d3e\u0d16\u0d02"));
        PrintReportFragment print = (PrintReportFragment) h.getSupportFragmentManager().getFragments().get(1);
        print.okButton.performClick();
        assertTrue(print.reportHtml.contains(TransitFragment.lastHtml) && print.reportHtml.contains(DetailSection.lastHtml));
        assertEquals(1, print.printJobs.size());
    }
}
