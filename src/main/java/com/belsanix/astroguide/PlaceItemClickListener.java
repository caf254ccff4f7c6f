package com.belsanix.astroguide;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the place form from the list row that was picked.
 */
class PlaceItemClickListener implements AdapterView.OnItemClickListener{
    final Placeselect placeselect;
    final CityCursorAdapter cursorSource;

    PlaceItemClickListener(Placeselect placeselect, CityCursorAdapter cursorSource) {
        this.placeselect = placeselect;
        this.cursorSource = cursorSource;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This cursor is closed at the end of the method, so it must not be shared with the
        // adapter: the picked row is read again by its id.
        Cursor cursor = placeselect.database.getLocation((int) id);
        placeselect.placeId = cursor.getInt(0);
        placeselect.cityInput.setText(placeselect.formatCityLabel(cursor));
        // Mode 1 marks the place as chosen from the list. The confirm listener submits only in
        // this mode, unless listedCheck is ticked.
        placeselect.selectionMode = 1;

        // Columns 4 and 5 hold longitude and latitude as DMS text. Column 6 holds the time zone as
        // signed degrees.
        double lonDeg = placeselect.parseDmsToDegrees(cursor.getString(4));
        double latDeg = placeselect.parseDmsToDegrees(cursor.getString(5));
        double tzHours = placeselect.parseSignedDegrees(cursor.getString(6));

        placeselect.setCoordinateFields(lonDeg, latDeg, tzHours);
        // Set again after setCoordinateFields, so the mode is 1 when this returns.
        placeselect.selectionMode = 1;
        cursor.close();
    }
}
