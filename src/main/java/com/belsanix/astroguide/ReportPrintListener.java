/*
 * Print button handler for the report fragment. If the fragment has no content yet, it shows an
 * alert asking the user to visit all tabs first; otherwise it prints the fragment's web view.
 */
package com.belsanix.astroguide;

import android.app.AlertDialog;
import android.view.View;

class ReportPrintListener implements View.OnClickListener {

	final AstrologerReportFragment fragment;

	ReportPrintListener(AstrologerReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		if (fragment.hasContent == false) {
			AlertDialog alertDialog = new AlertDialog.Builder(fragment.getContext())
					.create();
			alertDialog.setTitle("Report not generated!");
			alertDialog
					.setMessage("Flip through all tabs to generate full report, then click print.");
			// A null cancel message means nothing is sent when the alert is cancelled.
			alertDialog.setCancelMessage(null);
			alertDialog.show();
		} else
			fragment.printWebView(fragment.webView);
	}

}
