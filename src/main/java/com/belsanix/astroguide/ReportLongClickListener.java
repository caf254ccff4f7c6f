package com.belsanix.astroguide;

import android.view.View;

// Delegate class implementing OnLongClickListener for the report fragments (PrintReportFragment,
// AstrologerReportFragment)
class ReportLongClickListener implements android.view.View.OnLongClickListener {

    final androidx.fragment.app.Fragment report;

    ReportLongClickListener(androidx.fragment.app.Fragment reportFragment) {
        super();
        report = reportFragment;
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
