/*
 * Supplies list rows of one label and one icon, taken by position from two parallel arrays. The
 * constructor reads the font file name from settings column 19 once. Rows read the font size from
 * column 15 only when they are first inflated. Recycled views reuse the holder kept in their tag,
 * so on reuse only the text, image and background are set.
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

public class IconListAdapter extends ArrayAdapter<String> {
    private final Integer[] icons;
    private final String[]  labels;
    /**
     * Each adapter keeps the inflater from its own activity.
     */
    private LayoutInflater inflater = null;
    private Typeface typeface;
    AstroDatabase db;

    public IconListAdapter(Activity activity, String[] labels,
            Integer[] icons, AstroDatabase db) {
        // The row count comes from labels, so icons must be at least as long as labels.
        super(activity,R.layout.list_main,labels);
        this.labels = labels;
        this.icons = icons;
        this.db=db;
        Cursor settings = db.getSettings();
        String fontFile = settings.getString(19);
        settings.close();
        // With an empty name, typeface stays null and each label receives that null.
        if(!fontFile.isEmpty()) {
            typeface = Typeface.createFromAsset(
                    activity.getAssets(), fontFile);
        }
        inflater = activity.getLayoutInflater();
    } // constructor

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_main, parent, false);
            holder = new ViewHolder();
            holder.label=(TextView) convertView.findViewById(R.id.txt);

            Cursor settings = db.getSettings();
            // Uses settings size plus 3 dip, so 15 becomes 18; a recycled row keeps the size it
            // was inflated with.
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (settings.getInt(15)+3));
            settings.close();
            holder.label.setTypeface(typeface);
            holder.icon=(ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        convertView.setBackgroundResource(R.drawable.button);
        holder.label.setText(labels[position]);
        holder.icon.setImageResource(icons[position]);
        return convertView;
    } // getView(int,View,ViewGroup)

    public static class ViewHolder {
        public TextView  label;
        public ImageView icon;
    } // IconListAdapter.ViewHolder
} // IconListAdapter
