/*
 * Shows the stored user record (name, address, email, mobile) followed by fixed support contact
 * text. The database is opened in onCreate before the record is read. The OK, license and home
 * buttons each get their own listener object.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class Activate extends Activity {
	AstroDatabase database = new AstroDatabase(this);
	Button okButton, licenseButton;
	TextView label;
	ImageButton homeButton;

	/**
	 * A SQLException is rethrown unchanged, so a failed open aborts onCreate before any view is
	 * bound.
	 */
	private void openDatabase() {
		try {
			database.openDatabase();
		} catch (SQLException e) {
			throw e;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate);
		openDatabase();
		label = (TextView) findViewById(R.id.label1);
		okButton = (Button) findViewById(R.id.ok);
		homeButton = (ImageButton) findViewById(R.id.homebt);
		licenseButton = (Button) findViewById(R.id.licensebt);

		// Columns 1 to 4 of the user row fill the label, and the cursor is closed as soon as the
		// text is built.
		Cursor c = database.getUser();
		label.setText("User Details :"
				+ "\n\nName : "
				+ c.getString(1)
				+ "\nAddress : "
				+ c.getString(2)
				+ "\nEmail : "
				+ c.getString(3)
				+ "\nMobile : "
				+ c.getString(4)
				+ "\n\nFor any help or support feel free to contact\nSample Company,\nPh: +00 0000000000\nWhatsApp : +00 0000000001\nEmail : support@mail.example");
		c.close();
		okButton.setOnClickListener(new OpenMainListener(this));
		licenseButton.setOnClickListener(new LicenceButtonListener(this));
		homeButton.setOnClickListener(new OpenMainClickListener(this));
	}
}
