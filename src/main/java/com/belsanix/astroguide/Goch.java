/*
 * Activity that lists two tools, each a name from toolNames paired by index with an icon from
 * toolIcons, in the shared tools layout with its own heading. Item clicks go to
 * GochItemClickListener and the home button to GochHomeClickListener. The database opened in
 * onCreate is passed to the list adapter and closed in onDestroy.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class Goch extends Activity{
	ListView toolList;
	ImageButton homeButton;
	/**
	 * The two arrays are matched by position, so an entry added to one needs a partner at the same
	 * index in the other.
	 */
	static final String[] toolNames =new String[] {"\u0d17\u0d4d\u0d30\u0d39\u0d2a\u0d15\u0d7c\u0d1a\u0d4d\u0d1a","\u0d17\u0d4b\u0d1a\u0d30\u0d2b\u0d32\u0d02"};
	static final Integer[] toolIcons=new Integer[]{R.drawable.gocharam,R.drawable.calender};
	AstroDatabase dbHelper;
	private void openDatabase(){
		dbHelper=new AstroDatabase(this);
		try{
	      dbHelper.openDatabase();
	    }
	    catch(SQLException sqle){
	      throw sqle;
	    }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tools);TextView title=(TextView)findViewById(R.id.head);
	    // The database is opened before the adapter is built because the adapter receives
	    // dbHelper.
	    title.setText("\u0d17\u0d4b\u0d1a\u0d30\u0d02");homeButton=(ImageButton)findViewById(R.id.homebt);openDatabase();
		IconListAdapter adapter =new IconListAdapter(this,toolNames,toolIcons,dbHelper);
		toolList=(ListView)findViewById(R.id.list);toolList.setAdapter(adapter);
		toolList.setOnItemClickListener(new GochItemClickListener(this));
		homeButton.setOnClickListener(new GochHomeClickListener(this));
	}
	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}
}
