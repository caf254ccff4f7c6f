/*
 * Drives the place picker, the date converter, the saved-chart list and the chart editor under
 * Robolectric. Each screen is checked by what it leaves behind in AstroDatabase, the default
 * shared preferences, the chart files or the next started activity. setUp opens the database and
 * runs AsyncTask work inline, so a click's results exist as soon as it returns. Chart files are
 * plain text named "AG+name+date+gender.txt", and chartFile writes the one most tests read back.
 * The start, next and text helpers cover launching an activity, reading the started-intent queue
 * and reading a TextView.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlaceAndChartsTest {
    Application app;
    AstroDatabase db;
    /**
     * File name of the sample chart; its name, date and gender parts match the first, second and
     * fourth lines that chartFile writes into it.
     */
    static final String CHART = "AG+Ravi+17-08-2018 08:17 AM+M.txt";

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front because the chart tests write and delete files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        db = new AstroDatabase(app);
        AppStart.registered();
        db.openDatabase();
        // Makes AsyncTask background work run on the calling thread, so database and file results
        // are ready before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    <T extends Activity> T start(Class<T> c, String... extras) {
        // Extras come as alternating key and value strings; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key. setup() takes the activity through
        // create, start and resume.
        Intent i = new Intent(app, c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Robolectric removes the intent from its queue as it returns it, so each call sees only
     * activities started since the previous call; null means none.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void prefixListsCitiesAndPickedOneIsSavedForHoroscope() {
        Placeselect p = start(Placeselect.class, "activity", "Horoscope");
        p.cityInput.setText("Kol");
        // The prefix "Kol" gives four suggestions in the adapter.
        assertEquals(4, p.cityInput.getAdapter().getCount());
        p.cityInput.showDropDown();
        // The popup's list is only laid out after the main looper runs, so the item click must
        // wait for idle.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowListPopupWindow.getLatestListPopupWindow().getListView()).performItemClick(0);
        assertEquals("Kollam, Kerala, India", text(p, R.id.autoCompleteTextView1));
        // Choosing a suggestion also fills the coordinate fields, not just the name.
        assertEquals("54", text(p, R.id.aminute));
        p.findViewById(R.id.ok).performClick();
        assertEquals(".Horoinput", next(p));
        // The horoscope row takes the chosen place: its name in column 7 and the numbers in
        // columns 8 and 10.
        Cursor c = db.getHoroscopeData();
        assertEquals("Kollam, Kerala, India", c.getString(7));
        assertEquals(8.9, c.getDouble(8), 0.001);
        assertEquals(5.5, c.getDouble(10), 0.001);
    }

    @Test
    public void manualPlaceGoesToConverterWithItsCaller() {
        Placeselect p = start(Placeselect.class, "activity", "Convert", "MLActivity", "Horoscope");
        // Ticking the manual-place box enables the degree and minute fields, which are otherwise
        // not editable.
        p.findViewById(R.id.listedplacecheck).performClick();
        assertTrue(p.findViewById(R.id.adegree).isEnabled());
        ((EditText) p.findViewById(R.id.autoCompleteTextView1)).setText("Home");
        ((EditText) p.findViewById(R.id.adegree)).setText("10");
        ((EditText) p.findViewById(R.id.aminute)).setText("30");
        p.findViewById(R.id.ok).performClick();
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals("Horoscope", i.getStringExtra("MLActivity"));
        // Degrees and minutes are combined as 10 + 30/60 = 10.5 and saved as a string, while the
        // "MLActivity" extra is passed on to the converter.
        assertEquals("10.5", PreferenceManager.getDefaultSharedPreferences(app).getString("lat", ""));
        assertEquals("Home", PreferenceManager.getDefaultSharedPreferences(app).getString("placename", ""));
    }

    @Test
    public void unknownNameSaysNotFoundAndKeepsPlace() {
        // A place saved first gives the screen a previous value to fall back to.
        db.saveHoroscopePlace("Kochi", 9.97, 76.28, 5.5);
        Placeselect p = start(Placeselect.class, "activity", "Horoscope");
        p.cityInput.setText("Qqqq");
        p.findViewById(R.id.ok).performClick();
        // An unmatched name raises an alert instead of starting Horoinput.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Place not found"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper applies the dialog's effect, which puts the saved "Kochi" back into
        // the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kochi", text(p, R.id.autoCompleteTextView1));
        assertNull(next(p));
    }

    /**
     * Fills the converter with the fixed month index 4, year 1194, 5 and 0 in the two time fields
     * and time-type index 1, varying only the day and the calendar index.
     */
    Dateconverter convert(String day, int calendarType) {
        Dateconverter d = start(Dateconverter.class, "MLActivity", "Horoscope");
        ((EditText) d.findViewById(R.id.mday)).setText(day);
        ((Spinner) d.findViewById(R.id.mmonth)).setSelection(4);
        ((EditText) d.findViewById(R.id.myear)).setText("1194");
        ((EditText) d.findViewById(R.id.nazhika)).setText("5");
        ((EditText) d.findViewById(R.id.vinazhika)).setText("0");
        ((Spinner) d.findViewById(R.id.ntype)).setSelection(1);
        ((Spinner) d.findViewById(R.id.ctype)).setSelection(calendarType);
        // The result text is posted to the main looper, so it is idled before the caller reads it.
        d.findViewById(R.id.convert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void firstChingam1194IsSeventeenthAugust2018AndGoesBackToHoroscope() {
        Dateconverter d = convert("1", 1);
        // The result text doubles as the failure message, so a wrong conversion shows its actual
        // output.
        assertTrue(text(d, R.id.result), text(d, R.id.result).startsWith("17 Aug 2018 8:"));
        d.findViewById(R.id.Reverttofile).performClick();
        assertEquals(".Horoinput", next(d));
        Cursor c = db.getHoroscopeData();
        // Going back to the horoscope writes the converted date into columns 2 to 4 as year 2018,
        // month 8, day 17.
        assertEquals(2018, c.getInt(2));
        assertEquals(8, c.getInt(3));
        assertEquals(17, c.getInt(4));
    }

    @Test
    public void dayPastMonthEndHasNoEnglishDate() {
        // Day 32 is past the end of any month, so the converter reports that no date matches.
        assertEquals("No English Date Found", text(convert("32", 0), R.id.result));
    }

    File chartFile() throws Exception {
        // getDir gives a private app directory named after the files directory; the charts folder
        // sits inside it.
        File dir = new File(app.getDir(app.getFilesDir().getName(), 0), "AstroGuideCharts");
        dir.mkdirs();
        File f = new File(dir, CHART);
        FileWriter w = new FileWriter(f);
        // Line order is name, date string, place, gender, then 2018, 8, 17, 8, 17, three
        // coordinate numbers and the remark, where "-" stands for an empty remark.
        w.write("Ravi\n17-08-2018 08:17 AM\nCalicut, Kerala, India\nMale\n2018\n8\n17\n8\n17\n11.25\n75.77\n5.5\n-");
        w.close();
        return f;
    }

    @Test
    public void savedChartIsListedFilteredLoadedAndDeleted() throws Exception {
        File f = chartFile();
        SavedCharts s = start(SavedCharts.class);
        WebView list = s.findViewById(R.id.webView1);
        // The list is HTML handed to the WebView, and each row shows the name with its gender in
        // brackets.
        assertTrue(shadowOf(list).getLastLoadDataWithBaseURL().data.contains("Ravi (M)"));
        ((SearchView) s.findViewById(R.id.searchView)).setQuery("Anu", false);
        // The search filters the rows, so "Anu" leaves no Ravi row.
        assertFalse(shadowOf(list).getLastLoadDataWithBaseURL().data.contains("Ravi"));
        // A row link carries name, date and gender joined by "&", with spaces as %20; the list's
        // WebViewClient handles it and opens the chart dialog.
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, "http://yes/Ravi&17-08-2018%2008:17%20AM&M");
        android.app.Dialog chart = ShadowDialog.getLatestDialog();
        chart.findViewById(R.id.horobt).performClick();
        assertEquals(".Horoinput", next(s));
        Cursor c = db.getHoroscopeData();
        assertEquals("Ravi", c.getString(1));
        assertEquals(17, c.getInt(4));
        chart.findViewById(R.id.deletebt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs after the positive button of the confirmation, so the file only
        // disappears once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f.exists());
    }

    @Test
    public void poruthamPersonKeepsHerOwnBirthNumbersThroughEditChart() throws Exception {
        // Picker type 1 gives date fields the dialog that typeDate fills.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pickertype", 1).commit();
        db.saveFemalePlace("Kannur", 11.8667, 75.3667, 5.5);
        Poruthaminput in = start(Poruthaminput.class);
        in.femaleName.setText("Sita");
        // Day 9, month 5, 2018, 6:21 AM, with AM because typeDate always picks the first AM/PM
        // entry.
        PoruthamTest.typeDate(in, in.femaleDate, "9", "5", "2018", "6", "21");
        in.femaleSaveButton.performClick();
        // The save button's intent is started by hand so that EditChart receives the extras
        // Poruthaminput put in it.
        EditChart e = Robolectric.buildActivity(EditChart.class, shadowOf(in).getNextStartedActivity()).setup().get();
        ((EditText) e.findViewById(R.id.editText)).setText("");
        // An empty remark is saved as "-".
        e.findViewById(R.id.Proceed).performClick();
        // The saved file's name uses the date string EditChart shows, so the expected name is
        // built from that field.
        File f = new File(chartFile().getParentFile(), "AG+Sita+" + text(e, R.id.dateinput) + "+F.txt");
        // The tail lists year, month and day (2018, 5, 9), then 6 and 21, then Kannur's numbers,
        // which shows the woman's own input was written rather than the horoscope row.
        assertTrue(Files.readString(f.toPath()).endsWith("\n2018\n5\n9\n6\n21\n11.8667\n75.3667\n5.5\n-"));
    }

    @Test
    public void editedRemarkIsSavedToTheChartFile() throws Exception {
        File f = chartFile();
        // The "from" value "saved" makes Proceed return to SavedCharts.
        EditChart e = start(EditChart.class, "name", CHART, "from", "saved");
        assertEquals("Ravi", text(e, R.id.name));
        ((EditText) e.findViewById(R.id.editText)).setText("Good\nday");
        e.findViewById(R.id.Proceed).performClick();
        assertEquals(".SavedCharts", next(e));
        // The typed newline is stored as "|n", so the remark stays on the file's last line.
        assertTrue(Files.readString(f.toPath()).endsWith("\nGood|nday"));
        ((EditText) e.findViewById(R.id.name)).setText(" ");
        e.findViewById(R.id.Proceed).performClick();
        // A name of only spaces counts as blank: the field gets an error.
        assertNotNull(((EditText) e.findViewById(R.id.name)).getError());
        // The SavedCharts intent was already taken by the earlier next call, so null shows the
        // second Proceed started nothing.
        assertNull(next(e));
    }

    @Test
    public void chartRenamedWhileListedOpensFromItsRow() throws Exception {
        // " ,(" in the name: the list renames the file to "AG+Ravi (K)+..." and its row must open it
        File f = chartFile();
        // Puts the characters " ,(" into the name part of the file name before the list loads it.
        assertTrue(f.renameTo(new File(f.getParentFile(), "AG+Ravi ,(K)+17-08-2018 08:17 AM+M.txt")));
        SavedCharts s = start(SavedCharts.class);
        WebView list = s.findViewById(R.id.webView1);
        String page = shadowOf(list).getLastLoadDataWithBaseURL().data;
        // 9 is the length of "<a href='", so at is where the first row's link starts.
        int at = page.indexOf("<a href='") + 9;
        // Spaces are turned into %20, as in the link a WebView would pass on.
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, page.substring(at, page.indexOf("'", at)).replace(" ", "%20"));
        WebView details = ShadowDialog.getLatestDialog().findViewById(R.id.webViewRemark);
        // The details dialog can only show the bold date if the link found the renamed file.
        assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains("<b>17-08-2018 08:17 AM</b>"));
    }
}
