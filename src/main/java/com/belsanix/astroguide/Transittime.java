/*
 * Builds an HTML table of the dates and local times at which each selected planet crosses a
 * 30-degree sign boundary within a saved date range, and shows it in a WebView. onCreate opens the
 * database and reads the range and the timezone from default shared preferences, under the keys
 * DateSaveClickListener writes. It takes the planet ids from the intent's "planets" extra and sets
 * the ephemeris sidereal mode from the settings row. For each planet it collects 120 crossings,
 * ten per boundary, sorts them, keeps those whose local date falls in the range and appends one
 * row for each. The database stays open until onDestroy.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import astrocalc.Ephemeris;
import astrocalc.PlanetTransit;
import astrocalc.JulianDate;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class Transittime extends Activity {

    /**
     * Hours ahead of UT. Divided by 24, the value is added to UT Julian days to get local dates,
     * so the default of 5.5 adds about 0.229 days.
     */
    private double timezoneOffset;
    int fromYear;
    int fromMonth;
    int fromDay;
    int toYear;
    int toMonth;
    int toDay;
    int shift_year;
    int shift_month;
    int shift_day;
    int ayanamsa;
    /**
     * Each calcUt call fills this array, and only index 0 is read, as the planet's longitude at
     * the crossing's local time.
     */
    double[] planet_positions = new double[6];
    StringBuffer errors = new StringBuffer();
    /**
     * Replaced by the intent's "planets" list, and each id must lie in 0 to 8 to index
     * MY_GRAHANGAL.
     */
    ArrayList<Integer> planets = new ArrayList<Integer>();
    ArrayList<Calendar> chart_dates = new ArrayList<Calendar>();
    StringBuilder buffer = new StringBuilder();
    Calendar to_date = Calendar.getInstance();
    Calendar now_date = Calendar.getInstance();
    Calendar from_date = Calendar.getInstance();
    ImageButton home;
    ImageButton date;
    WebView wv1;
    AstroDatabase database;
    /**
     * Set once any crossing passes the range check, and it then decides between the footer row and
     * the no-result row.
     */
    Boolean hasData;
    /**
     * Row headings, indexed directly by planet id.
     */
    static final String[] MY_GRAHANGAL = new String[]{"\u0d38\u0d42\u0d30\u0d4d\u0d2f\u0d28\u0d4d\u200d",
            "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d", "\u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d",
            "\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d", "\u0d1a\u0d4a\u0d35\u0d4d\u0d35",
            "\u0d35\u0d4d\u0d2f\u0d3e\u0d34\u0d02", "\u0d36\u0d28\u0d3f", "\u0d30\u0d3e\u0d39\u0d41",
            "\u0d15\u0d47\u0d24\u0d41"};
    /**
     * Reset for each planet. A value of 2 moves the shown signs by 180 degrees, and other values
     * leave them as computed.
     */
    int aspect;

    /**
     * Matches only exact multiples of 30 from 30 to 360, and every other input, 0 included, falls
     * back to the same label as 30. The caller keeps its values within 30 to 360.
     */
    private String getSignName(int degree) {
        int zodiac_sign;
        String zodiac_name = "\u0d2e\u0d47\u0d1f\u0d02";
        zodiac_sign = degree;
        if (zodiac_sign == 30)
            zodiac_name = "\u0d2e\u0d47\u0d1f\u0d02";
        else if (zodiac_sign == 60)
            zodiac_name = "\u0d07\u0d1f\u0d35\u0d02";
        else if (zodiac_sign == 90)
            zodiac_name = "\u0d2e\u0d3f\u0d25\u0d41\u0d28\u0d02";
        else if (zodiac_sign == 120)
            zodiac_name = "\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02";
        else if (zodiac_sign == 150)
            zodiac_name = "\u0d1a\u0d3f\u0d19\u0d4d\u0d19\u0d02";
        else if (zodiac_sign == 180)
            zodiac_name = "\u0d15\u0d28\u0d4d\u0d28\u0d3f";
        else if (zodiac_sign == 210)
            zodiac_name = "\u0d24\u0d41\u0d32\u0d3e\u0d02";
        else if (zodiac_sign == 240)
            zodiac_name = "\u0d35\u0d43\u0d36\u0d4d\u0d1a\u0d3f\u0d15\u0d02";
        else if (zodiac_sign == 270)
            zodiac_name = "\u0d27\u0d28\u0d41";
        else if (zodiac_sign == 300)
            zodiac_name = "\u0d2e\u0d15\u0d30\u0d02";
        else if (zodiac_sign == 330)
            zodiac_name = "\u0d15\u0d41\u0d02\u0d2d\u0d02";
        else if (zodiac_sign == 360)
            zodiac_name = "\u0d2e\u0d40\u0d28\u0d02";
        return zodiac_name;
    }

    private void openDatabase() {
        database = new AstroDatabase(this);
        try {
            database.openDatabase();
        } catch (SQLException sqle) {
        }
    }

    /**
     * Must run after openDatabase, because it queries the settings row. If "Tfrm" or "Tto" is
     * missing, that end defaults to the current moment, so with both missing the range shrinks to
     * today.
     */
    private void loadPreferences(Bundle extras) {
        Calendar cal;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cal = Calendar.getInstance();
        cal.setTimeInMillis(preferences.getLong("Tfrm", Calendar.getInstance().getTimeInMillis()));
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(preferences.getLong("Tto", Calendar.getInstance().getTimeInMillis()));
        timezoneOffset = Double.parseDouble(preferences.getString("ttz", "5.5"));
        planets = extras.getIntegerArrayList("planets");

        from_date = cal;
        fromDay = cal.get(Calendar.DATE);
        fromMonth = cal.get(Calendar.MONTH) + 1;
        fromYear = cal.get(Calendar.YEAR);

        // DAY_OF_MONTH and DATE are the same Calendar field.
        toDay = cal1.get(Calendar.DAY_OF_MONTH);
        toMonth = cal1.get(Calendar.MONTH) + 1;
        toYear = cal1.get(Calendar.YEAR);

        Cursor cursor = database.getSettings();
        // Column 3 of the settings row becomes the ephemeris body id used for planet ids 7 and 8.
        ayanamsa = cursor.getInt(3);
        cursor.close();
    }

    /**
     * Turns fractional hours into h:m AM/PM. For example, 13.5 gives "1:30 PM" and 0.25 gives
     * "12:15 AM". Minutes are not zero-padded, so 9.05 gives "9:3 AM". Values of 24 or more are
     * reduced only once.
     */
    public String formatTime(double time) {
        // Rounding to whole minutes and capping at 1439 keeps the value below 24. For example,
        // 23.999 rounds to 1440 minutes, is capped to 1439, or 23.983 hours, and prints as "11:59
        // PM".
        time = Math.min(Math.round(time * 60), 1439) / 60.0;
        if (time >= 24) {
            time = time - 24;
        }
        String pm;
        pm = "";
        if (time >= 12) {
            // With time at or above 12, this branch catches 12.x, so it shows as 12 PM instead of 0.
            if ((int) time == 12) {
                pm = "12:" + (int) Math.round((time - (int) time) * 60) + " PM";
            } else
                pm = ((int) time) - 12 + ":" + (int) Math.round((time - (int) time) * 60) + " PM";

        } else {
            if ((int) time == 0) {
                pm = "12:" + (int) Math.round((time - (int) time) * 60) + " AM";
            } else
                pm = (int) time + ":" + (int) Math.round((time - (int) time) * 60) + " AM";
        }
        return pm;
    }


    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate; both settings cursors were already closed.
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflate your view
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transit);
        // Opened before loadPreferences and before the settings cursor below, since both read from
        // it.
        openDatabase();
        hasData = false;
        home = (ImageButton) this.findViewById(R.id.homebt);
        date = (ImageButton) this.findViewById(R.id.editbt);
        home.setOnClickListener(new TransittimeMainListener(this));
        date.setOnClickListener(new TransittimeDateListener(this));

        wv1 = (WebView) findViewById(R.id.webView1);
        // Ephemeris data is read from an "ephe" folder under the app's files directory.
        Ephemeris ephemeris = new Ephemeris(getFilesDir() + File.separator + "/ephe");
        loadPreferences(getIntent().getExtras());
        // Both ends are set at midnight. Crossing dates are also parsed at midnight, so a
        // crossing on the from-day or the end day still passes the range check.
        to_date.set(toYear, toMonth - 1, toDay, 0, 0);
        // clear drops the time of day left over from the saved preference. Without it, a crossing
        // on the from-day, parsed at midnight, would compare below from_date.
        from_date.clear();
        from_date.set(fromYear, fromMonth - 1, fromDay);


        Cursor settingsCursor = database.getSettings();
        // Column 1 of the settings row picks the sidereal mode, and it has to be set before the
        // first calcUt call in the loop.
        if (settingsCursor.getInt(1) == 255) {
            // mode 255 is set with an explicit reference epoch
            ephemeris.setSiderealMode(255, 1806240.72368, 0.0);
        } else {
            ephemeris.setSiderealMode(settingsCursor.getInt(1), 0d, 0d);
        }

        // Column 15 of the settings row sets the table font size, and the font file itself comes
        // from the app's assets.
        buffer.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/Meera.ttf');}body{margin: 0; padding: 0}table{width:100%;font-family:'MyFont';font-size:" + settingsCursor.getInt(15) + ";}tr:nth-child(even) {background: #EBECED}tr:nth-child(odd) {background: #FFF}td{padding:5}</style>");

        buffer.append("<table>");
        Log.d("DDDDDDD", " plt " + planets.size() + "  ");
        for (int count1 = 0; count1 < planets.size(); count1++) {
            int planet = planets.get(count1);
            int degree;
            aspect = 0;
            // Twelve boundaries times ten crossings fill all 120 rows. The columns are body id,
            // boundary degree, display date and time, raw UT Julian day and longitude.
            String values[][] = new String[120][5];
            buffer.append("<tr><td colspan='3' align='center'" + " style='font-weight:bold;" + "'>" + MY_GRAHANGAL[planet] + "</td></tr>");
            buffer.append("<tr><td>\u0d30\u0d3e\u0d36\u0d3f</td><td>\u0d26\u0d3f\u0d35\u0d38\u0d02</td><td>\u0d30\u0d3e\u0d36\u0d3f</td></tr>");
            // Rahu and Ketu are both calculated from the node; Ketu's signs are shifted by 180 degrees below
            int planet_d1 = planet;
            // Ids 7 and 8 both use the body id from the settings row.
            if (planet_d1 == 7) {
                planet_d1 = ayanamsa;
                aspect = 1;
            } else if (planet_d1 == 8) {
                planet_d1 = ayanamsa;
                aspect = 2;
            }
            int entries = 0;
            // The boundaries are 30, 60 and so on up to 360 degrees, searched one after another.
            for (degree = 1; degree <= 12; degree++) {
                String myDate = fromDay + "/" + fromMonth + "/" + fromYear;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(myDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each boundary's search starts three months before the from-date, so some of its
                // ten crossings can fall before the range, and the range check drops those.
                c.add(Calendar.MONTH, -3);

                shift_year = c.get(Calendar.YEAR);
                shift_month = c.get(Calendar.MONTH) + 1;
                shift_day = c.get(Calendar.DAY_OF_MONTH);

                // Finds ten successive crossings of the same boundary, each search starting after
                // the previous crossing's day.
                for (int count2 = 1; count2 <= 10; count2++) {
                    JulianDate jd1 = new JulianDate(shift_year, shift_month, shift_day, 0.0, true);
                    ephemeris.calcUt(jd1.getJulianDay(), planet_d1, 65874, planet_positions, errors);

                    // The target longitude is degree * 30, so degree 4 searches for 120.
                    PlanetTransit params1 = new PlanetTransit(ephemeris, planet_d1, 196608, degree * 30);
                    double date_sun = ephemeris.getTransitUt(params1, jd1.getJulianDay(), false);

                    // Adding offset/24 turns the UT crossing into local time; 5.5/24 is about
                    // 0.229 days, and 1.0/(86400/0.5) is 1/172800 day, or half a second.
                    JulianDate jd2 = new JulianDate(date_sun + (this.timezoneOffset / 24) + (1.0 / (86400 / 0.5)));
                    String myDate2 = jd2.getDay() + "/" + jd2.getMonth() + "/" + jd2.getYear();

                    // The longitude is taken at this shifted time, not at the exact crossing, so
                    // with a positive offset it is read after the crossing. The direction test
                    // below compares it with the boundary.
                    ephemeris.calcUt(jd2.getJulianDay(), planet_d1, 65874, planet_positions, errors);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                    Calendar c2 = Calendar.getInstance();
                    Calendar now = Calendar.getInstance();
                    try {
                        c2.setTime(sdf2.parse(myDate2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The next search starts at 0 hours on the day after this crossing's local
                    // date.
                    c2.add(Calendar.DATE, 1);
                    shift_year = c2.get(Calendar.YEAR);
                    shift_month = c2.get(Calendar.MONTH) + 1;
                    shift_day = c2.get(Calendar.DAY_OF_MONTH);

                    values[entries][0] = String.valueOf(planet_d1);
                    values[entries][1] = String.valueOf(degree * 30);
                    values[entries][2] = jd2.getDay() + "/" + jd2.getMonth() + "/" + jd2.getYear() + "  " + formatTime(jd2.getHour());
                    // Stored without the timezone offset; the sort uses this value, and the range
                    // check adds the offset back.
                    values[entries][3] = String.valueOf(date_sun);
                    values[entries][4] = String.valueOf(planet_positions[0]);
                    entries++;
                }

            }
            // TransitTimeComparator orders the rows, and the loop below then checks every one of
            // the 120 rows against the range, whatever its position.
            Arrays.sort(values, new TransitTimeComparator(this));

            for (int count5 = 0; count5 < values.length; count5++) {

                // Works out the local date from the raw Julian day the same way the row was built,
                // and parses it at midnight for the comparison.
                JulianDate jd1 = new JulianDate(Double.parseDouble(values[count5][3]) + (this.timezoneOffset / 24) + (1.0 / (86400 / 0.5)));
                String myDate = jd1.getDay() + "/" + jd1.getMonth() + "/" + jd1.getYear();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Calendar chart_date = Calendar.getInstance();
                try {
                    chart_date.setTime(sdf.parse(myDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The crossing's local date is compared with both ends.
                if (chart_date.compareTo(from_date) >= 0 && chart_date.compareTo(to_date) <= 0) {
                    hasData = true;
                    double planet_now = Double.parseDouble(values[count5][4]);
                    int planet_int = Integer.parseInt(values[count5][1]);
                    int planet_then;
                    // Decides the direction of motion, where a sampled longitude past the boundary
                    // means forward. For boundary 60, a longitude of 60.4 puts 60 on the left and
                    // 90 on the right, while 59.6 gives 90 and 60. At boundary 360 a longitude of
                    // 30 or less counts as forward: the right side becomes 390, and the reduction
                    // below brings it to 30.
                    if (planet_int < planet_now || (planet_int >= 360 && planet_now <= 30)) {
                        planet_then = planet_int + 30;
                    } else {
                        planet_then = planet_int;
                        planet_int = planet_then + 30;
                    }
                    // For id 8 both shown boundaries move half a circle, so 60 and 90 become 240
                    // and 270.
                    if (aspect == 2) {
                        planet_int += 180;
                        planet_then += 180;
                    }
                    // One subtraction is enough, because values reach at most 570. 360 itself is
                    // kept, since getSignName has a label for 360 but none for 0.
                    if (planet_int > 360) {
                        planet_int -= 360;
                    }
                    if (planet_then > 360) {
                        planet_then -= 360;
                    }
                    buffer.append("<tr><td>" + getSignName(planet_int) + "<td>" + values[count5][2] + "</td><td>" + getSignName(planet_then) + "</td></tr>");
                }

            }

        }

        if (hasData) {
            // Column 2 of the settings row is printed after a fixed label in the footer.
            buffer.append("<tr><td colspan='3' align='center'></br></br>\u0d05\u0d2f\u0d28\u0d3e\u0d02\u0d36\u0d30\u0d40\u0d24\u0d3f : " + settingsCursor.getString(2) + "</br>" + "(\u0d36\u0d30\u0d3e\u0d36\u0d30\u0d3f \u0d35\u0d47\u0d17\u0d24 \u0d09\u0d2a\u0d2f\u0d4b\u0d17\u0d3f\u0d1a\u0d4d\u0d1a\u0d41 \u0d17\u0d23\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d24\u0d3f\u0d28\u0d3e\u0d32\u0d4d\u200d \u0d08 \u0d15\u0d4a\u0d1f\u0d41\u0d24\u0d4d\u0d24\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28 \u0d17\u0d4d\u0d30\u0d39\u0d2a\u0d4d\u0d2a\u0d15\u0d30\u0d4d\u200d\u0d1a\u0d4d\u0d1a\u0d3e\u0d38\u0d2e\u0d2f\u0d02 \u0d0f\u0d15\u0d26\u0d47\u0d36\u0d02 \u0d2e\u0d3e\u0d24\u0d4d\u0d30\u0d2e\u0d3e\u0d23\u0d4d.)" + "</td></tr>");

        } else {
            buffer.append("<tr><td colspan='3' align='center'></br>\u0d08 \u0d24\u0d40\u0d2f\u0d24\u0d3f\u0d15\u0d7e\u0d15\u0d4d\u0d15\u0d4d  \u0d07\u0d1f\u0d2f\u0d3f\u0d32\u0d4d\u200d \u0d17\u0d4d\u0d30\u0d39\u0d2a\u0d15\u0d7c\u0d1a\u0d4d\u0d1a \u0d07\u0d32\u0d4d\u0d32." + "</td></tr>");
        }
        settingsCursor.close();
        buffer.append("</table>" + "<br/><br/>");
        final WebSettings settings = wv1.getSettings();
        settings.setBuiltInZoomControls(true);
        wv1.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null);
    }
}
