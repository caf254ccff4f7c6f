/*
 * Builds the two-row activation menu (request key, activate) with icons, plus a fixed contact
 * address below it. The database is opened before the adapter is built because the adapter
 * receives it. Row clicks and the home button go to their own listener objects.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class Activationwindow extends Activity {
	AstroDatabase database;
	TextView addressText;
	static final String[] menuTitles = { "Request Key", "Activate" };
	static final Integer[] menuIcons = { R.drawable.gocharam, R.drawable.calender };
	ListView menuList;
	ImageButton homeButton;

	/**
	 * The helper is created here, so database stays null until onCreate calls this method. A
	 * SQLException is rethrown unchanged.
	 */
	private void openDatabase() {
		database = new AstroDatabase(this);
		try {
			database.openDatabase();
		} catch (SQLException e) {
			throw e;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activationwindow);
		TextView txttitle = (TextView) findViewById(R.id.head);
		txttitle.setText("Activation");
		homeButton = (ImageButton) findViewById(R.id.homebt);
		TextView tv = (TextView) findViewById(R.id.tv);
		addressText = (TextView) findViewById(R.id.tv2);
		openDatabase();
		IconListAdapter adapter = new IconListAdapter(this, menuTitles,
				menuIcons, database);
		menuList = (ListView) findViewById(R.id.list);
		menuList.setAdapter(adapter);
		tv.setText("Contact Us");
		addressText
				.setText("Sample Company, Sample Street, Sample City - 000000 \nFor details contact +00 0000000000\nWhatsApp : +00 0000000001");
		menuList.setOnItemClickListener(new ActivationWindowItemListener(this));
		homeButton.setOnClickListener(new ActivationOpenMainListener(this));
	}
}
