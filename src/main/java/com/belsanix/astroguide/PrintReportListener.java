/*
 * Print button handler for PrintPreviewFragment: it prints the fragment's WebView only after the
 * report content has been generated.
 */
package com.belsanix.astroguide;

import android.app.AlertDialog;
import android.view.View;

class PrintReportListener implements View.OnClickListener {

    final PrintPreviewFragment owner;

    PrintReportListener(PrintPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // warn when the full report has not been generated yet
        if (!owner.hasContent){
            AlertDialog alertDialog = new AlertDialog.Builder(owner.getContext()).create();
            alertDialog.setTitle("Report not generated!");
            alertDialog.setMessage("Flip through all tabs to generate full report, then click print.");
            alertDialog.setCancelMessage(null);
            alertDialog.show();
            // Returning here means nothing is printed until hasContent becomes true.
            return;
        };
        // printWebPage receives the fragment's own WebView, wv.
        owner.printWebPage(owner.wv);
    }
}
