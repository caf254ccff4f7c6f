/*
 * Activity where the user picks a nakshatra for each partner from two spinners filled with the 27
 * nakshatra names read from AstroDatabase. onCreate opens the database before any query, loads
 * font settings, restores earlier selections from default SharedPreferences and attaches
 * selection, save and home listeners. nextNakshatra and buildNakshatraAdapter each work on one
 * nakshatra index. The first shifts the index, and the second lists the sign names the index
 * spans. Both treat indices 3, 5, 7, 12, 14, 16, 21, 23 and 25 specially. The database is closed
 * in onDestroy.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Nakinput extends Activity{
    Spinner maleNakshatra,femaleNakshatra,malePadham, femalePadham;
    Button okButton;
    CityListAdapter adapter;
    /**
     * Built with the activity as context when the instance is created, but opened only in
     * onCreate.
     */
    AstroDatabase db = new AstroDatabase(this);
    /**
     * Filled in onCreate with nakshatras 1 to 27 in order, so spinner position p holds nakshatra
     * p+1.
     */
    ArrayList<String> nakNames=new ArrayList<String>();
    ImageButton homeButton;
    TextView femaleHeading,maleHeading,femaleNakText,maleNakText,femalePadhamText,malePadhamText;
    Typeface typeface;
    // Shifts the nakshatra index by an offset that depends on its group and padham; other values are returned unchanged
    final int nextNakshatra(int currentNak,int fm ){
        // Indices below 3 or above 27 match no test and come back unchanged.
        int nextNak=currentNak;
        // At a shared index fm picks the group: 2 takes the larger offset, 1 the smaller, so (5,1)
        // gives 6 and (5,2) gives 7; any other fm leaves the index unchanged, and 3 with fm 1 also
        // stays 3. Within a group the offset is fixed: 9 gives 12, 27 gives 36.
        if((currentNak==3&&fm==2)||currentNak==4||(currentNak==5&&fm==1))nextNak=currentNak+1;
        else if((currentNak==5&&fm==2)||currentNak==6||(currentNak==7&&fm==1))nextNak=currentNak+2;
        else if((currentNak==7&&fm==2)||currentNak==8||currentNak==9)nextNak=currentNak+3;
        else if(currentNak==10||currentNak==11||(currentNak==12&&fm==1))nextNak=currentNak+3;
        else if((currentNak==12&&fm==2)||currentNak==13||(currentNak==14&&fm==1))nextNak=currentNak+4;
        else if((currentNak==14&&fm==2)||currentNak==15||(currentNak==16&&fm==1))nextNak=currentNak+5;
        else if((currentNak==16&&fm==2)||currentNak==17||currentNak==18)nextNak=currentNak+6;
        else if(currentNak==19||currentNak==20||(currentNak==21&&fm==1))nextNak=currentNak+6;
        else if((currentNak==21&&fm==2)||currentNak==22||(currentNak==23&&fm==1))nextNak=currentNak+7;
        else if((currentNak==23&&fm==2)||currentNak==24||(currentNak==25&&fm==1))nextNak=currentNak+8;
        else if((currentNak==25&&fm==2)||currentNak==26||currentNak==27)nextNak=currentNak+9;
        return nextNak;
    }
    final ArrayAdapter<String> buildNakshatraAdapter (int currentNak){
        // A fresh local list, separate from the nakNames field that backs the spinners.
        ArrayList<String> nakNames=new ArrayList<String>();
        nakNames.clear();
        Cursor nak=null;
        // Cases without break fall through: a shared index first adds the earlier sign's name via
        // signName, then the later sign's name from column 6, so 3 yields signs 1 and 2 while 4
        // yields sign 2 only.
        switch (currentNak){
            case 1:
            case 2:
                nak=db.getSign(1);
                nakNames.add(nak.getString(6));
                break;
            case 3:
                nakNames.add(signName(1));
            case 4:
                nak=db.getSign(2);
                nakNames.add(nak.getString(6));
                break;
            case 5:
                nakNames.add(signName(2));
            case 6:
                nak=db.getSign(3);
                nakNames.add(nak.getString(6));
                break;
            case 7:
                nakNames.add(signName(3));
            case 8:
            case 9:
                nak=db.getSign(4);
                nakNames.add(nak.getString(6));
                break;
            case 10:
            case 11:
                nak=db.getSign(5);
                nakNames.add(nak.getString(6));
                break;
            case 12:
                nakNames.add(signName(5));
            case 13:
                nak=db.getSign(6);
                nakNames.add(nak.getString(6));
                break;
            case 14:
                nakNames.add(signName(6));
            case 15:
                nak=db.getSign(7);
                nakNames.add(nak.getString(6));
                break;
            case 16:
                nakNames.add(signName(7));
            case 17:
            case 18:
                nak=db.getSign(8);
                nakNames.add(nak.getString(6));
                break;
            case 19:
            case 20:
                nak=db.getSign(9);
                nakNames.add(nak.getString(6));
                break;
            case 21:
                nakNames.add(signName(9));
            case 22:
                nak=db.getSign(10);
                nakNames.add(nak.getString(6));
                break;
            case 23:
                nakNames.add(signName(10));
            case 24:
                nak=db.getSign(11);
                nakNames.add(nak.getString(6));
                break;
            case 25:
                nakNames.add(signName(11));
            case 26:
            case 27:
                nak=db.getSign(12);
                nakNames.add(nak.getString(6));
                break;
        }
        // signName closes its own cursors, so only the last one is closed here; an index outside 1
        // to 27 leaves nak null and the adapter empty.
        if(nak!=null) nak.close();
        return  new CityListAdapter(db,this,nakNames);
    }
    private String signName(int sign){
        Cursor c=db.getSign(sign);
        String name=c.getString(6);
        c.close();
        return name;
    }
    /**
     * An SQLException propagates, so onCreate fails before any query runs.
     */
    final private void openDatabase() {
        try {
            db.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }
    private void applyTextStyle(){
        Cursor c=db.getSettings();
        // Column 15 of the settings row is the text size, applied in dip to all six labels.
        int fontSize=c.getInt(15);
        c.close();
        femaleHeading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        maleHeading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        femalePadhamText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        malePadhamText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        femaleNakText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        maleNakText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        // typeface is still null here when no font name is stored.
        femaleHeading.setTypeface(typeface);
        femalePadhamText.setTypeface(typeface);
        femaleNakText.setTypeface(typeface);
        maleHeading.setTypeface(typeface);
        malePadhamText.setTypeface(typeface);
        maleNakText.setTypeface(typeface);
    }
    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nakinput);
        // Must run before the settings and nakshatra queries below.
        openDatabase();
        maleNakshatra=findViewById(R.id.nakshatramale);
        femaleNakshatra=findViewById(R.id.nakshatrafemale);
        malePadham=findViewById(R.id.padhammale);
        femalePadham=findViewById(R.id.padhamfemale);
        okButton=findViewById(R.id.ok);
        femaleHeading=findViewById(R.id.fheading);
        maleHeading=findViewById(R.id.mheading);
        femaleNakText=findViewById(R.id.fnak);
        maleNakText=findViewById(R.id.mnak);
        femalePadhamText=findViewById(R.id.fpad);
        malePadhamText=findViewById(R.id.mpad);
        homeButton=findViewById(R.id.homebt);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Cursor settings=db.getSettings();
        String fontName=settings.getString(19);
        settings.close();
        // Set before applyTextStyle, which reads the field.
        if(!fontName.isEmpty())
            typeface=Typeface.createFromAsset(getAssets(), fontName);
        applyTextStyle();
        Cursor nak;
        // Bound 28 reads rows 1 to 27, taking each name from column 1.
        for (int i=1;i<28;i++) {
            nak=db.getNakshatra(i);
            nakNames.add(nak.getString(1));
            nak.close();
        }
        // One adapter backs both spinners.
        adapter=new CityListAdapter(db,this,nakNames);
        maleNakshatra.setAdapter(adapter);
        femaleNakshatra.setAdapter(adapter);
        // Saved positions default to 0, the first nakshatra, on a first run.
        int saved_Fa=prefs.getInt("fnak",0);
        int saved_Ma=prefs.getInt("mnak",0);
        femaleNakshatra.setSelection(saved_Fa);
        maleNakshatra.setSelection(saved_Ma);
        // Listeners are attached only after the saved positions are set.
        maleNakshatra.setOnItemSelectedListener(new NakinputSelectionListener(this));
        femaleNakshatra.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        okButton.setOnClickListener(new NakinputSaveListener(this));
        homeButton.setOnClickListener(new NakinputHomeListener(this));
    }
}
