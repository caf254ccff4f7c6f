package com.belsanix.astroguide;

import android.app.AlertDialog;
import android.view.View;

// Delegate class implementing OnClickListener for PrintReportFragment
class PrintReportClickListener implements android.view.View.OnClickListener {

    final PrintReportFragment report;

    PrintReportClickListener(PrintReportFragment printReportFragment) {
        super();
        report = printReportFragment;
    }

    /**
     * print the report on click of print button, or warn if it is not generated yet
     */
    @Override
    public void onClick(View v) {
        // hasContent false means printing is refused and an alert is shown instead.
        if (!report.hasContent) {
            // The alert has no buttons; with a null cancel message, cancelling it sends nothing
            // and only closes it.
            AlertDialog miscDialog = new AlertDialog.Builder(report.getContext()).create();
            miscDialog.setTitle("Report not generated!");
            miscDialog.setMessage("Flip through all tabs to generate full report, then click print.");
            miscDialog.setCancelMessage(null);
            miscDialog.show();
        } else {
            // Prints only the shared webView held by the fragment.
            report.webView.setVisibility(View.VISIBLE);
            report.thalakuriWebView.setVisibility(View.GONE);
            report.printReport(report.webView);
        }
    }
}
