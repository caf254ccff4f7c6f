/*
 * Handles taps in Prasnam's navigation drawer: row 0 starts MainActivity, any other row scrolls
 * the pager to the page one before it, and the drawer closes in both cases.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

class PrasnamDrawerItemListener implements AdapterView.OnItemClickListener {
    final Prasnam activity;
    final ViewPager pager;

    PrasnamDrawerItemListener(Prasnam prasnam, ViewPager vp) {
        activity = prasnam;
        pager    = vp;
    } // prasnam, vp

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        if (position == 0) {
            Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(i);
        } else {
            // The drawer's first row is home, so drawer row 3 selects page 2 with smooth
            // scrolling.
            pager.setCurrentItem(position-1, true);
        }
        activity.drawerLayout.closeDrawer(Gravity.START);
    } // onItemClick
} // PrasnamDrawerItemListener
