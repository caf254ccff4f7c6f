/*
 * Handles the Proceed button of Tdate: when every check passes, it sends the selected spinner
 * position to Transittime and also stores it in preferences, so the next visit to Tdate restores
 * it.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DateRangeSubmitListener implements
        android.view.View.OnClickListener {
    final Tdate activity;
    final SharedPreferences.Editor editor;

    DateRangeSubmitListener(Tdate activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor=editor;
    }

    @Override
    public void onClick(View arg0) {
        Intent i = new Intent(activity.getApplicationContext(), Transittime.class);
        Bundle b = new Bundle();
        if (activity.isReady()) {
            // The && chain stops at the first failure, so only that check's dialog or field error
            // appears; a blank from-date also leaves the to-date field unchecked.
            if (!activity.validateRequired(activity.frmdt)
                    && !activity.validateRequired(activity.todt)
                    && activity.isYearAllowed()
                    && activity.isSpanWithinLimit()
                    && activity.isRangeOrdered()) {
                ArrayList<Integer> planets = activity.getSelectedPlanets();
                b.putIntegerArrayList("planets", planets);
                List<String> chk=new ArrayList<String>(planets.size());
                for(Integer checkedposition: planets)
                    chk.add(String.valueOf(checkedposition));
                // Saved as a string set under tchecks, which Tdate.restoreSelections reads back,
                // parsing its first entry as the spinner position.
                Set<String> temp = new HashSet<String>();
                temp.addAll(chk);
                editor.putStringSet("tchecks",temp);
                editor.apply();
                i.putExtras(b);
                activity.startActivity(i);
            }
        }
    }
}
