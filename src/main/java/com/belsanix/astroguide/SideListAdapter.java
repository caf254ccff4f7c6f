/*
 * Supplies side menu rows, each pairing labels[position] with icons[position] in the side_list
 * layout. The font and text size come from the settings table. The font file in column 19 is
 * loaded from assets once, in the constructor. The size in column 15 is applied in dp only when a
 * row is first inflated. Recycled rows reuse their ViewHolder from the view tag, so only the text,
 * icon and background change.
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
import android.widget.ImageView;
import android.widget.TextView;

public class SideListAdapter extends ArrayAdapter<String> {
    private final String[] labels;
    /**
     * Indexed by the same position as labels, so it needs at least as many entries; the row count
     * comes from labels.
     */
    private final Integer[] icons;
    /**
     * inflater and database belong to this adapter, so each instance keeps its own activity's
     * values.
     */
    private   LayoutInflater inflater = null;
    private AstroDatabase database;
    /**
     * Stays null when the stored font name is empty.
     */
    private Typeface typeface ;

    public SideListAdapter(Activity activity, String[] labels, Integer[] icons, AstroDatabase database) {
        super(activity, R.layout.side_list, labels);
        this.labels = labels;
        this.icons = icons;
        this.database = database;
        Cursor settings = this.database.getSettings();
        String font = settings.getString(19);
        settings.close();
        if(!font.isEmpty()){
            typeface = Typeface.createFromAsset(activity.getAssets(), font);
        }
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView;
        if (view == null) {
            rowView = inflater.inflate(R.layout.side_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) rowView.findViewById(R.id.txt);
            Cursor settings = database.getSettings();
            // Read once per inflation, not per bind, so a changed setting reaches only newly
            // inflated rows.
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,settings.getInt(15));
            settings.close();
            viewHolder.label.setTypeface(typeface);
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.img);
            rowView.setTag(viewHolder);
        } else {
            rowView = view;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        rowView.setBackgroundResource(R.drawable.button);
        viewHolder.label.setText(labels[position]);
        viewHolder.icon.setImageResource(icons[position]);

        return rowView;
    }

    public static class ViewHolder {
        public TextView label;
        public ImageView icon;
    }
}
