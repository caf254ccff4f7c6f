package com.belsanix.astroguide;

import android.view.View;

// Delegate class implementing OnLongClickListener for PrintReportFragment
class ReportLongClickListener implements android.view.View.OnLongClickListener {

    final PrintReportFragment report;

    ReportLongClickListener(PrintReportFragment printReportFragment) {
        super();
        report = printReportFragment;
    }

    /**
     * Returning false would let the view run its default long-click handling instead.
     */
    @Override
    public boolean onLongClick(View v) {

        // Consume the long click so no text selection starts
        return true;
    }
}
