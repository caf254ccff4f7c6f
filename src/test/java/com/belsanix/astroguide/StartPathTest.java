/*
 * Follows the first-run path under Robolectric: the permission gate, the registration form and the
 * main menu it leads to. Before each test a RegistrationServer starts and the server preference
 * points the app at its url; tearDown stops it, and tests read its registrations list to see what
 * the form sent. Replies arrive off the main thread, so waitForStart polls the looper until the
 * activity starts something.
 */
package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RegistrationServer;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    Application app;
    RegistrationServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new RegistrationServer();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        // Up to 200 rounds with 25 ms sleeps (about 5 s), idling the main looper first each round
        // so posted callbacks run; peek leaves the intent queued, and the final get removes it,
        // giving null on timeout.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void permissionGateMovesOnOnlyWhenGranted() {
        Permissioncheck gate = Robolectric.buildActivity(Permissioncheck.class).setup().get();
        // With nothing granted, the gate starts only the system permission-request intent, as the
        // null on the next line confirms.
        assertTrue(shadowOf(gate).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(gate).getNextStartedActivity());
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Request code 123 with storage denied and phone state granted must not move on.
        gate.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(gate).getNextStartedActivity());
        // With storage granted and phone state denied the gate opens Initialreg, so in these two
        // cases the first result alone decides.
        gate.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Initialreg.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Permissioncheck granted = Robolectric.buildActivity(Permissioncheck.class).setup().get();
        // With phone state already granted the gate can still queue permission-request intents,
        // which have no component; the loop skips them until the explicit Initialreg intent, and
        // throws NullPointerException if none comes.
        Intent next = shadowOf(granted).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(granted).getNextStartedActivity();
        assertEquals(Initialreg.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void blankFieldIsRefusedAndNothingSent() throws Exception {
        Initialreg reg = Robolectric.buildActivity(Initialreg.class).setup().get();
        ((EditText) reg.findViewById(R.id.mobile)).setText("9847012345");
        // Mobile is filled but name left empty; the fixed 200 ms wait gives any request that did
        // go out time to reach the server before its list is checked.
        reg.findViewById(R.id.request).performClick();
        Thread.sleep(200);
        assertNotNull(((EditText) reg.findViewById(R.id.name)).getError());
        assertTrue(server.registrations.isEmpty());
    }

    Intent register() throws InterruptedException {
        // Fills name and mobile, submits, and returns what the form starts within the polling
        // window, or null.
        Initialreg reg = Robolectric.buildActivity(Initialreg.class).setup().get();
        ((EditText) reg.findViewById(R.id.name)).setText("Ravi");
        ((EditText) reg.findViewById(R.id.mobile)).setText("9847012345");
        reg.findViewById(R.id.request).performClick();
        return waitForStart(reg);
    }

    @Test
    public void registrationOpensMenuAndNextStartGoesStraightThere() throws Exception {
        assertEquals(MainActivity.class.getName(), register().getComponent().getClassName());
        assertTrue(server.registrations.get(0).contains("name=Ravi"));
        assertTrue(server.registrations.get(0).contains("phone=9847012345"));

        // With the registration stored, a fresh form must jump straight to MainActivity on create
        // and still refill the name field.
        Initialreg again = Robolectric.buildActivity(Initialreg.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ravi", ((EditText) again.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void menuListsTwelveRowsAndExportsLegacyCharts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        register();
        // Opened after register(), since OPEN_READWRITE without CREATE_IF_NECESSARY fails if the
        // database file does not exist yet.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("astro").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO tblsavehoro (c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11) VALUES ('Anu',2018,3,15,14,30,'Calicut',11.25,75.78,5.5,'Female')");
        db.close();

        // Starting the menu must copy out the ephemeris file, create the astrologer XML and export
        // the inserted row as a chart file.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.text).getVisibility());
        assertTrue(new File(menu.getFilesDir(), "ephe/sepl_18.se1").exists());
        File dir = menu.getDir(menu.getFilesDir().getName(), 0);
        assertTrue(new File(dir, "AG-Astrologer/Astrologer.xml").exists());
        String[] charts = new File(dir, "AstroGuideCharts").list();
        // Exactly one export, named AG+<name>+<dd-MM-yyyy>...+<gender letter>.txt; the row's day
        // 15, month 3, year 2018 and Female give 15-03-2018 and F.
        assertEquals(1, charts.length);
        assertTrue(charts[0].startsWith("AG+Anu+15-03-2018"));
        assertTrue(charts[0].endsWith("+F.txt"));

        // Row 0 opens chart input, row 7 fires an ACTION_VIEW intent and row 11 a home-category
        // intent.
        shadowOf(list).performItemClick(0);
        assertEquals(Horoinput.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(7);
        assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
        shadowOf(list).performItemClick(11);
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
