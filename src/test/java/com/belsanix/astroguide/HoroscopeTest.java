/*
 * Robolectric tests of the horoscope flow. setUp registers, then writes a name, gender, place and
 * birth moment into AstroDatabase, and Horoinput and the Horoscope tabs read that input. The
 * helpers proceed from Horoinput with a chosen year, open the saved chart by its file name and
 * swipe through the tabs. The tests then check the static HTML each tab fragment keeps, and shows
 * compares that text with tags and spacing collapsed.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import b.b.o;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    Application app;
    /**
     * The test's own database handle, used to write inputs and to read the rows the screens store.
     */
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
        // The arguments are day, month, year, hour and minute, matching the date and time part of
        // the chart file name used below.
        db.saveHoroscopeDate(1, 5, 2018, 10, 0);
    }

    Horoinput proceed(int year) {
        // Only the year changes, so the same birth moment is tried against the free-version year
        // limit.
        db.saveHoroscopeDate(1, 5, year, 10, 0);
        Horoinput h = Robolectric.buildActivity(Horoinput.class).setup().get();
        h.findViewById(R.id.Proceed).performClick();
        return h;
    }

    Horoscope open() {
        // The file name joins the prefix, name, date with time, and gender initial with '+', the
        // same name that Horoinput's save produces.
        Intent i = new Intent(app, Horoscope.class).putExtra("name", "AG+Ravi+01-05-2018 10:00 AM+M.txt");
        Horoscope h = Robolectric.buildActivity(Horoscope.class, i).setup().get();
        // Idles the main looper so work posted during setup finishes before the tabs are read.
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
        // Planet row 2, column 4 holds the Sun's sign, and 0 is the first sign. Its position text,
        // read as sign - degree - minute, shows 16 degrees.
        assertEquals(0, db.getPlanet(2).getInt(4));
        assertTrue(PlanetFragment.cachedHtml.contains("00 - 16 - "));
    }

    @Test
    public void tabTapAndDrawerRowSelectPages() {
        proceed(2018);
        Horoscope h = open();
        ViewPager pager = h.findViewById(R.id.pager);
        ((ViewGroup) ((ViewGroup) h.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(5).performClick();
        assertEquals(5, pager.getCurrentItem());
        ListView drawer = h.findViewById(R.id.left_drawer);
        // Drawer rows are one ahead of pages: row 8 selects page 7 and row 22 selects page 21.
        drawer.performItemClick(drawer, 8, 8);
        assertEquals(7, pager.getCurrentItem());
        drawer.performItemClick(drawer, 22, 22);
        assertEquals(21, pager.getCurrentItem());
    }

    @Test
    public void shadvargamTabShowsSunVargas() {
        Horoscope h = open();
        ((ViewPager) h.findViewById(R.id.pager)).setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        String[] r = AstroFragment.rashiNames;
        // The Sun's row lists its six varga signs as rashi indices 0, 3, 4, 4, 6 and 8.
        assertTrue(DetailSection.lastHtml.contains(AstroChartFragment.planetNames[1] + "</td><td>" + r[0] + "</td><td>" + r[3]
                + "</td><td>" + r[4] + "</td><td>" + r[4] + "</td><td>" + r[6] + "</td><td>" + r[8] + "</td>"));
    }

    @Test
    public void notesAreSavedToTheChartFile() throws Exception {
        File dir = new File(app.getDir(app.getFilesDir().getName(), 0), "AstroGuideCharts");
        dir.mkdirs();
        File chart = new File(dir, "AG+Ravi+01-05-2018 10:00 AM+M.txt");
        // Thirteen lines: name, date text, place, gender, year, month, day, hour, minute,
        // latitude, longitude, zone, and a last line holding '-'.
        Files.write(chart.toPath(), "Ravi\n01-05-2018 10:00 AM\nCalicut\nMale\n2018\n5\n1\n10\n0\n11.25\n75.77\n5.5\n-".getBytes());
        open().findViewById(R.id.editsavebt).performClick();
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("see\nagain");
        form.getChildAt(1).performClick();
        // The typed note replaces the last line, and its newline is stored as '|n' so the note
        // stays on one line.
        assertTrue(new String(Files.readAllBytes(chart.toPath())).endsWith("\n5.5\nsee|nagain"));
    }

    @Test
    public void sunriseAndSunsetAtCalicut() {
        // NOAA formulas, Sun's centre on the horizon without refraction (settings 768): 06:49.6 and 18:11.1
        PlanetaryPositionCalculator p = new PlanetaryPositionCalculator(2018, 1, 1, 75.78, 11.25, 5.5, 768, app);
        // 409.6 minutes is 6:49.6, the sunrise. 371.1 is 6:11.1, so the sunset text (18:11.1) is
        // on a twelve-hour clock. Both checks allow 2 minutes.
        assertEquals(409.6, minutes(p.getDegreeText()), 2);
        assertEquals(371.1, minutes(p.getAdjustedDegreeText()), 2);
    }

    static int minutes(String hm) {
        // Text in h:mm form becomes h*60+mm, so 6:49 gives 409.
        String[] t = hm.split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    @Test
    public void dateFieldTakesWheelOrTypedDateAndTime() {
        Horoinput h = Robolectric.buildActivity(Horoinput.class).setup().get();
        h.dateInput.performClick();
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup day = (ViewGroup) form.getChildAt(0), time = (ViewGroup) form.getChildAt(1);
        // Wheel positions are zero-based for day, month and hour, so 16, 7 and 7 give the 17th,
        // August and 8 o'clock. Minute 17 is taken as is, and the last entry, 1, is PM. The
        // current year sits at position 115, so 2018 minus the current year plus 115 selects 2018
        // whenever the test runs.
        int[] items = {16, 7, 2018 - Calendar.getInstance().get(Calendar.YEAR) + 115, 7, 17, 1};
        for (int i = 5; i >= 0; i--) ((o) (i < 3 ? day : time).getChildAt(i % 3)).setCurrentItem(items[i]);
        ((ViewGroup) form.getChildAt(2)).getChildAt(0).performClick();
        assertEquals("17-08-2018 08:17 PM", h.dateInput.getText().toString());
        Cursor c = db.getHoroscopeData();
        // Columns 2 to 6 are year, month, day, hour and minute; 8:17 PM is stored as hour 20.
        assertEquals("2018 8 17 20 17", c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4) + " " + c.getInt(5) + " " + c.getInt(6));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pickertype", 1).commit();
        h = Robolectric.buildActivity(Horoinput.class).setup().get();
        h.dateInput.performClick();
        Dialog typed = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.dday, R.id.dmonth, R.id.dyear, R.id.dhour, R.id.dminute};
        String[] typedValues = {"31", "12", "2018", "12", "5"};
        for (int i = 0; i < 5; i++) ((EditText) typed.findViewById(ids[i])).setText(typedValues[i]);
        ((Spinner) typed.findViewById(R.id.dampm)).setSelection(0);
        typed.findViewById(R.id.okbt).performClick();
        assertEquals("31-12-2018 12:05 AM", h.dateInput.getText().toString());
        c = db.getHoroscopeData();
        assertEquals("2018 12 31 0 5", c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4) + " " + c.getInt(5) + " " + c.getInt(6));
    }

    @Test
    public void saveLoadAndNowButtons() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Horoinput h = Robolectric.buildActivity(Horoinput.class).setup().get();
        h.findViewById(R.id.savebt).performClick();
        Intent edit = shadowOf(h).getNextStartedActivity();
        assertEquals(EditChart.class.getName(), edit.getComponent().getClassName());
        assertEquals("AG+Ravi+01-05-2018 10:00 AM+M.txt", edit.getStringExtra("name"));
        assertTrue(new File(app.getDir(app.getFilesDir().getName(), 0), "AstroGuideCharts/AG+Ravi+01-05-2018 10:00 AM+M.txt").exists());
        // Saving the same name again is refused with a toast instead of writing a second file.
        h.findViewById(R.id.savebt).performClick();
        assertEquals("Already exists", ShadowToast.getTextOfLatestToast());
        h.findViewById(R.id.loadbt).performClick();
        assertEquals(SavedCharts.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        // Now resets the name to U and the moment to the present, and writes both to the database
        // too.
        h.findViewById(R.id.Now).performClick();
        assertEquals("U", h.nameInput.getText().toString());
        assertEquals("U", db.getHoroscopeData().getString(1));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), db.getHoroscopeData().getInt(2));
    }

    @Test
    public void saveThatCannotWriteTheFileSaysSoAndOpensNoEditor() {
        // "/" in the name puts the file in a folder that does not exist, so the write fails
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Horoinput h = Robolectric.buildActivity(Horoinput.class).setup().get();
        h.nameInput.setText("Ravi/K");
        h.findViewById(R.id.savebt).performClick();
        assertEquals("Unable to save chart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    /** Opens the chart and moves through tabs 1..last, as a user swipes. */
    Horoscope openTo(int last) {
        Horoscope h = open();
        for (int i = 1; i <= last; i++) {
            ((ViewPager) h.findViewById(R.id.pager)).setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            // The dasa balance is read while tab 3 is current, before later swipes move past it.
            if (i == 3) dasaBalance = ((TextView) h.findViewById(R.id.dasaBal)).getText().toString();
        }
        return h;
    }

    String dasaBalance;

    static void shows(String html, String... parts) {
        // Tags, &nbsp; and whitespace runs each become one space, so expected parts are written
        // with single spaces between cells.
        String text = html.replaceAll("(<[^>]*>|&nbsp;|\\s)+", " ");
        for (String part : parts) assertTrue(part, text.contains(part));
    }

    // Expected values below were worked out apart from the app: libswe (Lahiri, mean node, Porphyry) for
    // 1 May 2018 10:00 IST at 11.25N 75.77E gives Lagna 72.53 (Gemini), Sun 16.65, Moon 210.21 (Vishakha 4),
    // Mars 269.42, Mercury 349.82, Jupiter 205.24, Venus 43.78, Saturn 254.90, Rahu 106.42; Moon-Sun 193.56.
    @Test
    public void samayamAndPanchangaphalamTabs() {
        openTo(7);
        // Sun reached sidereal Aries at 08:17 IST on 14 April, after sunrise: 15 April is 1 Medam.
        shows(AstroFragment.lastHtml, "മലയാളതീയതി : 17 മേടം 1193", "ജന്മനക്ഷത്രം : വിശാഖം പാദം - 4 (ഗു)", "കൂറ് : വൃശ്ചികം",
                "തിഥി : ദ്വിതീയ", "നിത്യയോഗം : വരീയാൻ", "കരണം : തൈതിലം", "ലഗ്നം : മിഥുനം", "അയനാംശം : 24 - 06 - 47");
        shows(ChartFragment3.sharedHtml, "Tuesday result", "Nakshatra 16 result", "Thithi 17 result", "Karanam 33 result", "Yogam 18 result");
    }

    @Test
    public void chartTabsPlaceGrahasCuspsAndBindus() {
        openTo(20);
        // Each string is a chart read cell by cell once the tags are removed.
        shows(Chart.printableHtml, "ബു ര ശു ല രാശി സ ശി മാ കു മ ച ഗു", "മാ ഗു ശു ശി നവാംശം ച ല ര മ കു ബു സ");
        shows(BhavaTableFragment.lastHtml, "5 174°06' 189°47' 205°28' ഗു", "10 324°06' 338°25' 354°06' ബു");
        shows(AstroChartFragment2.cachedHtml, "31 28 23 24 27 സമുദായം 29 32 34 23 24 28 34", "4 4 3 3 3 സൂര്യന്‍ 4 5 6 4 4 4 4");
        shows(ParashariFragment.label, "ലഗ്നം 02 - 12 - 32 തി (സ-മ)");
        shows(AstroChartFragment.chartHtml, "ചന്ദ്രന്‍ 07 - 00 - 12 വി (ഗു-ച)");
        shows(BirthChartFragment.lastChartHtml, "ലഗ്ന നക്ഷത്രാധിപൻ : രാഹു (തിരുവാതിര)", "വാരാധിപൻ : ചൊവ്വ", "ച. ന. ഉപാധിപൻ : ചന്ദ്രന്‍");
    }

    @Test
    public void bhavabalaCountsPlanetsInMedam() {
        // 14 May 2018: Moon and Mercury in Medam, 10th from Karkatakam, 11th from Mithunam, 7th from Thulam
        db.saveHoroscopeDate(14, 5, 2018, 10, 0);
        openTo(2);
        shows(Chart.printableHtml, "0.5 5.5 2.5 3.0 4.0 ഭാവബലം 1.5 0.5 1.5 2.0 2.25 4.0 1.0");
    }

    @Test
    public void dasaTabsStartInJupiterDasa() {
        openTo(17);
        // 23.4% of Vishakha left: 3.7455 of Jupiter's 16 years, Moon bhukti to 28 Sep 2018
        assertTrue(dasaBalance, dasaBalance.startsWith(" ജന്മശിഷ്ടം = 3 വ - 8 മാ") && dasaBalance.endsWith("ഗുരു"));
        shows(HoroscopeFragment2.s3, "ഗുരു 1-5-2018 മു. 28-1-2022 വരെ", "ചന്ദ്രൻദശ 1-5-2018 മു. 28-9-2018");
        shows(KalachakraFragment.chartHtml, "അപസവ്യചക്രം", "പരമായുസ്സ് = 100", "9 വ - 4 മാ");
    }

    @Test
    public void phalamTabsReadTheirRows() {
        openTo(16);
        shows(NatalSummaryFragment.lastHtml + ChartTextFragment.lastHtml, "Lagna Gemini result", "Moon sign Scorpio result");
        shows(BhavaphalamFragment.lastHtml, "Lord of bhava 1 in house 10", "Lord of bhava 2 in house 6");
        shows(ChartFragment5.cachedHtml, "Mercury in house 10", "Jupiter in house 5");
        shows(YogaFragment.lastHtml, "അനഫായോഗം", "സുനഫായോഗം", "വാസിയോഗം", "വേസിയോഗം");
        shows(NakshatraFragment.lastHtml, "വിപത് നക്ഷത്രം : തൃക്കേട്ട", "(വൈനാശികനക്ഷത്രം) : മകം");
        // 9th lords Saturn (1 kala) and Moon (16): 17 % 12 = 5th sign from Scorpio
        shows(RemedyFragment.lastHtml, "ധനലഗ്നം മീനം");
    }

    @Test
    public void gocharamCountsFromMoonSignAndPrintJoinsTabs() {
        Horoscope h = openTo(21);
        // Matches each row's sign name cell followed by its house number cell.
        Matcher row = Pattern.compile("<td>([^<]+)</td><td>(\\d+)</td>").matcher(TransitFragment.lastHtml);
        int rows = 0;
        for (; row.find(); rows++) {
            // With the natal sign Scorpio at index 7, (s-7+12)%12+1 equals (s+5)%12+1, so a planet
            // in sign 0 is in house 6.
            assertEquals((Arrays.asList(AstroFragment.rashiNames).indexOf(row.group(1)) + 5) % 12 + 1, Integer.parseInt(row.group(2)));
        }
        assertEquals(9, rows);
        shows(TransitFragment.lastHtml, "ജന്മരാശി: വൃശ്ചികം");
        // Fragment 1 of the activity is the print tab. Its OK button builds the combined report
        // and starts one print job.
        PrintReportFragment print = (PrintReportFragment) h.getSupportFragmentManager().getFragments().get(1);
        print.okButton.performClick();
        assertTrue(print.reportHtml.contains(TransitFragment.lastHtml) && print.reportHtml.contains(DetailSection.lastHtml));
        assertEquals(1, print.printJobs.size());
    }
}
