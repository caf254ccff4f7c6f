/*
 * Feeds a ten-page tabbed pager. For a given index it creates a new fragment, and the tab strip
 * takes the title and icon at the same index. The three lookups share one index, so moving a page
 * means moving its entry in getItem, titles and icons together. saveState returns null, so this
 * adapter hands back no saved page state.
 */
package com.belsanix.astroguide;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    private final String[] titles;
    final int pageCount ;
    /**
     * Icon order matches the cases in getItem.
     */
    private final int[] icons = {
            R.drawable.samayam,
            R.drawable.planeticon,
            R.drawable.icon3,
            R.drawable.prasnadetails,
            R.drawable.pic4,
            R.drawable.pic3,
            R.drawable.pic2,
            R.drawable.panjagam,
            R.drawable.bavaresult,
            R.drawable.ashtamangalam};

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // Must equal the length of icons and titles. A larger value would run past those arrays in
        // getPageIconResId and getPageTitle(int).
        this.pageCount = 10;
        // One title per page, in the same order as getItem.
        this.titles = new String[]{"\u0d38\u0d2e\u0d2f\u0d02",
                "\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
                "\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32",
                "\u0d32\u0d17\u0d4d\u0d28\u0d2a\u0d15\u0d7c\u0d1a\u0d4d\u0d1a", "\u0d15\u0d3e\u0d32\u0d39\u0d4b\u0d30",
                "\u0d2e\u0d41\u0d39\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d02",
                "\u0d09\u0d2a\u0d17\u0d4d\u0d30\u0d39\u0d15\u0d3e\u0d32\u0d02",
                "\u0d2a\u0d1e\u0d4d\u0d1a\u0d3e\u0d02\u0d17\u0d2b\u0d32\u0d02",
                "\u0d17\u0d41\u0d23\u0d26\u0d4b\u0d37\u0d02",
                "\u0d2e\u0d43\u0d24\u0d4d\u0d2f\u0d41\u0d26\u0d4b\u0d37\u0d02"};
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getPageIconResId(int index) {
        return icons[index];
    }

    @Override
    public Parcelable saveState() {
        // Returning null replaces the state bundle FragmentStatePagerAdapter would build, so pages
        // are recreated without their saved state.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        return titles[index];
    }

    @Override
    public Fragment getItem(int index) {
        // A new fragment is built on each call. An index outside 0 to 9 returns null.
        switch (index) {
            case 0:
                return new PanchangFragment();
            case 1:
                return new PlanetPositionsFragment();
            case 2:
                return new ChartFragment();
            case 3:
                return new AscendantTableFragment();
            case 4:
                return new PanchangFragment2();
            case 5:
                return new PanchangamFragment();
            case 6:
                return new DayNightPeriodFragment();
            case 7:
                return new HoroscopeFragment();
            case 8:
                return new GunaDoshamFragment();
            case 9:
                return new AstroDetailFragment();
            default:
                return null;
        }
    }
}
