/*
 * Recomputes the dasa view whenever the spinner selection changes. It picks the planet row for the
 * chosen option, reads its balance and shows the remaining part. It then works back from the birth
 * date to the start of the period running at birth. Finally it loads the HTML from
 * DasaFragment2.buildDasaRows into the WebView. It writes the fragment's balance, currentCalendar,
 * dasaIndex and current date fields, which buildDasaRows then reads.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

class DasaSpinnerListener implements AdapterView.OnItemSelectedListener {
    final DasaFragment2 fragment;

    DasaSpinnerListener(DasaFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DasaFragment2.selectedDasa = "";
        DasaFragment2.selectedDasa = fragment.dasaSpinner.getSelectedItem().toString();
        Cursor cursor;
        // ArrayAdapter keeps the strings of the dasaOptions array itself, so the selected item is
        // the same object. Moon reads planet row 3, Lagna row 1, and any other option row 2.
        if (fragment.dasaSpinner.getSelectedItem() == fragment.dasaOptions[0]) {
            cursor = DasaFragment2.db.getPlanet(3);
        } else if (fragment.dasaSpinner.getSelectedItem() == fragment.dasaOptions[1]) {
            cursor = DasaFragment2.db.getPlanet(1);
        } else {
            cursor = DasaFragment2.db.getPlanet(2);
        }
        fragment.balance = cursor.getDouble(6);
        cursor.close();

        fragment.balanceText.setText(" Balance = " + fragment.formatBalance(fragment.balance.doubleValue()));
        // Starts again from the birth date, so repeated selections do not pile up shifts.
        fragment.currentCalendar.set(fragment.baseYear, fragment.baseMonth, fragment.baseDay);

        double period = fragment.balance * 6 / 80;
        int base = (int) period;
        fragment.dasaIndex = (base + 1) % 9;
        if (fragment.dasaIndex == 0) {
            fragment.dasaIndex += 9;
        }

        Cursor dasa = DasaFragment2.db.getDasha(fragment.dasaIndex);
        // (1 - (1 - f)) equals f, the elapsed fraction. For example, period 7.5 gives index 8 and
        // moves back half of row 8's column 2 value times ratio; formatBalance shows the remaining
        // half.
        double days = (1 - (1 - (period - base))) * dasa.getInt(2) * fragment.ratio;
        dasa.close();

        fragment.currentCalendar.add(5, -((int) Math.round(days)));
        fragment.currentYear = fragment.currentCalendar.get(1);
        fragment.currentMonth = fragment.currentCalendar.get(2);
        fragment.currentDay = fragment.currentCalendar.get(5);

        Cursor person = DasaFragment2.db.getHoroscopeData();
        if (person.getString(11).equals("Male")) {
            fragment.genderCode = 3;
        } else {
            fragment.genderCode = 4;
        }
        person.close();
        fragment.webView.getSettings().setBuiltInZoomControls(true);
        // The style loads fontFile from the app's assets folder as the page font and applies
        // fontSize. Even and odd rows get alternating backgrounds, and the rows are inserted into
        // the open table.
        String css = "<style type='text/css'>@font-face {font-family: 'MyFont';src: url('file:///android_asset/"
                + fragment.fontFile + "');}body,table{margin:0;padding:0;font-family:'MyFont';word-break: break-all;font-size:"
                + fragment.fontSize + "}.band{background-color:#996600;color:#fff;width:100%;font-weight:bold;}tr:nth-child(even) {background: #EBECED}tr:nth-child(odd) {background: #FFF}table{width:100%;border:thin;}</style><body><div class='band'>Dasapahara</div><table cellspacing=0>";
        fragment.webView.loadDataWithBaseURL(null, css + fragment.buildDasaRows(fragment.dasaIndex) + "</table><br/><br/></body>", "text/html", "UTF-8", null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
