/*
 * Handles taps on the Porutham drawer list. The first entry goes to MainActivity and each later
 * entry selects a ViewPager page. The drawer closes afterwards in both cases.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

// Delegate class implementing OnItemClickListener for Porutham
class PoruthamItemClickListener implements AdapterView.OnItemClickListener {

    final Porutham porutham;
    final ViewPager pager;

    PoruthamItemClickListener(Porutham porutham, ViewPager pager) {
        super();
        this.porutham = porutham;
        this.pager = pager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            Intent home = new Intent(porutham.getApplicationContext(), MainActivity.class);
            porutham.startActivity(home);
        } else {
            // Entry 0 is not a page, so a tap on list position 3 scrolls, with animation, to page
            // 2.
            pager.setCurrentItem(position - 1, true);
        }
        porutham.drawerLayout.closeDrawer(Gravity.LEFT);
    }

}
