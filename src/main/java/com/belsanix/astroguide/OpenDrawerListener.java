/*
 * Click listener that opens the navigation drawer of the given Divasapanchangam activity from its
 * start edge.
 */
package com.belsanix.astroguide;

import android.view.Gravity;
import android.view.View;

class OpenDrawerListener implements View.OnClickListener {
    final Divasapanchangam divasapanchangam;

    OpenDrawerListener(Divasapanchangam divasapanchangam) {
        this.divasapanchangam = divasapanchangam;
    }

    @Override
    public void onClick(View view) {
        divasapanchangam.drawerLayout.openDrawer(Gravity.START);
    }
}
