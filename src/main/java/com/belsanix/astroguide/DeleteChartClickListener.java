/*
 * Deletes the chosen chart file once the user confirms in a dialog, then redraws the saved-chart
 * list in the owner's WebView.
 */
package com.belsanix.astroguide;

import android.content.DialogInterface;

import java.io.File;

class DeleteChartClickListener implements DialogInterface.OnClickListener {
    final SavedCharts owner;
    final File file;
    final String fileName;

    DeleteChartClickListener(SavedCharts owner, File file, String fileName) {
        this.owner = owner;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File internal_file = new File(file, fileName);
        // A missing file is skipped. If File.delete leaves the file in place, Context.deleteFile
        // retries by its bare name, which reaches only the app's private files directory.
        if (internal_file.exists()) {
            internal_file.delete();
            if (internal_file.exists()) {
                owner.getApplicationContext().deleteFile(internal_file.getName());
            }
        }
        // The list is rebuilt whether or not a file was removed.
        owner.webView.loadDataWithBaseURL(null, owner.buildChartListHtml(1, "create"), "text/html", "UTF-8", null);
    }
}
