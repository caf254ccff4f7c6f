/*
 * Shows the about screen as a list of seven fixed action rows with icons. A non-clickable header
 * above the rows shows the installed version name, and a non-clickable footer below them holds an
 * OK button. Row clicks, the OK button and the home button each go to a separate listener object
 * built with this activity.
 */
package com.belsanix.astroguide;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class About extends Activity {
	/**
	 * Parallel to menuIcons: entry i of each array forms list row i, so both arrays must keep the
	 * same length and order.
	 */
	private final String[] menuItems = new String[] { "Rate us",
			"Check for updates", "Like us", "E-mail", "Share it",
			"Our Other Apps", "Privacy Policy" };
	private final Integer[] menuIcons = new Integer[] { R.drawable.rate,
			R.drawable.upload, R.drawable.like, R.drawable.feedback,
			R.drawable.share, R.drawable.rate, R.drawable.privacy };
	Button okButton2;
	ImageButton homeButton2;

	PackageInfo packageInfo;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.about);
		ListView listView = (ListView) findViewById(R.id.list);
		AboutListAdapter adapter = new AboutListAdapter(this, menuItems,
				menuIcons);
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerDec = inflater2.inflate(R.layout.footer_det, null, false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.header_dec, null, false);
		TextView version = (TextView) (TextView) header
				.findViewById(R.id.version);
		// Header and footer are added before setAdapter, which older platform versions require.
		// Passing false keeps them from being selected, but click positions still count the header
		// as position 0.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footerDec, null, false);

		// setPadding takes pixels, so this left inset of 15 is not scaled for screen density.
		footerDec.setPadding(15, 0, 0, 0);

		listView.setAdapter(adapter);
		okButton2 = (Button) footerDec.findViewById(R.id.ok);
		homeButton2 = (ImageButton) findViewById(R.id.homebt);
		// The version comes from the package manager's entry for this app's own package name,
		// requested with no extra flags.
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		version.setText("Version  " + packageInfo.versionName);

		// handling item clicks
		listView.setOnItemClickListener(new AboutItemClickListener(this));
		okButton2.setOnClickListener(new AboutMainListener(this));
		homeButton2.setOnClickListener(new AboutHomeListener(this));
	}
	
}
