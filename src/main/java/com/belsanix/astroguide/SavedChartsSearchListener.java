/*
 * Reloads the SavedCharts WebView with a chart list on every text change and on submit. Empty text
 * builds the list with mode 1 and "create", and any other text uses mode 2 with the text itself.
 */
package com.belsanix.astroguide;

import android.widget.SearchView;

class SavedChartsSearchListener implements SearchView.OnQueryTextListener {
    final SavedCharts savedCharts;
    SavedChartsSearchListener(SavedCharts savedCharts){
        this.savedCharts=savedCharts;
    }
    @Override
    public boolean onQueryTextChange(String s) {
        if (s.equals("")) {
            savedCharts.webView.loadDataWithBaseURL(null, savedCharts.buildChartListHtml(1, "create"), "text/html", "UTF-8", null);
        } else
            savedCharts.webView.loadDataWithBaseURL(null, savedCharts.buildChartListHtml(2, s), "text/html", "UTF-8", null);
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        if (s.equals("")) {
            savedCharts.webView.loadDataWithBaseURL(null, savedCharts.buildChartListHtml(1, "create"), "text/html", "UTF-8", null);
        } else
            savedCharts.webView.loadDataWithBaseURL(null, savedCharts.buildChartListHtml(2, s), "text/html", "UTF-8", null);
        return false;
    }
}
