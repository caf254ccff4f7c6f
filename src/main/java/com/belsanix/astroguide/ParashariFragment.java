/*
 * Builds and shows a Parashari birth chart, one divisional chart and a table of each body's
 * divisional longitude and nakshatra label, all as HTML in a WebView. onCreate() opens the shared
 * database, reads birth data and font settings, and runs computeDivisionalChart(), which fills the
 * twelve house strings and planetLongitudes from the stored longitudes. buildChartHtml() reads
 * those house strings, so each chart must be computed before it is built. The three resulting HTML
 * fragments are kept in fields until onCreateView() joins them with a style block and loads them
 * into the WebView. The same method fills a spinner with dashaNames and hands this fragment to
 * ChartSpinnerListener.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import astrocalc.JulianDate;
import astrocalc.Ephemeris;

import java.util.Calendar;

public class ParashariFragment extends Fragment {

    WebView webView;
    AstroDatabase database;
    /**
     * HTML pieces: onCreate() builds the three tables and onCreateView() builds styleHtml and
     * joins all four for the WebView.
     */
    String styleHtml, parashariTable, planetTable, dashaTable, fontFileName;
    TextView textView;
    int fontSize;
    double hour, minute, timezoneOffset, decimalHour, longitude, latitude, planetLongitude;
    Ephemeris horoscopeData;
    Calendar birthCalendar = Calendar.getInstance();
    JulianDate chartInput;
    int year, month, day, signNumber, degreeInSign, planetNumber;
    /**
     * Longitudes from the last computeDivisionalChart() call, one per body, in database order
     * 1..11 at index 0..10.
     */
    double[] planetLongitudes = new double[11];
    Spinner optionSpinner;
    /**
     * Space-separated names of the bodies in each 30-degree segment, house1Planets for 0 to 30
     * degrees up to house12Planets for 330 to 360, reset at the start of each chart computation.
     */
    String house1Planets = "", house2Planets = "", house3Planets = "", house4Planets = "",
                      house5Planets = "", house6Planets = "", house7Planets = "", house8Planets = "",
                      house9Planets = "", house10Planets = "", house11Planets = "", house12Planets = "";
    int[] signOccupancy = new int[12];
    Boolean enabled = false;
    double signFraction;
    static String label;
    final String[] rashiAbbreviations = {
        "മേ", "ഇ", "മി", "കര്‍", "ചി", "ക", "തു", "വൃ", "ധ", "മ", "കും", "മീ"
    };
    /**
     * Row labels for the planet table, indexed like planetLongitudes.
     */
    static final String[] rashiNames = {
        "ലഗ്നം", "സൂര്യന്‍", "ചന്ദ്രന്‍", "ചൊവ്വ", "ബുധന്‍",
        "വ്യാഴം", "ശുക്രന്‍", "ശനി", "രാഹു", "കേതു", "മാന്ദി"
    };
    /**
     * Spinner entries, in the same order as the division numbers 1 to 16 used by getDashaName().
     */
    String[] dashaNames = {
        "രാശി (D-1)", "ഹോര (D-2)", "ദ്രേക്കാണം (D-3)",
        "ചതുര്‍ത്ഥാംശം (D-4)", "സപ്താംശം (D-7)", "നവാംശം (D-9)",
        "ദശാംശം (D-10)", "ദ്വാദശാംശം (D-12)", "ഷോഡശാംശം (D-16)",
        "വിംശാംശം (D-20)", "സിദ്ധാംശം (D-24)", "നക്ഷത്രാംശം  (D-27)",
        "ത്രിംശാംശം  (D-30)", "ഖവേദാംശം  (D-40)", "അക്ഷവേദാംശം  (D-45)",
        "ഷഷ്ട്യംശം  (D-60)"
    };

    /**
     * Indexed by nakshatra number 0..26, so the same nine entries repeat three times.
     */
    static final String[] padaSyllables = {
        "ശി", "ശു", "ര", "ച", "കു", "സ", "ഗു", "മ", "ബു",
        "ശി", "ശു", "ര", "ച", "കു", "സ", "ഗു", "മ", "ബു",
        "ശി", "ശു", "ര", "ച", "കു", "സ", "ഗു", "മ", "ബു"
    };
    /**
     * One entry per nakshatra, indexed 0..26 by formatNakshatra().
     */
    static final String[] nakshatraSyllables =
            {"അ", "ഭ", "കാ", "രോ", "മ", "തി", "പു", "പൂ", "ആ", "മ", "പൂ", "ഉ", "അ", "ചി", "ചോ", "വി", "അ", "കേ", "മൂ", "പൂ", "ഉ", "തി", "അ", "ച", "പൂ", "ഉ", "രേ"};

    @Override
    public void onDestroyView() {
        // Clearing the reference after the view is destroyed keeps the fragment from holding the
        // WebView beyond its view's lifetime.
        super.onDestroyView();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView must still be set here, because onDestroyView() sets it to null.
        webView.stopLoading();
    }

    /**
     * Returns the syllable of the weighted segment that the given longitude falls in
     * within its nakshatra.
     */
    private static String dashaLordAt(double longitude)
    {
        // Only one turn is removed, so inputs must lie in 0 to 720 degrees for the nakshatra index
        // below to stay in 0..26.
        if (longitude >= 360.0) {
            longitude -= 360.0;
        }
        String[] lordNames = {
            "ശി",
            "ശു",
            "ര",
            "ച",
            "കു",
            "സ",
            "ഗു",
            "മ",
            "ബു"
        };
        // Relative weights of the nine segments
        int[] units = {7, 20, 6, 10, 7, 18, 16, 19, 17};
        // fraction is the nakshatra number plus the position inside it: 50 degrees gives 3.75, so
        // nakshatra 3 at 0.75 of its width.
        double fraction = 6.0 * longitude / 80.0;
        int lordIdx = (int) fraction;
        // The position inside the nakshatra is scaled to 0..800; the nine weights sum to 120, and
        // 120 × 6.667 is also 800, so the weighted spans below fill exactly that range.
        double bhuktiFraction = (fraction - lordIdx) * 800.0;
        // These three steps reduce the nakshatra number modulo 9 (8 stays 8, 9 becomes 0, 26
        // becomes 8), picking the segment the count starts from.
        lordIdx = (lordIdx + 1) % 9;
        if (lordIdx == 0) lordIdx = 9;
        lordIdx = lordIdx - 1;
        if (lordIdx < 0) lordIdx = 0;
        int resultLord = 0;
        double cumulativeUnits = 0.0;
        // Adds weighted spans from the start segment, wrapping after index 8, until the total
        // passes bhuktiFraction; the loop runs at least once since bhuktiFraction is never
        // negative. At 50 degrees the start is 3 and bhuktiFraction 600: spans 66.7, 46.7, 120,
        // 106.7, 126.7 and 113.3 reach 580, the next span (46.7) passes 600, so index 0 is
        // returned.
        while (bhuktiFraction >= cumulativeUnits) {
            cumulativeUnits += units[lordIdx] * 6.666666666666667;
            resultLord = lordIdx;
            lordIdx++;
            if (lordIdx > 8) lordIdx = 0;
        }
        return lordNames[resultLord];
    }

    /**
     * Keeps the part beyond whole turns by subtracting the truncated ratio: 370 gives 10.
     * Truncation goes toward zero, so a negative input such as -30 comes back as -30.
     */
    private double normalizeDegrees(double value) {
        double ratio = value / 360.0;
        return (ratio - (int) ratio) * 360.0;
    }

    static String formatNakshatra(double value) {
        if (value >= 360.0) {
            value -= 360.0;
        }
        // Nakshatra index is longitude divided by 13.333 degrees: 50 degrees gives 3; the same
        // index chooses the pada syllable, and dashaLordAt() adds the syllable of the segment
        // inside it.
        int idx = (int) (6.0 * value / 80.0);
        return nakshatraSyllables[idx] + " (" + padaSyllables[idx] + "-" + dashaLordAt(value) + ")";
    }

    /**
     * Maps each body's longitude into the chosen division (1 to 16, in spinner order; any other
     * value uses the last branch), stores the result in planetLongitudes and adds the body's name
     * to the house string of its 30-degree segment.
     */
    void computeDivisionalChart(int division) {
        // Without this reset, names from the previous chart would stay in the houses.
        house1Planets = "";
        house2Planets = "";
        house3Planets = "";
        house4Planets = "";
        house5Planets = "";
        house6Planets = "";
        house7Planets = "";
        house8Planets = "";
        house9Planets = "";
        house10Planets = "";
        house11Planets = "";
        house12Planets = "";
        for (int planetIndex = 1; planetIndex <= 11; planetIndex++) {
            // The cursor is read without a move call, so getPlanet() must return it already on the
            // body's row; column 3 holds the name and column 6 the longitude.
            Cursor c = database.getPlanet(planetIndex);
            String planetName = c.getString(3);
            double longitude = normalizeDegrees(c.getDouble(6));
            if (division == 1) {
            	 longitude = normalizeDegrees((double) division * c.getDouble(6));
            }
            else if (division == 2) {
                // Hora: even-numbered signs (1-based) put the first half in 90 to 120 and the
                // second in 120 to 150; odd signs swap them. 40 degrees is sign 2 at 10 degrees,
                // giving 90 + 20 = 110.
                double signRatio = normalizeDegrees(c.getDouble(6)) / 30.0;
                double degInSign = (signRatio - (int) signRatio) * 30.0;

                if ((((int) (signRatio + 1.0)) % 2) == 0) {
                    if (degInSign > 15.0) {
                        longitude = 120.0 + (degInSign - 15.0) * 2.0;
                    } else {
                        longitude = 90.0 + degInSign * 2.0;
                    }
                } else {
                    if (degInSign > 15.0) {
                        longitude = 90.0 + (degInSign - 15.0) * 2.0;
                    } else {
                        longitude = 120.0 + degInSign * 2.0;
                    }
                }
            }
            else if (division == 3) {
                // Thirds of a sign keep the sign start and add 0, 120 or 240 plus the stretched
                // degree: 45 degrees is sign index 1 at 15 degrees, giving 30 + 120 + 15 = 165. At
                // exactly 0 degrees inside a sign no branch matches and the longitude stays as
                // read.
                double normalizedLon = longitude / 30.0;
                int rashiIndex = (int) normalizedLon;
                normalizedLon -= rashiIndex;
                double degInRashi = normalizedLon * 30.0;

                if (degInRashi > 0.0 && degInRashi <= 10.0) {
                    longitude = rashiIndex * 30 + degInRashi * 3.0;
                } else if (degInRashi > 10.0 && degInRashi <= 20.0) {
                    longitude = rashiIndex * 30 + 120 + (degInRashi - 10.0) * 3.0;
                } else if (degInRashi > 20.0 && degInRashi <= 30.0) {
                    longitude = rashiIndex * 30 + 240 + (degInRashi - 20.0) * 3.0;
                }
            } else if (division == 4) {
                // Quarters of 7.5 degrees, each stretched ×4, start 0, 90, 180 or 270 degrees past
                // the sign: 100 degrees is sign index 3 at 10 degrees, the second quarter with
                // offset 10, giving 90 + 90 + 10 = 190.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = degree / 7.5;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 7.5 * 4.0;
                int seg = intRatio + 1;

                if (seg == 1) {
                    longitude = signIndex * 30 + offset;
                } else if (seg == 2) {
                    longitude = signIndex * 30 + 90 + offset;
                } else if (seg == 3) {
                    longitude = signIndex * 30 + 180 + offset;
                } else {
                    longitude = signIndex * 30 + 270 + offset;
                }
            } else if (division == 5) {
                // Each sign is cut into 7 parts of 30 degrees after scaling; even signs add 180.
                // 40 degrees is sign index 1 at 10 degrees, ratio 2.333, so 30 + 60 + 180 + 10 =
                // 280.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 7.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 2 == 0) {
                    longitude = signIndex * 30 + intRatio * 30 + 180 + offset;
                } else {
                    longitude = signIndex * 30 + intRatio * 30 + offset;
                }
            } else if (division == 6) {
                // Nine parts; the sign number modulo 3 picks the added start: 1 adds 0, 2 adds
                // 240, 0 adds 120. 100 degrees is sign 4, ratio 3.0, giving 90 + 90 + 0 = 180.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 9.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 3 == 0) {
                    longitude = signIndex * 30 + intRatio * 30 + 120 + offset;
                } else if (seg % 3 == 1) {
                    longitude = signIndex * 30 + intRatio * 30 + offset;
                } else {
                    longitude = signIndex * 30 + intRatio * 30 + 240 + offset;
                }
            } else if (division == 7) {
                // Ten parts, with 240 added for even-numbered signs.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 10.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 2 == 0) {
                    longitude = signIndex * 30 + intRatio * 30 + 240 + offset;
                } else {
                    longitude = signIndex * 30 + intRatio * 30 + offset;
                }
            } else if (division == 8) {
                // Twelve parts counted on from the sign itself, with no added start.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 12.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;

                longitude = signIndex * 30 + intRatio * 30 + offset;
            } else if (division == 9) {
                // Sixteen parts; this branch and the ones up to 15 leave out signIndex * 30, so
                // the start depends only on the sign number modulo 3 (1 adds 0, 2 adds 120, 0 adds
                // 240).
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 16.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 3 == 0) {
                    longitude = intRatio * 30 + 240 + offset;
                } else if (seg % 3 == 1) {
                    longitude = intRatio * 30 + offset;
                } else {
                    longitude = intRatio * 30 + 120 + offset;
                }
            } else if (division == 10) {
                // Twenty parts; modulo 3 starts are 0, 240 and 120 for remainders 1, 2 and 0.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 20.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 3 == 0) {
                    longitude = intRatio * 30 + 120 + offset;
                } else if (seg % 3 == 1) {
                    longitude = intRatio * 30 + offset;
                } else {
                    longitude = intRatio * 30 + 240 + offset;
                }
            } else if (division == 11) {
                // Twenty-four parts starting at 120 for odd signs and 90 for even signs.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 24.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 2 == 0) {
                    longitude = intRatio * 30 + 90 + offset;
                } else {
                    longitude = intRatio * 30 + 120 + offset;
                }
            } else if (division == 12) {
                // Twenty-seven parts; the sign number modulo 4 picks 0, 90, 180 or 270 for
                // remainders 1, 2, 3 and 0.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 27.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 4 == 0) {
                    longitude = intRatio * 30 + 270 + offset;
                } else if (seg % 4 == 1) {
                    longitude = intRatio * 30 + offset;
                } else if (seg % 4 == 2) {
                    longitude = intRatio * 30 + 90 + offset;
                } else {
                    longitude = intRatio * 30 + 180 + offset;
                }
            } else if (division == 13) {
                // Unequal bands of the degree pick a fixed start and the fractional degree ×30
                // gives the offset. Odd signs split at 5, 10, 18 and 25 degrees, even signs at 5,
                // 12, 20 and 25. 37.5 degrees is sign 2 at 7.5 degrees, offset 15, giving 150 + 15
                // = 165.
                double ratio = longitude / 30.0;
                double positionI = ratio - (int) ratio;
                double degree = positionI * 30.0;
                double fraction = degree - (int) degree;
                double offset = fraction * 30.0;
                int seg = (int) ratio + 1;

                if (seg % 2 == 0) {
                    if (degree >= 0.0 && degree < 5.0) {
                        longitude = 30.0 + offset;
                    } else if (degree >= 5.0 && degree < 12.0) {
                        longitude = 150.0 + offset;
                    } else if (degree >= 12.0 && degree < 20.0) {
                        longitude = 330.0 + offset;
                    } else if (degree >= 20.0 && degree < 25.0) {
                        longitude = 270.0 + offset;
                    } else {
                        longitude = 210.0 + offset;
                    }
                } else {
                    if (degree >= 0.0 && degree < 5.0) {
                        longitude = offset;
                    } else if (degree >= 5.0 && degree < 10.0) {
                        longitude = 300.0 + offset;
                    } else if (degree >= 10.0 && degree < 18.0) {
                        longitude = 240.0 + offset;
                    } else if (degree >= 18.0 && degree < 25.0) {
                        longitude = 60.0 + offset;
                    } else {
                        longitude = 180.0 + offset;
                    }
                }
            } else if (division == 14) {
                // Forty parts, with 180 added for even signs.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 40.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 2 == 0) {
                    longitude = intRatio * 30 + 180 + offset;
                } else {
                    longitude = intRatio * 30 + offset;
                }
            } else if (division == 15) {
                // Forty-five parts; modulo 3 starts are 0, 120 and 240 for remainders 1, 2 and 0.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 45.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;
                int seg = signIndex + 1;

                if (seg % 3 == 0) {
                    longitude = intRatio * 30 + 240 + offset;
                } else if (seg % 3 == 1) {
                    longitude = intRatio * 30 + offset;
                } else {
                    longitude = intRatio * 30 + 120 + offset;
                }
            } else {
                // Sixty parts from the sign itself; this also catches every division value not
                // handled above.
                double ratio = longitude / 30.0;
                int signIndex = (int) ratio;
                double positionI = ratio - signIndex;
                double degree = positionI * 30.0;
                ratio = (degree * 60.0) / 30.0;
                int intRatio = (int) ratio;
                double fractionalRatio = ratio - intRatio;
                double offset = fractionalRatio * 30.0;

                longitude = signIndex * 30 + intRatio * 30 + offset;
            }
            c.close();
            // Branches can go far past one turn (up to about 2160 degrees here), so whole turns
            // are dropped: 400 becomes 40. Exactly 360 is not reduced.
            if (longitude > 360.0) {
                double ratio = longitude / 360.0;
                longitude = (ratio - (int) ratio) * 360.0;
            }
            planetLongitudes[planetIndex - 1] = longitude;
            // The segment index picks the house string: 165 degrees gives 5, so house6Planets.
            switch ((int) (longitude / 30.0)) {
                case 0:  house1Planets += " " + planetName; break;
                case 1:  house2Planets += " " + planetName; break;
                case 2:  house3Planets += " " + planetName; break;
                case 3:  house4Planets += " " + planetName; break;
                case 4:  house5Planets += " " + planetName; break;
                case 5:  house6Planets += " " + planetName; break;
                case 6:  house7Planets += " " + planetName; break;
                case 7:  house8Planets += " " + planetName; break;
                case 8:  house9Planets += " " + planetName; break;
                case 9:  house10Planets += " " + planetName; break;
                case 10: house11Planets += " " + planetName; break;
                case 11: house12Planets += " " + planetName; break;
                // Only a value of 360 or more reaches here, and it replaces house12Planets instead
                // of appending.
                default: house12Planets = "error"; break;
            }
        }
    }

    /**
     * Column 15 holds the font size and column 19 the asset file name, both read later by
     * onCreateView().
     */
    private void loadFontSettings() {
        Cursor c = database.getSettings();
        fontSize = c.getInt(15);
        fontFileName = c.getString(19);
        c.close();
    }

    /**
     * Returns the smaller screen side minus 25 pixels, divided by density, with a px suffix:
     * 1080×1920 at density 2.625 gives about 401.9px.
     */
    private String getScreenSizePx() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels - 25;
        int screenHeight = displayMetrics.heightPixels - 25;
        int screenSize = screenWidth <= screenHeight ? screenWidth : screenHeight;
        return screenSize / getResources().getDisplayMetrics().density + "px";
    }

    /**
     * Uses the database helper held by Horoscope; an SQLException from opening is rethrown to
     * onCreate().
     */
    private void openDatabase() {
        database = Horoscope.dbHelper;
        try {
            database.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }

    private void loadBirthData() {
        Cursor birthData = database.getHoroscopeData();
        // Columns 2 to 10 are read by index, so the order of the horoscope row must match these
        // positions.
        year = birthData.getInt(2);
        month = birthData.getInt(3);
        day = birthData.getInt(4);
        hour = birthData.getInt(5);
        minute = birthData.getInt(6);
        longitude = birthData.getDouble(8);
        latitude = birthData.getDouble(9);
        timezoneOffset = birthData.getDouble(10);
        // Clock time minus the zone offset: 10:30 at offset 5.5 gives 5.0. JulianDate in onCreate()
        // receives this value.
        decimalHour = hour + minute / 60.0 - timezoneOffset;
        birthCalendar.set(Calendar.DAY_OF_MONTH, day);
        // Calendar months count from 0, so the stored 1-based month is reduced by one.
        birthCalendar.set(Calendar.MONTH, month - 1);
        birthCalendar.set(Calendar.YEAR, year);
        birthCalendar.set(Calendar.HOUR_OF_DAY, (int) hour);
        birthCalendar.set(Calendar.MINUTE, (int) minute);
        birthData.close();
    }

    private void applyTextSize() {
        // Text is drawn 3 dp smaller than the stored font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize - 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads fontFileName, fontSize and the three tables, so onCreate() must already have filled them.
        // Any that is still null is concatenated as the text null.
        View fragmentView = inflater.inflate(R.layout.pfragment, container, false);
        webView = (WebView) fragmentView.findViewById(R.id.wv);
        optionSpinner = (Spinner) fragmentView.findViewById(R.id.parashariOption);
        textView = (TextView) fragmentView.findViewById(R.id.et1);
        // Needs textView found above and fontSize loaded in onCreate().
        applyTextSize();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dashaNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        optionSpinner.setAdapter(spinnerAdapter);
        // The listener receives this fragment, so it can reach the chart methods and fields.
        optionSpinner.setOnItemSelectedListener(new ChartSpinnerListener(this));

        // The font is loaded from an absolute asset URL, so it does not depend on the null base
        // URL passed below.
        styleHtml = "<style>@font-face {font-family: 'MyFont';src: url('file:///android_asset/" + fontFileName + "');}body{margin:0;padding:0;background-color:#fff;}table,body{font-family:'MyFont';font-size:" + fontSize + ";}table.TBParashari{background-color:#fff;margin:10}.TBParashari td{width:25%;height:25%;table-layout:fixed;}.band{ background-color:#996600;color:#fff;width:100%;font-weight: bold;}</style>";
        webView.getSettings().setBuiltInZoomControls(true);
        // 1 selects the software layer type for the WebView.
        webView.setLayerType(1, null);
        // Dasha chart first, then birth chart, then the planet table.
        String fullHtml = styleHtml + " " + dashaTable + parashariTable + planetTable;
        webView.loadDataWithBaseURL(null, fullHtml, "text/html", "UTF-8", null);
        new NoOpFocusListener();
        Log.d("sh>>>>>>>>>>>", "2");
        return fragmentView;
    }

    private class NoOpFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }

    /**
     * Labels for divisions 1 to 16 in the same order as dashaNames; any other value gets D-
     * followed by the number.
     */
    String getDashaName(int division) {
        switch (division) {
            case 1:  return "രാശി (D-1)";
            case 2:  return "ഹോര (D-2)";
            case 3:  return "ദ്രേക്കാണം (D-3)";
            case 4:  return "ചതുര്‍ത്ഥാംശം (D-4)";
            case 5:  return "സപ്താംശം (D-7)";
            case 6:  return "നവാംശം (D-9)";
            case 7:  return "ദശാംശം (D-10)";
            case 8:  return "ദ്വാദശാംശം (D-12)";
            case 9:  return "ഷോഡശാംശം (D-16)";
            case 10: return "വിംശാംശം (D-20)";
            case 11: return "സിദ്ധാംശം (D-24)";
            case 12: return "നക്ഷത്രാംശം (D-27)";
            case 13: return "ത്രിംശാംശം  (D-30)";
            case 14: return "ഖവേദാംശം  (D-40)";
            case 15: return "അക്ഷവേദാംശം  (D-45)";
            case 16: return "ഷഷ്ട്യംശം  (D-60)";
            default: return "D-" + division;
        }
    }

    /**
     * Build HTML for the divisional chart grid from the current house contents.
     */
    public String buildChartHtml(String dashaName) {
        String header;
        // Only the exact text passed for the birth chart gets the cream background;
        // getDashaName(1) returns a longer label and gets white.
        if (dashaName.equals("രാശി")) {
            header = "<table class='TBParashari' style='background-color:#FFF8DC;' border='1' width='" + getScreenSizePx() + "' height='" + getScreenSizePx() + "' cellspacing='0'>";
        } else {
            header = "<table class='TBParashari' style='background-color:#fff;' border='1' width='" + getScreenSizePx() + "' height='" + getScreenSizePx() + "' cellspacing='0'>";
        }
        // A 4×4 grid with a 2×2 centre cell: house 1 sits second in the top row and the houses go
        // clockwise along the top, down the right, back along the bottom and up the left.
        String body = "<tr><td>" + house12Planets + "</td><td>" + house1Planets + "</td><td>" + house2Planets + "</td><td>" + house3Planets + "</td></tr>"
            + "<tr><td>" + house11Planets + "</td><td colspan='2' align='center' rowspan='2'><img src='file:///android_asset/charticon.png'><br/>" + dashaName + "<br/>(പരാശരി)</td><td>" + house4Planets + "</td></tr>"
            + "<tr><td>" + house10Planets + "</td><td>" + house5Planets + "</td>"
            + "<tr>  <td>" + house9Planets + "</td><td>" + house8Planets + "</td><td>" + house7Planets + "</td><td>" + house6Planets + "</td></tr>";
        return header + body + "</table>";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the database must be open before the loads, and birth data must be read
        // before JulianDate uses decimalHour.
        openDatabase();
        loadBirthData();
        loadFontSettings();
        horoscopeData = Horoscope.ephemeris;
        chartInput = new JulianDate(year, month, day, decimalHour);
        // Each computeDivisionalChart() call must come directly before its buildChartHtml(), since
        // the build reads the house strings it just filled.
        computeDivisionalChart(1);
        parashariTable = buildChartHtml("രാശി");
        computeDivisionalChart(1);
        dashaTable = buildChartHtml(getDashaName(1));
        planetTable = "<table><tr><td><b>വർഗ്ഗസ്ഫുടം</b></td><td><b>രാ. ഭാ. ക.</b></td><td><b>ന.</b></td></tr>";
        // Rows use planetLongitudes left by the last computation, which here is division 1.
        for (int planetIndex = 0; planetIndex < 11; planetIndex++) {
            planetLongitude = 0.0;
            degreeInSign = 0;
            planetNumber = 0;
            signNumber = 0;
            signFraction = 0.0;
            planetLongitude = planetLongitudes[planetIndex];
            signFraction = planetLongitude / 30.0;
            signNumber = ((int) signFraction) + 1;
            signFraction -= (int) signFraction;
            // Degrees inside the sign are rounded up: 45.5 degrees is sign 2 at 15.5, giving 16.
            signFraction = Math.ceil(signFraction * 30.0);
            degreeInSign = (int) signFraction;
            planetNumber = planetIndex + 1;
            planetTable = planetTable + "<tr><td>" + rashiNames[planetIndex] + "</td><td>" + PlanetFragment.formatDegrees(planetLongitudes[planetIndex]) + "</td><td>" + formatNakshatra(planetLongitudes[planetIndex]) + "</td></tr>";
        }
        planetTable = planetTable + "</td></tr></table>";
    }

    /**
     * Build a legend HTML showing what each divisional chart represents.
     */
    String buildLegendHtml() {
        // Returns a fixed two-column table naming the chart for each division and what it is read
        // for; it uses no computed state.
        StringBuilder sb = new StringBuilder();
        sb.append("<table border='1' cellpadding='5' style='border-collapse: collapse;'>");
        sb.append("<tr><td><b>വര്‍ഗനാമം</b></td><td><b>ചിന്താവിഷയം</b></td></tr>");
        sb.append("<tr><td>ലഗ്നം (D1)</td><td>ദേഹം, എല്ലാ കാര്യങ്ങളും</td></tr>");
        sb.append("<tr><td>ഹോര (D2)</td><td>സമ്പത്ത്, മാതാപിതാക്കള്‍</td></tr>");
        sb.append("<tr><td>ദ്രേക്കാണം (D3)</td><td>സഹോദരങ്ങള്‍, വീര്യം</td></tr>");
        sb.append("<tr><td>ചതുര്‍ത്ഥാംശം (D4)</td><td>ഭാഗ്യം, ഭൂമി, വീട് </td></tr>");
        sb.append("<tr><td>സപ്താംശം (D7)</td><td>സന്താനങ്ങള്‍</td></tr>");
        sb.append("<tr><td>നവാംശം (D9)</td><td>വിവാഹം, ഭാര്യ, വൈവാഹികജീവിതം </td></tr>");
        sb.append("<tr><td>ദശാംശം (D10)</td><td>തൊഴില്‍, പ്രശസ്തി, കര്‍മം</td></tr>");
        sb.append("<tr><td>ദ്വാദശാംശം (D12)</td><td>മാതാപിതാക്കള്‍</td></tr>");
        sb.append("<tr><td>ഷോഡശാംശം (D16)</td><td>വാഹനം, ആസ്വാദനം, സന്തോഷം</td></tr>");
        sb.append("<tr><td>വിംശാംശം (D20)</td><td>ഉപാസന, അധ്യാത്മികാനുഷ്ഠാനങ്ങള്‍</td></tr>");
        sb.append("<tr><td>സിദ്ധാംശം (D24)</td><td>വിദ്യാഭ്യാസം</td></tr>");
        sb.append("<tr><td>നക്ഷത്രാംശം (D27)</td><td>ശാരീരികബലം, ബലഹീനത</td></tr>");
        sb.append("<tr><td>ത്രിംശാംശം (D30)</td><td>അരിഷ്ടഫലം, ദൌര്‍ഭാഗ്യം, പൈശാചികത</td></tr>");
        sb.append("<tr><td>ഖവേദാംശം (D40)</td><td>അമ്മ</td></tr>");
        sb.append("<tr><td>അക്ഷവേദാംശം (D45)</td><td>അച്ഛന്‍</td></tr>");
        sb.append("<tr><td>ഷഷ്ട്യംശം (D60)</td><td>മുജ്ജന്മം, ഗുണദോഷങ്ങള്‍</td></tr>");
        sb.append("</table>");
        return sb.toString();
    }
}
