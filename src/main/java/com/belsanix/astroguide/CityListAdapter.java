/*
 * Adapts a list of city name strings for a view with a drop-down, such as a Spinner, with separate
 * styling for the closed view and the drop-down rows. The constructor reads the font file name
 * from the settings row and, if it is not empty, loads it as a typeface. Both view methods inflate
 * R.layout.citylist only for rows not yet recycled, cache the row's TextView in a holder tag, and
 * size the text from settings column 15. Drop-down rows use that size minus 3, with padding and
 * alternating backgrounds; the main view uses that size minus 1 and the loaded typeface.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CityListAdapter extends ArrayAdapter<String> {

	/**
	 * The same list passed to the superclass; rows read their text from it by position.
	 */
	private final ArrayList<String> items;
	/**
	 * Each adapter keeps the inflater from its own activity.
	 */
	private LayoutInflater inflater;
	/**
	 * Stays null when the font setting is empty, and setTypeface(null) then uses the default face.
	 */
	private Typeface typeface;
	AstroDatabase database;

	/**
	 * View holder stored in each row's tag, so recycled rows skip findViewById and the settings
	 * lookup.
	 */
	public static class AboutItemClickListener {
		public TextView about;
	}

	public CityListAdapter(AstroDatabase database, Activity activity,
			ArrayList<String> items) {

		super(activity, R.layout.citylist, items);
		this.database = database;
		this.items = items;
		Cursor settings = database.getSettings();
		String font = settings.getString(19);
		settings.close();
		if (!font.isEmpty())
			typeface = Typeface.createFromAsset(activity.getAssets(), font);
		inflater = activity.getLayoutInflater();

	}
	
	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

		AboutItemClickListener holder;
		View row = convertView;
		int bg;

		// Settings are read only when a row is first inflated, so a changed font size shows only
		// on new rows.
		if (row == null) {
			row = inflater.inflate(R.layout.citylist, parent, false);
			holder = new AboutItemClickListener();
			holder.about = (TextView) row.findViewById(R.id.tv);
			Cursor settings = database.getSettings();
			holder.about.setTextSize(TypedValue.COMPLEX_UNIT_DIP, settings
					.getInt(15) - 3);
			settings.close();
			holder.about.setPadding(10, 10, 10, 10);
			row.setTag(holder);
		} else {
			holder = (AboutItemClickListener) row.getTag();
		}

		holder.about.setText(items.get(position));

		// Even positions get the light grey-blue and odd positions white; position 4 gives 0 and
		// position 7 gives 1. Rows are recycled, so both cases must set a color.
		bg = position % 2;
		if (bg == 0) {
			row.setBackgroundColor(Color.rgb(224, 224, 235));
		}
		if (bg == 1) {
			row.setBackgroundColor(Color.WHITE);
		}

		return row;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AboutItemClickListener holder;
		View row = convertView;

		if (row == null) {
			row = inflater.inflate(R.layout.citylist, parent, false);
			holder = new AboutItemClickListener();
			holder.about = (TextView) row.findViewById(R.id.tv);
			Cursor settings = database.getSettings();
			holder.about.setTextSize(TypedValue.COMPLEX_UNIT_DIP, settings
					.getInt(15) - 1);
			settings.close();
			holder.about.setTypeface(typeface);
			row.setTag(holder);
		} else {
			holder = (AboutItemClickListener) row.getTag();
		}
		holder.about.setText(items.get(position));
		
		return row;

	}

}
