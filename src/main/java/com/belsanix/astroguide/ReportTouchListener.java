package com.belsanix.astroguide;

import android.view.View;

class ReportTouchListener implements android.view.View.OnLongClickListener {

    final PrintReportFragment report;

    /**
     * Long-click handler for PrintReportFragment with the same effect as ReportLongClickListener.
     */
    ReportTouchListener(PrintReportFragment printReportFragment) {
        super();
        report = printReportFragment;
    }

    /**
     * consume the long click so no text selection starts
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
