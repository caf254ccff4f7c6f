/*
 * Handles the confirm button of a delete dialog. It rebuilds the chart's file name from
 * chartInfo.names and removes that file from chartInfo.file. It then shows a toast, reloads the
 * chart list into the activity's WebView and dismisses the dialog.
 */
package com.belsanix.astroguide;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class DeleteChartListener implements DialogInterface.OnClickListener {
    final DeleteChartListener2 chartInfo;

    DeleteChartListener(DeleteChartListener2 chartInfo) {
        this.chartInfo = chartInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        StringBuilder name = new StringBuilder();
        // The name has the form AG+first+second+third.txt, with %20 turned into spaces in the
        // first two parts only; for example, {"A%20B","C","1"} gives AG+A B+C+1.txt.
        name.append("AG+").append(chartInfo.names[0].replace("%20", " ")).append("+").append(chartInfo.names[1].replace("%20", " ")).append("+").append(chartInfo.names[2]).append(".txt");
        File str = new File(chartInfo.file, name.toString());

        if (str.exists()) {
            str.delete();

            // If File.delete left the file in place, Context.deleteFile is tried with the bare
            // name, which acts on the app's private files directory.
            if (str.exists()) {
                Context app = chartInfo.chartsActivity.getApplicationContext();
                app.deleteFile(str.getName());
            }
        }

        Context applicationContext = chartInfo.chartsActivity.getApplicationContext();
        // The toast and list reload happen even when no matching file existed.
        CharSequence text = chartInfo.names[0].replace("%20", " ") + " - " + chartInfo.names[1].replace("%20", " ") + " deleted";
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(applicationContext, text, duration);
        toast.show();

        chartInfo.chartsActivity.webView.loadDataWithBaseURL(null, chartInfo.chartsActivity.buildChartListHtml(1, "create"), "text/html", "UTF-8", null);
        chartInfo.dialog.dismiss();

    }
}
