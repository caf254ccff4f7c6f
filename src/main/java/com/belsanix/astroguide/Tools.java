/*
 * Shows a list of five tools, each a name from toolNames paired by IconListAdapter with the icon
 * at the same index of toolIcons; the adapter also receives the database. Taps on list items go to
 * ToolsItemClickListener and the home button goes to ToolsHomeClickListener.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class Tools extends Activity {
	static final String[] toolNames = {"\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 - \u0d07\u0d02\u0d17\u0d4d\u0d32\u0d40\u0d37\u0d4d","\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d2a\u0d4a\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d02","\u0d38\u0d4d\u0d25\u0d32\u0d02","\u0d30\u0d3e\u0d36\u0d3f\u0d2a\u0d4d\u0d30\u0d2e\u0d3e\u0d23\u0d02","\u0d38\u0d42\u0d15\u0d4d\u0d37\u0d3f\u0d1a\u0d4d\u0d1a \u0d1c\u0d3e\u0d24\u0d15\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d"};
	/**
	 * Parallel to toolNames: an entry's index pairs a name with its icon, so the two arrays have
	 * to change together.
	 */
	static final Integer[] toolIcons = {R.drawable.jathakam,R.drawable.porutham,R.drawable.porutham,R.drawable.jathakam,R.drawable.porutham};
	ListView list;
	ImageButton home;
	AstroDatabase dmtHelper;
	 /**
	  * Rethrows an opening failure, so onCreate stops instead of going on with an unopened
	  * database.
	  */
	 private void initDatabase(){
	        dmtHelper = new AstroDatabase(this);
	        try {
				dmtHelper.openDatabase();
			} catch (SQLException sqle) {
				throw sqle;
			}
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools);
        home=(ImageButton)findViewById(R.id.homebt);
		TextView header=(TextView)findViewById(R.id.head);
		header.setText("\u0d09\u0d2a\u0d15\u0d30\u0d23\u0d19\u0d4d\u0d19\u0d7e");
		initDatabase();
        IconListAdapter adapter = new IconListAdapter(this,toolNames,toolIcons,dmtHelper);
        list=(ListView)findViewById(R.id.list);
        list.setAdapter(adapter);
		list.setOnItemClickListener(new ToolsItemClickListener(this));
		home.setOnClickListener(new ToolsHomeClickListener(this));
	}
	@Override
	protected void onDestroy() {
		// Null only if onCreate stopped before initDatabase assigned the helper.
		if (dmtHelper != null) {
			dmtHelper.close();
		}
		super.onDestroy();
	}
}
