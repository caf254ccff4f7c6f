/*
 * Rebuilds the dasa list in a DasaFragment whenever its dasa option spinner changes, reading and
 * writing the fragment's fields directly. The selection picks the birth balance. That balance sets
 * the shown balance text and moves the start date back from the current date. The list rows are
 * then rebuilt from the planet index and placed in a fresh DashaListAdapter.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.Calendar;

class HoroscopeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final DasaFragment horoscope;

    HoroscopeSpinnerListener(DasaFragment horoscope) {
        this.horoscope = horoscope;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //recomputes the dasa list for the selected reference point
        horoscope.chartKey = "";
        horoscope.chartKey = horoscope.dasaOptionSpinner.getSelectedItem().toString();
        // The birth balance comes from column 6 of a chartDb planet row: row 3 on the Moon branch,
        // row 1 on the Lagna branch and row 2 in every other case.
        if (horoscope.dasaOptionSpinner.getSelectedItem() == "Moon"){horoscope.birthBalance=horoscope.chartDb.getPlanet(3).getDouble(6);}
        else if (horoscope.dasaOptionSpinner.getSelectedItem() == "Lagna"){horoscope.birthBalance=horoscope.chartDb.getPlanet(1).getDouble(6);}
        else{horoscope.birthBalance=horoscope.chartDb.getPlanet(2).getDouble(6);}
        horoscope.dasaBalText.setText(" ജന്മശിഷ്ടം = "+horoscope.formatDasaBalance(horoscope.birthBalance));
        horoscope.pendingMode = 1;
        horoscope.listMargins.setMargins(5, 0, 0, 0);
        horoscope.headText.setVisibility(View.GONE); //hides the title text views
        horoscope.headText1.setVisibility(View.GONE);
        horoscope.headText2.setVisibility(View.GONE);
        // The start date is the current date moved back by the balance in days. For example, a
        // factor of 1095.6 rounds to 1096, so the start lands 1096 days earlier.
        horoscope.calendarStart.set(horoscope.currentYear, horoscope.currentMonth, horoscope.currentDay);
        double balanceDays = horoscope.computeBalanceFactor(horoscope.birthBalance);
        horoscope.calendarStart.add(Calendar.DATE, -(int) Math.round(balanceDays));
        horoscope.startYear = horoscope.calendarStart.get(Calendar.YEAR);
        horoscope.startMonth = horoscope.calendarStart.get(Calendar.MONTH);
        horoscope.startDay = horoscope.calendarStart.get(Calendar.DAY_OF_MONTH);
        horoscope.buildDasaList(horoscope.planetIndex);
        LayoutInflater laInf = (LayoutInflater) horoscope.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        laInf.inflate(R.layout.footer_dec, null, false);
        horoscope.applyTextSize();
        // A new adapter replaces the old one so the list view shows the rows that were just
        // rebuilt.
        horoscope.dasaAdapter = new DashaListAdapter(horoscope.chartDb, horoscope.getActivity(), horoscope.dasaRows, 0);
        horoscope.dasaListView.setAdapter(horoscope.dasaAdapter);
        horoscope.listMargins = (ViewGroup.MarginLayoutParams) horoscope.dasaListView.getLayoutParams();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
