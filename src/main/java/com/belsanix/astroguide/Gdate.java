/*
 * Activity that opens the database, reads the text size and font settings, and fills a spinner
 * with one entry per sign from getSign(1) to getSign(12), taking column 4 of each row.
 * GochresultClickListener handles the OK button and GdateHomeClickListener the home button.
 * onDestroy closes the database.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class Gdate extends Activity{
	ArrayList<String> items=new ArrayList<String>();
	/**
	 * Constructed together with the activity object but opened only in onCreate.
	 */
	AstroDatabase dbHelper=new AstroDatabase(this);
	Spinner femaleSpinner;
	Button okButton;
	Typeface typeface;
	TextView padLabel;
	ImageButton homeButton;
	private void openDatabase(){
		try{
	      dbHelper.openDatabase();
	    }
	    catch(SQLException sqle){
	      throw sqle;
	    }
	}
	
	private void applyTextSize(){
		Cursor settings=dbHelper.getSettings();
		int basicTextSize=settings.getInt(15);
		settings.close();
		padLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, basicTextSize);
	}
	
	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.ginput);
	    openDatabase();
	    femaleSpinner=(Spinner)findViewById(R.id.padhamfemale);
	    okButton=(Button)findViewById(R.id.ok);
	    padLabel=(TextView)findViewById(R.id.fpad);
	    homeButton=(ImageButton)findViewById(R.id.homebt);
	    Cursor settings=dbHelper.getSettings();
	    String fontName=settings.getString(19);
	    settings.close();
	    if (!(fontName.isEmpty()))
	    	typeface=Typeface.createFromAsset(getAssets(),fontName);;
	    applyTextSize();
	    items.clear();
		// i runs from 1 to 12, so the spinner holds twelve entries in getSign order. Each cursor
		// is closed after its one value is read.
		for (int i=1;i<13;i++){
			Cursor masas=dbHelper.getSign(i);
			items.add(masas.getString(4));
			masas.close();
		}
		final CityListAdapter adapter=new CityListAdapter(dbHelper,this,items);
		femaleSpinner.setAdapter(adapter);
		okButton.setOnClickListener(new GochresultClickListener(this));
		homeButton.setOnClickListener(new GdateHomeClickListener(this));
	}

}
