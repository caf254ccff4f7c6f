/*
 * Stores the planets selected on a Tdate screen in shared preferences, then opens Placeselect with
 * an extra marking the request as Transit.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SaveChecksListener implements View.OnClickListener {

    final Tdate dateSelection;
    final SharedPreferences.Editor prefsEditor;

    SaveChecksListener(Tdate dateSelection, SharedPreferences.Editor prefsEditor) {
        this.dateSelection = dateSelection;
        this.prefsEditor = prefsEditor;
    }

    @Override
    public void onClick(View view) {
            // The integers are converted to strings because SharedPreferences stores only string
            // sets; the HashSet drops duplicates and order.
            ArrayList<Integer> sli = dateSelection.getSelectedPlanets();

            List<String> sl = new ArrayList<>(sli.size());
            for (Integer i : sli) {
                sl.add(String.valueOf(i));
            }
            Set<String> s = new HashSet<>();
            s.addAll(sl);
            prefsEditor.putStringSet("tchecks", s);
            // apply writes to disk asynchronously, so the next activity may start before the write
            // finishes, though reads in memory already see the new set.
            prefsEditor.apply();

            Intent intent = new Intent(dateSelection.getApplicationContext(), Placeselect.class);
            intent.putExtra("activity", "Transit");

            dateSelection.startActivity(intent);
    }
}
