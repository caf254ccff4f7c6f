/*
 * Shows a two-entry submenu in the tools layout with its own heading. Item clicks go to
 * MuhurItemClickListener and the home button to HomeButtonListener2. openDatabase runs before the
 * adapter is built because IconListAdapter receives db, and an SQLException while opening is
 * rethrown out of onCreate.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class Muhur extends Activity {

	ListView menuList;

	AstroDatabase db;

	static final String[] menuTitles = new String[] { "\u0d2a\u0d1e\u0d4d\u0d1a\u0d3e\u0d02\u0d17\u0d36\u0d41\u0d26\u0d4d\u0d27\u0d3f",
			"\u0d26\u0d3f\u0d35\u0d38\u0d2a\u0d1e\u0d4d\u0d1a\u0d3e\u0d02\u0d17\u0d02" };

	/**
	 * Two icons, as many as the titles in menuTitles above.
	 */
	static final Integer[] menuIcons = new Integer[] {
			R.drawable.gocharam,
			R.drawable.calender
	};

	  ImageButton homeButton;

	private void openDatabase() {
		db = new AstroDatabase(Muhur.this);

		try {
			db.openDatabase();
		} catch (SQLException q) {

			throw q;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.tools);
	    TextView d = (TextView) findViewById(R.id.head);
	    d.setText("\u0d2e\u0d41\u0d39\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d02");
		homeButton = (ImageButton)findViewById(R.id.homebt);
	    openDatabase();

	    IconListAdapter adapter = new IconListAdapter(this,menuTitles,menuIcons,db);
		menuList = (ListView)findViewById(R.id.list);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new MuhurItemClickListener(this));
		homeButton.setOnClickListener(new HomeButtonListener2(this));
	}

}
