/*
 * Intercepts every link the WebView would load and hands its last path segment to showDayDetails.
 */
package com.belsanix.astroguide;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PanchangaLinkClient extends WebViewClient {
    final Panchangasudhi panchangaScreen;
    PanchangaLinkClient(Panchangasudhi screen) { panchangaScreen = screen; }

		@Override

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// With no slash, lastIndexOf gives -1, so the whole URL is passed.
			String target = url.substring(url.lastIndexOf("/")+1);
			panchangaScreen.showDayDetails(target);

			return true;

		}

	}
