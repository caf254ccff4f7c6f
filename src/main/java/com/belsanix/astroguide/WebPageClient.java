/*
 * WebView client for the print preview fragment that adds no behavior. Page-finished does nothing,
 * and page-started only calls the superclass.
 */
package com.belsanix.astroguide;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
	final PrintPreviewFragment owner;

	WebPageClient(PrintPreviewFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

}
