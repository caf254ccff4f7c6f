/*
 * Drives the settings, about, astrologer-details and activation screens under Robolectric against
 * a real AstroDatabase that setUp opens and fills with one registration row. Each test builds an
 * activity through start, acts through shadowed list clicks and dialog buttons, then checks the
 * database, the default SharedPreferences, files under the app-private directory or the next
 * started intent. Settings actions end by starting a fresh Settings, so restarted takes that
 * intent off the shadow and builds a new activity from it, and row reads the text a list position
 * shows. AsyncTask work runs inline for every test, and tearDown restores the executor.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.RegistrationServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivationTest {
    Application app;
    AstroDatabase db;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        db = new AstroDatabase(app);
        AppStart.registered();
        db.openDatabase();
        db.saveRegistration("Ravi", "Calicut", "ravi@mail.example", "9847012345");
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Runs any AsyncTask background work directly on the calling thread, so work started by a
        // click is done before the click returns; tearDown resets it so later test classes get the
        // normal executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    <T extends Activity> T start(Class<T> c, Intent i) {
        // A given intent is used as is, so extras from an intent another screen started reach the
        // new activity; otherwise a plain explicit intent is built. setup() takes the activity
        // through create, start and resume and makes it visible, so its lists and listeners exist
        // on return.
        return Robolectric.buildActivity(c, i == null ? new Intent(app, c) : i).setup().get();
    }

    static String row(Settings s, int position) {
        // Inflates the row for this position afresh, with no view to recycle, and reads its txt1
        // text, so it reflects the adapter's data; a row layout without txt1 gives a
        // NullPointerException.
        return ((TextView) s.listView.getAdapter().getView(position, null, s.listView).findViewById(R.id.txt1)).getText().toString();
    }

    Settings restarted(Settings s) {
        // getNextStartedActivity removes the intent it returns, so a second restarted for the same
        // action gets null and fails.
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Settings.class.getName(), i.getComponent().getClassName());
        return start(Settings.class, i);
    }

    /**
     * Takes whatever dialog was shown last, so the clicked row must open one; idling the main
     * looper afterwards runs anything the confirmation posted before the caller checks.
     */
    static void yes(Settings s, int position) {
        shadowOf(s.listView).performItemClick(position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sunriseChoiceIsSavedAndShownAfterRestart() {
        Settings s = start(Settings.class, null);
        // Row 6 opens a choice dialog; picking its third item must store 256 in column 11 of the
        // settings cursor, and the restarted screen must describe that choice in the same row.
        shadowOf(s.listView).performItemClick(6);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(256, db.getSettings().getInt(11));
        assertEquals("The center of Sun disk appears to be on the eastern horizon", row(restarted(s), 6));
    }

    @Test
    public void restoreDefaultsResetsDatabaseAndPreferences() {
        // Both stores get non-default values first, so the reset has to change the node type in
        // the database and the two rithu preferences.
        db.setNodeType(11, "True node");
        prefs.edit().putString("rithu", "Sayana").putBoolean("rithub", true).commit();
        Settings s = start(Settings.class, null);
        s.restoreButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the restart intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Settings again = restarted(s);
        assertEquals("Mean node", row(again, 1));
        assertEquals("Nirayana", row(again, 13));
        // The default of true means this passes only if the reset wrote false, not if it merely
        // removed the key.
        assertFalse(prefs.getBoolean("rithub", true));
    }

    @Test
    public void backupThenRestoreBringsChartBack() throws Exception {
        // getDir prefixes its name with app_, so charts live under app_files in the data
        // directory, not inside getFilesDir itself.
        File dir = new File(app.getDir(app.getFilesDir().getName(), 0), "AstroGuideCharts");
        dir.mkdirs();
        File chart = new File(dir, "AG+Ravi+17-08-2018 08:17 AM+M.txt");
        Files.writeString(chart.toPath(), "Ravi chart");
        Settings s = start(Settings.class, null);
        // Row 19 backs up and row 20 restores, each confirmed through yes: the archive must exist
        // in public Downloads before the chart is deleted, and restore must recreate the chart
        // with its old content.
        yes(s, 19);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AstroGuideBackup.zip").exists());
        chart.delete();
        yes(s, 20);
        assertEquals("Ravi chart", Files.readString(chart.toPath()));
    }

    @Test
    public void aboutShowsVersionAndNotActivate() {
        About about = start(About.class, null);
        ListView list = about.findViewById(R.id.list);
        // The About list's rows are bare TextViews, so the item is cast directly instead of being
        // looked up by txt1.
        assertEquals("Version  1.0", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertNull(about.findViewById(R.id.label1));
        about.findViewById(R.id.homebt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void astrologerDetailsRefuseBlankNameThenSaveAndReload() throws Exception {
        AstrologerDetails d = start(AstrologerDetails.class, null);
        EditText name = d.findViewById(R.id.name);
        // A single space counts as blank: the click must set an error on the field and leave the
        // XML holding the name saved in setUp.
        name.setText(" ");
        d.findViewById(R.id.Proceed).performClick();
        assertNotNull(name.getError());
        File xml = new File(app.getDir(app.getFilesDir().getName(), 0), "AG-Astrologer/Astrologer.xml");
        assertTrue(Files.readString(xml.toPath()).contains("<name>Ravi</name>"));
        name.setText("Sri Ravi");
        ((EditText) d.findViewById(R.id.email)).setText("ravi@mail.example");
        d.findViewById(R.id.Proceed).performClick();
        assertTrue(Files.readString(xml.toPath()).contains("<name>Sri Ravi</name>"));
        // A second, fresh activity must load the saved name, so the value outlives the first
        // instance.
        assertEquals("Sri Ravi", ((EditText) start(AstrologerDetails.class, null).findViewById(R.id.name)).getText().toString());
    }

    <T extends Activity> T fromActivationWindow(int row, Class<T> c) {
        // Requires the clicked row to start exactly class c, then builds c from that intent so its
        // extras arrive.
        Activationwindow w = start(Activationwindow.class, null);
        shadowOf(w.menuList).performItemClick(row);
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    @Test
    public void keyRequestGetsTheStandInRefusal() throws Exception {
        RegistrationServer server = new RegistrationServer();
        // Points the app at the local RegistrationServer through the server preference; the
        // finally block stops it even when an assertion fails.
        prefs.edit().putString("server", server.url()).commit();
        try {
            Process p = fromActivationWindow(0, Process.class);
            p.paymentEdit.setText("Paid by bank transfer");
            p.licenseCheckBox.setChecked(true);
            p.requestButton.performClick();
            AlertDialog alert = null;
            // The reply arrives off the main thread, so this polls up to 200 times at 25 ms (about
            // 5 s), idling the main looper each round, until the latest dialog is titled Alert!;
            // on timeout alert is null or another dialog and the next assertion fails.
            for (int i = 0; i < 200 && (alert == null || !"Alert!".equals(shadowOf(alert).getTitle())); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                alert = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertTrue(shadowOf(alert).getMessage().toString().contains("not issued"));
            // Column 2 of the registration row must still be 0 after the refusal.
            assertEquals(0, db.getRegistration().getInt(2));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anyKeyIsRefusedAndAppStaysFree() {
        Activationkey k = fromActivationWindow(1, Activationkey.class);
        ((CheckBox) k.findViewById(R.id.license)).setChecked(true);
        // Both an empty key and the key DeviceKeyGenerator derives from the registered number must
        // bring the same toast.
        for (String key : new String[] {"", new DeviceKeyGenerator(app).generateKey("9847012345")}) {
            k.keyField.setText(key);
            k.activateButton.performClick();
            assertEquals("Please provide correct key", ShadowToast.getTextOfLatestToast());
        }
        // Neither refusal may start another screen.
        assertNull(shadowOf(k).getNextStartedActivity());
        assertEquals(0, db.getRegistration().getInt(2));
        assertTrue(((TextView) start(Activate.class, null).findViewById(R.id.label1)).getText().toString().contains("Name : Ravi"));
    }
}
