/*
 * Renders a list of date-range strings, one per row, painting the row whose range covers the
 * current date in the SelectedText colour and every other row white. The constructor reads the
 * font asset name from settings column 19 once. getView reads the text size from settings column
 * 15 only when it inflates a new row, and recycled rows reuse the holder built then. isInRange
 * parses the row text itself, so every item must hold two dd-mm-yyyy dates as its second and
 * fourth space-separated tokens.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class DashaListAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater = null;
    private final ArrayList<String> items;
    /**
     * Captured once when the adapter is built, so a list left open past midnight still compares
     * against the day it was built.
     */
    private final Calendar today=Calendar.getInstance();
    AstroDatabase dbHelper;
    Context context;
    Typeface typeface;
    /**
     * A value of 1 strips the compound drawables from each newly inflated row's text view; other
     * values keep the drawables from the layout.
     */
    private int mode=1;

    public DashaListAdapter(AstroDatabase db,Activity activity,
                            ArrayList<String> items,int mode){
        super(activity, R.layout.dasalist,items);
        dbHelper=db;
        this.items=items;
        this.mode=mode;
        context=activity;
        Cursor settings = dbHelper.getSettings();
        String font = settings.getString(19);
        settings.close();
        // With an empty font name, typeface stays null, and setTypeface(null) in getView falls
        // back to the default face.
        if(!font.isEmpty()){
            typeface = Typeface.createFromAsset(activity.getAssets(),font);
            }
        inflater = activity.getLayoutInflater();
    }
    /**
     * Compares year, month and day of month only, so the time of day is ignored.
     */
    private boolean isSameDay(Calendar c1){
        return (today.get(Calendar.YEAR)==c1.get(Calendar.YEAR))&&
                (today.get(Calendar.DATE)==c1.get(Calendar.DATE))&&
                (today.get(Calendar.MONTH)==c1.get(Calendar.MONTH));
    }
    public boolean isInRange(String dateRange){
        // dd-mm-yyyy till dd-mm-yyyy
        String[] dates=dateRange.split(" ");
        // Token 1 is the start date and token 3 the end date. For "05-03-2024" this gives y1 2024,
        // m1 2 and d1 5, with the month lowered because Calendar months start at 0.
        String[] data1=dates[1].split("-");
        int y1=Integer.parseInt( data1[2]);
        int m1=Integer.parseInt( data1[1])-1;
        int d1=Integer.parseInt( data1[0]);
        Calendar cal1=Calendar.getInstance();
        // set(y,m,d) keeps the current clock time in cal1, which is later than today's, so on the
        // start day only isSameDay below makes the row count.
        cal1.set(y1, m1, d1);
        String[] data2=dates[3].split("-");
        int y2=Integer.parseInt( data2[2]);
        int m2=Integer.parseInt( data2[1])-1;
        int d2=Integer.parseInt( data2[0]);
        Calendar cal2=Calendar.getInstance();
        cal2.set(y2,m2,d2);
        return ((today.after(cal1)&&today.before(cal2)))||isSameDay(cal1);
    }
    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        String item=items.get(position);
        ViewHolder holder;
        // Only a new row reads the settings and sets its size, typeface and drawables; a recycled
        // row keeps what was set when it was made.
        if(convertView==null){
           convertView=inflater.inflate(R.layout.dasalist, parent, false);
            holder=new ViewHolder();
            holder.textView=(TextView)convertView.findViewById(R.id.tv);
            holder.layout=(LinearLayout)convertView.findViewById(R.id.ll);
            Cursor settings = dbHelper.getSettings();
            // The row text is two units smaller than the size stored in the settings, e.g. 18
            // gives 16dip.
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,settings.getInt(15)-2);
            settings.close();
            holder.textView.setTypeface(typeface);
            if(mode==1) {
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.textView.setText(item);
        // Set on every call, because a recycled row still carries the colour of the item it showed
        // before.
        convertView.setBackgroundColor(isInRange(item)?
                context.getResources().getColor(R.color.SelectedText):
                Color.WHITE);
        return convertView;
    }
    public static class ViewHolder{
        public TextView textView;
        public LinearLayout layout;
    }
}
