/*
 * Takes over every link tapped in the WebView: the text after the URL's last slash goes to
 * SavedCharts.showChartDialog, and returning true stops the page from loading.
 */
package com.belsanix.astroguide;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SavedChartsWebClient extends WebViewClient {
    final SavedCharts charts;

    SavedChartsWebClient(SavedCharts savedCharts)
    {
    	charts = savedCharts;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String dest = url.substring(url.lastIndexOf("/") + 1);
		charts.showChartDialog(dest);
		return true;
	}
}
