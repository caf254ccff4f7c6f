/*
 * Shows each list row as a title and an icon taken from two parallel arrays by position. It reuses
 * recycled row views by keeping their child views in a ViewHolder stored as the row's tag.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutListAdapter extends ArrayAdapter<String> {
	private final String[] titles;
	private final Integer[] icons;

	/**
	 * Each adapter keeps the inflater from its own activity.
	 */
	private LayoutInflater inflater = null;

	public AboutListAdapter(Activity context, String[] titles, Integer[] icons) {
		super(context, R.layout.list_single, titles);
		this.titles = titles;
		this.icons = icons;
		inflater = context.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			// Passing false for attachToRoot lets the ListView attach the row itself; the parent
			// is still used for layout parameters.
			rowView = inflater.inflate(R.layout.about_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.txt);
			holder.icon = (ImageView) rowView.findViewById(R.id.img);
			// The holder is kept as the tag, so a recycled row in the else branch skips the
			// findViewById lookups.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.title.setText(titles[position]);
		// icons must be at least as long as titles, because the adapter's count comes from titles
		// and indexes icons with the same position.
		holder.icon.setBackgroundResource(icons[position]);

		return rowView;
	}

	public static class ViewHolder {
		public ImageView icon;
		public TextView title;
	}
}
