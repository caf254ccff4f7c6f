/*
 * Click handler that hides the fragment's main WebView, shows its second WebView and renders the
 * report into that second view.
 */
package com.belsanix.astroguide;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final PrintReportFragment fragment;
	
	RefreshClickListener(PrintReportFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {	
		fragment.webView.setVisibility(View.GONE);
		fragment.thalakuriWebView.setVisibility(View.VISIBLE);
		fragment.printReport(fragment.thalakuriWebView);
	}

}
