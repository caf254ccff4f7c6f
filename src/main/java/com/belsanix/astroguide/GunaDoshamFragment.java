/*
 * Builds a Malayalam HTML table of favourable and unfavourable conditions for the saved Panchangam
 * moment and shows it in a WebView. onCreate reads the saved date, place and font settings from
 * the database held by Divasapanchangam. It reads lagna, sun, moon and gulika positions from the
 * planet rows, derives nakshatra, pada, tithi, karana and weekday from them, and looks up their
 * names. onCreateView then calls one helper per row. Each helper tests those numbers against fixed
 * tables or database columns and returns the status and detail cells. The page is built once and
 * cached in htmlBuilder, so onCreate must fill every field before the first view is made.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;

public class GunaDoshamFragment extends Fragment {

    /**
     * Saved date and clock time as read by loadBirthData; month is 1-based here and is shifted to
     * 0-based only when copied into birthDateTime.
     */
    int year, month, dayOfMonth;
    double hour, minute;
    /**
     * Timezone offset in hours, subtracted from the clock time to give localTime and added back
     * where a row compares against clock hours.
     */
    double timezoneOffset, latitude, longitude;
    String placeName;
    String fontFileName;
    int fontSize;

    /**
     * Clock time minus timezoneOffset, in decimal hours; for example 10:30 at offset 5.5 gives
     * 5.0.
     */
    double localTime;

    /**
     * Longitudes in degrees read from column 6 of planet rows 3, 2 and 1; nearly every row test
     * below derives from these three.
     */
    double moonLongitude;
    double sunLongitude;
    double lagnaLongitude;
    /**
     * Holds the position inside the current 12° tithi on a 0–60 scale, set by toLocalMinutes;
     * getTithiKupaStatus compares it with a one-unit slot.
     */
    double nakshatraDegree;
    double remainingMinutes;
    /**
     * Moon minus sun longitude, kept in [0, 360) by adding 360 when negative; tithi, karana and
     * the tithi-boundary row all derive from it.
     */
    double sunMoonDifference;
    int rashiNumber;
    /**
     * Zero-based sign indexes (0..11) read from column 4 of the lagna, gulika and sun rows; they
     * index monthNames directly.
     */
    int lagnaRashiIndex;
    int gulikaRashiIndex;
    int sunRashiIndex;
    /**
     * Karana count 1..60, one per 6° of sunMoonDifference.
     */
    int karanaIndex;
    /**
     * Moon's nakshatra 1..27 and pada 1..4, both derived in onCreate.
     */
    int nakshatraNumber;
    int padaNumber;
    /**
     * Names looked up in onCreate: yogaName comes from column 4 of the karana row and rashiName
     * from column 2 of the tithi row, and the row helpers print them as detail text.
     */
    String yogaName;
    String nakshatraName;
    String rashiName;
    String varaName;
    /**
     * Tithi 1..30, one per 12° of sunMoonDifference; several tables fold 16..30 back onto 1..15.
     */
    int tithiNumber;
    /**
     * 1 for Sunday through 7 for Saturday, after getWeekdayIndex shifts to the previous day before
     * dawn.
     */
    int weekdayNumber;
    /**
     * Set field by field in loadBirthData; getWeekdayIndex reads its day of week.
     */
    Calendar birthDateTime;

    /**
     * Saved column 10 plus one; getPanchakaStatus counts nakshatras from it.
     */
    int sankrantiOffset;
    /**
     * Built in onCreate for the saved date and place; its degree texts supply dawnHour,
     * sunriseHour and the night window.
     */
    PlanetaryPositionCalculator panchangaCalculator;
    int ayanamsaIndex;
    /**
     * Value of getPlanetDegree(); getWeekdayIndex treats a localTime below it as still belonging
     * to the previous day.
     */
    double dawnHour;
    /**
     * Decimal hours parsed from getDegreeText(), the base that timeAtLongitude adds to.
     */
    double sunriseHour;

    // Rashi names in Malayalam, in zodiac order
    static final String[] monthNames = new String[]{
            "മേടം", "ഇടവം", "മിഥുനം", "കര്\u200dക്കിടകം", "ചിങ്ങം",
            "കന്നി", "തുലാം", "വൃശ്ചികം", "ധനു", "മകരം", "കുംഭം", "മീനം"};

    /**
     * Cached page HTML. It is appended to only while needsRender is true, so a recreated view
     * reloads the same text rather than doubling it.
     */
    StringBuilder htmlBuilder = new StringBuilder("");
    boolean needsRender = true;
    final int requestCode = 65616;

    double[] scratchValues;
    AstroDatabase database;
    Calendar nowCalendar;

    /**
     * Both calendars start at the current instant; loadBirthData later overwrites the date, hour
     * and minute of birthDateTime, leaving its seconds from construction time.
     */
    public GunaDoshamFragment() {
        this.scratchValues = new double[6];
        this.nowCalendar = Calendar.getInstance();
        this.birthDateTime = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment1, container, false);
        WebView wv = (WebView) rootView.findViewById(R.id.wv);
        // The guard keeps the rows from being appended again when the view is recreated, since
        // htmlBuilder is never cleared.
        if (this.needsRender) {
            // The font file and size from loadFontSettings are spliced into the CSS; the 42/16/42
            // column widths fit the label, status and detail cells.
            this.htmlBuilder
                    .append("<style type='text/css'> @font-face {font-family: 'MyFont';src: url('file:///android_asset/" + this.fontFileName + "');}body{margin:0;padding:0;word-break: break-all;}body,table{font-family:'MyFont';font-size:" + this.fontSize + ";}td{padding:2}td:nth-child(1){width:42%;}td:nth-child(2){width:16%;}td:nth-child(3){width:42%;}tr:nth-child(odd) {background: #EBECED}tr:nth-child(even) {background: #FFF}.band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}table{width:100%;cellspacing:0}</style>");
            // Each helper returns the rest of a row after its label: the status word, a closing
            // and opening cell tag, then detail text. A match shows green in the first block,
            // except ശുഭപുഷ്കരം, which is uncoloured, and red in the second block.
            this.htmlBuilder.append(
                    "<body><div class='band'>ഗുണദോഷം</div><table border=0 cellspacing=0>")
                    .append("<tr><td colspan=3><b>ഗുണം</b></td></tr>")
                    .append("<tr><td>ഊണ്\u200dനാൾ</td><td>" + this.getSunNakshatraStatus() + "</td></tr>")
                    .append("<tr><td>അമൃതഘടിക</td><td>" + this.formatTimeSpan(2) + "</td></tr>")
                    .append("<tr><td>സിദ്ധയോഗം</td><td>" + this.getWeekdayYogaStatus()
                            + "</td></tr>")
                    .append("<tr><td>അമൃതയോഗം</td><td>" + this.getAmrutaYogaStatus() + "</td></tr>")
                    .append("<tr><td>അമൃതസിദ്ധിയോഗം</td><td>" + this.getNakshatraStatus()
                            + "</td></tr>")
                    .append("<tr><td>ശുഭപുഷ്കരം</td><td>" + this.getShubhaKarmaStatus() + "</td></tr>")
                    .append("<tr><td colspan=3><b>ദോഷം</b></td></tr>")
                    .append("<tr><td>ഗണ്ഡാന്തം</td><td>" + this.getGandantaStatus() + "</td></tr>")
                    .append("<tr><td>ഉഷ്ണഘടിക</td><td>" + this.formatTimeSpan(3) + "</td></tr>")
                    .append("<tr><td>വിഷഘടിക</td><td>" + this.formatTimeSpan(1) + "</td></tr>")
                    .append("<tr><td>വിഷയോഗം</td><td>" + this.getYogaCombinationStatus()
                            + "</td></tr>")
                    .append("<tr><td>വിഷദ്രേക്കാണം</td><td>" + this.getDrekkanaStatus()
                            + "</td><tr><td>അഷ്ടമി</td><td>" + this.getAshtamiTithiStatus()
                            + "</td></tr>")
                    .append("<tr><td>വിഷ്ടി</td><td>" + this.getEkadashiStatus() + "</td></tr>")
                    .append("<tr><td>രിക്ത</td><td>" + this.getTithiGroupStatus() + "</td></tr>")
                    .append("<tr><td>സ്ഥിരകരണം</td><td>" + this.getAmrutaKaranaStatus()
                            + "</td></tr>")
                    .append("<tr><td>തിഥിസന്ധി</td><td>" + this.getTithiBoundaryStatus()
                            + "</td></tr>")
                    .append("<tr><td>നക്ഷത്രസന്ധി</td><td>" + this.getNakshatraBoundaryStatus() + "</td></tr>")
                    .append("<tr><td>രാശിസന്ധി</td><td>" + this.getLagnaDegreeStatus() + "</td></tr>")
                    .append("<tr><td>ഗുളികോദയം</td><td>" + this.getGulikaRashiStatus() + "</td></tr>")
                    .append("<tr><td>ലാടം</td><td>" + this.getChandraRashiNameStatus()
                            + "</td><tr><td>വൈധൃതം</td><td>" + this.getSunRashiNameStatus() + "</td>")
                    .append("<tr><td>അഹിമസ്തകം</td><td>" + this.getAhimasthakaStatus()
                            + "</td></tr>")
                    .append("<tr><td>ഏകാർഗ്ഗളം</td><td>" + this.getEkargalaStatus() + "</td></tr>")
                    .append("<tr><td>മൃത്യുയോഗം</td><td>" + this.getNakshatraNameStatus()
                            + "</td></tr>")
                    .append("<tr><td>മൃത്യുഭാഗ</td><td>" + this.formatTimeSpan(4) + "</td></tr>")
                    .append("<tr><td>ദഗ്ദ്ധയോഗം</td><td>" + this.getTithiRashiStatus() + "</td></tr>")
                    .append("<tr><td>നിശീഥം (രാത്രി)</td><td>" + this.getSunriseWindowStatus()
                            + "</td></tr>")
                    .append("<tr><td>സൂര്യദൃഷ്ടി</td><td>" + this.getSunAspectStatus()
                            + "</td></tr>")
                    .append("<tr><td>സംക്രമം</td><td>" + this.getMoonDegreeStatus() + "</td></tr>")
                    .append("<tr><td>വിപത്പ്രത്യരവധം</td><td>" + this.getPanchakaStatus()
                            + "</td></tr>")
                    .append("<tr><td>അശുഭയോഗം</td><td>" + this.getNakshatraDayStatus()
                            + "</td></tr>")
                    .append("<tr><td>തിഥികൂപം</td><td>" + this.getTithiKupaStatus() + "</td></tr>")
                    .append("<tr><td>വാര-തിഥി ദുഷ്ടം</td><td>" + this.getVaraDushtaStatus()
                            + "</td></tr>")
                    .append("<tr><td>വാര-നക്ഷത്ര ദുഷ്ടം</td><td>" + this.getVaraNakshatraStatus()
                            + "</td></tr>")
                    .append("<tr><td>ഋക്ഷലുഞ്ചി</td><td>" + this.getMuhurtaPairStatus()
                            + "</td></tr>")
                    .append("<tr><td>നിന്ദ്യപുഷ്കരം</td><td>" + this.getPushkaraStatus()
                            + "</td></tr>")
                    .append("<tr><td>ദിനഗദം</td><td>" + this.getPadaDosaStatus() + "</td></tr>")
                    .append("<tr><td>ദിനമൃത്യു</td><td>" + this.getDinaMrityuStatus()
                            + "</td></tr>")
                    .append("</table><br/><br/>");
            // Cleared only after the whole page is appended, so a helper that throws leaves the
            // builder to be appended again on the next view.
            this.needsRender = false;
        }
        wv.getSettings().setBuiltInZoomControls(true);
        // The page goes in as a string with a null base URL; the font is referenced by the
        // absolute android_asset URL in the CSS.
        wv.loadDataWithBaseURL(null, this.htmlBuilder.toString(), "text/html", "UTF-8", null);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // database must be set first because both loaders and every query below use it.
        this.initDatabase();
        this.loadFontSettings();
        // loadBirthData must precede the calculator and getWeekdayIndex, which read its date,
        // place, localTime and birthDateTime.
        this.loadBirthData();
        // Planet rows 1, 2, 3 and 11 fill the lagna, sun, moon and gulika fields; column 6 is
        // longitude and column 4 the zero-based sign.
        Cursor q1 = this.database.getPlanet(1);
        this.lagnaLongitude = q1.getDouble(6);
        this.lagnaRashiIndex = q1.getInt(4);
        q1.close();
        q1 = this.database.getPlanet(2);
        this.sunLongitude = q1.getDouble(6);
        this.sunRashiIndex = q1.getInt(4);
        q1.close();
        q1 = this.database.getPlanet(3);
        this.moonLongitude = q1.getDouble(6);
        q1.close();
        q1 = this.database.getPlanet(11);
        this.gulikaRashiIndex = q1.getInt(4);
        q1.close();
        // Each nakshatra spans 80/6 = 13.33°, so this is the moon's place counted in nakshatras.
        // For moon 100°: 7.5 gives nakshatra 8 and pada (int)(4 × 0.5) + 1 = 3.
        double tempVal = (this.moonLongitude * 6D / 80D);
        this.nakshatraNumber = (int) (tempVal) + 1;
        this.padaNumber = (int) (4 * (tempVal - (int) tempVal)) + 1;
        this.remainingMinutes = (tempVal - (int) tempVal) * 60;
        this.sunMoonDifference = this.moonLongitude - this.sunLongitude;
        if (this.sunMoonDifference < 0D) {
            this.sunMoonDifference = this.moonLongitude + 360D - this.sunLongitude;
        }
        // For sunMoonDifference 100°: 100 / 12 = 8.33, and the fraction 0.33 × 60 gives 20.
        this.nakshatraDegree = this.toLocalMinutes(this.sunMoonDifference);
        // For sunMoonDifference 100°: tithi (int)(8.33 + 1) = 9 and karana (int)(16.67 + 1) = 17.
        this.tithiNumber = (int) ((this.sunMoonDifference / 12D) + 1);
        this.karanaIndex = (int) ((this.sunMoonDifference / 6D) + 1);
        this.panchangaCalculator = new PlanetaryPositionCalculator(this.year,
                this.month,
                this.dayOfMonth,
                this.longitude,
                this.latitude,
                this.timezoneOffset,
                this.ayanamsaIndex,
                this.getActivity());
        // dawnHour must be set before getWeekdayIndex, which compares it with localTime.
        this.dawnHour = this.panchangaCalculator.getPlanetDegree();
        this.weekdayNumber = this.getWeekdayIndex(0);
        // getWeekdayIndex returns 0 when a Sunday moment falls before dawn; 7 wraps it to Saturday
        // so the 1-based weekday tables stay in range.
        if (this.weekdayNumber == 0) {
            this.weekdayNumber = 7;
        }
        this.sunriseHour = this.parseHourMinute(this.panchangaCalculator.getDegreeText());
        // Name lookups: weekday column 2, nakshatra column 1, tithi column 2 into rashiName and
        // karana column 4 into yogaName.
        q1 = this.database.getWeekday(this.weekdayNumber);
        this.varaName = q1.getString(2);
        q1.close();
        q1 = this.database.getNakshatra(this.nakshatraNumber);
        this.nakshatraName = q1.getString(1);
        q1.close();
        q1 = this.database.getTithi(this.tithiNumber);
        this.rashiName = q1.getString(2);
        q1.close();
        q1 = this.database.getKarana(this.karanaIndex);
        this.yogaName = q1.getString(4);
        q1.close();
    }

    /**
     * Flags when gulika's sign index equals the lagna's; the detail names gulika's sign through
     * monthNames, so the index must be 0..11.
     */
    String getGulikaRashiStatus() {
        String result = "";
        if (this.lagnaRashiIndex == this.gulikaRashiIndex) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>ഗുളിക രാശി - "
                    + monthNames[this.gulikaRashiIndex];
        } else {
            result = "ഇല്ല</td><td>ഗുളിക രാശി - " + monthNames[this.gulikaRashiIndex];
        }
        return result + "</td>";
    }

    String getNakshatraBoundaryStatus() {
        // Works in arcminutes: 800′ is one nakshatra, so the remainder is the moon's place inside
        // its nakshatra. Above 787.67′ or below 13.33′ is flagged; moon 13.2° gives 792′ and is
        // flagged.
        double moonMinutes = (this.moonLongitude * 60D) % 800;
        String result = "";
        if ((moonMinutes > 787.66666) || (moonMinutes < 13.33333)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += PlanetFragment.formatDegrees(this.moonLongitude) + "</td>";
        return result;
    }

    String getLagnaDegreeStatus() {
        // Flags a lagna within the first or last degree of its 30° sign; 59.5° leaves 29.5 and is
        // flagged.
        double lagnaValue = this.lagnaLongitude % 30D;
        String result = "";
        if (lagnaValue > 29.0 || lagnaValue < 1.0) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += PlanetFragment.formatDegrees(this.lagnaLongitude) + "</td>";
        return result;
    }

    String getSunriseWindowStatus() {
        // The window runs from the hours of getDegreeText() to 12 plus the hours of
        // getAdjustedDegreeText(), both parsed by SamayamFragment.parseHours. Adding
        // timezoneOffset back turns localTime into clock hours. Inside the window is not flagged,
        // outside is flagged, and the detail cell stays empty.
        double sunriseStart = SamayamFragment.parseHours(this.panchangaCalculator
                .getDegreeText());
        double sunriseEnd = 12D + SamayamFragment.parseHours(this.panchangaCalculator
                .getAdjustedDegreeText());
        String result = "";
        if (sunriseStart <= this.localTime + this.timezoneOffset
                && sunriseEnd > this.localTime + this.timezoneOffset) {
            result = "ഇല്ല</td><td>";
        } else {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        }
        return result + "</td>";
    }

    String getAmrutaKaranaStatus() {
        // Flags karana counts 1, 58, 59 and 60; the detail shows yogaName from the karana row.
        Integer[] amrutaKaranas = new Integer[]{1, 58, 59, 60};
        String result = "";
        if (Arrays.asList(amrutaKaranas).contains(this.karanaIndex)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.yogaName + "</td>";
        return result;
    }

    String getMoonDegreeStatus() {
        // Tests sunLongitude and flags it within 0.25° of either side of a sign boundary; sun
        // 59.8° leaves 29.8 and is flagged.
        double moonValue = this.sunLongitude % 30D;
        String result = "";
        if ((moonValue > 29.75) || (moonValue < 0.25)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += PlanetFragment.formatDegrees(this.sunLongitude) + "</td>";
        return result;
    }

    String getAshtamiTithiStatus() {
        String result = "";
        // 23 is 8 plus 15, so the eighth tithi of each 15-tithi half matches.
        if ((this.tithiNumber == 8) || (this.tithiNumber == 23)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.rashiName + "</td>";
        return result;
    }

    String getTithiGroupStatus() {
        // Tithis 4, 9 and 14 of each half; 19, 24 and 29 are the same plus 15.
        Integer[] tithiGroup = new Integer[]{4, 9, 14, 19, 24, 29};
        String result = "";
        if (Arrays.asList(tithiGroup).contains(this.tithiNumber)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.rashiName + "</td>";
        return result;
    }

    String getWeekdayYogaStatus() {
        String result = "";
        // Row weekdayNumber − 1 lists the nakshatras that match on that weekday, so weekdayNumber
        // must be 1..7. Arrays.asList on an Integer[] lets contains compare the autoboxed
        // nakshatraNumber.
        Integer[][] weekdayYogas = new Integer[][]{{7, 15, 23, 24}, {17, 2, 27},
                {5, 17, 12, 21, 4}, {17, 1, 15, 7, 8}, {12, 13, 14, 19, 27, 1},
                {4, 3, 15, 16, 17, 24}, {12, 21, 26, 20, 27}};
        boolean matched = Arrays.asList(weekdayYogas[this.weekdayNumber - 1]).contains(
                this.nakshatraNumber);
        if (matched) {
            result = "<span style='color:#009933'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + ", " + this.varaName + "</td>";
        return result;
    }

    String getAmrutaYogaStatus() {
        // Each entry is {nakshatra}, {tithis}, {weekday}. A match needs the nakshatra, then a
        // listed tithi equal to tithiNumber or tithiNumber + 15, then the weekday. For nakshatra 3
        // and tithi 5 on weekday 4, the first entry matches and the method returns early with the
        // green marker.
        int[][][] amrutaYogas = new int[][][]{{{3}, {5, 20, 7, 22}, {4}},
                {{5}, {2, 17, 7, 22, 12, 27}, {7}}, {{12}, {11, 26, 6, 21, 11, 26}, {6}},
                {{15}, {1, 16, 6, 21, 11, 26}, {7}}, {{17}, {5, 20, 7, 22}, {4}},
                {{20}, {2, 17, 7, 22, 12, 27}, {7}}, {{21}, {1, 16, 6, 21, 11, 26}, {6}},
                {{27}, {13, 28}, {5}}};
        int[][] currentValues = new int[][]{{this.nakshatraNumber},
                {this.tithiNumber, this.tithiNumber + 15}, {this.weekdayNumber}};
        String result = "";
        for (int i = 0; i < amrutaYogas.length; ++i) {
            if (Arrays.equals(amrutaYogas[i][0], currentValues[0])) {
                for (int j = 0; j < amrutaYogas[i][1].length; ++j) {
                    boolean tithiMatch = (this.tithiNumber == amrutaYogas[i][1][j])
                            || (this.tithiNumber + 15 == amrutaYogas[i][1][j]);
                    if (tithiMatch) {
                        tithiMatch = Arrays.equals(amrutaYogas[i][2], currentValues[2]);
                        if (tithiMatch) {
                            result = "<span style='color:#009933'>ഉണ്ട്</span></td><td>";
                            result += this.nakshatraName + ", " + this.varaName + ", "
                                    + this.rashiName + "</td>";
                            return result;
                        }
                    }
                }
            }
        }
        result = "ഇല്ല</td><td>";
        result += this.nakshatraName + ", " + this.varaName + ", " + this.rashiName + "</td>";
        return result;
    }

    String getAhimasthakaStatus() {
        // Sums both longitudes and wraps once, so the sum of 150 and 73 is 223. Sums in (220°,
        // 226.67°] are flagged, as 223 is. The detail cell is empty.
        double combinedLongitude = this.moonLongitude + this.sunLongitude;
        if (combinedLongitude > 360D) {
            combinedLongitude -= 360D;
        }
        String result = "";
        if ((combinedLongitude > 220D) && (combinedLongitude <= 226.6666666)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td></td>";
        } else {
            result = "ഇല്ല</td><td></td>";
        }
        return result;
    }

    String getGandantaStatus() {
        String result = "";
        // Windows around 0°, 120° and 240°: (356.4, 360] or (0, 3.2], (116.4, 123.2] and (236.4,
        // 243.2]; a lagna of exactly 0 falls in none. The detail prefixes the formatted lagna.
        if ((this.lagnaLongitude > 356.4 && this.lagnaLongitude <= 360D)
                || (this.lagnaLongitude > 0D && this.lagnaLongitude <= 3.2)
                || (this.lagnaLongitude > 116.4 && this.lagnaLongitude <= 123.2)
                || (this.lagnaLongitude > 236.4 && this.lagnaLongitude <= 243.2)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>ല - ";
        } else {
            result = "ഇല്ല</td><td>ല - ";
        }
        result += PlanetFragment.formatDegrees(this.lagnaLongitude) + "</td>";
        return result;
    }

    String getEkadashiStatus() {
        // Karana counts 8, 15, …, 57: every seventh count from 8.
        Integer[] ekadashiGroup = new Integer[]{8, 15, 22, 29, 36, 43, 50, 57};
        String result = "";
        if (Arrays.asList(ekadashiGroup).contains(this.karanaIndex)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.yogaName + "</td>";
        return result;
    }

    String getChandraRashiNameStatus() {
        // The sign comes from getRashiByLongitude on sunLongitude, and its column 0 is used as a
        // 1-based id, hence the − 1 on both arrays. rashiIds gives one nakshatra per sign; sign id
        // 1 flags nakshatra 10.
        Cursor q = this.database.getRashiByLongitude(this.sunLongitude);
        int rashiId = q.getInt(0);
        q.close();

        int[] rashiIds = new int[]{10, 8, 6, 4, 2, 27, 24, 22, 20, 18, 15, 13};
        String result = "";
        if (this.nakshatraNumber == rashiIds[rashiId - 1]) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>" + monthNames[rashiId - 1];
        } else {
            result = "ഇല്ല</td><td>" + monthNames[rashiId - 1];
        }
        result += ", " + this.nakshatraName + "</td>";
        return result;
    }

    String getSunRashiNameStatus() {
        Cursor q = this.database.getRashiByLongitude(this.sunLongitude);
        int rashiId = q.getInt(0);
        q.close();

        // Same lookup as getChandraRashiNameStatus with the table rotated six places: entry i here
        // equals entry (i + 6) % 12 there, so sign id 1 flags nakshatra 24.
        int[] rashiIds = new int[]{24, 22, 20, 18, 15, 13, 10, 8, 6, 4, 2, 27};
        String result = "";
        if (this.nakshatraNumber == rashiIds[rashiId - 1]) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>" + monthNames[rashiId - 1];
        } else {
            result = "ഇല്ല</td><td>" + monthNames[rashiId - 1];
        }
        result += ", " + this.nakshatraName + "</td>";
        return result;
    }

    String getNakshatraStatus() {
        // getWeekdayYogas gives one row per weekday. Columns 4, 3 and 1 each hold a nakshatra, for
        // this green row and two red rows below, and column 2 holds a tithi for
        // getTithiRashiStatus.
        Cursor q = this.database.getWeekdayYogas(this.weekdayNumber);
        int nakshatraId = q.getInt(4);
        q.close();

        String result = "";
        if (this.nakshatraNumber == nakshatraId) {
            result = "<span style='color:#009933'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + ", " + this.varaName + "</td>";
        return result;
    }

    String getNakshatraDayStatus() {
        Cursor q = this.database.getWeekdayYogas(this.weekdayNumber);
        int nakshatraId = q.getInt(3);
        q.close();

        String result = "";
        if (this.nakshatraNumber == nakshatraId) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + ", " + this.varaName + "</td>";
        return result;
    }

    String getNakshatraNameStatus() {
        Cursor q = this.database.getWeekdayYogas(this.weekdayNumber);
        int nakshatraId = q.getInt(1);
        q.close();

        String result = "";
        if (this.nakshatraNumber == nakshatraId) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + ", " + this.varaName + "</td>";
        return result;
    }

    String getSunNakshatraStatus() {
        // Sixteen listed nakshatras; a match is marked green.
        int[] sunNakshatras = new int[]{1, 4, 5, 7, 8, 12, 13, 14, 15, 17, 21, 22, 23, 24,
                26, 27};
        String result = "";
        boolean matched = this.containsValue(sunNakshatras, this.nakshatraNumber);
        if (matched) {
            result = "<span style='color:#009933'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + "</td>";
        return result;
    }

    String getTithiRashiStatus() {
        Cursor q = this.database.getWeekdayYogas(this.weekdayNumber);
        int nakshatraId2 = q.getInt(2);
        q.close();

        String result = "";
        // Column 2 of the weekday row holds a tithi of the first half; tithiNumber equal to it or
        // to 15 more is flagged. A stored 4 matches tithi 4 and 19.
        if (this.tithiNumber == nakshatraId2 || this.tithiNumber == nakshatraId2 + 15) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.rashiName + ", " + this.varaName + "</td>";
        return result;
    }

    String getDrekkanaStatus() {
        // Re-reads the sign from planet row 1, the same column as lagnaRashiIndex, to index
        // drekkanas and monthNames.
        Cursor q = this.database.getPlanet(1);
        int rashiId = q.getInt(4);
        q.close();

        // The fraction of the way through the sign, times 3, gives drekkana 1..3: lagna 45° gives
        // 1.5, fraction 0.5, drekkana 2.
        double fraction = (this.lagnaLongitude / 30D) - (int) (this.lagnaLongitude / 30D);
        int drekkanaValue = (int) (fraction * 3D) + 1;
        int[] drekkanas = new int[]{1, 2, 2, 1, 1, 1, 2, 3, 1, 1, 2, 2};
        String result = "";
        if (drekkanaValue == drekkanas[rashiId]) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>" + monthNames[rashiId];
        } else {
            result = "ഇല്ല</td><td>" + monthNames[rashiId];
        }
        result += ", ദ്രേക്കാണം-" + drekkanaValue + "</td>";
        return result;
    }

    String getYogaCombinationStatus() {
        boolean matched = false;
        int[] currentValues = new int[]{0, 0, 0};
        String result = "";
        currentValues[0] = this.weekdayNumber;
        currentValues[1] = this.tithiNumber;
        currentValues[2] = this.nakshatraNumber;
        // Exact (weekday, tithi, nakshatra) triples; each weekday has a tithi and the one 15
        // higher, except weekday 3, which has only 15. The break keeps matched true, so the
        // fallback below does not overwrite the red marker.
        int[][] yogaCombos = new int[][]{{1, 5, 3}, {2, 2, 14}, {3, 15, 4}, {4, 7, 2},
                {5, 13, 17}, {6, 6, 22}, {7, 8, 27}, {1, 20, 3}, {2, 17, 14}, {4, 22, 2},
                {5, 28, 17}, {6, 21, 22}, {7, 23, 27}};
        for (int i = 0; i < yogaCombos.length; ++i) {
            matched = Arrays.equals(currentValues, yogaCombos[i]);
            if (matched) {
                result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
                break;
            }
        }
        if (!matched) {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + ", " + this.varaName + ", " + this.rashiName + "</td>";
        return result;
    }

    String timeAtLongitude(double longitude) {
        // Turns a 0–60 day unit into a clock time, each unit being 1/2.5 h = 24 minutes after
        // sunrise: sunrise 6.5 and unit 10 give 10.5, shown as 10:30 am.
        return this.formatTime12h((this.sunriseHour + (longitude / 2.5)));
    }

    String getPanchakaStatus() {
        // Counts from the nakshatra at sankrantiOffset, inclusive: nakshatra 10 with offset 8
        // gives 3. Only the 3rd, 5th and 7th counts are flagged, each with its own detail label.
        int value = this.nakshatraNumber - this.sankrantiOffset + 1;
        if (value < 0) {
            value = 27 + value;
        }
        String result = "";
        if (value == 3) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>വിപത് നക്ഷത്രം</td>";
        } else if (value == 5) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>പ്രത്യര നക്ഷത്രം</td>";
        } else if (value == 7) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>വധ നക്ഷത്രം</td>";
        } else {
            result = "ഇല്ല</td><td></td>";
        }
        return result;
    }

    String getVaraDushtaStatus() {
        // Fifteen rows of weekday numbers, one per tithi of a half, with tithi 16..30 folded to
        // 1..15 first. Tithi 17 folds to 2, row {4, 6}, so weekday 4 or 6 is flagged; empty rows
        // never match.
        int[][] varaDushtas = new int[][]{{4}, {4, 6}, {6}, {}, {3}, {1, 2}, {1, 2, 3},
                {3, 4, 5, 6}, {4, 6, 7}, {3, 6}, {2, 6, 7}, {1, 5}, {6}, {}, {}};
        int index = this.tithiNumber;
        if (index > 15) {
            index -= 15;
        }
        String result = "";
        boolean matched = this.containsValue(varaDushtas[index - 1], this.weekdayNumber);
        if (matched) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.rashiName + ", " + this.varaName + "</td>";
        return result;
    }

    String getVaraNakshatraStatus() {
        // Row nakshatraNumber − 1 lists the flagged weekdays, so nakshatraNumber must be 1..27;
        // row 11 is empty and never matches.
        int[][] varaNakshatras = new int[][]{{1, 4}, {1, 4, 6}, {1, 5}, {5, 6}, {1, 5},
                {3, 5}, {7}, {2, 6, 7}, {6}, {1, 2, 6}, {}, {2, 5, 7}, {6, 7}, {2, 5, 7}, {6},
                {1, 2, 3, 4, 6}, {1, 2}, {1, 3}, {4}, {2, 3, 7}, {2, 3, 7}, {3, 7}, {1, 3, 4},
                {3, 5}, {3, 4}, {2}, {3, 4, 6}};
        boolean matched = this.containsValue(varaNakshatras[this.nakshatraNumber - 1],
                this.weekdayNumber);
        String result = "";
        if (matched) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + ", " + this.varaName + "</td>";
        return result;
    }

    String getTithiKupaStatus() {
        Cursor q = this.database.getTithi(this.tithiNumber);
        // Column 7 of the tithi row is a unit on the 0–60 tithi scale; the slot (value − 1, value]
        // is flagged when nakshatraDegree falls inside it. With value 20 and nakshatraDegree 19.5
        // the row is flagged.
        Double nakshatraId = q.getDouble(7);
        q.close();

        String result = "";
        if (nakshatraId - 1 < this.nakshatraDegree && this.nakshatraDegree <= nakshatraId) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        // The detail shows the slot's start and end as clock times through timeAtLongitude.
        result += this.rashiName + " കൂപം.നാ -" + nakshatraId.intValue() + "<br/>"
                + this.timeAtLongitude(nakshatraId - 1) + "-" + this.timeAtLongitude(nakshatraId)
                + "</td>";
        return result;
    }

    String getEkargalaStatus() {
        // Nakshatra of the sun's longitude reflected through 0°: sun 100° gives 260 × 0.075 =
        // 19.5, so position 20, whose name is shown in the detail.
        int position = (int) (((360D - this.sunLongitude) * 6D / 80D)) + 1;
        Cursor q = this.database.getNakshatra(position);
        String rashiName = q.getString(1);
        q.close();

        // Inclusive count from position to the current nakshatra, wrapped by 27: nakshatra 5
        // counted from position 20 gives −14 + 27 = 13.
        int diff = this.nakshatraNumber - position + 1;
        if (diff <= 0) {
            diff = 27 + diff;
        }
        int[] ekargalaGroup = new int[]{2, 7, 10, 11, 16, 18, 20};
        int currentValue = diff;
        String result = "";
        boolean matched = this.containsValue(ekargalaGroup, currentValue);
        if (matched) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += rashiName + "," + this.nakshatraName + "</td>";
        return result;
    }

    /**
     * Picks a range column from the nakshatra row: flag 1 gives 15, flag 2 gives 16, flag 4 gives
     * 13 or 14 as sunMoonDifference is below 150° or not, and any other flag gives 17. Each is
     * read as an "a-b" text in 0–60 units across the nakshatra.
     */
    String formatTimeSpan(int flag) {
        String value = "";
        Cursor q = null;
        if (flag == 1) {
            q = this.database.getNakshatra(this.nakshatraNumber);
            value = q.getString(15);
            q.close();
        } else {
            if (flag == 2) {
                q = this.database.getNakshatra(this.nakshatraNumber);
                value = q.getString(16);
                q.close();
            } else {
                if (flag == 4) {
                    double degree = this.sunMoonDifference;
                    int row = (degree < 150D) ? 0 : 1;
                    q = this.database.getNakshatra(this.nakshatraNumber);
                    value = q.getString(13 + row);
                    q.close();
                } else {
                    q = this.database.getNakshatra(this.nakshatraNumber);
                    value = q.getString(17);
                    q.close();
                }
            }
        }
        // Recomputes the moon's nakshatra as rashiId; sunMoonLeft below is that nakshatra's start
        // in degrees, (n − 1) × 13.33.
        int rashiId = (int) (this.moonLongitude * 6D / 80D) + 1;

        double[] range = this.parseRange(value);
        double leftValue, rightValue;
        // Flags 1, 2 and 4 treat the range as 1-based and shift it down by one; other flags use it
        // as it is.
        if (flag == 1 || flag == 2 || flag == 4) {
            leftValue = range[0] - 1;
            rightValue = range[1] - 1;
        } else {
            leftValue = (range[0]);
            rightValue = (range[1]);
        }
        double sunMoonLeft = (rashiId - 1) * 800 / 60D;
        // One unit is 800/3600° = 13.33′, a sixtieth of a nakshatra. For nakshatra 1 and range
        // 51-55 under flag 1, units 50 and 54 give 11.11° to 12.0°, shown as 11°6-12°0.
        leftValue = sunMoonLeft + (leftValue * 800D / 3600D);
        rightValue = sunMoonLeft + (rightValue * 800D / 3600D);
        DecimalFormat df = new DecimalFormat("#.#");
        // The end number shown is range[1] for flag 3 and the truncated range[1] less one
        // otherwise, so 55 shows as 54.
        double endValue = (flag == 3 ? range[1] : ((int) range[1]) - 1);
        String result = "";
        // Flagged when moonLongitude lies in (left, right]; flag 2 marks green, the others red.
        if (leftValue < this.moonLongitude && this.moonLongitude <= rightValue) {
            if (flag == 2) {
                result = "<span style='color:#009933'>ഉണ്ട്</span></td><td>" + "ച: "
                        + (int) leftValue + "°" + (int) ((leftValue - (int) leftValue) * 60D) + "-"
                        + (int) rightValue + "°" + ((int) ((rightValue - (int) rightValue) * 60D))
                        + "</br>" + "നാ.: " + df.format(range[0]);
            } else {
                result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>" + "ച: "
                        + (int) leftValue + "°" + (int) ((leftValue - (int) leftValue) * 60D) + "-"
                        + (int) rightValue + "°" + ((int) ((rightValue - (int) rightValue) * 60D))
                        + "</br>" + "നാ.: " + df.format(range[0]);
            }
        } else {
            result = "ഇല്ല</td><td>" + "ച: " + (int) leftValue + "°"
                    + (int) ((leftValue - (int) leftValue) * 60D) + "-" + (int) rightValue + "°"
                    + ((int) ((rightValue - (int) rightValue) * 60D)) + "</br>" + "നാ.: "
                    + df.format(range[0]);
        }
        result += "-" + df.format(endValue) + "</br>" + this.formatSphutaDegree() + "</td>";
        return result;
    }

    /**
     * Truncates to whole degrees and minutes without padding: 12.5° gives 12°30.
     */
    private String formatSphutaDegree() {
        int degree = (int) this.moonLongitude;
        String result = "ച.സ്ഫു.: " + degree + "°"
                + ((int) ((this.moonLongitude - (int) this.moonLongitude) * 60D));
        return result;
    }

    /**
     * Flags when the lagna's sign equals the sign computed below; the detail cell stays empty.
     */
    String getSunAspectStatus() {
        // This gives the sign six places on, wrapped at 12 and above. For example, 8 becomes 2.
        int seventhFromSun = this.sunRashiIndex + 6;
        if (seventhFromSun >= 12) {
            seventhFromSun -= 12;
        }
        String result = "";
        if (seventhFromSun == this.lagnaRashiIndex) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        return result + "</td>";
    }

    String getPushkaraStatus() {
        // Signs are grouped by index mod 4, and each group has one flagged slot (v − 1, v] in
        // degrees inside the sign: 1, 24, 6 or 24. Lagna 53.5° is sign 1 at 23.5°, group 1 with
        // slot (23, 24], so it is flagged.
        int rashiIndex = (int) (this.lagnaLongitude / 30);
        double degree = (this.lagnaLongitude % 30D);
        int[][] rashiGroups = new int[][]{{0, 4, 8}, {1, 5, 9}, {2, 6, 10}, {3, 7, 11}};
        int[] values = new int[]{1, 24, 6, 24};
        String result = "";
        for (int i = 0; i < rashiGroups.length; ++i) {
            boolean matched = this.containsValue(rashiGroups[i], rashiIndex);
            if (matched) {
                if (values[i] - 1 < degree && values[i] >= degree) {
                    result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
                    break;
                }
            }
            // Reset on every pass, so only the break keeps the marker; without a break the last
            // pass leaves the default.
            result = "ഇല്ല</td><td>";
        }
        return result + "</td>";
    }

    String getMuhurtaPairStatus() {
        // Exact (tithi, nakshatra) pairs; each nakshatra appears with a tithi and the one 15
        // higher, e.g. nakshatra 20 with tithi 1 and 16.
        int[][] muhurtaPairs = new int[][]{{1, 20}, {16, 20}, {5, 3}, {20, 3}, {8, 25},
                {23, 25}, {10, 4}, {25, 4}, {12, 9}, {27, 9}, {13, 12}, {28, 12}};
        boolean matched = false;
        int[] currentValues = new int[]{0, 0};
        String result = "";
        currentValues[0] = this.tithiNumber;
        currentValues[1] = this.nakshatraNumber;
        for (int i = 0; i < muhurtaPairs.length; ++i) {
            matched = Arrays.equals(muhurtaPairs[i], currentValues);
            if (matched) {
                result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
                break;
            }
        }
        if (!matched) {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + ",<br/> " + this.rashiName + "</td>";
        return result;
    }

    String getShubhaKarmaStatus() {
        int rashiIndex = (int) (this.lagnaLongitude / 30);
        double degree = (this.lagnaLongitude % 30D);
        int[][] rashiGroups = new int[][]{{0, 4, 8}, {1, 5, 9}, {2, 6, 10}, {3, 7, 11}};
        // Same scheme as getPushkaraStatus with slots ending at 21, 14, 24 and 7, and an
        // uncoloured marker.
        int[] values = new int[]{21, 14, 24, 7};
        String result = "";
        for (int i = 0; i < rashiGroups.length; ++i) {
            boolean matched = this.containsValue(rashiGroups[i], rashiIndex);
            if (matched) {
                if (values[i] - 1 < degree && values[i] >= degree) {
                    result = "ഉണ്ട്</td><td>";
                    break;
                }
            }
            result = "ഇല്ല</td><td>";
        }
        return result + "</td>";
    }

    String getTithiBoundaryStatus() {
        // Degrees into the current 12° tithi, flagged above 11.98 or below 0.2; sunMoonDifference
        // 24.1° leaves 0.1 and is flagged.
        double tithiRemainder = this.sunMoonDifference % 12D;
        String result = "";
        if ((tithiRemainder > 11.98) || (tithiRemainder < 0.2)) {
            result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
        } else {
            result = "ഇല്ല</td><td>";
        }
        result += PlanetFragment.formatDegrees(this.sunMoonDifference) + "</td>";
        return result;
    }

    String getDinaMrityuStatus() {
        // Exact (nakshatra, pada) pairs using the pada from onCreate; nakshatra 2 in pada 4 is
        // flagged.
        int[][] dinaMrityuGroups = new int[][]{{2, 4}, {6, 2}, {9, 4}, {13, 1}, {16, 2}, {19, 4},
                {23, 1}, {26, 3}};
        int[] currentValues = new int[]{0, 0};
        String result = "";
        boolean matched = false;
        currentValues[0] = this.nakshatraNumber;
        currentValues[1] = this.padaNumber;
        for (int i = 0; i < dinaMrityuGroups.length; ++i) {
            matched = Arrays.equals(dinaMrityuGroups[i], currentValues);
            if (matched) {
                result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
                break;
            }
        }
        if (!matched) {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + " പാദം -" + this.padaNumber + "</td>";
        return result;
    }

    String getPadaDosaStatus() {
        // Same scheme as getDinaMrityuStatus with its own eight pairs; nakshatra 5 in pada 4 is
        // flagged.
        int[][] padaDosaGroups = new int[][]{{2, 2}, {5, 4}, {9, 1}, {12, 3}, {15, 4}, {19, 2},
                {22, 3}, {26, 1}};
        int[] currentValues = new int[]{0, 0};
        String result = "";
        boolean matched = false;
        currentValues[0] = this.nakshatraNumber;
        currentValues[1] = this.padaNumber;
        for (int i = 0; i < padaDosaGroups.length; ++i) {
            matched = Arrays.equals(padaDosaGroups[i], currentValues);
            if (matched) {
                result = "<span style='color:#FF0000'>ഉണ്ട്</span></td><td>";
                break;
            }
        }
        if (!matched) {
            result = "ഇല്ല</td><td>";
        }
        result += this.nakshatraName + " പാദം -" + this.padaNumber + "</td>";
        return result;
    }

    void initDatabase() {
        // Takes the database held statically by Divasapanchangam, which must be set before this
        // fragment's onCreate runs.
        this.database = Divasapanchangam.database;
    }

    /**
     * Linear scan that stops at the first equal element; an empty array gives false.
     */
    public boolean containsValue(int[] array, int target) {
        for (int i = 0; i < array.length; i++) {
            if (target == array[i]) {
                return true;
            }
        }
        return false;
    }

    public double toLocalMinutes(double value) {
        // Splits value / 12 into whole and fraction and scales the fraction to 60: 100 gives 8.33
        // and returns 20.
        return (((value * 6D) / 72D) - (int) ((value * 6D) / 72D)) * 60D;
    }

    public double[] parseRange(String rangeText) {
        // Expects "a-b" with a number on each side; text without a hyphen throws
        // ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
        String[] parts = rangeText.split("-");
        double[] values = new double[2];
        values[0] = Double.parseDouble(parts[0]);
        values[1] = Double.parseDouble(parts[1]);
        return values;
    }

    public double parseHourMinute(String timeText) {
        // Turns "H:M" into decimal hours, so "6:30" gives 6.5; text without a colon throws.
        String[] parts = timeText.split(":");
        double value = Double.parseDouble(parts[0]);
        value += Double.parseDouble(parts[1]) / 60D;
        return value;
    }

    public int getWeekdayIndex(int offset) {
        int currentWeekday = (this.birthDateTime.get(Calendar.DAY_OF_WEEK));
        // Only offset 0 applies the dawn shift: before dawnHour the previous day's number is
        // returned, which for Sunday is 0; other offsets return DAY_OF_WEEK unchanged.
        if (offset == 0 && this.dawnHour > this.localTime) {
            return currentWeekday - 1;
        } else {
            return currentWeekday;
        }
    }

    public String formatTime12h(double timeValue) {
        // Wraps once past 24 and prints hour:minute with am or pm; minutes are rounded and not
        // zero-padded. 13.25 gives 1:15 pm and 0.5 gives 12:30 am.
        if (timeValue > 24D) {
            timeValue -= 24D;
        }
        String result = "";
        String suffix = "";
        suffix = " am";
        if (timeValue >= 12D) {
            suffix = " pm";
            if ((int) timeValue == 12) {
                result = "12:" + (int) Math.round((timeValue - (int) timeValue) * 60D) + suffix;
            } else {
                result = ((int) timeValue) - 12 + ":"
                        + (int) Math.round((timeValue - (int) timeValue) * 60D) + suffix;
            }
        } else {
            if ((int) timeValue == 0) {
                result = "12:" + (int) Math.round((timeValue - (int) timeValue) * 60D) + suffix;
            } else {
                result = ((int) timeValue) + ":"
                        + (int) Math.round((timeValue - (int) timeValue) * 60D) + suffix;
            }
        }
        return result;
    }

    void loadFontSettings() {
        // Settings column 15 is the font size and column 19 the asset font file, both spliced into
        // the page CSS by onCreateView.
        Cursor q = this.database.getSettings();
        this.fontSize = q.getInt(15);
        this.fontFileName = q.getString(19);
        q.close();
    }

    void loadBirthData() {
        // Columns 1 to 5 are the date and time, 6 the place, 7 and 8 latitude and longitude, 9 the
        // timezone offset, and 10 a value stored one lower than sankrantiOffset.
        Cursor q = this.database.getSavedPanchangamData();
        this.year = q.getInt(1);
        this.month = q.getInt(2);
        this.dayOfMonth = q.getInt(3);
        this.hour = q.getInt(4);
        this.minute = q.getInt(5);
        this.placeName = q.getString(6);
        this.latitude = q.getDouble(7);
        this.longitude = q.getDouble(8);
        this.timezoneOffset = q.getDouble(9);
        this.sankrantiOffset = q.getInt(10) + 1;
        this.localTime = this.hour + (this.minute / 60D) - this.timezoneOffset;
        this.birthDateTime.set(Calendar.DAY_OF_MONTH, this.dayOfMonth);
        // The stored month is 1-based while Calendar months are 0-based.
        this.birthDateTime.set(Calendar.MONTH, this.month - 1);
        this.birthDateTime.set(Calendar.YEAR, this.year);
        this.birthDateTime.set(Calendar.HOUR_OF_DAY, (int) this.hour);
        this.birthDateTime.set(Calendar.MINUTE, (int) this.minute);
        q.close();
    }
}
