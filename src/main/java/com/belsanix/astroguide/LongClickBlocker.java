/*
 * Consumes every long click on the attached view by returning true, so no further long-click
 * handling runs.
 */
package com.belsanix.astroguide;

import android.view.View;

class LongClickBlocker implements android.view.View.OnLongClickListener {
    final AstroTableFragment owner;

    LongClickBlocker(AstroTableFragment astroTableFragment) {
        owner = astroTableFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
