/*
 * Binds location rows from a cursor into citylist rows, each showing the city, an optional state
 * and the country in one TextView. The text size is read from the settings cursor on every bind,
 * so a changed font setting reaches rows as they rebind.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CityCursorAdapter extends androidx.cursoradapter.widget.SimpleCursorAdapter {
    AstroDatabase db;

    public CityCursorAdapter(Context context, int layout, Cursor c,
        String[] from, int[] to, int flags, AstroDatabase db) {
        super(context, layout, c, from, to, 0);
        this.db=db;
    } // constructor

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String cityName, countryName, stateName, labelText;
        cityName = cursor.getString(cursor.getColumnIndex("location_city"));
        stateName = cursor.getString(cursor.getColumnIndex("location_state"));
        countryName = cursor.getString(cursor.getColumnIndex("location_country"));
        TextView label = (TextView) view.findViewById(R.id.tv);
        Cursor settings = db.getSettings();
        // Uses settings column 15 minus 3 dip, so a stored 18 displays at 15.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (settings.getInt(15)-3));
        settings.close();
        // Only a null state gives "City, Country"; an empty state string is not null and still
        // adds its separators.
        if(stateName!=null) {
            labelText = cityName + ", " + stateName + ", " + countryName;
        } else {
            labelText = cityName + ", " + countryName;
        }
        label.setText(labelText);
    } // bindView(View, Context, Cursor)

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.citylist, null);
        return view;
    } // newView(Context, Cursor, ViewGroup)
} // CityCursorAdapter
