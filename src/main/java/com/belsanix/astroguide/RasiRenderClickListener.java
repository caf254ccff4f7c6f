package com.belsanix.astroguide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import calendar.JulianDate;

/**
 * Renders the twelve-row rasi table for the year typed on the screen into its output web view.
 */
class RasiRenderClickListener implements android.view.View.OnClickListener {
    final RasiPramana pramana;

    RasiRenderClickListener(RasiPramana pramana) {
        this.pramana = pramana;
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved or drawn unless the screen's inputs validate.
        if (pramana.validateInputs())
        {
            SharedPreferences p1 = PreferenceManager.getDefaultSharedPreferences(pramana.getApplicationContext());
            SharedPreferences.Editor e1 = p1.edit();
            // The year text is saved under "yearrr" before it is parsed.
            e1.putString("yearrr", pramana.yearInput.getText().toString());
            e1.apply();
            // Text that is not an integer throws NumberFormatException here.
            pramana.selectedIndex = Integer.parseInt(pramana.yearInput.getText().toString());
            pramana.birthDate = new JulianDate(pramana.selectedIndex, pramana.mode, 1, 1.0);
            double t = pramana.birthDate.getJulianDay();
            double l = pramana.ephemeris.longitudeAt(t);
            pramana.computeCusps(l, pramana.latitude);
            // Assigned rather than appended, so each click starts a fresh page instead of growing
            // the old one.
            pramana.label = "<html><head><title>Rasi</title></head><body>";
            pramana.label = pramana.label + "<table width=100% border='1'>"
                    + "<tr><td width='10%' rowspan='2'>നമ്പർ</td><td width='55%' rowspan='2'>രാശി</td><td width='35%' colspan='3'>രാശിമാനം</td></tr>"
                    + "<tr><td>നാ.</td><td>വി.</td><td>ത.</td></tr>";
            // sectorLongitudes must hold at least twelve entries, one per row.
            for (int i = 0; i < 12; i++) {
                Log.d("Neww", " III=" + pramana.formatDegrees(pramana.sectorLongitudes[i]));
                if (i == 0) {
                    pramana.label = pramana.label + "<tr><td>1</td><td>മേടം</td>";
                } else if (i == 1) {
                    pramana.label = pramana.label + "<tr><td>2</td><td>ഇടവം</td>";
                } else if (i == 2) {
                    pramana.label = pramana.label + "<tr><td>3</td><td>മിഥുനം</td>";
                } else if (i == 3) {
                    pramana.label = pramana.label + "<tr><td>4</td><td>\u0d15\u0d30\u0d4d\u200d\u0d15\u0d4d\u0d15\u0d3f\u0d1f\u0d15\u0d02</td>";
                } else if (i == 4) {
                    pramana.label = pramana.label + "<tr><td>5</td><td>ചിങ്ങം</td>";
                } else if (i == 5) {
                    pramana.label = pramana.label + "<tr><td>6</td><td>കന്നി</td>";
                } else if (i == 6) {
                    pramana.label = pramana.label + "<tr><td>7</td><td>തുലാം</td>";
                } else if (i == 7) {
                    pramana.label = pramana.label + "<tr><td>8</td><td>വൃശ്ചികം</td>";
                } else if (i == 8) {
                    pramana.label = pramana.label + "<tr><td>9</td><td>ധനു</td>";
                } else if (i == 9) {
                    pramana.label = pramana.label + "<tr><td>10</td><td>മകരം</td>";
                } else if (i == 10) {
                    pramana.label = pramana.label + "<tr><td>11</td><td>കുംഭം</td>";
                } else if (i == 11) {
                    pramana.label = pramana.label + "<tr><td>12</td><td>മീനം</td>";
                }
                // No closing tag is added here, so each row is closed only by the text
                // formatDegrees returns.
                pramana.label = pramana.label + pramana.formatDegrees(pramana.sectorLongitudes[i]);
            }
            pramana.label = pramana.label + "</table></body></html>";
            pramana.outputView.getSettings().setBuiltInZoomControls(true);
            pramana.outputView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The trailing line breaks leave blank space below the table.
            pramana.outputView.loadDataWithBaseURL(null, pramana.label + "<br/><br/><br/>", "text/html", "UTF-8", null);
        }
    }
}
