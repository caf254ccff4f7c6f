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
        in.pspin.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        in.ano.setText("123");
        in.next.performClick();
        assertEquals("Enter Correct Ashtamangala sanghya", in.ano.getError().toString());
        in.ano.setText("112");
        in.dogno.setText("");
        in.next.performClick();
        assertEquals("Enter Tamboola sanghya", in.dogno.getError().toString());

        in.dogno.setText("21");
        in.now.performClick();
        in.next.performClick();
        assertEquals("Free Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(in).getNextStartedActivity());

        in.pdate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] values = {"1", "1", "2018", "10", "0"};
        int[] ids = {R.id.dday, R.id.dmonth, R.id.dyear, R.id.dhour, R.id.dminute};
        for (int i = 0; i < 5; i++) ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        ((Spinner) dialog.findViewById(R.id.dampm)).setSelection(0);
        dialog.findViewById(R.id.okbt).performClick();
        in.next.performClick();
        assertEquals(Prasnam.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
        Cursor row = in.database.getPrasnaInput();
        assertEquals(2018, row.getInt(1));
        assertEquals(3, row.getInt(10));
        assertEquals(21, row.getInt(12));
        assertEquals(112, row.getInt(13));
    }

    @Test
    public void tabsShowTheMoonOfThePrasnaMomentAndItsShadvarga() {
        // the seeded prasna row, 01-01-2018 10:00 at Calicut: the Moon is at 63 deg 33' (Mithunam 3 deg 33')
        Prasnam prasnam = Robolectric.buildActivity(Prasnam.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlanetIconFragment.lastHtml.contains("\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d</td><td>02 - 03 - 33"));
        ((ViewPager) prasnam.findViewById(R.id.pager)).setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        // rasi, hora, drekkana, navamsa, dwadasamsa, trimsamsa: Mithunam, Chingam, Mithunam, Vrischikam, Karkatakam, Medam
        assertTrue(SapthaFragment.lastHtml.contains("\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d</td><td>\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02</td><td>\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02</td><td>\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02</td><td>\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02</td><td>\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02</td><td>\u0d2e\u0d47\u0d1f\u0d02</td>"));
    }
}
