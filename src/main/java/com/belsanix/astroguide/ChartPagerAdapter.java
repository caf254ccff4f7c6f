/*
 * Supplies the nine pages of a tabbed chart pager. The pager calls getCount for the page total,
 * getPageTitle and getPageIconResId to label each tab, and getItem to build a fresh fragment for a
 * page. The titles array, the icons array and the switch in getItem share one index per page, so
 * positions run 0 to 8. An index past 8 throws from the arrays and gets null from getItem.
 */
package com.belsanix.astroguide;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Nine-tab pager. titles, icons and the switch in getItem must stay index-aligned with pageCount.
 */
public class ChartPagerAdapter extends FragmentStatePagerAdapter implements
		PagerSlidingTabStrip.IconTabProvider {

	/**
	 * Tab labels by position; the last entry labels the print page.
	 */
	private final String[] titles = { "\u0d38\u0d2e\u0d2f\u0d02",
			"\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
			"\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32",
			"\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d2a\u0d4a\u0d30\u0d41\u0d24\u0d4d\u0d24\u0d02",
			"\u0d2a\u0d3e\u0d2a\u0d38\u0d3e\u0d2e\u0d4d\u0d2f\u0d02",
			"\u0d26\u0d36\u0d3e\u0d38\u0d28\u0d4d\u0d27\u0d3f",
			"\u0d15\u0d41\u0d1c\u0d26\u0d4b\u0d37\u0d02",
			"\u0d05\u0d2d\u0d3f\u0d2a\u0d4d\u0d30\u0d3e\u0d2f\u0d02", "Print"};

	/**
	 * Drawable resource ids for the tab strip, in the same order as titles.
	 */
	private final int[] icons = { R.drawable.samayam,
			R.drawable.planeticon, R.drawable.icon3, R.drawable.star,
			R.drawable.prasnadetails, R.drawable.dasha, R.drawable.kuja,
			R.drawable.review, R.drawable.ic_print };

	final int pageCount = 9;

	public ChartPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	// Number of pages
	@Override
	public int getCount() {
		return pageCount;
	}

	/**
	 * Reads straight from icons, so a position outside 0..8 throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public int getPageIconResId(int position) {
		return icons[position];
	}

	// No pager state is kept
	@Override
	public Parcelable saveState() {
		return null;
	}

	// Tab title of a page
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	// Fragment shown on a page
	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment instance, which the state adapter keeps or destroys as
		// the user pages.
		switch (position) {
		case 0:
			TimeFragment timeFragment = new TimeFragment();
			return timeFragment;
		case 1:
			PlanetFragment padhangalFragment = new PlanetFragment();
			return padhangalFragment;
		case 2:
			Fragment grahanilFragment = new PorthamChartFragment();
			return grahanilFragment;
		case 3:
			Fragment porutham = new PoruthanakFragment();
			return porutham;
		case 4:
			Fragment paparam = new PapasamyamFragment();

			return paparam;
		case 5:
			Fragment dasa = new DasasandhiFragment();

			return dasa;
		case 6:
			Fragment madhom = new KujaFragment();

			return madhom;
		case 7:
			Fragment suggestion = new ReportFragment();

			return suggestion;
		case 8:
			Fragment report = new AstrologerReportFragment();

			return report;
		}
		// Reached only for positions outside 0..8.
		return null;

	}
}
