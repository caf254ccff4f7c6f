/*
 * Returns true from onLongClick, so every long press counts as handled and Android runs no further
 * long-click behavior for the view.
 */
package com.belsanix.astroguide;

import android.view.View;

class ConsumingLongClickListener implements View.OnLongClickListener {

    final PrintPreviewFragment owner;

    ConsumingLongClickListener(PrintPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {

        return true;
    }
}
