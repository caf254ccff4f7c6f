package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Calendar;
import java.util.Locale;

import astrocalc.Ephemeris;
import astrocalc.JulianDate;

/**
 * Sphutangal tab of Horoscope: the sidereal longitudes of Lagna, the nine grahas and Gulika at
 * birth, in sign - degree - minute form. It also writes them to the planets table (rows 1 to 11:
 * sign, navamsa sign, longitude), which the later tabs read. Prasnam's PlanetIconFragment does the
 * same for the prasna row and PlanetPositionsFragment for Divasapanchangam's panchangam row; under Porutham it shows both persons and writes nothing.
 */
public class PlanetFragment extends androidx.fragment.app.Fragment {

    static String cachedHtml;
    /**
     * The page this tab shows under Porutham, kept for Porutham's print tab.
     */
    static String notesHtml;
    final int ayanamsaCode = 65858;
    /**
     * Body numbers for table rows 2 to 8: Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn.
     */
    static final int[] bodies = {0, 1, 4, 2, 5, 3, 6};
    double[] longitudes = new double[12];
    int fontSize;
    String fontFile;
    AstroDatabase database;
    Boolean needsRender = true;
    String html;
    WebView webView;

    /**
     * Sign (0-based), degree and minute, e.g. 93.5 gives "03 - 03 - 30".
     */
    static String formatDegrees(double degrees) {
        int whole = (int) degrees;
        return String.format(Locale.getDefault(), "%02d - %02d - %02d", whole / 30, whole % 30, (int) ((degrees - whole) * 60.0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean prasna = this instanceof PlanetIconFragment, panchangam = this instanceof PlanetPositionsFragment;
        database = getActivity() instanceof Porutham ? Porutham.database : prasna ? Prasnam.database : panchangam ? Divasapanchangam.database : Horoscope.dbHelper;
        Cursor settings = database.getSettings();
        int nodeBody = settings.getInt(3);
        int riseFlags = settings.getInt(11);
        fontSize = settings.getInt(15);
        fontFile = settings.getString(19);
        settings.close();
        if (getActivity() instanceof Porutham) {
            notesHtml = html = buildPoruthamHtml(nodeBody, riseFlags);
            needsRender = false;
            return;
        }
        // The prasna and panchangam rows hold the horoscope row's columns one place earlier (they have no name).
        int k = prasna || panchangam ? 0 : 1;
        Cursor birth = prasna ? database.getPrasnaInput() : panchangam ? database.getSavedPanchangamData() : database.getHoroscopeData();
        int year = birth.getInt(1 + k), month = birth.getInt(2 + k), day = birth.getInt(3 + k);
        double latitude = birth.getDouble(7 + k), longitude = birth.getDouble(8 + k), timeZone = birth.getDouble(9 + k);
        double universalHours = birth.getInt(4 + k) + birth.getInt(5 + k) / 60.0 - timeZone;
        birth.close();
        computeLongitudes(prasna ? Prasnam.ephemeris : panchangam ? Divasapanchangam.ephemeris : Horoscope.ephemeris, year, month, day, universalHours, latitude, longitude, timeZone, nodeBody, riseFlags);
        for (int i = 1; i <= 11; i++) {
            database.savePlanet(i, (int) (longitudes[i] / 30.0), (int) (longitudes[i] * 9.0 / 30.0) % 12, longitudes[i]);
        }
    }

    /**
     * Fills longitudes 1 to 11: Lagna, the seven grahas, Rahu, Ketu and Gulika.
     */
    private void computeLongitudes(Ephemeris ephemeris, int year, int month, int day, double universalHours, double latitude, double longitude, double timeZone, int nodeBody, int riseFlags) {
        double julianDay = new JulianDate(year, month, day, universalHours).getJulianDay();
        double[] values = new double[6];
        StringBuffer error = new StringBuffer();
        double[] ascmc = new double[10];
        ephemeris.calcHouses(julianDay, ayanamsaCode, latitude, longitude, 65, new double[13], ascmc);
        longitudes[1] = ascmc[0];
        for (int i = 0; i < bodies.length; i++) {
            ephemeris.calcUt(julianDay, bodies[i], ayanamsaCode, values, error);
            longitudes[i + 2] = values[0];
        }
        ephemeris.calcUt(julianDay, nodeBody, ayanamsaCode, values, error);
        longitudes[9] = values[0];
        longitudes[10] = (values[0] + 180.0) % 360;
        longitudes[11] = gulikaLongitude(ephemeris, year, month, day, universalHours, latitude, longitude, timeZone, riseFlags);
    }

    /**
     * Gulika is the Lagna at the moment the weekday's gulika part begins: the day (sunrise to
     * sunset) or the night (sunset to next sunrise) split into 15, counted by the gulika row. A
     * birth before sunrise belongs to the previous weekday's night.
     */
    private double gulikaLongitude(Ephemeris ephemeris, int year, int month, int day, double universalHours, double latitude, double longitude, double timeZone, int riseFlags) {
        PlanetaryPositionCalculator riseSet = new PlanetaryPositionCalculator(year, month, day, longitude, latitude, timeZone, riseFlags, getActivity());
        double sunrise = riseSet.getPlanetDegree();
        double sunset = riseSet.getTropicalDegree();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (universalHours < sunrise) {
            weekday = weekday == 1 ? 7 : weekday - 1;
        }
        Cursor gulika = database.getGulika(weekday);
        double gulikaHours;
        int gulikaDay = day;
        if (sunrise < universalHours && universalHours < sunset) {
            gulikaHours = sunrise + (sunset - sunrise) / 15.0 * gulika.getInt(2);
        } else {
            gulikaHours = sunset + (24 - sunset + sunrise) / 15.0 * gulika.getInt(3);
            if (universalHours < sunrise) {
                gulikaDay = day - 1;
            }
        }
        gulika.close();
        double[] ascmc = new double[10];
        ephemeris.calcHouses(new JulianDate(year, month, gulikaDay, gulikaHours).getJulianDay(), ayanamsaCode, latitude, longitude, 65, new double[13], ascmc);
        return ascmc[0];
    }

    /**
     * Porutham's tab: the same rows for the woman (porutham columns 1-5, name 11) and the man
     * (6-10, name 12). Nothing is written to the planets table.
     */
    private String buildPoruthamHtml(int nodeBody, int riseFlags) {
        StringBuilder builder = new StringBuilder("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" +
                "body{margin:0;padding:0;}table.TBPlanet{font-family:'MyFont';font-size:" + fontSize + ";width:100%;}</style>");
        Cursor data = database.getPoruthamData();
        for (int offset = 0; offset <= 5; offset += 5) {
            String[] date = data.getString(1 + offset).split("/");
            double timeZone = data.getDouble(5 + offset);
            computeLongitudes(Porutham.ephemeris, Integer.parseInt(date[2]), Integer.parseInt(date[1]), Integer.parseInt(date[0]),
                    Integer.parseInt(date[3]) + Integer.parseInt(date[4]) / 60.0 - timeZone, data.getDouble(3 + offset), data.getDouble(4 + offset), timeZone, nodeBody, riseFlags);
            builder.append("<table class='TBPlanet' border=1 cellspacing=0><tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>" + data.getString(11 + offset / 5) + "</b></td></tr>");
            for (int i = 1; i <= 11; i++) {
                builder.append("<tr><td>" + AstroChartFragment.planetNames[i - 1] + "</td><td>" + formatDegrees(longitudes[i]) + "</td><td>" + starName(longitudes[i]) + "</td></tr>");
            }
            builder.append("</table><br/>");
        }
        data.close();
        return builder.toString();
    }

    private String starName(double degrees) {
        Cursor star = database.getNakshatra((int) (degrees * 6 / 80) + 1);
        String name = star.getString(1);
        star.close();
        return name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);
        if (needsRender) {
            StringBuilder builder = new StringBuilder("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}" +
                    "body{margin:0;padding:0;}table.TBPlanet{font-family:'MyFont';font-size:" + fontSize + ";width:100%;}" +
                    ".TBPlanet tr:nth-child(even) {background: #EBECED}.TBPlanet tr:nth-child(odd){background: #FFF}</style>");
            builder.append("<body><table class='TBPlanet' border=1 cellspacing=0>" +
                    "<tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>" +
                    "\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d" + //സ്ഫുടങ്ങൾ
                    "</b></td></tr><tr><td><b>\u0d17\u0d4d\u0d30\u0d39\u0d02</b></td><td><b>" + //ഗ്രഹം
                    "\u0d30\u0d3e. \u0d2d\u0d3e. \u0d15." + //രാ. ഭാ. ക.
                    "</b></td><td><b>\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d02</b></td></tr>"); //നക്ഷത്രം
            for (int i = 1; i <= 11; i++) {
                builder.append("<tr><td>" + AstroChartFragment.planetNames[i - 1] + "</td><td>" + formatDegrees(longitudes[i]) + "</td><td>" + starName(longitudes[i]) + "</td></tr>");
            }
            builder.append("</table>");
            html = builder.toString();
            needsRender = false;
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadDataWithBaseURL(null, html + "<br/><br/><br/>", "text/html", "UTF-8", null);
        if (getActivity() instanceof Horoscope) cachedHtml = html;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }
}
