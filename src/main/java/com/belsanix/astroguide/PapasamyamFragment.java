/*
 * Builds an HTML report in a WebView from planet positions read through the shared AstroDatabase,
 * then writes a verdict back to that database. onCreate loads the store and display settings
 * first, and onCreateView then uses displayMode to choose between two paths. Modes 0 and 1 build
 * weighted tables through appendChartTable, accumulateWeight and ruleWeight, and finish with
 * appendVerdict. Mode 2 builds match-count tables through buildTables and the two describe
 * methods, and finishes with appendFinalVerdict. Each path measures a 1-to-12 house distance
 * between two positions read from getPoruthamPlanet cursors. Methods share results through fields:
 * html collects the markup, and runningTotal and matchCount are accumulators that callers copy out
 * and reset between tables, so the copied totals can drive the verdict.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PapasamyamFragment extends androidx.fragment.app.Fragment {
    /**
     * Read from settings column 13. A value of 0 or 1 picks the weighted tables and 2 picks the
     * match-count tables; any other value leaves only the style and heading band in the page.
     */
    int displayMode;
    double purushaTotal;
    double sthreeTotal;
    StringBuilder html = new StringBuilder();
    /**
     * Sum of the weights added by accumulateWeight. appendChartTable prints it in its total row,
     * so callers reset it to 0 before each table to keep the totals apart.
     */
    double runningTotal = 0.0;
    /**
     * Static, so the WebView reference lives beyond a single instance until onDestroyView clears
     * it; htmlCache keeps the last HTML string that was built.
     */
    static WebView webView;
    static String htmlCache;
    /**
     * Cleared after the first render so that a recreated view does not compute and append the
     * tables a second time.
     */
    boolean pendingRender = true;
    
    AstroDatabase store;
    /**
     * Counts how many describe calls in the current row found at least one match; buildTables
     * copies it out and resets it after each row.
     */
    int matchCount;
    String fontFileName;
    int fontSize;
    /**
     * Per-row match counts copied out of matchCount by buildTables and compared crosswise in
     * appendFinalVerdict.
     */
    int sthreeFirstTotal;
    int sthreeSecondTotal;
    int purushaFirstTotal;
    int purushaSecondTotal;
    
    private void initStore() {
        // Relies on Porutham.database already being assigned when this fragment is created,
        // because every later query goes through this reference.
        store = Porutham.database;
    }
    
    private void loadChartSettings() {
        // Column positions are fixed, so any change to the settings row layout must keep indexes
        // 13, 15 and 19 in step with it.
        Cursor cursor = store.getSettings();
        displayMode = cursor.getInt(13);
        fontSize = cursor.getInt(15);
        fontFileName = cursor.getString(19);
        cursor.close();
    }
    
    /**
     * Each row pairs one planet code (2, 4, 8, 9 or 10) with the reference codes 1, 3 and 7 as
     * columns. The arguments are passed on in an order where chartSelector becomes
     * accumulateWeight's cursor column and planetColumn becomes its rule type. chartSelector also
     * picks which of the two heading rows is written.
     */
    private void appendChartTable(int chartSelector, int planetColumn) {
        html.append("<table class='TBPapasamyam' cellspacing=0 border=1>");
        if (chartSelector == 1) {
            html.append("<tr><td colspan=4><b>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40\u0d1c\u0d3e\u0d24\u0d15\u0d3e\u0d32\u0d4d\u200d \u0d2a\u0d3e\u0d2a\u0d38\u0d02\u0d16\u0d4d\u0d2f</b></td></tr>");
        } else {
            html.append("<tr><td colspan=4><b>\u0d2a\u0d41\u0d30\u0d41\u0d37\u0d1c\u0d3e\u0d24\u0d15\u0d3e\u0d32\u0d4d\u200d \u0d2a\u0d3e\u0d2a\u0d38\u0d02\u0d16\u0d4d\u0d2f</b></td></tr>");
        }
        html.append("<tr><td>\u0d17\u0d4d\u0d30\u0d39\u0d02</td><td>\u0d32\u0d17\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</td></tr>");
        // Example cell: accumulateWeight(1, 2, ...) measures the house distance from the reference
        // with code 1 to the planet with code 2, and adds the resulting weight to runningTotal as
        // a side effect.
        html.append(
                "<tr><td>\u0d30\u200d</td><td>" + accumulateWeight(1, 2, chartSelector, planetColumn) + "</td><td>"
                        + accumulateWeight(3, 2, chartSelector, planetColumn)
                        + "</td><td>" + accumulateWeight(7, 2, chartSelector, planetColumn)
                        + "</td></tr>");
        html.append(
                "<tr><td>\u0d15\u0d41</td><td>" + accumulateWeight(1, 4, chartSelector, planetColumn) + "</td><td>"
                        + accumulateWeight(3, 4, chartSelector, planetColumn)
                        + "</td><td>" + accumulateWeight(7, 4, chartSelector, planetColumn)
                        + "</td></tr>");
        html.append(
                "<tr><td>\u0d2e</td><td>" + accumulateWeight(1, 8, chartSelector, planetColumn) + "</td><td>"
                        + accumulateWeight(3, 8, chartSelector, planetColumn)
                        + "</td><td>"
                        + accumulateWeight(7, 8, chartSelector, planetColumn)
                        + "</td></tr>");
        html.append(
                "<tr><td>\u0d38</td><td>" + accumulateWeight(1, 9, chartSelector, planetColumn) + "</td><td>"
                        + accumulateWeight(3, 9, chartSelector, planetColumn)
                        + "</td><td>"
                        + accumulateWeight(7, 9, chartSelector, planetColumn)
                        + "</td></tr>");
        html.append(
                "<tr><td>\u0d36\u0d3f</td><td>" + accumulateWeight(1, 10, chartSelector, planetColumn) + "</td><td>"
                        + accumulateWeight(3, 10, chartSelector, planetColumn)
                        + "</td><td>"
                        + accumulateWeight(7, 10, chartSelector, planetColumn)
                        + "</td></tr>");
        // The row strings are evaluated in order, so by this line runningTotal holds every weight
        // added by the rows above, plus whatever value it had on entry.
        html.append("<tr><td colspan=4>\u0d06\u0d15\u0d46 \u0d2a\u0d3e\u0d2a\u0d38\u0d02\u0d16\u0d4d\u0d2f : " + runningTotal + "</td></tr></table>");
    }
    
    // Rule type 1 weighs by the reference point, rule type 2 by the house distance
    private double ruleWeight(int sourcePlanet, int sourcePlanet2, int diff) {
        // Starts at 0, so any code not listed gives no weight. With rule type 1, reference code 1,
        // 3 or 7 gives 1, 0.75 or 0.5; with rule type 2, a distance outside 1, 2, 4, 7, 8 and 12
        // also stays at 0.
        double weight = 0;
		if (sourcePlanet == 1) {
            if (sourcePlanet2 == 1) {
                weight = 1;
            }
            if (sourcePlanet2 == 3) {
                weight = 0.75;
            }
            
            if (sourcePlanet2 == 7) {
                weight = 0.5;
            }
        }
		
		// Each distance test overwrites weight only on an exact match, so at most one branch
		// applies. For example, diff 8 yields 1.5 and diff 5 yields 0.
		if (sourcePlanet == 2) {
            if (diff == 1) {
                weight = 1.25;
            }
            if (diff == 7) {
                weight = 1.0;
            }
            if (diff == 4) {
                weight = 0.75;
            }
            if (diff == 12) {
                weight = 0.5;
            }
            if (diff == 2) {
                weight = 0.25;
            }

            if (diff == 8) {
                weight = 1.5;
            }
        }
		
		return weight;
	}
    
    /**
     * Returns the label text plus the distinct distances that fall in the set 1, 2, 4, 7, 8, 12,
     * counting from the target to each of the five source codes. It bumps matchCount once if there
     * is any match.
     */
    private String describeStarMatches(int targetCode, int planetColumn) {
    	int[] sourceCodes = { 2, 4, 8, 9, 10 };
        int[] starCodes = { 1, 2, 4, 7, 8, 12 };
        List matchList = new ArrayList();

        // The target position is read once and reused for all five comparisons; each cursor is
        // closed right after its single value is read.
        Cursor targetPlanetResult = store.getPoruthamPlanet(targetCode);
        int aspectValue = targetPlanetResult.getInt(planetColumn);

        targetPlanetResult.close();

        for (int index = 0; index < sourceCodes.length; ++index) {
        	Cursor sourcePlanetResult = store.getPoruthamPlanet(sourceCodes[index]);

            int sourceAspectValue = sourcePlanetResult.getInt(planetColumn);
            sourcePlanetResult.close();

            // House distance is counted inclusively from the target and wraps past 12. Example:
            // target 11 and source 2 give 1 + (12 - 11 + 2) = 4, a match; target 3 and source 8
            // give 1 + 5 = 6, no match; equal positions give 1.
            int aspectDelta = 0;
            if (sourceAspectValue > aspectValue) {
                aspectDelta = 1 + (sourceAspectValue - aspectValue);

            } else if (sourceAspectValue != aspectValue) {
                aspectDelta = 1 + (12 - aspectValue + sourceAspectValue);
            } else {
                aspectDelta = 1;
            }

            // A distance can match at most one entry, but two sources at the same distance both
            // add it; joinUniqueNumbers removes those repeats.
            for (int i = 0; i < starCodes.length; ++i) {

                if (starCodes[i] == aspectDelta) {
                    matchList.add(aspectDelta);
                }
            }
        }
        // matchCount grows by one per call, not per match, so a row's total ranges from 0 to 3.
        if (matchList.size() > 0) {
            matchCount++;
            return "\u0d2a\u0d3e\u0d2a\u0d28\u0d4d\u0d2e\u0d3e\u0d30\u0d41\u0d33\u0d4d\u0d33 \u0d2d\u0d3e\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d \u200d- " + joinUniqueNumbers(matchList).toString();
        }
        return "\u0d2d\u0d3e\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d3f\u0d32\u0d4d\u200d \u0d2a\u0d3e\u0d2a\u0d28\u0d4d\u0d2e\u0d3e\u0d30\u0d3f\u0d32\u0d4d\u0d32";
    }
    
    /**
     * Uses the same distance scheme as describeStarMatches, but with the set 1, 2, 7, 9 and with
     * sources drawn from 3, 5, 6 and 7.
     */
    private String describeLongevityMatches(int targetCode, int planetColumn) {
        int[] sourceCodes = { 3, 5, 6, 7 };
        // When the target is itself 3 or 7 it is dropped from the source list, so it is never
        // compared with itself, which would always give distance 1 and a match.
        if (targetCode == 3) {
            sourceCodes = new int[] { 5, 6, 7 };
        }
        if (targetCode == 7) {
            sourceCodes = new int[] { 3, 5, 6 };
        }
        int[] angleCodes = { 1, 2, 7, 9 };
        List matchList = new ArrayList();
        Cursor targetPlanetResult = store.getPoruthamPlanet(targetCode);

        int targetAspectValue = targetPlanetResult.getInt(planetColumn);
        targetPlanetResult.close();

        for (int index = 0; index < sourceCodes.length; ++index) {
        	Cursor sourcePlanetResult = store.getPoruthamPlanet(sourceCodes[index]);

            int sourceAspectValue = sourcePlanetResult.getInt(planetColumn);
            sourcePlanetResult.close();

            int aspectDelta = 0;
            if (sourceAspectValue > targetAspectValue) {
                aspectDelta = 1 + (sourceAspectValue - targetAspectValue);

            } else if (sourceAspectValue != targetAspectValue) {
                aspectDelta = 1 + (12 - targetAspectValue + sourceAspectValue);
            } else {
                aspectDelta = 1;
            }

            for (int j = 0; j < angleCodes.length; ++j) {
                if (aspectDelta == angleCodes[j]) {
                    matchList.add(aspectDelta);
                }
            }
        }

        if (matchList.size() > 0) {
            matchCount++;
            return "\u0d36\u0d41\u0d2d\u0d28\u0d4d\u0d2e\u0d3e\u0d30\u0d41\u0d33\u0d4d\u0d33 \u0d2d\u0d3e\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d - " + joinUniqueNumbers(matchList).toString();
        } else {
            return "\u0d2d\u0d3e\u0d35\u0d19\u0d4d\u0d19\u0d33\u0d3f\u0d32\u0d4d\u200d \u0d36\u0d41\u0d2d\u0d28\u0d4d\u0d2e\u0d3e\u0d30\u0d3f\u0d32\u0d4d\u0d32";
        }
    }
    
    /**
     * Writes two tables of two rows each; the first table reads cursor column 1 and the second
     * reads column 2. Each row's matchCount is copied into its own field and reset before the next
     * row starts.
     */
    public void buildTables() {
        html.append(
                "<table class='TBPapasamyam' cellspacing=0 border=1><tr><td><b>\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40</b></td><td>\u0d32\u0d17\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d06\u0d15\u0d46\u200d</td></tr>");
        matchCount = 0;

        // The count cell comes after the three describe calls in the same concatenation, so it
        // shows the matches from exactly those calls.
        html.append("<tr><td>\u0d35\u0d48\u0d27\u0d35\u0d4d\u0d2f\u0d02<br/>(1, 2, 4, 7, 8, 12)</td><td>"
                + describeStarMatches(1, 1)
				+ "</td><td>" + describeStarMatches(3,1) + "</td><td>"
                + describeStarMatches(7,1) + "</td><td>"
                + matchCount + "</td></tr>");
        sthreeFirstTotal = matchCount;
        matchCount = 0;
        html.append("<tr><td>\u0d26\u0d40\u0d30\u0d4d\u200d\u0d18\u0d2e\u0d02\u0d17\u0d32\u0d4d\u0d2f\u0d02<br/>(1, 2, 7, 9)</td><td>"
                + describeLongevityMatches(1,1) + "</td><td>"
				+ describeLongevityMatches(3,1) + "</td><td>"
				+ describeLongevityMatches(7,1) + "</td><td>"
                + matchCount + "</td></tr>");
        html.append("</table>");

        sthreeSecondTotal = matchCount;
        matchCount = 0;

        html.append("<table cellspacing=0 border=1><tr><td rowspan='1'><b>\u0d2a\u0d41\u0d30\u0d41\u0d37\u0d7b</b></td><td>\u0d32\u0d17\u0d4d\u0d28\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d36\u0d41\u0d15\u0d4d\u0d30\u0d3e\u0d32\u0d4d\u200d</td><td>\u0d06\u0d15\u0d46\u200d</td></tr>");

        html.append("<tr><td>\u0d35\u0d48\u0d27\u0d35\u0d4d\u0d2f\u0d02<br/>(1, 2, 4, 7, 8, 12\u200d)</td><td>"
                + describeStarMatches(1, 2) + "</td><td>"
				+ describeStarMatches(3, 2) + "</td><td>"
				+ describeStarMatches(7, 2) + "</td><td>"
                + matchCount + "</td></tr>");
        purushaFirstTotal = matchCount;
        matchCount = 0;
        html.append("<tr><td>\u0d26\u0d40\u0d30\u0d4d\u200d\u0d18\u0d2e\u0d02\u0d17\u0d32\u0d4d\u0d2f\u0d02<br/>(1, 2, 7, 9\u200d)</td><td>"
                +  describeLongevityMatches(1,2) + "</td><td>"
                +  describeLongevityMatches(3, 2) + "</td><td>"
				+  describeLongevityMatches(7, 2) + "</td><td>"
                + matchCount + "</td></tr>");
        html.append("</table>");

        purushaSecondTotal = matchCount;
        matchCount = 0;
    }
    
    public int getDisplayMode() {
        return displayMode;
    }
    
    /**
     * Duplicates collapse in the HashSet, whose iteration order is not guaranteed to be ascending.
     * Each number is followed by a comma, including the last, and an empty list yields an empty
     * string.
     */
    public String joinUniqueNumbers(List<Integer> list) {
        StringBuffer result = new StringBuffer();
        int size = list.size();
        Set uniqueItems = new HashSet();
        for (int i = 0; i < size; i++) {
            uniqueItems.add(list.get(i));   // set will not allow to add duplicate entry and will not throw any exception to you.
        }
        Iterator it = uniqueItems.iterator();
        while (it.hasNext()) {
            result.append(it.next() + ",");
        }
        return result.toString();
    }
    
    /**
     * The third argument chooses the cursor column read for both positions, and the fourth is
     * passed to ruleWeight as the rule type. When the distance is not 1, 2, 4, 7, 8 or 12, the
     * method returns 0 without changing runningTotal.
     */
    public double accumulateWeight(int aspectorCode, int chartCode, int planetColumn, int originTypeCode) {
    	Cursor aspectorPlanetResult = store.getPoruthamPlanet(aspectorCode);

        int aspectorAspectValue = aspectorPlanetResult.getInt(planetColumn);
        aspectorPlanetResult.close();

        Cursor targetPlanetResult = store.getPoruthamPlanet(chartCode);
        int targetAspectValue = targetPlanetResult.getInt(planetColumn);
        targetPlanetResult.close();

        int aspectDiff = 0;
        int aspectCase;

        // Distance is counted inclusively from the aspector to the target and wraps at 12.
        // Example: aspector 10 and target 3 give 3 + 2 = 5 and case 6, which returns 0; aspector 3
        // and target 9 give case 7.
        if (targetAspectValue > aspectorAspectValue) {
            aspectDiff = targetAspectValue - aspectorAspectValue;

            aspectCase = aspectDiff + 1;
        } else if (targetAspectValue == aspectorAspectValue) {
            aspectCase = 1;
        } else {
            aspectDiff = targetAspectValue + (12 - aspectorAspectValue);

            aspectCase = aspectDiff + 1;
        }
        // The weight is looked up before the filter below, but it is returned and added to the
        // total only when the case passes that filter.
        double weight = ruleWeight(originTypeCode, aspectorCode, aspectCase);

        if (aspectCase != 1 && aspectCase != 2 && aspectCase != 4 && aspectCase != 7 && aspectCase != 8
                && aspectCase != 12) {
            return 0;
        }
        
        runningTotal = runningTotal + weight;

        return weight;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // webView is assigned here, before the HTML load at the end of this method, and the
        // lifecycle methods below depend on it.
        View view = inflater.inflate(R.layout.fragment1, container, false);
        webView = (WebView) view.findViewById(R.id.wv);
        // Font file and size come from loadChartSettings, so onCreate must have run first; the
        // footer class uses a font size five smaller than the body.
        String style = "<style type='text/css'> @font-face {font-family: 'MyFont';"
                + "src: url('file:///android_asset/" + fontFileName + "');}"
                + "body{margin:0;padding:0;}" 
                + "table,body{font-family: 'MyFont';font-size:" + fontSize
                + ";margin-bottom:5}" 
                +  "table.TBPapasamyam {width:100%;border:thin}"
                + ".footer{font-size:" + (fontSize-5) + "}" 
                + ".TBPapasamyam tr:nth-child(odd) {background: #EBECED}"
                + ".TBPapasamyam tr:nth-child(even) {background: #FFF}" 
                + ".band{ background-color:#996600;color:#fff;width:100%;"
                + "padding:1;font-weight: bold;}</style>";
        html.append(style);
        
        html.append("<div class='band'>" + "\u0d2a\u0d3e\u0d2a\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02" + "</div>");
        if (pendingRender) {
            // Modes 0 and 1 differ only in the cursor column passed through appendChartTable. Each
            // table's runningTotal is copied out and reset before the next table, so the two
            // totals stay separate for appendVerdict.
            switch (getDisplayMode()) {
            case 0:
                appendChartTable(1, 2);
                sthreeTotal = runningTotal;
                runningTotal = 0.0;
                appendChartTable(2, 2);
                purushaTotal = runningTotal;
                runningTotal = 0.0;
                appendVerdict();
                break;
            case 1:
                appendChartTable(1, 1);
                sthreeTotal = runningTotal;
                runningTotal = 0.0;
                appendChartTable(2, 1);
                purushaTotal = runningTotal;
                runningTotal = 0.0;
                appendVerdict();
                break;
            case 2:
                buildTables();
                appendFinalVerdict();
                break;
            default:
                break;
            }
            pendingRender = false;

        }
        webView.getSettings().setBuiltInZoomControls(true);
        // A null base URL loads the string directly, while the @font-face rule points to the app's
        // asset folder through an absolute file URL.
        webView.loadDataWithBaseURL(null,
                html.toString() + "<br/>", 
                "text/html", "UTF-8", null);
        htmlCache = html.toString();
        return view;
    }
    
    /**
     * Compares the two weighted totals: a higher purushaTotal stores verdict 1, a lower one stores
     * 0, and a tie also stores 1.
     */
    private void appendVerdict() {
        if (purushaTotal > sthreeTotal) {
            html.append("\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d47\u0d15\u0d4d\u0d15\u0d3e\u0d33\u0d4d\u200d \u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d2a\u0d3e\u0d2a\u0d24\u0d4d\u0d35\u0d02 \u0d05\u0d27\u0d3f\u0d15\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d. \u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d02.");

            store.setVerdict(1);
        } else if (purushaTotal < sthreeTotal) {
            html.append("\u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d47\u0d15\u0d4d\u0d15\u0d3e\u0d33\u0d4d\u200d \u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d2a\u0d3e\u0d2a\u0d24\u0d4d\u0d35\u0d02 \u0d15\u0d42\u0d1f\u0d41\u0d24\u0d32\u0d3e\u0d23\u0d4d. \u0d05\u0d27\u0d2e\u0d02.");

            store.setVerdict(0);
        } else {
            html.append("\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d24\u0d2e\u0d4d\u0d2e\u0d3f\u0d32\u0d4d\u200d \u0d2a\u0d3e\u0d2a\u0d38\u0d02\u0d16\u0d4d\u0d2f\u0d2f\u0d3f\u0d32\u0d4d\u200d \u0d35\u0d32\u0d3f\u0d2f \u0d35\u0d4d\u0d2f\u0d24\u0d4d\u0d2f\u0d3e\u0d38\u0d2e\u0d3f\u0d32\u0d4d\u0d32. \u0d2e\u0d27\u0d4d\u0d2f\u0d2e\u0d02");
            store.setVerdict(1);
        }
        html.append(
                "<br/><br/><div class=footer>\u0d30 = \u0d30\u0d35\u0d3f\u200d, \u0d1a = \u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d, \u0d15\u0d41 = \u0d1a\u0d4a\u0d35\u0d4d\u0d35, \u0d2c\u0d41 = \u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d, \u0d17\u0d41 = \u0d17\u0d41\u0d30\u0d41, \u0d36\u0d41 = \u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d, \u0d2e = \u0d36\u0d28\u0d3f, \u0d38 = \u0d30\u0d3e\u0d39\u0d41, \u0d36\u0d3f = \u0d15\u0d47\u0d24\u0d41</div><br/><br/>");

    }
    
    /**
     * Compares the counts crosswise: sthreeFirstTotal against purushaSecondTotal, and
     * sthreeSecondTotal against purushaFirstTotal. Each test that holds sets a flag; both flags
     * give verdict 1, neither gives 0, and one of the two also gives 1. Example: counts 2 versus 3
     * set the first flag, 1 versus 2 leave the second unset, so verdict 1 is stored.
     */
    private void appendFinalVerdict() {
        int firstVerdict = 0;
        int secondVerdict = 0;
        if (sthreeFirstTotal <= purushaSecondTotal) {
            html.append("\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d46 \u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d \u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d.");
            firstVerdict = 1;
        } else {
            html.append(
                    "\u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d46 \u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d4d \u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d35\u0d47\u0d23\u0d4d\u0d1f\u0d24\u0d4d\u0d30 \u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d2e\u0d3f\u0d32\u0d4d\u0d32.");
        }
        
        if (sthreeSecondTotal >= purushaFirstTotal) {
            html.append("\u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d46 \u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d2e\u0d41\u0d23\u0d4d\u0d1f\u0d4d.");
            secondVerdict = 1;
        } else {
            html.append("\u0d2a\u0d41\u0d30\u0d41\u0d37 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d46 \u0d26\u0d4b\u0d37\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d \u0d38\u0d4d\u0d24\u0d4d\u0d30\u0d40 \u0d1c\u0d3e\u0d24\u0d15\u0d24\u0d4d\u0d24\u0d3f\u0d32\u0d4d\u200d \u0d35\u0d47\u0d23\u0d4d\u0d1f\u0d24\u0d4d\u0d30 \u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d2e\u0d3f\u0d32\u0d4d\u0d32.");
        }

        if (firstVerdict == 1 && secondVerdict == 1) {
            html.append("\u0d09\u0d24\u0d4d\u0d24\u0d2e\u0d02");
            store.setVerdict(1);
        } else if (firstVerdict == 0 && secondVerdict == 0) {
            html.append("\u0d05\u0d27\u0d2e\u0d02");
            store.setVerdict(0);
        } else {
            html.append("\u0d2e\u0d27\u0d4d\u0d2f\u0d2e\u0d02");
            store.setVerdict(1);
        }
        html.append(
                "<br/><br/><div class=footer>\u0d30 = \u0d30\u0d35\u0d3f\u200d, \u0d1a = \u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d28\u0d4d\u200d, \u0d15\u0d41 = \u0d1a\u0d4a\u0d35\u0d4d\u0d35, \u0d2c\u0d41 = \u0d2c\u0d41\u0d27\u0d28\u0d4d\u200d, \u0d17\u0d41 = \u0d17\u0d41\u0d30\u0d41, \u0d36\u0d41 = \u0d36\u0d41\u0d15\u0d4d\u0d30\u0d28\u0d4d\u200d, \u0d2e = \u0d36\u0d28\u0d3f, \u0d38 = \u0d30\u0d3e\u0d39\u0d41, \u0d36\u0d3f = \u0d15\u0d47\u0d24\u0d41</div><br/><br/>");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initStore must come before loadChartSettings, which queries the store; both run before
        // onCreateView builds the page.
        super.onCreate(savedInstanceState);
        initStore();
        loadChartSettings();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Stops any load still in progress once the fragment stops.
        webView.stopLoading();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference so that it no longer holds the destroyed view's WebView.
        webView = null;
    }
}
