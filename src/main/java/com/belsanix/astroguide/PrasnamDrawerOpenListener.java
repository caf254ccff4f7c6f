/*
 * Opens Prasnam's drawer from the start edge, which is the left side in left-to-right layouts and
 * the right side in right-to-left ones.
 */
package com.belsanix.astroguide;

import android.view.Gravity;
import android.view.View;

class PrasnamDrawerOpenListener implements View.OnClickListener {
    final Prasnam activity;

    PrasnamDrawerOpenListener(Prasnam prasnam) {
        activity = prasnam;
    }

    @Override
    public void onClick(View arg0) {
        activity.drawerLayout.openDrawer(Gravity.START);
    } // onClick(View)
} // PrasnamDrawerOpenListener
