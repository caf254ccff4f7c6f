/*
 * List adapter that shows each title with the subtitle at the same index, using a font and text
 * size from the settings row. The font is loaded once per adapter, but the size is read whenever a
 * new row view is inflated. Recycled rows keep the holder and sizes they got at inflation.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TwoLineAdapter extends ArrayAdapter<String> {
	private final String[] titles;
	private final String[] subtitles;
	private LayoutInflater inflater = null;
	private Typeface typeface;
	/**
	 * Static, so all instances share it, and the most recently built adapter's database is the one
	 * every getView reads.
	 */
	private static AstroDatabase database;

	public static class ViewHolder {
		public TextView title;
		public TextView subtitle;
	}

	public TwoLineAdapter(Activity context, String[] itemname0,
			String[] itemname1, AstroDatabase database) {
		// The row count comes from itemname0, so itemname1 must have at least as many entries.
		super(context, R.layout.list_single, itemname0);
		titles = itemname0;
		subtitles = itemname1;
		TwoLineAdapter.database = database;
		Cursor settings = database.getSettings();
		String font = settings.getString(19);
		settings.close();
		// Settings column 19 is an asset path. An empty value leaves typeface null, so rows use
		// the default font.
		if (!(font.isEmpty()))
			typeface = Typeface.createFromAsset(context.getAssets(),
					font);
		inflater = context.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_single, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txt);
			holder.subtitle = (TextView) convertView.findViewById(R.id.txt1);
			Cursor settings = database.getSettings();
			// Titles are 2 sp larger than subtitles: a stored size of 14 gives 16 sp titles and 14
			// sp subtitles.
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (settings
					.getInt(15) + 2));
			holder.title.setTypeface(typeface);
			holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					settings.getInt(15));
			settings.close();
			holder.subtitle.setTypeface(typeface);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(titles[position]);
		holder.subtitle.setText(subtitles[position]);
		return convertView;
	}
}
