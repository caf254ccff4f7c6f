/*
 * Maps taps on the About list to outside actions, each started from the held About activity.
 * Depending on the row, it opens this app's store listing, a web page, an email composer or a
 * share sheet. Rows are picked by position 1 to 7, and any other position, including 0, does
 * nothing.
 */
package com.belsanix.astroguide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class AboutItemClickListener implements AdapterView.OnItemClickListener {
	final About about;
	AboutItemClickListener(About about){
		this.about=about;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		
		// Cases 1 and 2 both open the listing for this app's own package name, with the same
		// fallback.
		switch(position){
		
		case 1:
			//rate us
			final String appPackageName = about.getPackageName(); // getPackageName() from Context or Activity object

			// The market: URI needs an installed store app to handle it; when none is installed,
			// startActivity throws ActivityNotFoundException and the same listing opens as an
			// https page instead.
			try {
			     about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
			    about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			}
			
			break;
		case 2:
			//our application
			final String apName = about.getPackageName(); // getPackageName() from Context or Activity object

			try {
			     about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apName)));
			} catch (ActivityNotFoundException anfe) {
			    about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apName)));
			}
			
			break;
		case 3:
			// like our facebook page
			Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/AppMaker"));
			about.startActivity(facebook);
			break;
		case 4:
			//send email
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
					 "mailto","feedback@appmaker.example", null));
					 // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
					 // chooser lets the user pick one with the subject already filled.
					 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback about Astro-Guide-Mobile");
					 about.startActivity(Intent.createChooser(emailIntent, "Send Email"));

			break;
		case 5:
			//share
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			// The text/plain type with a subject and body lets any app that accepts plain text
			// receive the share, and the chooser lists those apps.
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Astro Guide Astrology mobile app");
			String shareBody = "An excellent malayalam astrology app for android.\n https://play.google.com/store/apps/details?id=com.belsanix.astroguide";
			share.putExtra(Intent.EXTRA_TEXT, shareBody);
			about.startActivity(Intent.createChooser(share, "Share via"));
			break;
		case 6:
			//more apps
			Intent morapps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/appstore/apps.php"));
			about.startActivity(morapps);
			break;
		case 7:
			
			Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appmaker.example/privacy_policy/astro-guide-mobile.html"));
			about.startActivity(privacy);
			
			
			break;
		}

	}

}
