/*
 * Turns the device value stored in the user row into an activation key and saves it. If
 * registration is already marked active, it jumps to the Activate screen instead. onCreate opens
 * the database, creates the key generator and keeps the user cursor open so saveKey can read it
 * later.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

public class Activationkey extends Activity {
	AstroDatabase database = new AstroDatabase(this);
	EditText keyField;
	Button activateButton;
	ImageButton homeButton;
	DeviceKeyGenerator licenseKeyValidator;
	Cursor cursor;
	CheckBox licenseCheckBox;
	String rootStatus = "unrooted";

	/**
	 * A value of 1 in registration column 2 means activated. finish() does not return from
	 * onCreate, so the layout setup after this call still runs.
	 */
	private void redirectIfActivated() {
		Cursor status = database.getRegistration();
		if (status.getInt(2) == 1) {
			Intent intent = new Intent(getApplicationContext(), Activate.class);
			startActivity(intent);
			finish();
		}
	}

	private void openDatabase() {
		try {
			database.openDatabase();
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * Relies on the cursor fetched in onCreate. Column 4 is trimmed and stripped of single and
	 * double quotes before key generation, so " 'AB12' " becomes AB12. Then MainActivity opens and
	 * this screen closes.
	 */
	final void saveKey() {
		String deviceKey = cursor.getString(4).trim();
		deviceKey = deviceKey.replaceAll("['\"]", "");
		String key = licenseKeyValidator.generateKey(deviceKey);
		database.saveActivationKey(key);
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openDatabase();
		licenseKeyValidator = new DeviceKeyGenerator(getApplicationContext());
		redirectIfActivated();
		setContentView(R.layout.activationkey);
		activateButton = (Button) findViewById(R.id.actactivate);
		keyField = (EditText) findViewById(R.id.actKey);
		licenseCheckBox = (CheckBox) findViewById(R.id.license);
		homeButton = (ImageButton) findViewById(R.id.homebt);
		cursor = database.getUser();
		activateButton.setOnClickListener(new ActivationKeyClickListener(this));
		homeButton
				.setOnClickListener(new ActivationkeyHomeClickListener(this));
	}
}
