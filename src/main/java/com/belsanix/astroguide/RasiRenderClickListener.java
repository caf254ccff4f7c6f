/*
 * On a click with valid inputs, saves the typed year and turns it into a Julian day. It then gets
 * an ayanamsa for that day and passes it to computeCusps. Finally it builds an HTML table of
 * twelve signs, each followed by its formatted value, and loads it for display.
 */
package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import astrocalc.JulianDate;

class RasiRenderClickListener implements android.view.View.OnClickListener {
    final RasiPramana pramana;

    RasiRenderClickListener(RasiPramana pramana) {
        this.pramana = pramana;
    }

    @Override
    public void onClick(View v) {
        if (pramana.validateInputs())
        {
            // The raw text is saved under "yearrr" before parsing, so even text that fails to
            // parse is remembered.
            SharedPreferences p1 = PreferenceManager.getDefaultSharedPreferences(pramana.getApplicationContext());
            SharedPreferences.Editor e1 = p1.edit();
            e1.putString("yearrr", pramana.yy.getText().toString());
            e1.apply();
            // Text that is not an integer leaves the table as it was.
            try {
                pramana.index = Integer.parseInt(pramana.yy.getText().toString().trim());
            } catch (NumberFormatException ex) {
                return;
            }
            // Each step feeds the next: the year, pramana.mode and the fixed 1 and 1.0 give the
            // Julian day t, t gives l, and l with latt goes to computeCusps.
            pramana.gg = new JulianDate(pramana.index, pramana.mode, 1, 1.0);
            double t = pramana.gg.getJulianDay();
            double l = pramana.hhh.getAyanamsa(t);
            pramana.computeCusps(l, pramana.latt);
            // Emptied first, so each click starts a fresh page instead of growing the old one.
            pramana.sb.setLength(0);
            pramana.sb.append("<html><head><title>Rasi</title></head><body>");
            // The header has two rows: the number and sign cells span both, and the value heading
            // spans three sub-columns below it.
            pramana.sb.append("<table width=100% border='1'>"
                    + "<tr><td width='10%' rowspan='2'>നമ്പർ</td><td width='55%' rowspan='2'>രാശി</td><td width='35%' colspan='3'>രാശിമാനം</td></tr>"
                    + "<tr><td>നാ.</td><td>വി.</td><td>ത.</td></tr>");
            // cuspp must hold at least twelve entries, one per row.
            for (int i = 0; i < 12; i++) {
                // Logs each value on every render, so one click writes twelve debug lines.
                Log.d("Neww", " III=" + pramana.formatDegrees(pramana.cuspp[i]));
                // Row i gets the number i + 1 and a fixed sign name; the text from formatDegrees
                // for cuspp[i] follows those two cells in the same row.
                if (i == 0) {
                    pramana.sb.append("<tr><td>1</td><td>മേടം</td>");
                } else if (i == 1) {
                    pramana.sb.append("<tr><td>2</td><td>ഇടവം</td>");
                } else if (i == 2) {
                    pramana.sb.append("<tr><td>3</td><td>മിഥുനം</td>");
                } else if (i == 3) {
                    pramana.sb.append("<tr><td>4</td><td>\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02</td>");
                } else if (i == 4) {
                    pramana.sb.append("<tr><td>5</td><td>ചിങ്ങം</td>");
                } else if (i == 5) {
                    pramana.sb.append("<tr><td>6</td><td>കന്നി</td>");
                } else if (i == 6) {
                    pramana.sb.append("<tr><td>7</td><td>തുലാം</td>");
                } else if (i == 7) {
                    pramana.sb.append("<tr><td>8</td><td>വൃശ്ചികം</td>");
                } else if (i == 8) {
                    pramana.sb.append("<tr><td>9</td><td>ധനു</td>");
                } else if (i == 9) {
                    pramana.sb.append("<tr><td>10</td><td>മകരം</td>");
                } else if (i == 10) {
                    pramana.sb.append("<tr><td>11</td><td>കുംഭം</td>");
                } else if (i == 11) {
                    pramana.sb.append("<tr><td>12</td><td>മീനം</td>");
                }
                pramana.sb.append(pramana.formatDegrees(pramana.cuspp[i]));
            }
            pramana.sb.append("</table></body></html>");
            pramana.pp.getSettings().setBuiltInZoomControls(true);
            pramana.pp.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The buffer is turned into text by the concatenation, followed by three breaks, and
            // loaded as UTF-8 HTML with no base URL.
            pramana.pp.loadDataWithBaseURL(null, pramana.sb + "<br/><br/><br/>", "text/html", "UTF-8", null);
        }
    }
}
