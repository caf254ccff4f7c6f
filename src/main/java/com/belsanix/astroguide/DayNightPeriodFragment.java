/*
 * Builds an HTML table of time slots for one stored date and place, each slot one eighth of the
 * daylight or the night, and shows it in a WebView. onCreate reads the date, time, location and
 * font settings through the shared database and builds a PlanetaryPositionCalculator from them.
 * onCreateView turns that calculator's sunrise and sunset text into decimal hours and derives the
 * eighth-lengths and a weekday index. Each row then takes its start eighth from an order table
 * indexed by that weekday, and the row that contains the stored local time gets a highlight
 * colour. The HTML is built once per instance, guarded by needsRender, and reloaded on each later
 * view creation.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Calendar;

import astrocalc.Ephemeris;

public class DayNightPeriodFragment extends androidx.fragment.app.Fragment {
    /**
     * Each order table holds seven eighth numbers, indexed by DAY_OF_WEEK minus one (1 to 7
     * becomes 0 to 6); a slot starts that many eighths after sunrise or sunset. Only this first
     * table contains 7, the last eighth.
     */
    static final int[] dayPeriodOrder0 = {7, 1, 6, 4, 5, 3, 2};
    static final int[] dayPeriodOrder1 = {0, 6, 5, 4, 3, 2, 1};
    static final int[] dayPeriodOrder2 = {1, 0, 6, 5, 4, 3, 2};
    static final int[] dayPeriodOrder3 = {2, 1, 0, 6, 5, 4, 3};
    static final int[] dayPeriodOrder4 = {3, 2, 1, 0, 6, 5, 4};
    static final int[] dayPeriodOrder5 = {4, 3, 2, 1, 0, 6, 5};
    static final int[] dayPeriodOrder6 = {5, 4, 3, 2, 1, 0, 6};
    static final int[] dayPeriodOrder7 = {6, 5, 4, 3, 2, 1, 0};
    /**
     * Night tables are read against sunsetHour and nightPeriodLength by buildNightSlotRow, with
     * the same weekday indexing as the day tables.
     */
    static final int[] nightPeriodOrder0 = {3, 2, 1, 0, 6, 5, 4};
    static final int[] nightPeriodOrder1 = {4, 3, 2, 1, 0, 6, 5};
    static final int[] nightPeriodOrder2 = {5, 4, 3, 2, 1, 0, 6};
    static final int[] nightPeriodOrder3 = {6, 5, 4, 3, 2, 1, 0};
    static final int[] nightPeriodOrder4 = {0, 6, 5, 4, 3, 2, 1};
    static final int[] nightPeriodOrder5 = {1, 0, 6, 5, 4, 3, 2};
    static final int[] nightPeriodOrder6 = {2, 1, 0, 6, 5, 4, 3};
    /**
     * Both static fields are shared by every instance of this fragment, which is why onDestroyView
     * checks ownership before clearing webView.
     */
    static AstroDatabase database;
    static WebView webView;
    /**
     * Stored clock time as decimal hours, 0 to under 24; every highlight test compares slot bounds
     * against it.
     */
    double localTimeHours;
    double sunriseHour;
    double sunsetHour;
    /**
     * One eighth of the daylight in hours, set in onCreateView before any row is built; the night
     * field below is the same for the night.
     */
    double dayPeriodLength;
    double nightPeriodLength;
    double[] sampleBuffer;
    Calendar calendar;
    int year;
    int month;
    int day;
    int fontSize;
    String fontFile;
    double hour;
    double minute;
    double latitude;
    double timeZoneOffset;
    double longitude;
    int ayanamsaMode;
    String sunriseText;
    String sunsetText;
    PlanetaryPositionCalculator sunTimes;
    Ephemeris panchangam;
    /**
     * True until the table has been built once, so recreating the view does not append the table a
     * second time to htmlBuilder.
     */
    Boolean needsRender;
    StringBuilder htmlBuilder;
    StringBuffer scratchBuffer;

    public DayNightPeriodFragment() {
        htmlBuilder = new StringBuilder();
        sampleBuffer = new double[6];
        scratchBuffer = new StringBuffer();
        calendar = Calendar.getInstance();
        needsRender = true;
    }

    /**
     * Row for the last night eighth, which starts seven eighths after sunset. Example: sunset 18.5
     * and eighth 1.46875 give start 28.78125, wrapped to 4.78125, and end 30.25, wrapped to 6.25.
     */
    private String buildNightRow(String label) {
        double nightStart = sunsetHour + 7.0 * nightPeriodLength;
        double nightEnd = nightStart + nightPeriodLength;
        // Subtracting 24 once puts a time past midnight back on the 0 to 24 clock; a sum of 48 or
        // more would stay above 24.
        if (nightStart >= 24.0) nightStart -= 24.0;
        if (nightEnd >= 24.0) nightEnd -= 24.0;
        if (nightStart <= localTimeHours && localTimeHours < nightEnd) {
            return "<tr style='background-color:#B2E6FF'><td>" + label + "</td><td>"
                    + formatTimePm(nightStart) + "</td>" + "<td>" + formatTimePm(nightEnd);
        }
        return "<tr><td>" + label + "</td><td>" + formatTimePm(nightStart) + "</td>"
                + "<td>" + formatTimePm(nightEnd);
    }

    /**
     * Row for the last day eighth: sunrise 6.25 and eighth 1.53125 give 16.96875 to 18.5. The row
     * is returned without its closing tr; the caller appends it.
     */
    private String buildDayRow(String label) {
        double dayStart = sunriseHour + 7.0 * dayPeriodLength;
        double dayEnd = dayStart + dayPeriodLength;
        if (dayStart >= 24.0) dayStart -= 24.0;
        if (dayEnd >= 24.0) dayEnd -= 24.0;
        // A plain start-to-end test with no midnight case, so a slot that wraps past 24 is never
        // highlighted here.
        if (dayStart <= localTimeHours && localTimeHours < dayEnd) {
            return "<tr style='background-color:#B2E6FF'><td>" + label + "</td><td>"
                    + formatTimePm(dayStart) + "</td>" + "<td>" + formatTimePm(dayEnd);
        }
        return "<tr><td>" + label + "</td><td>" + formatTimePm(dayStart) + "</td>"
                + "<td>" + formatTimePm(dayEnd);
    }

    /**
     * Settings columns 11, 15 and 19 supply the ayanamsa mode passed to the calculator and the
     * font size and asset file used in the table style.
     */
    private void loadFontSettings() {
        Cursor fontCursor = database.getSettings();
        ayanamsaMode = fontCursor.getInt(11);
        fontSize = fontCursor.getInt(15);
        fontFile = fontCursor.getString(19);
        fontCursor.close();
    }

    /**
     * Loads the stored date, time, latitude, time-zone offset and longitude by fixed column
     * positions, then derives localTimeHours and mirrors the date and time into calendar.
     */
    private void loadDateAndLocation() {
        Cursor locationCursor = database.getSavedPanchangamData();
        year = locationCursor.getInt(1);
        month = locationCursor.getInt(2);
        day = locationCursor.getInt(3);
        hour = locationCursor.getInt(4);
        minute = locationCursor.getInt(5);
        latitude = locationCursor.getDouble(7);
        timeZoneOffset = locationCursor.getDouble(8);
        longitude = locationCursor.getDouble(9);
        // Example: hour 14 and minute 45 give 14.75.
        localTimeHours = hour + (minute / 60.0);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // The stored month counts from 1, while Calendar months count from 0.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, (int) hour);
        calendar.set(Calendar.MINUTE, (int) minute);
        locationCursor.close();
    }

    private void openDatabase() {
        // Takes the database already held by Divasapanchangam; both loads below read from it.
        database = Divasapanchangam.database;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) rootView.findViewById(R.id.wv);
        webView.getSettings().setBuiltInZoomControls(true);
        // On the first pass sunriseHour must be set before weekdayIndex, which compares it with
        // localTimeHours, and both texts must be set before the two durations parse them.
        if (needsRender) {
            sunriseText = sunTimes.getDegreeText();
            sunsetText = sunTimes.getAdjustedDegreeText();
            sunriseHour = parseHours(sunriseText);
            // The sunset text is read as a 12-hour afternoon time, so 12 is added: "6:30" becomes
            // 18.5.
            sunsetHour = parseHours(sunsetText) + 12.0;
            int weekdayIndex = weekdayIndex();
            dayPeriodLength = getDayDuration() / 8.0;
            nightPeriodLength = getNightDuration() / 8.0;
            // The font file and size from settings go into an @font-face rule that loads the font
            // from the app assets; alternate rows get two background shades.
            htmlBuilder.append("<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFile + "');}body{margin:0;padding:0;}table{font-family:'MyFont';font-size:" + fontSize + ";width:100%;cellspacing:0}tr:nth-child(odd) {background: #EBECED}tr:nth-child(even) {background: #FFF}td{padding:5}</style><table>");
            htmlBuilder.append("<tr><td colspan=3 style='background-color:#996600;color:#fff;padding:2'><b>\u0d09\u0d2a\u0d17\u0d4d\u0d30\u0d39\u0d15\u0d3e\u0d32\u0d02</b></td></tr>");
            htmlBuilder.append("<tr><td colspan=3><b>\u0d30\u0d3e\u0d39\u0d41\u0d15\u0d3e\u0d32\u0d02 (\u0d05\u0d37\u0d4d\u0d1f\u0d2e\u0d02\u0d17\u0d32 \u0d30\u0d3e\u0d39\u0d41)</b></td></tr>");
            // Each builder returns an open row, so "</tr>" is appended after every call.
            htmlBuilder.append(buildDaySlotRow("\u0d30\u0d3e\u0d39\u0d41 (\u0d2a\u0d15\u0d7d)", dayPeriodOrder0, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildRotatedSlotRow("\u0d30\u0d3e\u0d39\u0d41 (\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f)", dayPeriodOrder0, weekdayIndex) + "</tr>");
            htmlBuilder.append("<tr><td colspan=3><b>\u0d09\u0d2a\u0d17\u0d4d\u0d30\u0d39\u0d15\u0d3e\u0d32\u0d02 \u0d2a\u0d30\u0d3e\u0d36\u0d30\u0d2a\u0d15\u0d4d\u0d37\u0d02 (\u0d2a\u0d15\u0d7d)</b></td></tr>");
            htmlBuilder.append(buildDaySlotRow("\u0d15\u0d3e\u0d32\u0d28\u0d4d\u200d (\u0d30)", dayPeriodOrder1, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildDaySlotRow("\u0d2a\u0d30\u0d3f\u0d27\u0d3f (\u0d1a)", dayPeriodOrder2, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildDaySlotRow("\u0d27\u0d42\u0d2e\u0d28\u0d4d\u200d (\u0d15\u0d41)", dayPeriodOrder3, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildDaySlotRow("\u0d05\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d2a\u0d4d\u0d30\u0d39\u0d30\u0d28\u0d4d\u200d (\u0d2c\u0d41)", dayPeriodOrder4, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildDaySlotRow("\u0d2f\u0d2e\u0d15\u0d23\u0d4d\u0d1f\u0d15\u0d28\u0d4d\u200d (\u0d17\u0d41)", dayPeriodOrder5, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildDaySlotRow("\u0d2f\u0d3e\u0d2e\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d36\u0d41)", dayPeriodOrder6, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildDaySlotRow("\u0d17\u0d41\u0d33\u0d3f\u0d15\u0d28\u0d4d\u200d (\u0d2e)", dayPeriodOrder7, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildDayRow("\u0d05\u0d27\u0d3f\u0d2a\u0d28\u0d3f\u0d32\u0d4d\u0d32") + "</tr>");
            htmlBuilder.append("<tr><td colspan=3><b>\u0d09\u0d2a\u0d17\u0d4d\u0d30\u0d39\u0d15\u0d3e\u0d32\u0d02 \u0d2a\u0d30\u0d3e\u0d36\u0d30\u0d2a\u0d15\u0d4d\u0d37\u0d02 (\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f)</b></td></tr>");
            htmlBuilder.append(buildNightSlotRow("\u0d15\u0d3e\u0d32\u0d28\u0d4d\u200d (\u0d30)", nightPeriodOrder0, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildNightSlotRow("\u0d2a\u0d30\u0d3f\u0d27\u0d3f (\u0d1a)", nightPeriodOrder1, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildNightSlotRow("\u0d27\u0d42\u0d2e\u0d28\u0d4d\u200d (\u0d15\u0d41)", nightPeriodOrder2, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildNightSlotRow("\u0d05\u0d30\u0d4d\u200d\u0d26\u0d4d\u0d27\u0d2a\u0d4d\u0d30\u0d39\u0d30\u0d28\u0d4d\u200d (\u0d2c\u0d41)", nightPeriodOrder3, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildNightSlotRow("\u0d2f\u0d2e\u0d15\u0d23\u0d4d\u0d1f\u0d15\u0d28\u0d4d\u200d (\u0d17\u0d41)", nightPeriodOrder4, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildNightSlotRow("\u0d2f\u0d3e\u0d2e\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d (\u0d36\u0d41)", nightPeriodOrder5, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildNightSlotRow("\u0d17\u0d41\u0d33\u0d3f\u0d15\u0d28\u0d4d\u200d (\u0d2e)", nightPeriodOrder6, weekdayIndex) + "</tr>");
            htmlBuilder.append(buildNightRow("\u0d05\u0d27\u0d3f\u0d2a\u0d28\u0d3f\u0d32\u0d4d\u0d32") + "</tr>");
            htmlBuilder.append("</table><br/><br/>");
            // Cleared only after the whole table is appended, so the next view creation reuses the
            // finished HTML.
            needsRender = false;
        }
        // Reloads the HTML on every view creation, including when the table was already built by
        // an earlier pass.
        webView.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html", "UTF-8", null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        View rootView = getView();
        // Clears the shared static webView only while it still belongs to this fragment's view, so
        // a WebView set by another instance is left alone.
        if (webView != null && rootView != null && rootView.findViewById(R.id.wv) == webView) {
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * Turns decimal hours into 12-hour text with am or pm. Example: 13.5 gives "1:30 pm" and 0.25
     * gives "12:15 am". Minutes are not zero-padded, so 6.05 gives "6:3 am".
     */
    public String formatTimePm(double timeHours) {
        if (timeHours >= 12.0) {
            int hours = (int) timeHours;
            if (hours == 12) {
                return "12:" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " pm";
            }
            return (hours - 12) + ":" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " pm";
        } else {
            int hours = (int) timeHours;
            if (hours == 0) {
                return "12:" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " am";
            }
            return hours + ":" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " am";
        }
    }

    /**
     * Start is sunrise plus the table's eighth number for this weekday. Example: Monday is index
     * 2, dayPeriodOrder0[1] is 1, so the slot runs from one eighth to two eighths after sunrise.
     */
    public String buildDaySlotRow(String label, int[] orderMap, int index) {
        double slotStart = sunriseHour + orderMap[index - 1] * dayPeriodLength;
        double slotEnd = slotStart + dayPeriodLength;
        if (slotStart >= 24.0) slotStart -= 24.0;
        if (slotEnd >= 24.0) slotEnd -= 24.0;
        if (localTimeHours >= slotStart && localTimeHours < slotEnd) {
            return "<tr style='background-color:#B2E6FF'><td>" + label + "</td><td>"
                    + formatTimePm(slotStart) + "</td>" + "<td>" + formatTimePm(slotEnd);
        }
        return "<tr><td>" + label + "</td><td>" + formatTimePm(slotStart) + "</td>"
                + "<td>" + formatTimePm(slotEnd);
    }

    /**
     * Reads "h:m" text as decimal hours, so "6:15" gives 6.25. Text without a colon or with
     * non-numeric parts throws.
     */
    public double parseHours(String timeStr) {
        String[] parts = timeStr.split(":");
        double hours = Double.parseDouble(parts[0]);
        hours += Double.parseDouble(parts[1]) / 60.0;
        return hours;
    }

    // am/pm suffixes are swapped relative to formatTimePm (day slots shown as night times)
    public String formatTimeAm(double timeHours) {
        // Uses a strict greater-than, so exactly 12.0 takes the else branch, where hours is 12 and
        // the result is "12:0 pm".
        if (timeHours > 12.0) {
            int hours = (int) timeHours;
            if (hours == 12) {
                return "12:" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " am";
            }
            return (hours - 12) + ":" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " am";
        } else {
            int hours = (int) timeHours;
            if (hours == 0) {
                return "12:" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " am";
            }
            return hours + ":" + clampMinutes((int) Math.round((timeHours - hours) * 60.0)) + " pm";
        }
    }

    /**
     * Like buildDaySlotRow but measured from sunset in night eighths, and it also highlights a
     * slot that wraps midnight.
     */
    public String buildNightSlotRow(String label, int[] orderMap, int index) {
        double slotStart = sunsetHour + orderMap[index - 1] * nightPeriodLength;
        double slotEnd = slotStart + nightPeriodLength;
        if (slotStart >= 24.0) slotStart -= 24.0;
        if (slotEnd >= 24.0) slotEnd -= 24.0;
        // After wrapping, end can fall below start. Example: start 23.5 and end 1.0 highlight for
        // local time 0.5 through the second test.
        if ((slotStart <= localTimeHours && localTimeHours < slotEnd)
                || (slotEnd < slotStart && (slotStart <= localTimeHours || localTimeHours < slotEnd))) {
            return "<tr style='background-color:#B2E6FF'><td>" + label + "</td><td>"
                    + formatTimePm(slotStart) + "</td>" + "<td>" + formatTimePm(slotEnd);
        }
        return "<tr><td>" + label + "</td><td>" + formatTimePm(slotStart) + "</td>"
                + "<td>" + formatTimePm(slotEnd);
    }

    /**
     * Shifts the weekday four places before the lookup: index 1 becomes 5, giving array position
     * 4, and index 4 becomes 8, wrapped to 1, giving position 0. The slot is still measured from
     * sunrise in day eighths, but its times are printed with formatTimeAm.
     */
    public String buildRotatedSlotRow(String label, int[] rotatedMap, int index) {
        int rotatedIndex = index + 4;
        if (rotatedIndex > 7) rotatedIndex -= 7;
        rotatedIndex--;
        int orderValue = rotatedMap[rotatedIndex];
        double slotStart = sunriseHour + orderValue * dayPeriodLength;
        double slotEnd = slotStart + dayPeriodLength;
        if (slotStart >= 24.0) slotStart -= 24.0;
        if (slotEnd >= 24.0) slotEnd -= 24.0;
        if (localTimeHours >= slotStart && localTimeHours < slotEnd) {
            return "<tr style='background-color:#B2E6FF'><td>" + label + "</td><td>"
                    + formatTimeAm(slotStart) + "</td>" + "<td>" + formatTimeAm(slotEnd);
        }
        return "<tr><td>" + label + "</td><td>" + formatTimeAm(slotStart) + "</td>"
                + "<td>" + formatTimeAm(slotEnd);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The database must be set before both loads, and year, month, day,
        // location and ayanamsaMode must be loaded before PlanetaryPositionCalculator is built from them.
        openDatabase();
        loadDateAndLocation();
        loadFontSettings();
        // Stored for later use; it is not read anywhere in this class.
        panchangam = Divasapanchangam.ephemeris;
        // The calculator is built here, before any view exists, so onCreateView can read sunrise
        // and sunset text from it.
        sunTimes = new PlanetaryPositionCalculator(year, month, day, timeZoneOffset, latitude, longitude, ayanamsaMode, getActivity());
    }

    /**
     * Rounding the fraction can give 60, as 7.999 gives 59.94 and rounds to 60, so 60 or more is
     * shown as 59 instead of starting a new hour.
     */
    public int clampMinutes(int minutes) {
        return minutes >= 60 ? 59 : minutes;
    }

    /**
     * Works on a clone so the shared calendar is unchanged. Before sunrise the time counts as the
     * previous day: 4:00 on a Tuesday with sunrise at 6.25 returns Monday, which is 2, with Sunday
     * as 1.
     */
    public int weekdayIndex() {
        Calendar cal = (Calendar) calendar.clone();
        if (sunriseHour > localTimeHours) {
            cal.add(Calendar.DATE, -1);
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Daylight in hours from the two texts, with 12 added to the sunset hour. Example: sunrise
     * "6:15" and sunset "6:30" give 1110 minus 375, which is 735 minutes, so 12.25 hours.
     */
    public double getDayDuration() {
        String[] sunriseParts = sunriseText.split(":");
        String[] sunsetParts = sunsetText.split(":");
        int totalMinutes = (Integer.parseInt(sunsetParts[0]) + 12) * 60 + Integer.parseInt(sunsetParts[1]);
        totalMinutes -= Integer.parseInt(sunriseParts[0]) * 60 + Integer.parseInt(sunriseParts[1]);
        return (totalMinutes / 60) + (totalMinutes % 60) / 60.0;
    }

    /**
     * The rest of the 24 hours: with the same texts, 1440 minus 1110 plus 375 gives 705 minutes,
     * so 11.75 hours; day and night always sum to 24.
     */
    public double getNightDuration() {
        String[] sunriseParts = sunriseText.split(":");
        String[] sunsetParts = sunsetText.split(":");
        int totalMinutes = 24 * 60 - (Integer.parseInt(sunsetParts[0]) + 12) * 60 - Integer.parseInt(sunsetParts[1]);
        totalMinutes += Integer.parseInt(sunriseParts[0]) * 60 + Integer.parseInt(sunriseParts[1]);
        return (totalMinutes / 60) + (totalMinutes % 60) / 60.0;
    }
}
