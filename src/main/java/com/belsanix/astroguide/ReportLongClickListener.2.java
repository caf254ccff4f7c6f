package com.belsanix.astroguide;

import android.view.View;

class ReportLongClickListener implements View.OnLongClickListener {

	final AstrologerReportFragment fragment;

	ReportLongClickListener(AstrologerReportFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returning true consumes every long press, so no default long-press handling runs.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
