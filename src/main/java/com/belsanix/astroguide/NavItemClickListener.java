/*
 * Handles clicks on the drawer list of Divasapanchangam. Item 0 starts MainActivity, and any other
 * item smoothly moves the pager to page position - 1. The drawer at the start edge is closed in
 * both cases.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

class NavItemClickListener implements AdapterView.OnItemClickListener {

	final Divasapanchangam astroCalc;
	final ViewPager pager;

	NavItemClickListener(final Divasapanchangam astroCalc, final ViewPager pager) {
		this.astroCalc = astroCalc;
		this.pager = pager;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			Intent main = new Intent(astroCalc.getApplicationContext(),
					MainActivity.class);
			astroCalc.startActivity(main);

		} else
			pager.setCurrentItem(position - 1, true);
		astroCalc.drawerLayout.closeDrawer(Gravity.START);
	}
}
