/*
 * Rebuilds the owner's femalePadham spinner adapter each time an item is selected; clearing the
 * selection changes nothing.
 */
package com.belsanix.astroguide;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {


    final Nakinput owner;

    SpinnerSelectionListener(Nakinput nakinput) {
        owner = nakinput;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions are zero-based, so the first item passes 1.
        owner.femalePadham.setAdapter(owner.buildNakshatraAdapter(position + 1));
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
