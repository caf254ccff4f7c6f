/*
 * Moves the strip's pager to the tab index fixed at construction, so each tab view needs its own
 * instance.
 */
package com.belsanix.astroguide;

import android.view.View;

class TabSwitchClick implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int tabIndex;
	TabSwitchClick(PagerSlidingTabStrip strip, int tabIndex) {
		this.strip = strip;
		this.tabIndex = tabIndex;
	}

	public void onClick(View v) {
		strip.pager.setCurrentItem(tabIndex);
	}
}
