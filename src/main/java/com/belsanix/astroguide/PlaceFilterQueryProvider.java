/*
 * Supplies filtered location cursors for Placeselect: the query text goes to findLocations, and a
 * null constraint is passed on as null. Every query also resets selectionMode to 0 unless it is 1.
 */
package com.belsanix.astroguide;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class PlaceFilterQueryProvider implements FilterQueryProvider {
    final Placeselect activity;

    PlaceFilterQueryProvider(Placeselect p) {
        activity = p;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        Cursor c = activity.cityDb.findLocations((constraint != null ? constraint.toString() : null));
        if(activity.selectionMode != 1) {
            activity.selectionMode = 0;
        } // if
        return c;
    } // runQuery
} // PlaceFilterQueryProvider
