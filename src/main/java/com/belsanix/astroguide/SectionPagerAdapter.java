/*
 * Feeds a ViewPager with a new fragment for each position, and gives a PagerSlidingTabStrip the
 * title and icon resource for each tab. The fragment-state pager base class creates and drops
 * fragments as pages move in and out of range, and saveState here returns nothing for them.
 */
package com.belsanix.astroguide;

import android.os.Parcelable;

/**
 * Serves eleven pages. titles, icons and the switch in getItem are all indexed by the same position, so
 * all three must keep the same order and length.
 */
public class SectionPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
	/**
	 * getCount reports this value, so the pager asks getItem, getPageTitle and getPageIconResId
	 * only for positions 0–10.
	 */
	final  int pageCount = 11;
	private static final String[] titles = { "\u0d38\u0d2e\u0d2f\u0d02",
									"\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d7e\u200d",
									"\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32",
									"\u0d2a\u0d4d\u0d30\u0d36\u0d4d\u0d28\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d7e",
									"\u0d24\u0d3e\u0d02\u0d2c\u0d42\u0d32\u0d02", "\u0d17\u0d41\u0d23\u0d26\u0d4b\u0d37\u0d02",
									"\u0d38\u0d42\u0d24\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d7e",
									"\u0d2a\u0d4d\u0d30\u0d36\u0d4d\u0d28\u0d37\u0d21\u0d4d\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d02",
									"\u0d05\u0d37\u0d4d\u0d1f\u0d2e\u0d02\u0d17\u0d32\u0d02",
									"\u0d15\u0d43\u0d37\u0d4d\u0d23\u0d2e\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d3f \u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f",
									"Print"};
	private static final int[] icons = new int[] {
		R.drawable.samayam,R.drawable.planeticon,R.drawable.icon3,R.drawable.prasnasphudam,
		R.drawable.prasnadetails,R.drawable.bavaresult,R.drawable.suthra,
    	R.drawable.sapta,R.drawable.ashtamangalam,R.drawable.ashta,R.drawable.ic_print
		};

	public SectionPagerAdapter(androidx.fragment.app.FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {

		return pageCount;
	}

	@Override
	public Parcelable saveState() {

		// Returning null leaves this adapter's fragment states out of the pager's saved instance
		// state.
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public androidx.fragment.app.Fragment getItem(int position) {
		switch(position) {
		case 0:
			return new SamayamFragment();
		case 1:
			return new PlanetIconFragment();
		case 2:
			return new ThirdIconFragment();
		case 3:
			return new PrasnaSphudamFragment();
		case 4:
			return new PrasnaDetailsFragment();
		case 5:
			return new BavaResultFragment();
		case 6:
			return new AstroTableFragment();
		case 7:
			return new SapthaFragment();
		case 8:
			return new AshtamangalamFragment();
		case 9:
			return new PrasnaChartFragment();
		case 10:
			return new PrintPreviewFragment();
		
		}

		// This line is reached only for positions outside 0–10.
		return null;
		
	}
	
	 
	@Override
	public int getPageIconResId(int position) {
		// The tab strip reads this because the class implements IconTabProvider.
		return icons[position];
	}

}
