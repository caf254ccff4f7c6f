/*
 * A WebViewClient bound to an AstrologerReportFragment; page start defers to the default handling
 * and page finish does nothing.
 */
package com.belsanix.astroguide;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient2 extends WebViewClient {

    final AstrologerReportFragment host;

    WebPageClient2(AstrologerReportFragment host) {
        this.host = host;
    }
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    @Override public void onPageFinished(WebView view, String url) {
    }

}
