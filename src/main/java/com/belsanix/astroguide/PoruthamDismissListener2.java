/*
 * Opens the Porutham screen's navigation drawer from the left edge, using Gravity.LEFT, when the
 * bound view is clicked.
 */
package com.belsanix.astroguide;

import android.view.Gravity;
import android.view.View;

// Delegate class implementing OnClickListener for Porutham
class PoruthamDismissListener2 implements View.OnClickListener {

    final Porutham porutham;

    PoruthamDismissListener2(Porutham porutham) {
        super();
        this.porutham = porutham;
    }

    @Override
    public void onClick(View v) {
        porutham.drawerLayout.openDrawer(Gravity.LEFT);
    }
}
