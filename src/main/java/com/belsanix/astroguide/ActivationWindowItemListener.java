/*
 * Routes taps on the activation window's menu: position 0 opens Process, position 1 opens
 * Activationkey, and any other position starts nothing.
 */
package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ActivationWindowItemListener implements AdapterView.OnItemClickListener {
    final Activationwindow activity;

    ActivationWindowItemListener(Activationwindow actWin) {
        activity = actWin;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
        Intent i;
        // This runs before the switch, so the second visible child row is disabled on every tap,
        // even for positions that start nothing.
        activity.menuList.getChildAt(1).setEnabled(false);

        switch(position) {
            case 0:
                i = new Intent(activity.getApplicationContext(), Process.class);
                break;
            case 1:
                i = new Intent(activity.getApplicationContext(), Activationkey.class);
                break;
            default:
                return;
        } // switch

        activity.startActivity(i);
    } // onItemClick
} // ActivationWindowItemListener
