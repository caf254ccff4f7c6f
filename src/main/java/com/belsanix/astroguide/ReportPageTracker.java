/*
 * WebViewClient that holds a PrintReportFragment. Its onPageFinished is empty and onPageStarted
 * only calls the superclass, so pages load with the default WebViewClient handling.
 */
package com.belsanix.astroguide;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Delegate class implementing WebViewClient for PrintReportFragment
class ReportPageTracker extends WebViewClient {
    final PrintReportFragment report;

    ReportPageTracker(PrintReportFragment printReportFragment) {
        super();
        report = printReportFragment;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
