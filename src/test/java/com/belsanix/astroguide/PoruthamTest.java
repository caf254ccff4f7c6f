package com.belsanix.astroguide;

import static org.junit.Assert.assertEquals;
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
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pickertype", 1).commit();
    }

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
        assertNotNull(in.femaleCity.getError());
        assertNull(shadowOf(in).getNextStartedActivity());

        in.femaleCity.setText("Calicut");
        typeDate(in, in.maleDate, "5", "3", "2019", "10", "30");
        in.proceedButton.performClick();
        assertEquals("Free Version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(in).getNextStartedActivity());

        typeDate(in, in.maleDate, "5", "3", "2018", "10", "30");
        assertEquals("05-03-2018 10:30 AM", in.maleDate.getText().toString());
        in.proceedButton.performClick();
        Intent next = shadowOf(in).getNextStartedActivity();
        assertEquals(Porutham.class.getName(), next.getComponent().getClassName());
        Cursor row = in.database.getPoruthamData();
        assertEquals("5/3/2018/10/30", row.getString(6));
        assertEquals("Sita", row.getString(11));
        assertEquals("untitled", row.getString(12));
    }

    Porutham openPorutham(String female, String male) {
        AstroDatabase db = new AstroDatabase(app);
        db.openDatabase();
        db.saveFemaleDate(female);
        db.saveMaleDate(male);
        Porutham porutham = Robolectric.buildActivity(Porutham.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return porutham;
    }

    @Test
    public void drawerRowOpensItsTabAndEditReturnsToInput() {
        Porutham porutham = openPorutham("1/1/2018/12/0", "1/1/2018/12/0");
        ListView drawer = porutham.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 4, 4);
        assertEquals(3, ((ViewPager) porutham.findViewById(R.id.pager)).getCurrentItem());
        porutham.findViewById(R.id.editbt).performClick();
        assertEquals(Poruthaminput.class.getName(), shadowOf(porutham).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bharaniWomanAndAnuradhaManShowVedhaAndRajjuInMatchAndVerdict() {
        // Moon in Bharani on 25-01-2018 noon and in Anuradha on 12-01-2018 noon (IST, Lahiri)
        Porutham porutham = openPorutham("25/1/2018/12/0", "12/1/2018/12/0");
        assertTrue(PlanetFragment.notesHtml.contains("\u0d2d\u0d30\u0d23\u0d3f"));
        assertTrue(PlanetFragment.notesHtml.contains("\u0d05\u0d28\u0d3f\u0d34\u0d02"));
        // eight-point score 5 and row 10 (nakshatra vedha) graded adhamam
        assertTrue(PoruthanakFragment.cachedHtml.contains("\u0d0e\u0d1f\u0d4d\u0d1f\u0d3f\u0d32\u0d4d\u200d \u0d05\u0d1e\u0d4d\u0d1a\u0d4d"));
        assertTrue(PoruthanakFragment.cachedHtml.contains("10) \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d35\u0d47\u0d27\u0d02</td><td>:</td><td>\u0d05\u0d27\u0d2e\u0d02"));
        ((ViewPager) porutham.findViewById(R.id.pager)).setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReportFragment.lastHtml.contains("\u0d2e\u0d27\u0d4d\u0d2f\u0d2e\u0d30\u0d1c\u0d4d\u0d1c\u0d41\u0d26\u0d4b\u0d37\u0d35\u0d41\u0d02 \u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d35\u0d47\u0d27\u0d35\u0d41\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d"));
    }
}
