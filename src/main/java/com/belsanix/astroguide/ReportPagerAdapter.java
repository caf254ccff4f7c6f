package com.belsanix.astroguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment pager adapter supplying a fragment, title and icon for each report tab.
 */
public class ReportPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    /**
     * Tab titles
     */

    private static final String[] titles = new String[]{
            "\u0d38\u0d2e\u0d2f\u0d02",
            "\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d17\u0d4d\u0d30\u0d39\u0d28\u0d3f\u0d32",
            "\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30 \u0d26\u0d36",
            "\u0d2d\u0d3e\u0d35\u0d38\u0d4d\u0d2b\u0d41\u0d1f\u0d02",
            "\u0d37\u0d21\u0d4d\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d02",
            "\u0d05\u0d37\u0d4d\u0d1f\u0d35\u0d30\u0d4d\u200d\u0d17\u0d02",
            "\u0d2a\u0d1e\u0d4d\u0d1a\u0d3e\u0d02\u0d17\u0d2b\u0d32\u0d02",
            "\u0d32\u0d17\u0d4d\u0d28\u0d2b\u0d32\u0d02",
            "\u0d1a\u0d28\u0d4d\u0d26\u0d4d\u0d30\u0d2b\u0d32\u0d02",
            "\u0d2d\u0d3e\u0d35\u0d2b\u0d32\u0d02",
            "\u0d2d\u0d3e\u0d35\u0d3e\u0d36\u0d4d\u0d30\u0d2f\u0d2b\u0d32\u0d02",
            "\u0d26\u0d36\u0d3e\u0d2a\u0d39\u0d3e\u0d30\u0d2b\u0d32\u0d02",
            "\u0d2f\u0d4b\u0d17\u0d2b\u0d32\u0d02",
            "\u0d15\u0d30\u0d4d\u200d\u0d24\u0d4d\u0d24\u0d43\u0d26\u0d4b\u0d37\u0d02",
            "\u0d17\u0d4b\u0d1a\u0d30\u0d2b\u0d32\u0d02",
            "\u0d2a\u0d30\u0d3f\u0d39\u0d3e\u0d30\u0d02",
            "\u0d15\u0d3e\u0d32\u0d1a\u0d15\u0d4d\u0d30 \u0d26\u0d36",
            "\u0d2a\u0d30\u0d3e\u0d36\u0d30\u0d3f",
            "\u0d35\u0d30\u0d4d\u200d\u0d17\u0d4d\u0d17\u0d1a\u0d15\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d33\u0d4d\u200d",
            "\u0d15\u0d43\u0d37\u0d4d\u0d23\u0d2e\u0d42\u0d7c\u0d24\u0d4d\u0d24\u0d3f \u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f",
            "Print"
    };

    /**
     * Tab icons
     */

    private static final int[] icons = new int[]{

            R.drawable.samayam,
            R.drawable.planeticon,
            R.drawable.icon3,
            R.drawable.dasha,
            R.drawable.bava,
            R.drawable.ashta,
            R.drawable.sapta,
            R.drawable.panjagam,
            R.drawable.pic3,
            R.drawable.chandra,
            R.drawable.bavaresult,
            R.drawable.bavaresult,
            R.drawable.dasharesult,
            R.drawable.pic2,
            R.drawable.ashtamangalam,
            R.drawable.planeticon,
            R.drawable.review,
            R.drawable.kala,
            R.drawable.saptha,
            R.drawable.icon3,
            R.drawable.ashta,
            R.drawable.ic_print

    };
    /**
     * Must equal titles.length and icons.length, both 22, and match cases 0 to 21 in getItem; a larger
     * value makes getPageTitle(int) and getPageIconResId throw ArrayIndexOutOfBoundsException.
     */
    final int pageCount = 22;
    private Context context;

    public ReportPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        // Used only in getItem, to read the "dasa" preference.
        this.context = context;
    }

    /**
     * @return the number of pages to display
     */
    @Override
    public int getCount() {
        // Every position from 0 to pageCount - 1 must have a title, an icon and a fragment case.
        return pageCount;
    }

    /**
     * @return Resource must be drawable
     */
    @Override
    public int getPageIconResId(int position) {
        // No bounds check: a position outside 0 to 21 throws ArrayIndexOutOfBoundsException.
        return icons[position];
    }

    @Override
    public Parcelable saveState() {
        // Returns no saved state.
        return null;
    }

    /**
     * Return the title of the item at {@code position}. This is important as what this method
     * returns is what is displayed in the {@link PagerSlidingTabStrip}.
     *
     * @param position of fragment
     * @return CharSequence will mostly return a String
     */

    @Override
    public CharSequence getPageTitle(int position) {
        // Index i of titles belongs to the same tab as index i of icons and case i in getItem.
        return titles[position];
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position of fragment
     * @return the fragment shown at that position
     */

    @Override
    public Fragment getItem(int position) {

        // Read on every call, so a changed "dasa" value applies to fragments created afterwards.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives 0, which selects DasaFragment; any other value selects
        // DasaFragment2.
        int dasaPosition = shared.getInt("dasa", 0);

        Fragment dasa;
        if (dasaPosition == 0) {
            dasa = new DasaFragment();
        } else {
            dasa = new DasaFragment2();
        }

        // Case order must match the arrays: position 3 pairs the dasa fragment with
        // R.drawable.dasha, position 21 with "Print" and R.drawable.ic_print. Each call returns a
        // new instance.
        switch (position) {
            case 0:
                return new AstroFragment();

            case 1:
                return new PlanetFragment();
            case 2:
                return new Chart();
            case 3:
                return dasa;
            case 4:
                return new BhavaTableFragment();

            case 5:
                return new DetailSection();
            case 6:
                return new AstroChartFragment2();
            case 7:
                return new ChartFragment3();
            case 8:
                return new NatalSummaryFragment();
            case 9:
                return new ChartTextFragment();
            case 10:
                return new BhavaphalamFragment();
            case 11:
                return new ChartFragment5();
            case 12:
                return new HoroscopeFragment2();
            case 13:
                return new YogaFragment();
            case 14:
                return new NakshatraFragment();
            case 15:
                return new TransitFragment();

            case 16:
                return new RemedyFragment();
            case 17:
                return new KalachakraFragment();

            case 18:
                return new ParashariFragment();
            case 19:
                return new AstroChartFragment();
            case 20:
                return new BirthChartFragment();
            case 21:
                return new PrintReportFragment();
            // Not reached for positions from 0 to pageCount - 1.
            default:
                return null;
        }
    }


}
