/*
 * Starts the AstrologerDetails screen from PrintReportFragment when the bound view is clicked.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

class OpenAstrologerDetailsListener implements android.view.View.OnClickListener {

    final PrintReportFragment report;

    OpenAstrologerDetailsListener(PrintReportFragment printReportFragment) {
        super();
        report = printReportFragment;
    }

    /**
     * open the details page for inputting
     */
    @Override
    public void onClick(View v) {
        // The Intent is built from the fragment's getContext, which is null while the fragment is
        // not attached, and the fragment starts it.
        Intent astrologerIntent = new Intent(report.getContext(), AstrologerDetails.class);
        report.startActivity(astrologerIntent);
    }

}
