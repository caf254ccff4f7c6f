/*
 * Handles a click that turns the number typed into the owner's dateInput into a divisional chart
 * and a planet table. Empty input does nothing. Non-numeric input, or a number that
 * owner.isInRange rejects, shows a toast and returns. A valid number fills the owner's houses and
 * builds the chart HTML. The listener then builds an 11-planet table, marking planets whose degree
 * matches the owner's table, followed by a 12-row grid of that table. The combined HTML is loaded
 * into the owner's WebView and also stored in the static AstroChartFragment.chartHtml. All
 * intermediate values live in fields of the owning fragment.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.Toast;

class ReportButtonListener implements View.OnClickListener {

    final AstroChartFragment owner;

    ReportButtonListener(AstroChartFragment fragment) {
        owner = fragment;
    }

    public void onClick(View view) {
        if (owner.dateInput.getText().toString().trim().length() > 0) {
            int value;
            // Only the break out of this labelled block reaches the chart code; parse failures and
            // out-of-range values both fall through to the toast and return.
            checkRange:
            {
                try {
                    value = Integer.parseInt(owner.dateInput.getText().toString().trim());
                    if (owner.isInRange(value)) {
                        break checkRange;
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric input falls through to the toast below.
                }

                // The duration literal 1 matches Toast.LENGTH_LONG.
                Toast.makeText(owner.getActivity(), "Enter a no. between 1-1800", 1).show();
                return;
            }

            owner.fillHouses(value);
            owner.divisionalChartHtml = owner.buildChartTable(owner.getDivisionName(value));
            owner.planetTableHtml = "<table><tr><td><b>\u0d35\u0d7c\u0d17\u0d4d\u0d17\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02</b></td><td><b>\u0d30\u0d3e. \u0d2d\u0d3e. \u0d15.</b></td><td><b>\u0d28.</b></td></tr>";

            // value is reused here as the planet index, since the parsed input is no longer needed
            // once the chart is built.
            for (value = 0; value < 11; ++value) {
                owner.planetLongitude = 0.0D;
                owner.degreeInSign = 0;
                owner.planetNumber = 0;
                owner.signNumber = 0;
                owner.signRemainder = 0.0D;
                owner.planetLongitude = owner.planetLongitudes[value];
                // Longitude is split into a 1-based sign and a degree rounded up. For example,
                // 75.4 gives 2.513, so the sign is 3; the fraction 0.513 times 30 is 15.4, which
                // ceil turns into 16. An exact 60.0 gives sign 3 and degree 0.
                owner.signRemainder = owner.planetLongitude / 30.0D;
                owner.signNumber = (int) owner.signRemainder + 1;
                owner.signRemainder -= (double) ((int) owner.signRemainder);
                owner.signRemainder = Math.ceil(owner.signRemainder * 30.0D);
                owner.degreeInSign = (int) owner.signRemainder;
                owner.planetNumber = value + 1;
                // A planet whose degree equals the table entry for its sign is marked (MB)
                if (Integer.parseInt(owner.getTableEntry(owner.signNumber - 1, owner.planetNumber - 1)) == owner.degreeInSign) {
                    owner.planetTableHtml = owner.planetTableHtml + "<tr><td>" + AstroChartFragment.planetNames[value] + "(MB)</td><td>" + PlanetFragment.formatDegrees(owner.planetLongitudes[value]) + "</td><td>" + AstroChartFragment.formatDegree(owner.planetLongitudes[value]) + "</td></tr>";
                } else {
                    owner.planetTableHtml = owner.planetTableHtml + "<tr><td>" + AstroChartFragment.planetNames[value] + "</td><td>" + PlanetFragment.formatDegrees(owner.planetLongitudes[value]) + "</td><td>" + AstroChartFragment.formatDegree(owner.planetLongitudes[value]) + "</td></tr>";
                }
            }

            // Adds a note about the MB mark and opens a bordered grid. Its header row has one
            // label cell followed by 11 column heads, one for each planet column.
            owner.planetTableHtml = owner.planetTableHtml + "<td colspan='3'></br>MB= \u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d2d\u0d3e\u0d17</br><table border='1' cellspacing='0'>";
            owner.planetTableHtml = owner.planetTableHtml + "<tr style='font-weight:bold'><td>\u0d30\u0d3e.</td><td>\u0d32</td><td>\u0d30</td><td>\u0d1a</td><td>\u0d15\u0d41</td><td>\u0d2c\u0d41</td><td>\u0d17\u0d41</td><td>\u0d36\u0d41</td><td>\u0d2e</td><td>\u0d38</td><td>\u0d36\u0d3f</td><td>\u0d2e\u0d3e</td></tr>";

            // One row for each of the 12 signs: the sign's name, then the owner's 11 table entries
            // for that row.
            for (value = 0; value < 12; ++value) {
                owner.planetTableHtml = owner.planetTableHtml + "<tr><td>" + owner.rashiNames[value] + "</td>";

                for (int column = 0; column < 11; ++column) {
                    owner.planetTableHtml = owner.planetTableHtml + "<td>" + owner.getTableEntry(value, column) + "</td>";
                }

                owner.planetTableHtml = owner.planetTableHtml + "</tr>";
            }

            owner.planetTableHtml = owner.planetTableHtml + "</table></td></tr>";
            // Marks the owner as having built a chart. The same concatenated HTML is then both
            // shown in the WebView and cached statically.
            owner.initialized = true;
            owner.webView.loadDataWithBaseURL((String) null, owner.styleHeader + "\u0d17\u0d4d\u0d30\u0d39\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d46 \u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d38\u0d42\u0d1a\u0d15\u0d2e\u0d3e\u0d2f \u0d17\u0d41\u0d23\u0d3f\u0d24\u0d02 \u0d15\u0d4a\u0d23\u0d4d\u0d1f\u0d4d \u0d17\u0d41\u0d23\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d2e\u0d4d\u0d2a\u0d4b\u0d33\u0d4d\u200d \u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02 \u0d32\u0d2d\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02." + owner.divisionalChartHtml + owner.rashiChartHtml + owner.planetTableHtml, "text/html", "UTF-8", (String) null);
            AstroChartFragment.chartHtml = owner.styleHeader + "\u0d17\u0d4d\u0d30\u0d39\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d46 \u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d38\u0d42\u0d1a\u0d15\u0d2e\u0d3e\u0d2f \u0d17\u0d41\u0d23\u0d3f\u0d24\u0d02 \u0d15\u0d4a\u0d23\u0d4d\u0d1f\u0d4d \u0d17\u0d41\u0d23\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d2e\u0d4d\u0d2a\u0d4b\u0d33\u0d4d\u200d \u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02 \u0d32\u0d2d\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d02." + owner.divisionalChartHtml + owner.rashiChartHtml + owner.planetTableHtml;
        }

    }
}
